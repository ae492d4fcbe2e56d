/*
 * Holds string keys for passing a service id, URL, title, link type, search flags and theme or
 * main-page changes, plus -1 as the no-service marker.
 */
package com.tellevel.extractor.youtubeextractor.info;

public class ExtraKeys {

    public static final String keyServiceId = "key_service_id";

    public static final String keyUrl = "key_url";

    public static final String keyTitle = "key_title";

    public static final String keyLinkType = "key_link_type";

    public static final String keyOpenSearch = "key_open_search";

    public static final String keySearchString = "key_search_string";

    /**
     * Same -1 that InfoLoader.checkServiceId rejects.
     */
    public static final int noServiceId = -1;

    public static final String keyThemeChange = "key_theme_change";

    public static final String keyMainPageChange = "key_main_page_change";

}
