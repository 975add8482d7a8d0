/*
 * Collects the fields of a new ship trip listing and hands them to a preview screen. Taps on rows
 * open a text or number input or a date-time picker through ReleasePresenter, or start a picker
 * activity for a result. onActivityResult then writes the returned value into the matching row and
 * sets its colour to R.color.textColor. Each row's text doubles as its state: until filled, it
 * still shows its prompt. The publish button checks every row against that prompt before packing
 * all values, the selected ship id and the boarding coordinates into an Intent. The visibility of
 * indicatorSpell records whether the trip is shared (拼船) or chartered (包船).
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseFragment;
import com.valtabex.qq.seafishingcaptain.service.presenter.ReleasePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.ReleaseView;
import com.valtabex.qq.seafishingcaptain.ui.activities.BoardPositionActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.FishFoodActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MainFishActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.MyTemplateActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.SelectFishEquipActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.SelectFishingMethodActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipManagerActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.ShipNewsLookActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

/**
 * Implements ReleaseView so that ReleasePresenter can report results back to this fragment.
 */
public class ReleaseFragment extends BaseFragment implements ReleaseView {

    @BindView(R.id.select_which_boat)
    TextView selectWhichBoat;//选择船只
    @BindView(R.id.input_skipper_name)
    TextView inputSkipperName;//输入船长名字
    @BindView(R.id.select_start_time)
    TextView selectStartTime;//选择开始时间
    @BindView(R.id.select_end_time)
    TextView selectEndTime;//选择结束时间
    @BindView(R.id.select_boat_place)
    TextView selectBoatPlace;//选择乘船地点
    @BindView(R.id.input_sea_fish_area)
    TextView inputSeaFishArea;//输入海钓地点
    @BindView(R.id.input_other_info)
    EditText inputOtherInfo;//其他信息
    @BindView(R.id.input_people)
    TextView inputPeople;//输入人数
    @BindView(R.id.input_ship_price)
    TextView inputShipPrice;//输入拼船/包船价格
    @BindView(R.id.select_main_fish)
    TextView selectMainFish;//选择鱼类
    @BindView(R.id.select_fish_foods)
    TextView selectFishFoods;//选择鱼食
    @BindView(R.id.select_fishing_method)
    TextView selectFishingMethod;//选择 钓法
    @BindView(R.id.select_equipment)
    TextView selectEquipment;//选择 装备
    @BindView(R.id.tv_spell_ship)
    TextView tvSpellShip;//拼船
    @BindView(R.id.tv_chartered_ship)
    TextView tvCharteredShip;//包船
    @BindView(R.id.indicator_spell)
    View indicatorSpell;//拼船运营指示
    @BindView(R.id.indicator_chartered)
    View indicatorChartered;//包船运营指示


    private ReleasePresenter releasePresenter;
    /**
     * Empty until result code 26 supplies the chosen ship's id. The start-time row refuses to open
     * while it is empty, and the value goes to the preview as extra sId.
     */
    private String sId = "";//被选中的船的id
    /**
     * Copy of the method text last returned under result code 22; the preview reads the row's text
     * instead.
     */
    private String fishMethodStr;//当期选中的钓法
    /**
     * Copy of the equipment text built under result code 23; the preview reads the row's text
     * instead.
     */
    private String fishEquipInfo;//当前选中的装备
    /**
     * Equals 10, the same request code every other startActivityForResult call here uses, so
     * onActivityResult can tell the pickers apart only by result code.
     */
    private final int BOARD_POSITION_REQUEST_CODE = 10;
    /**
     * Boarding coordinates and detailed address from result code 21. They stay 0, 0 and null if no
     * place has been returned, and they are forwarded to the preview as they are.
     */
    private double mLon;
    private double mLat;
    private String mDetailAddress;

    @Override
    public int initLayout() {
        return R.layout.fragment_release;
    }

    @Override
    public void initView(View view) {
        // The presenter is built with the hosting activity, started with onCreate and then given
        // this view, so its callbacks land in the methods below.
        releasePresenter = new ReleasePresenter(getActivity());
        releasePresenter.onCreate();
        releasePresenter.attachView(this);
    }

    @OnClick({R.id.select_which_boat, R.id.input_skipper_name, R.id.select_start_time,
            R.id.my_template, R.id.select_end_time, R.id.select_boat_place, R.id.input_sea_fish_area,
            R.id.input_people, R.id.input_ship_price, R.id.select_main_fish, R.id.select_fish_foods, R.id.select_fishing_method,
            R.id.select_equipment, R.id.btn_save_ship_news, R.id.rl_spell_ship, R.id.rl_chartered_ship})
    public void onViewClicked(View view) {
        // A single handler serves every listed row and button, branching on the tapped view's id.
        switch (view.getId()) {
            case R.id.select_which_boat://选择哪一条船
                Intent intent1 = new Intent(getActivity(), ShipManagerActivity.class);
                // The whichPage value "release" is passed to the ship manager screen, and the
                // chosen ship is read back under result code 26.
                intent1.putExtra("whichPage", "release");
                startActivityForResult(intent1, 10);
                break;
            case R.id.input_skipper_name://输入船长名称
                // Passes a key, the prompt text and the row the entry is meant for.
                releasePresenter.inputContent("name", "请输入船长名称", inputSkipperName);
                break;
            case R.id.select_start_time://选择出船时间
                // The ship id is passed to the picker together with the start time, so a ship must
                // be chosen first. The end-time branch below passes sId without this check, so it
                // can be the empty string.
                if (sId.equals("")) {
                    ToastUtil.showToast("请先选择船只！");
                } else {
                    releasePresenter.selectDateTime(selectStartTime, "1", sId);
                }
                break;
            case R.id.select_end_time://选择结束时间
                // Differs from the start-time call only in the target row and the "2" argument.
                releasePresenter.selectDateTime(selectEndTime, "2", sId);
                break;
            case R.id.my_template://我的模版

                Intent intent = new Intent(getActivity(), MyTemplateActivity.class);
                startActivity(intent);


                break;
            case R.id.select_boat_place://选择乘船地点
                Intent intent2 = new Intent(getActivity(), BoardPositionActivity.class);
                startActivityForResult(intent2, BOARD_POSITION_REQUEST_CODE);
                break;
            case R.id.input_sea_fish_area://输入海钓地点
                releasePresenter.inputContent("area", "请输入海钓地点", inputSeaFishArea);
                break;
            case R.id.input_people://输入人数
                releasePresenter.inputNumberByHand("people", "请输入承载人数", inputPeople);
                break;
            case R.id.input_ship_price://输入价格
                // The price key and prompt follow the current mode, which is read from
                // indicatorSpell's visibility.
                if (indicatorSpell.getVisibility() == View.VISIBLE) {
                    releasePresenter.inputNumberByHand("priceSpell", "请输入拼船价格", inputShipPrice);
                } else {
                    releasePresenter.inputNumberByHand("priceChartered", "请输入包船价格", inputShipPrice);
                }
                break;
            case R.id.select_main_fish://选择主钓鱼种
                Intent intent5 = new Intent(getActivity(), MainFishActivity.class);
                startActivityForResult(intent5, 10);
                break;
            case R.id.select_fish_foods://选择所需的鱼食
                Intent intent8 = new Intent(getActivity(), FishFoodActivity.class);
                startActivityForResult(intent8, 10);

                break;
            case R.id.select_fishing_method://选择钓法
                Intent intent6 = new Intent(getActivity(), SelectFishingMethodActivity.class);
                startActivityForResult(intent6, 10);
                break;
            case R.id.select_equipment://选择所需的装备
                Intent intent7 = new Intent(getActivity(), SelectFishEquipActivity.class);
                startActivityForResult(intent7, 10);

                break;
            case R.id.btn_save_ship_news://发布
                //1.校验
                if (selectWhichBoat.getText().toString().equals("请选择船只")) {
                    ToastUtil.showToast("请必须选择船只！");
                    return;
                }
                if (inputSkipperName.getText().toString().equals("请输入船长名称")) {
                    ToastUtil.showToast("请输入船长名称");
                    return;
                }
                if (selectStartTime.getText().toString().equals("请选择出船时间")) {
                    ToastUtil.showToast("请选择出船时间");
                    return;
                }
                if (selectEndTime.getText().toString().equals("请选择结束时间")) {
                    ToastUtil.showToast("请选择结束时间");
                    return;
                }
                if (selectBoatPlace.getText().toString().equals("请选择乘船地点")) {
                    ToastUtil.showToast("请选择乘船地点");
                    return;
                }
                if (inputSeaFishArea.getText().toString().equals("请输入海钓地点")) {
                    ToastUtil.showToast("请输入海钓地点");
                    return;
                }
                if (inputPeople.getText().toString().equals("请输入承载人数")) {
                    ToastUtil.showToast("请输入承载人数");
                    return;
                }
                // Only one of the two price prompts can be showing at a time, because switching
                // mode resets the price row to that mode's prompt.
                if (inputShipPrice.getText().toString().equals("请输入拼船价格")) {
                    ToastUtil.showToast("请输入拼船价格");
                    return;
                }
                if (inputShipPrice.getText().toString().equals("请输入包船价格")) {
                    ToastUtil.showToast("请输入包船价格");
                    return;
                }
                if (selectMainFish.getText().toString().equals("请选择主钓鱼种")) {
                    ToastUtil.showToast("请选择主钓鱼种");
                    return;
                }
                if (selectFishFoods.getText().toString().equals("请选择所需鱼食")) {
                    ToastUtil.showToast("请选择所需鱼食");
                    return;
                }
                if (selectFishingMethod.getText().toString().equals("请选择钓法")) {
                    ToastUtil.showToast("请选择钓法");
                    return;
                }
                if (selectEquipment.getText().toString().equals("请选择所需的海钓装备")) {
                    ToastUtil.showToast("请选择所需的海钓装备");
                    return;
                }
                // String.compareTo orders the two displayed times character by character, so this
                // check depends on both texts coming from the picker in the same format.
                String beginTime = selectStartTime.getText().toString();
                String endTime = selectEndTime.getText().toString();
                if (beginTime.compareTo(endTime) > 0) {
                    ToastUtil.showToast("开始时间不能大于结束时间");
                    return;
                }


                // Nothing is sent to a server here. All values go to ShipNewsLookActivity as
                // extras, and the trip type is keyed by the same strings used as price input keys.
                Intent intent3 = new Intent(getActivity(), ShipNewsLookActivity.class);
                intent3.putExtra("sId", sId);
                intent3.putExtra("ShipName", selectWhichBoat.getText().toString());
                intent3.putExtra("CaptainName", inputSkipperName.getText().toString());
                intent3.putExtra("StartTime", selectStartTime.getText().toString());
                intent3.putExtra("EndTime", selectEndTime.getText().toString());
                intent3.putExtra("BoatPlace", selectBoatPlace.getText().toString());
                intent3.putExtra("FishPlace", inputSeaFishArea.getText().toString());
                intent3.putExtra("PeopleNum", inputPeople.getText().toString());
                intent3.putExtra("Price", inputShipPrice.getText().toString());
                intent3.putExtra("MainFish", selectMainFish.getText().toString());
                intent3.putExtra("FishFoods", selectFishFoods.getText().toString());
                intent3.putExtra("FishMethod", selectFishingMethod.getText().toString());
                intent3.putExtra("EquipInfo", selectEquipment.getText().toString());
                intent3.putExtra("OtherInfo", inputOtherInfo.getText().toString());
                intent3.putExtra("DetailAddress", mDetailAddress);
                intent3.putExtra("Lat", mLat);
                intent3.putExtra("Lon", mLon);
                // The preview learns the mode from the same indicator visibility that chose the
                // price prompt.
                if (indicatorSpell.getVisibility() == View.VISIBLE) {
                    //拼船类型
                    intent3.putExtra("ShipNewsType", "priceSpell");
                } else {
                    //包船类型
                    intent3.putExtra("ShipNewsType", "priceChartered");
                }
                startActivity(intent3);

                break;
            case R.id.rl_spell_ship://拼船
                // Switching mode highlights the chosen label and resets the price row to that
                // mode's prompt, so a price typed for the other mode is dropped. It also toggles
                // the indicators that the price input and publish steps read.
                tvSpellShip.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                tvCharteredShip.setTextColor(getActivity().getResources().getColor(R.color.textColorOne));
                inputShipPrice.setText("请输入拼船价格");
                indicatorSpell.setVisibility(View.VISIBLE);
                indicatorChartered.setVisibility(View.GONE);
                break;
            case R.id.rl_chartered_ship://包船
                tvSpellShip.setTextColor(getActivity().getResources().getColor(R.color.textColorOne));
                tvCharteredShip.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                inputShipPrice.setText("请输入包船价格");
                indicatorSpell.setVisibility(View.GONE);
                indicatorChartered.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * This screen shows no progress UI while the presenter works.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void releaseShipNewsSuccess(String msg) {
        // Results of a release request are reported only as toasts.
        ToastUtil.showToast(msg);
    }

    @Override
    public void releaseShipNewsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void checkHaveAppointment(String msg) {
        // Casts mContext to Activity, so the fragment's context must be an Activity. The dialog
        // ignores touches outside it, and its confirm listener does nothing.
        new CommonDialog.Builder((Activity) mContext)
                .setCanceledOnTouchOutside(false)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void startDateNoMatch(String msg) {
        // A start time that doesn't fit is reported only as a toast; the row's text is not changed
        // here.
        ToastUtil.showToast(msg);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker here was started with request code 10, so replies are routed by result
        // code, and any other request code is ignored.
        if (requestCode == 10) {
            switch (resultCode) {
                case 21:
                    // Only the short locationAddress is shown in the row; the coordinates and
                    // detailed address are kept for the preview.
                    String locationAddress = data.getStringExtra("locationAddress");
                    mLon = data.getDoubleExtra("lon", 0);
                    mLat = data.getDoubleExtra("lat", 0);
                    mDetailAddress = data.getStringExtra("detailAddress");
                    selectBoatPlace.setText(locationAddress);
                    selectBoatPlace.setTextColor(getResources().getColor(R.color.textColor));

                    break;
                case 22://钓法回传
                    fishMethodStr = data.getStringExtra("fishMethod");
                    selectFishingMethod.setText(fishMethodStr);
                    selectFishingMethod.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 23://装备回传
                    // Builds one line from three extras. For example, leadWeight "A", fishRod "B"
                    // and fishHook "C" give "铅坠:A  鱼竿:B  鱼钩:C", with two spaces between parts.
                    fishEquipInfo = "铅坠:" + data.getStringExtra("leadWeight") + "  " +
                            "鱼竿:" + data.getStringExtra("fishRod") + "  " +
                            "鱼钩:" + data.getStringExtra("fishHook");
                    selectEquipment.setText(fishEquipInfo);
                    selectEquipment.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 24://主钓鱼类回传
                    selectMainFish.setText(data.getStringExtra("MainFish"));
                    selectMainFish.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 25://鱼食回传
                    selectFishFoods.setText(data.getStringExtra("FishFoods"));
                    selectFishFoods.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 26://哪条船回传
                    selectWhichBoat.setText(data.getStringExtra("sName"));
                    selectWhichBoat.setTextColor(getResources().getColor(R.color.textColor));
                    // Besides the ship's name and id, this reply fills the skipper row from uName,
                    // overwriting anything typed there before.
                    sId = data.getStringExtra("sId");
                    inputSkipperName.setText(data.getStringExtra("uName"));
                    inputSkipperName.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                // Unknown result codes, including a cancelled picker, leave every row unchanged.
                default:
                    break;
            }

        }

    }
}
