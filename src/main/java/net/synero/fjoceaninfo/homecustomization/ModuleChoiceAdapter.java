/*
 * Fills the add-module grid with one CheckBox per offered name, reusing rows the grid recycles.
 */
package net.synero.fjoceaninfo.homecustomization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import net.synero.fjoceaninfo.R;

public class ModuleChoiceAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<String> items = null;

    public ModuleChoiceAdapter(Context context, List<String> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no boxes.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view only gets its text replaced; a new one is inflated with no parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_module_choice, null, false);
        }
        // The cast holds only while item_module_choice has a CheckBox as its root.
        CheckBox checkBox = (CheckBox) convertView;
        checkBox.setText(getItem(position).toString());
        return convertView;

    }
}
