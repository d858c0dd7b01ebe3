/*
 * The start command (see README): runs the app under Robolectric as a phone would, with the device
 * stand-in over stubs/media or the folder given with -Dmedia=DIR. It is not a test; the normal
 * test run leaves it out.
 */
package devicestub;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorretix.fullhdvidplayer.ultrahd.App_Start_Class;
import com.dorretix.fullhdvidplayer.ultrahd.App_Vid_Play_Class;
import com.dorretix.fullhdvidplayer.ultrahd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    static final File SCREENS = new File("target/screens");

    @Test
    public void run() throws Exception {
        File media = new File(System.getProperty("media", "stubs/media"));
        Device.install(media);
        SCREENS.mkdirs();

        Activity splash = Robolectric.buildActivity(App_Start_Class.class).setup().get();
        snap(splash, "1-splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Activity main = Device.open(splash);
        Device.runStartedServices(RuntimeEnvironment.getApplication());
        ListView folders = main.findViewById(R.id.folder_list);
        System.out.println("Video folders in " + media + ":");
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) folders.getAdapter().getItem(i);
            System.out.println("  " + row.get("name") + "  (" + row.get("count") + ")");
        }
        snap(main, "2-folders");
        if (folders.getAdapter().getCount() == 0) {
            return;
        }

        folders.performItemClick(null, 0, 0);
        Activity list = Device.open(main);
        RecyclerView rows = list.findViewById(R.id.Image_recyclerview2);
        System.out.println("Folder " + ((TextView) list.findViewById(R.id.tv_tital)).getText() + ": "
                + rows.getAdapter().getItemCount() + " videos");
        snap(list, "3-folder-videos");

        rows.getChildAt(0).performClick();
        Activity player = Device.open(list);
        Device.createSurfaces(player);
        // The player's progress ticks come from a thread of its own, once a second.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        System.out.println("Playing " + ((TextView) player.findViewById(R.id.title)).getText() + ": "
                + App_Vid_Play_Class.mediaPlayer1.getCurrentPosition() + " ms of "
                + App_Vid_Play_Class.mediaPlayer1.getDuration() + " ms");
        snap(player, "4-player");

        // The menu is clicked on main while the player is in front, which a user of a phone could
        // not do.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        snap(Device.open(main), "5-settings");
    }

    /** Writes a PNG of the activity's screen under target/screens. */
    static void snap(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file);
    }
}
