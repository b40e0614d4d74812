package net.synero.fjoceaninfo.main.products;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.synero.fjoceaninfo.R;

/**
 * Backs the products grid. It keeps the caller's list rather than a copy, so the padding added in
 * getCount also grows that list.
 */
public class ProductGridAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<ProductItem> items = null;

    public ProductGridAdapter(Context context, ArrayList<ProductItem> data) {
        this.inflater = LayoutInflater.from(context);
        this.items = data;
    }

    @Override
    public int getCount() {
        if (items != null) {
            // pad the list with empty items so the two-column grid is always full
            int remainder = items.size() % 2;
            // Example: 11 items give remainder 1, so one empty item is added and the count is 12. Once
            // the size is even, later calls add nothing.
            if (remainder > 0) {
                for (int i = 0; i < 2 - remainder; i++) {
                    items.add(new ProductItem());
                }
            }
            return items.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_product, null, false);
        }
        // Every field is rebound here because recycled views keep their old content. Padding items
        // have a null name and icon, which leaves the cell blank.
        ProductItem product = (ProductItem) getItem(i);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        tvName.setText(product.getName());
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
        ivIcon.setImageDrawable(product.getIcon());
        // The tag carries the item for the click listener in ProductsFragment.
        view.setTag(product);
        return view;
    }
}
