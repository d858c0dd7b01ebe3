/*
 * Shows the scanned video folders and opens the next screen when one is tapped. On every resume it
 * installs a main-thread handler in App_Vid_Lst_Class.VideoFragment_Handler, then starts
 * App_Get_File_Lst with action "tools". A reply with what 21 carries the folder list, which
 * showFolders publishes to VideoGroupStore.groups and binds to the ListView. A folder tap opens
 * App_Vid_Lst_Class with that folder's videos. The last-played row opens App_Vid_Play_Class with
 * the saved group and position.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorretix.fullhdvidplayer.ultrahd.service.App_Get_File_Lst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Album;
import unnamed.PreferenceHelper;
import unnamed.VideoGroupStore;

/**
 * The video folders screen. Each time it comes to the front it asks App_Get_File_Lst for the
 * folders, and lists what comes back (what 21) with the number of videos in each.
 */
public class App_Main_Class extends ToolbarActivity {
    ListView folderList;
    TextView lastPlayedRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_main);
        setToolbarData1(R.string.tital_folders, false);
        folderList = (ListView) findViewById(R.id.folder_list);
        lastPlayedRow = (TextView) findViewById(R.id.last_played_row);

        // The tapped position indexes VideoGroupStore.groups; it lines up with the rows because
        // showFolders stores that list and builds the rows from it in the same order.
        folderList.setOnItemClickListener((parent, view, position, id) -> {
            Album album = VideoGroupStore.groups.get(position);
            Intent intent = new Intent(App_Main_Class.this, App_Vid_Lst_Class.class);
            intent.putExtra("FilesList", album.getPathlist());
            // The position is sent as a String, not an int, while bucket_id is passed as it is.
            intent.putExtra("group_pos", String.valueOf(position));
            intent.putExtra("bucket_id", album.bucket_id);
            startActivity(intent);
        });
        lastPlayedRow.setOnClickListener(v -> {
            Intent intent = new Intent(App_Main_Class.this, App_Vid_Play_Class.class);
            intent.putExtra("type", "lastplay");
            intent.putExtra("group", PreferenceHelper.getSettings(getApplicationContext(), "LAST_GROUP_POSITON1"));
            // A position never saved reads "0" and parses to 0; a stored value that is not a whole
            // number would make parseInt throw NumberFormatException.
            intent.putExtra("position", Integer.parseInt(PreferenceHelper.getSettings(getApplicationContext(), "LAST_POSITON1")));
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaced on each resume so the service's reply reaches this live screen; it is bound to
        // the main looper, so handleMessage runs where it may touch the views.
        App_Vid_Lst_Class.VideoFragment_Handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 21) {
                    // Unchecked cast: whoever sends what 21 must put an ArrayList of Album in obj.
                    showFolders((ArrayList<Album>) msg.obj);
                }
            }
        };
        // Started only after the handler is set, so the reply has a receiver.
        startService(new Intent(this, App_Get_File_Lst.class).putExtra("action", "tools"));
    }

    void showFolders(ArrayList<Album> albums) {
        // Published before the rows are built, so a click position always matches an album in the
        // shared list.
        VideoGroupStore.groups = albums;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Album album : albums) {
            Map<String, String> row = new HashMap<>();
            row.put("name", album.foldername1);
            // For example, a folder holding two videos shows "2 videos" under its name.
            row.put("count", album.getPathlist().size() + " videos");
            rows.add(row);
        }
        folderList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "count"}, new int[]{android.R.id.text1, android.R.id.text2}));

        // The player saves the last video when it pauses; the settings screen turns this row on.
        boolean showLast = PreferenceHelper.getSettings(getApplicationContext(), "last_played").equals("1")
                && !PreferenceHelper.getSettings(getApplicationContext(), "LAST_VIDEO_PATH1").equals("0");
        // The row shows only when the setting is "1" and a path other than PreferenceHelper's "0"
        // default has been saved; the text is set even when the row stays hidden.
        lastPlayedRow.setText("Last played: " + PreferenceHelper.getSettings(getApplicationContext(), "last_played_video"));
        lastPlayedRow.setVisibility(showLast ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ui_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_settings) {
            // Opened for a result with request code 100.
            startActivityForResult(new Intent(this, App_Setting_Class.class), 100);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
