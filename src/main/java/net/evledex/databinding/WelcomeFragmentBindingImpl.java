/*
 * Connects a WelcomeViewModel to the welcome screen: it maps the layout's views, observes five
 * LiveData values from the view model and sends four clicks back to it. Pending work is kept as
 * bits in mDirtyFlags. setViewModel and the LiveData change callbacks set bits and ask for a
 * rebind. executeBindings then takes and clears those bits, re-reads only the values they cover
 * and updates only the views that depend on them. Bit 0x40 marks a full pass, which also installs
 * the click listeners and the caps style. Each click listener carries a number that
 * _internalCallbackOnClick maps to a view-model method.
 */
package net.evledex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.evledex.BR;
import net.evledex.R;
import net.evledex.core.ui.NonNullMutableLiveData;
import net.evledex.registration.ui.welcome.WelcomeViewModel;

public class WelcomeFragmentBindingImpl extends WelcomeFragmentBinding implements net.evledex.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Gives each listed view id a fixed slot (6 to 10) in the array that mapBindings fills;
        // slots 0 to 5 hold the root and the views whose tags the constructor later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 6);
        sViewsWithIds.put(R.id.guidelineTop, 7);
        sViewsWithIds.put(R.id.welcomeBackgroundPhoto, 8);
        sViewsWithIds.put(R.id.view, 9);
        sViewsWithIds.put(R.id.bottomPartOfTheScreenBarrier, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Slot 5 of the bindings array; it has no public field, and only its visibility and click
     * listener are bound.
     */
    @NonNull
    private final android.widget.TextView retryView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener retryCallback;
    @Nullable
    private final android.view.View.OnClickListener haveAccountCallback;
    @Nullable
    private final android.view.View.OnClickListener currentLanguageCallback;
    @Nullable
    private final android.view.View.OnClickListener doNotHaveAccountCallback;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public WelcomeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are needed because the highest index used, in sViewsWithIds and in the
        // constructor casts, is 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private WelcomeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData fields watched; it must match localFieldId 0 to 4 in
        // onFieldChange and the indexes passed to updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.Barrier) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[4]
            , (android.view.View) bindings[9]
            , (android.widget.ImageView) bindings[8]
            );
        // Clears the tag of each view held in a field now that mapBindings has located it.
        this.currentLanguage.setTag(null);
        this.doNotHaveAccount.setTag(null);
        this.haveAccount.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.retryView = (android.widget.TextView) bindings[5];
        this.retryView.setTag(null);
        this.progressBar.setTag(null);
        // Records this binding on the root view so that DataBindingUtil can later return it for
        // that view.
        setRootTag(root);
        // listeners
        this.retryCallback = new net.evledex.generated.callback.OnClickListener(this, 4);
        this.haveAccountCallback = new net.evledex.generated.callback.OnClickListener(this, 2);
        this.currentLanguageCallback = new net.evledex.generated.callback.OnClickListener(this, 3);
        this.doNotHaveAccountCallback = new net.evledex.generated.callback.OnClickListener(this, 1);
        // Called last, after every field that executeBindings reads has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with 0x40 rather than OR-ing. 0x40 passes every mask
                // executeBindings tests (0x7f, 0x61, 0x62, 0x64, 0x68, 0x70 and 0x40 itself), so a
                // full pass re-reads all values and reinstalls the listeners.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x40 from invalidateAll, means executeBindings has work left.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // viewModel is the only variable this binding accepts; any other id returns false and
        // leaves state unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((net.evledex.registration.ui.welcome.WelcomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable net.evledex.registration.ui.welcome.WelcomeViewModel ViewModel) {
        // The field is written before the bit is set, so the pass that the bit triggers reads this
        // model. A null model is allowed; the pass then stops observing the old LiveData and binds
        // default values.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is included in every per-value mask, for example 0x61 = 0x40 | 0x20 | 0x1, so a
            // new model re-reads all five values without reinstalling the listeners, which needs
            // 0x40.
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners registered for the viewModel property before the views are rebound.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that executeBindings passed to updateLiveDataRegistration, so
        // each cast matches the type registered there. A true result marks the binding dirty; ids
        // outside 0 to 4 return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelErrorVisibility((NonNullMutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelTranslatableUiVisibility((NonNullMutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelLanguagePickerVisibility((NonNullMutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelProgressVisibility((NonNullMutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelCurrentLanguage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Any change on errorVisibility sets bit 0x1, which only the 0x61 checks in executeBindings
     * read; a fieldId other than BR._all returns false and leaves the flags unchanged.
     */
    private boolean onChangeViewModelErrorVisibility(NonNullMutableLiveData<java.lang.Integer> ViewModelErrorVisibility, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x2, which drives the visibility of both account buttons through the 0x62 checks.
     */
    private boolean onChangeViewModelTranslatableUiVisibility(NonNullMutableLiveData<java.lang.Integer> ViewModelTranslatableUiVisibility, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x4, read by the 0x64 checks that set the language text view's visibility.
     */
    private boolean onChangeViewModelLanguagePickerVisibility(NonNullMutableLiveData<java.lang.Integer> ViewModelLanguagePickerVisibility, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x8, read by the 0x68 checks for the progress bar.
     */
    private boolean onChangeViewModelProgressVisibility(NonNullMutableLiveData<java.lang.Integer> ViewModelProgressVisibility, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets bit 0x10, read by the 0x70 checks that set the language text.
     */
    private boolean onChangeViewModelCurrentLanguage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCurrentLanguage, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets new bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when the model or a LiveData is null. A visibility of 0 equals
        // View.VISIBLE, so views are shown, and the language text becomes null.
        int progressVisibilityNonNullInt = 0;
        java.lang.String viewModelCurrentLanguageGet = null;
        NonNullMutableLiveData<java.lang.Integer> viewModelErrorVisibility = null;
        int viewModelErrorVisibilityNonNullInt = 0;
        NonNullMutableLiveData<java.lang.Integer> viewModelTranslatableUiVisibility = null;
        net.evledex.registration.ui.welcome.WelcomeViewModel viewModel = mViewModel;
        int viewModelTranslatableUiVisibilityNonNullInt = 0;
        NonNullMutableLiveData<java.lang.Integer> viewModelLanguagePickerVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCurrentLanguage = null;
        int viewModelLanguagePickerVisibilityNonNullInt = 0;
        NonNullMutableLiveData<java.lang.Integer> viewModelProgressVisibility = null;

        // 0x7f covers bits 0 to 6; with none set, every read is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Re-reads errorVisibility on a full pass, a new model or its own change. Example:
            // after setViewModel the flags are 0x20, 0x20 & 0x61 = 0x20, so this block runs.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorVisibility
                        viewModelErrorVisibility = viewModel.getErrorVisibility();
                    }
                    // Runs even when the LiveData is null, so that the previous model's LiveData
                    // stops being observed at index 0.
                    updateLiveDataRegistration(0, viewModelErrorVisibility);


                    if (viewModelErrorVisibility != null) {
                        // read viewModel.errorVisibility.getValue()
                        viewModelErrorVisibilityNonNullInt = ViewDataBinding.safeUnbox(viewModelErrorVisibility.getValue());
                    }
            }
            // 0x62 = full pass, new model, or a translatableUiVisibility change.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.translatableUiVisibility
                        viewModelTranslatableUiVisibility = viewModel.getTranslatableUiVisibility();
                    }
                    // Registered at index 1, matching case 1 of onFieldChange.
                    updateLiveDataRegistration(1, viewModelTranslatableUiVisibility);


                    if (viewModelTranslatableUiVisibility != null) {
                        // read viewModel.translatableUiVisibility.getValue()
                        viewModelTranslatableUiVisibilityNonNullInt = ViewDataBinding.safeUnbox(viewModelTranslatableUiVisibility.getValue());
                    }
            }
            // 0x64 = full pass, new model, or a languagePickerVisibility change; registered at
            // index 2.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.languagePickerVisibility
                        viewModelLanguagePickerVisibility = viewModel.getLanguagePickerVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelLanguagePickerVisibility);


                    if (viewModelLanguagePickerVisibility != null) {
                        // read viewModel.languagePickerVisibility.getValue()
                        viewModelLanguagePickerVisibilityNonNullInt = ViewDataBinding.safeUnbox(viewModelLanguagePickerVisibility.getValue());
                    }
            }
            // 0x68 = full pass, new model, or a progressVisibility change; registered at index 3.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
                    updateLiveDataRegistration(3, viewModelProgressVisibility);


                    if (viewModelProgressVisibility != null) {
                        // read viewModel.progressVisibility.getValue()
                        progressVisibilityNonNullInt = ViewDataBinding.safeUnbox(viewModelProgressVisibility.getValue());
                    }
            }
            // 0x70 = full pass, new model, or a currentLanguage change; registered at index 4.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentLanguage
                        viewModelCurrentLanguage = viewModel.getCurrentLanguage();
                    }
                    updateLiveDataRegistration(4, viewModelCurrentLanguage);


                    if (viewModelCurrentLanguage != null) {
                        // read viewModel.currentLanguage.getValue()
                        viewModelCurrentLanguageGet = viewModelCurrentLanguage.getValue();
                    }
            }
        }
        // Only a full pass sets 0x40, so listeners and the caps style are applied once per
        // invalidateAll and not on every value change.
        if ((dirtyFlags & 0x40L) != 0) {

            this.currentLanguage.setOnClickListener(currentLanguageCallback);
            // applyCapsStyle is called with true on currentLanguage, doNotHaveAccount and
            // haveAccount, but not on retryView.
            net.evledex.core.ui.ba.ViewBindingAdaptersKt.applyCapsStyle(this.currentLanguage, true);
            this.doNotHaveAccount.setOnClickListener(doNotHaveAccountCallback);
            net.evledex.core.ui.ba.ViewBindingAdaptersKt.applyCapsStyle(this.doNotHaveAccount, true);
            this.haveAccount.setOnClickListener(haveAccountCallback);
            net.evledex.core.ui.ba.ViewBindingAdaptersKt.applyCapsStyle(this.haveAccount, true);
            this.retryView.setOnClickListener(retryCallback);
        }
        // Each view update uses the same mask as the block that read its value, so it never
        // applies a value this pass did not compute.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentLanguage, viewModelCurrentLanguageGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.currentLanguage.setVisibility(viewModelLanguagePickerVisibilityNonNullInt);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.doNotHaveAccount.setVisibility(viewModelTranslatableUiVisibilityNonNullInt);
            // Both account buttons share one LiveData, so they are always shown or hidden
            // together.
            this.haveAccount.setVisibility(viewModelTranslatableUiVisibilityNonNullInt);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Only retryView follows errorVisibility.
            this.retryView.setVisibility(viewModelErrorVisibilityNonNullInt);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Only progressBar follows progressVisibility.
            this.progressBar.setVisibility(progressVisibilityNonNullInt);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each listener in the constructor; an unknown id or a
        // null view model makes the click do nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                WelcomeViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Source 1 is the doNotHaveAccount button.
                    viewModel.onDontHaveAccountClicked();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                WelcomeViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Source 2 is the haveAccount button.
                    viewModel.onHaveAccountClicked();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                WelcomeViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Source 3 is the currentLanguage text view.
                    viewModel.chooseLanguage();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                WelcomeViewModel viewModel = mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Source 4 is retryView, which is shown only through errorVisibility.
                    viewModel.onRetryClicked();
                }
                break;
            }
        }
    }
    // flag mapping
    //     flag 0 (0x1L): viewModel.errorVisibility
    //     flag 1 (0x2L): viewModel.translatableUiVisibility
    //     flag 2 (0x4L): viewModel.languagePickerVisibility
    //     flag 3 (0x8L): viewModel.progressVisibility
    //     flag 4 (0x10L): viewModel.currentLanguage
    //     flag 5 (0x20L): viewModel
    //     flag 6 (0x40L): null
    // flag mapping end
}
