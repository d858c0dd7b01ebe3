/*
 * Static app-wide state with no locking; App_Main_Class replaces groups with each scan result.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The scanned folders, shared by the screens; the "group", "group_pos" and "pos" extras index it.
 */
public class VideoGroupStore {
    /**
     * Starts empty; index 0 is the first folder the scan returned.
     */
    public static ArrayList<Album> groups = new ArrayList<>();
    /** When true, the player's next, previous and completion leave the player instead of going on. */
    public static boolean searchable1;
}
