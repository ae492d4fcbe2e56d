/*
 * Opens a social share panel for an activity, filled from a ShareContent holder. ShareHelper keeps
 * no fields, so its single instance only builds a new ShareAction on each share call.
 */
package com.tellevel.kivi.remote;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareHelper {
    private static ShareHelper INSTANCE = new ShareHelper();

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    private ShareHelper() {

    }

    /**
     * The share panel lists Facebook and Twitter. content must not be null, since its text, target
     * URL, title and image are read here. listener receives the results of the share started by open().
     */
    public void share (Activity activity, SHARE_MEDIA media, ShareContent content, UMShareListener listener) {
        // Each call builds a fresh ShareAction, so nothing from one share carries into the next;
        // open() shows the panel in activity.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER)
                .withText(content.getText())
                .withTargetUrl(content.getTargetUrl())
                .withTitle(content.getTitle())
                .withMedia(content.getImage())
                .setCallback(listener)
                .open();
    }

    /**
     * Static, so content can be built without a ShareHelper. The fields are mutable and unchecked,
     * so any left unset reach the share as null.
     */
    public static class ShareContent {
        private String text;
        private com.umeng.socialize.media.UMImage image;

        private String targetUrl;

        private String title;

        public ShareContent () {}

        /**
         * Argument order is text, image, targetUrl, title. targetUrl and title are both Strings,
         * so swapping them compiles without error.
         */
        public ShareContent (String text, com.umeng.socialize.media.UMImage image, String targetUrl, String title) {
            this.text = text;
            this.image = image;
            this.targetUrl = targetUrl;
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImage(com.umeng.socialize.media.UMImage image) {
            this.image = image;
        }

        public void setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public com.umeng.socialize.media.UMImage getImage() {
            return image;
        }

        public String getTargetUrl() {
            return targetUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
