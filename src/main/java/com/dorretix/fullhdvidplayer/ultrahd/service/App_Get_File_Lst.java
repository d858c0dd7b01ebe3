/*
 * Lists media from MediaStore for the video-list screen and hands the results to
 * App_Vid_Lst_Class.VideoFragment_Handler as a Message with what 21. onStartCommand reads the
 * "action" extra and runs one of three scans: every image path, video folders, or image folders.
 * The folder scans keep the first row of each bucket id as an Album and fill its pathlist through
 * getVideoData. getVideoData builds one VideoItem per video in a bucket and gets each thumbnail
 * through getThumbnailPathForLocalFile. The static helpers need only a Context, so they also work
 * outside the running service.
 */
package com.dorretix.fullhdvidplayer.ultrahd.service;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import com.dorretix.fullhdvidplayer.ultrahd.App_Vid_Lst_Class;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import unnamed.Album;
import unnamed.VideoItem;

public class App_Get_File_Lst extends Service {
    /**
     * Orders VideoItems by title, ignoring case. getVideoData uses it as the final sort, so a null
     * title in either item throws.
     */
    public static Comparator<VideoItem> stringTitle;
    static {
        stringTitle = new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem p1, VideoItem p2) {
                return p1.title.compareToIgnoreCase(p2.title);
            }
        };
    }
    /**
     * Returns the micro-thumbnail path for the video with MediaStore id videoId. It returns null when
     * no thumbnail row exists and "0" when the query throws, so callers must handle both values.
     */
    public static String getThumbnailPathForLocalFile(Context context, long videoId) {
        String path = null;
        String[] projections = {MediaStore.Video.Thumbnails.DATA};
        final ContentResolver cr = context.getContentResolver();
        // MediaStore's getThumbnail blocks until the micro thumbnail exists, creating it if
        // needed. The bitmap it returns is discarded; the call is made so that the query below
        // finds a thumbnail row.
        MediaStore.Video.Thumbnails.getThumbnail(cr, videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        Cursor cursor = null;
        try {
            // videoId is a long, so concatenating it into the selection can only add digits and a
            // minus sign.
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    projections, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + videoId,
                    null, null);


            // Only the first matching thumbnail row is read, even if a video has several.
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            } else {
                cursor.close();
            }

            cursor.close();
            return path;
        } catch (Throwable e) {
            cursor.close();
            return "0";
        }

    }

    /**
     * Returns every video in bucket bucketId. Rows are fetched oldest first by date taken and then
     * sorted by title. Collections.sort is stable, so titles that are equal ignoring case keep
     * date-taken order.
     */
    public static ArrayList<VideoItem> getVideoData(Context context, String bucketId) {
        VideoItem videoDetails;
        ArrayList<VideoItem> arrayList = new ArrayList();

        // The "?" binds bucketId as a literal value. Rows come back oldest first by date taken,
        // and the title sort at the end reorders them.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", "resolution", "height", "title", "duration", "title", "mime_type", "_display_name"},
                "bucket_id = ?", new String[]{bucketId},
                MediaStore.Video.Media.DATE_TAKEN + " " + "ASC");
        if (cursor.moveToFirst()) {
            do {
                videoDetails = new VideoItem();
                videoDetails.path = cursor.getString(cursor.getColumnIndex("_data"));
                videoDetails.title = cursor.getString(cursor.getColumnIndex("title"));
                videoDetails.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                videoDetails.bucket_id = cursor.getString(cursor.getColumnIndex("bucket_id"));
                videoDetails.video_id = cursor.getString(cursor.getColumnIndex("_id"));
                // Each row runs its own thumbnail lookup and may create a thumbnail, so the cost
                // grows with the number of videos in the bucket.
                videoDetails.video_thumnail = getThumbnailPathForLocalFile(context, Long.parseLong(videoDetails.video_id));
                videoDetails.size = cursor.getString(cursor.getColumnIndex("_size"));
                videoDetails.mime_type = cursor.getString(cursor.getColumnIndex("mime_type"));
                videoDetails.bucket_name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                Log.e("TAG", "getVideoData:>>> "+videoDetails.bucket_id );
                Log.e("size",videoDetails.size);
                long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                // The "MMM dd" pattern gives the abbreviated month and a two-digit day, with no
                // year, so the same day in different years looks identical.
                videoDetails.date = DateFormat.format("MMM dd", new Date(dateTaken)).toString();
                arrayList.add(videoDetails);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Collections.sort(arrayList, stringTitle);
        return arrayList;
    }

    /**
     * Collects the file paths of all images, newest first, into a Message with what 21, sent to
     * App_Vid_Lst_Class.VideoFragment_Handler. Any exception is swallowed, so a failure leaves no
     * result.
     */
    public void GetAllPhotos() {
        try {
            Uri mUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            // The newest image comes first, so the list the handler receives starts with the
            // latest photo.
            String orderBy = MediaStore.Images.Media.DATE_TAKEN+" DESC";
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
            Cursor mCursor = getContentResolver().query(mUri, projection, null, null, orderBy);

            ArrayList<String> list = new ArrayList<String>();
            if (mCursor.moveToFirst()) {
                int dataColumn = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                do {
                    list.add(mCursor.getString(dataColumn));
                } while (mCursor.moveToNext());

                // The message is built only when the cursor has at least one row, so an empty
                // image store sends nothing to the handler.
                Message msg = new Message();
                msg.what = 21;
                msg.obj = list;
                App_Vid_Lst_Class.VideoFragment_Handler.sendMessage(msg);

            }
            mCursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * Makes a relative path absolute against the process's working directory, then returns the
     * containing directory. It returns null for a path with no parent, such as "/".
     */
    public String GetParentPath(String path) {
        File f = new File(path);
        f = f.getAbsoluteFile(); // make sure it's absolute
        return f.getParent();
    }

    public void GetPhotoAlbumLis() {
        try {
            ArrayList<Object> datas = new ArrayList<Object>();

            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            // The first row seen for each bucket id becomes that folder's Album and supplies its
            // name, path and id. contains is a linear scan, so checking grows with the number of
            // folders.
            ArrayList<String> seenBucketIds = new ArrayList();
            Log.e("array size", seenBucketIds.size() + "===" + cursor.getCount());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Album album = new Album();
                    album.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    if (!seenBucketIds.contains(album.bucket_id)) {
                        album.foldername1 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        // The folder path is the parent directory of the first file seen in that
                        // bucket.
                        album.FolderPath1 = this.GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));

                        // pathlist holds the videos that share this bucket id, so a folder with
                        // only images gets an empty list.
                        album.pathlist = getVideoData(getApplicationContext(), album.bucket_id + "");

                        datas.add(album);
                        seenBucketIds.add(album.bucket_id);

                    }
                }
                cursor.close();

                // Unlike GetAllPhotos, this sends a message even when no album was found, carrying
                // an empty list.
                Message msg = new Message();
                msg.what = 21;
                msg.obj = datas;
                App_Vid_Lst_Class.VideoFragment_Handler.sendMessage(msg);
            }
            Log.e("array size folder", datas.size() + "");

        } catch (Exception e) {
        }
    }

    public void GetVideoAlbumLis() {
        try {
            ArrayList<Object> datas = new ArrayList<Object>();

            // The Images column constants name the same column strings as the Video ones, such as
            // "_id" and "bucket_id", so this projection works against the video table.
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
            ArrayList<String> seenBucketIds = new ArrayList();
            Log.e("array size", seenBucketIds.size() + "===" + cursor.getCount());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Album album = new Album();
                    album.bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                    if (!seenBucketIds.contains(album.bucket_id)) {
                        album.foldername1 = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        album.FolderPath1 = this.GetParentPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                        album.id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        album.pathlist = getVideoData(getApplicationContext(), album.bucket_id + "");
                        datas.add(album);
                        seenBucketIds.add(album.bucket_id);

                    }
                }
                cursor.close();

                Message msg = new Message();
                msg.what = 21;
                msg.obj = datas;
                App_Vid_Lst_Class.VideoFragment_Handler.sendMessage(msg);
            }


        } catch (Exception e) {
        }
    }

    /**
     * Returns the path of every image in bucket id, in the provider's default order, or an empty
     * list if the bucket has none.
     */
    public ArrayList<String> getCameraCover(String id) {

        ArrayList<String> paths = new ArrayList<>();
        String data, buck;
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]
                        {
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        },
                MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{id},
                null);

        if (cursor.moveToFirst()) {
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            int folder = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            do {
                data = cursor.getString(pathColumn);
                buck = cursor.getString(folder);
                Log.e("data", data + "==" + buck);
                paths.add(data);

            } while (cursor.moveToNext());


        }
        cursor.close();
        return paths;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // action stays null if the intent is missing. A null action makes equalsIgnoreCase throw
        // below, and that exception is swallowed, so no scan runs.
        String action = null;
        try {
            action = intent.getStringExtra("action");
        } catch (Exception e) {

        }
        try {
            // The scans run on the thread that calls onStartCommand and finish before it returns.
            // An action other than these three does nothing.
            if (action.equalsIgnoreCase("photo")) {
                GetAllPhotos();
            } else if (action.equalsIgnoreCase("tools")) {

                GetVideoAlbumLis();
            } else if (action.equalsIgnoreCase("album")) {
                GetPhotoAlbumLis();
            }


        } catch (Exception e) {
        }
        // Returns the superclass's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients only start the service.
        return null;
    }

}
