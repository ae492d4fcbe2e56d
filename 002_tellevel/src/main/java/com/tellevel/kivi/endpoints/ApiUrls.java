/*
 * Holds the request addresses as compile-time constants. There is one admin base address on the
 * class, the app's API endpoints in KiviEndpoints, and two YouTube Data API addresses in
 * YouTubeEndpoints. Fields of the nested interfaces are implicitly public static final, so data
 * sources read them directly, as with ApiUrls.KiviEndpoints.LOGIN_URL.
 */
package com.tellevel.kivi.endpoints;

public class ApiUrls {
    /**
     * Base for admin paths; UPLOAD_PUSH_TOKEN_URL and the song report address built in
     * MusicInfoDataSource append their paths to it.
     */
    public static final String  ADMIN_BASE_URL                      = "http://203.0.113.10:8080/KiviMusicAdmin/";

    public interface KiviEndpoints {
        // 用户API
        String LOGIN_URL                 = "http://api.example/KiviMusicApi/user/login";
        String LOGOUT_URL                = "http://api.example/KiviMusicApi/user/logout";

        // 歌手API
        String GET_SINGERS_URL           = "http://api.example/KiviMusicApi/singer/getSingers";

        // 歌曲API基础URL
        String QUERY_MUSICS_BY_SINGER_URL = "http://api.example/KiviMusicApi/music/queryMusicsBySinger";
        String GET_GENRES_URL            = "http://api.example/KiviMusicApi/genre/getGenres";
        String QUERY_TRENDING_INFO_URL   = "http://api.example/KiviMusicApi/trending/queryTrendingInfoById";
        String QUERY_MUSICS_BY_GENRE_URL = "http://api.example/KiviMusicApi/music/queryMusicsByGenre";
        /**
         * Ends with a slash so paths such as queryMusicInfo can be appended directly.
         */
        String MUSIC_BASE_URL            = "http://api.example/KiviMusicApi/music/";

        // 热门热搜API
        String GET_ALL_TRENDINGS_URL     = "http://api.example/KiviMusicApi/trending/getAllTrendings";
        /**
         * TrendingDataSource reads its paged previews from this address.
         */
        String GET_TRENDING_PREVIEWS_URL = "http://api.example/KiviMusicApi/trending/getTrendingPreviews";


        // 反馈与应用APP更新
        String ADD_FEEDBACK_URL          = "http://api.example/KiviMusicApi/feedback/addFeedback";
        String QUERY_UPDATE_INFO_URL     = "http://api.example/KiviMusicApi/update/queryUpdateInfo";
        String QUERY_AD_PLACEMENT_URL    = "http://api.example/KiviMusicApi/update/queryAdPlacement";

        // 歌曲搜索
        String SEARCH_URL                = "http://api.example/KiviMusicApi/search/search";

        // 配置
        String QUERY_APP_CONFIGURATION_URL = "http://api.example/KiviMusicApi/config/queryAppConfiguration";

        // 推送
        String UPLOAD_PUSH_TOKEN_URL     = ADMIN_BASE_URL + "push/uploadToken";

        // 歌曲评论
        String QUERY_MUSIC_COMMENTS_URL  = "http://api.example/KiviMusicApi/comment/queryMusicComments";
        String MUSIC_COMMENTS_URL        = "http://api.example/KiviMusicApi/comment/musicComments";
    }

    public interface YouTubeEndpoints {
        /**
         * These are the YouTube Data API v3 search and playlist item resources.
         */
        String YOUTUBE_SEARCH_URL           = "https://www.googleapis.com/youtube/v3/search";
        String YOUTUBE_PLAYLIST_ITEMS_URL   = "https://www.googleapis.com/youtube/v3/playlistItems";
    }

}
