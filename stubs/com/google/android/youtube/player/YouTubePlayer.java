/* Stand-in for the YouTube Android Player API (com.google.android.youtube.player, not served by any
   registry): the app only keeps a field of this type and never calls it. */
package com.google.android.youtube.player;

public interface YouTubePlayer {
}
