/*
 * Maps layout resources to their binding classes for the data binding runtime. A layout resource
 * id is first turned into a private 1-based index through INTERNAL_LAYOUT_ID_LOOKUP. The index
 * chooses a binding class, but only after the root view's tag matches the expected
 * "layout/<name>_0" string. Two nested holder classes answer the reverse lookups: tag string to
 * layout id, and BR id to property name. collectDependencies adds the base adapters mapper, so
 * layouts and ids that this mapper does not know can still be resolved through that library
 * mapper.
 */
package com.arcsoft.arcfacedemo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.databinding.ActivityActivationBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityCameraConfigureBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityChooseFaceTrackOrientBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityDataLengthCalculatorBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityFaceManageBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityHomeBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityLivenessDetectBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityRecognizeDebugBindingImpl;
import com.arcsoft.arcfacedemo.databinding.ActivityRegisterAndRecognizeBindingImpl;
import com.arcsoft.arcfacedemo.databinding.RecyclerItemFacePhotoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYACTIVATION = 1;

  private static final int LAYOUT_ACTIVITYCAMERACONFIGURE = 2;

  private static final int LAYOUT_ACTIVITYCHOOSEFACETRACKORIENT = 3;

  private static final int LAYOUT_ACTIVITYDATALENGTHCALCULATOR = 4;

  private static final int LAYOUT_ACTIVITYFACEMANAGE = 5;

  private static final int LAYOUT_ACTIVITYHOME = 6;

  private static final int LAYOUT_ACTIVITYLIVENESSDETECT = 7;

  private static final int LAYOUT_ACTIVITYRECOGNIZEDEBUG = 8;

  private static final int LAYOUT_ACTIVITYREGISTERANDRECOGNIZE = 9;

  private static final int LAYOUT_RECYCLERITEMFACEPHOTO = 10;

  /**
   * The private indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "layout not handled here".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Each entry here needs a matching case in both getDataBinder switches and a tag entry in
    // InnerLayoutIdLookup, or that layout binds to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_activation, LAYOUT_ACTIVITYACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_camera_configure, LAYOUT_ACTIVITYCAMERACONFIGURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_choose_face_track_orient, LAYOUT_ACTIVITYCHOOSEFACETRACKORIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_data_length_calculator, LAYOUT_ACTIVITYDATALENGTHCALCULATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_face_manage, LAYOUT_ACTIVITYFACEMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_liveness_detect, LAYOUT_ACTIVITYLIVENESSDETECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recognize_debug, LAYOUT_ACTIVITYRECOGNIZEDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_and_recognize, LAYOUT_ACTIVITYREGISTERANDRECOGNIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_face_photo, LAYOUT_RECYCLERITEMFACEPHOTO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.activity_home yields 6, which selects the LAYOUT_ACTIVITYHOME case. An
    // id that is not in the table yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Unknown layouts skip the tag check and fall through to return null, leaving the framework
    // free to try other mappers.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is read before the switch, so a handled layout inflated without a binding tag
      // fails here with a RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACTIVATION: {
          // The tag must equal the exact string the layout was compiled with. A different tag
          // throws instead of silently building the wrong binding class.
          if("layout/activity_activation_0".equals(tag)) {
            return new ActivityActivationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMERACONFIGURE: {
          if("layout/activity_camera_configure_0".equals(tag)) {
            return new ActivityCameraConfigureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_configure is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHOOSEFACETRACKORIENT: {
          if("layout/activity_choose_face_track_orient_0".equals(tag)) {
            return new ActivityChooseFaceTrackOrientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_choose_face_track_orient is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDATALENGTHCALCULATOR: {
          if("layout/activity_data_length_calculator_0".equals(tag)) {
            return new ActivityDataLengthCalculatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_data_length_calculator is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFACEMANAGE: {
          if("layout/activity_face_manage_0".equals(tag)) {
            return new ActivityFaceManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_face_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVENESSDETECT: {
          if("layout/activity_liveness_detect_0".equals(tag)) {
            return new ActivityLivenessDetectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_liveness_detect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECOGNIZEDEBUG: {
          if("layout/activity_recognize_debug_0".equals(tag)) {
            return new ActivityRecognizeDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recognize_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERANDRECOGNIZE: {
          if("layout/activity_register_and_recognize_0".equals(tag)) {
            return new ActivityRegisterAndRecognizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_and_recognize is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERITEMFACEPHOTO: {
          if("layout/recycler_item_face_photo_0".equals(tag)) {
            return new RecyclerItemFacePhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_item_face_photo is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from INTERNAL_LAYOUT_ID_LOOKUP, because every handled index
    // either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which keeps the views[0] access below
    // in bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a null tag still throws for a known layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There are no cases, so once a tag is present this overload returns null for every layout
      // listed above.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null tag, the same value as for an unknown tag, so callers get one "not
    // found" value for both.
    if (tag == null) {
      return 0;
    }
    // A hit unboxes to the R.layout id. For example, "layout/activity_home_0" gives
    // R.layout.activity_home.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so a BR id that is not in
    // InnerBrLookup comes back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A single dependency, which is why the list is created with capacity 1.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the reverse of the BR constants. Its keys and names must stay identical to BR, or
   * convertBrIdToString reports the wrong property.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 13 matches the ids 0 through 12.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activeKey");
      sKeys.put(2, "appId");
      sKeys.put(3, "compareResultList");
      sKeys.put(4, "dataLengthNotice");
      sKeys.put(5, "errorDumpConfig");
      sKeys.put(6, "faceEntity");
      sKeys.put(7, "faceEntityList");
      sKeys.put(8, "hasFace");
      sKeys.put(9, "notice");
      sKeys.put(10, "position");
      sKeys.put(11, "sdkKey");
      sKeys.put(12, "sdkVersion");
    }
  }

  /**
   * Lives in a nested class, so its map is built only when getLayoutId first uses it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_activation_0", R.layout.activity_activation);
      sKeys.put("layout/activity_camera_configure_0", R.layout.activity_camera_configure);
      sKeys.put("layout/activity_choose_face_track_orient_0", R.layout.activity_choose_face_track_orient);
      sKeys.put("layout/activity_data_length_calculator_0", R.layout.activity_data_length_calculator);
      sKeys.put("layout/activity_face_manage_0", R.layout.activity_face_manage);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_liveness_detect_0", R.layout.activity_liveness_detect);
      sKeys.put("layout/activity_recognize_debug_0", R.layout.activity_recognize_debug);
      sKeys.put("layout/activity_register_and_recognize_0", R.layout.activity_register_and_recognize);
      sKeys.put("layout/recycler_item_face_photo_0", R.layout.recycler_item_face_photo);
    }
  }
}
