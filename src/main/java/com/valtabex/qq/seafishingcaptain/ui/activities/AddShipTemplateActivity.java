/*
 * Collects the fields of a ship-news template on one screen and saves them through
 * AddTemplatePresenter, either as a new template or as an edit of an existing one, chosen by the
 * "type" intent extra. Each field starts out showing a placeholder text. Tapping a field either
 * opens a picker activity, whose answer comes back in onActivityResult keyed by result code, or
 * passes the TextView to the presenter's input methods. In edit mode the presenter's detail
 * callback fills every field plus the hidden state (sId, coordinates). Saving checks each field
 * against its placeholder, strips display units from the numbers, calls add or modify, and the
 * success callbacks report to the caller and close the screen.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.TemplateDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AddTemplatePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.AddTemplateView;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

/**
 * Acts as the AddTemplateView for AddTemplatePresenter, so progress, detail and save outcomes all
 * arrive through the callbacks below.
 */
public class AddShipTemplateActivity extends BaseActivity implements AddTemplateView {
    @BindView(R.id.general_title)
    TextView generalTitle;
     @BindView(R.id.select_which_boat)
    TextView selectWhichBoat;
    @BindView(R.id.skipper_name_input)
    TextView skipperNameInput;
    @BindView(R.id.boat_place_select)
    TextView boatPlaceSelect;
    @BindView(R.id.sea_fish_area_input)
    TextView seaFishAreaInput;
    @BindView(R.id.people_input)
    TextView peopleInput;
    @BindView(R.id.ship_deposit_input)
    TextView shipDepositInput;
    @BindView(R.id.ship_price_input)
    TextView shipPriceInput;
    @BindView(R.id.main_fish_select)
    TextView mainFishSelect;
    @BindView(R.id.fish_foods_select)
    TextView fishFoodsSelect;
    @BindView(R.id.fishing_method_select)
    TextView fishingMethodSelect;
    @BindView(R.id.equipment_select)
    TextView equipmentSelect;
    @BindView(R.id.ship_news_type)
    TextView shipNewsType;
    @BindView(R.id.other_info_input)
    EditText otherInfoInput;
    @BindView(R.id.ship_template_name)
    EditText shipTemplateName;

    //选择跳回参数
    private final int BOARD_POSITION_REQUEST_CODE = 200;
    /**
     * Filled either by the ship picker (result code 26) or by the template detail, and sent
     * unchanged with every add or modify call.
     */
    private String sId = "";  //所选择的船只id，默认为空
    private AddTemplatePresenter templatePresenter;
    private TemplateDetailBean detailBean;
    private CustomDialog customDialog;
    /**
     * Longitude and latitude stay 0 until the boarding-place picker (result code 21) or the
     * template detail sets them; both are sent with every save.
     */
    private double mLon;
    private double mLat;
    private String mDetailAddress;
    private String fishMethodStr;
    private String fishEquipInfo;
    /**
     * Exactly "add" selects add mode; any other value, including a missing extra (null), selects
     * edit mode.
     */
    private String mType;
    /**
     * Read from the "tId" extra with a default of 0; only the edit path uses it, both to fetch
     * details and to modify.
     */
    private int templateId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_template;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The dialog is built before the presenter so that showProgress can use it as soon as a
        // request starts.
        customDialog=new CustomDialog(this,R.style.CustomDialog);
        templatePresenter = new AddTemplatePresenter(this);
        templatePresenter.onCreate();
        // The presenter is created, started and attached before any request, so
        // getShipTemplateDetail below already has this view to report back to.
        templatePresenter.attachView(this);
        if (getIntent() != null) {
            mType = getIntent().getStringExtra("type");
            if ("add".equals(mType)){//添加界面过来的
                generalTitle.setText("添加模板");
            }else{//修改界面过来的
                generalTitle.setText("修改模板");
                templateId = getIntent().getIntExtra("tId", 0);
                String templateName = getIntent().getStringExtra("templateName");
                shipTemplateName.setText(templateName);
                // Detail loading ends in getTemplateDetailSuccess, which fills the form, or in
                // getTemplateDetailFailed, which only shows a toast.
                templatePresenter.getShipTemplateDetail(String.valueOf(templateId));
            }

        }
    }

    @OnClick({R.id.back, R.id.select_which_boat, R.id.boat_place_select, R.id.sea_fish_area_input,
            R.id.main_fish_select, R.id.fish_foods_select, R.id.fishing_method_select,
            R.id.equipment_select, R.id.btn_save_ship_news,R.id.ship_news_type,R.id.ship_price_input,
            R.id.people_input,R.id.ship_deposit_input,R.id.skipper_name_input})
    public void onViewClicked(View view) {
        Intent intent;
        String shipDepositPrice;
        String shipPrice;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_which_boat:
                intent = new Intent(this, ShipManagerActivity.class);
                intent.putExtra("whichPage", "release");
                // Every picker is started with request code 200; onActivityResult tells them apart
                // only by the result code each picker returns.
                startActivityForResult(intent, 200);
                break;
            case R.id.boat_place_select:
                intent = new Intent(this, BoardPositionActivity.class);
                // BOARD_POSITION_REQUEST_CODE is also 200, so the boarding-place answer takes the
                // same path and is recognised by result code 21.
                startActivityForResult(intent, BOARD_POSITION_REQUEST_CODE);
                break;
            case R.id.main_fish_select:
                intent = new Intent(this, MainFishActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.fish_foods_select:
                intent = new Intent(this, FishFoodActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.fishing_method_select:
                intent = new Intent(this, SelectFishingMethodActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.equipment_select:
                intent = new Intent(this, SelectFishEquipActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.btn_save_ship_news:
                // Validation runs top to bottom and stops at the first problem. A field whose text
                // still equals its placeholder counts as unset, so the comparison strings must
                // match the placeholders set elsewhere exactly.
                if (shipTemplateName.getText().toString().equals("")){
                    ToastUtil.showToast("请输入模板名称！");
                }else if (selectWhichBoat.getText().toString().equals("请选择船只")) {
                    ToastUtil.showToast("请必须选择船只！");
                }
                else if (skipperNameInput.getText().toString().equals("请输入船长名称")){
                    ToastUtil.showToast("请输入船长名称");
                }
                else if (boatPlaceSelect.getText().toString().equals("请选择乘船地点")) {
                    ToastUtil.showToast("请选择乘船地点");
                }
                else if (seaFishAreaInput.getText().toString().equals("请输入海钓地点")) {
                    ToastUtil.showToast("请输入海钓地点");
                }
                else if (peopleInput.getText().toString().equals("请输入承载人数")) {
                    ToastUtil.showToast("请输入承载人数");
                }
                else if (shipDepositInput.getText().toString().equals("请输入拼船定金")){
                    ToastUtil.showToast("请输入拼船定金");
                }
                else if (shipDepositInput.getText().toString().equals("请输入包船定金")){
                    ToastUtil.showToast("请输入包船定金");
                }
                else if (shipPriceInput.getText().toString().equals("请输入拼船船费")){
                    ToastUtil.showToast("请输入拼船船费");
                }
                else if (shipPriceInput.getText().toString().equals("请输入包船船费")){
                    ToastUtil.showToast("请输入包船船费");
                }
                else if (mainFishSelect.getText().toString().equals("请选择主钓鱼种")) {
                    ToastUtil.showToast("请选择主钓鱼种");
                }
                else if (fishFoodsSelect.getText().toString().equals("请选择所需鱼食")) {
                    ToastUtil.showToast("请选择所需鱼食");
                }
                else if (fishingMethodSelect.getText().toString().equals("请选择钓法")) {
                    ToastUtil.showToast("请选择钓法");
                }
                else if (equipmentSelect.getText().toString().equals("请选择所需的海钓装备")) {
                    ToastUtil.showToast("请选择所需的海钓装备");
                }
                else{
                    String templateName=shipTemplateName.getText().toString();
                    String upName=skipperNameInput.getText().toString();
                    String address=boatPlaceSelect.getText().toString();
                    String site=seaFishAreaInput.getText().toString();
                    // Drops the trailing unit character that getTemplateDetailSuccess appends,
                    // e.g. "12人" becomes "12".
                    String num=peopleInput.getText().toString().substring(0,peopleInput.getText().toString().length()-1);
                    // Removes the leading "￥" and the two-character suffix "/人" or "/船", e.g.
                    // "￥300/人" becomes "300". Text shorter than three characters makes substring
                    // throw StringIndexOutOfBoundsException.
                    shipPrice=shipPriceInput.getText().toString().substring(1,shipPriceInput.getText().toString().length()-2);
                    shipDepositPrice=shipDepositInput.getText().toString().substring(1,shipDepositInput.getText().toString().length()-2);
                    String fish=mainFishSelect.getText().toString();
                    String food=fishFoodsSelect.getText().toString();
                    String fishMethod=fishingMethodSelect.getText().toString();
                    String outFit=equipmentSelect.getText().toString();
                    String besides = otherInfoInput.getText().toString();
                    int type;
                    // 拼船 maps to 0 and anything else to 1, the same mapping
                    // getTemplateDetailSuccess uses when reading a template back.
                    if (shipNewsType.getText().toString().equals("拼船")) {
                        type=0;
                    }else {
                        type=1;
                    }
                    // Both calls take identical fields; modify also takes templateId, which
                    // identifies the template being changed.
                    if("add".equals(mType)){//添加界面过来的
                        templatePresenter.addShipTemplate(sId,type+"",0+"",templateName,upName,
                                mLat,mLon,address,site,num,shipDepositPrice,shipPrice,fish,food,fishMethod,outFit,besides);
                    }else{//修改界面过来的
                        templatePresenter.modifyShipTemplate(templateId,sId,type+"",0+"",templateName,upName,
                                mLat,mLon,address,site,num,shipDepositPrice,shipPrice,fish,food,fishMethod,outFit,besides);
                    }

                }
                break;
            case R.id.people_input:
                // The presenter gets a key, the placeholder and the target view; the trailing
                // empty string fills the slot where the price and deposit cases pass the other
                // amount.
                templatePresenter.inputNumberByHand("people","请输入承载人数",peopleInput,"");
                break;
            case R.id.sea_fish_area_input:
                templatePresenter.inputContent("area","请输入海钓地点",seaFishAreaInput);
                break;
            case R.id.skipper_name_input:
                templatePresenter.inputContent("name","请输入船长名称",skipperNameInput);
                break;
            case R.id.ship_news_type:
                intent = new Intent(this, ShipNewsTypeActivity.class);
                intent.putExtra("type",shipNewsType.getText().toString());
                startActivityForResult(intent, 200);
                break;
            case R.id.ship_price_input:
                // The current deposit text is passed along with the price request. The key and
                // placeholder follow the ship type, so the prompt matches the placeholder that the
                // save check compares against.
                shipDepositPrice=shipDepositInput.getText().toString();
                if (shipNewsType.getText().toString().equals("拼船")) {
                    templatePresenter.inputNumberByHand("priceSpell","请输入拼船船费",shipPriceInput,shipDepositPrice);
                }else{
                    templatePresenter.inputNumberByHand("priceChartered","请输入包船船费",shipPriceInput,shipDepositPrice);
                }
                break;
            case R.id.ship_deposit_input:
                // Mirror of the price case: the current price text is passed along with the
                // deposit request, using type-specific keys and placeholders.
                String realShipPrice=shipPriceInput.getText().toString();
                if (shipNewsType.getText().toString().equals("拼船")) {
                    templatePresenter.inputNumberDepositByHand("priceSpell","请输入拼船定金",shipDepositInput,realShipPrice);
                }else{
                    templatePresenter.inputNumberDepositByHand("priceChartered","请输入包船定金",shipDepositInput,realShipPrice);
                }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 200 is handled. The switch on resultCode decides which field the
        // returned data belongs to.
        if (requestCode == 200) {
            switch (resultCode) {
                case 21://乘船地点的返回码
                    String locationAddress = data.getStringExtra("locationAddress");
                    mLon = data.getDoubleExtra("lon", 0);
                    mLat = data.getDoubleExtra("lat", 0);
                    // The detailed address is kept in a field, while the shorter locationAddress
                    // is what the form shows and what save sends as address.
                    mDetailAddress = data.getStringExtra("detailAddress");
                    boatPlaceSelect.setText(locationAddress);
                    boatPlaceSelect.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 22://钓法的返回码
                    fishMethodStr = data.getStringExtra("fishMethod");
                    fishingMethodSelect.setText(fishMethodStr);
                    fishingMethodSelect.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 23://装备的返回码
                    String strLead = data.getStringExtra("leadWeight");
                    // When the returned text contains 铅坠, its first two characters are dropped,
                    // e.g. "铅坠10g" becomes "10g", so the label is not repeated once it is prefixed
                    // below. A null leadWeight extra makes contains throw NullPointerException.
                    if (strLead.contains("铅坠")) {
                        strLead = strLead.substring(2, strLead.length());
                    }
                    //组合成所需的字符串
                    fishEquipInfo = "铅坠:" + strLead + "  鱼竿:" + data.getStringExtra("fishRod") + "  鱼钩:" + data.getStringExtra("fishHook");
                    // The combined string is what save later sends as outFit, so the equipment
                    // text in a saved template has this labelled three-part shape.
                    equipmentSelect.setText(fishEquipInfo);
                    equipmentSelect.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 24://主钓鱼种的返回码
                    mainFishSelect.setText(data.getStringExtra("MainFish"));
                    mainFishSelect.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 25://鱼食的返回码
                    fishFoodsSelect.setText(data.getStringExtra("FishFoods"));
                    fishFoodsSelect.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 26://船只选择返回码
                    selectWhichBoat.setText(data.getStringExtra("sName"));
                    selectWhichBoat.setTextColor(getResources().getColor(R.color.textColor));
                    sId = data.getStringExtra("sId");
                    // Choosing a ship also fills the skipper name from the same result, so the
                    // skipper field usually leaves its placeholder at this point.
                    skipperNameInput.setText(data.getStringExtra("uName"));
                    skipperNameInput.setTextColor(getResources().getColor(R.color.textColor));
                    break;
                case 20://船讯类型的返回码
                    String shipType=data.getStringExtra("type");
                    shipNewsType.setText(shipType);
                    shipNewsType.setTextColor(getResources().getColor(R.color.textColor));
                    // Changing the type resets price and deposit to that type's placeholders, so
                    // amounts entered earlier are discarded and save will demand them again.
                    if (shipType.equals("拼船")) {
                        shipPriceInput.setText("请输入拼船船费");
                        shipDepositInput.setText("请输入拼船定金");
                    }else{
                        shipPriceInput.setText("请输入包船船费");
                        shipDepositInput.setText("请输入包船定金");
                    }
                default:
                    break;
            }
        }
    }

    @Override
    public void showProgress() {
        // The presenter calls this and hideProgress around its requests; the dialog exists from
        // init onward.
        customDialog.show();
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
    }

    @Override
    public void getTemplateDetailSuccess(TemplateDetailBean templateDetailBean) {
    // Keeps the bean; each field below is copied from its reData into the matching view.
    detailBean=templateDetailBean;

        // Type 0 is shown as 拼船 with per-person amounts; any other type is shown as 包船 with
        // per-boat amounts. The "￥…/人" or "￥…/船" format is exactly what save strips off again.
        if (detailBean.getReData().getType()==0) {
            shipNewsType.setText("拼船");
            shipPriceInput.setText("￥"+detailBean.getReData().getRealMoney()+"/人");
            shipDepositInput.setText("￥"+detailBean.getReData().getMoney()+"/人");
        }else{
            shipNewsType.setText("包船");
            shipPriceInput.setText("￥"+detailBean.getReData().getRealMoney()+"/船");
            shipDepositInput.setText("￥"+detailBean.getReData().getMoney()+"/船");
        }
        // Switching these views to R.color.textColor gives them the same look that a picker result
        // gives a field after a choice.
        shipPriceInput.setTextColor(getResources().getColor(R.color.textColor));
        shipDepositInput.setTextColor(getResources().getColor(R.color.textColor));
        shipNewsType.setTextColor(getResources().getColor(R.color.textColor));

        // Coordinates arrive as strings; Double.parseDouble throws on null or non-numeric text,
        // which would end this callback before the remaining fields are filled.
        mLon=Double.parseDouble(detailBean.getReData().getLng());
        mLat=Double.parseDouble(detailBean.getReData().getLat());
        // Restores the ship id, so an edit that never opens the ship picker still sends the
        // original ship.
        sId=String.valueOf(detailBean.getReData().getSId());
        selectWhichBoat.setText(detailBean.getReData().getSName());
        selectWhichBoat.setTextColor(getResources().getColor(R.color.textColor));
        skipperNameInput.setText(detailBean.getReData().getUName());
        skipperNameInput.setTextColor(getResources().getColor(R.color.textColor));
        boatPlaceSelect.setText(detailBean.getReData().getAddr());
        boatPlaceSelect.setTextColor(getResources().getColor(R.color.textColor));
        seaFishAreaInput.setText(detailBean.getReData().getSite());
        seaFishAreaInput.setTextColor(getResources().getColor(R.color.textColor));
        // The "人" suffix is added for display; save removes it again with the last-character
        // strip.
        peopleInput.setText(detailBean.getReData().getNum()+"人");
        peopleInput.setTextColor(getResources().getColor(R.color.textColor));
        mainFishSelect.setText(detailBean.getReData().getFish());
        mainFishSelect.setTextColor(getResources().getColor(R.color.textColor));
        fishFoodsSelect.setText(detailBean.getReData().getFood());
        fishFoodsSelect.setTextColor(getResources().getColor(R.color.textColor));
        fishingMethodSelect.setText(detailBean.getReData().getJigging());
        fishingMethodSelect.setTextColor(getResources().getColor(R.color.textColor));
        equipmentSelect.setText(detailBean.getReData().getOutfit());
        equipmentSelect.setTextColor(getResources().getColor(R.color.textColor));
        Log.i("outFit",detailBean.getReData().getOutfit());
        // Besides text is trimmed for display, and save sends the trimmed field text back.
        otherInfoInput.setText(detailBean.getReData().getBesides().trim());
        Log.i("Besides",detailBean.getReData().getBesides());


    }

    @Override
    public void getTemplateDetailFailed(String msg) {
        // Only the presenter's message is shown; the form keeps whatever it already held.
        ToastUtil.showToast(msg);
    }

    @Override
    public void addShipNewsTemplateSuccess(String msg) {
        ToastUtil.showToast(msg);
        // Result code 108 tells the launching activity that a template was added before this
        // screen closes.
        setResult(108);
        finish();
    }

    @Override
    public void addShipNewsTemplateFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void modifyShipNewsTemplateSuccess(String msg) {
        // A fixed success text is shown and the presenter's msg is ignored.
        ToastUtil.showToast("修改模板成功！");
        // The edit path reports through the shared static flag ConstantInfo.isModifyTemplate
        // instead of a result code; other screens read it after this one finishes.
        ConstantInfo.isModifyTemplate=true;
        finish();
    }

    @Override
    public void modifyShipNewsTemplateFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (templatePresenter != null) {
            // Forwards the pause to the presenter; the null check matters because onDestroy clears
            // the reference.
            templatePresenter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (templatePresenter != null) {
            // The presenter is stopped and then released, so later lifecycle calls see null and
            // skip it.
            templatePresenter.onStop();
            templatePresenter = null;
        }
        super.onDestroy();
    }
}
