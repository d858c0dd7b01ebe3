/*
 * Binds each VideoItem to a row showing its title plus its duration, size and date, and keeps the
 * chosen rows in a SparseBooleanArray keyed by position. Taps and long-presses go through toggle,
 * which flips one position, redraws the list and has the owning App_Vid_Lst_Class update its
 * bottom menu through BottomMenuHandlar. A plain tap with nothing selected hands the whole list,
 * the tapped position and the group to the activity's startAct.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorretix.fullhdvidplayer.ultrahd.App_Vid_Lst_Class;
import com.dorretix.fullhdvidplayer.ultrahd.R;

import java.util.ArrayList;

/**
 * The rows of a folder's video list. A tap plays the video; a long-press selects it, and while any
 * row is selected a tap toggles its selection too.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Row> {
    private final App_Vid_Lst_Class activity;
    private final Context context;
    private final ArrayList<VideoItem> items;
    /**
     * The group index passed on to startAct every time a video is played.
     */
    private final int group;
    /**
     * Only true entries are stored, because selectView deletes the others, so the array's size is
     * the selected count.
     */
    private final SparseBooleanArray selected = new SparseBooleanArray();

    public VideoListAdapter(App_Vid_Lst_Class activity, Context context, ArrayList<VideoItem> items, int group) {
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.group = group;
    }

    static class Row extends RecyclerView.ViewHolder {
        final TextView title, info;

        Row(View view) {
            super(view);
            title = view.findViewById(R.id.vid_title);
            info = view.findViewById(R.id.vid_info);
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_vid_itm, parent, false));
    }

    @Override
    public void onBindViewHolder(final Row row, int position) {
        VideoItem item = items.get(position);
        row.title.setText(item.title);
        // size must be a decimal byte count; anything else makes parseLong throw
        // NumberFormatException.
        String size = Formatter.formatShortFileSize(context, Long.parseLong(item.size));
        row.info.setText(TimeUtils.stringForTime(item.duration) + "   " + size + "   " + item.date);
        // Selected rows get a fixed highlight colour and others none; it is set on every bind
        // because recycled rows keep the old colour.
        row.itemView.setBackgroundColor(selected.get(position) ? Color.parseColor("#FFB3D4FC") : Color.TRANSPARENT);
        row.itemView.setOnClickListener(v -> {
            // Read at click time rather than taken from the bind, since a recycled row may now
            // show another position.
            int pos = row.getLayoutPosition();
            if (getSelectedCount() > 0) {
                toggle(pos);
                return;
            }
            Bundle bundle = new Bundle();
            // The whole list, not just the tapped item, goes under "Data".
            bundle.putSerializable("Data", items);
            activity.startAct(pos, group, bundle);
        });
        row.itemView.setOnLongClickListener(v -> {
            toggle(row.getLayoutPosition());
            return true;
        });
    }

    private void toggle(int position) {
        selectView(position, !selected.get(position));
        // Runs after every change, including the drop to zero selected, so the activity's menu
        // follows getSelectedCount.
        activity.BottomMenuHandlar(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void selectView(int position, boolean value) {
        if (value) {
            selected.put(position, true);
        } else {
            selected.delete(position);
        }
        // Redraws every row, not only the changed one.
        notifyDataSetChanged();
    }

    public void removeSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public SparseBooleanArray getSelectedIds() {
        // Returns the live array, not a copy; changing it changes the selection with no redraw.
        return selected;
    }
}
