/*
 * Binds HaveSignUserActivity's annotated fields and its click method to views found under a given
 * source view. The constructor looks up each required view by id and stores it in the target's
 * field. It then attaches debouncing listeners that forward clicks on back, rl_on_line and
 * rl_off_line to onViewClicked. The target and the three clicked views are kept so that unbind can
 * null the fields and detach the listeners. unbind works once; a second call throws.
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

public class HaveSignUserActivity_ViewBinding<T extends HaveSignUserActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value means the bindings have
   * been released.
   */
  protected T target;

  /**
   * Holds the view found for R.id.back so that unbind can remove its listener.
   */
  private View view2131230767;

  /**
   * Holds the view found for R.id.rl_on_line, for the same reason.
   */
  private View view2131231190;

  /**
   * Holds the view found for R.id.rl_off_line, for the same reason.
   */
  private View view2131231262;

  @UiThread
  public HaveSignUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or the view has the wrong type; the quoted text names
    // the field in that error.
    target.haveSignRecycle = Utils.findRequiredViewAsType(source, R.id.have_sign_recycle, "field 'haveSignRecycle'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.totalShipMoney = Utils.findRequiredViewAsType(source, R.id.total_ship_money, "field 'totalShipMoney'", TextView.class);
    target.canWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.can_withdraw_money, "field 'canWithdrawMoney'", TextView.class);
    target.platformMoney = Utils.findRequiredViewAsType(source, R.id.platform_money, "field 'platformMoney'", TextView.class);
    target.platformCouponsMoney = Utils.findRequiredViewAsType(source, R.id.platform_coupons_money, "field 'platformCouponsMoney'", TextView.class);
    target.llDynamicAdd = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_add, "field 'llDynamicAdd'", LinearLayout.class);
    target.userVipMoney = Utils.findRequiredViewAsType(source, R.id.user_vip_money, "field 'userVipMoney'", TextView.class);
    target.userCaptainCoupons = Utils.findRequiredViewAsType(source, R.id.user_captain_coupons, "field 'userCaptainCoupons'", TextView.class);
    target.tvOnLine = Utils.findRequiredViewAsType(source, R.id.tv_on_line, "field 'tvOnLine'", TextView.class);
    // Looked up without a type check because the field is declared as a plain View.
    target.onLineIndicator = Utils.findRequiredView(source, R.id.on_line_indicator, "field 'onLineIndicator'");
    target.tvOffLine = Utils.findRequiredViewAsType(source, R.id.tv_off_line, "field 'tvOffLine'", TextView.class);
    target.offLineIndicator = Utils.findRequiredView(source, R.id.off_line_indicator, "field 'offLineIndicator'");
    target.llOffLine = Utils.findRequiredViewAsType(source, R.id.ll_off_line, "field 'llOffLine'", LinearLayout.class);
    target.lineOffRecycle = Utils.findRequiredViewAsType(source, R.id.line_off_recycle, "field 'lineOffRecycle'", RecyclerView.class);
    target.llOnLine = Utils.findRequiredViewAsType(source, R.id.ll_on_line, "field 'llOnLine'", LinearLayout.class);
    target.viewOrganization = Utils.findRequiredView(source, R.id.view_organization, "field 'viewOrganization'");
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    target.llNoDataOne = Utils.findRequiredViewAsType(source, R.id.ll_no_data_one, "field 'llNoDataOne'", LinearLayout.class);
    // The local is reused for each clickable view, so each one is saved in its own field before
    // the next lookup.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131230767 = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_on_line, "method 'onViewClicked'");
    view2131231190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_off_line, "method 'onViewClicked'");
    view2131231262 = view;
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
    // Guards against a second unbind after the target has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these fields are nulled, activity callbacks that still run see null views, which is
    // why the activity checks smartLayout before use.
    target.haveSignRecycle = null;
    target.smartLayout = null;
    target.totalShipMoney = null;
    target.canWithdrawMoney = null;
    target.platformMoney = null;
    target.platformCouponsMoney = null;
    target.llDynamicAdd = null;
    target.userVipMoney = null;
    target.userCaptainCoupons = null;
    target.tvOnLine = null;
    target.onLineIndicator = null;
    target.tvOffLine = null;
    target.offLineIndicator = null;
    target.llOffLine = null;
    target.lineOffRecycle = null;
    target.llOnLine = null;
    target.viewOrganization = null;
    target.llNoData = null;
    target.llNoDataOne = null;

    // Detaching the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
    view2131231190.setOnClickListener(null);
    view2131231190 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;

    // Clearing the target arms the guard above for any later call.
    this.target = null;
  }
}
