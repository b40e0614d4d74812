/*
 * Adapter for the beach picker grid. The constructor copies each entry of the given array into the
 * adapter's own JSONArray. getCount() pads that copy with empty objects up to a multiple of three.
 * getView() shows each entry's YCMC and tags the view with the entry, so padded cells show empty
 * text and carry an empty-object tag.
 */
package net.synero.fjoceaninfo.seawaterbaths;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeachGridAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * The adapter's own list, which getCount() pads in place.
     */
    private final JSONArray items = new JSONArray();

    /**
     * A null array gives an empty adapter whose count stays 0, since a remainder of 0 adds no
     * padding.
     */
    public BeachGridAdapter(Context context, JSONArray items){
        inflater = LayoutInflater.from(context);

        if (items != null) {
            for (int i = 0; i < items.length(); ++i) {
                this.items.put( items.opt(i) );
            }
        }
    }

    @Override
    public int getCount() {
        // pad with empty entries so the grid fills whole rows of three
        int remainder = items.length() % 3;
        // Padding is appended to items itself. With 7 entries the remainder is 1, so 2 empty
        // objects are added for a count of 9. Later calls find a remainder of 0 and add none.
        if( remainder > 0 ){
            for( int i=0; i<(3-remainder); ++i ){
                items.put(new JSONObject());
            }
        }

        return items.length();
    }

    @Override
    public Object getItem(int i) {
        return items.optJSONObject(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = view;
        if (view == null) {
            v = inflater.inflate(R.layout.layout_beach_grid_item, null, false);
        }

        // Padded cells are empty objects, so optString gives empty text, and the activity's click
        // listener skips them by checking length().
        JSONObject item = (JSONObject) getItem(i);
        TextView textView = (TextView) v.findViewById(R.id.btn_nav);
        textView.setText( item.optString("YCMC") );

        v.setTag(item);

        return v;
    }
}
