/*
 * Keeps the server base URL, a storage bucket URL and the playlist endpoint strings as static
 * fields.
 */
package com.tellevel.kivimusicplayer.api;

public class ApiUrls {
    public static String API_BASE_URL = "http://api.example/PlayerApi/";
    public static final String S3_BUCKET_URL = "https://s3-us-west-2.amazonaws.com/sample-bucket/";

    /**
     * Interface fields are constants fixed at class initialization, so changing API_BASE_URL
     * afterwards leaves these three URLs unchanged.
     */
    public interface PlaylistEndpoints {
        String USER_PLAYLIST = API_BASE_URL + "playlist/userPlaylist";
        String INSERT_MUSIC_URL = API_BASE_URL + "playlist/insertMusicIntoPlayList";
        String REMOVE_MUSIC_URL = API_BASE_URL + "playlist/removeMusicFromPlayList";
    }
}
