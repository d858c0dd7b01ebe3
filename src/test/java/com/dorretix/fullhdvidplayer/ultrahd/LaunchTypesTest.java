/*
 * Checks how the player picks its list and its first video from the intent. One test walks each
 * "type" extra in turn. Others check the error dialog for an unreadable URL, opening videos from
 * another app by file and content URIs, and getPath turning document URIs into file paths. In the
 * sample data, group 1 is Movies, with Beach at index 0 and Sunset at index 1.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

import unnamed.VideoGroupStore;
import unnamed.VideoItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTypesTest extends AppTestBase {

    private static String playing(App_Vid_Play_Class player) {
        // The title view shows the name of the video now playing.
        return ((TextView) player.findViewById(R.id.title)).getText().toString();
    }

    private Uri contentUri(String file) {
        // Finds the video's MediaStore id by matching its path in its folder's list and appends it
        // to the external video content URI; an unknown file makes get throw.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(videos(new File(file).getParent()).stream()
                        .filter(v -> v.path.endsWith(file)).findFirst().get().video_id));
    }

    @Test
    public void eachLaunchTypePlaysTheListItsExtrasName() {
        App_Main_Class main = mainScreen();
        // Group 1 is Movies; its list is Beach, then Sunset.
        ArrayList<VideoItem> movies = VideoGroupStore.groups.get(1).getPathlist();
        // "file_selected": positions in the open folder's list, in the order given.
        App_Vid_Lst_Class.folderVideos = movies;
        // "1:0" takes index 1, then index 0: Sunset first, then Beach, two videos in all.
        App_Vid_Play_Class selected = play(playIntent("file_selected", 0).putExtra("list", "1:0"));
        assertEquals("Sunset", playing(selected));
        assertEquals(2, selected.data.size());
        assertEquals("Beach", selected.data.get(1).title);

        // "pos" picks group 1 and "list" its index 1, which is Sunset.
        App_Vid_Play_Class group = play(playIntent("group_file_selected", 0).putExtra("pos", "1").putExtra("list", "1"));
        assertEquals("Sunset", playing(group));
        // The list comes from the "data" extra, and position 1 is Sunset.
        App_Vid_Play_Class file = play(playIntent("file", 1).putExtra("data", movies));
        assertEquals("Sunset", playing(file));
        // Group "0" is Camera, whose index 0 is Portrait.
        App_Vid_Play_Class last = play(playIntent("lastplay", 0).putExtra("group", "0"));
        assertEquals("Portrait", playing(last));
        // A URL video is titled with the URL itself.
        App_Vid_Play_Class url = play(playIntent("URL", 0).putExtra("VURL", movies.get(0).path));
        assertEquals(movies.get(0).path, url.data.get(0).title);
        // mediaPlayer1 is static, so this checks the player opened last.
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());
        // The loading view is gone once the video plays.
        assertEquals(android.view.View.GONE, url.findViewById(R.id.app_video_loading).getVisibility());
    }

    @Test
    public void aUrlThatCannotBeReadSaysSo() {
        // The .invalid domain is reserved and never resolves, so the read fails.
        play(playIntent("URL", 0).putExtra("VURL", "http://example.invalid/none.mp4"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void anotherAppOpensAVideoByFileOrContentUri() {
        File sunset = new File(media, "Movies/Sunset.mp4");
        // An explicit ACTION_VIEW intent carrying a file URI; the title keeps the file extension.
        App_Vid_Play_Class byFile = play(new Intent(Intent.ACTION_VIEW, Uri.fromFile(sunset), app, App_Vid_Play_Class.class));
        assertEquals("Sunset.mp4", playing(byFile));
        assertTrue(App_Vid_Play_Class.mediaPlayer1.isPlaying());
        // A screenshot takes its frame from the file the other app gave.
        byFile.findViewById(R.id.ivScreenShot).performClick();
        // The latest dialog is the screenshot's, and a non-null drawable shows a frame was taken.
        android.widget.ImageView frame = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.img_ss);
        assertTrue(frame.getDrawable() != null);

        App_Vid_Play_Class byContent = play(new Intent(Intent.ACTION_VIEW, contentUri("Movies/Beach.mp4"), app, App_Vid_Play_Class.class));
        assertEquals("Beach.mp4", playing(byContent));
        // Beach is three seconds long.
        assertEquals(3000, App_Vid_Play_Class.mediaPlayer1.getDuration());
    }

    @Test
    public void getPathResolvesDocumentUris() {
        File beach = new File(media, "Movies/Beach.mp4");
        // An http URI is neither a file nor a document, so getPath gives null.
        assertNull(App_Vid_Play_Class.getPath(app, Uri.parse("http://example.invalid/a.mp4")));

        // The system's document providers, as a phone lists them.
        for (String authority : new String[]{"com.android.externalstorage.documents", "com.android.providers.media.documents"}) {
            // Each authority is registered with the package manager under the documents provider
            // interface, so URIs built on it count as document URIs.
            ProviderInfo provider = new ProviderInfo();
            provider.authority = authority;
            provider.packageName = authority;
            provider.name = authority + ".Provider";
            provider.exported = true;
            shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
            shadowOf(app.getPackageManager()).addIntentFilterForProvider(
                    new android.content.ComponentName(authority, provider.name),
                    new android.content.IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
        // A "primary:" id resolves under the external storage directory.
        Uri primary = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Movies/a.mp4");
        assertEquals(Environment.getExternalStorageDirectory() + "/Movies/a.mp4", App_Vid_Play_Class.getPath(app, primary));
        // An id naming any other volume resolves to null.
        Uri card = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1234-5678:Movies/a.mp4");
        assertNull(App_Vid_Play_Class.getPath(app, card));
        String id = String.valueOf(ContentUris.parseId(contentUri("Movies/Beach.mp4")));
        // A "video:" id on the media provider resolves through MediaStore to the file's absolute
        // path.
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "video:" + id);
        assertEquals(beach.getAbsolutePath(), App_Vid_Play_Class.getPath(app, document));
    }
}
