/*
 * Holds the views of the edit-email screen, each assigned once in the constructor, and the bound
 * AccountSettingsEditEmailViewModel. setViewModel is left to subclasses; getViewModel reads the
 * protected mViewModel field, which stays null until a subclass sets it.
 */
package net.evledex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditEmailViewModel;

public abstract class AccountSettingsEditEmailFragmentBinding extends ViewDataBinding {
  @NonNull public final Button btnSave;
  @NonNull public final View dividerBottom;
  @NonNull public final View dividerTop;
  @NonNull public final EditText email;
  @NonNull public final TextView emailTitle;
  @Bindable protected AccountSettingsEditEmailViewModel mViewModel;

  protected AccountSettingsEditEmailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, View dividerBottom, View dividerTop, EditText email, TextView emailTitle) {
    // _localFieldCount is the number of observed-field slots the base binding reserves.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.email = email;
    this.emailTitle = emailTitle;
  }

  public abstract void setViewModel(@Nullable AccountSettingsEditEmailViewModel viewModel);

  @Nullable public AccountSettingsEditEmailViewModel getViewModel() {
    return mViewModel;
  }
}
