/*
 * Checks that QueryParams stores a key's first OR value as a plain string and, from the second
 * value on, as a list holding every value in the order added.
 */
package com.tellevel.heroescapelib.datasource;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class QueryParamsTest {

    @Test
    public void secondOrValueForAKeyTurnsTheEntryIntoAList() {
        QueryParams params = new QueryParams();
        params.addOr("singer", "a");
        assertEquals("a", params.getOrMap().get("singer"));
        params.addOr("singer", "b");
        params.addOr("singer", "c");
        assertEquals(Arrays.asList("a", "b", "c"), params.getOrMap().get("singer"));
    }
}
