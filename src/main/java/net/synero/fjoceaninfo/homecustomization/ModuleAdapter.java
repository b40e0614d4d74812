/*
 * Shows the module list as RecyclerView rows, each with a name, a drag handle and a delete button,
 * and works directly on the list it is given. Touching the handle asks the listener to start a
 * drag, and the delete button asks it to confirm. onMove and onSwiped edit the list and notify the
 * view. ModuleViewHolder implements ItemDragListener to mark a row while it is dragged.
 */
package net.synero.fjoceaninfo.homecustomization;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.touch.ItemActionListener;
import net.synero.fjoceaninfo.touch.ItemDragListener;
import net.synero.fjoceaninfo.touch.SwipeMoveListener;

import org.json.JSONObject;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> implements SwipeMoveListener {

    /**
     * The constructor replaces this initial list with the caller's list, so edits here change the
     * caller's data.
     */
    private List<JSONObject> items = new ArrayList<JSONObject>();
    private ItemActionListener listener = null;

    public ModuleAdapter(Context context, ItemActionListener listener, ArrayList<JSONObject> items) {
        this.listener = listener;
        this.items = items;
    }

    /**
     * index may run from 0 to size; adding at size 3 appends as the fourth row.
     */
    public void addModule(int index, JSONObject item) {
        this.items.add(index, item);
        notifyItemInserted(index);
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_homepage_series, parent, false);
        return new ModuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ModuleViewHolder holder, final int position) {
        String name = items.get(position).optString("MODULE_NAME");
        holder.nameView.setText(name);
        // The row's JSON object is kept as the name view's tag.
        holder.nameView.setTag(items.get(position));

        holder.dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the view's other handling after the
                // drag starts.
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(holder, position);
                }
                return false;
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so the row's current place after moves
                // is used.
                listener.onDeleteClick(holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onSwiped(int position) {
        // Removes the row at position; later rows each shift up by one, for example removing 2 of
        // 5 leaves 4.
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        // Swaps the two entries, so onMove(0, 1) turns [A, B, C] into [B, A, C] before the view is
        // told of the move.
        Collections.swap(items, srcPosition, targetPosition);
        notifyItemMoved(srcPosition, targetPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ModuleViewHolder extends RecyclerView.ViewHolder implements ItemDragListener {
        public TextView nameView;
        public ImageView deleteView;
        public ImageView dragView;

        public ModuleViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.homepage_series_text);
            deleteView = (ImageView) view.findViewById(R.id.homepage_series_delete);
            dragView = (ImageView) view.findViewById(R.id.homepage_series_drag);
        }

        @Override
        public void onItemSelected() {
            // An opaque light gray is shown while a row is dragged.
            this.itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Transparent clears the drag highlight.
            this.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
