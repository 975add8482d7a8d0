/*
 * Connects UserManagerActivity's layout views to its fields and sends clicks on the select-all
 * box, the confirm button and the back button to its onViewClicked. The constructor looks up each
 * view in the given source view and fills the field, and unbind later clears those fields and
 * removes the click listeners. The three private View fields keep the clicked views between these
 * two calls. Clicks go through DebouncingOnClickListener, which ignores a second click that
 * arrives before the first has been handled.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.qq.seafishingcaptain.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserManagerActivity_ViewBinding<T extends UserManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the select-all view so unbind can remove its click listener; the next two fields do the
   * same for the confirm and back views.
   */
  private View view2131296313;

  private View view2131297039;

  private View view2131296324;

  @UiThread
  public UserManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout has no view with this id or the view is of
    // another type, naming the field in the message.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.userManagerRecycle = Utils.findRequiredViewAsType(source, R.id.user_manager_recycle, "field 'userManagerRecycle'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    // The select-all view is both a field and a click source, so it is found once, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.all_select, "field 'allSelect' and method 'onViewClicked'");
    target.allSelect = Utils.castView(view, R.id.all_select, "field 'allSelect'", CheckBox.class);
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_confirm, "field 'userConfirm' and method 'onViewClicked'");
    target.userConfirm = Utils.castView(view, R.id.user_confirm, "field 'userConfirm'", TextView.class);
    view2131297039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
    // Back is used only for its click, so no activity field is set.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296324 = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.userManagerRecycle = null;
    target.smartLayout = null;
    target.allSelect = null;
    target.bottomRl = null;
    target.userConfirm = null;
    target.llNoData = null;

    // Removing the listeners stops further clicks from reaching an activity whose fields are now
    // null.
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;

    this.target = null;
  }
}
