/*
 * Wraps an AppCompat AlertDialog built by the nested Builder. The Builder collects the title, a
 * string-array resource, the preselected index and two callbacks, and show builds the dialog,
 * shows it and returns the wrapper. Tapping an item calls the choice callback with the wrapper,
 * the dialog's ListView, the index and the item text, and the dialog stays open. OK calls the
 * button callback with POSITIVE, and the dialog then closes.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * A single-choice list dialog: a choice reports its index and text at once, the button closes.
 */
public class SelectionDialog {
    /**
     * Set by Builder.show before it returns; calling dismiss on a wrapper not made by show throws
     * NullPointerException.
     */
    private AlertDialog dialog;

    public interface ButtonCallback {
        void onClick(SelectionDialog dialog, DialogButton which);
    }

    public interface SingleChoiceCallback {
        /**
         * show ignores the returned boolean.
         */
        boolean onSelection(SelectionDialog dialog, View view, int which, CharSequence text);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private int itemsRes;
        private ButtonCallback buttonCallback;
        /**
         * Defaults to 0, so without singleChoice the first item starts checked.
         */
        private int selected;
        private SingleChoiceCallback choiceCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder items(int arrayRes) {
            this.itemsRes = arrayRes;
            return this;
        }

        public Builder onButton(ButtonCallback callback) {
            this.buttonCallback = callback;
            return this;
        }

        public Builder singleChoice(int selected, SingleChoiceCallback callback) {
            this.selected = selected;
            this.choiceCallback = callback;
            return this;
        }

        /**
         * Items and both callbacks must be set first: a missing array resource makes getTextArray
         * throw, and a missing callback throws when its click arrives.
         */
        public SelectionDialog show() {
            final SelectionDialog selection = new SelectionDialog();
            final CharSequence[] items = context.getResources().getTextArray(itemsRes);
            selection.dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setSingleChoiceItems(items, selected, (d, which) ->
                            choiceCallback.onSelection(selection, selection.dialog.getListView(), which, items[which]))
                    .setPositiveButton(android.R.string.ok, (d, which) ->
                            buttonCallback.onClick(selection, DialogButton.POSITIVE))
                    .show();
            return selection;
        }
    }
}
