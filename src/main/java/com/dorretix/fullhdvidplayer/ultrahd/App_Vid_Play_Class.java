/*
 * Plays a list of local videos, a stream address or a single file opened from another app, with
 * gesture controls, an equalizer, screenshots and ads around playback. onCreate calls init
 * directly for an ACTION_VIEW intent, or first builds the playlist in intentData from intent
 * extras; init binds views, creates the shared MediaPlayer and Equalizer, starts a once-a-second
 * progress tick and wires the listeners through click(). Loading begins only when surfaceCreated
 * fires: playfunction or playFromURL set the data source and prepare, and onPrepared starts
 * playback, while onCompletion, the next and previous buttons and cannotplay move currentIndex
 * through data. Most views and the player live in static fields read by the static control
 * helpers, and the player is released and nulled in onBackPressed and onDestroy. Positions are
 * stored per playlist index through PreferenceHelper and read back to offer resuming.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.gson.reflect.TypeToken;
import com.dorretix.fullhdvidplayer.ultrahd.views.App_Resize_SV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.ConnectionDetector;
import unnamed.PlaybackHelper;
import unnamed.PreferenceHelper;
import unnamed.TimeUtils;
import unnamed.VideoGroupStore;
import unnamed.VideoItem;

/**
 * The activity is its own listener for player events, surface lifecycle, equalizer bar changes and
 * Runnable, so one instance receives all of them. run() is empty, so each new Thread(this).start()
 * in the playback paths starts a thread that runs that empty body and ends at once; progress
 * refresh comes from the scheduler set up in init instead.
 */
public class App_Vid_Play_Class extends AppCompatActivity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag used by onError and by the catch blocks that report failed loads.
     */
    public static final String LOGTAG = "CUSTOM_VIDEO_PLAYER";
    /**
     * Set to this instance in init; the brightness helpers take their Window from it and
     * saveScreenshot shows its Toast with it.
     */
    public static Activity playerActivity;


    /**
     * The resizable video surface. It is static so the static helpers can reach it, and it is
     * looked up again in onResume, which also re-registers the surface callback.
     */
    public static App_Resize_SV surfaceView;
    /**
     * Holds the layout params whose width and height the zoom, fullscreen and pinch code write. It
     * is assigned only in playfunction, so those writes depend on a playlist item having gone
     * through that method first.
     */
    public static FrameLayout.LayoutParams mRootParam1;
    /**
     * Brightness icon, shown only while a vertical drag on the left half of the screen is changing
     * brightness.
     */
    public static ImageView bright_image;
    /**
     * Brightness bar; its progress is set to the raw system brightness value that
     * getCurrentBrightness and setScreenBrightness read back after each step.
     */
    public static SeekBar seekBar;

    /**
     * Volume icon, switched between the off and on images depending on whether the new stream
     * volume is 0.
     */
    public static ImageView vol_image;
    /**
     * Volume bar; its progress is the music stream volume in the stream's own steps, from 0 to
     * getStreamMaxVolume.
     */
    public static SeekBar seekbar_vol;
    /**
     * Overlay shown during a horizontal seek drag and hidden again on ACTION_UP.
     */
    public static RelativeLayout forwardLayout;
    /**
     * Shows the seek target time computed by forward or backward, formatted by getDuration.
     */
    public static TextView forward_text;

    /**
     * Equalizer panel, toggled by its button and closed by any confirmed single tap.
     */
    public static LinearLayout layout_equilizer;
    /**
     * Container for the native ad. updateStartImage hides it while the player is playing and shows
     * it whenever playback is paused or stopped.
     */
    public static FrameLayout native_ads;

    /**
     * Play/pause button; updateStartImage chooses its image from the player's isPlaying state.
     */
    public static ImageView ivStart;

    /**
     * Lock and unlock icons. Both click handlers flip the same isLockEnable1 flag, so either one
     * toggles the lock.
     */
    public static ImageView ivlock_view, ivunlock_view;
    /**
     * Overlay made visible while the screen is locked and hidden when it is unlocked.
     */
    public static RelativeLayout rel_transpernt_view;
    /**
     * The five equalizer band bars, mapped to bands 0 to 4 by their view IDs in onProgressChanged.
     */
    static App_Vertical_Seek_Bar1 equalizerBand1, equalizerBand2, equalizerBand3, equalizerBand4, equalizerBand5;

    /**
     * Holder the player draws into. It is taken from surfaceView in init and onResume and replaced
     * by the holder passed to surfaceCreated, and the re-prepare paths in the dialogs hand it back
     * to setDisplay.
     */
    SurfaceHolder surfaceHolder;
    /**
     * Screen lock flag, reset to false in onCreate. While true, confirmed single taps do not
     * toggle the controls and onResume does not enable the orientation listener.
     */
    public static boolean isLockEnable1;
    private AudioManager audioManager;
    /**
     * Pinch detector. Both the main layout's touch listener and onTouchEvent feed it every event
     * before their own drag handling.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * Tap detector, fed the same events; it is used only to catch confirmed single taps.
     */
    GestureDetector gestureDetector;
    /**
     * Display size in pixels, measured once in init. The brightness/volume split uses screenWidth
     * / 2 and the volume step divides by screenHeight, so both keep the start-up values after a
     * rotation.
     */
    float screenHeight, screenWidth;
    /**
     * Hides the controls when it runs. It is created by startDismissControlViewTimer and always
     * scheduled on mHandler after removing any pending copy, so at most one hide is pending.
     */
    public static Runnable mRunnable;
    /**
     * Last point a move was handled at; each handled ACTION_MOVE measures its delta from here.
     */
    private float lastX, lastY;
    /**
     * Where the finger went down, compared on ACTION_UP with the lift point to decide whether the
     * touch moved more than touchSlop.
     */
    private int touchDownX, touchDownY;
    /**
     * Threshold in pixels that a drag must pass on an axis before it counts. Nothing in this class
     * assigns it, so it keeps Java's default of 0.
     */
    private int touchSlop;
    /**
     * Starts at 0.0 and is updated only in onScale; see the trace there for the percentage it ends
     * up showing.
     */
    double zoomLevel;

    /**
     * Button that grabs the current frame and offers to save it.
     */
    ImageView ivScreenShot;
    /**
     * Frame most recently taken by the screenshot button; it stays held until the next capture
     * replaces it.
     */
    private Bitmap Screenshot;
    /**
     * Full path of the last saved screenshot, shown to the user in a Toast.
     */
    private String savedPath;
    /**
     * The single player, shared as a static field. init creates it, onPrepared stores the prepared
     * player back into it, and onBackPressed and onDestroy release it and set it to null, so each
     * use outside those paths has to allow for null.
     */
    public static MediaPlayer mediaPlayer1;
    /**
     * currentTime and totalTime belong to the main seek bar; the secondary pair is updated
     * alongside skProgress1 with the same values.
     */
    TextView currentTime, totalTime, currentTimeSecondary,
            totalTimeSecondary;

    TextView titleText;
    /**
     * Both seek bars use milliseconds: their max is set to the duration and their progress to the
     * current position. Only skProgress has a listener that seeks the player; skProgress1 is moved
     * by the drag seek.
     */
    public static SeekBar skProgress, skProgress1;
    /**
     * Equalizer bound to the player's audio session. onPrepared replaces it with a new instance
     * each time a source is prepared.
     */
    Equalizer equalizer;
    ImageView nextButton, previousButton;
    /**
     * Band level range in millibels from getBandLevelRange. A band bar's progress is level minus
     * minBandLevel, so a bar runs from 0 to maxBandLevel - minBandLevel.
     */
    short minBandLevel, maxBandLevel;

    /**
     * Top bar with the title and back button; it slides up and down with a 500 ms animation when
     * the controls toggle.
     */
    public static RelativeLayout llTitleContainer;
    /**
     * Cache of the five band levels, filled from the equalizer in init and after each preset
     * change.
     */
    int[] bandLevels;
    /**
     * Band bars indexed by band number, so the preset loop can move bar i to band i's level.
     */
    private SeekBar[] bandSeekBars = new SeekBar[5];
    TextView zoomText;
    /**
     * Preset picker; the selected position is passed as the preset number.
     */
    Spinner presetSpinner;

    /**
     * Labels for the spinner. Selection goes by position, not by text: position i calls
     * usePreset(i).
     */
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    ImageView backButton, fullscreenIcon;
    ImageView ratioIcon;
    /**
     * Log tag used by the playback and dialog code.
     */
    String tag = "video_view_activity";
    /**
     * Delay in milliseconds before the controls auto-hide after a seek bar, button or bottom bar
     * touch.
     */
    public int WaitingTime1 = 3000;
    /**
     * Bottom control bar with play/pause, seek bar and the other buttons.
     */
    public static LinearLayout llBottomControl;
    /**
     * Shared handler that runs the delayed mRunnable auto-hide.
     */
    public static Handler mHandler = new Handler();
    /**
     * Gesture mode flags. ACTION_UP sets them all true so the next drag can choose any mode; once
     * a drag picks one, the others are set false, so the drag keeps that mode until the finger
     * lifts.
     */
    boolean volumeMode, brightnessMode, seekMode, scaling;
    private ImageView rewind5Button, forward5Button;

    /**
     * Aspect mode for cycleZoom, stepping 0, 1, 2, 3 and back to 0.
     */
    int zoomMode = 0;
    /**
     * Tap targets around the bottom-bar buttons; the click handlers are set on these layouts
     * rather than on the icons.
     */
    LinearLayout fullscreenLayout, previousLayout, nextLayout, scaleLayout, equalizerToggle;

    FrameLayout mainLayout;
    /**
     * Single-thread scheduler that requests a progress refresh each second; onDestroy shuts it
     * down.
     */
    ScheduledExecutorService scheduler;
    private NativeAd nativeAd;
    /**
     * The current playlist; currentIndex indexes it. intentData replaces it with the list for the
     * launch type.
     */
    public ArrayList<VideoItem> data = new ArrayList<>();
    ConnectionDetector internetChecker;
    /**
     * Group index kept as a string. For the lastplay type it selects the list in
     * VideoGroupStore.groups, and onPause saves it for later.
     */
    String group = "0";
    /**
     * Interstitial shown on leaving when it has loaded. Its dismiss callback finishes the activity
     * and requests the next ad.
     */
    private InterstitialAd interstitialAd;
    /**
     * Sensor listener that maps rotation to orientation codes; created once in onResume and
     * disabled in onPause.
     */
    private OrientationEventListener orientationListener;
    /**
     * Last orientation code from the sensor listener, 1 to 4, or -1 before the first reading.
     */
    private int orientation = -1;
    private boolean isTapGesture = true;
    /**
     * isSingleItem makes next, previous and completion finish the activity; onCreate sets it
     * false. isFullscreen chooses between the portrait and landscape branches of the fullscreen
     * toggle and applyOrientation.
     */
    boolean isSingleItem = false, isFullscreen = false;
    /**
     * Shown for the URL type while the stream loads and hidden in onPrepared.
     */
    ProgressBar loadingBar;
    /**
     * Index of the playing item in data. It is moved before the bounds check, so after stepping
     * past either end it can hold -1 or data.size(); onPause and the dialogs cope with those
     * values.
     */
    int currentIndex = 0;
    /**
     * Retriever created for each screenshot and released right after the frame is taken.
     */
    private MediaMetadataRetriever retriever;
    /**
     * List filled for the file_selected, group_file_selected and file types and then assigned to
     * data.
     */
    ArrayList<VideoItem> playlistItems = new ArrayList<>();

    /**
     * Colon-separated list of item indices from the "list" extra.
     */
    String listArg;
    /**
     * Index of a group in VideoGroupStore.groups, read from the "pos" extra as a string.
     */
    private String positionArg;
    /**
     * Launch type from the extras. It selects how intentData fills data, and later whether
     * surfaceCreated and onPrepared treat the item as a URL.
     */
    String type = null;
    /**
     * Loop counter used while copying the "data" extra for the file type.
     */
    private int fileIndex;

    // handler for updating playback progress
    Handler progressHandler = new Handler() {
        // The Handler is built in a field initializer with the no-argument constructor, so it uses
        // the looper of the thread that constructs the activity. updateProgress therefore touches
        // the views there and not on the scheduler thread that sends the message.
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    /**
     * Builds a PlaylistTypeToken and a PlaybackHelper and keeps neither; the getType result is
     * dropped too.
     */
    public App_Vid_Play_Class() {
        new PlaylistTypeToken().getType();
        new PlaybackHelper();
    }


    /**
     * The auto-hide runs the same toggle as a tap. If the controls are already hidden when it
     * fires, it shows them and schedules another hide 3000 ms later.
     */
    public static void dismissControlView() {
        onClickToggleClear();
    }

    /**
     * Only creates the runnable; nothing is scheduled here. The callers post it with
     * mHandler.postDelayed after removing any earlier copy.
     */
    public static void startDismissControlViewTimer() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                dismissControlView();
            }
        };
    }

    /**
     * Hides the controls only when both bars are visible; in any other state it shows both and
     * schedules a hide after 3000 ms. Showing always refreshes the play/pause icon first, so the
     * image matches the player.
     */
    @SuppressLint("WrongConstant")
    public static void onClickToggleClear() {
        if (llBottomControl.getVisibility() == View.VISIBLE && llTitleContainer.getVisibility() == View.VISIBLE) {
            updateStartImage();
            llBottomControl.setVisibility(View.GONE);
            // Slides the title bar up by its own height. setFillAfter keeps the end position after
            // the animation, and the bar is then marked INVISIBLE.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -llTitleContainer.getHeight());

            animation.setDuration(500);
            animation.setFillAfter(true);
            llTitleContainer.startAnimation(animation);
            llTitleContainer.setVisibility(View.INVISIBLE);
        } else {


            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);

            llBottomControl.setVisibility(View.VISIBLE);
            // Reverse slide, from one bar height above back into place.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -llTitleContainer.getHeight(), 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            llTitleContainer.startAnimation(animation);
            llTitleContainer.setVisibility(View.VISIBLE);
            // Removing the pending hide before posting keeps a single hide scheduled, counting
            // 3000 ms from this toggle.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    /**
     * Refreshes the play/pause image and ad visibility from the player. It returns early when the
     * player is null, which is the case after onBackPressed or onDestroy released it, and the
     * progress tick calls it once a second while playing.
     */
    @SuppressLint("WrongConstant")
    public static void updateStartImage() {
        if (mediaPlayer1 == null)
            return;
        if (mediaPlayer1.isPlaying()) {
            native_ads.setVisibility(View.GONE);
            ivStart.setImageResource(R.drawable.pic_pause);
        } else {
            native_ads.setVisibility(View.VISIBLE);
            ivStart.setImageResource(R.drawable.pic_play);
        }
    }

    /**
     * Turns a content or file URI into a filesystem path. On API 19+ with a document URI it
     * handles three providers: external storage on the primary volume, downloads by numeric id,
     * and media by table and id. Otherwise, content URIs read the _data column and file URIs
     * return their path. Anything else, including a secondary storage volume, returns null, which
     * playFromURL turns into a failed load.
     */
    public static String getPath(final Context context, final Uri uri) {
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        Uri contentUri = null;
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // A document id such as primary:Movies/a.mp4 splits into primary and Movies/a.mp4,
                // giving the external storage root plus /Movies/a.mp4.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // The id is parsed as a long and appended to the public downloads URI;
                // Long.valueOf throws NumberFormatException when the id is not numeric.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId)), null, null);
            } else if (isMediaDocument(uri)) {
                // A media document id such as video:42 gives the table from the part before the
                // colon and the row id 42 for the _id=? selection. A type other than image, video
                // or audio leaves contentUri null when it is passed to getDataColumn.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                String mediaType = split[0];
                if ("image".equals(mediaType)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(mediaType)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(mediaType)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else {
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return getDataColumn(context, uri, null, null);
            }
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }
        }
        return null;
    }


    /**
     * Queries only the _data column and returns it from the first row, or null when the query
     * gives no cursor or no rows. The finally block closes the cursor on every return path.
     * getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks that column.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = new String[]{"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches the authority of the external storage documents provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * Matches the authority of the downloads documents provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Matches the authority of the media documents provider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Same rule as onVideoSizeChanged. A portrait frame, width below height, leaves the
     * orientation alone. Landscape and square frames, such as 1920x1080 or 720x720, switch to
     * fullscreen and force landscape.
     */
    @SuppressLint("WrongConstant")
    public void ChangeScreenOrientation(int width, int height) {
        Log.e("TAG", "ChangeScreenOrientation: " + width + " >>> " + height);
        if (width < height) {
            return;
        }
        isFullscreen = true;
        fullscreenIcon.setImageResource(R.drawable.pic_full_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Applies the lock state to the screen. Locked shows the unlock icon and the touch-blocking
     * overlay and slides the title bar away. Unlocked hides both and slides the title back in.
     * Both branches cancel the pending auto-hide without scheduling a new one, so the controls
     * stay as set until the next toggle.
     */
    @SuppressLint("WrongConstant")
    private void applyLockState(boolean isLockEnabled) {
        if (isLockEnabled) {
            ivunlock_view.setVisibility(View.VISIBLE);
            rel_transpernt_view.setVisibility(View.VISIBLE);
            updateStartImage();
            llBottomControl.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -llTitleContainer.getHeight());

            animation.setDuration(500);
            animation.setFillAfter(true);
            llTitleContainer.startAnimation(animation);
            llTitleContainer.setVisibility(View.INVISIBLE);
            mHandler.removeCallbacks(mRunnable);
        } else {
            rel_transpernt_view.setVisibility(View.GONE);
            ivunlock_view.setVisibility(View.GONE);
            updateStartImage();
            ivStart.setVisibility(View.VISIBLE);

            llBottomControl.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -llTitleContainer.getHeight(), 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            llTitleContainer.startAnimation(animation);
            llTitleContainer.setVisibility(View.VISIBLE);
            mHandler.removeCallbacks(mRunnable);
        }
    }

    /**
     * Attaches every click, seek and touch listener. init calls it last, after all views are found
     * and the player exists.
     */
    public void click() {
        ivlock_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared lock flag and applies it. The unlock icon's handler below does
                // the same, so either icon toggles.
                if (isLockEnable1) {
                    isLockEnable1 = false;
                } else {
                    isLockEnable1 = true;
                }
                applyLockState(isLockEnable1);
            }
        });

        ivunlock_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLockEnable1) {
                    isLockEnable1 = false;
                } else {
                    isLockEnable1 = true;
                }
                applyLockState(isLockEnable1);
            }
        });
        // Seek bar listener. A user drag restarts the auto-hide timer and seeks to the bar's
        // value. saveProgress runs on every change, including the programmatic setProgress from
        // each once-a-second tick, so the stored position for the current index stays within about
        // a second while playing.
        skProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (App_Vid_Play_Class.mediaPlayer1 != null) {
                        if (fromUser) {
                            mHandler.removeCallbacks(mRunnable);
                            mHandler.postDelayed(mRunnable, WaitingTime1);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int duration = mediaPlayer1.getDuration();
                            int currentPosition = mediaPlayer1.getCurrentPosition();
                            Log.e("musictimeghsufeghh", duration + "  " + currentPosition + "");

                            // The bar's max is the duration in milliseconds, so its progress is
                            // already a position in milliseconds for seekTo.
                            mediaPlayer1.seekTo(progress);
                            // The label uses the position sampled before seekTo, so it shows the
                            // old time until the next tick updates it.
                            currentTime.setText(TimeUtils.stringForTime(currentPosition));
                        }
                        saveProgress(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);
            }
        });
        ivScreenShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position in milliseconds. getFrameAtTime takes microseconds, so 12,345 ms
                // becomes 12,345,000 µs.
                int currentPosition = mediaPlayer1.getCurrentPosition();
                retriever = new MediaMetadataRetriever();
                // The source has to match what is playing: the path resolved from the ACTION_VIEW
                // URI, or the current playlist item's path.
                retriever.setDataSource(Intent.ACTION_VIEW.equals(getIntent().getAction())
                        ? getPath(getApplicationContext(), getIntent().getData()) : data.get(currentIndex).path);
                // frame time is in microseconds
                Screenshot = retriever.getFrameAtTime(currentPosition * 1000L);
                // release() is declared to throw IOException, so it needs the try.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Not cancelable, so only Cancel or Save closes it, and Save writes the captured
                // frame before dismissing.
                final Dialog dialog = new Dialog(App_Vid_Play_Class.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.ui_camera_popup);

                ImageView imageView = (ImageView) dialog.findViewById(R.id.img_ss);
                imageView.setImageBitmap(Screenshot);
                TextView tvCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                TextView tvSave = (TextView) dialog.findViewById(R.id.txt_save);
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        saveScreenshot(Screenshot);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // Toggles fullscreen. Leaving it requests sensor portrait and sets the surface to the
        // video's native pixel size. Entering it fits the video to the current display while
        // keeping aspect, then requests sensor landscape; the display size is measured before the
        // rotation takes effect.
        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);
                if (isFullscreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    isFullscreen = false;
                    fullscreenIcon.setImageResource(R.drawable.pic_portrait);
                    try {
                        int videoWidth = mediaPlayer1.getVideoWidth();
                        int videoHeight = mediaPlayer1.getVideoHeight();

                        mRootParam1.width = videoWidth;
                        mRootParam1.height = videoHeight;
                        surfaceView.setFixedVideoSize(videoWidth, videoHeight);
                        surfaceView.invalidate();
                    } catch (Exception e) {
                    }
                } else {
                    int videoWidth = mediaPlayer1.getVideoWidth();
                    int videoHeight = mediaPlayer1.getVideoHeight();

                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    // Example: a 1920x1080 video has a ratio of about 1.78; on a 1080x2340
                    // portrait display, whose ratio is about 0.46, the video is wider, so the size
                    // becomes 1080 wide and (int)(1080 / 1.78) = 607 high.
                    float destinationRatio = (float) videoWidth / videoHeight;

                    DisplayMetrics displayMetrics = new DisplayMetrics();

                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int displayWidth = displayMetrics.widthPixels;
                    int displayHeight = displayMetrics.heightPixels;
                    if (destinationRatio > (float) displayWidth / displayHeight) {
                        mRootParam1.width = displayWidth;
                        mRootParam1.height = (int) (displayWidth / destinationRatio);
                    } else {
                        try {
                            mRootParam1.width = (int) (displayHeight * destinationRatio);
                            mRootParam1.height = displayHeight;
                        } catch (Exception e) {
                        }
                    }
                    // For a file opened from another app, the surface gets a fixed 1024x1024 size
                    // instead of the fitted size computed above.
                    if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                        surfaceView.setFixedVideoSize(1024, 1024);
                        surfaceView.invalidate();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        isFullscreen = true;
                        fullscreenIcon.setImageResource(R.drawable.pic_full_screen);
                    } else {
                        surfaceView.setFixedVideoSize(mRootParam1.width, mRootParam1.height);
                        surfaceView.invalidate();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        isFullscreen = true;
                        fullscreenIcon.setImageResource(R.drawable.pic_full_screen);
                    }
                }
            }
        });
        // Shows the interstitial if it is ready; its dismiss callback then finishes the activity.
        // onBackPressed is skipped on that path, so the player is released in onDestroy instead.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    onBackPressed();
                }

            }
        });
        // Moves to the next playlist item. currentIndex is increased before the check, so at the
        // last item it becomes data.size() and the activity leaves through the ad or
        // onBackPressed. VideoGroupStore.searchable1 also forces leaving. Any failure while
        // loading goes to cannotplay, which offers the item after it.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, WaitingTime1);
                    if (isSingleItem) {
                        isSingleItem = false;
                        finish();
                        return;
                    }
                    updateStartImage();
                    currentIndex++;
                    if (data.size() <= currentIndex || VideoGroupStore.searchable1) {
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            onBackPressed();
                        }
                        return;
                    }
                    // reset returns the player to idle so a new source can be set; prepare is
                    // synchronous, so getDuration is valid for the seek bar max right after.
                    mediaPlayer1.reset();
                    mediaPlayer1.setDataSource(data.get(currentIndex).path);
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();
                    skProgress.setProgress(0);
                    skProgress.setMax(mediaPlayer1.getDuration());
                    skProgress1.setProgress(0);
                    skProgress1.setMax(mediaPlayer1.getDuration());
                    titleText.setText(data.get(currentIndex).title);
                    new Thread(App_Vid_Play_Class.this).start();
                } catch (Exception exception) {
                    cannotplay();
                }
            }
        });
        // Moves to the previous item. A drop below index 0, an empty list or the searchable1 flag
        // leaves through onBackPressed. On failure, a dialog titled with the failed item steps
        // back once more, whether OK is pressed or the dialog is cancelled.
        previousLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, WaitingTime1);
                    if (isSingleItem) {
                        isSingleItem = false;
                        finish();
                        return;
                    }
                    updateStartImage();

                    currentIndex--;
                    if (currentIndex < 0 || data.size() <= 0 || VideoGroupStore.searchable1) {
                        onBackPressed();
                        return;
                    }
                    mediaPlayer1.reset();
                    mediaPlayer1.setDataSource(data.get(currentIndex).path);
                    mediaPlayer1.prepare();
                    mediaPlayer1.start();
                    skProgress.setProgress(0);
                    skProgress.setMax(mediaPlayer1.getDuration());

                    skProgress1.setProgress(0);
                    skProgress1.setMax(mediaPlayer1.getDuration());

                    titleText.setText(data.get(currentIndex).title);
                    new Thread(App_Vid_Play_Class.this).start();
                } catch (Exception exception) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(App_Vid_Play_Class.this);
                    builder.setTitle(data.get(currentIndex).title);
                    builder.setMessage("This video can't play");
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {

                                // Steps back one more item and prepares it; when that index would
                                // be negative nothing is loaded, and the bars are reset from
                                // whatever source the player holds.
                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer1.reset();
                                    mediaPlayer1.setDataSource(data.get(currentIndex).path);

                                    Log.d(tag, "intentData: " + currentIndex + "     "
                                            + data.get(currentIndex).path);
                                    mediaPlayer1.setDisplay(surfaceHolder);
                                    mediaPlayer1.prepare();
                                    titleText.setText(data.get(currentIndex).title);

                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            skProgress1.setProgress(0);
                            skProgress.setMax(mediaPlayer1.getDuration());
                            skProgress1.setMax(mediaPlayer1.getDuration());
                            new Thread(App_Vid_Play_Class.this).start();
                            updateStartImage();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.e("dialogcancle", "dialogcancle");
                            try {

                                currentIndex--;
                                if (currentIndex >= 0) {
                                    mediaPlayer1.reset();
                                    mediaPlayer1.setDataSource(data.get(currentIndex).path);

                                    Log.d(tag, "intentData: " + currentIndex + "     "
                                            + data.get(currentIndex).path);
                                    mediaPlayer1.setDisplay(surfaceHolder);
                                    mediaPlayer1.prepare();
                                    titleText.setText(data.get(currentIndex).title);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            surfaceView.requestFocus();
                            skProgress.setProgress(0);
                            skProgress1.setProgress(0);
                            skProgress.setMax(mediaPlayer1.getDuration());
                            skProgress1.setMax(mediaPlayer1.getDuration());
                            new Thread(App_Vid_Play_Class.this).start();
                            updateStartImage();
                        }
                    });
                    builder.show();
                }
            }
        });
        // Toggles play and pause, restarts the auto-hide timer and refreshes the icon and ad
        // visibility to match.
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);
                if (mediaPlayer1.isPlaying()) {
                    mediaPlayer1.pause();

                }
                else {
                    mediaPlayer1.start();
                }
                updateStartImage();
            }
        });

        // Advances the aspect mode; cycleZoom only moves zoomMode on when the resize succeeds.
        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, WaitingTime1);
                Log.d(tag, "onClick: countdsds  " + zoomMode);
                cycleZoom();
            }
        });

        // Shows or hides the equalizer panel; a confirmed single tap anywhere also hides it.
        equalizerToggle.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (layout_equilizer.getVisibility() == View.VISIBLE) {
                    layout_equilizer.setVisibility(View.GONE);
                } else {
                    layout_equilizer.setVisibility(View.VISIBLE);
                }
            }
        });


        // Touches on the bar's own background only restart the auto-hide timer. Returning true
        // consumes them, so they do not start seek, brightness or volume drags on the layout
        // underneath.
        llBottomControl.setOnTouchListener((view, motionEvent) -> {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, WaitingTime1);
            return true;
        });

        // Main gesture handler. Both detectors see each event first. Then a drag picks its axis:
        // horizontal seeks, vertical on the left half changes brightness, and vertical elsewhere
        // changes volume. Returning true keeps the rest of the gesture coming to this listener.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                float x = event.getX();
                float y = event.getY();

                scaleDetector.onTouchEvent(event);

                // getAction() is not masked, so a second finger's pointer down and up codes match
                // none of the cases; pinches reach only the scale detector.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        lastY = y;
                        touchDownX = (int) x;
                        touchDownY = (int) y;
                        break;


                    // Finger lifted. The player volume muted by the seek drag is restored to full,
                    // every mode is rearmed and all gesture overlays are hidden.
                    case MotionEvent.ACTION_UP:
                        try {

                            mediaPlayer1.setVolume(1.0f, 1.0f);
                            brightnessMode = true;
                            volumeMode = true;
                            seekMode = true;
                            scaling = true;
                            zoomText.setVisibility(View.GONE);
                            bright_image.setVisibility(View.GONE);
                            seekBar.setVisibility(View.GONE);
                            vol_image.setVisibility(View.GONE);
                            seekbar_vol.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forward_text.setVisibility(View.GONE);

                            if (Math.abs(x - touchDownX) > touchSlop || Math.abs(y - touchDownY) > touchSlop) {
                                isTapGesture = false;
                            }
                            lastX = 0;
                            lastY = 0;
                            touchDownX = 0;

                            if (isTapGesture) {

                                isTapGesture = true;
                                break;
                            }
                            isTapGesture = true;
                            break;

                        } catch (Exception e) {
                            finish();
                            break;
                        }
                    // Both the try and the catch above end in break, so ACTION_UP never falls
                    // through into this case.
                    case MotionEvent.ACTION_MOVE:

                        // The delta is measured from the last handled point, not from the
                        // touch-down point, so each step moves by the distance since the previous
                        // applied step.
                        float deltaX = x - lastX;
                        float deltaY = y - lastY;
                        float xa = Math.abs(deltaX);
                        float ya = Math.abs(deltaY);
                        boolean isX = false;
                        boolean isY = false;
                        // Picks the dominant axis when both pass touchSlop; equal distances count
                        // as horizontal. For example, xa 30 and ya 10 give a horizontal step.
                        if (xa > touchSlop && ya > touchSlop) {
                            if (xa < ya) {
                                isY = true;
                            } else {
                                isX = true;
                            }
                        } else if (xa < touchSlop && ya > touchSlop) {
                            isY = true;
                        } else if (xa > touchSlop && ya < touchSlop) {
                            isX = true;
                        } else {
                            // Neither single-axis test passed. The move is consumed without
                            // updating lastX and lastY, so the distance keeps building until a
                            // later move passes the test.
                            return true;
                        }

                        // Horizontal steps seek only while seekMode is still true. A vertical mode
                        // set earlier in the same drag has cleared it, so a drag that turns
                        // sideways does nothing until ACTION_UP.
                        if (!isY) {
                            if (seekMode) {
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                bright_image.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                vol_image.setVisibility(View.GONE);
                                seekbar_vol.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.VISIBLE);
                                forward_text.setVisibility(View.VISIBLE);

                                brightnessMode = false;
                                volumeMode = false;
                                seekMode = true;
                                scaling = false;
                                // The player is muted while scrubbing; ACTION_UP sets it back to
                                // 1.0.
                                mediaPlayer1.setVolume(0.0f, 0.0f);
                                if (deltaX > 0) {
                                    forward(xa);
                                } else if (deltaX < 0) {
                                    backward(xa);
                                }

                            }

                        } else {
                            // Brightness needs both the left half of the screen and
                            // brightnessMode. On the right half, or once brightness is off for
                            // this drag, the volume branch runs if volumeMode is still set.
                            if (x < screenWidth / 2 && brightnessMode) {
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                bright_image.setVisibility(View.VISIBLE);
                                seekBar.setVisibility(View.VISIBLE);
                                vol_image.setVisibility(View.GONE);
                                seekbar_vol.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);

                                brightnessMode = true;
                                volumeMode = false;
                                seekMode = false;
                                scaling = false;
                                // From API 23, writing the system brightness needs the
                                // WRITE_SETTINGS grant. Without it, Settings.System.putInt throws,
                                // so the user is sent to grant it instead.
                                // One dialog a drag: brightnessMode stays false until ACTION_UP.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        showWriteSettingsDialog();
                                        brightnessMode = false;
                                    } else {
                                        // A positive deltaY means the finger moved down the
                                        // screen, which dims the screen; moving up brightens it.
                                        if (deltaY > 0) {
                                            brightnessDown(ya);
                                        } else if (deltaY < 0) {
                                            brightnessUp(ya);
                                        }
                                    }
                                } else {
                                    if (deltaY > 0) {
                                        brightnessDown(ya);
                                    } else if (deltaY < 0) {
                                        brightnessUp(ya);
                                    }
                                }
                            } else if (volumeMode) {
                                if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    llBottomControl.setVisibility(View.INVISIBLE);
                                    llTitleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                vol_image.setVisibility(View.VISIBLE);
                                seekbar_vol.setVisibility(View.VISIBLE);
                                bright_image.setVisibility(View.GONE);
                                seekBar.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forward_text.setVisibility(View.GONE);

                                brightnessMode = false;
                                volumeMode = true;
                                seekMode = false;
                                scaling = false;
                                // Finger moving down lowers the volume; moving up raises it.
                                if (deltaY > 0) {
                                    volumeDown(ya);

                                } else if (deltaY < 0) {
                                    volumeUp(ya);
                                }
                            }
                        }
                        // The last point advances only for moves that passed the axis test and
                        // were handled.
                        lastX = x;
                        lastY = y;
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Seeks ahead by 50 ms for each pixel of horizontal movement since the last step. For example,
     * a 12 px step gives (int)(100 * 12 / 2) = 600 ms, so 30,000 ms becomes 30,600 ms. The target
     * is not clamped here: the seek bar clamps its own progress to its max, while seekTo receives
     * the raw value.
     */
    public void forward(float delta) {
        if (this.mediaPlayer1 != null) {
            int currentPosition = this.mediaPlayer1.getCurrentPosition();
            int length = (int) ((100.0f * delta) / 2);
            int target = currentPosition + length;
            forward_text.setText(getDuration(target));
            Log.d("TAG", "forward: " + currentPosition + " +  " + length + " ==== " + target + " ------------- " + delta + " ---- " + mediaPlayer1.getDuration());

            App_Vid_Play_Class.skProgress1.setProgress(target);
            this.mediaPlayer1.seekTo(target);
        }
    }

    /**
     * Mirror of forward: a 12 px step moves back 600 ms. Near the start the target can fall below
     * 0; the bar clamps its progress at 0 and seekTo gets the negative value unchanged.
     */
    public void backward(float delta) {
        if (this.mediaPlayer1 != null) {
            int currentPosition = this.mediaPlayer1.getCurrentPosition();
            int length = (int) ((100.0f * delta) / 2);
            int target = currentPosition - length;
            forward_text.setText(getDuration(target));
            Log.d("TAG", "forward: " + currentPosition + " +  " + length + " ==== " + target + " ------------- " + delta);

            App_Vid_Play_Class.skProgress1.setProgress(target);
            this.mediaPlayer1.seekTo(target);
        }
    }

    /**
     * Formats milliseconds as m:ss with two-digit fields, adding an hour field only when there is
     * at least one hour. For example, 75,000 ms gives 01:15, and 3,723,000 ms is 3,723 s, giving
     * 1:02:03. Integer division drops any part below a second.
     */
    public static String getDuration(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Reads column 0 of the first row of the given URI as a document id, keeps the text after its
     * last colon as a video row id, then looks up that row's _data path in the external video
     * table. For example, video:42 looks up _id 42. Neither cursor is checked for rows before
     * reading.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String documentId = cursor.getString(0);
        String id = documentId.substring(documentId.lastIndexOf(":") + 1);
        cursor.close();
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", new String[]{id}, null);
        videoCursor.moveToFirst();
        String imagePath = videoCursor.getString(videoCursor.getColumnIndex("_data"));
        videoCursor.close();
        Log.e("Path", imagePath);
        return imagePath;
    }

    /**
     * Takes the part after the first colon of the document id as the video row id and returns its
     * _data path, or an empty string when no row matches.
     */
    public String getRealPathFromURIc(Uri uri) {
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        String[] column = {"_data"};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, column, "_id=?", new String[]{id}, null);
        int columnIndex = cursor.getColumnIndex(column[0]);
        String filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
        cursor.close();
        return filePath;
    }

    /**
     * Seek completion needs no handling; the next progress tick picks up the new position.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * Called when the player learns the frame size. Landscape or square frames switch to
     * fullscreen and force landscape. For example, 1920x1080 does and 720x1280 leaves the current
     * orientation.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        if (width < height) {
            return;
        }
        isFullscreen = true;
        fullscreenIcon.setImageResource(R.drawable.pic_full_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Size and format changes of the surface need no handling here.
     */
    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * Not cancelable. OK opens the system write-settings screen for this package, and the
     * brightness gesture checks the grant again on its next drag.
     */
    private void showWriteSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(App_Vid_Play_Class.this);
        dialog.setTitle("Important!");
        dialog.setCancelable(false);
        dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        dialog.setPositiveButton("OK", (dialogInterface, i) -> {
            // The package URI opens the settings page for this app; setData sets the same URI the
            // constructor already set.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        });
        dialog.show();
    }

    /**
     * Binds the views, creates the player with this activity as every listener, sets up the
     * equalizer and presets, starts the progress scheduler and attaches listeners through click().
     * It must run after setContentView. For playlists it runs from intentData once data is filled,
     * because surfaceCreated, which the callback registered here triggers, reads data and type.
     */
    @SuppressLint("WrongConstant")
    public void init() {
        playerActivity = App_Vid_Play_Class.this;
        surfaceView = (App_Resize_SV) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // setType is deprecated and ignored on API 11 and later, where the surface type is set
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        //init
        forwardLayout = findViewById(R.id.forward);
        forward_text = findViewById(R.id.forward_text);
        ivScreenShot = findViewById(R.id.ivScreenShot);
        forward_text.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        ivStart = findViewById(R.id.start);
        native_ads = findViewById(R.id.native_ad_container);

        fullscreenIcon = findViewById(R.id.fullscreen);
        skProgress = (SeekBar) findViewById(R.id.progress);
        skProgress1 = (SeekBar) findViewById(R.id.progress1);
        currentTime = findViewById(R.id.current);
        totalTime = findViewById(R.id.total);
        currentTimeSecondary = findViewById(R.id.current1);
        totalTimeSecondary = findViewById(R.id.total1);

        llBottomControl = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);

        llTitleContainer = findViewById(R.id.title_container);
        ivlock_view = findViewById(R.id.lock_view);
        ivunlock_view = findViewById(R.id.ivunlock_view);
        rel_transpernt_view = findViewById(R.id.rel_transpernt_view);
        previousButton = (ImageView) findViewById(R.id.btn_pre);
        nextButton = (ImageView) findViewById(R.id.btnNext);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ZoomScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new TapGestureListener());

        // Screen size at start-up; see the screenWidth and screenHeight field notes for where
        // these values are used.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);

        rewind5Button = findViewById(R.id.btn_back1);
        // Rewinds 5 s, stopping at 0: 3,200 ms goes to 0 and 12,000 ms goes to 7,000 ms. The label
        // reads the position right after seekTo, which may not yet show the new time.
        rewind5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer1.getCurrentPosition() <= 5000) {
                    mediaPlayer1.seekTo(0);
                } else {
                    mediaPlayer1.seekTo(mediaPlayer1.getCurrentPosition() - 5000);
                }
                currentTime.setText(TimeUtils.stringForTime(mediaPlayer1.getCurrentPosition()));
            }
        });
        forward5Button = findViewById(R.id.btn_for1);
        // Skips ahead 5 s, stopping at the end. With a 60,000 ms duration, 57,000 ms goes to
        // 60,000 and 20,000 goes to 25,000.
        forward5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mediaPlayer1.getCurrentPosition() >= mediaPlayer1.getDuration() - 5000) {
                    mediaPlayer1.seekTo(mediaPlayer1.getDuration());
                } else {
                    mediaPlayer1.seekTo(mediaPlayer1.getCurrentPosition() + 5000);
                }
                currentTime.setText(TimeUtils.stringForTime(mediaPlayer1.getCurrentPosition()));
            }
        });

        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        equalizerToggle = findViewById(R.id.lin_equalizer);
        layout_equilizer = findViewById(R.id.layout_equilizer);
        zoomText = findViewById(R.id.zoom_percentage);
        zoomText.setVisibility(View.GONE);


        // onCreate sets isSingleItem false before init runs, so the enabled previous and next
        // images are the ones applied on this path.
        if (isSingleItem) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setBackgroundResource(R.drawable.pic_pre_disable);
            nextButton.setBackgroundResource(R.drawable.pic_next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setBackgroundResource(R.drawable.pic_pre);
            nextButton.setBackgroundResource(R.drawable.pic_next);
        }

        mainLayout = findViewById(R.id.main_layout);
        bright_image = findViewById(R.id.brightness);
        seekBar = (SeekBar) findViewById(R.id.broght_seek);
        // The progress, brightness and volume bars are shown without a thumb and with 5 px
        // padding, so they act as indicators.
        skProgress.setThumb(null);
        skProgress.setPadding(5, 5, 5, 5);
        seekBar.setThumb(null);
        seekBar.setPadding(5, 5, 5, 5);

        skProgress1.setThumb(null);
        skProgress1.setPadding(5, 5, 5, 5);
        vol_image = findViewById(R.id.volume);
        seekbar_vol = (SeekBar) findViewById(R.id.volume_seek);
        seekbar_vol.setThumb(null);
        seekbar_vol.setPadding(5, 5, 5, 5);
        //for equlizer
        equalizerBand1 = findViewById(R.id.equilizer_Band1);
        equalizerBand2 = findViewById(R.id.equilizer_Band2);
        equalizerBand3 = findViewById(R.id.equilizer_Band3);
        equalizerBand4 = findViewById(R.id.equilizer_Band4);
        equalizerBand5 = findViewById(R.id.equilizer_Band5);

        // The player is created before any source is known. Sources are set later in
        // surfaceCreated, so every player event comes back to this activity.
        mediaPlayer1 = new MediaPlayer();
        mediaPlayer1.setOnCompletionListener(this);
        mediaPlayer1.setOnErrorListener(this);
        mediaPlayer1.setOnInfoListener(this);
        mediaPlayer1.setOnPreparedListener(this);
        mediaPlayer1.setOnSeekCompleteListener(this);
        mediaPlayer1.setOnVideoSizeChangedListener(this);
        bandLevels = new int[5];


        try {
            // Priority 0 on the player's audio session ties the effect to this player's output
            // only.
            equalizer = new Equalizer(0, mediaPlayer1.getAudioSessionId());
            Log.e("ddd", " " + equalizer);
        } catch (Exception e) {
            Log.e("jjj", " " + e.getMessage());
        }
        equalizer.setEnabled(true);
        minBandLevel = equalizer.getBandLevelRange()[0];
        maxBandLevel = equalizer.getBandLevelRange()[1];
        equalizerBand1.setOnSeekBarChangeListener(this);
        equalizerBand2.setOnSeekBarChangeListener(this);
        equalizerBand3.setOnSeekBarChangeListener(this);
        equalizerBand4.setOnSeekBarChangeListener(this);
        equalizerBand5.setOnSeekBarChangeListener(this);
        // setMax reports progress 0 to the listener, which sets that band to minBandLevel, so the
        // levels are read first.
        for (int i = 0; i < 5; i++) {
            bandLevels[i] = equalizer.getBandLevel((short) i);
        }
        // Example: a range of -1500 to 1500 millibels gives a bar max of 3000, and a band at 300
        // millibels sits at progress 1800.
        equalizerBand1.setMax(maxBandLevel - minBandLevel);
        equalizerBand1.setProgress(bandLevels[0] - minBandLevel);
        equalizerBand2.setMax(maxBandLevel - minBandLevel);
        equalizerBand2.setProgress(bandLevels[1] - minBandLevel);
        equalizerBand3.setMax(maxBandLevel - minBandLevel);
        equalizerBand3.setProgress(bandLevels[2] - minBandLevel);
        equalizerBand4.setMax(maxBandLevel - minBandLevel);
        equalizerBand4.setProgress(bandLevels[3] - minBandLevel);
        equalizerBand5.setMax(maxBandLevel - minBandLevel);
        equalizerBand5.setProgress(bandLevels[4] - minBandLevel);
        // The array lets the preset handler update bar i for band i in one loop.
        bandSeekBars[0] = equalizerBand1;
        bandSeekBars[1] = equalizerBand2;
        bandSeekBars[2] = equalizerBand3;
        bandSeekBars[3] = equalizerBand4;
        bandSeekBars[4] = equalizerBand5;


        //region customeSpinner
        presetSpinner = (Spinner) findViewById(R.id.spinnergo);
        // Each spinner row uses the app's item layout, and the drop-down list uses its own layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (App_Vid_Play_Class.this.getApplicationContext(),
                        R.layout.ui_spinner_itm,  // Layout
                        presetNames           // Array
                );
        adapter.setDropDownViewResource(R.layout.ui_spinner_itm_drop_down);
        presetSpinner
                .setAdapter(adapter);

        presetSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               int position, long id) {
                        // Each case passes its position as the preset number, so position 3
                        // applies preset 3. A Spinner also reports its initial selection, so
                        // preset 0 is applied once when the spinner is first laid out.
                        switch (position) {
                            case 0:
                                equalizer.usePreset((short) 0);
                                break;
                            case 1:
                                equalizer.usePreset((short) 1);
                                break;
                            case 2:
                                equalizer.usePreset((short) 2);
                                break;
                            case 3:
                                equalizer.usePreset((short) 3);
                                break;
                            case 4:
                                equalizer.usePreset((short) 4);
                                break;
                            case 5:
                                equalizer.usePreset((short) 5);
                                break;
                            case 6:
                                equalizer.usePreset((short) 6);
                                break;
                            case 7:
                                equalizer.usePreset((short) 7);
                                break;
                            case 8:
                                equalizer.usePreset((short) 8);
                                break;
                            case 9:
                                equalizer.usePreset((short) 9);
                                break;
                        }
                        // After a preset, the bars are moved to the new band levels. Each
                        // setProgress calls onProgressChanged, which writes the same level back to
                        // the equalizer.
                        for (int i = 0; i < 5; i++) {
                            bandLevels[i] = equalizer.getBandLevel((short) i);
                            bandSeekBars[i].setProgress(bandLevels[i] - minBandLevel);
                        }

                        equalizerBand1.updateThumb();
                        equalizerBand2.updateThumb();
                        equalizerBand3.updateThumb();
                        equalizerBand4.updateThumb();
                        equalizerBand5.updateThumb();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        //endregion
        ratioIcon = findViewById(R.id.ratio);
        // The first refresh comes after 200 ms and later ones 1000 ms after the previous run ends.
        // The task only sends a message, so updateProgress runs on the handler's thread, not the
        // scheduler's.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200L, 1000L, TimeUnit.MILLISECONDS);

        // From API 21 the window draws the system bar backgrounds, so the status bar can be set to
        // the app's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }

        // The bars start hidden and the auto-hide runnable is created but not yet posted.
        llBottomControl.setVisibility(View.INVISIBLE);
        llTitleContainer.setVisibility(View.INVISIBLE);
        startDismissControlViewTimer();

        // With the lock off, as onCreate leaves it, this shows both bars again with the slide-in
        // animation and clears any pending hide. The player therefore opens with its controls
        // visible and no auto-hide scheduled until the first interaction.
        applyLockState(isLockEnable1);

        click();
    }


    /**
     * Builds the playlist from the intent extras, chosen by the type extra, reads the start index
     * from the position extra, and then calls init. The extras bundle must be present, because
     * getExtras() is dereferenced directly.
     */
    @SuppressLint("WrongConstant")
    public void intentData() {

        data = new ArrayList<VideoItem>();
        loadingBar = findViewById(R.id.app_video_loading);
        currentIndex = getIntent().getExtras().getInt("position");
        type = getIntent().getExtras().getString("type");
        currentIndex = getIntent().getExtras().getInt("position");

        // folder: the list arrives serialized under "Data", and "group" is kept for onPause.
        if (type.equalsIgnoreCase("folder") && type != null) {
            group = getIntent().getExtras().getString("group");
            data = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");

        } else if (type.equalsIgnoreCase("file_selected") && type != null) {
            listArg = getIntent().getExtras().getString("list");
            // file_selected: indices into App_Vid_Lst_Class.folderVideos in the given order. For
            // example, "0:3:5" plays items 0, 3 and 5.
            for (String t : listArg.split(":")) {
                playlistItems.add(App_Vid_Lst_Class.folderVideos.get(Integer.parseInt(t)));
            }
            data.clear();
            data = playlistItems;
            Log.e("dadad", playlistItems + "");

        } else if (type.equalsIgnoreCase("group_file_selected") && type != null) {
            listArg = getIntent().getExtras().getString("list");
            positionArg = getIntent().getExtras().getString("pos");
            // group_file_selected: "pos" selects a group in VideoGroupStore.groups, and the list
            // indices pick from that group's path list.
            for (String t : listArg.split(":")) {
                playlistItems.add(VideoGroupStore.groups.get(Integer.parseInt(positionArg)).getPathlist().get(Integer.parseInt(t)));
            }
            data.clear();
            data = playlistItems;
            Log.e("dadad", playlistItems + "");
        } else if (type.equalsIgnoreCase("file") && type != null) {
            positionArg = getIntent().getExtras().getString("pos");
            ArrayList<VideoItem> extraItems;
            // file: every item of the serialized "data" extra is copied into playlistItems in
            // order.
            for (extraItems = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data"),
                         fileIndex = 0; fileIndex < extraItems.size(); fileIndex++) {
                Log.e("dadad", fileIndex + "");
                playlistItems.add(extraItems.get(fileIndex));
            }
            Log.e("dadad", playlistItems + "");
            data.clear();
            data = playlistItems;
        } else if (type.equalsIgnoreCase("lastplay") && type != null) {
            group = getIntent().getExtras().getString("group");
            // lastplay: group is parsed as an int index, and that group's path list becomes the
            // playlist.
            data = VideoGroupStore.groups.get(Integer.parseInt(group)).getPathlist();
        } else if (type.equalsIgnoreCase("URL") && type != null) {
            String url = getIntent().getStringExtra("VURL");
            Log.e("FileData", url);

            // URL: a one-item playlist whose path and title are both the address. The loading bar
            // stays up until onPrepared hides it.
            VideoItem urlItem = new VideoItem();
            urlItem.path = url;
            urlItem.title = url;
            data = new ArrayList<VideoItem>();
            data.add(urlItem);
            loadingBar.setVisibility(View.VISIBLE);
        }
        init();
    }

    /**
     * Stores the position of the current item while the player still exists, because saveProgress
     * reads the player. Only then does it release the player and set it to null. It finishes
     * directly or after the interstitial, whose dismiss callback also finishes.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        setResult(RESULT_OK);
        saveProgress(currentIndex);
        if (App_Vid_Play_Class.mediaPlayer1 != null) {
            App_Vid_Play_Class.mediaPlayer1.release();
            App_Vid_Play_Class.mediaPlayer1 = null;
        }
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }


    }

    /**
     * Fires when an item ends, and also after onError returns false. It advances to the next item,
     * or finishes when the list is done or searchable1 is set. The finished item's index is
     * currentIndex - 1, which is why that index is passed to saveProgress.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (isSingleItem) {
            isSingleItem = false;
            finish();
            return;
        }
        Log.d("TAG", "onCompletion: " + currentIndex);
        currentIndex++;
        if (data.size() <= currentIndex || VideoGroupStore.searchable1) {

            try {
                saveProgress(currentIndex - 1);
            } catch (Exception e) {
            }
            finish();
            return;

        }
        try {
            saveProgress(currentIndex - 1);
            // arg0 is the same player as mediaPlayer1, reloaded in place.
            arg0.reset();
            arg0.setDataSource(data.get(currentIndex).path);
            arg0.prepare();
            arg0.start();
            titleText.setText(data.get(currentIndex).title);
            surfaceView.requestFocus();
            skProgress.setProgress(0);
            skProgress.setMax(arg0.getDuration());

            skProgress1.setProgress(0);
            skProgress1.setMax(arg0.getDuration());
            titleText.setText(data.get(currentIndex).title);
            new Thread(App_Vid_Play_Class.this).start();

            Log.e("abcabcabc", currentIndex + "   >>   " + data.size());
        } catch (Exception exception) {
            Log.e("TAG", "onCompletion:>>> " + exception.getMessage());
            cannotplay();
        }

    }

    /**
     * Shown when an item fails to load. For a file opened from another app it only stops and
     * resets the player. For playlists, a dialog titled with the failed item advances to the next
     * one on OK or cancel; past the end nothing new is loaded, and the bars are set from whatever
     * source the player still holds.
     */
    public void cannotplay() {
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            mediaPlayer1.stop();
            mediaPlayer1.reset();
        } else {
            try {

                AlertDialog.Builder builder = new AlertDialog.Builder(App_Vid_Play_Class.this);
                builder.setTitle(data.get(currentIndex).title);
                builder.setMessage("This video can't play");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            currentIndex++;
                            if (currentIndex < data.size()) {
                                mediaPlayer1.reset();
                                mediaPlayer1.setDataSource(data.get(currentIndex).path);

                                Log.d(tag, "intentData: " + currentIndex + "     "
                                        + data.get(currentIndex).path);
                                mediaPlayer1.setDisplay(surfaceHolder);
                                mediaPlayer1.prepare();
                                titleText.setText(data.get(currentIndex).title);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        catch (IndexOutOfBoundsException exception) {
                        }
                        surfaceView.requestFocus();
                        skProgress.setProgress(0);
                        skProgress1.setProgress(0);
                        skProgress.setMax(mediaPlayer1.getDuration());
                        skProgress1.setMax(mediaPlayer1.getDuration());
                        new Thread(App_Vid_Play_Class.this).start();
                        updateStartImage();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        try {

                            currentIndex++;
                            if (currentIndex < data.size()) {
                                mediaPlayer1.reset();
                                mediaPlayer1.setDataSource(data.get(currentIndex).path);

                                Log.d(tag, "intentData: " + currentIndex + "     "
                                        + data.get(currentIndex).path);
                                mediaPlayer1.setDisplay(surfaceHolder);
                                mediaPlayer1.prepare();
                                titleText.setText(data.get(currentIndex).title);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        surfaceView.requestFocus();
                        skProgress.setProgress(0);
                        skProgress1.setProgress(0);
                        skProgress.setMax(mediaPlayer1.getDuration());
                        skProgress1.setMax(mediaPlayer1.getDuration());
                        new Thread(App_Vid_Play_Class.this).start();
                        updateStartImage();
                    }
                });
                builder.show();
            } catch (Exception e) {
                Log.e(tag, "cannotplay: " + e.getMessage());
            }
        }
    }

    /**
     * Sets the layout and hides the status and navigation bars, starts loading both ads, resets
     * the single-item and lock flags, then chooses the start-up path: init directly for
     * ACTION_VIEW, or intentData for everything else, including an intent with no action.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_vid_play);
        View decorView = getWindow().getDecorView();
        // Hide the status bar and navigation bar.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        loadNativeAd();
        App_Vid_Play_Class.this.interstitialAd = new InterstitialAd(this, AdConfig.FB_INTRESTITIAL_AD_PUB_ID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            // After the interstitial closes, the activity finishes; a new ad is requested too.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();

        internetChecker = new ConnectionDetector(getApplicationContext());
        // The connectivity result is not stored or used.
        internetChecker.isConnectingToInternet();
        isSingleItem = false;
        isLockEnable1 = false;

        if (getIntent().getAction() != null) {
            if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                init();
            } else {
                intentData();
            }
        } else {
            intentData();
        }
    }

    /**
     * Stops the progress ticks before releasing the player, then releases it if onBackPressed has
     * not already done so.
     */
    @Override
    protected void onDestroy() {
        scheduler.shutdown();
        if (App_Vid_Play_Class.mediaPlayer1 != null) {
            App_Vid_Play_Class.mediaPlayer1.release();
            App_Vid_Play_Class.mediaPlayer1 = null;
        }
        super.onDestroy();
    }


    /**
     * Only logs. Returning false tells MediaPlayer the error was not handled, so it then calls
     * onCompletion, which moves on to the next item.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v(LOGTAG, "Media Error, Server Died " + extra);
                break;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v(LOGTAG, "Media Error, Error Unknown " + extra);
                break;
        }
        return false;
    }


    /**
     * Pauses playback and records the last played item. After next has run past the end,
     * currentIndex equals data.size() and the previous item is recorded instead: with 5 items and
     * index 5, item 4 is saved. After previous drops to -1, get(-1) throws and the catch drops the
     * save.
     */
    @Override
    protected void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mediaPlayer1 != null) {
            mediaPlayer1.pause();
        }
        if (data != null) {
            try {

                Log.e("pause", currentIndex + "   == " + data.size());
                if (data.size() > currentIndex) {
                    PreferenceHelper.saveSettings(getApplicationContext(), "last_played_video", data.get(currentIndex).title);
                    PreferenceHelper.saveSettings(getApplicationContext(), "last_bucket", data.get(currentIndex).bucket_name);
                    PreferenceHelper.saveSettings(getApplicationContext(), data.get(currentIndex).bucket_name, data.get(currentIndex).title);
                    PreferenceHelper.saveSettings(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    PreferenceHelper.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(group));
                    PreferenceHelper.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH1", data.get(currentIndex).path);
                } else if (currentIndex >= 0) {
                    PreferenceHelper.saveSettings(getApplicationContext(), "last_played_video", data.get(currentIndex - 1).title);
                    PreferenceHelper.saveSettings(getApplicationContext(), "last_bucket", data.get(currentIndex - 1).bucket_name);
                    PreferenceHelper.saveSettings(getApplicationContext(), data.get(currentIndex - 1).bucket_name, data.get(currentIndex - 1).title);
                    PreferenceHelper.saveSettings(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex - 1));
                    PreferenceHelper.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON1", group);
                    PreferenceHelper.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH1", data.get(currentIndex - 1).path);
                }
                Log.e(tag, "onPause:--------------- " + data.get(currentIndex).path);
            } catch (Exception e) {
            }

        }
        super.onPause();
    }

    /**
     * Saves the position and length of the playing item under keys suffixed by the playlist index;
     * it writes nothing unless the player is playing. For example, 3,725,400 ms gives hour 1,
     * minute 2, second 5. The raw milliseconds go under "duration" + index. The keys use the
     * index, so the same index in another playlist shares them.
     */
    protected void saveProgress(int position) {
        try {

            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                int totalduration = mediaPlayer1.getDuration();
                int currentposition = mediaPlayer1.getCurrentPosition();
                int total_ho = totalduration / 3600000;
                int total_mi = (totalduration % 3600000) / 60000;
                int total_se = (totalduration % 60000) / 1000;
                int current_ho = currentposition / 3600000;
                int current_mi = (currentposition % 3600000) / 60000;
                int current_se = (currentposition % 60000) / 1000;
                Log.e("positionofpre", String.valueOf(position));
                PreferenceHelper.saveDuration(getApplicationContext(), "hour" + position, current_ho);
                PreferenceHelper.saveDuration(getApplicationContext(), "minute" + position, current_mi);
                PreferenceHelper.saveDuration(getApplicationContext(), "second" + position, current_se);
                PreferenceHelper.saveDuration(getApplicationContext(), "total_hour" + position, total_ho);
                PreferenceHelper.saveDuration(getApplicationContext(), "total_minute" + position, total_mi);
                PreferenceHelper.saveDuration(getApplicationContext(), "total_second" + position, total_se);
                PreferenceHelper.saveDuration(getApplicationContext(), "duration" + position, mediaPlayer1.getCurrentPosition());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts playback as soon as preparation finishes. A new, enabled Equalizer replaces the
     * previous one, which is released, and the band listeners then act on it through the field.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {

        // The two branches differ only in hiding the loading bar for the URL type; the ACTION_VIEW
        // path has no type to check.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            skProgress.setMax(mp.getDuration());
            skProgress1.setMax(mp.getDuration());
            mediaPlayer1 = mp;
            Equalizer previous = equalizer;
            equalizer = new Equalizer(0, mediaPlayer1.getAudioSessionId());
            previous.release();
            equalizer.setEnabled(true);
            surfaceView.requestFocus();
            mp.start();
        } else {
            skProgress.setMax(mp.getDuration());
            skProgress1.setMax(mp.getDuration());
            mediaPlayer1 = mp;
            Equalizer previous = equalizer;
            equalizer = new Equalizer(0, mediaPlayer1.getAudioSessionId());
            previous.release();
            equalizer.setEnabled(true);
            if (type.equalsIgnoreCase("URL")) {
                loadingBar.setVisibility(View.GONE);
            }
            surfaceView.requestFocus();
            mp.start();
        }

    }

    /**
     * Info events are not handled; returning false leaves them to the player.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Re-attaches the surface callback, then starts the orientation sensor only when the screen is
     * not locked and the AUTO_ROTATED1 setting is "0". The listener is built once and re-enabled
     * on each resume; onPause disables it.
     */
    @Override
    protected void onResume() {
        surfaceView = (App_Resize_SV) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        if (!isLockEnable1 && PreferenceHelper.getSettings(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            if (orientationListener == null) {
                orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    // orientation codes: 1 = 315..45 degrees, 4 = 45..135, 2 = 135..225, 3 = 225..315
                    @Override
                    public void onOrientationChanged(int rotation) {
                        int oldorientation = orientation;

                        // A reading of 270 gives code 3, 90 gives 4, 180 gives 2, and 10 or 350
                        // give 1. The unknown value -1, reported when the device lies flat, also
                        // lands in the last branch and gives 1.
                        if (rotation < 315 && rotation >= 45) {
                            if (rotation < 315 && rotation >= 225) {
                                if (orientation != 3) {
                                    orientation = 3;
                                }
                            } else if (rotation < 225 && rotation >= 135) {
                                if (orientation != 2) {
                                    orientation = 2;
                                }
                            } else if (orientation != 4) {
                                orientation = 4;
                            }
                        } else if (orientation != 1) {
                            orientation = 1;
                        }

                        // The activity is only told about a change of code, not about every sensor
                        // reading.
                        if (oldorientation != orientation)
                            applyOrientation(orientation, oldorientation);
                    }
                };
            }
            if (orientationListener.canDetectOrientation())
                orientationListener.enable();
        }
        super.onResume();
    }

    /**
     * In fullscreen, only the landscape codes 3 and 4 act, requesting sensor landscape. Otherwise
     * only codes 1 and 2 act, requesting sensor portrait. Any other pairing leaves the orientation
     * as it is.
     */
    @SuppressLint("WrongConstant")
    private void applyOrientation(int orientation, int oldorientation) {
        if (isFullscreen) {
            switch (orientation) {
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        } else {
            switch (orientation) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;

                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity", "Orientation = 270");
                    break;
            }
        }
    }

    /**
     * Shared listener of the five band bars; it also runs for programmatic setProgress calls. The
     * progress is shifted back by the range minimum: with a minimum of -1500, progress 2000 sets
     * the band to 500 millibels. skProgress has its own listener, so its ID never reaches this
     * switch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {

            case R.id.equilizer_Band1:
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
                break;

            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
                break;

            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
                break;

            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
                break;

            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
                break;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Runs for touches that no view consumed. The drag logic matches the main layout listener with
     * a few differences: here any step that is not vertical counts as horizontal, with no
     * touchSlop check, the player is not muted while seeking, and scaling is not reset.
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float touchx = event.getX();
        float touchy = event.getY();

        scaleDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = touchx;
                lastY = touchy;
                touchDownX = (int) touchx;
                touchDownY = (int) touchy;
                break;


            case MotionEvent.ACTION_UP:
                brightnessMode = true;
                volumeMode = true;
                seekMode = true;
                zoomText.setVisibility(View.GONE);
                bright_image.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                vol_image.setVisibility(View.GONE);
                seekbar_vol.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forward_text.setVisibility(View.GONE);

                if (Math.abs(touchx - touchDownX) > touchSlop || Math.abs(touchy - touchDownY) > touchSlop) {
                    isTapGesture = false;
                }
                lastX = 0;
                lastY = 0;
                touchDownX = 0;

                if (!isTapGesture) {
                    isTapGesture = true;
                } else {
                    isTapGesture = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float deltax = touchx - lastX; // difference between touch points on x
                float deltay = touchy - lastY; // difference between touch points on y

                float xa = Math.abs(deltax);
                float ya = Math.abs(deltay);
                boolean isX = false;
                boolean isY = false;
                if (xa > touchSlop && ya > touchSlop) {
                    if (xa < ya) {
                        isY = true;
                    } else {
                        isX = true;
                    }
                } else if (xa < touchSlop && ya > touchSlop) {
                    // The final else makes any step that is not clearly vertical a seek step; a
                    // zero horizontal delta calls neither forward nor backward.
                    isY = true;
                } else {
                    isX = true;
                }

                if (!isY) {
                    if (seekMode) {
                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            llBottomControl.setVisibility(View.INVISIBLE);
                            llTitleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        bright_image.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        vol_image.setVisibility(View.GONE);
                        seekbar_vol.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.VISIBLE);
                        forward_text.setVisibility(View.VISIBLE);

                        brightnessMode = false;
                        volumeMode = false;
                        seekMode = true;

                        if (deltax > 0) {
                            forward(xa);

                        } else if (deltax < 0) {
                            backward(xa);

                        }
                    }

                } else {

                    if (touchx < screenWidth / 2 && brightnessMode) {
                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            llBottomControl.setVisibility(View.INVISIBLE);
                            llTitleContainer.setVisibility(View.INVISIBLE);
                        }

                        zoomText.setVisibility(View.GONE);
                        bright_image.setVisibility(View.VISIBLE);
                        seekBar.setVisibility(View.VISIBLE);
                        vol_image.setVisibility(View.GONE);
                        seekbar_vol.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forward_text.setVisibility(View.GONE);
                        brightnessMode = true;
                        volumeMode = false;
                        seekMode = false;

                        if (deltay > 0) {
                            brightnessDown(ya);
                        } else if (deltay < 0) {
                            brightnessUp(ya);
                        }
                    } else if (volumeMode) {
                        if (llBottomControl.getVisibility() == View.VISIBLE || llTitleContainer.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            llBottomControl.setVisibility(View.INVISIBLE);
                            llTitleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        vol_image.setVisibility(View.VISIBLE);
                        seekbar_vol.setVisibility(View.VISIBLE);
                        bright_image.setVisibility(View.GONE);
                        seekBar.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forward_text.setVisibility(View.GONE);
                        brightnessMode = false;
                        volumeMode = true;
                        seekMode = false;

                        if (deltay > 0) {
                            volumeDown(ya);
                        } else if (deltay < 0) {
                            volumeUp(ya);

                        }
                    }
                }
                lastX = touchx;
                lastY = touchy;
                break;
        }

        return true;
    }

    /**
     * Handles taps from the gesture detector; double taps are consumed with no action.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        // event when double tap occurs
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Fires only once the double-tap timeout has passed. It toggles the controls unless locked
         * and closes the equalizer panel if open.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (!isLockEnable1) {
                onClickToggleClear();
            }

            if (layout_equilizer.getVisibility() == View.VISIBLE) {
                layout_equilizer.setVisibility(View.GONE);
            }
            Log.d(tag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    /**
     * Runs each time the surface is created, including when the activity becomes visible again, so
     * the current item is reloaded each time. Playlists need the player to exist: a null player,
     * meaning it was released, finishes the activity.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {

        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            if (App_Vid_Play_Class.mediaPlayer1 != null) {
                App_Vid_Play_Class.mediaPlayer1.setDisplay(arg0);
                surfaceHolder = arg0;
                playFromURL();
            }
        } else {
            Log.e("TAG:", "surfaceCreated: ");
            if (App_Vid_Play_Class.mediaPlayer1 == null)
                finish();
            else {
                App_Vid_Play_Class.mediaPlayer1.setDisplay(arg0);
                surfaceHolder = arg0;
                if (type.equalsIgnoreCase("URL")) {
                    playFromURL();
                } else {
                    playfunction();
                }
            }
        }
    }

    /**
     * For ACTION_VIEW, it resolves the intent's URI to a path, titles the screen with the file
     * name and prepares it; onPrepared starts playback. For the URL type, it prepares the current
     * item's path. A URI that getPath cannot resolve gives null, new File(null) throws, and the
     * outer catch calls cannotplay, which for ACTION_VIEW only stops and resets the player.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void playFromURL() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.d("INTENTDATA", "ACTION_VIEW");
            if (intent.getData() != null) {
                try {
                    mediaPlayer1.stop();
                    mediaPlayer1.reset();
                    Log.d("INTENTDATA", "" + getPath(getApplicationContext(), intent.getData()));
                    File videoFile = new File(getPath(getApplicationContext(), intent.getData()));
                    titleText.setText(videoFile.getName());
                    Log.d("TAG:", "" + videoFile);
                    try {
                        mediaPlayer1.setDataSource(videoFile.toString());
                        mediaPlayer1.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    Log.d("Intent", "vddv");
                    cannotplay();
                }
            }
        } else {
            try {
                mediaPlayer1.stop();
                mediaPlayer1.reset();
                Log.d(tag, "playfunction: " + data.get(currentIndex).path);
                mediaPlayer1.setDataSource(data.get(currentIndex).path);
                mediaPlayer1.prepare();
            } catch (Exception exception) {
                Log.v(LOGTAG, exception.getMessage());
                cannotplay();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }


    /**
     * Offers to start the item over or resume it. Start over prepares from the beginning. Resume
     * prepares and then seeks to the milliseconds saved under "duration" + index by saveProgress.
     */
    private void askResume() {

        try {
            Log.d(tag, "intentData: " + currentIndex + "  >>>size " + data.size() + "     " + data.get(currentIndex).path);
            AlertDialog.Builder builder = new AlertDialog.Builder(App_Vid_Play_Class.this);
            builder.setCancelable(false);
            builder.setTitle(data.get(currentIndex).title);
            builder.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        mediaPlayer1.reset();
                        mediaPlayer1.setDataSource(data.get(currentIndex).path);
                        Log.d(tag, "intentData: " + currentIndex + "     "
                                + data.get(currentIndex).path);
                        mediaPlayer1.setDisplay(surfaceHolder);
                        mediaPlayer1.prepare();
                    } catch (IOException e) {
                        Log.e("TAG", "intentData:IOException " + e.getMessage());
                        cannotplay();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    skProgress.setProgress(0);
                    skProgress1.setProgress(0);
                    skProgress.setMax(mediaPlayer1.getDuration());
                    skProgress1.setMax(mediaPlayer1.getDuration());
                    new Thread(App_Vid_Play_Class.this).start();
                    updateStartImage();


                }
            });
            builder.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    try {
                        if (App_Vid_Play_Class.mediaPlayer1 != null) {
                            App_Vid_Play_Class.mediaPlayer1.reset();
                            App_Vid_Play_Class.mediaPlayer1.setDataSource(data.get(currentIndex).path);
                            App_Vid_Play_Class.mediaPlayer1.setDisplay(surfaceHolder);
                            Log.d(tag, "intentData: " + currentIndex + "     "
                                    + data.get(currentIndex).path);
                            App_Vid_Play_Class.mediaPlayer1.prepare();

                        }

                        surfaceView.requestFocus();
                        // The bars are set to the saved position before their max is updated for
                        // the new item, so each bar clamps it to the old max until the next tick
                        // corrects it.
                        skProgress.setProgress(PreferenceHelper.getDuration(getApplicationContext(), "duration" + currentIndex));
                        skProgress1.setProgress(PreferenceHelper.getDuration(getApplicationContext(), "duration" + currentIndex));
                        int savedPosition = PreferenceHelper.getDuration(getApplicationContext(), "duration" + currentIndex);
                        mediaPlayer1.seekTo(savedPosition);
                        App_Vid_Play_Class.skProgress.setMax(mediaPlayer1.getDuration());
                        App_Vid_Play_Class.skProgress1.setMax(mediaPlayer1.getDuration());
                        new Thread(App_Vid_Play_Class.this).start();
                        updateStartImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();
                }
            });
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Target of each new Thread(this).start(); it has no body.
     */
    @Override
    public void run() {
    }

    /**
     * Refreshes the time labels, both seek bars and the play/pause icon, but only while playing,
     * so a paused player keeps its last values on screen. Each setProgress on skProgress also
     * triggers saveProgress through that bar's listener.
     */
    private void updateProgress() {

        try {


            if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
                int currentTimeInMillis = mediaPlayer1.getCurrentPosition();
                Log.d(tag, "mediaPlayerMonitor: " + mediaPlayer1.getDuration());
                currentTime.setText(TimeUtils.stringForTime(mediaPlayer1.getCurrentPosition()));
                totalTime.setText(TimeUtils.stringForTime(mediaPlayer1.getDuration()));
                currentTimeSecondary.setText(TimeUtils.stringForTime(mediaPlayer1.getCurrentPosition()));
                totalTimeSecondary.setText(TimeUtils.stringForTime(mediaPlayer1.getDuration()));
                skProgress.setProgress(currentTimeInMillis);
                skProgress1.setProgress(currentTimeInMillis);
                updateStartImage();
            }

        } catch (IllegalFormatConversionException e) {

        }
    }

    /**
     * Requests a native ad. When one loads it is shown only if it is still the ad this activity is
     * holding.
     */
    private void loadNativeAd() {
        nativeAd = new NativeAd(this, AdConfig.FB_Native_PUB_ID);
        nativeAd.setAdListener(new NativeAdListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Inflate Native Ad into Container
                showNativeAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Inflates the ad layout into the ad container, fills in the ad's texts and AdChoices view,
     * and registers only the title and the call-to-action button as clickable. unregisterView
     * first detaches the ad from any earlier registration.
     */
    private void showNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        FrameLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(App_Vid_Play_Class.this);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.uii_fb_ntv, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoicesView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(App_Vid_Play_Class.this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Each press applies one mode and then advances. Mode 0 uses the video's native pixel size.
     * Mode 1 fits it to the display keeping aspect. Mode 2 uses five times native size: 1280x720
     * becomes 6400x3600. Mode 3 uses a fixed 4:3 frame: a 1080 px wide portrait display gives
     * 1080x810, and a 1080 px high landscape display gives 810x1080. Any exception leaves zoomMode
     * as it was.
     */
    private void cycleZoom() {
        switch (zoomMode) {
            case 0:
                try {
                    int videoWidth = mediaPlayer1.getVideoWidth();
                    int videoHeight = mediaPlayer1.getVideoHeight();

                    mRootParam1.width = videoWidth;
                    mRootParam1.height = videoHeight;
                    surfaceView.setFixedVideoSize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.pic_scale);
                    zoomMode++;
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    int videoWidth = mediaPlayer1.getVideoWidth();
                    int videoHeight = mediaPlayer1.getVideoHeight();

                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    float destinationRatio = (float) videoWidth / videoHeight;

                    DisplayMetrics displayMetrics = new DisplayMetrics();

                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    int displayWidth = displayMetrics.widthPixels;
                    int displayHeight = displayMetrics.heightPixels;
                    if (destinationRatio > (float) displayWidth / displayHeight) {
                        mRootParam1.width = displayWidth;
                        mRootParam1.height = (int) (displayWidth / destinationRatio);
                    } else {
                        mRootParam1.width = (int) (displayHeight * destinationRatio);
                        mRootParam1.height = displayHeight;
                    }
                    surfaceView.setFixedVideoSize(mRootParam1.width, mRootParam1.height);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.pic_original);
                    zoomMode++;
                } catch (Exception e) {
                }
                break;
            case 2:
                try {

                    int videoWidth = mediaPlayer1.getVideoWidth() * 5;
                    int videoHeight = mediaPlayer1.getVideoHeight() * 5;

                    mRootParam1.width = videoWidth;
                    mRootParam1.height = videoHeight;
                    surfaceView.setFixedVideoSize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.pic_zoom);
                    zoomMode++;
                } catch (Exception e) {
                }
                break;

            case 3:
                try {

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

                    int videoWidth;
                    int videoHeight;
                    if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                        videoWidth = displayMetrics.widthPixels;
                        // Integer division happens before the multiply, so 1080 / 4 * 3 is 270 * 3
                        // = 810; a side not divisible by 4 loses up to 3 pixels before the
                        // scaling.
                        videoHeight = (displayMetrics.widthPixels / 4) * 3;
                    } else {
                        videoHeight = displayMetrics.heightPixels;
                        videoWidth = (displayMetrics.heightPixels / 4) * 3;
                    }

                    mRootParam1.width = videoWidth;
                    mRootParam1.height = videoHeight;
                    surfaceView.setFixedVideoSize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioIcon.setImageResource(R.drawable.pic_strach);
                    zoomMode = 0;
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Subclassing TypeToken keeps List<VideoItem> as a generic type that Gson can read through
     * getType().
     */
    class PlaylistTypeToken extends TypeToken<List<VideoItem>> {
    }

    /**
     * Loads the current item after the surface exists and titles the screen. When the SHOW_RESUME1
     * setting is "0", the saved hour, minute and second are compared with the saved total. If they
     * match, the item loads from the start; if not, askResume asks first. For example, 0:12:30
     * saved of 0:45:10 asks, and 0:45:10 of 0:45:10 starts over. With any other setting, the item
     * loads directly. Loading only prepares; onPrepared starts playback.
     */
    void playfunction() {

        Log.e("TAG", "playfunction: ");
        try {

            titleText.setText(data.get(currentIndex).title);
            // The surface's own layout params object is used, so later width and height changes in
            // the zoom, fullscreen and pinch code edit the surface's params in place.
            mRootParam1 = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();

            if (PreferenceHelper.getSettings(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                Log.e(tag, "playfunction:== " + PreferenceHelper.getDuration(getApplicationContext(), "second" + currentIndex) + "     "
                        + PreferenceHelper.getDuration(getApplicationContext(), "minute" + currentIndex));
                if (PreferenceHelper.getDuration(getApplicationContext(), "hour" + currentIndex)
                        == PreferenceHelper.getDuration(getApplicationContext(), "total_hour" + currentIndex)
                        && PreferenceHelper.getDuration(getApplicationContext(), "second" + currentIndex)
                        == PreferenceHelper.getDuration(getApplicationContext(), "total_second" + currentIndex)
                        && PreferenceHelper.getDuration(getApplicationContext(), "minute" + currentIndex)
                        == PreferenceHelper.getDuration(getApplicationContext(), "total_minute" + currentIndex)) {
                    try {
                        mediaPlayer1.stop();
                        mediaPlayer1.reset();
                        Log.d(tag, "playfunction: " + data.get(currentIndex).path);
                        mediaPlayer1.setDataSource(data.get(currentIndex).path);
                        mediaPlayer1.prepare();
                    } catch (Exception exception) {
                        Log.e("TAG", "playfunction:Exception " + exception.getMessage());
                        Log.v(LOGTAG, exception.getMessage());
                        cannotplay();
                    }
                    new Thread(this).start();
                } else {
                    askResume();
                }
            } else {

                mediaPlayer1.reset();
                mediaPlayer1.setDataSource(data.get(currentIndex).path);
                Log.e("TAG", "playfunction:>>>> " + data.get(currentIndex).path);
                mediaPlayer1.prepare();
            }
            updateStartImage();
        } catch (Exception e) {
        }
    }

    /**
     * Each move event raises brightness by a fixed 10, whatever the drag distance. A step that
     * would pass 255 is skipped, so from 250 nothing changes, and 255 is reached only from 245.
     */
    private void brightnessUp(float delta) {
        int brightness = getCurrentBrightness() + 10;
        if (brightness <= 255) {
            Log.e("activityheight1234", String.valueOf(brightness));
            setScreenBrightness(playerActivity.getWindow(), brightness);
            Log.d("touch", "volumeUp: " + brightness);

        }
    }

    /**
     * Writes the system brightness value, which requires the write-settings grant checked by the
     * caller on API 23 and up, and also sets this window's brightness as a fraction: 128 gives
     * about 0.50. The bar is then synced to the stored value.
     */
    void setScreenBrightness(Window window, int value) {
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                value);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = value / 255f;
        window.setAttributes(lp);
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Reads the system brightness, 0 if unset, and syncs the brightness bar with it before
     * returning it.
     */
    int getCurrentBrightness() {
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }


    /**
     * The step is proportional to drag distance, scaled to three full volume ranges per screen
     * height and truncated. For example, with max 15 and a 2000 px tall screen, a 100 px step adds
     * (int)2.25 = 2, while a 40 px step adds (int)0.9 = 0 and changes nothing. The result is
     * capped at the stream maximum.
     */
    private void volumeUp(float delta) {
        int maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentV = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = currentV + (int) (delta / screenHeight * maxV * 3.0f);
        if (newVolume > maxV) {
            newVolume = maxV;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        seekbar_vol.setProgress(newVolume);
        if (newVolume == 0) {
            vol_image.setImageResource(R.drawable.pic_volume_off);
        } else vol_image.setImageResource(R.drawable.pic_volume_on);


        mediaPlayer1.setVolume(newVolume, newVolume);
    }

    /**
     * Same scaling as volumeUp, but downward and clamped at 0, which also switches the icon to the
     * volume-off image.
     */
    private void volumeDown(float delta) {
        int currentV = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = currentV - (int) (delta / screenHeight * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3.0f);
        if (newVolume < 0) {
            newVolume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        if (newVolume == 0) {
            vol_image.setImageResource(R.drawable.pic_volume_off);
        } else vol_image.setImageResource(R.drawable.pic_volume_on);
        seekbar_vol.setProgress(newVolume);
        mediaPlayer1.setVolume(newVolume, newVolume);
    }

    /**
     * Each move event lowers brightness by a fixed 10. A step that would reach 0 or below is
     * skipped, so from 15 it goes to 5, and from 5 nothing changes.
     */
    private void brightnessDown(float delta) {
        int brightness = getCurrentBrightness() - 10;
        if (brightness > 0) {
            setScreenBrightness(playerActivity.getWindow(), brightness);
            Log.d("touch", "volumeDown: " + brightness);
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current time to the second, in a fixed
     * folder under external storage, then asks the media scanner to index it. Two shots in the
     * same second get the same name, and the second one overwrites the first.
     */
    private void saveScreenshot(Bitmap bitmap) {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File folder = new File(externalStorageDirectory.getAbsolutePath() + "/XX Video Player");
        folder.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(folder, fileName);
        String fileUri = "file://" + externalStorageDirectory.getAbsolutePath() + "/XX Video Player/" + fileName;
        savedPath = externalStorageDirectory.getAbsolutePath() + "/XX Video Player/" + fileName;
        Toast.makeText(playerActivity, "path :- " + savedPath, Toast.LENGTH_SHORT).show();
        Log.d("cache uri=", fileUri);
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pinch zoom. The size is seeded from the surface's current size when the pinch begins and
     * multiplied by each scale factor step; it is then written to both the surface and the shared
     * layout params.
     */
    private class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int pinchHeight;
        private int pinchWidth;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            try {
                brightnessMode = false;
                volumeMode = false;
                seekMode = false;
                scaling = true;
                bright_image.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                vol_image.setVisibility(View.GONE);
                seekbar_vol.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forward_text.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);
                // Example: a 1080 px wide surface with a step factor of 1.1 becomes (int)1188.0 =
                // 1188 px.
                pinchWidth = (int) (pinchWidth * detector.getScaleFactor());
                pinchHeight = (int) (pinchHeight * detector.getScaleFactor());


                // Below 300 px the size goes back to the surface's current size instead of
                // shrinking further. At 10,000 px or more the step is not applied, but pinchWidth
                // keeps the grown value, so pinching back in must first bring it below that bound.
                if (pinchWidth < 300) {
                    pinchWidth = surfaceView.getWidth();
                    pinchHeight = surfaceView.getHeight();
                } else if (pinchWidth >= 10000) {
                    return true;
                } else {
                    surfaceView.setFixedVideoSize(pinchWidth, pinchHeight);
                    mRootParam1.height = pinchHeight;
                    mRootParam1.width = pinchWidth;
                    surfaceView.invalidate();

                    zoomLevel = zoomLevel * detector.getScaleFactor();
                    // zoomLevel starts at 0, and min(zoomLevel, 8.0) is never above 8 while
                    // pinchWidth here is at least 300, so the max always picks pinchWidth. The
                    // label is therefore pinchWidth / 10 rounded: 1188 px shows 119%.
                    zoomLevel = Math.max(pinchWidth, Math.min(zoomLevel, 8.0));
                    zoomText.setText(Math.round(zoomLevel / 10) + "%");

                }

            } catch (Exception e) {
            }
            return true;
        }

        /**
         * Takes over from any drag mode and seeds the pinch size from the surface's current size.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {

            brightnessMode = false;
            volumeMode = false;
            seekMode = false;
            scaling = true;
            bright_image.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            vol_image.setVisibility(View.GONE);
            seekbar_vol.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forward_text.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            pinchWidth = surfaceView.getWidth();
            pinchHeight = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + pinchWidth + ", h=" + pinchHeight);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Nothing is reset at the end; the last applied size stays until another pinch or zoom
            // mode changes it.
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + pinchWidth + ", h=" + pinchHeight);
        }
    }
}
