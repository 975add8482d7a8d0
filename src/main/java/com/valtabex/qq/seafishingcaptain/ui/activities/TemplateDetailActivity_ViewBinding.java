/*
 * Binds the views of a TemplateDetailActivity layout into the activity's fields and sends clicks
 * on six of them to the activity's single onViewClicked method. The constructor looks up every
 * view by resource id in the given source hierarchy. It stores the clickable views in private
 * fields so that unbind can later detach their listeners. unbind clears both the activity's fields
 * and those listeners, and it may run only once for each binding.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.qq.seafishingcaptain.R;

public class TemplateDetailActivity_ViewBinding<T extends TemplateDetailActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; releaseEndTimeView, releasePeopleNumView,
   * backView, myShareView and templateReleaseNowView serve the same purpose.
   */
  private View releaseStartTimeView;

  private View releaseEndTimeView;

  private View releasePeopleNumView;

  private View backView;

  private View myShareView;

  private View templateReleaseNowView;

  @UiThread
  public TemplateDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Display-only views are fetched and cast in one call; they get no listener.
    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.shipNewsType = Utils.findRequiredViewAsType(source, R.id.ship_news_type, "field 'shipNewsType'", TextView.class);
    target.releaseShipName = Utils.findRequiredViewAsType(source, R.id.release_ship_name, "field 'releaseShipName'", TextView.class);
    target.releaseCaptainName = Utils.findRequiredViewAsType(source, R.id.release_captain_name, "field 'releaseCaptainName'", TextView.class);
    // Views that are both a field and a click target are found first as a plain View, so the same
    // reference can be cast for the field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.release_start_time, "field 'releaseStartTime' and method 'onViewClicked'");
    target.releaseStartTime = Utils.castView(view, R.id.release_start_time, "field 'releaseStartTime'", TextView.class);
    releaseStartTimeView = view;
    // ButterKnife's debouncing listener drops repeated rapid clicks, and then hands the clicked
    // view to onViewClicked. The activity tells the sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_end_time, "field 'releaseEndTime' and method 'onViewClicked'");
    target.releaseEndTime = Utils.castView(view, R.id.release_end_time, "field 'releaseEndTime'", TextView.class);
    releaseEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.releaseBoatPlace = Utils.findRequiredViewAsType(source, R.id.release_boat_place, "field 'releaseBoatPlace'", TextView.class);
    target.releaseFishPlace = Utils.findRequiredViewAsType(source, R.id.release_fish_place, "field 'releaseFishPlace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.release_people_num, "field 'releasePeopleNum' and method 'onViewClicked'");
    target.releasePeopleNum = Utils.castView(view, R.id.release_people_num, "field 'releasePeopleNum'", TextView.class);
    releasePeopleNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.depositPrice = Utils.findRequiredViewAsType(source, R.id.deposit_price, "field 'depositPrice'", TextView.class);
    target.releasePrice = Utils.findRequiredViewAsType(source, R.id.release_price, "field 'releasePrice'", TextView.class);
    target.releaseMainFish = Utils.findRequiredViewAsType(source, R.id.release_main_fish, "field 'releaseMainFish'", TextView.class);
    target.releaseFishFoods = Utils.findRequiredViewAsType(source, R.id.release_fish_foods, "field 'releaseFishFoods'", TextView.class);
    target.releaseFishingMethod = Utils.findRequiredViewAsType(source, R.id.release_fishing_method, "field 'releaseFishingMethod'", TextView.class);
    target.releaseEquipmentInfo = Utils.findRequiredViewAsType(source, R.id.release_equipment_info, "field 'releaseEquipmentInfo'", TextView.class);
    target.releaseOtherInfo = Utils.findRequiredViewAsType(source, R.id.release_other_info, "field 'releaseOtherInfo'", TextView.class);
    // The back, share and release-now views have no field on the activity, so they are looked up
    // only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_share, "method 'onViewClicked'");
    myShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template_release_now, "method 'onViewClicked'");
    templateReleaseNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call it. Field clearing happens before listener removal, but
   * both steps rely on the constructor having set every view.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.generalTitle = null;
    target.shipNewsType = null;
    target.releaseShipName = null;
    target.releaseCaptainName = null;
    target.releaseStartTime = null;
    target.releaseEndTime = null;
    target.releaseBoatPlace = null;
    target.releaseFishPlace = null;
    target.releasePeopleNum = null;
    target.depositPrice = null;
    target.releasePrice = null;
    target.releaseMainFish = null;
    target.releaseFishFoods = null;
    target.releaseFishingMethod = null;
    target.releaseEquipmentInfo = null;
    target.releaseOtherInfo = null;

    // Each listener holds the final target reference, so removing it stops clicks from reaching
    // the activity after unbinding.
    releaseStartTimeView.setOnClickListener(null);
    releaseStartTimeView = null;
    releaseEndTimeView.setOnClickListener(null);
    releaseEndTimeView = null;
    releasePeopleNumView.setOnClickListener(null);
    releasePeopleNumView = null;
    backView.setOnClickListener(null);
    backView = null;
    myShareView.setOnClickListener(null);
    myShareView = null;
    templateReleaseNowView.setOnClickListener(null);
    templateReleaseNowView = null;

    // Clearing target last marks this binding as used up.
    this.target = null;
  }
}
