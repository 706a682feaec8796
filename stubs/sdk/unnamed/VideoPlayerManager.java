package unnamed;

import android.view.ViewGroup;

/**
 * Stand-in for the JCVideoPlayer library's static player controls (not served under this name):
 * it knows the player in the page that plays and its full-screen copy while one is shown.
 */
public class VideoPlayerManager {

    static BaseVideoPlayer current;
    static BaseVideoPlayer fullscreen;

    /** Stops playback: closes full screen, releases the MediaPlayer, and resets the player. */
    public static void releaseAll() {
        handleBackPress();
        MediaManager.instance().release();
        if (current != null) {
            BaseVideoPlayer player = current;
            current = null;
            player.setUiWitStateAndScreen(BaseVideoPlayer.STATE_NORMAL);
        }
    }

    /**
     * Closes full screen; the player in the page takes over its state. False when no full-screen
     * player was shown, so the back press is the caller's.
     */
    public static boolean handleBackPress() {
        if (fullscreen == null) {
            return false;
        }
        BaseVideoPlayer full = fullscreen;
        fullscreen = null;
        int state = full.currentState;
        full.setUiWitStateAndScreen(BaseVideoPlayer.STATE_NORMAL);
        if (full.getParent() != null) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        if (current != null) {
            MediaManager.instance().listener = current;
            current.setUiWitStateAndScreen(state);
        }
        return true;
    }
}
