// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (not served by any
// registry); the stand-in player always initialises, so no result is ever reported.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
