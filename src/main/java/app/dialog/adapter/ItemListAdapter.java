/*
 * Shows an array of text items as a RecyclerView list, one inflated row per item, and reports taps
 * by index to one optional listener. setItems replaces the array and refreshes every row, and the
 * row count follows the array length.
 */
package app.dialog.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog.listener.OnItemClickListener;

import dialoglib.IdRes;
import dialoglib.LayoutRes;

/**
 * @desc Item 适配器  <br>
 */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.ItemViewHolder> {
    private CharSequence[] items;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        holder.titleView.setText(items[position]);
        // The click reports the position captured at bind time. Because setItems rebinds all rows,
        // these indexes stay in step with the current array.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params apply.
        View view = inflater.inflate(LayoutRes.dialoglib_item_list, parent, false);
        return new ItemViewHolder(view);
    }

    public void setItems(CharSequence[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null array, as before setItems is first called, yields an empty list rather than a
        // failure.
        return items == null ? 0 : items.length;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdRes.tvItemName);
        }
    }
}
