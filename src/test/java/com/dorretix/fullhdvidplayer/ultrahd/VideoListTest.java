/*
 * Drives the folder screen App_Vid_Lst_Class under Robolectric. Each test opens a folder from the
 * main screen's list, then taps rows, long-presses them or clicks menu items. It then checks the
 * title, the bottom bar, the intents started, the MediaStore rows and the static lists the screens
 * share. openFolder reaches the screen by a click on the main list, rowsIn counts video rows
 * straight from the content resolver, and answerDelete presses the delete item and one button of
 * the newest dialog. Selection lives in the static App_Vid_Lst_Class.videoListAdapter and folder
 * contents in folderVideos and VideoGroupStore.groups, so assertions read those fields after each
 * step.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import unnamed.VideoGroupStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main-list positions follow the media folder: 0 is Camera and 1 is Movies, whose two videos are
 * listed as Beach, then Sunset.
 */
public class VideoListTest extends AppTestBase {

    /** The main screen's folder at position, opened as a tap on it does. */
    private App_Vid_Lst_Class openFolder(int position) {
        // The click passes null for the view and uses the position as the row id as well.
        App_Main_Class main = mainScreen();
        ((android.widget.ListView) main.findViewById(R.id.folder_list)).performItemClick(null, position, position);
        // The cast throws ClassCastException if next(main) yields a screen other than the folder
        // list.
        return (App_Vid_Lst_Class) next(main);
    }

    private static View row(App_Vid_Lst_Class list, int position) {
        // getChildAt indexes the laid-out child views, not adapter positions, so it matches
        // position only while the list is unscrolled and the wanted row is laid out.
        return ((RecyclerView) list.findViewById(R.id.Image_recyclerview2)).getChildAt(position);
    }

    private static String title(App_Vid_Lst_Class list) {
        return ((TextView) list.findViewById(R.id.tv_tital)).getText().toString();
    }

    private int rowsIn(String folder) {
        // Selects rows of the video URI whose bucket_id equals bucket(folder), so it counts what
        // MediaStore holds after a delete, whatever the screen shows; the cursor is closed by the
        // try block.
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "bucket_id = ?", new String[]{bucket(folder)}, null)) {
            return cursor.getCount();
        }
    }

    /**
     * The newest dialog is taken as the one the delete item opened. It is returned so that callers
     * can still read its message or check whether the button closed it.
     */
    private static AlertDialog answerDelete(App_Vid_Lst_Class list, int button) {
        list.findViewById(R.id.menu_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /**
     * Row 1 plays Sunset: the intent names type folder, position 1 and group "1", and the player
     * built from it shows that title.
     */
    @Test
    public void folderListsItsVideosAndATapPlaysOne() {
        App_Vid_Lst_Class list = openFolder(1);
        assertEquals("Movies", title(list));
        View first = row(list, 0);
        assertEquals("Beach", ((TextView) first.findViewById(R.id.vid_title)).getText().toString());
        // Only the start is checked, so whatever the info text holds after the 00:03 duration may
        // change without failing here.
        assertTrue(((TextView) first.findViewById(R.id.vid_info)).getText().toString().startsWith("00:03"));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.Image_recyclerview2)).getAdapter().getItemCount());

        row(list, 1).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals(1, play.getIntExtra("position", -1));
        // group is sent as a String extra, so reading it with getIntExtra would return the default
        // rather than 1.
        assertEquals("1", play.getStringExtra("group"));
        App_Vid_Play_Class player = play(play);
        assertEquals("Sunset", ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    /**
     * A long press enters selection. While it lasts, a tap toggles a row, select-all flips between
     * all and none, and share sends the chosen files. Back clears the selection and closes the
     * screen.
     */
    @Test
    public void selectionDrivesTheBottomBarShareAndBack() {
        App_Vid_Lst_Class list = openFolder(1);
        View bar = list.findViewById(R.id.toolbar_bottom);
        assertEquals(View.GONE, bar.getVisibility());

        row(list, 1).performLongClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.lin_last_play).getVisibility());
        assertEquals("1 selected", title(list));
        // While something is selected a tap toggles instead of playing.
        row(list, 0).performClick();
        assertEquals("2 selected", title(list));
        // A null from getNextStartedActivity means that this tap started no player.
        assertTrue(shadowOf(list).getNextStartedActivity() == null);
        row(list, 0).performClick();
        assertEquals("1 selected", title(list));

        // Select-all selects every row, and from there clears them.
        list.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", title(list));
        assertEquals(View.GONE, list.findViewById(R.id.lin_last_play).getVisibility());
        list.findViewById(R.id.menu_allselect).performClick();
        assertEquals(0, App_Vid_Lst_Class.videoListAdapter.getSelectedCount());
        assertEquals("Movies", title(list));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.lin_last_play).getVisibility());
        // Selecting all once more leaves both rows chosen for the share below.
        list.findViewById(R.id.menu_allselect).performClick();

        list.findViewById(R.id.menu_share).performClick();
        Intent chooser = shadowOf(list).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Files arrive in row order, Beach then Sunset, as file URIs under media. Sharing then
        // ends the selection, so the bar hides and the title returns.
        assertEquals(Uri.fromFile(new File(media, "Movies/Beach.mp4")), files.get(0));
        assertEquals(Uri.fromFile(new File(media, "Movies/Sunset.mp4")), files.get(1));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Movies", title(list));

        // A single selected row is enough to show that one back press both clears the selection
        // and finishes the screen.
        row(list, 0).performLongClick();
        list.onBackPressed();
        assertEquals(0, App_Vid_Lst_Class.videoListAdapter.getSelectedCount());
        assertTrue(list.isFinishing());
    }

    @Test
    public void deleteAsksAndRemovesOnlyTheChosenVideos() throws Exception {
        // A third video, so that the one kept lies between the two deleted.
        Files.copy(new File(media, "Movies/Beach.mp4").toPath(), new File(media, "Movies/Clouds.mp4").toPath());
        // The files URI carries no media_type filter in MediaStoreStub, so every row goes. The
        // rescan then adds Clouds. scan sorts names, so the rows read Beach, Clouds, Sunset, and
        // rows 0 and 2 select the outer two.
        store.delete(MediaStore.Files.getContentUri("external"), null, null);
        store.scan(media);
        App_Vid_Lst_Class list = openFolder(1);
        row(list, 0).performLongClick();
        row(list, 2).performClick();

        // The negative button closes the dialog and deletes nothing: three rows remain and both
        // selections survive.
        AlertDialog asked = answerDelete(list, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(asked.isShowing());
        assertEquals(3, rowsIn("Movies"));
        assertEquals("2 selected", title(list));

        // The message is read after the positive click, from the dialog that answerDelete returns.
        AlertDialog dialog = answerDelete(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only Clouds remains. The static folderVideos must equal the list in VideoGroupStore
        // group 1, so both copies of the folder changed.
        assertEquals(1, rowsIn("Movies"));
        assertEquals(1, App_Vid_Lst_Class.folderVideos.size());
        assertEquals("Clouds", App_Vid_Lst_Class.folderVideos.get(0).title);
        assertEquals(App_Vid_Lst_Class.folderVideos, VideoGroupStore.groups.get(1).getPathlist());
        assertEquals(View.GONE, list.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals("Movies", title(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lin_last_play).getVisibility());
        // Beach.mp4 is still on disk, because MediaStoreStub's delete removes table rows only.
        assertTrue(new File(media, "Movies/Beach.mp4").exists());
    }

    /**
     * Camera is folder 0. Once all its videos go, the screen finishes, its group's list is empty
     * and the main list shows one folder, with Movies now at index 0.
     */
    @Test
    public void deletingEveryVideoClosesTheFolderAndTheMainScreenDropsIt() {
        App_Vid_Lst_Class list = openFolder(0);
        list.findViewById(R.id.menu_allselect).performClick();
        answerDelete(list, DialogInterface.BUTTON_POSITIVE);

        assertTrue(list.isFinishing());
        assertEquals(0, VideoGroupStore.groups.get(0).getPathlist().size());
        assertEquals(0, rowsIn("Camera"));
        App_Main_Class main = mainScreen();
        assertEquals(1, ((android.widget.ListView) main.findViewById(R.id.folder_list)).getAdapter().getCount());
        assertEquals("Movies", VideoGroupStore.groups.get(0).foldername1);
    }

    /**
     * The last-play bar starts the player with type lastplay and position 0, so playback begins on
     * Beach, the folder's first row.
     */
    @Test
    public void lastPlayBarPlaysTheFolderWithoutAnAd() {
        App_Vid_Lst_Class list = openFolder(1);
        list.findViewById(R.id.lin_last_play).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("lastplay", play.getStringExtra("type"));
        assertEquals(0, play.getIntExtra("position", -1));
        App_Vid_Play_Class player = play(play);
        assertEquals("Beach", ((TextView) player.findViewById(R.id.title)).getText().toString());
    }
}
