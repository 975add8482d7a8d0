/*
 * Connects ShipNewsLookActivity's fourteen TextView fields to the views of an inflated layout, and
 * routes clicks on three views to target.onViewClicked. The back, share and release-now views each
 * get a debouncing listener that passes the clicked view, which onViewClicked uses to switch on
 * its id. Each clicked view is kept in a field so that unbind can detach its listener. unbind then
 * nulls the view fields and clears target, so it can succeed only once.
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

public class ShipNewsLookActivity_ViewBinding<T extends ShipNewsLookActivity> implements Unbinder {
  protected T target;

  /**
   * The three fields hold the back, share and release-now views, in the order in which they are
   * bound, so their listeners can be removed in unbind.
   */
  private View view2131296324;

  private View view2131296685;

  private View view2131296357;

  /**
   * A missing id or a view of the wrong type makes the lookup throw during construction, rather
   * than leave a null field.
   */
  @UiThread
  public ShipNewsLookActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.generalTitle = Utils.findRequiredViewAsType(source, R.id.general_title, "field 'generalTitle'", TextView.class);
    target.releaseShipName = Utils.findRequiredViewAsType(source, R.id.release_ship_name, "field 'releaseShipName'", TextView.class);
    target.releaseCaptainName = Utils.findRequiredViewAsType(source, R.id.release_captain_name, "field 'releaseCaptainName'", TextView.class);
    target.releaseStartTime = Utils.findRequiredViewAsType(source, R.id.release_start_time, "field 'releaseStartTime'", TextView.class);
    target.releaseEndTime = Utils.findRequiredViewAsType(source, R.id.release_end_time, "field 'releaseEndTime'", TextView.class);
    target.releaseBoatPlace = Utils.findRequiredViewAsType(source, R.id.release_boat_place, "field 'releaseBoatPlace'", TextView.class);
    target.releaseFishPlace = Utils.findRequiredViewAsType(source, R.id.release_fish_place, "field 'releaseFishPlace'", TextView.class);
    target.releasePeopleNum = Utils.findRequiredViewAsType(source, R.id.release_people_num, "field 'releasePeopleNum'", TextView.class);
    target.releasePrice = Utils.findRequiredViewAsType(source, R.id.release_price, "field 'releasePrice'", TextView.class);
    target.releaseMainFish = Utils.findRequiredViewAsType(source, R.id.release_main_fish, "field 'releaseMainFish'", TextView.class);
    target.releaseFishFoods = Utils.findRequiredViewAsType(source, R.id.release_fish_foods, "field 'releaseFishFoods'", TextView.class);
    target.releaseFishingMethod = Utils.findRequiredViewAsType(source, R.id.release_fishing_method, "field 'releaseFishingMethod'", TextView.class);
    target.releaseEquipmentInfo = Utils.findRequiredViewAsType(source, R.id.release_equipment_info, "field 'releaseEquipmentInfo'", TextView.class);
    target.releaseOtherInfo = Utils.findRequiredViewAsType(source, R.id.release_other_info, "field 'releaseOtherInfo'", TextView.class);
    // One local variable is reused for each click target; the matching field keeps every view
    // after the variable is reassigned.
    View view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, because onViewClicked chooses its action from view.getId().
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_share, "method 'onViewClicked'");
    view2131296685 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_release_now, "method 'onViewClicked'");
    view2131296357 = view;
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
    // After the first unbind, target is null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.generalTitle = null;
    target.releaseShipName = null;
    target.releaseCaptainName = null;
    target.releaseStartTime = null;
    target.releaseEndTime = null;
    target.releaseBoatPlace = null;
    target.releaseFishPlace = null;
    target.releasePeopleNum = null;
    target.releasePrice = null;
    target.releaseMainFish = null;
    target.releaseFishFoods = null;
    target.releaseFishingMethod = null;
    target.releaseEquipmentInfo = null;
    target.releaseOtherInfo = null;

    // Every listener is detached before target is cleared, so none of the three views keeps a
    // reference to the activity.
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296685.setOnClickListener(null);
    view2131296685 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;

    // Clearing target last marks the binding as used up for the check above.
    this.target = null;
  }
}
