/*
 * Mutable holder for one suggestion string, which is null until set.
 */
package com.tellevel.heroescapelib.pojo;

/**
 * 一条搜索建议
 */
public class SearchSuggestion {

    private String suggestion;

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }
}
