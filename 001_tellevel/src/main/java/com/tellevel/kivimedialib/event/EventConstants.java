/*
 * Holds the string names and values used for analytics events: parameter keys, share results and
 * platforms, and compose event names. EventParams and ComposeEvents are package-private, so only
 * code in this package, such as EventFactory, can read them. ShareConstants is public.
 */
package com.tellevel.kivimedialib.event;

public class EventConstants {
    interface EventParams {
        /**
         * 成功或失败
         */
        String RESULT = "result";
        /**
         * 操作的时间
         */
        String TIME = "time";

        /**
         * 社交平台名
         */
        String PLATFORM = "platform";
    }

    public interface ShareConstants {
        String SUCCESS = "success";
        String FAILURE = "failure";

        String INSTAGRAM = "instagram";
        String FACEBOOK = "facebook";
    }

    interface ComposeEvents {
        /**
         * 点击编辑按钮
         */
        String MEDIA_EDIT = "media_edit";
        String ENTER_MEDIA_COMPOSE = "enter_media_compose";
        String MEDIA_COMPOSE_NEXT = "media_compose_next";
        /**
         * 合成作品的结果
         */
        String MEDIA_COMPOSE_RESULT = "media_compose_result";
        /**
         * 点击分享
         */
        String MEDIA_COMPOSE_SHARE = "media_compose_share";
    }
}
