/*
 * Binds the water-guard capacity settings layout to its view model: it maps the inflated views,
 * wires click and tick callbacks that forward to the view model, and pushes LiveData values into
 * the capacity field and icon. A bit mask of dirty flags records what changed. setViewModel,
 * LiveData change notifications and invalidateAll each set bits, and executeBindings takes and
 * clears the mask under the object lock, then refreshes only the views tied to those bits. Each
 * listener reaches the view model through one callback method per kind, keyed by a source id, and
 * reads mViewModel at event time, so events do nothing while it is null.
 */
package net.evledex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class WaterGuardSettingsCapacityFragmentBindingImpl extends WaterGuardSettingsCapacityFragmentBinding implements net.evledex.generated.callback.OnClickListener.Listener, net.evledex.generated.callback.OnTickCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no binding expression; each value is the view's slot in the
        // bindings array, so buttonsPanel lands at index 8 and reaches the superclass as the
        // LinearLayout argument.
        sViewsWithIds.put(net.evledex.R.id.dividerTop, 7);
        sViewsWithIds.put(net.evledex.R.id.buttonsPanel, 8);
        sViewsWithIds.put(net.evledex.R.id.unit, 9);
        sViewsWithIds.put(net.evledex.R.id.dividerBottom, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView applyImage;
    // listeners
    private final android.view.View.OnClickListener applyClickListener;
    private final android.view.View.OnClickListener applyImageClickListener;
    private final net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.OnTickCallback minusTickCallback;
    private final net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.OnTickCallback plusTickCallback;

    public WaterGuardSettingsCapacityFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 11 covers slots 0 to 10: the root, the bound views and the id-only
        // views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WaterGuardSettingsCapacityFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed fields, matching local field ids 0 and 1 in
        // onFieldChange; the array indices must agree with the sViewsWithIds slots.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[5]
            , (net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.PressAwareButton) bindings[2]
            , (net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.PressAwareButton) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[9]
            );
        this.btnApply.setTag(null);
        this.btnMinus.setTag(null);
        this.btnPlus.setTag(null);
        this.capacityValue.setTag(null);
        this.icon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.applyImage = (androidx.appcompat.widget.AppCompatImageView) bindings[6];
        this.applyImage.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // listeners
        this.applyClickListener = new net.evledex.generated.callback.OnClickListener(this, 3);
        this.applyImageClickListener = new net.evledex.generated.callback.OnClickListener(this, 4);
        this.minusTickCallback = new net.evledex.generated.callback.OnTickCallback(this, 1);
        this.plusTickCallback = new net.evledex.generated.callback.OnTickCallback(this, 2);
        // Sets flag 3, so the first executeBindings attaches the listeners and, because every
        // other mask includes 0x8, also fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x8 alone is enough since the 0xc, 0xd and 0xe masks
                // in executeBindings all contain it.
                mDirtyFlags = 0x8L;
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
        // Any id other than BR.viewModel is left unset and reported back as false.
        boolean variableSet = true;
        // viewModel
        if (net.evledex.BR.viewModel == variableId) {
            setViewModel((net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 2 re-reads the icon and both LiveData fields, but not the listener wiring,
            // which only flag 3 triggers.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(net.evledex.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for
        // afterCapacityTextChanged, 1 for currentCapacity; true tells the base class a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAfterCapacityTextChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelCurrentCapacity((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAfterCapacityTextChanged(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAfterCapacityTextChanged, int fieldId) {
        // Only a BR._all notification sets the bit; any other field id leaves the flags unchanged
        // and returns false.
        if (fieldId == net.evledex.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCurrentCapacity(androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentCapacity, int fieldId) {
        if (fieldId == net.evledex.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change arriving while views are
        // being updated sets fresh bits and causes another pass, not a lost update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults of 0 and null are what the views receive when the view model or a
        // LiveData is null.
        int ViewModelDrawableResIdJavaLangIntegerNull = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelAfterCapacityText = null;
        java.lang.String ViewModelAfterCapacityTextGetValue = null;
        net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityViewModel viewModel = mViewModel;
        java.lang.String ViewModelCurrentCapacityGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> ViewModelCurrentCapacity = null;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {
                    // read viewModel.drawableResId
                    ViewModelDrawableResIdJavaLangIntegerNull = androidx.databinding.ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getDrawableResId() : null);
            }
            // 0xd is flags 0, 2 and 3. If only currentCapacity changed (0x2), 0x2 & 0xd is 0 and
            // this block is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.afterCapacityTextChanged
                        ViewModelAfterCapacityText = viewModel.getAfterCapacityTextChanged();
                    }
                    // Registering even a null value drops the observer on any LiveData from a
                    // previous view model, so slot 0 tracks only the current one.
                    updateLiveDataRegistration(0, ViewModelAfterCapacityText);


                    if (ViewModelAfterCapacityText != null) {
                        // read viewModel.afterCapacityTextChanged.getValue()
                        ViewModelAfterCapacityTextGetValue = ViewModelAfterCapacityText.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.currentCapacity
                        ViewModelCurrentCapacity = viewModel.getCurrentCapacity();
                    }
                    // Same as slot 0: a null value clears the old observer on slot 1.
                    updateLiveDataRegistration(1, ViewModelCurrentCapacity);


                    if (ViewModelCurrentCapacity != null) {
                        // read viewModel.currentCapacity.getValue()
                        ViewModelCurrentCapacityGetValue = ViewModelCurrentCapacity.getValue();
                    }
            }
        }
        // Listeners are attached once, on flag 3 only. They look up mViewModel when they fire, so
        // replacing the view model needs no rewiring.
        if ((dirtyFlags & 0x8L) != 0) {

            this.btnApply.setOnClickListener(this.applyClickListener);
            net.evledex.core.ui.ba.ViewBindingAdaptersKt.applyCapsStyle(this.btnApply, true);
            this.btnMinus.setOnTickCallback(this.minusTickCallback);
            this.btnPlus.setOnTickCallback(this.plusTickCallback);
            this.applyImage.setOnClickListener(this.applyImageClickListener);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // currentCapacity controls the text shown in the capacity field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.capacityValue, ViewModelCurrentCapacityGetValue);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The LiveData holder itself is passed, not its current value, so this step runs when
            // the holder is re-read (flags 0, 2 or 3).
            net.evledex.base.ui.ViewBindingAdaptersKt.setAfterTextChange(this.capacityValue, ViewModelAfterCapacityText);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Receives 0 when there is no view model or the drawable id is null.
            this.icon.setImageResource(ViewModelDrawableResIdJavaLangIntegerNull);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityViewModel viewModel = mViewModel;



        // Source id 3 comes from btnApply and 4 from applyImage, and both call onApplyClicked; any
        // other id does nothing.
        switch(sourceId) {
            case 3: {
                // A click that arrives before setViewModel, or after it is set to null, is
                // dropped.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onApplyClicked();
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onApplyClicked();
                }
                break;
            }
        }
    }
    /**
     * callbackArg_0 is the int supplied by the button's tick callback; it is passed unchanged to
     * onMinusClick or onPlusClick according to source id 1 or 2.
     */
    public final void _internalCallbackOnTick(int sourceId , int callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                // As with clicks, ticks are ignored while no view model is set.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onMinusClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.onPlusClick(callbackArg_0);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.afterCapacityTextChanged
        flag 1 (0x2L): viewModel.currentCapacity
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
