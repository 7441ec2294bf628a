/*
 * Concrete binding for activity_register_and_recognize whose only bound expression passes the
 * CompareResult list to BindingUtil.setCompareResultList for the person RecyclerView.
 * setCompareResultList sets bit 0x1 under a lock and requests a rebind, and invalidateAll sets the
 * full-refresh bit 0x2. executeBindings snapshots and clears the bits and rebinds the list when
 * either bit is set.
 */
package com.arcsoft.arcfacedemo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.arcsoft.arcfacedemo.BR;
import com.arcsoft.arcfacedemo.R;

public class ActivityRegisterAndRecognizeBindingImpl extends ActivityRegisterAndRecognizeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The previews and overlays are found by id in slots 2 to 5. Slot 0 is the root and slot 1
        // is the RecyclerView, whose tags the constructor clears.
        sViewsWithIds.put(R.id.dual_camera_texture_preview_rgb, 2);
        sViewsWithIds.put(R.id.dual_camera_face_rect_view, 3);
        sViewsWithIds.put(R.id.dual_camera_texture_preview_ir, 4);
        sViewsWithIds.put(R.id.dual_camera_face_rect_view_ir, 5);
    }



    public ActivityRegisterAndRecognizeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterAndRecognizeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order: for example, bindings[3] is the RGB
        // overlay and bindings[1] is the RecyclerView.
        super(bindingComponent, root, 0
            , (com.arcsoft.core.widget.FaceRectView) bindings[3]
            , (com.arcsoft.core.widget.FaceRectView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.TextureView) bindings[4]
            , (android.view.TextureView) bindings[2]
            );
        this.dualCameraLlParent.setTag(null);
        this.dualCameraRecyclerViewPerson.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the list, even if still null, is pushed to the RecyclerView.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-refresh bit, which executeBindings' mask 0x3 includes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only the compareResultList id; any other id returns false.
        if (BR.compareResultList == variableId) {
            setCompareResultList((java.util.List<com.arcsoft.arcfacedemo1.ui.model.CompareResult>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCompareResultList(@Nullable java.util.List<com.arcsoft.arcfacedemo1.ui.model.CompareResult> CompareResultList) {
        // Stores the list, sets bit 0x1, notifies observers, then requests a rebind.
        this.mCompareResultList = CompareResultList;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.compareResultList);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the setters' lock, so a concurrent set marks the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // compareResultList
        java.util.List<com.arcsoft.arcfacedemo1.ui.model.CompareResult> compareResultList = mCompareResultList;

        // Both 0x1 after a setter and 0x2 after invalidateAll pass mask 0x3, which sends the
        // current list, null included.
        if ((dirtyFlags & 0x3L) != 0) {

            com.arcsoft.core.util.BindingUtil.setCompareResultList(this.dualCameraRecyclerViewPerson, compareResultList);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): compareResultList
        flag 1 (0x2L): null
    flag mapping end*/
}
