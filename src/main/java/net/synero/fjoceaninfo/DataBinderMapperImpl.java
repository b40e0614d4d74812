/*
 * Creates view-binding objects for three layouts, identified by their layout resource ids. Both
 * getDataBinder overloads translate a layout id through idToLayout into a local index, verify the
 * root view's tag, and construct the matching binding class. collectDependencies hands the
 * framework the base adapters mapper so bindings from that library are resolved as well.
 */
package net.synero.fjoceaninfo;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.synero.fjoceaninfo.databinding.AiuiPlayerControllerBinding;
import net.synero.fjoceaninfo.databinding.ChatItemBinding;
import net.synero.fjoceaninfo.databinding.VoiceFragmentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout resource ids to local indices 1 to 3. The value 0 is reserved, because
     * SparseIntArray.get returns 0 for an unknown key.
     */
    private static final SparseIntArray idToLayout = new SparseIntArray(3);

    static {
        idToLayout.put(2131427366, 1);
        idToLayout.put(2131427551, 2);
        idToLayout.put(2131427552, 3);
    }

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = idToLayout.get(layoutId);
        // A result of 0 means the layout is not handled here, and the method falls through to
        // return null.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch(localizedLayoutId) {
                case 1:
                    // The tag must match the expected layout name exactly. Any other tag, such as
                    // a different configuration variant, is rejected instead of being bound.
                    if (!"layout/chat_item_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for chat_item is invalid. Received: " + tag);
                    }

                    return new ChatItemBinding(bindingComponent, view);
                case 2:
                    if (!"layout/view_aiui_player_controller_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for view_aiui_player_controller is invalid. Received: " + tag);
                    }

                    return new AiuiPlayerControllerBinding(bindingComponent, view);
                case 3:
                    if (!"layout/voice_fragment_0".equals(tag)) {
                        throw new IllegalArgumentException("The tag for voice_fragment is invalid. Received: " + tag);
                    }

                    return new VoiceFragmentBinding(bindingComponent, view);
            }
        }

        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // For a known layout id, a missing tag on the first view throws. In every case this
        // overload returns null, so multi-root layouts are never bound by this mapper.
        if (views != null && views.length != 0) {
            int localizedLayoutId = idToLayout.get(layoutId);
            if (localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if (tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // Delegates ids not in idToLayout to the data-binding library's own mapper.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
