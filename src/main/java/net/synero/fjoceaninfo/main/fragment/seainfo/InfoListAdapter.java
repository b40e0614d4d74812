/*
 * Backs the document list with a JSONArray of item objects. InfoListFragment replaces the array
 * with setItems for a first page and grows it with appendItems for later pages; each call ends
 * with notifyDataSetChanged. getView fills a recycled row through a ViewHolder kept as the row's
 * tag. The holder also carries the item's INFO_ID and TYPE, so a click handler can open the
 * document from the row alone.
 */
package net.synero.fjoceaninfo.main.fragment.seainfo;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.glide.GlideWith;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private JSONArray items = null;

    public InfoListAdapter(Context context, JSONArray items) {
        this.inflater = LayoutInflater.from(context);
        // A null array becomes an empty one, so getCount and appendItems work before the first
        // load.
        if (items == null) {
            this.items = new JSONArray();
        } else {
            this.items = items;
        }
    }

    public void appendItems(JSONArray items) {
        // A null or empty page changes nothing and skips the redraw.
        if (items == null || items.length() == 0) return;

        for (int i = 0, size = items.length(); i < size; i++) {
            // Items are added in order to the adapter's own array, with no check for duplicates.
            this.items.put(items.optJSONObject(i));
        }
        notifyDataSetChanged();
    }

    public void setItems(JSONArray items) {
        // Unlike the constructor, this takes the array as given; InfoListFragment only passes
        // non-null arrays.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null for an index out of range or an entry that is not an object.
        return items.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setItems replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item_info, null, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may have hidden its image for an earlier item without a URL, so
            // visibility is reset before this item decides.
            holder.image.setVisibility(View.VISIBLE);
        }
        JSONObject item = (JSONObject) getItem(position);
        // Rows without a URL collapse the image slot; other rows show a placeholder while loading
        // and an error image if loading fails.
        if (TextUtils.isEmpty(item.optString("URL"))) {
            holder.image.setVisibility(View.GONE);
        } else {
            GlideWith.with(convertView.getContext())
                    .loadUrl(item.optString("URL"))
                    .placeholder(R.mipmap.img_item_placeholder)
                    .error(R.mipmap.img_item_error)
                    .into(holder.image);
        }
        holder.titleView.setText(item.optString("TITLE"));
        if (!TextUtils.isEmpty(item.optString("CONTENT"))) {
            // CONTENT is parsed as HTML twice: the first pass turns escaped markup such as
            // &lt;b&gt; into real tags, and the second renders those tags as styled text.
            String htmlContent = Html.fromHtml(item.optString("CONTENT")).toString();
            holder.contentView.setText(Html.fromHtml(htmlContent));
        } else {
            // Clears text left over from a recycled row.
            holder.contentView.setText(null);
        }
        holder.timeView.setText(item.optString("TIME"));
        holder.infoId = item.optInt("INFO_ID");
        holder.type = item.optString("TYPE");
        // Set on every call, new rows included, so later recycling and the click handler find the
        // holder.
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public int infoId;
        public String type;
    }
}
