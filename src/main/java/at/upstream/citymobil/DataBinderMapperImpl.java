/*
 * Resolves a layout resource id and the tag on its root view to a data-binding object; only one
 * layout is registered, and it yields TimeFrameNotificationBinding. Ids pass through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local case number before the tag is checked. The inner lookups
 * answer the reverse questions: tag to layout id, and binding-variable id to name.
 */
package at.upstream.citymobil;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.TimeFrameNotificationBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTNOTIFICATIONSETTINGSEDITTIMEFRAME = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(at.wienerlinien.wienmobillab.R.layout.fragment_notification_settings_edit_time_frame, LAYOUT_FRAGMENTNOTIFICATIONSETTINGSEDITTIMEFRAME);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unregistered id, so the > 0 test sends every other layout
    // to the null at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTNOTIFICATIONSETTINGSEDITTIMEFRAME: {
          // Only this exact tag ending in _0 matches; a tagged view with any other tag throws
          // instead of returning null.
          if ("layout/fragment_notification_settings_edit_time_frame_0".equals(tag)) {
            return new TimeFrameNotificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification_settings_edit_time_frame is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Even for the registered layout, no binding is built here: the result is null unless the
    // first view lacks a tag, in which case it throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Null and unknown tags both give 0, and unboxing happens only after the null test, so no
    // NullPointerException can occur.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 give null, since SparseArray.get defaults to null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returns one dependency, the base-adapters mapper, in a new list on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }

    private InnerBrLookup() {
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_notification_settings_edit_time_frame_0", at.wienerlinien.wienmobillab.R.layout.fragment_notification_settings_edit_time_frame);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
