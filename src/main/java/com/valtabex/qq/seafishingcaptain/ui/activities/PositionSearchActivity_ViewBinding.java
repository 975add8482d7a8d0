/*
 * Connects PositionSearchActivity's fields and back-button handler to views inside a given source
 * view. The constructor looks up each required view by id and casts it, then routes the back
 * view's clicks through a DebouncingOnClickListener to onViewClicked. unbind reverses all of this
 * and may run only once.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.qq.seafishingcaptain.R;

public class PositionSearchActivity_ViewBinding<T extends PositionSearchActivity> implements Unbinder {
  protected T target;

  private View view2131296436;

  @UiThread
  public PositionSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.dialogSearchEt = Utils.findRequiredViewAsType(source, R.id.dialog_search_et, "field 'dialogSearchEt'", EditText.class);
    target.dialogSearchRecycle = Utils.findRequiredViewAsType(source, R.id.dialog_search_recycle, "field 'dialogSearchRecycle'", RecyclerView.class);
    view2131296436 = Utils.findRequiredView(source, R.id.dialog_search_back, "method 'onViewClicked'");
    view2131296436.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogSearchEt = null;
    target.dialogSearchRecycle = null;

    // Removing the listener means the view no longer refers to the target through it after
    // unbinding.
    view2131296436.setOnClickListener(null);
    view2131296436 = null;

    this.target = null;
  }
}
