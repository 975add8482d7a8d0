/*
 * Connects VipUserRechargeActivity's annotated fields and click handler to views in the layout it
 * inflated. The constructor looks up each view by id and fails if one is missing or of the wrong
 * type. It also routes clicks on back and btn_confirm_recharge to onViewClicked through debouncing
 * listeners. unbind reverses all of this: it clears the fields, detaches both listeners and drops
 * the target, so a second call throws.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.qq.seafishingcaptain.R;

public class VipUserRechargeActivity_ViewBinding<T extends VipUserRechargeActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View backView;

  private View confirmRechargeView;

  @UiThread
  public VipUserRechargeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the given description if the id is not in the layout or the view is
    // not of the expected type.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.textVipShip = Utils.findRequiredViewAsType(source, R.id.text_vip_ship, "field 'textVipShip'", TextView.class);
    target.textVipName = Utils.findRequiredViewAsType(source, R.id.text_vip_name, "field 'textVipName'", TextView.class);
    target.textVipPhone = Utils.findRequiredViewAsType(source, R.id.text_vip_phone, "field 'textVipPhone'", TextView.class);
    target.textVipBalance = Utils.findRequiredViewAsType(source, R.id.text_vip_balance, "field 'textVipBalance'", TextView.class);
    target.moneyFlag = Utils.findRequiredViewAsType(source, R.id.money_flag, "field 'moneyFlag'", TextView.class);
    target.edtVipMoney = Utils.findRequiredViewAsType(source, R.id.edt_vip_money, "field 'edtVipMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // A debouncing listener filters out rapid repeat taps, so a quick double tap on confirm does
    // not send two recharge requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm_recharge, "method 'onViewClicked'");
    confirmRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.textVipShip = null;
    target.textVipName = null;
    target.textVipPhone = null;
    target.textVipBalance = null;
    target.moneyFlag = null;
    target.edtVipMoney = null;

    // Listeners are removed so the views no longer reference the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    confirmRechargeView.setOnClickListener(null);
    confirmRechargeView = null;

    this.target = null;
  }
}
