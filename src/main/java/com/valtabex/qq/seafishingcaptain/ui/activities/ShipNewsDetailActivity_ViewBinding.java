/*
 * Connects ShipNewsDetailActivity's fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up nineteen required views in source by resource id,
 * casts each to its declared type and stores it in the matching field of target. It then gives the
 * back view a click listener that calls target.onViewClicked(). unbind reverses every step: it
 * nulls the view fields, detaches the listener and clears target, so it can succeed only once per
 * instance.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtabex.qq.seafishingcaptain.R;

public class ShipNewsDetailActivity_ViewBinding<T extends ShipNewsDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back view so unbind can remove its click listener; it is set in the constructor and
   * nulled in unbind.
   */
  private View view2131296324;

  @UiThread
  public ShipNewsDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.shipDetailImg = Utils.findRequiredViewAsType(source, R.id.ship_detail_img, "field 'shipDetailImg'", ImageView.class);
    target.shipDetailHaveSign = Utils.findRequiredViewAsType(source, R.id.ship_detail_have_sign, "field 'shipDetailHaveSign'", TextView.class);
    target.shipDetailRemain = Utils.findRequiredViewAsType(source, R.id.ship_detail_remain, "field 'shipDetailRemain'", TextView.class);
    target.detailShipName = Utils.findRequiredViewAsType(source, R.id.detail_ship_name, "field 'detailShipName'", TextView.class);
    target.detailCaptainName = Utils.findRequiredViewAsType(source, R.id.detail_captain_name, "field 'detailCaptainName'", TextView.class);
    target.detailStartTime = Utils.findRequiredViewAsType(source, R.id.detail_start_time, "field 'detailStartTime'", TextView.class);
    target.detailEndTime = Utils.findRequiredViewAsType(source, R.id.detail_end_time, "field 'detailEndTime'", TextView.class);
    target.detailBoatPlace = Utils.findRequiredViewAsType(source, R.id.detail_boat_place, "field 'detailBoatPlace'", TextView.class);
    target.detailFishPlace = Utils.findRequiredViewAsType(source, R.id.detail_fish_place, "field 'detailFishPlace'", TextView.class);
    target.detailPeopleNum = Utils.findRequiredViewAsType(source, R.id.detail_people_num, "field 'detailPeopleNum'", TextView.class);
    target.detailDepositPrice = Utils.findRequiredViewAsType(source, R.id.detail_deposit_price, "field 'detailDepositPrice'", TextView.class);
    target.detailPrice = Utils.findRequiredViewAsType(source, R.id.detail_price, "field 'detailPrice'", TextView.class);
    target.detailMainFish = Utils.findRequiredViewAsType(source, R.id.detail_main_fish, "field 'detailMainFish'", TextView.class);
    target.detailFishFoods = Utils.findRequiredViewAsType(source, R.id.detail_fish_foods, "field 'detailFishFoods'", TextView.class);
    target.detailFishMethod = Utils.findRequiredViewAsType(source, R.id.detail_fish_method, "field 'detailFishMethod'", TextView.class);
    target.detailEquipInfo = Utils.findRequiredViewAsType(source, R.id.detail_equip_info, "field 'detailEquipInfo'", TextView.class);
    target.detailOtherInfo = Utils.findRequiredViewAsType(source, R.id.detail_other_info, "field 'detailOtherInfo'", TextView.class);
    target.detailShipNewsType = Utils.findRequiredViewAsType(source, R.id.detail_ship_news_type, "field 'detailShipNewsType'", TextView.class);
    // This lookup only checks that the view exists; it needs no cast because only the View click
    // API is used.
    View view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296324 = view;
    // The debouncing listener drops repeated clicks that arrive together, so a double tap on back
    // calls onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter, not the field, so the call does not depend on
        // this.target; unbind removes this listener before clearing the field.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so that it can be checked once; after the first unbind the
    // field is null and any further call throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.generalTitle = null;
    target.shipDetailImg = null;
    target.shipDetailHaveSign = null;
    target.shipDetailRemain = null;
    target.detailShipName = null;
    target.detailCaptainName = null;
    target.detailStartTime = null;
    target.detailEndTime = null;
    target.detailBoatPlace = null;
    target.detailFishPlace = null;
    target.detailPeopleNum = null;
    target.detailDepositPrice = null;
    target.detailPrice = null;
    target.detailMainFish = null;
    target.detailFishFoods = null;
    target.detailFishMethod = null;
    target.detailEquipInfo = null;
    target.detailOtherInfo = null;
    target.detailShipNewsType = null;

    // Detaching the listener drops the view's reference to the anonymous listener, which captures
    // target, so the view no longer reaches the activity.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;

    // Cleared last, after every view and listener, which marks this binding as used up for the
    // null check above.
    this.target = null;
  }
}
