/*
 * Binds the module list to rows and applies drag and swipe edits to it. Each row shows an entry's
 * MODULE_NAME. Pressing a row's drag handle asks the ItemActionListener to start a drag. The
 * onMove and onSwiped calls then swap or remove entries in the list passed to the constructor and
 * notify the RecyclerView. Because that list is the caller's own, the caller sees every edit.
 */
package net.synero.fjoceaninfo.listorder;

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

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.touch.ItemActionListener;
import net.synero.fjoceaninfo.touch.ItemDragListener;
import net.synero.fjoceaninfo.touch.SwipeMoveListener;

import org.json.JSONObject;

public class ListOrderAdapter extends RecyclerView.Adapter<ListOrderAdapter.ModuleViewHolder>
implements SwipeMoveListener {

    private ArrayList<JSONObject> modules = new ArrayList<>();

    private ItemActionListener listener = null;

    /**
     * Row holder; as an ItemDragListener it paints the row light gray when selected and
     * transparent when cleared.
     */
    public static class ModuleViewHolder extends RecyclerView.ViewHolder
        implements ItemDragListener{

        public TextView nameView;
        public ImageView dragHandle;

        public ModuleViewHolder(final View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_module_name);
            dragHandle = view.findViewById(R.id.iv_drag_handle);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public ListOrderAdapter(ItemActionListener listener, ArrayList<JSONObject> modules) {
        this.listener = listener;
        // Keeps the caller's list itself, replacing the field's initial empty list.
        this.modules = modules;
    }

    @Override
    public void onBindViewHolder(final ModuleViewHolder holder, final int position) {
        holder.nameView.setText(modules.get(position).optString("MODULE_NAME"));
        // The tag lets code that holds the view reach the row's JSONObject directly.
        holder.nameView.setTag(modules.get(position));
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the press starts a drag. Returning false leaves the touch unconsumed.
                if (MotionEventCompat.getActionMasked(motionEvent) ==
                        MotionEvent.ACTION_DOWN) {
                    listener.onStartDrag(holder,
                            position);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (modules != null) ? modules.size() : 0;
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home_modules,
                viewGroup,
                false);
        return new ModuleViewHolder(view);
    }

    //响应item滑动事件
    @Override
    public void onSwiped(int position) {
        // Removing the entry from the shared list also leaves it out of the next saved order.
        modules.remove(position);
        notifyItemRemoved(position);
    }

    //响应item移动操作
    @Override
    public boolean onMove(int fromPosition, int toPosition) {
        // For example, [A,B,C] with from 0 and to 1 becomes [B,A,C]. Returning true reports the
        // move as done.
        Collections.swap(modules, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

}
