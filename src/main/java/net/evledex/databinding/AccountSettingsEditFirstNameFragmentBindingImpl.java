/*
 * Routes every input into mDirtyFlags: setViewModel, the two LiveData observers and invalidateAll
 * each set or OR a bit and request a rebind. executeBindings then consumes all bits at once and
 * refreshes only what they cover. Text typed into the firstName EditText travels the other way,
 * through firstNameAttrChanged into the firstName LiveData, which reports back as bit 0x1 once it
 * is registered. Click listeners and the text watcher are attached only on the full pass that
 * invalidateAll requests, which the constructor triggers once.
 */
package net.evledex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.evledex.BR;
import net.evledex.R;

/**
 * Binds the edit-first-name layout to AccountSettingsEditFirstNameViewModel. The firstName field
 * is two-way bound to the view model's firstName, save is enabled by isStoreFirstNameEnabled,
 * and clicks go through _internalCallbackOnClick.
 */
public class AccountSettingsEditFirstNameFragmentBindingImpl extends AccountSettingsEditFirstNameFragmentBinding implements net.evledex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Unbound views get slots 4 to 7 of the bindings array. Slot 7 is handed to the base class
        // as a ConstraintLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.firstNameTitle, 4);
        sViewsWithIds.put(R.id.dividerTop, 5);
        sViewsWithIds.put(R.id.dividerBottom, 6);
        sViewsWithIds.put(R.id.mangeSubscriptionPanel, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView closeImage;
    // listeners
    private final android.view.View.OnClickListener imageClickListener;
    /**
     * Source ids: 1 for save and 2 for the close image. Each listener passes its id to
     * _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener saveClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener firstNameAttrChanged = new InverseBindingListener() {
        // Called on every text change. The text is stored only when both the view model and its
        // firstName LiveData are non-null.
        @Override
        public void onChange() {
            // Inverse of viewModel.firstName.getValue()
            //         is viewModel.getFirstName().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(firstName);
            // localize variables for thread safety
            // viewModel.getFirstName()
            net.evledex.core.ui.NonNullMutableLiveData<java.lang.String> viewModelFirstName1 = null;
            // viewModel
            net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditFirstNameViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.firstName != null
            boolean viewModelFirstNameJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // getFirstName is called on every edit rather than cached, so after setViewModel
                // swaps the view model the next keystroke reaches the new one.
                viewModelFirstName1 = viewModel.getFirstName();

                viewModelFirstNameJavaLangObjectNull = (viewModelFirstName1) != (null);
                if (viewModelFirstNameJavaLangObjectNull) {

                    viewModelFirstName1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public AccountSettingsEditFirstNameFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 slots are root, firstName, save button and close image at indices 0 to 3, plus the
        // four ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AccountSettingsEditFirstNameFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed LiveData fields: firstName is local id 0 and isStoreFirstNameEnabled is local
        // id 1.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            );
        // mapBindings located these views by their tags; with the references now held in fields,
        // the tags are cleared.
        this.btnSave.setTag(null);
        this.firstName.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeImage = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.closeImage.setTag(null);
        setRootTag(root);
        // listeners
        this.imageClickListener = new net.evledex.generated.callback.OnClickListener(this, 2);
        this.saveClickListener = new net.evledex.generated.callback.OnClickListener(this, 1);
        // Until the full pass this requests has run, no view model value or listener has been
        // applied to the views.
        invalidateAll();
    }

    /**
     * Assigns 0x8 rather than OR-ing it. Because 0x8 lies in both masks 0xd and 0xe, one full pass
     * reads firstName and isStoreFirstNameEnabled and reattaches all listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while executeBindings still has bits left to consume.
     */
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
        // Any other id than viewModel's returns false with no change.
        if (BR.viewModel == variableId) {
            setViewModel((net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditFirstNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * mViewModel is set before bit 0x4, so the pass that follows sees the new instance. Bit 0x4
     * re-reads and re-registers both LiveData fields but leaves the listeners in place.
     * notifyPropertyChanged tells property-change callbacks on this binding about the swap.
     */
    @Override
    public void setViewModel(@Nullable net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditFirstNameViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches a LiveData change by the local id it was registered under in executeBindings. Ids
     * other than 0 and 1 return false, and a true return makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFirstName((net.evledex.core.ui.NonNullMutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsStoreFirstNameEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFirstName(net.evledex.core.ui.NonNullMutableLiveData<java.lang.String> ViewModelFirstName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // BR._all means the whole value changed. Any other field id returns false
                    // and does not rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 falls only inside mask 0xe, so a change of this LiveData updates the save button
     * without touching the text field.
     */
    private boolean onChangeViewModelIsStoreFirstNameEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsStoreFirstNameEnabled, int fieldId) {
        if (fieldId == BR._all) {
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
        // The snapshot and the reset happen under one lock. A change that lands while this pass
        // runs sets new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        boolean viewModelIsStoreFirstNameEnabledGetValueBooleanUnbox = false;
        net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditFirstNameViewModel viewModel = mViewModel;
        java.lang.String viewModelFirstNameGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsStoreFirstNameEnabled = null;
        net.evledex.core.ui.NonNullMutableLiveData<java.lang.String> viewModelFirstName = null;
        java.lang.Boolean viewModelIsStoreFirstNameEnabledGetValue = null;


        // 0xf is the union of all four bits.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is firstName (0x1), viewModel (0x4) and full pass (0x8).
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstName
                        viewModelFirstName = viewModel.getFirstName();
                    }
                    // Registers the current firstName LiveData as local field 0 so its changes
                    // reach onFieldChange. With no view model, null is passed here.
                    updateLiveDataRegistration(0, viewModelFirstName);


                    if (viewModelFirstName != null) {
                        // read viewModel.firstName.getValue()
                        viewModelFirstNameGetValue = viewModelFirstName.getValue();
                    }
            }
            // 0xe is isStoreFirstNameEnabled (0x2), viewModel (0x4) and full pass (0x8). For
            // example, flags of 0x1 after a typed edit skip this block and leave the enabled state
            // as it is.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStoreFirstNameEnabled
                        viewModelIsStoreFirstNameEnabled = viewModel.isStoreFirstNameEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelIsStoreFirstNameEnabled);


                    // With no view model or a null value, safeUnbox yields false and the save
                    // button is disabled.
                    if (viewModelIsStoreFirstNameEnabled != null) {
                        // read viewModel.isStoreFirstNameEnabled.getValue()
                        viewModelIsStoreFirstNameEnabledGetValue = viewModelIsStoreFirstNameEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isStoreFirstNameEnabled.getValue())
                    viewModelIsStoreFirstNameEnabledGetValueBooleanUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsStoreFirstNameEnabledGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            this.btnSave.setEnabled(viewModelIsStoreFirstNameEnabledGetValueBooleanUnbox);
        }
        // Only a full pass attaches the listeners and the text watcher, so value updates never
        // reinstall them.
        if ((dirtyFlags & 0x8L) != 0) {

            this.btnSave.setOnClickListener(saveClickListener);

            // Only the after-text-changed slot is filled, with firstNameAttrChanged; the other
            // three hooks stay null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.firstName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, firstNameAttrChanged);

            this.closeImage.setOnClickListener(imageClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The watcher is already attached here, so the shown value also flows back through
            // firstNameAttrChanged. setText skips text whose content already matches, which ends
            // the round trip after one write-back.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstName, viewModelFirstNameGetValue);


        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditFirstNameViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // A source id other than 1 or 2 matches no case and does nothing.
        switch(sourceId) {
            // Source id 1 is the save button, which calls saveNewFirstName, and 2 is the close
            // image, which calls close. Nothing happens if no view model is bound.
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.saveNewFirstName();
                }
                break;
            }
            case 2: {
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
        flag 0 (0x1L): viewModel.firstName
        flag 1 (0x2L): viewModel.isStoreFirstNameEnabled
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
