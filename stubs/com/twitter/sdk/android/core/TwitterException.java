/* Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): sign-in answers with a failure, see identity/TwitterLoginButton. */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String detailMessage) {
        super(detailMessage);
    }
}
