/*
 * Lists the user's coupons for a filter type kept in mType (0 means all) and lets the user narrow
 * the list, add coupons and act on rows. The CouponsPresenter does the requests and calls back
 * into the CouponsView methods here, so every fetch ends in getCouponsDataSuccess or
 * getCouponsDataFailed. Each action that changes data, whether a filter choice, a successful
 * delete or send, or a returning add screen, calls getCouponsList(mType) again, so the list always
 * reloads with the filter that is currently chosen. The filter popup dims the window while it is
 * open, and its dismiss listener restores it.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsBean;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsDetailBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.CouponsPresenter;
import com.valtabex.qq.seafishingcaptain.service.view.CouponsView;
import com.valtabex.qq.seafishingcaptain.ui.adapters.CouponsAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.ui.widget.CustomDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class CouponsActivity extends BaseActivity implements CouponsView {
    @BindView(R.id.rv_coupons)
    RecyclerView rvCoupons;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private CustomDialog customDialog;
    private CouponsPresenter couponsPresenter;
    private CouponsAdapter couponsAdapter;
    /**
     * Request code for both "add coupon" launches; onActivityResult uses it to tell their results
     * apart from any other activity result.
     */
    private final int REQUEST_ADD_COUPONS_CODE = 109;
    /**
     * Current filter sent with every list request: 0 shows all, and the filter popup sets 1 or 2.
     * It is reused after a delete, send or add so the reload keeps the user's choice.
     */
    private int mType = 0;//0  全部
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Progress dialog that the presenter opens and closes through showProgress and
        // hideProgress around its requests.
        customDialog = new CustomDialog(this,R.style.CustomDialog);
        // The presenter must be created, started and attached to this view before getCouponsList
        // is called, since the results come back through the attached view.
        couponsPresenter = new CouponsPresenter(this);
        couponsPresenter.onCreate();
        couponsPresenter.attachView(this);
        // Vertical scrolling is turned off in the RecyclerView itself, so any scrolling of the
        // list has to come from the layout around it.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvCoupons.setLayoutManager(manager);
        // The adapter gets the same presenter, so row actions it starts report back here to
        // deleteCouponsSuccess, sendCouponsSuccess and their failure callbacks.
        couponsAdapter = new CouponsAdapter(this,couponsPresenter);
        rvCoupons.setAdapter(couponsAdapter);
        // First load uses mType 0, the unfiltered list.
        couponsPresenter.getCouponsList(mType);
    }

    @OnClick({R.id.back, R.id.iv_filtrate, R.id.tv_add_coupons})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_filtrate:
                popFiltrateWindow();
                break;
            case R.id.tv_add_coupons:
                // Both buttons open AddCouponsActivity with the same request code and differ only
                // in the "type" extra: the positive button passes 1 and the negative button passes
                // 2.
                new CommonDialog.Builder(this)
                        .setCanceledOnTouchOutside(true)
                        .setTitle("温馨提示")
                        .setMessage("请选择要添加的优惠券类型。")
                        .setPositiveButton("通用", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CouponsActivity.this,AddCouponsActivity.class);
                                intent.putExtra("type",1);
                                startActivityForResult(intent,REQUEST_ADD_COUPONS_CODE);
                            }
                        }).setNegativeButton("专用", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CouponsActivity.this,AddCouponsActivity.class);
                                intent.putExtra("type",2);
                                startActivityForResult(intent,REQUEST_ADD_COUPONS_CODE);
                            }
                        })
                        .show();

                break;
        }
    }

    private void popFiltrateWindow() {
        // A new popup is built on each tap. Each of its three choices sets mType (tvSelectGeneral
        // sets 2, tvSelectSingle sets 1, tvSelectAll sets 0), reloads the list and dismisses the
        // popup.
        final PopupWindow filtrateWindow = new PopupWindow(this);
        View convertView = LayoutInflater.from(this).inflate(R.layout.pop_filtrate_window,null);
        ScreenAdapterTools.getInstance().loadView(convertView);
        TextView tvSelectGeneral = convertView.findViewById(R.id.tv_select_general);
        TextView tvSelectSingle = convertView.findViewById(R.id.tv_select_single);
        TextView tvSelectAll = convertView.findViewById(R.id.tv_select_all);
        tvSelectGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 2;
                couponsPresenter.getCouponsList(mType);
                filtrateWindow.dismiss();
            }
        });
        tvSelectSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 1;
                couponsPresenter.getCouponsList(mType);
                filtrateWindow.dismiss();
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mType = 0;
                couponsPresenter.getCouponsList(mType);
                filtrateWindow.dismiss();
            }
        });
        filtrateWindow.setContentView(convertView);
        // Size is given in dp and converted to pixels: 85 dp wide by 130 dp high.
        filtrateWindow.setWidth(MyApplication.getPxFromDp(85));
        filtrateWindow.setHeight(MyApplication.getPxFromDp(130));
        filtrateWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置背景透明
        filtrateWindow.setTouchable(true); // 设置响应触屏事件
        filtrateWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        // Dims the whole activity window to 30% opacity while the popup is shown. Because the
        // popup is focusable and outside-touchable, a tap outside also dismisses it, and that goes
        // through the dismiss listener that sets the alpha back to 1.
        backgroundAlpha(0.3f);
        filtrateWindow.setFocusable(true); // 设置允许在外点击消失
        filtrateWindow.showAsDropDown(findViewById(R.id.iv_filtrate),0,0);
        // Without this listener the window would stay dimmed at 0.3 after the popup closes.
        filtrateWindow.setOnDismissListener( new poponDismissListener());
    }

    /**
     * Only restores full window opacity and does nothing else on dismiss.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the activity's whole window, not of a single view: 0.3f dims it and 1f
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    public void showProgress() {
        customDialog.show();
    }

    @Override
    public void hideProgress() {
        customDialog.dismiss();
    }

    @Override
    public void getCouponsDataSuccess(CouponsBean couponsBean) {
        // An empty result shows the no-data layout. The list is still handed to the adapter either
        // way.
        if (couponsBean.getReData().size() == 0){
            llNoData.setVisibility(View.VISIBLE);
        }else {
            llNoData.setVisibility(View.GONE);
        }
        couponsAdapter.setData(couponsBean.getReData());
    }

    @Override
    public void getCouponsDataFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void getCouponsDetailSuccess(CouponsDetailBean detailBean) {

    }

    @Override
    public void getCouponsDetailFailed(String msg) {

    }

    @Override
    public void addCouponsSuccess(String msg) {

    }

    @Override
    public void addCouponsFailed(String msg) {

    }

    @Override
    public void deleteCouponsSuccess(String msg) {
        // Reloads with the same filter so the list reflects the delete, then shows the server
        // message.
        couponsPresenter.getCouponsList(mType);
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteCouponsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void sendCouponsSuccess(String msg) {
        // Same reload-then-toast pattern as a successful delete.
        couponsPresenter.getCouponsList(mType);
        ToastUtil.showToast(msg);
    }

    @Override
    public void sendCouponsFailed(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when an add launch returns with result code 110. Any other result,
        // such as backing out, leaves the list as it was.
        if (requestCode == REQUEST_ADD_COUPONS_CODE && resultCode == 110){
            Log.i("回调","zou");
            couponsPresenter.getCouponsList(mType);
        }
        // Every result, whatever its request code, is also forwarded to the share SDK's handler.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
