/*
 * Drives the video player activity under Robolectric through taps, drags, pinches, lock, scale,
 * fullscreen, equalizer, screenshot and auto-rotate, then checks views, system settings and fields
 * the activity exposes. Each test opens a player with movies() or portrait(), which start the
 * first video of a folder through the base class's play and folderIntent helpers. Gestures are
 * sent as MotionEvents to the player's main layout. drag() sends an ACTION_UP, then a DOWN and one
 * MOVE, and leaves the finger down, so a test calls lift() to end the drag. Many checks read
 * static fields of App_Vid_Play_Class, such as mediaPlayer1, seekbar_vol and mRootParam1, rather
 * than the views of the returned instance.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerControlsTest extends AppTestBase {

    /**
     * Starts the player at position 0 of the Movies folder; the scale test shows this folder's
     * video is landscape, because the screen turns to landscape on its own.
     */
    private App_Vid_Play_Class movies() {
        return play(folderIntent(videos("Movies"), 0));
    }

    /**
     * Starts the player on the Camera folder's first video, which the scale test treats as a 144
     * by 256 portrait video.
     */
    private App_Vid_Play_Class portrait() {
        return play(folderIntent(videos("Camera"), 0));
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, read through
     * Robolectric's shadow, so that icons can be compared with R.drawable ids.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * A one-finger drag on the player from (x, y) by (dx, dy). A drag picks its mode only after a
     * first touch has ended, so it starts with one.
     */
    private static void drag(App_Vid_Play_Class player, float x, float y, float dx, float dy) {
        View surface = player.findViewById(R.id.main_layout);
        // The ACTION_UP at (0, 0) is sent before the new touch starts, so any touch left over from
        // an earlier drag is ended first.
        lift(player);
        touch(surface, MotionEvent.ACTION_DOWN, x, y);
        // Only one MOVE is sent, so the whole (dx, dy) arrives in a single step, and the finger
        // stays down until lift() is called.
        touch(surface, MotionEvent.ACTION_MOVE, x + dx, y + dy);
    }

    /**
     * Ends a touch with ACTION_UP at (0, 0); tests call it to finish a drag, which hides the seek
     * overlay, and drag() calls it to clear an earlier touch.
     */
    private static void lift(App_Vid_Play_Class player) {
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_UP, 0, 0);
    }

    @Test
    public void aTapTogglesTheControlsWhichHideAgainAfter3s() {
        App_Vid_Play_Class player = movies();
        View bottom = player.findViewById(R.id.bottom_control);
        View title = player.findViewById(R.id.title_container);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // A DOWN then an UP at the same point makes a tap; the controls start shown, so this first
        // tap hides them after the 400 ms wait.
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_DOWN, 100, 100);
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_UP, 100, 100);
        idleFor(400);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(View.INVISIBLE, title.getVisibility());

        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_DOWN, 100, 100);
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_UP, 100, 100);
        idleFor(400);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Controls that a tap has shown hide again once 3000 ms pass with no further touch.
        idleFor(3000);
        assertEquals(View.GONE, bottom.getVisibility());
    }

    @Test
    public void aSidewaysDragSeeksAndShowsTheTargetTime() {
        App_Vid_Play_Class player = movies();
        // Clicks the start button before the position is recorded, so the seek below is measured
        // from that position.
        player.findViewById(R.id.start).performClick();
        int at = App_Vid_Play_Class.mediaPlayer1.getCurrentPosition();
        // 50 ms a pixel: 40 px forward is 2 s.
        drag(player, 100, 200, 40, 1);
        idle();
        // The position moves forward by exactly 2000 ms from the recorded value. While the finger
        // is down, the forward overlay shows 00:02 and the bottom controls are INVISIBLE.
        assertEquals(at + 2000, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
        assertEquals("00:02", ((TextView) player.findViewById(R.id.forward_text)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.forward).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.bottom_control).getVisibility());
        // Lifting the finger hides the forward overlay.
        lift(player);
        assertEquals(View.GONE, player.findViewById(R.id.forward).getVisibility());

        // The same drag back where no view takes it reaches the activity; lifting the finger ends it.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 640}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            // Here obtain takes the arguments (downTime, eventTime, action, x, y, metaState), so
            // step[1] is x and every event sits at y 200. Going from 640 to 600 is a 40 px
            // backward drag.
            MotionEvent event = MotionEvent.obtain(0, 0, step[0], step[1], 200, 0);
            player.onTouchEvent(event);
            // Each event is handed to onTouchEvent and then recycled, and a new one is obtained
            // for the next step.
            event.recycle();
        }
        idle();
        // At 50 ms a pixel, the 40 px backward drag takes away the 2000 ms added earlier, so the
        // position is back to where it was recorded.
        assertEquals(at, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
    }

    @Test
    public void aDragOnTheRightSetsTheVolumeWithinItsRange() {
        App_Vid_Play_Class player = movies();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The touch starts 20 px in from the right edge, which puts it on the volume side of the
        // screen.
        float right = app.getResources().getDisplayMetrics().widthPixels - 20;

        // A negative dy moves the finger up, because screen y grows downward. Moving 250 px up
        // leaves the music stream at its maximum, and the volume bar, the icon and the bar's
        // visibility all follow.
        drag(player, right, 300, 1, -250);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(max, App_Vid_Play_Class.seekbar_vol.getProgress());
        assertEquals(R.drawable.pic_volume_on, icon(App_Vid_Play_Class.vol_image));
        assertEquals(View.VISIBLE, App_Vid_Play_Class.seekbar_vol.getVisibility());
        lift(player);

        // Starting near the top at y 60 and moving 250 px down brings the volume to 0, which
        // switches the icon to pic_volume_off.
        drag(player, right, 60, 1, 250);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.pic_volume_off, icon(App_Vid_Play_Class.vol_image));
    }

    /**
     * Sets the system brightness to from, drags 20 px from the left edge by dy, and reads the
     * setting back, with 0 if it is unset. Each call is a fresh drag, because drag() lifts first.
     */
    private int brightnessAfterDrag(App_Vid_Play_Class player, int from, float dy) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, from);
        drag(player, 20, 200, 1, dy);
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    @Test
    public void aDragOnTheLeftStepsTheBrightnessBy10WithinItsRange() {
        App_Vid_Play_Class player = movies();
        // A 40 px drag upward raises the brightness by one step of 10, from 100 to 110. The seek
        // bar, the brightness image and the window brightness, which is 110/255 on the 0..1 scale,
        // all follow.
        assertEquals(110, brightnessAfterDrag(player, 100, -40));
        assertEquals(110, App_Vid_Play_Class.seekBar.getProgress());
        assertEquals(View.VISIBLE, App_Vid_Play_Class.bright_image.getVisibility());
        assertEquals(110 / 255f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        // A 40 px drag downward lowers the brightness by one step, from 100 to 90.
        assertEquals(90, brightnessAfterDrag(player, 100, 40));
        // A step past 255, or down to 0, is skipped.
        assertEquals(250, brightnessAfterDrag(player, 250, -40));
        // 245 + 10 reaches exactly 255 and is kept, and 11 - 10 = 1 is kept, while 250 + 10 and 10
        // - 10 = 0 leave the value unchanged.
        assertEquals(255, brightnessAfterDrag(player, 245, -40));
        assertEquals(10, brightnessAfterDrag(player, 10, 40));
        assertEquals(1, brightnessAfterDrag(player, 11, 40));
    }

    @Test
    public void brightnessWithoutWriteSettingsSendsTheUserToGrantIt() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Denies WRITE_SETTINGS through the app-ops shadow before the player is created.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        App_Vid_Play_Class player = movies();
        // With the permission denied, the drag leaves the stored brightness at 100.
        assertEquals(100, brightnessAfterDrag(player, 100, -40));
        // One drag of several moves asks once.
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_MOVE, 22, 120);
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_MOVE, 23, 80);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Important!", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Clicking the dialog's positive button starts the system screen for managing write
        // settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(player).getNextStartedActivity().getAction());
    }

    /**
     * Builds one MotionEvent with a pointer for each (x, y) pair in xy, with pointer ids 0, 1 and
     * so on. An odd trailing value is dropped by the integer division. Times are 0 and precision
     * is 1, so the coordinates are used as given.
     */
    private static MotionEvent pinch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchZoomsThePicture() {
        App_Vid_Play_Class player = movies();
        View screen = player.findViewById(R.id.main_layout);
        int width = App_Vid_Play_Class.surfaceView.getWidth();
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 20, 80));
        // ACTION_POINTER_DOWN, with pointer index 1 shifted into the action, adds a second finger
        // at (220, 280), about 283 px from the first.
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 80, 220, 280));
        // The fingers spread apart: their distance grows from about 283 px to 318 px, then to
        // about 421 px, which the player takes as zooming in.
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 15, 75, 240, 300));
        screen.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 5, 60, 300, 360));
        // The zoomed layout ends up wider than the surface's starting width, and the zoom
        // percentage is shown.
        assertTrue(App_Vid_Play_Class.mRootParam1.width > width);
        assertEquals(View.VISIBLE, player.findViewById(R.id.zoom_percentage).getVisibility());
    }

    @Test
    public void lockCoversTheControlsUntilUnlocked() {
        App_Vid_Play_Class player = movies();
        // Locking sets isLockEnable1, shows the transparent cover and the unlock icon, and hides
        // the title.
        player.findViewById(R.id.lock_view).performClick();
        assertTrue(App_Vid_Play_Class.isLockEnable1);
        assertEquals(View.VISIBLE, player.findViewById(R.id.rel_transpernt_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.ivunlock_view).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.title_container).getVisibility());
        // A tap while locked leaves the controls as they are.
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_DOWN, 100, 100);
        touch(player.findViewById(R.id.main_layout), MotionEvent.ACTION_UP, 100, 100);
        idleFor(400);
        // The bottom bar stays VISIBLE after the tap, unlike an unlocked tap, which hides it.
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_control).getVisibility());

        // Unlocking clears the flag, removes the cover and shows the title again.
        player.findViewById(R.id.ivunlock_view).performClick();
        assertFalse(App_Vid_Play_Class.isLockEnable1);
        assertEquals(View.GONE, player.findViewById(R.id.rel_transpernt_view).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.title_container).getVisibility());
    }

    @Test
    public void scaleCyclesFourLayoutsAndFullscreenTurnsTheScreen() {
        App_Vid_Play_Class player = portrait();
        // Waits 10 ms of delayed work before the first click; the wide player below needs the same
        // wait before it turns the screen.
        idleFor(10);
        ImageView ratio = player.findViewById(R.id.ratio);
        android.util.DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // Expected width and height for each mode of the 144 by 256 video: its own size; the
        // screen height with the width scaled by 144/256; 720 by 1280; and the full screen width
        // by three quarters of it. In the last case the division comes first, so a width of 1080
        // gives 1080 / 4 * 3 = 810.
        int[][] sizes = {{144, 256}, {(int) (screen.heightPixels * (144 / 256f)), screen.heightPixels},
                {720, 1280}, {screen.widthPixels, screen.widthPixels / 4 * 3}};
        int[] icons = {R.drawable.pic_scale, R.drawable.pic_original, R.drawable.pic_zoom, R.drawable.pic_strach};
        // Five clicks go once around the four modes and back to the first, so mode % 4 picks the
        // expected size and icon. The first click gives the first entry.
        for (int mode = 0; mode < 5; mode++) {
            player.findViewById(R.id.scale_layout).performClick();
            assertEquals(sizes[mode % 4][0], App_Vid_Play_Class.mRootParam1.width);
            assertEquals(sizes[mode % 4][1], App_Vid_Play_Class.mRootParam1.height);
            assertEquals(icons[mode % 4], icon(ratio));
        }

        ImageView fullscreen = player.findViewById(R.id.fullscreen);
        // The fullscreen button switches between sensor landscape and sensor portrait, and its
        // icon shows the current state.
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        assertEquals(R.drawable.pic_full_screen, icon(fullscreen));
        player.findViewById(R.id.fullscreeen_layout).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        assertEquals(R.drawable.pic_portrait, icon(fullscreen));

        // A landscape video turns the screen by itself once its size is known.
        App_Vid_Play_Class wide = movies();
        idleFor(10);
        // Turning the screen on its own requests plain LANDSCAPE, not the sensor landscape that
        // the button requests.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, wide.getRequestedOrientation());
        assertEquals(R.drawable.pic_full_screen, icon(wide.findViewById(R.id.fullscreen)));
    }

    @Test
    public void equalizerBandsAndPresetsSetTheLevels() {
        App_Vid_Play_Class player = movies();
        // Each bar starts at its band's level.
        int[] bars = {R.id.equilizer_Band1, R.id.equilizer_Band2, R.id.equilizer_Band3, R.id.equilizer_Band4, R.id.equilizer_Band5};
        // A flat band at level 0 sits in the middle of its bar: 0 - (-1500) = 1500.
        for (short band = 0; band < 5; band++) {
            assertEquals(0, player.equalizer.getBandLevel(band));
            assertEquals(1500, ((App_Vertical_Seek_Bar1) player.findViewById(bars[band])).getProgress());
        }
        View panel = player.findViewById(R.id.layout_equilizer);
        // The lin_equalizer click opens the panel, and a second click at the end of the test
        // closes it.
        player.findViewById(R.id.lin_equalizer).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        idle();

        // The bars run 0..3000 over the device's -1500..1500 millibels, top high.
        App_Vertical_Seek_Bar1 band2 = player.findViewById(R.id.equilizer_Band2);
        assertEquals(3000, band2.getMax());
        // The bar's top is high, so a touch a quarter of the way down lands at 3/4 of 3000 = 2250.
        // That maps to 2250 - 1500 = 750 millibels on band index 1.
        touch(band2, MotionEvent.ACTION_DOWN, 5, band2.getHeight() / 4f);
        assertEquals(750, player.equalizer.getBandLevel((short) 1));

        // A preset's levels, as the equalizer reports them, reach the bands and their bars.
        android.widget.Spinner presets = player.findViewById(R.id.spinnergo);
        // Spinner index 8 is Pop. After idling, each band's level matches the equalizer's level,
        // and each bar sits at that level minus minBandLevel.
        presets.setSelection(8);
        idle();
        assertEquals("Pop", presets.getSelectedItem());
        for (short band = 0; band < 5; band++) {
            assertEquals(player.equalizer.getBandLevel(band), player.bandLevels[band]);
            assertEquals(player.bandLevels[band] - player.minBandLevel, ((App_Vertical_Seek_Bar1) player.findViewById(bars[band])).getProgress());
        }

        player.findViewById(R.id.lin_equalizer).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void screenshotShowsTheFrameAndSavesItAsJpeg() {
        App_Vid_Play_Class player = movies();
        player.findViewById(R.id.ivScreenShot).performClick();
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        ImageView frame = popup.findViewById(R.id.img_ss);
        // The popup's image holds a bitmap 240 px wide, taken from the playing video.
        assertEquals(240, ((android.graphics.drawable.BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
        // Saving closes the popup, writes one non-empty .jpeg into the folder under external
        // storage, and shows a toast with its path.
        popup.findViewById(R.id.txt_save).performClick();
        assertFalse(popup.isShowing());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "XX Video Player").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg") && saved[0].length() > 0);
        assertEquals("path :- " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // A second screenshot that is cancelled closes its popup without adding a file, so the
        // folder still holds one.
        player.findViewById(R.id.ivScreenShot).performClick();
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.txt_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, saved[0].getParentFile().listFiles().length);
    }

    @Test
    public void autoRotateFollowsTheSensorOnlyWhenOn() {
        App_Vid_Play_Class player = portrait();
        // Reads the private orientationListener by reflection and feeds it angles directly, so no
        // sensor is needed.
        OrientationEventListener sensor = ReflectionHelpers.getField(player, "orientationListener");
        // At 270 degrees the request stays UNSPECIFIED; at 0 degrees it becomes sensor portrait.
        sensor.onOrientationChanged(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());
        sensor.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        // After fullscreen is pressed, 90 degrees gives sensor landscape, and a later 0 degrees
        // does not turn it back to portrait.
        player.findViewById(R.id.fullscreeen_layout).performClick();
        sensor.onOrientationChanged(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        sensor.onOrientationChanged(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());

        // Saving AUTO_ROTATED1 as "1" turns auto-rotate off, so a player opened afterwards creates
        // no orientation listener.
        PreferenceHelper.saveSettings(app, "AUTO_ROTATED1", "1");
        assertNull(ReflectionHelpers.getField(portrait(), "orientationListener"));
    }
}
