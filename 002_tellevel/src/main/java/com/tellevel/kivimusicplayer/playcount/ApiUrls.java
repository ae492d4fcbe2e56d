/*
 * Two constant base addresses, each ending in a slash so relative paths can be appended directly.
 */
package com.tellevel.kivimusicplayer.playcount;

public class ApiUrls {
    public static final String API_BASE_URL = "http://api.player.example/PlayerApi/";
    public static final String CDN_BASE_URL = "https://s3-us-west-2.amazonaws.com/player-media/";
}
