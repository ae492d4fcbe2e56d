/* Stand-in for Umeng share (com.umeng.socialize, not served by Maven Central): see ShareAction. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    FACEBOOK,
    TWITTER
}
