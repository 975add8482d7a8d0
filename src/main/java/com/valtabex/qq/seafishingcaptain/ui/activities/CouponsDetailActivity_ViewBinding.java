/*
 * Binds CouponsDetailActivity's four view fields and its back button to the views found under a
 * source view, and undoes that in unbind. The constructor fills the fields and attaches the click
 * listener. unbind nulls them, detaches the listener and drops the target, so it can run only
 * once.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.qq.seafishingcaptain.R;

public class CouponsDetailActivity_ViewBinding<T extends CouponsDetailActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public CouponsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.tvReceiveNum = Utils.findRequiredViewAsType(source, R.id.tv_receive_num, "field 'tvReceiveNum'", TextView.class);
    target.tvUseNum = Utils.findRequiredViewAsType(source, R.id.tv_use_num, "field 'tvUseNum'", TextView.class);
    target.recycleCouponsDetail = Utils.findRequiredViewAsType(source, R.id.recycle_coupons_detail, "field 'recycleCouponsDetail'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener forwards a click to onViewClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.tvReceiveNum = null;
    target.tvUseNum = null;
    target.recycleCouponsDetail = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
