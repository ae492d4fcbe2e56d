/*
 * Search suggestion type for music, inheriting everything from SearchSuggestion.
 */
package com.tellevel.kivi.pojo;

import com.tellevel.heroescapelib.pojo.SearchSuggestion;

public class MusicSuggestion extends SearchSuggestion {

}
