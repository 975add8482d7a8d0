/*
 * Lists VIP members with their ship, name, phone number and balance, and turns three taps per row
 * into actions. Tapping the phone opens a confirm dialog whose positive button places a call
 * directly once the CALL_PHONE permission is held. Tapping top-up starts VipUserRechargeActivity
 * for a result, with the member's details as string extras. Tapping bill detail opens
 * VipBillDetailActivity with the member id.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.VIPUserManagerBean;
import com.valtabex.qq.seafishingcaptain.ui.activities.VipBillDetailActivity;
import com.valtabex.qq.seafishingcaptain.ui.activities.VipUserRechargeActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.RequestPermissionType;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class VipUserAdapter extends RecyclerView.Adapter<VipUserAdapter.VipViewHolder> {

    private Activity mContext;
    private List<VIPUserManagerBean.ReDataBean.DataBean> mData;

    /**
     * Takes an Activity rather than a plain Context, because requestPermissions and
     * startActivityForResult are both called on it and their results come back to that Activity.
     */
    public VipUserAdapter(Activity context) {
        this.mContext = context;
    }

    public void setData(List<VIPUserManagerBean.ReDataBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public VipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_user, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new VipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VipViewHolder holder, final int position) {
        holder.itemVipShip.setText("会员船只："+mData.get(position).getSName());
        holder.itemVipName.setText("会员名称："+mData.get(position).getName());
        holder.itemVipPhone.setText(mData.get(position).getMobile());
        //账户余额
        holder.itemVipBalance.setText("  ￥"+mData.get(position).getMoney());
        // New listeners are set on every bind, so a recycled holder always acts on the row it now
        // shows. Each listener captures the final position parameter of this bind.
        holder.itemVipPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call starts only from the dialog's positive button. The negative button has
                // no listener, so it just closes the dialog.
                new CommonDialog.Builder(mContext).setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("确定给该Vip用户打电话提醒充值！")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            @SuppressLint("MissingPermission")
                            public void onClick(View v) {
                                // ACTION_CALL places the call without opening the dialer. It needs
                                // the CALL_PHONE permission already granted, or startActivity
                                // throws SecurityException, so a missing one is only requested
                                // (code 100) and no call starts. The lint check for this is
                                // suppressed above.
                                int checkPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
                                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                                    // The result of the permission prompt goes to the hosting
                                    // Activity's onRequestPermissionsResult under this request
                                    // code. Nothing here places the call after a grant, so the
                                    // user has to tap again.
                                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
                                    return;
                                }
                                Intent intent = new Intent(Intent.ACTION_CALL); //直接拨打电话
                                // The tel: URI is built directly from the stored mobile string.
                                Uri data = Uri.parse("tel:" + mData.get(position).getMobile());
                                intent.setData(data);
                                mContext.startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }

        });
        holder.tvTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VipUserRechargeActivity.class);
                // The ids and the balance are passed as strings through String.valueOf, so the
                // receiver has to read them with getStringExtra. getIntExtra on these keys would
                // return its default value.
                intent.putExtra("uId", String.valueOf(mData.get(position).getId()));
                intent.putExtra("uName", mData.get(position).getName());
                intent.putExtra("money", String.valueOf(mData.get(position).getMoney()));
                intent.putExtra("uPhone", mData.get(position).getMobile());
                intent.putExtra("sName", mData.get(position).getSName());
                intent.putExtra("sId", String.valueOf(mData.get(position).getSId()));
                // Request code 110 lets the hosting Activity tell this recharge result apart in
                // onActivityResult from the other results it receives.
                mContext.startActivityForResult(intent, 110);
            }
        });
        holder.vipBillDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, VipBillDetailActivity.class);
                // The member id is sent as a string under the key "id", built by concatenation.
                intent.putExtra("id",""+mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty, so no row is bound before setData.
        return mData == null ? 0 : mData.size();
    }

    public class VipViewHolder extends RecyclerView.ViewHolder {
        TextView itemVipShip;
        TextView itemVipName,itemVipPhone;
        TextView itemVipBalance,vipBillDetail;
        LinearLayout rlClickRecharge;
        TextView tvTopUp;

        public VipViewHolder(View itemView) {
            super(itemView);
            itemVipShip = itemView.findViewById(R.id.vip_ship);
            itemVipName = itemView.findViewById(R.id.item_vip_name);
            itemVipPhone = itemView.findViewById(R.id.item_vip_phone);
            itemVipBalance = itemView.findViewById(R.id.item_vip_balance);
            vipBillDetail = itemView.findViewById(R.id.vip_bill_detail);
            rlClickRecharge = itemView.findViewById(R.id.rl_click_recharge);
            tvTopUp = itemView.findViewById(R.id.tv_top_up);
        }
    }
}
