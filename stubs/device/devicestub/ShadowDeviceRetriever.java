/* Part of the device stand-in (see Device): the phone's frame grabber, registered in robolectric.properties. */
package devicestub;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * For an MP4 file it can read, a frame at any time is a plain bitmap of the video's size; for
 * anything else it answers as Robolectric does.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowDeviceRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        Mp4Info info = path == null ? null : Mp4Info.read(new File(path));
        if (info == null) {
            return super.getFrameAtTime(timeUs, option);
        }
        // This ignores timeUs and option and gives one plain colour, where Android decodes the
        // video frame at the requested time.
        Bitmap frame = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(40, 90, 160));
        return frame;
    }
}
