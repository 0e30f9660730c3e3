/*
 * Ties the metric-system screen to AccountSettingsEditMetricSystemViewModel through one observed
 * LiveData, isCurrentMetricSystemMetric, which decides which of the two radio buttons is checked.
 * The radio buttons have no inverse binding: their clicks call changeMetricSystem with METRIC or
 * IMPERIAL, and their checked state is written only in executeBindings from that LiveData's value.
 * Save and close clicks call saveMetricSystem and close. mDirtyFlags collects bits from
 * setViewModel, the observer and invalidateAll, and executeBindings consumes them in one pass.
 */
package net.evledex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import net.evledex.BR;
import net.evledex.R;

public class AccountSettingsEditMetricSystemFragmentBindingImpl extends AccountSettingsEditMetricSystemFragmentBinding implements net.evledex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Unbound views fill slots 5 to 8 of the bindings array. They follow root (0), radioMale
        // (1), radioFemale (2), save button (3) and close image (4).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emailTitle, 5);
        sViewsWithIds.put(R.id.dividerTop, 6);
        sViewsWithIds.put(R.id.metricGroupPanel, 7);
        sViewsWithIds.put(R.id.dividerBottom, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView closeImage;
    // listeners
    private final android.view.View.OnClickListener imageClickListener;
    /**
     * Source ids run from 1 to 4: radioMale, radioFemale, save button and close image.
     */
    private final android.view.View.OnClickListener saveClickListener;
    private final android.view.View.OnClickListener femaleClickListener;
    private final android.view.View.OnClickListener maleClickListener;

    public AccountSettingsEditMetricSystemFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 slots are the five bound views plus the four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AccountSettingsEditMetricSystemFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed LiveData fields; isCurrentMetricSystemMetric uses local
        // id 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RadioGroup) bindings[7]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[1]
            );
        this.btnSave.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeImage = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.closeImage.setTag(null);
        this.radioFemale.setTag(null);
        this.radioMale.setTag(null);
        setRootTag(root);
        // listeners
        this.imageClickListener = new net.evledex.generated.callback.OnClickListener(this, 4);
        this.saveClickListener = new net.evledex.generated.callback.OnClickListener(this, 3);
        this.femaleClickListener = new net.evledex.generated.callback.OnClickListener(this, 2);
        this.maleClickListener = new net.evledex.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * The full-pass bit here is 0x4, because this binding has only three bits: 0x1 for the
     * LiveData, 0x2 for the view model and 0x4 for the full pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    /**
     * Returns true only for BR.viewModel; any other id is ignored and reported with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditMetricSystemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The view model is stored before bit 0x2 is set, so the following pass re-reads and
     * re-registers the LiveData from the new instance.
     */
    @Override
    public void setViewModel(@Nullable net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditMetricSystemViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsCurrentMetricSystemMetric((net.evledex.core.ui.NonNullMutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Reached through onFieldChange case 0. A true return leads the base class to schedule a
     * rebind.
     */
    private boolean onChangeViewModelIsCurrentMetricSystemMetric(net.evledex.core.ui.NonNullMutableLiveData<java.lang.Boolean> ViewModelIsCurrentMetricSystemMetric, int fieldId) {
        if (fieldId == BR._all) {
            // Only BR._all, a whole-value change, marks the flag. Other ids return false.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear happen under one lock, so bits set during the pass wait for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        boolean viewModelIsCurrentMetricSystemMetricGetValueBooleanNot = false;
        boolean viewModelIsCurrentMetricSystemMetricGetValueBooleanUnbox = false;
        java.lang.Boolean viewModelIsCurrentMetricSystemMetricGetValue = null;
        net.evledex.core.ui.NonNullMutableLiveData<java.lang.Boolean> viewModelIsCurrentMetricSystemMetric = null;
        net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditMetricSystemViewModel viewModel = mViewModel;

        // Any bit, whether 0x1, 0x2 or 0x4, triggers a fresh read of the LiveData, so this test
        // and the inner one against 0x7 always agree.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isCurrentMetricSystemMetric
                        viewModelIsCurrentMetricSystemMetric = viewModel.isCurrentMetricSystemMetric();
                    }
                    // Registers local field 0 so later value changes call onFieldChange. With no
                    // view model, null is passed.
                    updateLiveDataRegistration(0, viewModelIsCurrentMetricSystemMetric);


                    // For example, a value of true gives unbox true and not false, so radioMale is
                    // checked and radioFemale cleared. A null value or a missing view model
                    // unboxes to false, which checks radioFemale.
                    if (viewModelIsCurrentMetricSystemMetric != null) {
                        // read viewModel.isCurrentMetricSystemMetric.getValue()
                        viewModelIsCurrentMetricSystemMetricGetValue = viewModelIsCurrentMetricSystemMetric.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isCurrentMetricSystemMetric.getValue())
                    viewModelIsCurrentMetricSystemMetricGetValueBooleanUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsCurrentMetricSystemMetricGetValue);


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isCurrentMetricSystemMetric.getValue())
                    viewModelIsCurrentMetricSystemMetricGetValueBooleanNot = !viewModelIsCurrentMetricSystemMetricGetValueBooleanUnbox;
            }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // Only the full pass, bit 0x4, attaches the four click listeners.
            this.btnSave.setOnClickListener(saveClickListener);
            this.closeImage.setOnClickListener(imageClickListener);
            this.radioFemale.setOnClickListener(femaleClickListener);
            this.radioMale.setOnClickListener(maleClickListener);
        }
        // Both buttons are written together, one with the value and the other with its negation,
        // so this pass leaves exactly one of them checked.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x7L) != 0) {
                // CompoundButtonBindingAdapter.setChecked calls setChecked only when the state
                // differs, so a button already checked by its own click is left as it is.
                CompoundButtonBindingAdapter.setChecked(this.radioFemale, viewModelIsCurrentMetricSystemMetricGetValueBooleanNot);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.radioMale, viewModelIsCurrentMetricSystemMetricGetValueBooleanUnbox);
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditMetricSystemViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // Source id 1 (radioMale) passes METRIC and 2 (radioFemale) passes IMPERIAL to
        // changeMetricSystem. With no view model every click does nothing, and an unknown id
        // matches no case.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.changeMetricSystem(net.evledex.core.config.MetricSystem.METRIC);
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.changeMetricSystem(net.evledex.core.config.MetricSystem.IMPERIAL);
                }
                break;
            }
            // Source id 3 is the save button, which calls saveMetricSystem, and 4 is the close
            // image, which calls close.
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.saveMetricSystem();
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isCurrentMetricSystemMetric
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
