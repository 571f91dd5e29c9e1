/*
 * Maps the app's three data-bound layouts to their binding classes. getLayoutId turns a root
 * view's tag into a layout id, and getDataBinder builds the matching binding for that id. A layout
 * missing from either method gets 0 or null instead of a binding.
 */
package androidx.databinding;

import android.view.View;

import com.valtenex.tv.euro.R;
import com.valtenex.tv.euro.databinding.EventLayoutBinding;
import com.valtenex.tv.euro.databinding.FragmentChannelsBinding;
import com.valtenex.tv.euro.databinding.NotificationsLayoutBinding;

/**
 * What Gradle's data binding plugin would generate: DataBindingUtil finds the binding of a
 * layout from its root view's tag ("layout/<name>_0").
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each binding's constructor looks up its views by id in the given root, so the root must
        // come from the matching layout.
        if (layoutId == R.layout.event_layout) {
            return new EventLayoutBinding(component, view);
        } else if (layoutId == R.layout.fragment_channels) {
            return new FragmentChannelsBinding(component, view);
        } else if (layoutId == R.layout.notifications_layout) {
            return new NotificationsLayoutBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Matching is exact, so only the three listed tags give a layout; 0 is never a valid
        // resource id, so it marks any other tag as unknown.
        switch (tag) {
            case "layout/event_layout_0":
                return R.layout.event_layout;
            case "layout/fragment_channels_0":
                return R.layout.fragment_channels;
            case "layout/notifications_layout_0":
                return R.layout.notifications_layout;
            default:
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
