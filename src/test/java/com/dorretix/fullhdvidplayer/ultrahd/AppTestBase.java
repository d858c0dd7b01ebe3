/*
 * Gives each test a fresh phone and a clean app state. Before every test the three sample videos
 * are copied into a temporary folder with rising modification times, and Device.install serves
 * that folder as the media store. The app's static fields are also reset, since they would
 * otherwise carry over from earlier tests. Helpers then drive the main looper, build bucket ids,
 * read a folder's videos, start the main screen or the player, and send touches.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dorretix.fullhdvidplayer.ultrahd.service.App_Get_File_Lst;

import devicestub.Device;
import devicestub.MediaStoreStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.VideoGroupStore;
import unnamed.VideoItem;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone for every test: the device stand-in over a copy of stubs/media (Camera/Portrait 2 s,
 * Movies/Beach 3 s and Movies/Sunset 8 s; Sunset taken before Beach), and the app's shared state
 * as a fresh start leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected Application app;
    protected File media;
    protected MediaStoreStub store;

    @Before
    public void installDevice() throws IOException {
        app = RuntimeEnvironment.getApplication();
        media = tmp.newFolder("media");
        // Each file gets taken plus one more minute: Portrait +1 min, Sunset +2 min, Beach +3 min,
        // which is what makes Sunset older than Beach.
        long taken = 1_700_000_000_000L;
        for (String name : new String[]{"Camera/Portrait.mp4", "Movies/Sunset.mp4", "Movies/Beach.mp4"}) {
            File copy = new File(media, name);
            copy.getParentFile().mkdirs();
            // The source path is relative, so tests must run from the directory that holds
            // stubs/media.
            Files.copy(new File("stubs/media", name).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            copy.setLastModified(taken += 60_000);
        }
        store = Device.install(media);
        VideoGroupStore.groups = new ArrayList<>();
        VideoGroupStore.searchable1 = false;
        App_Vid_Lst_Class.VideoFragment_Handler = null;
        App_Vid_Lst_Class.folderVideos = new ArrayList<>();
    }

    /**
     * Runs everything already due on the main looper without moving its clock.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the looper clock forward and runs timed messages on the way; playback time in these
     * tests follows this clock.
     */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected String bucket(String folder) {
        // The hash of the folder's lowercased absolute path, as a decimal string. videos passes it
        // to getVideoData, so it has to match the bucket ids the store reports.
        return String.valueOf(new File(media, folder).getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
    }

    protected ArrayList<VideoItem> videos(String folder) {
        return App_Get_File_Lst.getVideoData(app, bucket(folder));
    }

    /** The main screen after the scan it starts has come back: VideoGroupStore holds Camera, Movies. */
    protected App_Main_Class mainScreen() {
        // setup runs create, start and resume, so onResume has already started the scan;
        // runStartedServices then runs it, and its reply fills VideoGroupStore.
        App_Main_Class main = Robolectric.buildActivity(App_Main_Class.class).setup().get();
        Device.runStartedServices(app);
        return main;
    }

    /** Starts the activity that from asked for last, as the system would. */
    protected static Activity next(Activity from) {
        return Device.open(from);
    }

    protected static Intent playIntent(String type, int position) {
        return new Intent(RuntimeEnvironment.getApplication(), App_Vid_Play_Class.class)
                .putExtra("type", type).putExtra("position", position);
    }

    protected static Intent folderIntent(ArrayList<VideoItem> list, int position) {
        // The group extra is the String "0", not an int.
        return playIntent("folder", position).putExtra("group", "0").putExtra("Data", list);
    }

    /** Opens the player on intent and creates its surface, which starts the video. */
    protected static App_Vid_Play_Class play(Intent intent) {
        App_Vid_Play_Class player = Robolectric.buildActivity(App_Vid_Play_Class.class, intent).setup().get();
        // Until the surface exists the player has not started the video.
        Device.createSurfaces(player);
        return player;
    }

    protected static void touch(View view, int action, float x, float y) {
        // Times and meta state are 0; the event is recycled after dispatch, so a listener must not
        // keep it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
