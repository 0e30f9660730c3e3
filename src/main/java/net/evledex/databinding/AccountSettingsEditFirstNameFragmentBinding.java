/*
 * Holds the views of the edit-first-name screen, each assigned once in the constructor, plus the
 * ConstraintLayout mangeSubscriptionPanel and the bound AccountSettingsEditFirstNameViewModel.
 * setViewModel is left to subclasses; getViewModel reads the protected mViewModel field, which
 * stays null until a subclass sets it.
 */
package net.evledex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditFirstNameViewModel;

public abstract class AccountSettingsEditFirstNameFragmentBinding extends ViewDataBinding {
  @NonNull public final Button btnSave;
  @NonNull public final View dividerBottom;
  @NonNull public final View dividerTop;
  @NonNull public final EditText firstName;
  @NonNull public final TextView firstNameTitle;
  @NonNull public final ConstraintLayout mangeSubscriptionPanel;
  @Bindable protected AccountSettingsEditFirstNameViewModel mViewModel;

  protected AccountSettingsEditFirstNameFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, View dividerBottom, View dividerTop, EditText firstName, TextView firstNameTitle,
      ConstraintLayout mangeSubscriptionPanel) {
    // _localFieldCount is the number of observed-field slots the base binding reserves.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.firstName = firstName;
    this.firstNameTitle = firstNameTitle;
    this.mangeSubscriptionPanel = mangeSubscriptionPanel;
  }

  public abstract void setViewModel(@Nullable AccountSettingsEditFirstNameViewModel viewModel);

  @Nullable public AccountSettingsEditFirstNameViewModel getViewModel() {
    return mViewModel;
  }
}
