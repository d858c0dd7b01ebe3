/*
 * Drives the player through a folder list, its controls, errors, resume offers and what it saves
 * on leaving. Time moves only when the test advances the main looper with idle or idleFor. The one
 * exception is the progress tick, which runs on its own thread and needs a real sleep. Videos come
 * from the Movies folder: Beach, 3 s, at index 0 and Sunset, 8 s, at index 1. Saved state goes
 * through PreferenceHelper under the same keys the player reads.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

import unnamed.PreferenceHelper;
import unnamed.VideoItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlaybackTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        // Reads the text of a TextView on the given screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the player's once-a-second progress tick, which comes from a thread of its own, run. */
    private static void tick() throws InterruptedException {
        // Real time is needed because the tick thread does not follow the looper clock; 1300 ms
        // leaves room past one second, and idle then runs what the tick posted.
        Thread.sleep(1300);
        idle();
    }

    @Test
    public void playsTheFolderAndItsControlsFollow() throws Exception {
        // Index 0 of Movies is Beach, three seconds long.
        App_Vid_Play_Class player = play(folderIntent(videos("Movies"), 0));
        assertEquals("Beach", text(player, R.id.title));
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());
        assertEquals(3000, App_Vid_Play_Class.mediaPlayer1.getDuration());

        // One second of playback, then a tick updates the labels to 00:01 of 00:03.
        idleFor(1000);
        tick();
        assertEquals("00:01", text(player, R.id.current));
        assertEquals("00:03", text(player, R.id.total));
        // The bar's maximum is the duration in ms, and its progress stays within 100 ms of the
        // position.
        assertEquals(3000, App_Vid_Play_Class.skProgress.getMax());
        assertEquals(App_Vid_Play_Class.mediaPlayer1.getCurrentPosition(), App_Vid_Play_Class.skProgress1.getProgress(), 100);

        // Play and pause.
        player.findViewById(R.id.start).performClick();
        // The start button toggles between playing and paused.
        assertFalse(App_Vid_Play_Class.mediaPlayer1.isPlaying());
        player.findViewById(R.id.start).performClick();
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());

        // Dragging the bar seeks; -5 s stops at the start (checked while paused, so time stands).
        player.findViewById(R.id.start).performClick();
        // Paused, so the looper clock cannot move the position while it is checked.
        SeekBar bar = App_Vid_Play_Class.skProgress;
        // fromUser true is what makes the change seek; 2000 moves the position to two seconds.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        idle();
        assertEquals(2000, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
        // 2000 minus 5000 would be negative, so the position stops at 0.
        player.findViewById(R.id.btn_back1).performClick();
        idle();
        assertEquals(0, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
        // Resumed so the clock can run Beach to its end.
        player.findViewById(R.id.start).performClick();

        // The end of a video plays the next (Sunset, 8 s); +5 s; the end of the list leaves.
        idleFor(3100);
        // 3100 ms passes Beach's 3000 ms; completion starts the next video.
        assertEquals("Sunset", text(player, R.id.title));
        // Paused first so the position stays fixed while it is compared.
        player.findViewById(R.id.start).performClick();
        int at = App_Vid_Play_Class.mediaPlayer1.getCurrentPosition();
        player.findViewById(R.id.btn_for1).performClick();
        idle();
        // While paused, +5 s adds exactly 5000 ms.
        assertEquals(at + 5000, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
        player.findViewById(R.id.btn_back1).performClick();
        idle();
        assertEquals(at, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
        player.findViewById(R.id.start).performClick();
        // 8100 ms passes Sunset's 8000 ms end; Sunset is the last video, so the player closes.
        idleFor(8100);
        assertTrue(player.isFinishing());
    }

    @Test
    public void nextAndPreviousStepThroughTheListAndLeaveAtItsEnds() {
        App_Vid_Play_Class player = play(folderIntent(videos("Movies"), 0));
        // next_layout moves from Beach to Sunset and starts it.
        player.findViewById(R.id.next_layout).performClick();
        assertEquals("Sunset", text(player, R.id.title));
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());
        player.findViewById(R.id.previous_layout).performClick();
        assertEquals("Beach", text(player, R.id.title));
        // Previous from the first video closes the player.
        player.findViewById(R.id.previous_layout).performClick();
        assertTrue(player.isFinishing());

        // Index 1, Sunset, is the last video, so next closes the player.
        App_Vid_Play_Class last = play(folderIntent(videos("Movies"), 1));
        last.findViewById(R.id.next_layout).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void anUnplayableVideoSaysSo() throws Exception {
        File broken = new File(media, "Movies/Broken.mp4");
        // Plain text cannot be decoded as video.
        try (FileWriter out = new FileWriter(broken)) {
            out.write("not a video");
        }
        VideoItem item = new VideoItem();
        item.path = broken.getAbsolutePath();
        item.title = "Broken";
        ArrayList<VideoItem> list = videos("Movies");
        // Inserted first, so the list is Broken, Beach, Sunset; the item has no size, and its
        // duration is 0.
        list.add(0, item);
        App_Vid_Play_Class player = play(folderIntent(list, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
        // The dialog's title is the video's title.
        assertEquals("Broken", shadowOf(dialog).getTitle().toString());
        // OK goes on to the next video.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK the player moves on to index 1, Beach.
        idle();
        assertEquals("Beach", text(player, R.id.title));
    }

    @Test
    public void offersToResumeWhereAVideoWasLeft() {
        // Kept as a controller so the test can act on it later; it plays Sunset at index 1, and
        // its surfaces are made by hand, as play does.
        ActivityController<App_Vid_Play_Class> first = Robolectric.buildActivity(App_Vid_Play_Class.class, folderIntent(videos("Movies"), 1)).setup();
        devicestub.Device.createSurfaces(first.get());
        // About two seconds of playback.
        idleFor(2000);
        // Back returns RESULT_OK, releases the static player and stores the position under
        // "duration" plus the index, here "duration1".
        first.get().findViewById(R.id.back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(first.get()).getResultCode());
        assertNull(App_Vid_Play_Class.mediaPlayer1);
        int saved = PreferenceHelper.getDuration(app, "duration1");
        // The saved value is in ms, within 100 ms of the two seconds played.
        assertTrue(saved >= 2000 && saved < 2100);

        // Opened again at the same index, so the saved position makes it ask.
        App_Vid_Play_Class again = play(folderIntent(videos("Movies"), 1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sunset", shadowOf(dialog).getTitle().toString());
        assertEquals("Start over", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button resumes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        int resumed = App_Vid_Play_Class.mediaPlayer1.getCurrentPosition();
        // Playback goes on from the saved position, within 100 ms.
        assertTrue(resumed >= saved && resumed < saved + 100);
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());
        assertFalse(again.isFinishing());
    }

    /**
     * Writes the three keys the player keeps per index: seconds played, total seconds and the
     * position in ms; saveProgress(0, 1, 3) stores 1, 3 and 1000.
     */
    private void saveProgress(int index, int secondsPlayed, int secondsTotal) {
        PreferenceHelper.saveDuration(app, "second" + index, secondsPlayed);
        PreferenceHelper.saveDuration(app, "total_second" + index, secondsTotal);
        PreferenceHelper.saveDuration(app, "duration" + index, secondsPlayed * 1000);
    }

    @Test
    public void resumeIsOfferedOnlyForAPartPlayedVideoWhileAskingIsOn() {
        // Played to its end: starts over without asking.
        saveProgress(0, 3, 3);
        // 3 of 3 seconds counts as played to the end, so no dialog appears.
        play(folderIntent(videos("Movies"), 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());

        // Part-played: asks; Start over plays from the beginning.
        saveProgress(0, 1, 3);
        // 1 of 3 seconds is part-played, so the dialog appears.
        play(folderIntent(videos("Movies"), 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Under 500 ms means playback began again from the start.
        assertTrue(App_Vid_Play_Class.mediaPlayer1.getCurrentPosition() < 500);
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());

        // With "always start from the beginning" chosen, it never asks.
        ShadowAlertDialog.reset();
        // The reset above clears the last dialog, so the assertNull below sees only a new one; the
        // setting is saved before play opens the player.
        PreferenceHelper.saveSettings(app, "SHOW_RESUME1", "1");
        play(folderIntent(videos("Movies"), 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());
    }

    @Test
    public void leavingAfterTheListEndedSavesItsLastVideo() {
        // The later "group" extra replaces the "0" that folderIntent put, so this plays group 1,
        // index 1, Sunset.
        ActivityController<App_Vid_Play_Class> player = Robolectric.buildActivity(App_Vid_Play_Class.class,
                folderIntent(videos("Movies"), 1).putExtra("group", "1")).setup();
        devicestub.Device.createSurfaces(player.get());
        // 8100 ms takes Sunset to its end, and as the last video it closes the player.
        idleFor(8100);
        assertTrue(player.get().isFinishing());
        // Pausing is what saves the last-played title, index, group and absolute path.
        player.pause();
        assertEquals("Sunset", PreferenceHelper.getSettings(app, "last_played_video"));
        assertEquals("1", PreferenceHelper.getSettings(app, "LAST_POSITON1"));
        assertEquals("1", PreferenceHelper.getSettings(app, "LAST_GROUP_POSITON1"));
        assertEquals(new File(media, "Movies/Sunset.mp4").getAbsolutePath(), PreferenceHelper.getSettings(app, "LAST_VIDEO_PATH1"));
        // Closing the player stops its once-a-second progress tick.
        player.stop().destroy();
        // After stop and destroy, the tick's scheduler has been shut down.
        assertTrue(player.get().scheduler.isShutdown());
    }
}
