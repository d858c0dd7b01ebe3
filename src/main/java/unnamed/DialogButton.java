/*
 * Holds one constant because SelectionDialog only offers a positive button.
 */
package unnamed;

/** The button of a SelectionDialog that was pressed. */
public enum DialogButton {
    POSITIVE
}
