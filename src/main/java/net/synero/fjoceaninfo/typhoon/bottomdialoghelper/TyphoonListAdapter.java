/*
 * Binds a JSON array of typhoons to checkable rows showing the tfbh code, name and ename fields.
 * Each row's check state is read from checkedMap by its tfbh code at bind time. A tap on any row
 * is forwarded, with the row view and its JSON object, to the OnItemCheckListener, which decides
 * whether the check changes.
 */
package net.synero.fjoceaninfo.typhoon.bottomdialoghelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import net.synero.fjoceaninfo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TyphoonListAdapter extends RecyclerView.Adapter<TyphoonListAdapter.TyphoonViewHolder> implements View.OnClickListener {

    private JSONArray data = null;
    /**
     * Only its keys matter: a row is checked when its tfbh is a key, and setCheckedMap may share
     * the map with the caller.
     */
    private HashMap checkedMap = new HashMap();
    private OnItemCheckListener listener = null;

    public TyphoonListAdapter(JSONArray data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(TyphoonViewHolder viewHolder, int pos) {
        JSONObject item = data.optJSONObject(pos);
        // Each bind resets the checkbox of a recycled row from the map, so a check mark from
        // another row does not carry over.
        viewHolder.checkBox.setChecked(checkedMap.containsKey(item.optString("tfbh")));
        viewHolder.codeText.setText(item.optString("tfbh"));
        viewHolder.nameText.setText(item.optString("name"));
        viewHolder.enameText.setText(item.optString("ename"));
        viewHolder.itemView.setOnClickListener(this);
        // The JSON object travels as the row's tag, so onClick can hand it to the listener without
        // a position lookup.
        viewHolder.itemView.setTag(item);
    }

    @Override
    public TyphoonViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_item, parent, false);
        return new TyphoonViewHolder(view);
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public void setCheckedMap(HashMap checkedMap) {
        this.checkedMap = checkedMap;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) listener.onCheckChanged(v, (JSONObject) v.getTag());
    }

    class TyphoonViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox = null;
        TextView codeText = null;
        TextView nameText = null;
        TextView enameText = null;

        public TyphoonViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_0);
            codeText = (TextView) view.findViewById(R.id.tv_code);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            enameText = (TextView) view.findViewById(R.id.tv_ename);
        }
    }

    public interface OnItemCheckListener {
        public void onCheckChanged(View view, JSONObject item);
    }
}
