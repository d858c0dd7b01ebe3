/*
 * Stand-in for the phone under Robolectric (the app's host here): its MediaStore over a folder of
 * media files, its decoder, and the system's part in starting the app's services and creating the
 * player's surface. With ShadowDeviceEqualizer and ShadowDeviceRetriever it is the device.
 */
package devicestub;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    /** Serves the media below folder through MediaStore and lets MediaPlayer play what it can read. */
    public static MediaStoreStub install(File folder) {
        MediaStoreStub store = Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        store.scan(folder);
        ShadowMediaPlayer.setMediaInfoProvider(Device::decode);
        return store;
    }

    /**
     * What the decoder knows of a data source: the duration of a readable MP4 and, 1 ms after
     * playback starts, its picture size. Anything else has no MediaInfo, and MediaPlayer refuses it.
     */
    static ShadowMediaPlayer.MediaInfo decode(DataSource source) {
        String path = ReflectionHelpers.getField(source, "dataSource");
        Mp4Info info = path == null ? null : Mp4Info.read(new File(path));
        if (info == null) {
            return null;
        }
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(info.durationMs, 0);
        media.scheduleEventAtOffset(1, (player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", info.width);
            ReflectionHelpers.setField(shadow, "videoHeight", info.height);
            MediaPlayer.OnVideoSizeChangedListener listener =
                    ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
            if (listener != null) {
                listener.onVideoSizeChanged(player, info.width, info.height);
            }
        });
        return media;
    }

    /** Runs every service the app has asked to start, as the system would, then its messages. */
    public static void runStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Every start gets startId 1 and flags 0 on a freshly built service, whereas Android
            // reuses a running service and numbers its starts upward.
            Robolectric.buildService(Device.<Service>component(intent), intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that from asked for last, as the system would, and returns it. */
    public static Activity open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Device.<Activity>component(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> component(Intent intent) {
        try {
            return (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the surface of every SurfaceView on the activity's screen. */
    public static void createSurfaces(Activity activity) {
        createSurfaces(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                // Only surfaceCreated is called; Android follows it with surfaceChanged, which
                // these callbacks never receive here.
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
