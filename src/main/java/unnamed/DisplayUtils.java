/*
 * Reads the current display metrics from the context's resources on every call; nothing is cached.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * The display's size, for the player's surface sizing.
 */
public class DisplayUtils {
    /** Width and height of the display in pixels. */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first; the two swap when the screen rotates, since the metrics follow the
        // current orientation.
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
