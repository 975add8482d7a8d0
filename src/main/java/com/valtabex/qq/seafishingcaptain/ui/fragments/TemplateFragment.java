/*
 * Shows the user's ship news templates in a pull-to-refresh list and lets them add new ones. The
 * fragment creates a MyTemplatePresenter, attaches itself as its MyTemplateView, and each refresh
 * of smartLayout asks the presenter for the full template list. The presenter answers through
 * getMyTemplateSuccess or getMyTemplateFailed, which end the refresh and update the adapter, the
 * empty placeholder or a toast. The same presenter is handed to TemplateAdapter, and
 * deleteTemplateSuccess triggers another refresh. The list is also reloaded on resume when the
 * shared ConstantInfo.isModifyTemplate flag is set, or when the add screen returns result code
 * 108.
 */
package com.valtabex.qq.seafishingcaptain.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseFragment;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.ShipNewsTemplateBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.MyTemplatePresenter;
import com.valtabex.qq.seafishingcaptain.service.view.MyTemplateView;
import com.valtabex.qq.seafishingcaptain.ui.activities.AddShipTemplateActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.PerfectShipInfoActivity;
import com.valtabex.qq.seafishingcaptain.ui.adapters.TemplateAdapter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TemplateFragment extends BaseFragment implements MyTemplateView {
    /**
     * Placeholder that is shown only when the loaded template list is empty.
     */
    @BindView(R.id.ll_no_template)
    LinearLayout llNoTemplate;
    @BindView(R.id.smart_layout)
    SmartRefreshLayout smartLayout;
    @BindView(R.id.template_recycle)
    RecyclerView templateRecycle;
    private TemplateAdapter templateAdapter;
    private MyTemplatePresenter templatePresenter;
    /**
     * Request code for the add-template screen; onActivityResult checks it together with result
     * code 108 to decide whether to reload.
     */
    private final int SHIP_NEW_TEMPLATE_CODE = 109;

    @Override
    public int initLayout() {
        return R.layout.fragment_template;
    }

    @Override
    public void initView(View view) {
        // 开启Prsenter
        templatePresenter = new MyTemplatePresenter(getActivity());
        // The presenter is created and attached before the adapter and the refresh use it, so its
        // callbacks can reach this fragment.
        templatePresenter.onCreate();
        templatePresenter.attachView(this);
        //创建确认LinearLayoutManager对象
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        templateRecycle.setLayoutManager(manager);
        templateAdapter = new TemplateAdapter(getActivity(), templatePresenter);
        //设置适配器
        templateRecycle.setAdapter(templateAdapter);
        // Starts a refresh so the list loads on first display; the listener below turns each
        // refresh into a getAllTemplateList request.
        smartLayout.autoRefresh();

        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //获取我的模板列表
                templatePresenter.getAllTemplateList();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // isModifyTemplate is a shared static flag set outside this fragment; it is cleared after
        // one reload so later resumes do not fetch again.
        if (ConstantInfo.isModifyTemplate) {
            templatePresenter.getAllTemplateList();
            ConstantInfo.isModifyTemplate = false;
        }
    }


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void getMyTemplateSuccess(ShipNewsTemplateBean mData) {
        // The null check keeps a reply that arrives when the bound view is no longer present from
        // failing here.
        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        // An empty reData list shows the placeholder and a non-empty one hides it; the adapter
        // gets the data in both cases.
        if (mData.getReData().size() == 0) {
            llNoTemplate.setVisibility(View.VISIBLE);
        } else {
            llNoTemplate.setVisibility(View.GONE);
        }
        templateAdapter.setData(mData);
    }

    @Override
    public void getMyTemplateFailed(String msg) {
        // The spinner is stopped first, then the presenter's failure message is shown as a toast.
        if (smartLayout != null) {
            smartLayout.finishRefresh();
        }
        ToastUtil.showToast(msg);
    }

    @Override
    public void deleteTemplateSuccess(String msg) {
        // After a delete, the list is fetched again through autoRefresh, which fires the refresh
        // listener, rather than removing the item from the adapter locally.
        ToastUtil.showToast(msg);
        //刷新页面
        smartLayout.autoRefresh();
    }

    @Override
    public void deleteTemplateFailed(String msg) {

    }


    @OnClick({R.id.add_template, R.id.to_create_tem})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_template:
                // Both buttons share this gate: a user of type 0 whose judgePerfect value is the
                // string "false" must complete ship info first, so a dialog offers
                // PerfectShipInfoActivity instead of the add screen.
                if (ConstantInfo.userType == 0 && ConstantInfo.judgePerfect.equals("false")) {
                    new CommonDialog.Builder(getActivity()).setCanceledOnTouchOutside(false).setTitle("温馨提示").setMessage("您需要完善船只信息才可以发布船讯").setPositiveButton("完善", new View.OnClickListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), PerfectShipInfoActivity.class);
                            intent.putExtra("WhichPage", "my");
                            intent.putExtra("sId", ConstantInfo.sId);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", null).show();
                } else {
                    // Otherwise the add screen opens in "add" mode, and its result returns to
                    // onActivityResult under SHIP_NEW_TEMPLATE_CODE.
                    Intent intent = new Intent(getActivity(), AddShipTemplateActivity.class);
                    intent.putExtra("type", "add");
                    startActivityForResult(intent, SHIP_NEW_TEMPLATE_CODE);
                }
                break;
            case R.id.to_create_tem:
                // Same flow as the add_template branch above.
                if (ConstantInfo.userType == 0 && ConstantInfo.judgePerfect.equals("false")) {
                    new CommonDialog.Builder(getActivity()).setCanceledOnTouchOutside(false).setTitle("温馨提示").setMessage("您需要完善船只信息才可以发布船讯").setPositiveButton("完善", new View.OnClickListener() {
                        @SuppressLint("MissingPermission")
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), PerfectShipInfoActivity.class);
                            intent.putExtra("WhichPage", "my");
                            intent.putExtra("sId", ConstantInfo.sId);
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", null).show();
                } else {
                    Intent intent = new Intent(getActivity(), AddShipTemplateActivity.class);
                    intent.putExtra("type", "add");
                    startActivityForResult(intent, SHIP_NEW_TEMPLATE_CODE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 108 from the add screen reloads the list; any other result leaves it as
        // it is.
        if (requestCode == SHIP_NEW_TEMPLATE_CODE &&
                resultCode == 108) {
            smartLayout.autoRefresh();
        }
    }


}
