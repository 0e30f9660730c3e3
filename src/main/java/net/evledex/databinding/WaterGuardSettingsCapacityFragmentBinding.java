/*
 * Declares the binding for the water guard capacity settings layout. It holds that layout's views
 * as final fields and keeps the bound view model, while a subclass supplies setViewModel and the
 * binding work. inflate creates the binding through ViewDataBinding.inflateInternal, using that
 * layout and the default binding component. @Bindable gives the view model field its own BR id.
 */
package net.evledex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import net.evledex.R;
import net.evledex.main.ui.dashboard.meals.actions.caloriesupdate.PressAwareButton;
import net.evledex.main.ui.dashboard.waterguard.settings.capacity.WaterGuardSettingsCapacityViewModel;

public abstract class WaterGuardSettingsCapacityFragmentBinding extends ViewDataBinding {
  public final Button btnApply;
  public final PressAwareButton btnMinus;
  public final PressAwareButton btnPlus;
  public final LinearLayout buttonsPanel;
  public final TextInputEditText capacityValue;
  public final View dividerBottom;
  public final View dividerTop;
  public final ImageView icon;
  public final TextView unit;

  /**
   * getViewModel returns this field, which stays null until a view model is set.
   */
  @Bindable
  protected WaterGuardSettingsCapacityViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding as its number of local observable fields, and each
   * view argument is stored unchanged.
   */
  protected WaterGuardSettingsCapacityFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnApply, PressAwareButton btnMinus, PressAwareButton btnPlus,
      LinearLayout buttonsPanel, TextInputEditText capacityValue, View dividerBottom,
      View dividerTop, ImageView icon, TextView unit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApply = btnApply;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.buttonsPanel = buttonsPanel;
    this.capacityValue = capacityValue;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.icon = icon;
    this.unit = unit;
  }

  public abstract void setViewModel(@Nullable WaterGuardSettingsCapacityViewModel viewModel);

  @Nullable
  public WaterGuardSettingsCapacityViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WaterGuardSettingsCapacityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<WaterGuardSettingsCapacityFragmentBinding>inflateInternal(inflater, R.layout.water_guard_settings_capacity_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
