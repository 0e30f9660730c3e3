/*
 * Exposes the views of the welcome_fragment layout as public final fields and holds the bound
 * WelcomeViewModel, leaving setViewModel for a subclass to implement. Instances come from the
 * static inflate overloads, which inflate R.layout.welcome_fragment through
 * ViewDataBinding.inflateInternal, or from bind, which wraps a view that is already inflated.
 * Overloads that take no component pass DataBindingUtil.getDefaultComponent() to the overload that
 * does. After creating a binding, a caller sets the view model so that the subclass can push its
 * values into these views.
 */
package net.evledex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import net.evledex.R;
import net.evledex.registration.ui.welcome.WelcomeViewModel;

public abstract class WelcomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Barrier bottomPartOfTheScreenBarrier;

  @NonNull
  public final TextView currentLanguage;

  @NonNull
  public final Button doNotHaveAccount;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final Button haveAccount;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView welcomeBackgroundPhoto;

  @Bindable
  protected WelcomeViewModel mViewModel;

  /**
   * Receives views the subclass has already resolved from the layout; _localFieldCount goes to
   * ViewDataBinding as the number of observable fields the subclass will register.
   */
  protected WelcomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier bottomPartOfTheScreenBarrier, TextView currentLanguage, Button doNotHaveAccount,
      Guideline guidelineTop, Button haveAccount, ImageView logo, ProgressBar progressBar,
      View view, ImageView welcomeBackgroundPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomPartOfTheScreenBarrier = bottomPartOfTheScreenBarrier;
    this.currentLanguage = currentLanguage;
    this.doNotHaveAccount = doNotHaveAccount;
    this.guidelineTop = guidelineTop;
    this.haveAccount = haveAccount;
    this.logo = logo;
    this.progressBar = progressBar;
    this.view = view;
    this.welcomeBackgroundPhoto = welcomeBackgroundPhoto;
  }

  /**
   * Implementations store the model, mark it dirty and schedule a rebind; null is accepted.
   */
  public abstract void setViewModel(@Nullable WelcomeViewModel viewModel);

  @Nullable
  public WelcomeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller must add the
    // returned root view itself.
    return ViewDataBinding.<WelcomeFragmentBinding>inflateInternal(inflater, R.layout.welcome_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WelcomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root view has no layout parameters
    // from a container until it is added to one.
    return ViewDataBinding.<WelcomeFragmentBinding>inflateInternal(inflater, R.layout.welcome_fragment, null, false, component);
  }

  public static WelcomeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WelcomeFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view was inflated from welcome_fragment, since that layout id is what
    // ViewDataBinding.bind uses to choose the binding.
    return (WelcomeFragmentBinding)bind(component, view, R.layout.welcome_fragment);
  }
}
