/*
 * Shows one ship news entry. The image passed in the intent is drawn first; then the entry's
 * details are fetched by id through ShipNewsDetailPresenter and written into the bound text views.
 * getShipNewsSuccess fills every field from the returned bean and draws the trailing unit
 * character of both head counts at half size. The entry's type value picks both the price unit and
 * the label: 0 for shared-boat per-person pricing, anything else for a whole-boat charter. The
 * presenter is created and attached in init, paused in onPause, and stopped and dropped in
 * onDestroy.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.ShipNewsDetailPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.ShipNewsDetailView;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

/*
 * 船讯详情页面
 * */

public class ShipNewsDetailActivity extends BaseActivity implements ShipNewsDetailView {
    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.ship_detail_img)
    ImageView shipDetailImg;
    @BindView(R.id.detail_ship_name)
    TextView detailShipName;
    @BindView(R.id.detail_captain_name)
    TextView detailCaptainName;
    @BindView(R.id.detail_start_time)
    TextView detailStartTime;
    @BindView(R.id.detail_end_time)
    TextView detailEndTime;
    @BindView(R.id.detail_people_num)
    TextView detailPeopleNum;
    @BindView(R.id.detail_price)
    TextView detailPrice;
    @BindView(R.id.detail_deposit_price)
    TextView detailDepositPrice;
    @BindView(R.id.detail_fish_place)
    TextView detailFishPlace;
    @BindView(R.id.detail_boat_place)
    TextView detailBoatPlace;
    @BindView(R.id.detail_fish_foods)
    TextView detailFishFoods;
    @BindView(R.id.detail_main_fish)
    TextView detailMainFish;
    @BindView(R.id.detail_fish_method)
    TextView detailFishMethod;
    @BindView(R.id.detail_equip_info)
    TextView detailEquipInfo;
    @BindView(R.id.detail_other_info)
    TextView detailOtherInfo;
    @BindView(R.id.ship_detail_have_sign)
    TextView shipDetailHaveSign;
    @BindView(R.id.ship_detail_remain)
    TextView shipDetailRemain;
    @BindView(R.id.detail_ship_news_type)
    TextView detailShipNewsType;
    private ShipNewsDetailPresenter shipNewsDetailPresenter;
    /**
     * Both come from the launching intent; shipNewsId is the key for the detail request.
     */
    private String shipNewsId, img;
    private GlideUtil glideUtil;
    /**
     * Reused for both head-count labels; each assignment builds a new span string.
     */
    private SpannableString spanText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ship_news_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        shipNewsDetailPresenter = new ShipNewsDetailPresenter(this);
        shipNewsDetailPresenter.onCreate();
        shipNewsDetailPresenter.attachView(this);
        glideUtil = new GlideUtil();
        generalTitle.setText("船讯详情");
        // Without an intent the id stays null and is still passed to the detail request.
        if (getIntent() != null) {
            shipNewsId = getIntent().getStringExtra("shipNewsId");
            img = getIntent().getStringExtra("img");
            // Draws the image passed from the previous screen right away, before the detail
            // request returns.
            glideUtil.attach(shipDetailImg).injectImageWithNull(img);
        }
        shipNewsDetailPresenter.getShipNewsDetailInfo(shipNewsId);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getShipNewsSuccess(ShipNewsDetailBean shipNewsDetailBean) {
        // 实际总参与人数
        Log.i("test", shipNewsDetailBean.getReData().getUNum() + "人");
        // Shows the number plus the 人 unit with only the unit shrunk: for 12 the text is "12人",
        // endNum is 2 + 1 = 3, and the half-size span covers index 2 to 3, the single character 人.
        spanText = new SpannableString(shipNewsDetailBean.getReData().getUNum() + "人");
        int endNum = String.valueOf(shipNewsDetailBean.getReData().getUNum()).length() + 1;
        spanText.setSpan(new RelativeSizeSpan(0.5f), endNum - 1, endNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shipDetailHaveSign.setText(spanText);
        // 实际剩余总人数
        int remainPeople = shipNewsDetailBean.getReData().getSurplusNum();
        spanText = new SpannableString(remainPeople + "人");
        // Same sizing for the remaining seats: 5 gives "5人", endReNum is 2, and the span runs from
        // 1 to 2.
        int endReNum = String.valueOf(remainPeople).length() + 1;
        spanText.setSpan(new RelativeSizeSpan(0.5f), endReNum - 1, endReNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shipDetailRemain.setText(spanText);
        // 船名
        detailShipName.setText(shipNewsDetailBean.getReData().getName());
        // 船东
        detailCaptainName.setText(shipNewsDetailBean.getReData().getUName());
        // 出海时间
        detailStartTime.setText(shipNewsDetailBean.getReData().getStartDate());
        // 船讯到期时间
        detailEndTime.setText(shipNewsDetailBean.getReData().getEndDate());
        // 母港渔港
        detailBoatPlace.setText(shipNewsDetailBean.getReData().getAddr());
        // 目的渔点
        detailFishPlace.setText(shipNewsDetailBean.getReData().getSite());
        // 限乘人数
        detailPeopleNum.setText(shipNewsDetailBean.getReData().getNum() + "人");
        // 品价
        if (shipNewsDetailBean.getReData().getType() == 0) {
            // Type 0 prices per person, anything else per boat; getRealMoney fills the price view
            // and getMoney fills the deposit view.
            detailPrice.setText("￥" + shipNewsDetailBean.getReData().getRealMoney() + "/人");
            detailDepositPrice.setText("￥" + shipNewsDetailBean.getReData().getMoney() + "/人");
        } else {
            detailPrice.setText("￥" + shipNewsDetailBean.getReData().getRealMoney() + "/船");
            detailDepositPrice.setText("￥" + shipNewsDetailBean.getReData().getMoney() + "/船");
        }
        // 伙食
        detailFishFoods.setText(shipNewsDetailBean.getReData().getFood());
        // 主渔
        detailMainFish.setText(shipNewsDetailBean.getReData().getFish());
        // 钓法
        detailFishMethod.setText(shipNewsDetailBean.getReData().getJigging());
        // 装备信息
        detailEquipInfo.setText(shipNewsDetailBean.getReData().getOutfit());
        Log.i("outFit", shipNewsDetailBean.getReData().getOutfit());
        // 其它信息
        detailOtherInfo.setText(shipNewsDetailBean.getReData().getBesides());
        Log.i("Besides", shipNewsDetailBean.getReData().getBesides());
        // 船讯类型(0拼船 1包船)

        if (shipNewsDetailBean.getReData().getType() == 0) {
            // Uses the same type test as the price units, so the label and the units always agree.
            detailShipNewsType.setText("拼船");
        } else {
            detailShipNewsType.setText("包船");
        }
    }

    @Override
    public void getShipNewsFailed(String msg) {
        // On failure only a toast is shown; the intent image stays and the detail fields keep
        // their layout values.
        ToastUtil.showToast(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shipNewsDetailPresenter != null) {
            shipNewsDetailPresenter.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Stops and releases the presenter before the activity's own teardown.
        if (shipNewsDetailPresenter != null) {
            shipNewsDetailPresenter.onStop();
            shipNewsDetailPresenter = null;
        }
        super.onDestroy();
    }

}
