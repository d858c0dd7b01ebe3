/* Part of the device stand-in (see Device): the phone's MediaStore, over a folder of media files. */
package devicestub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A ContentProvider for authority "media". scan adds a row for each image and video below a
 * folder, one bucket per parent folder; queries and deletes of the video, image, file and video
 * thumbnail URIs run on an in-memory SQLite table with the caller's projection, selection and
 * order. No thumbnail exists.
 */
public class MediaStoreStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT,"
                + " bucket_id INTEGER, bucket_display_name TEXT, _size INTEGER, datetaken INTEGER, duration INTEGER,"
                + " mime_type TEXT, resolution TEXT, width INTEGER, height INTEGER, media_type INTEGER)");
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER, kind INTEGER)");
        return true;
    }

    public void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            boolean video = Arrays.asList("mp4", "3gp", "mkv", "webm").contains(ext);
            if (!video && !Arrays.asList("jpg", "jpeg", "png").contains(ext)) {
                continue;
            }
            File parent = file.getAbsoluteFile().getParentFile();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("title", name.substring(0, name.lastIndexOf('.')));
            row.put("_display_name", name);
            // Android forms the bucket id from the lower-cased folder path.
            row.put("bucket_id", parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", parent.getName());
            row.put("_size", file.length());
            row.put("datetaken", file.lastModified());
            row.put("media_type", video ? 3 : 1);
            row.put("mime_type", (video ? "video/" : "image/") + (ext.equals("jpg") ? "jpeg" : ext));
            Mp4Info info = video ? Mp4Info.read(file) : null;
            if (info != null) {
                row.put("duration", info.durationMs);
                row.put("width", info.width);
                row.put("height", info.height);
                row.put("resolution", info.width + "x" + info.height);
            }
            db.insert("files", null, row);
        }
    }

    /** The table, condition and arguments that a URI and the caller's selection name. */
    private static class Where {
        String table = "files";
        String clause;
        String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            List<String> path = uri.getPathSegments();
            List<String> parts = new ArrayList<>();
            List<String> values = new ArrayList<>();
            if (path.contains("thumbnails")) {
                table = "thumbnails";
            } else if (path.contains("video") || path.contains("images")) {
                parts.add("media_type = ?");
                values.add(path.contains("video") ? "3" : "1");
            }
            String last = uri.getLastPathSegment();
            if (last != null && TextUtils.isDigitsOnly(last)) {
                parts.add("_id = ?");
                values.add(last);
            }
            if (selection != null) {
                parts.add("(" + selection + ")");
                if (selectionArgs != null) {
                    values.addAll(Arrays.asList(selectionArgs));
                }
            }
            clause = parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
            args = values.toArray(new String[0]);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The volume in the URI is ignored, so internal and external URIs see the same rows.
        Where where = new Where(uri, selection, selectionArgs);
        return db.query(where.table, projection, where.clause, where.args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        // Removes table rows only; the file on disk stays, whereas Android's MediaStore deletes
        // the file with its row.
        return db.delete(where.table, where.clause, where.args);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI, where MediaStore reports a MIME type for its media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Adds no row and returns null, where MediaStore would create the entry and return its
        // URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no row and always reports 0.
        return 0;
    }
}
