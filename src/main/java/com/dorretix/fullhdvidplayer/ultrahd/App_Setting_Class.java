/*
 * Shows a settings screen whose rows switch stored preferences, and reports back whether anything
 * changed. onCreate sets the layout and starts loading ads, then runs init, which finds the views
 * and sets the check boxes from stored strings, and then click_in, which attaches the listeners.
 * Each toggle reads the stored value, flips it between "1" and "0", updates its check box and
 * marks settingChanged. The resume row instead opens a single-choice dialog that stores the picked
 * index. onBackPressed hands settingChanged back to the caller.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.startapp.sdk.adsbase.StartAppAd;

import unnamed.DialogButton;
import unnamed.SelectionDialog;
import unnamed.PreferenceHelper;

public class App_Setting_Class extends ToolbarActivity {
    RelativeLayout lastPlayLayout, folderLayout;

    public static Button add;
    /**
     * Set to true by the toggles and by a choice in the resume dialog, and never reset to false.
     * onBackPressed returns it to the caller.
     */
    boolean settingChanged = false;

    RelativeLayout resumeLayout;
    CheckBox lastPlayedCheck;
    CheckBox autoRotateCheck;

    private NativeAdsManager adsManager;
    private NativeAdScrollView adScrollView;

    public void click_in() {

        lastPlayedCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settingChanged = true;

                // The stored value, not the check box, decides the new state: a stored "1" becomes
                // "0" and unchecks the box, and any other value becomes "1" and checks it. equals
                // is called on the returned string, so getSettings must return non-null here.
                if (PreferenceHelper.getSettings(App_Setting_Class.this.getApplicationContext(), "last_played").equals("1")) {

                    lastPlayedCheck.setChecked(false);
                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "last_played", "0");
                } else {
                    lastPlayedCheck.setChecked(true);
                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "last_played", "1");
                }
            }
        });


        // The whole row repeats the check box's toggle, so tapping the box or its row has the same
        // effect.
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settingChanged = true;

                if (PreferenceHelper.getSettings(App_Setting_Class.this.getApplicationContext(), "last_played").equals("1")) {

                    lastPlayedCheck.setChecked(false);
                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "last_played", "0");
                } else {
                    lastPlayedCheck.setChecked(true);
                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "last_played", "1");
                }
            }
        });

        autoRotateCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settingChanged = true;

                // This setting maps inversely to its box, matching init: a stored "1" is saved as
                // "0" and checks the box, and any other value is saved as "1" and unchecks it.
                if (PreferenceHelper.getSettings(App_Setting_Class.this.getApplicationContext(), "AUTO_ROTATED1").equals("1")) {

                    autoRotateCheck.setChecked(true);

                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "AUTO_ROTATED1", "0");
                } else {
                    autoRotateCheck.setChecked(false);
                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "AUTO_ROTATED1", "1");
                }
            }
        });


        // The folder row toggles the same AUTO_ROTATED1 value and the same check box as
        // autoRotateCheck.
        folderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settingChanged = true;

                if (PreferenceHelper.getSettings(App_Setting_Class.this.getApplicationContext(), "AUTO_ROTATED1").equals("1")) {

                    autoRotateCheck.setChecked(true);
                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "AUTO_ROTATED1", "0");
                } else {
                    autoRotateCheck.setChecked(false);
                    PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "AUTO_ROTATED1", "1");
                }

            }
        });


        resumeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SelectionDialog.Builder builder = new SelectionDialog.Builder(App_Setting_Class.this);

                builder.title("Resume");
                builder.items(R.array.resume);
                builder.onButton(new SelectionDialog.ButtonCallback() {

                    @Override
                    public void onClick(SelectionDialog dialog, DialogButton which) {

                        dialog.dismiss();
                    }
                });

                // The stored SHOW_RESUME1 string is parsed as the preselected index into
                // R.array.resume, so it must hold digits or parseInt throws while the dialog is
                // being built.
                builder.singleChoice(Integer.parseInt(PreferenceHelper.getSettings(App_Setting_Class.this.getApplicationContext(), "SHOW_RESUME1")), new SelectionDialog.SingleChoiceCallback() {

                    @Override
                    public boolean onSelection(SelectionDialog dialog, View view, int which, CharSequence text) {
                        // Stores the chosen index as text, so picking the third item saves "2".
                        // Returning true accepts the selection.
                        PreferenceHelper.saveSettings(App_Setting_Class.this.getApplicationContext(), "SHOW_RESUME1", which + "");
                        settingChanged = true;

                        return true;
                    }
                });

                builder.show();

            }
        });
    }


    public void init() {

        // Colouring the status bar needs API 21, so on older levels the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimaryDark));
        }
        lastPlayLayout = (RelativeLayout) findViewById(R.id.last_play);
        folderLayout = (RelativeLayout) findViewById(R.id.folder_layout);
        lastPlayedCheck = (CheckBox) findViewById(R.id.last_check);
        autoRotateCheck = (CheckBox) findViewById(R.id.check_folders);
        resumeLayout = ((RelativeLayout) findViewById(R.id.resume_layout));

        // Any stored value other than "0" checks the last-played box.
        if (PreferenceHelper.getSettings(App_Setting_Class.this.getApplicationContext(), "last_played").equals("0")) {
            lastPlayedCheck.setChecked(false);

        } else {

            lastPlayedCheck.setChecked(true);
        }


        // A stored "0" means the folder option is checked
        if (PreferenceHelper.getSettings(App_Setting_Class.this.getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            autoRotateCheck.setChecked(true);

        } else {

            autoRotateCheck.setChecked(false);
        }

    }

    @Override
    public void onBackPressed() {
        Log.d("TAG", "onBackPressed: " + settingChanged);
        Intent refreshIntent = new Intent();
        // The extra "a" carries the change flag. It is set before super.onBackPressed finishes the
        // activity with this result.
        refreshIntent.putExtra("a", settingChanged);

        setResult(RESULT_OK, refreshIntent);

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_setting);
        StartAppAd.showAd(this);
        // Asks for up to five native ads. When they load, a scroll view of HEIGHT_300 ad views is
        // added to hscrollContainer. Load errors are ignored, so the container then stays empty.
        adsManager = new NativeAdsManager(this, AdConfig.FB_Native_PUB_ID, 5);

        adsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                adScrollView = new NativeAdScrollView(App_Setting_Class.this, adsManager, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.hscrollContainer);
                nativeAdContainer.addView(adScrollView);
            }

            @Override
            public void onAdError(AdError error) {
            }
        });
        adsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);

        // init must run before click_in, because the listeners are attached to the views that init
        // looks up.
        setToolbarData1(R.string.tital_settings, true);
        init();
        click_in();

    }


}
