/*
 * Shows video and sets its display size. The size is written into the static layout params
 * App_Vid_Play_Class.mRootParam1 and into the surface holder's fixed size. setVideoLayout picks
 * that size from the window or parent size and the video aspect ratio for one of five layout
 * modes. forward seeks the shared player ahead by a fixed step. The scale listener resizes the
 * view during a pinch and hides the player's seek, volume and brightness controls while scaling.
 */
package com.dorretix.fullhdvidplayer.ultrahd.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dorretix.fullhdvidplayer.ultrahd.App_Vid_Play_Class;

import unnamed.DisplayUtils;

/**
 * Video surface whose displayed size is written into the static layout params held by
 * App_Vid_Play_Class.
 */
public class App_Resize_SV extends SurfaceView {
    Context context;

    /**
     * These flags record which gesture is active. The scale callbacks set scaling and clear the
     * other three.
     */
    boolean seeking, volumeAdjusting, brightnessAdjusting, scaling;

    /**
     * Seek step in milliseconds, used by forward.
     */
    private int seekStep = 2000;


    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;

    /**
     * Used as the video ratio whenever setVideoLayout gets an aspectRatio of 0.01 or less.
     */
    private float defaultAspect = 0.0f;
    private int videoWidth;
    private int videoHeight;


    @SuppressLint("WrongConstant") public App_Resize_SV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        new ScaleGestureDetector(context, new ScaleListener());
        new GestureDetector(context, new TapListener());
    }


    /**
     * Seeks ahead by seekStep but never past the end. For example, at 59000 ms of a 60000 ms
     * video, 61000 exceeds the duration, so it seeks to 60000.
     */
    public void forward() {
        if (App_Vid_Play_Class.mediaPlayer1 != null) {
            int currentPositionTime = App_Vid_Play_Class.mediaPlayer1.getCurrentPosition();
            if (currentPositionTime + this.seekStep <= App_Vid_Play_Class.mediaPlayer1.getDuration()) {
                App_Vid_Play_Class.mediaPlayer1.seekTo(currentPositionTime + this.seekStep);
            } else {

                App_Vid_Play_Class.mediaPlayer1.seekTo(App_Vid_Play_Class.mediaPlayer1.getDuration());
            }

        }
    }

    /**
     * Returns the system screen brightness setting, normally 0 to 255, or 0 if the setting is
     * missing.
     */
    int getCurrentBrightness() {
        try {
            return Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(widthSpec, heightSpec);
    }

    public void setFixedVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /**
     * For example, take a 1920x1080 window (ratio 1.78) and a 1.33 video. ZOOM gives 1920x1440,
     * filling the width and overflowing the height. SCALE gives 1440x1080, fitting inside the
     * window. STRETCH gives 1920x1080.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        Pair<Integer, Integer> res = DisplayUtils.getResolution(context);
        int windowWidth = res.first, windowHeight = res.second;
        float windowRatio = windowWidth / (float) windowHeight;
        float videoRatio = aspectRatio <= 0.01f ? defaultAspect : aspectRatio;
        videoHeight = App_Vid_Play_Class.mediaPlayer1.getVideoHeight();
        videoWidth = App_Vid_Play_Class.mediaPlayer1.getVideoWidth();
        //fixed size
        if (layout == VIDEO_LAYOUT_ORIGIN && videoWidth < windowWidth && videoHeight < windowHeight) {
            App_Vid_Play_Class.mRootParam1.width = (int) (videoHeight * videoRatio);
            App_Vid_Play_Class.mRootParam1.height = videoHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            App_Vid_Play_Class.mRootParam1.width = windowRatio > videoRatio ? windowWidth : (int) (windowHeight * videoRatio);
            App_Vid_Play_Class.mRootParam1.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
        } else if (layout == VIDEO_LAYOUT_FIT_PARENT) {
            // FIT_PARENT fits the video inside the parent view's current size instead of the
            // window, rounding rather than truncating.
            ViewGroup p = (ViewGroup) getParent();
            float viewSizeRatio = p.getWidth() / (float) (p.getHeight());
            App_Vid_Play_Class.mRootParam1.width = viewSizeRatio < videoRatio ? p.getWidth() : Math.round(p.getHeight() * videoRatio);
            App_Vid_Play_Class.mRootParam1.height = viewSizeRatio > videoRatio ? p.getHeight() : Math.round(p.getWidth() / videoRatio);
        } else {
            // STRETCH fills the whole window and ignores the aspect ratio. SCALE, and ORIGIN when
            // it falls through, keep the ratio and fill one side.
            boolean full = layout == VIDEO_LAYOUT_STRETCH;
            App_Vid_Play_Class.mRootParam1.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (windowHeight * videoRatio);
            App_Vid_Play_Class.mRootParam1.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
        }
        setFixedVideoSize(App_Vid_Play_Class.mRootParam1.width, App_Vid_Play_Class.mRootParam1.height);
        invalidate();
        // This second setFixedSize replaces the first. The surface buffer ends up at the video's
        // own pixel size, while mRootParam1 keeps the computed display size.
        getHolder().setFixedSize(videoWidth, videoHeight);
    }



    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        public TapListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector keep following the gesture so a double
            // tap can be recognised.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Log.d("Double Tap","Tapped at: (" + e.getX() + "," + e.getY() + ")");
            return true;
        }
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        /**
         * The size under the pinch. onScaleBegin seeds it from the current surface size, and each
         * onScale updates it.
         */
        private int width;
        private int height;


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            volumeAdjusting = false;
            seeking = false;
            brightnessAdjusting = false;
            scaling = true;
            App_Vid_Play_Class.bright_image.setVisibility(View.GONE);
            App_Vid_Play_Class.seekBar.setVisibility(View.GONE);
            App_Vid_Play_Class.vol_image.setVisibility(View.GONE);

            App_Vid_Play_Class.seekbar_vol.setVisibility(View.GONE);
            App_Vid_Play_Class.forwardLayout.setVisibility(View.GONE);
            // The scale factor is the change since the last callback, so factors multiply. For
            // example, 1000x500 at factor 1.1 becomes 1100x550.
            width = (int) (width * detector.getScaleFactor());
            height = (int) (height * detector.getScaleFactor());

            // Once the width drops below 100 px, both dimensions reset to the surface's current
            // size, which sets a lower bound on shrinking.
            if (width < 100) {
                width = App_Vid_Play_Class.surfaceView.getWidth();
                height = App_Vid_Play_Class.surfaceView.getHeight();
            }

            Log.d("onScale", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
            setFixedVideoSize(width, height);
            App_Vid_Play_Class.mRootParam1.height = height;
            App_Vid_Play_Class.mRootParam1.width = width;
            invalidate();
            return true;
        }


        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            volumeAdjusting = false;
            seeking = false;
            brightnessAdjusting = false;
            scaling = true;
            App_Vid_Play_Class.bright_image.setVisibility(View.GONE);
            App_Vid_Play_Class.seekBar.setVisibility(View.GONE);
            App_Vid_Play_Class.vol_image.setVisibility(View.GONE);
            App_Vid_Play_Class.seekbar_vol.setVisibility(View.GONE);
            App_Vid_Play_Class.forwardLayout.setVisibility(View.GONE);

            // Seeding from the live surface makes each pinch start from the size left by the
            // previous layout or pinch.
            width = App_Vid_Play_Class.surfaceView.getWidth();
            height = App_Vid_Play_Class.surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Ending the pinch changes nothing, so the size from the last onScale stays in place.
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + width + ", h=" + height);
        }
    }

}
