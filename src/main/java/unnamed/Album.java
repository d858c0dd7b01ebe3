/*
 * A plain holder with public fields and no checks; screens read bucket_id and foldername1
 * directly.
 */
package unnamed;

import java.util.ArrayList;

/**
 * One media folder (MediaStore bucket) and the videos in it.
 */
public class Album {
    public String bucket_id;
    public String foldername1;
    public String FolderPath1;
    public String id;
    /**
     * Starts empty. getPathlist hands out this same list, so changes made through it change the
     * album.
     */
    public ArrayList<VideoItem> pathlist = new ArrayList<>();

    public ArrayList<VideoItem> getPathlist() {
        return pathlist;
    }

    public void setPathlist(ArrayList<VideoItem> pathlist) {
        this.pathlist = pathlist;
    }
}
