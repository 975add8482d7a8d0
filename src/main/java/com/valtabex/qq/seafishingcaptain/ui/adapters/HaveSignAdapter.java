/*
 * Shows the users signed up for a trip in a RecyclerView, one row per entry of the list given to
 * setData, with portrait, contact details, a fee breakdown and actions for each row. The
 * constructor fixes the context and the state flag, and setData later supplies the list, a label
 * flag and the presenter; until setData runs the list is null and getItemCount reports zero rows.
 * Each bound row wires two buttons: a call button that, after a confirmation dialog, goes through
 * requestPermission to start a phone call, and a refund button that, after its own dialog, asks
 * the presenter to refund that entry's id.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.HaveSignUserBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.HaveSignPresenter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.ArithUtil;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.valtabex.qq.seafishingcaptain.utils.RequestPermissionType;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class HaveSignAdapter extends RecyclerView.Adapter<HaveSignAdapter.SignViewHolder> {
    /**
     * Must be an Activity: it is cast to Activity for CommonDialog.Builder and for
     * ActivityCompat.requestPermissions, and it also starts the call intent.
     */
    private Context mContext;
    private List<HaveSignUserBean.ReDataBean.ListBean> mData;
    /**
     * Flag from setData: "0" labels the balance as captain VIP money, and any other value labels
     * it as organizer VIP money. It must not be null once rows bind, since equals is called on it.
     */
    private String name;
    /**
     * "1" hides the refund button on every row, whatever the user type.
     */
    private String mState;
    /**
     * Set only by setData; the refund dialog calls it, so setData must run before a refund is
     * confirmed.
     */
    private HaveSignPresenter signPresenter;
    private GlideUtil glideUtil;

    public HaveSignAdapter(Context mContext, String mState) {
        this.mContext = mContext;
        this.mState = mState;
        glideUtil = new GlideUtil();
    }

    /**
     * Replaces the list, label flag and presenter together and redraws every row; a null list just
     * yields zero rows.
     */
    public void setData(List<HaveSignUserBean.ReDataBean.ListBean> data, String name, HaveSignPresenter haveSignPresenter) {
        mData = data;
        this.name = name;
        this.signPresenter = haveSignPresenter;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SignViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_have_sign_user, parent, false);
        // loadView is applied to each freshly inflated row; recycled rows are not passed through
        // it again.
        ScreenAdapterTools.getInstance().loadView(view);
        return new SignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SignViewHolder holder, int position) {
        // Only an exact empty string falls back to the bundled default icon; any other value, null
        // included, is handed to GlideUtil.
        if ("".equals(mData.get(position).getPortrait())) {
            holder.itemHaveSignUserIcon.setImageResource(R.mipmap.user_default_icon);
        } else {
            glideUtil.attach(holder.itemHaveSignUserIcon).injectImageWithNull(mData.get(position).getPortrait());
        }
        // A referrer of "0" hides the organizer line. getReferrer must be non-null here, because
        // equals is called on it.
        if (mData.get(position).getReferrer().equals("0")) {
            holder.whoRecommend.setVisibility(View.GONE);
        } else {
            holder.whoRecommend.setVisibility(View.VISIBLE);
        }
        if (name.equals("0")) {
            holder.organizationMoney.setText("船长VIP：" + mData.get(position).getBalance() + "元");
        } else {
            holder.organizationMoney.setText("组织者VIP：￥" + mData.get(position).getBalance());
        }
        holder.platformCoupons.setText("平台优惠券：" + mData.get(position).getCouponMoney2() + "元");
        holder.captainCoupons.setText("船长优惠券：" + mData.get(position).getCouponMoney() + "元");
        holder.itemHaveSignUserName.setText("姓名：" + mData.get(position).getName());
        holder.itemHaveSignUserPhone.setText("手机号：" + mData.get(position).getMobile());
        holder.whoRecommend.setText("组织者" + mData.get(position).getReferrer());
        holder.recommendPeopleNum.setText("船位：" + mData.get(position).getNum());
        holder.platformMoney.setText("平台收取：" + mData.get(position).getMoney() + "元");
        holder.itemHaveSignDate.setText("报名日期：" + mData.get(position).getCreateTime());
        // The ship fee is the sum of balance, platform charge and both coupons: balance 100, money
        // 20, couponMoney 10 and couponMoney2 5 give 120 plus 15, so 135.
        double totalMoney = ArithUtil.add(mData.get(position).getBalance(), mData.get(position).getMoney());
        double couponsMoney = ArithUtil.add(mData.get(position).getCouponMoney(), mData.get(position).getCouponMoney2());
        holder.singleItemShipMoney.setText("船费：" + ArithUtil.add(totalMoney, couponsMoney) + "元");
        // Only status 1 shows the agree-refund label. Setting GONE in every other case also clears
        // what a recycled row showed before.
        if (mData.get(position).getStatus() == 1) {
            holder.agreeReturnMoney.setVisibility(View.VISIBLE);
        } else {
            holder.agreeReturnMoney.setVisibility(View.GONE);
        }
        //拨打电话
        holder.itemHaveSignCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call starts only after the user accepts; touching outside the dialog does
                // not dismiss it.
                new CommonDialog.Builder((Activity) mContext)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("确定给该报名用户打电话确认吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {
                                requestPermission(mData.get(position).getMobile());
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        //船长退款
        if ("1".equals(mState)) {
            holder.captainReturnMoney.setVisibility(View.GONE);
        } else if (ConstantInfo.userType == 1) {
            holder.captainReturnMoney.setVisibility(View.GONE);
        } else {
            holder.captainReturnMoney.setVisibility(View.VISIBLE);
        }
        holder.captainReturnMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.Builder((Activity) mContext)
                        .setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("确定要给该报名用户退款吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {
                                // Sends the entry's id rather than its list position, so the
                                // presenter is told which sign-up record to refund.
                                signPresenter.captainReturnMoney(mData.get(position).getId());
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding does not search
     * the layout again.
     */
    public class SignViewHolder extends RecyclerView.ViewHolder {
        ImageView itemHaveSignUserIcon;
        TextView itemHaveSignUserName;
        TextView itemHaveSignUserPhone;
        ImageView itemHaveSignCallPhone;
        TextView itemHaveSignDate;

        TextView whoRecommend;
        TextView recommendPeopleNum;
        ImageView captainReturnMoney;
        TextView agreeReturnMoney;

        TextView singleItemShipMoney;
        TextView organizationMoney;
        TextView platformMoney;
        TextView platformCoupons;
        TextView captainCoupons;

        LinearLayout referrerLl;

        public SignViewHolder(View itemView) {
            super(itemView);
            agreeReturnMoney = itemView.findViewById(R.id.agree_return_money);
            itemHaveSignCallPhone = itemView.findViewById(R.id.item_have_sign_call_phone);
            itemHaveSignUserPhone = itemView.findViewById(R.id.item_have_sign_user_phone);
            itemHaveSignUserName = itemView.findViewById(R.id.item_have_sign_user_name);
            itemHaveSignUserIcon = itemView.findViewById(R.id.item_have_sign_user_icon);
            captainReturnMoney = itemView.findViewById(R.id.captain_return_money);
            referrerLl = itemView.findViewById(R.id.referrer_ll);
            whoRecommend = itemView.findViewById(R.id.who_recommend);
            recommendPeopleNum = itemView.findViewById(R.id.recommend_people_num);
            singleItemShipMoney = itemView.findViewById(R.id.single_item_ship_money);
            organizationMoney = itemView.findViewById(R.id.organization_money);
            platformMoney = itemView.findViewById(R.id.platform_money);
            platformCoupons = itemView.findViewById(R.id.platform_coupons);
            captainCoupons = itemView.findViewById(R.id.captain_coupons);
            itemHaveSignDate = itemView.findViewById(R.id.item_have_sign_date);
        }
    }

    //权限申请
    private void requestPermission(String phoneNum) {
        // Runtime permission checks exist from Android 6.0 (M) on. Below that, CALL_PHONE is
        // granted at install, so the call starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                // When the permission is not yet granted, this method only makes the request and
                // places no call. The result, tagged with REQUEST_CODE_ASK_CALL_PHONE, is
                // delivered to the Activity.
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                // ACTION_CALL dials the "tel:" number at once, without the dialer's confirmation
                // step.
                mContext.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phoneNum)));
            }
        } else {
            mContext.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phoneNum)));
        }
    }
}
