/*
 * Checks App_Resize_SV and the two vertical seek bars. The first test plays Beach from Movies and
 * calls setVideoLayout for each mode, reading the size written into the player's static
 * mRootParam1. It then steps mediaPlayer1 with forward(). The second test lays bars out at a fixed
 * height and feeds them touches whose y becomes progress, counted up from the bottom.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.view.MotionEvent;

import com.dorretix.fullhdvidplayer.ultrahd.views.App_Resize_SV;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ViewsTest extends AppTestBase {

    @Test
    public void setVideoLayoutSizesThePictureForEachMode() {
        // Beach plays first so that the surface, the player and their static fields exist before
        // the layout calls.
        play(folderIntent(videos("Movies"), 0));
        idleFor(10);
        App_Resize_SV surface = App_Vid_Play_Class.surfaceView;
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // Every expected size below is cast to int, so fractions are dropped, not rounded.
        float ratio = 16 / 9f;

        // SCALE keeps the full width and derives the height: a 720-pixel width gives 720 / 1.777…
        // = 405.
        surface.setVideoLayout(App_Resize_SV.VIDEO_LAYOUT_SCALE, ratio);
        assertEquals(width, App_Vid_Play_Class.mRootParam1.width);
        assertEquals((int) (width / ratio), App_Vid_Play_Class.mRootParam1.height);
        surface.setVideoLayout(App_Resize_SV.VIDEO_LAYOUT_STRETCH, ratio);
        assertEquals(width, App_Vid_Play_Class.mRootParam1.width);
        assertEquals(height, App_Vid_Play_Class.mRootParam1.height);
        // ZOOM keeps the full height and widens by the ratio: a 1280-pixel height gives (int)
        // 2275.5… = 2275, wider than the screen.
        surface.setVideoLayout(App_Resize_SV.VIDEO_LAYOUT_ZOOM, ratio);
        assertEquals((int) (height * ratio), App_Vid_Play_Class.mRootParam1.width);
        assertEquals(height, App_Vid_Play_Class.mRootParam1.height);
        // Beach is 240x136, smaller than the screen: ORIGIN keeps its height.
        surface.setVideoLayout(App_Resize_SV.VIDEO_LAYOUT_ORIGIN, ratio);
        assertEquals((int) (136 * ratio), App_Vid_Play_Class.mRootParam1.width);
        assertEquals(136, App_Vid_Play_Class.mRootParam1.height);

        // forward() steps 2 s and stops at the end.
        App_Vid_Play_Class.mediaPlayer1.pause();
        // With the player paused, the position stays put between the seek and each forward(), so
        // 500 + 2000 gives exactly 2500.
        App_Vid_Play_Class.mediaPlayer1.seekTo(500);
        idle();
        surface.forward();
        idle();
        assertEquals(2500, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
        // A second step would land at 4500, past Beach's 3000 ms length, so the position stays at
        // 3000.
        surface.forward();
        idle();
        assertEquals(3000, App_Vid_Play_Class.mediaPlayer1.getCurrentPosition());
    }

    @Test
    public void verticalBarsMapATouchHeightToProgress() {
        App_Vertical_Seek_Bar bar = new App_Vertical_Seek_Bar(RuntimeEnvironment.getApplication());
        bar.setMax(100);
        bar.layout(0, 0, 20, 400);
        // On a 400-pixel bar, y = 100 lies 300 pixels above the bottom: 300 / 400 × 100 = 75.
        touch(bar, MotionEvent.ACTION_MOVE, 5, 100);
        assertEquals(75, bar.getProgress());
        // Below the bar the value is negative, stored as 0.
        touch(bar, MotionEvent.ACTION_MOVE, 5, 500);
        // y = 500 works out to (400 − 500) / 400 × 100 = −25.
        assertEquals(0, bar.getProgress());
        // A listener set the standard way hears the touch from start to stop.
        StringBuilder heard = new StringBuilder();
        bar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                heard.append(progress).append(' ');
            }

            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                heard.append("start ");
            }

            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                heard.append("stop");
            }
        });
        // At y = 300 the value is (400 − 300) / 400 × 100 = 25. The three events yield a start,
        // two progress calls and a stop.
        touch(bar, MotionEvent.ACTION_DOWN, 5, 300);
        touch(bar, MotionEvent.ACTION_MOVE, 5, 300);
        touch(bar, MotionEvent.ACTION_UP, 5, 300);
        assertEquals("start 25 25 stop", heard.toString());

        App_Vertical_Seek_Bar1 band = new App_Vertical_Seek_Bar1(RuntimeEnvironment.getApplication());
        band.setMax(3000);
        band.layout(0, 0, 20, 300);
        // y = 0 is the top of a 300-pixel band, so progress is the full max, 3000.
        touch(band, MotionEvent.ACTION_DOWN, 5, 0);
        assertEquals(3000, band.getProgress());
        band.setEnabled(false);
        // If the band were enabled, y = 150 would give 1500; disabled, it ignores the touch and
        // keeps 3000.
        touch(band, MotionEvent.ACTION_DOWN, 5, 150);
        assertEquals(3000, band.getProgress());
    }
}
