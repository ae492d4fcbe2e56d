/* Stand-in for Twitter Kit (com.twitter.sdk.android, not served by Maven Central): sign-in answers with a failure, see identity/TwitterLoginButton. */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
