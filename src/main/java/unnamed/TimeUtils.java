/*
 * Delegates to App_Vid_Play_Class.getDuration, so list rows and the player format time the same
 * way.
 */
package unnamed;

import com.dorretix.fullhdvidplayer.ultrahd.App_Vid_Play_Class;

/**
 * Time labels of the player and the video list, in the player's getDuration format.
 */
public class TimeUtils {
    /** Milliseconds as "MM:SS", or "H:MM:SS" from one hour up: the player's getDuration format. */
    public static String stringForTime(int timeMs) {
        // For example, 3000 ms gives "00:03".
        return App_Vid_Play_Class.getDuration(timeMs);
    }
}
