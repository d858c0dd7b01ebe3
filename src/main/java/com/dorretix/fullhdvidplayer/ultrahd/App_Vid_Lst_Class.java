/*
 * Shows one folder's videos in a RecyclerView, taken as a serialized list and a group index from
 * the launching intent. initViews reads the extras, builds the adapter over the static
 * folderVideos list and wires the bottom toolbar. BottomMenuHandlar then swaps that toolbar with
 * the "last play" strip, depending on whether the adapter holds a selection. Select-all, share and
 * delete all act on the adapter's selected positions; delete also removes MediaStore rows, shrinks
 * folderVideos and writes it back into VideoGroupStore at groupPos. onCreate must call
 * setToolbarData1 before initViews, because BottomMenuHandlar writes into tvTital. AdMob and
 * Facebook interstitials are loaded as well, and dismissing the Facebook one opens the player.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import unnamed.ConnectionDetector;
import unnamed.AppInstance;
import unnamed.VideoGroupStore;
import unnamed.VideoItem;
import unnamed.PreferenceHelper;
import unnamed.VideoListAdapter;

public class App_Vid_Lst_Class extends ToolbarActivity  {

    /**
     * Static, so it outlives this activity instance; each run of initViews replaces it with a new
     * adapter over the current folderVideos.
     */
    public static VideoListAdapter videoListAdapter;
    public static Handler VideoFragment_Handler;
    public static int num=1;
    public ImageView iv_SearchView1;
    public AutoCompleteTextView searchBox;
    ConnectionDetector connectionDetector;
    public TextView tvLocation1;
    ImageView selectAllIcon, deleteIcon, shareIcon;
    LinearLayout lastPlayLayout;
    public TextView tvTital;
    private Toolbar toolbar;
    /**
     * Replaced by the intent's "FilesList" in initViews; delete removes items from it in place and
     * hands the same list object to VideoGroupStore.
     */
    public static ArrayList<VideoItem> folderVideos = new ArrayList<VideoItem>();
    Context appContext;
    /**
     * Index into VideoGroupStore.groups, kept as a string because it arrives as a string extra; it
     * is parsed with Integer.valueOf and parseInt, which throw on a missing or non-numeric value.
     */
    String groupPos="0";
    RelativeLayout bottomToolbar;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    private RecyclerView recyclerView;

    /**
     * Requires a non-empty folderVideos, because the location text here and the title in
     * BottomMenuHandlar both read item 0.
     */
    private void initViews() {
        tvLocation1 = (TextView) findViewById(R.id.location);
        lastPlayLayout = (LinearLayout) findViewById(R.id.lin_last_play);
        recyclerView = (RecyclerView) findViewById(R.id.Image_recyclerview2);
        // Kept hidden until the adapter is attached below.
        recyclerView.setVisibility(View.GONE);
        bottomToolbar = (RelativeLayout) findViewById(R.id.toolbar_bottom);
        bottomToolbar.setVisibility(View.GONE);
        selectAllIcon = (ImageView) findViewById(R.id.menu_allselect);
        deleteIcon = (ImageView) findViewById(R.id.menu_delete);
        shareIcon = (ImageView) findViewById(R.id.menu_share);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        connectionDetector.isConnectingToInternet();

        Bundle bundle;
        // Any failure while reading the extras is swallowed. folderVideos and groupPos then keep
        // their earlier values.
        try {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                folderVideos = (ArrayList<VideoItem>) bundle.getSerializable("FilesList");
                groupPos = bundle.getString("group_pos");
                bundle.getString("bucket_id");
            }
        } catch (Exception e) {
        }
        Log.e("TAG", "lin_video_cutter: " + folderVideos.size() + " ?? " + groupPos);

        // appContext is assigned in onCreate before initViews runs, so it is not null here.
        recyclerView.setLayoutManager(new LinearLayoutManager(appContext, LinearLayoutManager.VERTICAL, false));
        videoListAdapter = new VideoListAdapter(App_Vid_Lst_Class.this,appContext,folderVideos,Integer.valueOf(groupPos));
        recyclerView.setAdapter(videoListAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        // Shows the folder that holds the first video, e.g. "/sdcard/Movies" for a path of
        // "/sdcard/Movies/a.mp4".
        tvLocation1.setText(new File(folderVideos.get(0).path).getParent());

        // header setup
        if (PreferenceHelper.getLocation(appContext,"location") == 4) {
            tvLocation1.setVisibility(View.VISIBLE);
        } else {
            tvLocation1.setVisibility(View.GONE);
        }
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded Facebook interstitial takes priority, and the player is then opened
                // from onInterstitialDismissed rather than here.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.e("TAG", "onBindViewHolder: " + folderVideos.size());
                    if (folderVideos.size() <= 0)
                        return;
                    // Either branch starts App_Vid_Play_Class at position 0 of this group with
                    // type "lastplay" and request code 200.
                    if (PreferenceHelper.getSettings(appContext, folderVideos.get(0).bucket_name).equals(folderVideos.get(0).title)) {
                        Intent intent = new Intent(appContext, App_Vid_Play_Class.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", groupPos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000");
                        Intent intent = new Intent(appContext, App_Vid_Play_Class.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", groupPos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    }
                }
            }
        });

        // The listeners must be installed before the first BottomMenuHandlar call, which sets the
        // initial toolbar state.
        onBottomMenuClickEvent();
        BottomMenuHandlar(getApplicationContext());
        Log.e("TAG", "run: " + new Random().nextInt(3));
    }

    /**
     * Makes the bottom action bar and the last-play strip mutually exclusive. With any selection,
     * the bar is shown and the title reads e.g. "3 selected"; with none, the title reverts to the
     * first video's bucket name, which again needs a non-empty list.
     */
    public void BottomMenuHandlar(Context context) {
        if (videoListAdapter.getSelectedCount() > 0) {
            bottomToolbar.setVisibility(View.VISIBLE);
            lastPlayLayout.setVisibility(View.GONE);
        } else {
            bottomToolbar.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.VISIBLE);
        }
        if (bottomToolbar.getVisibility() == View.VISIBLE) {
            tvTital.setText(String.valueOf(videoListAdapter.getSelectedCount()) + " selected");
        } else {
            tvTital.setText(folderVideos.get(0).bucket_name);
        }
    }

    // Removes the file's MediaStore entry, retrying with the absolute path if the canonical one matched nothing.
    public void deleteFiles(File file) {
        String path;
        ContentResolver contentResolver = AppInstance.getInstance().getApplicationContext().getContentResolver();
        try {
            // The canonical form resolves symbolic links and relative segments; if that throws,
            // the absolute path is used instead.
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows of the external Files collection whose DATA column equals the path and
        // returns how many rows went.
        int deleted = contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        // The retry runs only when nothing matched and the two paths really differ, e.g. a
        // canonical "/storage/emulated/0/a.mp4" against an absolute "/sdcard/a.mp4".
        if (deleted == 0 && !file.getAbsolutePath().equals(path)) {
            contentResolver.delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
            return;
        }
    }

    public void deleteVideoFromMediaStore(String filePath) {
        File file = new File(filePath);
        deleteFiles(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
          // finish() comes first; clearing the selection on the static adapter afterwards still
          // runs before the activity is torn down.
          finish();

        if (folderVideos.size() > 0) {
            videoListAdapter.removeSelection();
        }
    }

    /**
     * Called once from initViews; each listener reads the adapter's selection at tap time rather
     * than keeping its own copy.
     */
    public void onBottomMenuClickEvent() {
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: when every item is already selected the tap clears the
                // selection, and otherwise each item whose view type is 1 is added.
                if (videoListAdapter.getSelectedCount() == folderVideos.size()) {
                    videoListAdapter.removeSelection();
                } else {
                    for (int i = 0; i < folderVideos.size(); i++) {
                        if (folderVideos.get(i).getViewType() == 1) {
                            videoListAdapter.selectView(i, true);
                        }
                        // The bar and the count are refreshed on every pass of the loop; the
                        // BottomMenuHandlar call after the loop settles the final state.
                        boolean hastoselect = videoListAdapter.getSelectedCount() > 0;

                        if (hastoselect && bottomToolbar.getVisibility() == View.GONE) {
                            bottomToolbar.setVisibility(View.VISIBLE);
                        } else if (!hastoselect && bottomToolbar.getVisibility() == View.VISIBLE) {
                            bottomToolbar.setVisibility(View.GONE);
                        }
                        if (bottomToolbar.getVisibility() == View.VISIBLE) {
                            tvTital.setText(String.valueOf(videoListAdapter.getSelectedCount()) + " selected");
                        }
                    }
                }
                BottomMenuHandlar(getApplicationContext());
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Keys are adapter positions into folderVideos. Values are false for positions that
                // were deselected.
                SparseBooleanArray selected = videoListAdapter.getSelectedIds();
                // The array is sized to all entries, so slots for false entries stay 0; the second
                // loop skips those slots by testing valueAt at the same index.
                int[] itemIdToCall = new int[selected.size()];
                for (int i = 0; i < selected.size(); i++) {
                    if (selected.valueAt(i)) {
                        itemIdToCall[i] = selected.keyAt(i);
                    }
                }
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("video/*");
                ArrayList<Uri> files = new ArrayList<Uri>();
                for (int i = 0; i < itemIdToCall.length; i++) {
                    if (!selected.valueAt(i)) continue;
                    String path = folderVideos.get(itemIdToCall[i]).path;
                    Log.e("path", path);
                    File file = new File(path);
                    Uri uri = Uri.fromFile(file);
                    files.add(uri);
                    Log.e("usi path", String.valueOf(uri));
                    // The same list object is stored each time, so the extra ends up holding every
                    // added URI.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
                startActivity(Intent.createChooser(intent, "share Video!"));
                // The selection is cleared as soon as the chooser starts, whatever the user picks
                // there.
                videoListAdapter.removeSelection();
                BottomMenuHandlar(getApplicationContext());

            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed unless "Yes" is chosen; "No" just cancels the dialog.
                AlertDialog.Builder alertdialog = new AlertDialog.Builder(App_Vid_Lst_Class.this);
                alertdialog.setTitle(" Delete ");
                alertdialog.setMessage("Are you sure?");

                alertdialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SparseBooleanArray selected = videoListAdapter.getSelectedIds();
                        int[] itemIdToCall = new int[selected.size()];

                        for (int i = 0; i < selected.size(); i++) {
                            if (selected.valueAt(i)) {
                                itemIdToCall[i] = selected.keyAt(i);
                                Log.e("selecteditem", String.valueOf(folderVideos.get(itemIdToCall[i]).path));
                            }
                        }

                        ArrayList<VideoItem> tempCollection;

                        tempCollection = new ArrayList<>();
                        // A snapshot is taken so that positions from the selection keep pointing
                        // at the right items while folderVideos shrinks.
                        tempCollection.addAll(folderVideos);

                        for (int selectedCount = 0; selectedCount < itemIdToCall.length; selectedCount++) {
                            if (!selected.valueAt(selectedCount)) continue;
                            // Items are looked up in the snapshot and removed from folderVideos by
                            // equals. For example, selected positions 1 and 3 of [a,b,c,d] remove
                            // b and then d, even though d sits at index 2 once b is gone.
                            VideoItem todeletefrom = tempCollection.get(itemIdToCall[selectedCount]);
                            try {
                                File fileToDelete = new File(tempCollection.get(itemIdToCall[selectedCount]).path);
                                // The MediaStore row is removed only for an existing regular file.
                                // The list entry is still dropped below if the file is missing,
                                // but kept if the removal throws.
                                if (fileToDelete.exists() && fileToDelete.isFile()) {
                                    deleteVideoFromMediaStore(tempCollection.get(itemIdToCall[selectedCount]).path);
                                }
                            }
                            catch (Exception e){
                                continue;
                            }
                            folderVideos.remove(todeletefrom);
                        }

                        // Writes the shrunken list back into the shared group store and refreshes
                        // the adapter.
                        updateGroupPaths();
                        bottomToolbar.setVisibility(View.GONE);
                        // When nothing is left, the activity closes rather than showing an empty
                        // list, which BottomMenuHandlar could not title.
                        if (folderVideos.size() > 0) {
                            videoListAdapter.removeSelection();
                            BottomMenuHandlar(getApplicationContext());
                        } else {
                            getFragmentManager().popBackStack();
                            finish();
                        }
                    }
                });

                alertdialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertdialog.create().show();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_frag_vid_lst);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        appContext = this.getApplicationContext();
        setToolbarData1(true);
        initViews();


        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getString(R.string.admob_interads));
        loadAdRequest();
        // Shows the AdMob interstitial as soon as any load finishes, with no user action; closing
        // it does nothing further.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adMobInterstitial.show();
            }

            @Override
            public void onAdClosed() {

            }
        });

        AdView mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        // Loaded once at the end of onCreate; a loaded ad changes what a tap on the last-play
        // strip does.
        interstitialAd = new InterstitialAd(this, AdConfig.FB_INTRESTITIAL_AD_PUB_ID);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Once the ad is dismissed, open the player on the first video
                {
                    Log.e("TAG", "onBindViewHolder: " + folderVideos.size());
                    if (folderVideos.size() <= 0)
                        return;
                    if (PreferenceHelper.getSettings(appContext, folderVideos.get(0).bucket_name).equals(folderVideos.get(0).title)) {
                        Intent intent = new Intent(appContext, App_Vid_Play_Class.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", groupPos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                    } else {
                        Log.e("TAG", "onClick:------ 0000000000");
                        Intent intent = new Intent(appContext, App_Vid_Play_Class.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("group", groupPos);
                        intent.putExtra("type", "lastplay");
                        startActivityForResult(intent, 200);
                        // Only this branch asks for a new Facebook ad after a dismissal.
                        interstitialAd.loadAd();
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Each return from another activity starts a new AdMob load, and onAdLoaded shows that ad when
     * it arrives.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadAdRequest();
        adMobInterstitial.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Differs from the base overload in that it takes no title resource and hides the search icon
     * and box. It assigns this class's own tvTital, which hides the base field of the same name,
     * so only this version fills the field BottomMenuHandlar writes to.
     */
    public void setToolbarData1(boolean isDismiss) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (TextView) toolbar.findViewById(R.id.tv_tital);
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.pic_ic_overflow));
        iv_SearchView1 = (ImageView) toolbar.findViewById(R.id.search_icon);
        searchBox = (AutoCompleteTextView) toolbar.findViewById(R.id.search_box);
        iv_SearchView1.setVisibility(View.GONE);
        searchBox.setVisibility(View.GONE);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.pic_left_arrow);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // When true, the back arrow is shown, and the base onSupportNavigateUp routes it to
        // onBackPressed.
        if (isDismiss) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * Opens the player for a tapped position with type "folder", sending the group as a string as
     * groupPos does. The caller's bundle is merged in afterwards, so any of its keys override
     * position, group or type.
     */
    public void startAct(int position, int group, Bundle bundle) {
        Intent launch = new Intent(App_Vid_Lst_Class.this, App_Vid_Play_Class.class);
        launch.putExtra("position", position);
        launch.putExtra("group", String.valueOf(group));
        launch.putExtra("type", "folder");
        launch.putExtras(bundle);
        startActivityForResult(launch, 200);
    }

    /**
     * Each call starts a new load on adMobInterstitial; onCreate sets the ad unit ID before the
     * first call.
     */
    private void loadAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");
        AdRequest adRequest = builder.build();
        adMobInterstitial.loadAd(adRequest);
    }

    /**
     * Puts the current folderVideos object into the group at groupPos, so later changes to
     * folderVideos also show in the store.
     */
    private void updateGroupPaths(){

        VideoGroupStore.groups.get(Integer.parseInt(groupPos)).setPathlist(folderVideos);
        videoListAdapter.notifyDataSetChanged();

    }
}
