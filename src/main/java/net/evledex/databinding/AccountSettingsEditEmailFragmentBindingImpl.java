/*
 * Keeps the edit-email screen's views and AccountSettingsEditEmailViewModel in sync. The email
 * EditText shows viewModel.email and writes each edit back to it, the save button's enabled state
 * follows isStoreEmailEnabled, and clicks on the save button and close image reach the view model
 * through _internalCallbackOnClick. Setters and LiveData observers only OR bits into mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the same lock and
 * updates only the views whose bits are set. invalidateAll, called at the end of the constructor,
 * sets the full-pass bit, so the first pass also installs the listeners.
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

public class AccountSettingsEditEmailFragmentBindingImpl extends AccountSettingsEditEmailFragmentBinding implements net.evledex.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that are laid out but not bound get slots 4 to 6 of the bindings array. They
        // follow root (0), email (1), save button (2) and close image (3).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.emailTitle, 4);
        sViewsWithIds.put(R.id.dividerTop, 5);
        sViewsWithIds.put(R.id.dividerBottom, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView closeImage;
    // listeners
    private final android.view.View.OnClickListener saveClickListener;
    private final android.view.View.OnClickListener imageClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener emailAttrChanged = new InverseBindingListener() {
        // Runs on each text change of the email field. If the view model or its email LiveData is
        // null, the edit is dropped and nothing else records it.
        @Override
        public void onChange() {
            // Inverse of viewModel.email.getValue()
            //         is viewModel.getEmail().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(email);
            // localize variables for thread safety
            // viewModel.getEmail()
            net.evledex.core.ui.NonNullMutableLiveData<java.lang.String> viewModelEmail1 = null;
            // viewModel
            net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditEmailViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                // getEmail is called on every change rather than cached, so after setViewModel
                // swaps the view model the next edit goes to the new one.
                viewModelEmail1 = viewModel.getEmail();

                viewModelEmailJavaLangObjectNull = (viewModelEmail1) != (null);
                if (viewModelEmailJavaLangObjectNull) {

                    viewModelEmail1.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public AccountSettingsEditEmailFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the number of slots mapBindings fills: the four bound views plus the three ids
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private AccountSettingsEditEmailFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observed LiveData fields: email uses local id 0 and
        // isStoreEmailEnabled uses local id 1.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // mapBindings found these views by their tags; once the views are held in fields, the tags
        // are cleared.
        this.btnSave.setTag(null);
        this.email.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeImage = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.closeImage.setTag(null);
        setRootTag(root);
        // listeners
        this.saveClickListener = new net.evledex.generated.callback.OnClickListener(this, 1);
        this.imageClickListener = new net.evledex.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Assigns 0x8 instead of OR-ing it. Because 0x8 lies inside both masks 0xd and 0xe, one full
     * pass reads both LiveData values and also reattaches the click and text listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any bit in mDirtyFlags is still waiting for executeBindings to consume it.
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
        // Any other id than viewModel's leaves the binding untouched and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditEmailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * mViewModel is stored before bit 0x4 is set, so the rebind that follows reads the new
     * instance. Bit 0x4 re-reads and re-registers both LiveData fields but does not reattach
     * listeners.
     */
    @Override
    public void setViewModel(@Nullable net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditEmailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Called by the base class when a registered LiveData changes. localFieldId is the index given
     * to updateLiveDataRegistration, and a true return makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((net.evledex.core.ui.NonNullMutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelIsStoreEmailEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmail(net.evledex.core.ui.NonNullMutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Only a whole-value change (BR._all) marks email dirty. Other field ids
                    // return false and schedule nothing.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as for email, with bit 0x2. Since 0x2 is outside mask 0xd, this change updates
     * only the save button's enabled state.
     */
    private boolean onChangeViewModelIsStoreEmailEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelIsStoreEmailEnabled, int fieldId) {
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
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and is handled by the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        boolean viewModelIsStoreEmailEnabledGetValueBooleanUnbox = false;
        net.evledex.core.ui.NonNullMutableLiveData<java.lang.String> viewModelEmail = null;
        java.lang.String viewModelEmailGetValue = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelIsStoreEmailEnabled = null;
        net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditEmailViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsStoreEmailEnabledGetValue = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd covers email (0x1), viewModel (0x4) and full pass (0x8). For example, if
            // only isStoreEmailEnabled changed, the flags are 0x2, so this block is skipped and
            // the text being typed is not reset.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.getEmail();
                    }
                    // Registering under local id 0 routes later changes of this LiveData to
                    // onFieldChange case 0. With no view model, null is passed.
                    updateLiveDataRegistration(0, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
            }
            // Mask 0xe covers isStoreEmailEnabled (0x2), viewModel (0x4) and full pass (0x8).
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isStoreEmailEnabled
                        viewModelIsStoreEmailEnabled = viewModel.isStoreEmailEnabled();
                    }
                    updateLiveDataRegistration(1, viewModelIsStoreEmailEnabled);


                    // A missing view model or a null value leaves the Boolean null, which
                    // safeUnbox turns into false, so the save button is disabled.
                    if (viewModelIsStoreEmailEnabled != null) {
                        // read viewModel.isStoreEmailEnabled.getValue()
                        viewModelIsStoreEmailEnabledGetValue = viewModelIsStoreEmailEnabled.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isStoreEmailEnabled.getValue())
                    viewModelIsStoreEmailEnabledGetValueBooleanUnbox = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsStoreEmailEnabledGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            this.btnSave.setEnabled(viewModelIsStoreEmailEnabledGetValueBooleanUnbox);
        }
        // The listeners and the text watcher are attached only on a full pass, not on each value
        // change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.btnSave.setOnClickListener(saveClickListener);

            // Only the after-change hook is filled, with emailAttrChanged, which pushes the new
            // text into viewModel.email.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.email, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailAttrChanged);

            this.closeImage.setOnClickListener(imageClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The watcher is already attached here, so showing a value from the view model also
            // fires emailAttrChanged and writes it back. TextViewBindingAdapter.setText skips text
            // whose content already matches, so that round trip stops after one write.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.email, viewModelEmailGetValue);

        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditEmailViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model was read once into a local before the switch, so the null check and the
        // call use the same instance even if setViewModel runs meanwhile.
        switch(sourceId) {
            // Source id 1 is the save button, which calls saveNewEmail, and 2 is the close image,
            // which calls close. With no view model bound a click does nothing.
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.saveNewEmail();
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
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel.isStoreEmailEnabled
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
    //end
}
