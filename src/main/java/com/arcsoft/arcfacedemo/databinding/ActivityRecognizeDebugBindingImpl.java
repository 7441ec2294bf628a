/*
 * Concrete binding for activity_recognize_debug that keeps three variables in sync with views. A
 * DumpConfig drives four switches two-way, the CompareResult list feeds the person RecyclerView
 * through BindingUtil, and the notice string fills a TextView. Each setter stores its value, sets
 * one bit in mDirtyFlags under a lock and requests a rebind. executeBindings later snapshots and
 * clears the bits and touches only the views whose bits are set. Bit 0x8 stands for a full
 * refresh, and it is the only bit that also installs the switch listeners, which push user toggles
 * back into the current DumpConfig.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.BR;
import com.arcsoft.arcfacedemo.R;

public class ActivityRecognizeDebugBindingImpl extends ActivityRecognizeDebugBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no bound expression go into slots 7 to 11 of the bindings array.
        // Slots 0 to 6 hold the root, the four switches, the notice TextView and the RecyclerView,
        // whose tags the constructor clears.
        sViewsWithIds.put(R.id.dual_camera_texture_preview_rgb, 7);
        sViewsWithIds.put(R.id.dual_camera_face_rect_view, 8);
        sViewsWithIds.put(R.id.dual_camera_texture_preview_ir, 9);
        sViewsWithIds.put(R.id.dual_camera_face_rect_view_ir, 10);
        sViewsWithIds.put(R.id.switch_face_track, 11);
    }
    /**
     * Switches 1 to 4 mirror, in order, the liveness-detect-result, extract-error,
     * compare-failed-error and performance-info flags of the DumpConfig; mboundView5 shows the
     * notice.
     */
    @NonNull
    private final android.widget.Switch mboundView1;
    @NonNull
    private final android.widget.Switch mboundView2;
    @NonNull
    private final android.widget.Switch mboundView3;
    @NonNull
    private final android.widget.Switch mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    /**
     * Two-way path for switch 1: on a user toggle it reads isChecked and writes it to whatever
     * DumpConfig is bound at that moment. The field is copied to a local first so the null check
     * and the setter call see the same object. With no config bound, the toggle is dropped while
     * the switch keeps its new state.
     */
    private androidx.databinding.InverseBindingListener mboundView1androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of errorDumpConfig.dumpLivenessDetectResult()
            //         is errorDumpConfig.setDumpLivenessDetectResult((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView1.isChecked();
            // localize variables for thread safety
            // errorDumpConfig
            com.arcsoft.core.util.debug.DumpConfig errorDumpConfig = mErrorDumpConfig;
            // errorDumpConfig != null
            boolean errorDumpConfigJavaLangObjectNull = false;



            errorDumpConfigJavaLangObjectNull = (errorDumpConfig) != (null);
            if (errorDumpConfigJavaLangObjectNull) {




                errorDumpConfig.setDumpLivenessDetectResult(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as switch 1, writing the extract-error flag.
     */
    private androidx.databinding.InverseBindingListener mboundView2androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of errorDumpConfig.dumpExtractError()
            //         is errorDumpConfig.setDumpExtractError((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView2.isChecked();
            // localize variables for thread safety
            // errorDumpConfig
            com.arcsoft.core.util.debug.DumpConfig errorDumpConfig = mErrorDumpConfig;
            // errorDumpConfig != null
            boolean errorDumpConfigJavaLangObjectNull = false;



            errorDumpConfigJavaLangObjectNull = (errorDumpConfig) != (null);
            if (errorDumpConfigJavaLangObjectNull) {




                errorDumpConfig.setDumpExtractError(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern, writing the compare-failed-error flag.
     */
    private androidx.databinding.InverseBindingListener mboundView3androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of errorDumpConfig.dumpCompareFailedError()
            //         is errorDumpConfig.setDumpCompareFailedError((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView3.isChecked();
            // localize variables for thread safety
            // errorDumpConfig
            com.arcsoft.core.util.debug.DumpConfig errorDumpConfig = mErrorDumpConfig;
            // errorDumpConfig != null
            boolean errorDumpConfigJavaLangObjectNull = false;



            errorDumpConfigJavaLangObjectNull = (errorDumpConfig) != (null);
            if (errorDumpConfigJavaLangObjectNull) {




                errorDumpConfig.setDumpCompareFailedError(((boolean) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern, writing the performance-info flag.
     */
    private androidx.databinding.InverseBindingListener mboundView4androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of errorDumpConfig.dumpPerformanceInfo()
            //         is errorDumpConfig.setDumpPerformanceInfo((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView4.isChecked();
            // localize variables for thread safety
            // errorDumpConfig
            com.arcsoft.core.util.debug.DumpConfig errorDumpConfig = mErrorDumpConfig;
            // errorDumpConfig != null
            boolean errorDumpConfigJavaLangObjectNull = false;



            errorDumpConfigJavaLangObjectNull = (errorDumpConfig) != (null);
            if (errorDumpConfigJavaLangObjectNull) {




                errorDumpConfig.setDumpPerformanceInfo(((boolean) (callbackArg_0)));
            }
        }
    };



    public ActivityRecognizeDebugBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indices 0 to 11, and 11 is the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityRecognizeDebugBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order, not slot order: for example, bindings[8]
        // is the RGB face overlay and bindings[6] is the RecyclerView. The binding observes 0
        // local fields.
        super(bindingComponent, root, 0
            , (com.arcsoft.core.widget.FaceRectView) bindings[8]
            , (com.arcsoft.core.widget.FaceRectView) bindings[10]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.TextureView) bindings[9]
            , (android.view.TextureView) bindings[7]
            , (android.widget.Switch) bindings[11]
            );
        // Clears the tags used to locate the bound views, then tags the root with this binding.
        this.dualCameraLlParent.setTag(null);
        this.dualCameraRecyclerViewPerson.setTag(null);
        this.mboundView1 = (android.widget.Switch) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Switch) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Switch) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Switch) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass, which applies all variables and installs the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-refresh bit 0x8 rather than OR-ing it in. Every mask in
                // executeBindings includes this bit (0x9, 0xa, 0x8, 0xc), so one pass rewrites
                // every bound view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from any setter or invalidateAll call until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id to the typed setters. An id this layout does not declare returns
        // false and changes nothing, and a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.errorDumpConfig == variableId) {
            setErrorDumpConfig((com.arcsoft.core.util.debug.DumpConfig) variable);
        }
        else if (BR.compareResultList == variableId) {
            setCompareResultList((java.util.List<com.arcsoft.arcfacedemo1.ui.model.CompareResult>) variable);
        }
        else if (BR.notice == variableId) {
            setNotice((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setErrorDumpConfig(@Nullable com.arcsoft.core.util.debug.DumpConfig ErrorDumpConfig) {
        // Stores the value, sets bit 0x1, notifies property observers and requests a rebind; the
        // view update happens later, in executeBindings.
        this.mErrorDumpConfig = ErrorDumpConfig;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.errorDumpConfig);
        super.requestRebind();
    }
    public void setCompareResultList(@Nullable java.util.List<com.arcsoft.arcfacedemo1.ui.model.CompareResult> CompareResultList) {
        // Same sequence, with bit 0x2.
        this.mCompareResultList = CompareResultList;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.compareResultList);
        super.requestRebind();
    }
    public void setNotice(@Nullable String Notice) {
        // Same sequence, with bit 0x4.
        this.mNotice = Notice;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.notice);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched here, so no field change marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the same lock the setters use. A setter call that
        // arrives during this pass therefore sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // errorDumpConfig
        com.arcsoft.core.util.debug.DumpConfig errorDumpConfig = mErrorDumpConfig;
        // compareResultList
        java.util.List<com.arcsoft.arcfacedemo1.ui.model.CompareResult> compareResultList = mCompareResultList;
        // notice
        java.lang.String notice = mNotice;
        // errorDumpConfig.dumpLivenessDetectResult()
        boolean errorDumpConfigDumpLivenessDetectResult = false;
        // errorDumpConfig.dumpExtractError()
        boolean errorDumpConfigDumpExtractError = false;
        // errorDumpConfig.dumpCompareFailedError()
        boolean errorDumpConfigDumpCompareFailedError = false;
        // errorDumpConfig.dumpPerformanceInfo()
        boolean errorDumpConfigDumpPerformanceInfo = false;

                // Mask 0x9 means the config changed (0x1) or a full refresh (0x8). With a null
                // config the four flags stay false, so the switches are unchecked.
                if ((dirtyFlags & 0x9L) != 0) {



                    if (errorDumpConfig != null) {
                        // read errorDumpConfig.dumpLivenessDetectResult()
                        errorDumpConfigDumpLivenessDetectResult = errorDumpConfig.isDumpLivenessDetectResult();
                        // read errorDumpConfig.dumpExtractError()
                        errorDumpConfigDumpExtractError = errorDumpConfig.isDumpExtractError();
                        // read errorDumpConfig.dumpCompareFailedError()
                        errorDumpConfigDumpCompareFailedError = errorDumpConfig.isDumpCompareFailedError();
                        // read errorDumpConfig.dumpPerformanceInfo()
                        errorDumpConfigDumpPerformanceInfo = errorDumpConfig.isDumpPerformanceInfo();
                    }
                }

        // Mask 0xa means the list changed (0x2) or a full refresh; the list is handed to
        // BindingUtil even when null.
        if ((dirtyFlags & 0xaL) != 0) {

            com.arcsoft.core.util.BindingUtil.setCompareResultList(this.dualCameraRecyclerViewPerson, compareResultList);
        }
        // Applies the four flags read above; CompoundButtonBindingAdapter.setChecked leaves a
        // switch alone if it already has that state.
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, errorDumpConfigDumpLivenessDetectResult);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, errorDumpConfigDumpExtractError);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, errorDumpConfigDumpCompareFailedError);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, errorDumpConfigDumpPerformanceInfo);
        }
        // Listeners are attached only on a full refresh. They read mErrorDumpConfig when fired, so
        // replacing the config needs no re-attachment. No plain OnCheckedChangeListener is set.
        if ((dirtyFlags & 0x8L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView1androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView2, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView2androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView3, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView3androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView4, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView4androidCheckedAttrChanged);
        }
        // Mask 0xc means the notice changed (0x4) or a full refresh.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, notice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): errorDumpConfig
        flag 1 (0x2L): compareResultList
        flag 2 (0x4L): notice
        flag 3 (0x8L): null
    flag mapping end*/
}
