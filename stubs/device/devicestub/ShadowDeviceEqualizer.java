/* Part of the device stand-in (see Device): the phone's equalizer, registered in robolectric.properties. */
package devicestub;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Five bands with levels from -1500 to 1500 millibels, all 0 at first, and ten presets in the
 * order the player names them (Normal, Classic, Dance, Flat, Folk, Heavy Metal, Hip Hop, Jazz,
 * Pop, Rock), each a fixed set of band levels.
 */
@Implements(Equalizer.class)
public class ShadowDeviceEqualizer extends ShadowEqualizer {
    static final short[][] PRESETS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100},
            {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}};
    private final short[] levels = new short[5];

    @Implementation
    protected short[] getBandLevelRange() {
        // A fixed range, whereas on Android the range comes from the device's equalizer engine.
        return new short[]{-1500, 1500};
    }

    @Implementation
    protected short getBandLevel(short band) {
        return levels[band];
    }

    @Implementation
    protected void setBandLevel(short band, short level) {
        levels[band] = level;
    }

    @Implementation
    protected void usePreset(short preset) {
        // Levels come from the fixed PRESETS table, not from the device's own presets as on
        // Android.
        System.arraycopy(PRESETS[preset], 0, levels, 0, levels.length);
    }
}
