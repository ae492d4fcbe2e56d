/*
 * Opens a share board from the Umeng social library through one shared instance. ShareContent is a
 * plain holder for a post's text, image, target link and title. shareContent copies these four
 * values into a ShareAction, lists two platforms on the board, and passes the caller's listener in
 * to receive the outcome.
 */
package com.tellevel.swingmusic.manager;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * share manager
 */
public class ShareManager {
    private static ShareManager instance = new ShareManager();
    public static ShareManager getInstance(){
        return instance;
    }

    private ShareManager(){

    }

    /**
     * Mutable value holder. Fields left unset by the no-argument constructor stay null and are
     * handed to the share builder as they are.
     */
    public static class ShareContent{
        private String text;
        private UMImage image;
        private String targetUrl;
        private String title;

        public ShareContent(){

        }

        public ShareContent(String text, UMImage image, String targetUrl, String title){
            this.text = text;
            this.image = image;
            this.targetUrl = targetUrl;
            this.title = title;
        }

        public void setText(String text){
            this.text = text;
        }

        public void setImage(UMImage image){
            this.image = image;
        }

        public void setTargetUrl(String targetUrl){
            this.targetUrl = targetUrl;
        }

        public void setTitle(String title){
            this.title = title;
        }

        public String getText(){
            return this.text;
        }

        public UMImage getImage(){
            return this.image;
        }

        public String getTargetUrl(){
            return this.targetUrl;
        }

        public String getTitle(){
            return this.title;
        }
    }

    /**
     * shareContent must not be null, because its getters are called directly while the action is
     * built.
     */
    public void shareContent(Activity activity, final SHARE_MEDIA shareMedia, final ShareContent shareContent, UMShareListener listener){
        // The board always offers the two platforms given to setDisplayList, and the user picks
        // the target there.
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.FACEBOOK,SHARE_MEDIA.TWITTER)
                .withText(shareContent.getText()) //描述
                .withTargetUrl(shareContent.getTargetUrl())//链接地址
                .withTitle(shareContent.getTitle())//title
                .withMedia(shareContent.getImage())
                .setCallback(listener) //回调监听器
                .open(); //打开分享板
    }
}
