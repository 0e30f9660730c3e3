/*
 * Resolves data-binding classes for the fourteen layouts of the subscriptions module.
 * getDataBinder turns an Android layout id into a local number from 1 to 14 through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the single expected tag
 * string for that layout before building the binding, so the resource id and the inflated view
 * must agree. getLayoutId runs the reverse path, from tag to layout id, through a separate map
 * that must stay in step with the first one. convertBrIdToString names the three binding variable
 * ids, and collectDependencies lists the other mappers this module relies on.
 */
package net.evledex.subscriptions;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evledex.subscriptions.databinding.DiscountCodeFragmentBindingImpl;
import net.evledex.subscriptions.databinding.OldDiscountCodeFragmentBindingImpl;
import net.evledex.subscriptions.databinding.OldPaymentCompletedFragmentBindingImpl;
import net.evledex.subscriptions.databinding.OldSubscriptionPlanBindingImpl;
import net.evledex.subscriptions.databinding.OldSubscriptionPlanBottomEmptySpaceBindingImpl;
import net.evledex.subscriptions.databinding.OldSubscriptionPlanOldKeepForNowBindingImpl;
import net.evledex.subscriptions.databinding.OldSubscriptionPlansFragmentBindingImpl;
import net.evledex.subscriptions.databinding.PaymentCompletedFragmentBindingImpl;
import net.evledex.subscriptions.databinding.SubscriptionPlanBindingImpl;
import net.evledex.subscriptions.databinding.SubscriptionPlanBottomButtonBindingImpl;
import net.evledex.subscriptions.databinding.SubscriptionPlanBottomEmptySpaceBindingImpl;
import net.evledex.subscriptions.databinding.SubscriptionPlanOldBindingImpl;
import net.evledex.subscriptions.databinding.SubscriptionPlanOldKeepForNowBindingImpl;
import net.evledex.subscriptions.databinding.SubscriptionPlansFragmentBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean the layout is not handled here. Each number must be unique and must match one case in
   * getDataBinder.
   */
  private static final int LAYOUT_DISCOUNTCODEFRAGMENT = 1;

  private static final int LAYOUT_OLDDISCOUNTCODEFRAGMENT = 2;

  private static final int LAYOUT_OLDPAYMENTCOMPLETEDFRAGMENT = 3;

  private static final int LAYOUT_OLDSUBSCRIPTIONPLAN = 4;

  private static final int LAYOUT_OLDSUBSCRIPTIONPLANBOTTOMEMPTYSPACE = 5;

  private static final int LAYOUT_OLDSUBSCRIPTIONPLANOLDKEEPFORNOW = 6;

  private static final int LAYOUT_OLDSUBSCRIPTIONPLANSFRAGMENT = 7;

  private static final int LAYOUT_PAYMENTCOMPLETEDFRAGMENT = 8;

  private static final int LAYOUT_SUBSCRIPTIONPLAN = 9;

  private static final int LAYOUT_SUBSCRIPTIONPLANBOTTOMBUTTON = 10;

  private static final int LAYOUT_SUBSCRIPTIONPLANBOTTOMEMPTYSPACE = 11;

  private static final int LAYOUT_SUBSCRIPTIONPLANOLD = 12;

  private static final int LAYOUT_SUBSCRIPTIONPLANOLDKEEPFORNOW = 13;

  private static final int LAYOUT_SUBSCRIPTIONPLANSFRAGMENT = 14;

  /**
   * Keyed by layout resource id, with the local numbers above as values. The initial capacity of
   * 14 equals the number of entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.discount_code_fragment, LAYOUT_DISCOUNTCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.old_discount_code_fragment, LAYOUT_OLDDISCOUNTCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.old_payment_completed_fragment, LAYOUT_OLDPAYMENTCOMPLETEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.old_subscription_plan, LAYOUT_OLDSUBSCRIPTIONPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.old_subscription_plan_bottom_empty_space, LAYOUT_OLDSUBSCRIPTIONPLANBOTTOMEMPTYSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.old_subscription_plan_old_keep_for_now, LAYOUT_OLDSUBSCRIPTIONPLANOLDKEEPFORNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.old_subscription_plans_fragment, LAYOUT_OLDSUBSCRIPTIONPLANSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_completed_fragment, LAYOUT_PAYMENTCOMPLETEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plan, LAYOUT_SUBSCRIPTIONPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plan_bottom_button, LAYOUT_SUBSCRIPTIONPLANBOTTOMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plan_bottom_empty_space, LAYOUT_SUBSCRIPTIONPLANBOTTOMEMPTYSPACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plan_old, LAYOUT_SUBSCRIPTIONPLANOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plan_old_keep_for_now, LAYOUT_SUBSCRIPTIONPLANOLDKEEPFORNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_plans_fragment, LAYOUT_SUBSCRIPTIONPLANSFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.payment_completed_fragment yields 8. A layout id from another module
    // yields 0 and falls straight through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A missing tag is treated as a hard error rather than a null result, because the tag is the
      // only proof of which layout file the view came from.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DISCOUNTCODEFRAGMENT: {
          // Calling equals on the string literal also rejects tags that are not Strings. For
          // example, a tag of layout/discount_code_fragment_1 reaches the throw below, because
          // only the _0 form is accepted for this layout.
          if ("layout/discount_code_fragment_0".equals(tag)) {
            return new DiscountCodeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for discount_code_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OLDDISCOUNTCODEFRAGMENT: {
          if ("layout/old_discount_code_fragment_0".equals(tag)) {
            return new OldDiscountCodeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for old_discount_code_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OLDPAYMENTCOMPLETEDFRAGMENT: {
          if ("layout/old_payment_completed_fragment_0".equals(tag)) {
            return new OldPaymentCompletedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for old_payment_completed_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OLDSUBSCRIPTIONPLAN: {
          if ("layout/old_subscription_plan_0".equals(tag)) {
            return new OldSubscriptionPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for old_subscription_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_OLDSUBSCRIPTIONPLANBOTTOMEMPTYSPACE: {
          if ("layout/old_subscription_plan_bottom_empty_space_0".equals(tag)) {
            return new OldSubscriptionPlanBottomEmptySpaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for old_subscription_plan_bottom_empty_space is invalid. Received: " + tag);
        }
        case  LAYOUT_OLDSUBSCRIPTIONPLANOLDKEEPFORNOW: {
          if ("layout/old_subscription_plan_old_keep_for_now_0".equals(tag)) {
            return new OldSubscriptionPlanOldKeepForNowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for old_subscription_plan_old_keep_for_now is invalid. Received: " + tag);
        }
        case  LAYOUT_OLDSUBSCRIPTIONPLANSFRAGMENT: {
          if ("layout/old_subscription_plans_fragment_0".equals(tag)) {
            return new OldSubscriptionPlansFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for old_subscription_plans_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PAYMENTCOMPLETEDFRAGMENT: {
          if ("layout/payment_completed_fragment_0".equals(tag)) {
            return new PaymentCompletedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for payment_completed_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONPLAN: {
          if ("layout/subscription_plan_0".equals(tag)) {
            return new SubscriptionPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONPLANBOTTOMBUTTON: {
          if ("layout/subscription_plan_bottom_button_0".equals(tag)) {
            return new SubscriptionPlanBottomButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_plan_bottom_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONPLANBOTTOMEMPTYSPACE: {
          if ("layout/subscription_plan_bottom_empty_space_0".equals(tag)) {
            return new SubscriptionPlanBottomEmptySpaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_plan_bottom_empty_space is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONPLANOLD: {
          if ("layout/subscription_plan_old_0".equals(tag)) {
            return new SubscriptionPlanOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_plan_old is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONPLANOLDKEEPFORNOW: {
          if ("layout/subscription_plan_old_keep_for_now_0".equals(tag)) {
            return new SubscriptionPlanOldKeepForNowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_plan_old_keep_for_now is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONPLANSFRAGMENT: {
          if ("layout/subscription_plans_fragment_0".equals(tag)) {
            return new SubscriptionPlansFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_plans_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP. Every case in the switch
    // either returns or throws, and no local number outside 1 to 14 is stored.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. This overload has no case that builds a binding, so
      // even a known layout with a valid tag ends at return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup and so fills its map. The Integer is unboxed
    // only after the null check, which avoids a NullPointerException for unknown tags. For
    // example, layout/subscription_plan_0 returns R.layout.subscription_plan.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 2 map to names. SparseArray.get returns null for any other id, and that null is
    // passed on to the caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call, and the capacity of 6 matches the six mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.ktx.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.paging.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    // Covers the core module, whose layouts do not appear in this class's tables.
    result.add(new net.evledex.core.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the binding variable names in a nested class, so the array is filled only when
   * convertBrIdToString first touches it. Index 0 holds _all, and indexes 1 and 2 hold the two
   * variable names used by these layouts.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "uiModel");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Holds the tag-to-layout map used by getLayoutId. Each key is the same tag string that
   * getDataBinder checks, so adding a layout means updating this map, INTERNAL_LAYOUT_ID_LOOKUP
   * and the switch together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/discount_code_fragment_0", R.layout.discount_code_fragment);
      sKeys.put("layout/old_discount_code_fragment_0", R.layout.old_discount_code_fragment);
      sKeys.put("layout/old_payment_completed_fragment_0", R.layout.old_payment_completed_fragment);
      sKeys.put("layout/old_subscription_plan_0", R.layout.old_subscription_plan);
      sKeys.put("layout/old_subscription_plan_bottom_empty_space_0", R.layout.old_subscription_plan_bottom_empty_space);
      sKeys.put("layout/old_subscription_plan_old_keep_for_now_0", R.layout.old_subscription_plan_old_keep_for_now);
      sKeys.put("layout/old_subscription_plans_fragment_0", R.layout.old_subscription_plans_fragment);
      sKeys.put("layout/payment_completed_fragment_0", R.layout.payment_completed_fragment);
      sKeys.put("layout/subscription_plan_0", R.layout.subscription_plan);
      sKeys.put("layout/subscription_plan_bottom_button_0", R.layout.subscription_plan_bottom_button);
      sKeys.put("layout/subscription_plan_bottom_empty_space_0", R.layout.subscription_plan_bottom_empty_space);
      sKeys.put("layout/subscription_plan_old_0", R.layout.subscription_plan_old);
      sKeys.put("layout/subscription_plan_old_keep_for_now_0", R.layout.subscription_plan_old_keep_for_now);
      sKeys.put("layout/subscription_plans_fragment_0", R.layout.subscription_plans_fragment);
    }
  }
}
