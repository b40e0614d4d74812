/*
 * Binds each JSON picture object to a grid cell: a thumbnail loaded from its URL with a
 * cross-fade, and a caption made from its TIME. The activity calls setSelectedPosition whenever
 * its current picture changes, so cells rebound later come back with the right highlight.
 */
package net.synero.fjoceaninfo.weatherpicture;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.synero.fjoceaninfo.R;
import net.synero.fjoceaninfo.glide.GlideWith;
import net.synero.fjoceaninfo.util.DateUtils;

/**
 * Grid of picture cells with a date caption. The cell of the picture the activity shows (the
 * first at the start) is styled as selected, and every other cell as unselected.
 */
public class WeatherPictureAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private JsonArray pictures = null;
    /**
     * Defaults to 0, the index the activity's first changePicture(1) selects; the activity
     * overwrites it on every change.
     */
    private int selectedPosition = 0;

    public WeatherPictureAdapter(Context context, JsonArray pictures) {
        this.inflater = LayoutInflater.from(context);
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null array gives an empty grid, so the grid asks for no cells.
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position).getAsJsonObject();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Does not notify the adapter; only cells bound after the call pick it up, and the activity
     * restyles visible cells itself.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent; the holder is attached as the tag at the end of getView
            // for reuse.
            convertView = inflater.inflate(R.layout.layout_weather_picture_grid_cell, null, false);

            viewHolder.image = (ImageView) convertView.findViewById(R.id.weather_picture_layout_grid_cell_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.weather_picture_layout_grid_cell_title);
            viewHolder.mask = convertView.findViewById(R.id.weather_picture_layout_grid_cell_mask);
        } else {
            // A recycled cell still carries the previous position's styling, so one of the two
            // branches below restyles it on every bind.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Same mask and title styling as markSelected and markUnselected in the activity; a reused
        // cell is reset for any other position.
        if (position == selectedPosition) {
            convertView.findViewById(R.id.weather_picture_layout_grid_cell_mask).setVisibility(View.GONE);
            TextView title = convertView.findViewById(R.id.weather_picture_layout_grid_cell_title);
            title.setBackgroundResource(R.color.app_main_color);
            title.setTextColor(Color.WHITE);
        } else {
            convertView.findViewById(R.id.weather_picture_layout_grid_cell_mask).setVisibility(View.VISIBLE);
            TextView title = convertView.findViewById(R.id.weather_picture_layout_grid_cell_title);
            title.setBackgroundResource(R.color.picture_cell_title_normal);
            title.setTextColor(Color.BLACK);
        }

        JsonObject picture = (JsonObject) getItem(position);
        GlideWith.with(convertView.getContext()).loadUrl(picture.get("URL").getAsString())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.image);

        // Converts TIME from the yyyy-MM-dd HH:mm:ss pattern to a month-and-day pattern. Each
        // picture object needs URL and TIME strings, since Gson's get returns null for a missing
        // key and getAsString would then throw.
        viewHolder.title.setText(DateUtils.convertFormat(picture.get("TIME").getAsString(), "yyyy-MM-dd HH:mm:ss", "MM月dd日"));

        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * Caches the three child views looked up once at inflation.
     */
    class ViewHolder {
        public ImageView image;
        public TextView title;
        public View mask;
    }
}
