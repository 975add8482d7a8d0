/*
 * Connects AppointSingleDateActivity's annotated fields and back-button handler to its layout. The
 * constructor looks up each view by id on the source view and stores it in the target's fields. It
 * also wires the back view to onViewClicked. unbind reverses all of this and can only run once.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppointSingleDateActivity_ViewBinding<T extends AppointSingleDateActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public AppointSingleDateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name appears in that error.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.singleAppointRecycle = Utils.findRequiredViewAsType(source, R.id.single_appoint_recycle, "field 'singleAppointRecycle'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls finish once.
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
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.singleAppointRecycle = null;
    target.smartLayout = null;

    // The click listener is removed before the reference is dropped, so the view no longer holds a
    // callback into the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
