/*
 * Trending list specialised to Singer items, adding no members.
 */
package com.tellevel.kivi.pojo;

public class SingerTrending extends Trending<Singer> {
}
