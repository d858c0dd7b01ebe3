package unnamed;

/**
 * Made by the player when it is constructed; it holds nothing.
 */
public class PlaybackHelper {
}
