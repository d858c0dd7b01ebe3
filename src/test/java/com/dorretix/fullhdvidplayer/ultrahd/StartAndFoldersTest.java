/*
 * Covers how the app starts. The splash App_Start_Class asks for storage and opens App_Main_Class
 * after 1100 ms. The main screen lists the video folders from the test media store, and a row
 * names the last played video. The scan service App_Get_File_Lst sorts videos and posts albums to
 * a handler. The base class supplies the store, the media folder, scan results through videos()
 * and bucket(), and timing helpers. devicestub.Device runs started services so that screens can
 * fill, and creates player surfaces.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorretix.fullhdvidplayer.ultrahd.service.App_Get_File_Lst;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.Album;
import unnamed.PreferenceHelper;
import unnamed.VideoGroupStore;
import unnamed.VideoItem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartAndFoldersTest extends AppTestBase {

    @Test
    public void splashAsksForStorageAndOpensTheFoldersAfter1100ms() {
        App_Start_Class splash = Robolectric.buildActivity(App_Start_Class.class).setup().get();
        // The splash requests only READ_EXTERNAL_STORAGE, with request code 6, and Robolectric
        // records the request as a started ACTION_REQUEST_PERMISSIONS intent.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(6, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        Intent asked = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // Nothing opens at 1000 ms. After 100 ms more, 1100 ms in all, the main screen starts and
        // the splash finishes.
        idleFor(1000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(100);
        assertEquals(App_Main_Class.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The system's answer: a denial asks again, a grant does not.
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, answer(PackageManager.PERMISSION_DENIED));
        // The denial starts a fresh request intent, and the grant that follows starts nothing.
        asked = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        shadowOf(splash).receiveResult(asked, Activity.RESULT_OK, answer(PackageManager.PERMISSION_GRANTED));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void splashBeforeApi23AsksNothingAndStillOpensTheFolders() {
        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 through reflection so the splash runs as on a device below API 23.
        // The finally block restores it, because the static field is shared with later tests.
        ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 22);
        try {
            App_Start_Class splash = Robolectric.buildActivity(App_Start_Class.class).setup().get();
            assertNull(shadowOf(splash).getLastRequestedPermission());
            // Even with no permission request, the main screen still opens after 1100 ms.
            idleFor(1100);
            assertEquals(App_Main_Class.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /**
     * Builds a result intent for the storage permission alone, with result as its grant code;
     * receiveResult hands it to the splash as the system's answer.
     */
    private static Intent answer(int result) {
        return new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
    }

    @Test
    public void splashAsksNothingWhenEveryPermissionIsGranted() {
        // With all eight of these permissions granted, the splash makes no request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.VIBRATE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        App_Start_Class splash = Robolectric.buildActivity(App_Start_Class.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void mainScreenListsEachFolderAndOpensIt() throws Exception {
        App_Main_Class main = Robolectric.buildActivity(App_Main_Class.class).setup().get();
        // Creating the main screen starts the scan service with action "tools"; runStartedServices
        // runs it so that the list fills.
        assertEquals("tools", shadowOf(app).peekNextStartedService().getStringExtra("action"));
        devicestub.Device.runStartedServices(app);

        ListView folders = main.findViewById(R.id.folder_list);
        // There are two folders, Camera before Movies, each with its count written as "N videos",
        // and VideoGroupStore holds the same two groups.
        assertEquals(2, folders.getAdapter().getCount());
        assertEquals("Camera", ((Map<?, ?>) folders.getAdapter().getItem(0)).get("name"));
        assertEquals("1 videos", ((Map<?, ?>) folders.getAdapter().getItem(0)).get("count"));
        assertEquals("Movies", ((Map<?, ?>) folders.getAdapter().getItem(1)).get("name"));
        assertEquals("2 videos", ((Map<?, ?>) folders.getAdapter().getItem(1)).get("count"));
        assertEquals(2, VideoGroupStore.groups.size());

        // Clicking row 1 opens the video list with group_pos as the string "1", the folder's
        // bucket id, and its two files as a serializable list.
        folders.performItemClick(null, 1, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(App_Vid_Lst_Class.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("group_pos"));
        assertEquals(bucket("Movies"), open.getStringExtra("bucket_id"));
        assertEquals(2, ((ArrayList<?>) open.getSerializableExtra("FilesList")).size());

        // The settings menu item opens App_Setting_Class.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        assertEquals(App_Setting_Class.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDeviceWithNoVideosListsNoFolder() throws Exception {
        // Deleting every row of the external files table leaves the scan with nothing to find, so
        // the adapter is empty.
        store.delete(android.provider.MediaStore.Files.getContentUri("external"), null, null);
        App_Main_Class main = mainScreen();
        assertEquals(0, ((ListView) main.findViewById(R.id.folder_list)).getAdapter().getCount());
    }

    @Test
    public void lastPlayedRowNamesThePausedVideoAndPlaysIt() throws Exception {
        PreferenceHelper.saveSettings(app, "last_played", "1");
        ActivityController<App_Main_Class> main = Robolectric.buildActivity(App_Main_Class.class).setup();
        devicestub.Device.runStartedServices(app);
        TextView row = main.get().findViewById(R.id.last_played_row);
        // last_played is "1", but nothing has been played yet, so the row stays GONE.
        assertEquals(View.GONE, row.getVisibility());

        // The player saves the last video when it pauses; the main screen shows it on return.
        main.pause();
        // Opens the player on Movies video 1, with the group and that folder's path list taken
        // from VideoGroupStore.
        Intent folder = playIntent("folder", 1).putExtra("group", "1").putExtra("Data", VideoGroupStore.groups.get(1).getPathlist());
        ActivityController<App_Vid_Play_Class> player = Robolectric.buildActivity(App_Vid_Play_Class.class, folder).setup();
        devicestub.Device.createSurfaces(player.get());
        player.pause().stop();
        main.resume();
        // The service runs again after resume, so the row is rebuilt from the video that was
        // saved.
        devicestub.Device.runStartedServices(app);

        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Last played: Sunset", row.getText().toString());
        // Clicking the row starts the player with type lastplay, group "1" and position 1, and
        // that player shows Sunset again.
        row.performClick();
        Intent play = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("lastplay", play.getStringExtra("type"));
        assertEquals("1", play.getStringExtra("group"));
        assertEquals(1, play.getIntExtra("position", -1));
        App_Vid_Play_Class last = play(play);
        assertEquals("Sunset", ((TextView) last.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void scanSortsEachFolderByTitleAndHandsTheAlbumsOn() throws Exception {
        // Sunset was taken first, so MediaStore's date order is Sunset, Beach; the title sort wins.
        ArrayList<VideoItem> movies = videos("Movies");
        // Beach sorts first, and it carries a 3000 ms duration, an absolute path and its bucket
        // name.
        assertEquals("Beach", movies.get(0).title);
        assertEquals("Sunset", movies.get(1).title);
        assertEquals(3000, movies.get(0).duration);
        assertEquals(new File(media, "Movies/Beach.mp4").getAbsolutePath(), movies.get(0).path);
        assertEquals("Movies", movies.get(0).bucket_name);

        List<Message> received = new ArrayList<>();
        // Replaces the list screen's static handler with one that copies each message, because the
        // Looper recycles a message after it is handled.
        App_Vid_Lst_Class.VideoFragment_Handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(Message.obtain(msg));
            }
        };
        App_Get_File_Lst service = Robolectric.buildService(App_Get_File_Lst.class).create().get();
        // Counts close-guard errors before the scan, so any cursor the scan left open would raise
        // the count.
        int open = ShadowCloseGuard.getErrors().size();
        service.onStartCommand(new Intent().putExtra("action", "TOOLS"), 0, 1);
        idle();
        // Every cursor the scan opens is closed.
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        // The scan posts a message with what 21 that carries two albums; the second is the Movies
        // folder.
        assertEquals(21, received.get(0).what);
        ArrayList<?> albums = (ArrayList<?>) received.get(0).obj;
        assertEquals(2, albums.size());
        assertEquals(new File(media, "Movies").getAbsolutePath(), ((Album) albums.get(1)).FolderPath1);

        // Images: the "photo" list, the "album" folders and a folder's cover paths.
        File shots = new File(media, "Shots");
        shots.mkdirs();
        File image = new File(shots, "shot.jpg");
        image.createNewFile();
        // Adds the new image to the test media store so the next scans can see it.
        store.scan(shots);
        received.clear();
        service.onStartCommand(new Intent().putExtra("action", "photo"), 0, 2);
        service.onStartCommand(new Intent().putExtra("action", "album"), 0, 3);
        service.onStartCommand(new Intent(), 0, 4);
        idle();
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        // The three commands bring two messages: photo sends the image paths and album sends the
        // folder list. The intent with no action sends nothing.
        assertEquals(2, received.size());
        assertEquals(image.getAbsolutePath(), ((ArrayList<?>) received.get(0).obj).get(0));
        assertEquals("Shots", ((Album) ((ArrayList<?>) received.get(1).obj).get(0)).foldername1);
        // getCameraCover returns a bucket's image paths: the shot for Shots, and none for Movies,
        // which holds only videos.
        assertEquals(image.getAbsolutePath(), service.getCameraCover(bucket("Shots")).get(0));
        assertFalse(service.getCameraCover(bucket("Movies")).iterator().hasNext());
    }
}
