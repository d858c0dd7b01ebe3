/*
 * Checks the settings screen App_Setting_Class. Its two checkboxes and the rows that hold them
 * store "0" or "1" through PreferenceHelper, the resume row picks a value from a single-choice
 * dialog, and Back or the toolbar arrow finish the screen with RESULT_OK. Each test builds the
 * activity fresh with Robolectric and reads stored values back through setting(). The last test
 * also opens the main screen to compare its toolbar.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /**
     * Reads the stored string for key from the application context's settings.
     */
    private String setting(String key) {
        return PreferenceHelper.getSettings(app, key);
    }

    @Test
    public void checkboxesAndRowsToggleTheirSettings() {
        App_Setting_Class settings = Robolectric.buildActivity(App_Setting_Class.class).setup().get();
        CheckBox lastPlayed = settings.findViewById(R.id.last_check);
        CheckBox autoRotate = settings.findViewById(R.id.check_folders);
        // Nothing saved yet: every setting reads "0", which shows auto-rotate on.
        assertFalse(lastPlayed.isChecked());
        assertTrue(autoRotate.isChecked());

        // Clicking the box stores "1", and clicking its row flips it back and unticks the box, so
        // the box and the row share one toggle.
        lastPlayed.performClick();
        assertEquals("1", setting("last_played"));
        assertTrue(lastPlayed.isChecked());
        settings.findViewById(R.id.last_play).performClick();
        assertEquals("0", setting("last_played"));
        assertFalse(lastPlayed.isChecked());

        // Auto-rotate is stored inverted: "0" is on.
        autoRotate.performClick();
        assertEquals("1", setting("AUTO_ROTATED1"));
        assertFalse(autoRotate.isChecked());
        settings.findViewById(R.id.folder_layout).performClick();
        assertEquals("0", setting("AUTO_ROTATED1"));
        assertTrue(autoRotate.isChecked());

        // Values saved before the screen opens decide the first state of the boxes: last_played
        // "1" ticks its box, while AUTO_ROTATED1 "1" unticks its box.
        PreferenceHelper.saveSettings(app, "last_played", "1");
        PreferenceHelper.saveSettings(app, "AUTO_ROTATED1", "1");
        App_Setting_Class reopened = Robolectric.buildActivity(App_Setting_Class.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.last_check)).isChecked());
        assertFalse(((CheckBox) reopened.findViewById(R.id.check_folders)).isChecked());
    }

    @Test
    public void resumeRowChoosesFromTheListAndBackReturnsOk() {
        App_Setting_Class settings = Robolectric.buildActivity(App_Setting_Class.class).setup().get();
        // The dialog has one entry for each item in R.array.resume; with nothing saved, entry 0 is
        // checked.
        settings.findViewById(R.id.resume_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        assertEquals(settings.getResources().getStringArray(R.array.resume).length, choices.getCount());
        assertEquals(0, choices.getCheckedItemPosition());
        // Picking entry 1 stores "1" at once, before the OK button is pressed.
        choices.performItemClick(null, 1, 1);
        assertEquals("1", setting("SHOW_RESUME1"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        settings.findViewById(R.id.resume_layout).performClick();
        // Reopening the dialog checks the entry that was saved.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());

        // Back sets RESULT_OK with a result intent that carries extra "a", then finishes the
        // screen.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        Intent result = shadowOf(settings).getResultIntent();
        assertTrue(result.hasExtra("a"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void toolbarShowsTheTitleAndABackArrowOnlyWhereDismissable() {
        App_Setting_Class settings = Robolectric.buildActivity(App_Setting_Class.class).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.tv_tital)).getText().toString());
        // The action bar shows the up arrow but not its own title; the title is shown in tv_tital
        // instead.
        int options = settings.getSupportActionBar().getDisplayOptions();
        assertTrue((options & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, options & ActionBar.DISPLAY_SHOW_TITLE);
        // The arrow dismisses the screen as Back does.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());

        App_Main_Class main = mainScreen();
        assertEquals("Video folders", ((TextView) main.findViewById(R.id.tv_tital)).getText().toString());
        // The main screen shows its own title but no up arrow.
        assertEquals(0, main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
