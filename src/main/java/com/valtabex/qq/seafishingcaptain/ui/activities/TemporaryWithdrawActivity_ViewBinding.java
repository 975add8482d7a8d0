/*
 * Binds the withdrawal screen's title, six input fields and get-code view into a
 * TemporaryWithdrawActivity. Clicks on the get-code, back and submit views go to the activity's
 * onViewClicked. Those three views are kept so unbind can remove their listeners. unbind also
 * nulls the activity's fields, and it may be called only once.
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

public class TemporaryWithdrawActivity_ViewBinding<T extends TemporaryWithdrawActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null value here means the binding is already released.
   */
  protected T target;

  /**
   * Retained solely for removing its listener in unbind, like backView and commitWithdrawView.
   */
  private View getVerificationCodeView;

  private View backView;

  private View commitWithdrawView;

  @UiThread
  public TemporaryWithdrawActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.edWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.ed_withdraw_money, "field 'edWithdrawMoney'", EditText.class);
    target.edBankName = Utils.findRequiredViewAsType(source, R.id.ed_bank_name, "field 'edBankName'", EditText.class);
    target.edBankCardNumber = Utils.findRequiredViewAsType(source, R.id.ed_bank_card_number, "field 'edBankCardNumber'", EditText.class);
    target.edPeopleName = Utils.findRequiredViewAsType(source, R.id.ed_people_name, "field 'edPeopleName'", EditText.class);
    target.edRegisterPhone = Utils.findRequiredViewAsType(source, R.id.ed_register_phone, "field 'edRegisterPhone'", EditText.class);
    target.edInputCode = Utils.findRequiredViewAsType(source, R.id.ed_input_code, "field 'edInputCode'", EditText.class);
    // The get-code view is both a field and a click target, so it is found once as a View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.get_verification_code, "field 'getVerificationCode' and method 'onViewClicked'");
    target.getVerificationCode = Utils.castView(view, R.id.get_verification_code, "field 'getVerificationCode'", TextView.class);
    getVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and submit views only receive the listener; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit_withdraw, "method 'onViewClicked'");
    commitWithdrawView = view;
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
    // Guards against releasing twice, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.edWithdrawMoney = null;
    target.edBankName = null;
    target.edBankCardNumber = null;
    target.edPeopleName = null;
    target.edRegisterPhone = null;
    target.edInputCode = null;
    target.getVerificationCode = null;

    // Detaching the listeners stops clicks from reaching an activity that has been unbound.
    getVerificationCodeView.setOnClickListener(null);
    getVerificationCodeView = null;
    backView.setOnClickListener(null);
    backView = null;
    commitWithdrawView.setOnClickListener(null);
    commitWithdrawView = null;

    this.target = null;
  }
}
