/*
 * Binds the views of an EarningsDetailActivity layout into the activity's fields and sends clicks
 * on the date selector and the back button to the activity's onViewClicked. The constructor looks
 * up each required view in the given source view, checking its type, and keeps the two clickable
 * views so unbind can detach their listeners. unbind clears the activity fields, then the
 * listeners, then the target reference, so a second call throws.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.qq.seafishingcaptain.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;


public class EarningsDetailActivity_ViewBinding<T extends EarningsDetailActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks this binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View selectDateEarnView;

  private View backView;

  @UiThread
  public EarningsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.userEarnRecycle = Utils.findRequiredViewAsType(source, R.id.user_earn_recycle, "field 'userEarnRecycle'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    View view;
    // Fetched untyped first because the view is both a field and a click source; castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.select_date_earn, "field 'selectDateEarn' and method 'onViewClicked'");
    target.selectDateEarn = Utils.castView(view, R.id.select_date_earn, "field 'selectDateEarn'", TextView.class);
    selectDateEarnView = view;
    // The debouncing listener ignores a click that follows another too closely before it reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_money, "field 'tvWithdrawMoney'", TextView.class);
    target.tvGetMoney = Utils.findRequiredViewAsType(source, R.id.tv_get_money, "field 'tvGetMoney'", TextView.class);
    // The back view has no field in the activity; only its click is bound.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.userEarnRecycle = null;
    target.smartLayout = null;
    target.llNoData = null;
    target.selectDateEarn = null;
    target.tvWithdrawMoney = null;
    target.tvGetMoney = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    selectDateEarnView.setOnClickListener(null);
    selectDateEarnView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
