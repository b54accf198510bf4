package shared.ui.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Mapper of the shared module, which LayoutBinderMapper lists as a dependency. The module has no
 * layouts of its own, so it binds none and leaves every lookup to the other mappers.
 */
public class SharedBinderMapper extends DataBinderMapper {

    /**
     * Null means this module binds no view, so the merged lookup moves on to the other mappers.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * 0 means no layout is known for the tag.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    /**
     * No BR ids belong to this module.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
