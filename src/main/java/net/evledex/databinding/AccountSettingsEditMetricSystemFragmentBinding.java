/*
 * Holds the views of the metric-system edit screen, each assigned once in the constructor: a save
 * button, dividers, a title, a RadioGroup with two RadioButtons, and the bound
 * AccountSettingsEditMetricSystemViewModel. setViewModel is left to subclasses; getViewModel reads
 * the protected mViewModel field, which stays null until a subclass sets it.
 */
package net.evledex.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import net.evledex.main.ui.user.profile.accountsettings.edit.AccountSettingsEditMetricSystemViewModel;

public abstract class AccountSettingsEditMetricSystemFragmentBinding extends ViewDataBinding {
  @NonNull public final Button btnSave;
  @NonNull public final View dividerBottom;
  @NonNull public final View dividerTop;
  @NonNull public final TextView emailTitle;
  @NonNull public final RadioGroup metricGroupPanel;
  @NonNull public final RadioButton radioFemale;
  @NonNull public final RadioButton radioMale;
  @Bindable protected AccountSettingsEditMetricSystemViewModel mViewModel;

  protected AccountSettingsEditMetricSystemFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, View dividerBottom, View dividerTop, TextView emailTitle, RadioGroup metricGroupPanel,
      RadioButton radioFemale, RadioButton radioMale) {
    // _localFieldCount is the number of observed-field slots the base binding reserves.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.emailTitle = emailTitle;
    this.metricGroupPanel = metricGroupPanel;
    this.radioFemale = radioFemale;
    this.radioMale = radioMale;
  }

  public abstract void setViewModel(@Nullable AccountSettingsEditMetricSystemViewModel viewModel);

  @Nullable public AccountSettingsEditMetricSystemViewModel getViewModel() {
    return mViewModel;
  }
}
