/*
 * Splash screen that opens App_Main_Class 1100 ms after creation and then finishes itself. On API
 * 23 and above it first checks eight permissions, and if any is missing it asks for storage
 * reading under request code 6. The delayed launch is posted regardless of whether or how the
 * request is answered. onRequestPermissionsResult handles code 6 and asks again after each denial.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class App_Start_Class extends AppCompatActivity {

    
    /**
     * Returns true only when all eight listed permissions are granted. It only checks them;
     * onCreate asks for storage reading when it is false. Context.checkSelfPermission needs API 23.
     */
    @SuppressLint("UseCheckPermission")
    private boolean hasAllPermissions() {
        int readStorage = getApplicationContext().checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = getApplicationContext().checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int vibrate = getApplicationContext().checkSelfPermission(
                Manifest.permission.VIBRATE);
        int writeSettings = getApplicationContext().checkSelfPermission(
                Manifest.permission.WRITE_SETTINGS);
        int phoneState = getApplicationContext().checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE);
        int wakeLock = getApplicationContext().checkSelfPermission(
                Manifest.permission.WAKE_LOCK);
        int recordAudio = getApplicationContext().checkSelfPermission(
                Manifest.permission.RECORD_AUDIO);
        int modifyAudio = getApplicationContext().checkSelfPermission(
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // Collects each missing permission, but only whether the list is empty is used, so the
        // order of the checks does not matter.
        List<String> list = new ArrayList<String>();
        if (writeStorage != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (vibrate != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.VIBRATE);
        }
        if (writeSettings != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WRITE_SETTINGS);
        }
        if (phoneState != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (wakeLock != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.WAKE_LOCK);
        }
        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.RECORD_AUDIO);
        }
        if (modifyAudio != PackageManager.PERMISSION_GRANTED) {
            list.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }

        if (list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_start);



        // Permissions are asked for only on API 23 and above, the same level hasAllPermissions
        // requires. The delayed start is posted on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Whichever of the eight permissions is missing, this request names only
            // READ_EXTERNAL_STORAGE.
            if (!hasAllPermissions()) requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
        }
            // The Handler is created in onCreate, so it is tied to the main thread's looper and
            // the launch runs there. finish then removes the splash from the back stack.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent i = new Intent(App_Start_Class.this,
                            App_Main_Class.class);
                    startActivity(i);

                    finish();
                }
            }, 1100);


    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 6: {
                // Only the first result is read, which matches the single permission requested
                // under code 6.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Ask again while storage reading is still denied
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        && (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    // Each denial leads to another request with the same code, so this method can
                    // run again for every answer.
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            6);
                }
            }
        }
    }


}
