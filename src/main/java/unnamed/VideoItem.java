/*
 * Plain public fields with no checks; VideoListAdapter shows title, duration, size and date from
 * them.
 */
package unnamed;

import java.io.Serializable;

/**
 * One video as App_Get_File_Lst reads it from MediaStore; it travels between screens in extras.
 */
public class VideoItem implements Serializable {
    public String path;
    public String title;
    /** Length in milliseconds. */
    public int duration;
    public String bucket_id;
    public String video_id;
    public String video_thumnail;
    /**
     * Held as text; it must be a decimal byte count, or VideoListAdapter's parseLong throws.
     */
    public String size;
    public String mime_type;
    public String bucket_name;
    public String date;

    /** Every item is a video row, view type 1. */
    public int getViewType() {
        return 1;
    }
}
