package unnamed;

import java.util.ArrayList;

/**
 * The scanned folders, shared by the screens; the "group", "group_pos" and "pos" extras index it.
 */
public class VideoGroupStore {
    public static ArrayList<Album> groups = new ArrayList<>();
    /** Set while the player plays search results: next and completion then leave the player. */
    public static boolean searchable1;
}
