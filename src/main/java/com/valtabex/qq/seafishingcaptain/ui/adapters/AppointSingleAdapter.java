/*
 * Binds one appointment per row from a list of ReDataBean items and turns taps into cancellation
 * or phone-call actions. setData replaces the list and refreshes all rows. Each bind reads the
 * item at its position to choose the icon, visibility and status text, then wires click listeners
 * that open CommonDialog prompts. Confirmed cancellations go to the AppointDataPresenter given at
 * construction, while the call button goes through requestPermission to dial the item's mobile
 * number. The Context must be an Activity, because the dialogs and the permission request cast it.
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
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.AppointSingleDateBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.AppointDataPresenter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.RequestPermissionType;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class AppointSingleAdapter extends RecyclerView.Adapter<AppointSingleAdapter.SingleViewHolder> {

    private Context mContext;
    private List<AppointSingleDateBean.ReDataBean> mData;
    /**
     * Receives every cancellation chosen in the dialogs. The adapter never changes mData itself
     * afterwards, so rows only change when setData is called again.
     */
    private AppointDataPresenter dataPresenter;

    public AppointSingleAdapter(Context mContext, AppointDataPresenter dataPresenter) {
        this.mContext = mContext;
        this.dataPresenter = dataPresenter;
    }

    public void setData(List<AppointSingleDateBean.ReDataBean> reData) {
        this.mData = reData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SingleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_appoint_single, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new SingleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleViewHolder holder, final int position) {
        // Type 0 rows get the single-ship icon and show the booked-seat line. Any other type gets
        // the total-ship icon and hides that line.
        if (mData.get(position).getType() == 0) {
            holder.imgShipNewsType.setImageResource(R.mipmap.ship_single_icon);
            holder.itemAppointPosition.setVisibility(View.VISIBLE);
        } else {
            holder.imgShipNewsType.setImageResource(R.mipmap.ship_total_icon);
            holder.itemAppointPosition.setVisibility(View.GONE);
        }
        // When ConstantInfo.userType is 1 the cancel button is always hidden. Otherwise it appears
        // only for status 1 or 2, so rows with statuses 3, 4 and 5 offer no cancel action.
        if (ConstantInfo.userType == 1) {
            holder.cancelAppoint.setVisibility(View.GONE);
        } else {
            if (mData.get(position).getStatus()==1||mData.get(position).getStatus() == 2) {
                holder.cancelAppoint.setVisibility(View.VISIBLE);
            } else {
                holder.cancelAppoint.setVisibility(View.GONE);
            }
        }
        // Statuses 1 to 5 each map to a fixed label. Any other value sets no text, so a recycled
        // holder keeps the label from the row it showed before.
        if (mData.get(position).getStatus() == 1) {
            holder.appointPayStatus.setText("已付预款");
        } else if (mData.get(position).getStatus() == 2) {
            holder.appointPayStatus.setText("等待付尾款");
        } else if (mData.get(position).getStatus() == 3) {
            holder.appointPayStatus.setText("已付全款");
        } else if (mData.get(position).getStatus() == 4) {
            holder.appointPayStatus.setText("已退款");
        }else if (mData.get(position).getStatus() == 5) {
            holder.appointPayStatus.setText("船约已完成");
        }
        // These texts are rebuilt on every bind from the current item, so a recycled holder never
        // keeps these fields from another row.
        holder.itemAppointPosition.setText("预约船位：" + mData.get(position).getNum() + "人");
        holder.itemAppointMoney.setText("预约金额：￥" + mData.get(position).getMoney());
        holder.itemAppointNamePhone.setText(mData.get(position).getName() + "   " + mData.get(position).getMobile());
        holder.itemAppointShip.setText("预约船只：" + mData.get(position).getSName());
        holder.itemAppointTime.setText("预约时间：" + mData.get(position).getDate());
        holder.cancelAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 opens a dialog where both buttons cancel, differing only in the third
                // cancelAppoint argument ("0" or "1"). Status 1 reaches the else branch: its
                // confirm button passes an empty string and its negative button does nothing.
                if (mData.get(position).getStatus() == 2) {
                    // The cast requires the adapter to have been built with an Activity context;
                    // any other Context throws ClassCastException here.
                    new CommonDialog.Builder((Activity) mContext)
                            .setCanceledOnTouchOutside(true)
                            .setTitle("温馨提示")
                            .setMessage("您已发布该日期船讯,确定要把预约金退还给用户吗？")
                            .setPositiveButton("退款", new View.OnClickListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onClick(View v) {
                                    // The numeric id is converted to a string, and the item's
                                    // current status is passed alongside it.
                                    dataPresenter.cancelAppoint(String.valueOf(mData.get(position).getId()), mData.get(position).getStatus(),"0");
                                }
                            })
                            .setNegativeButton("不退", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //只取消预约
                                    dataPresenter.cancelAppoint(String.valueOf(mData.get(position).getId()), mData.get(position).getStatus(),"1");
                                }
                            }).show();
                } else {
                    new CommonDialog.Builder((Activity) mContext)
                            .setCanceledOnTouchOutside(true)
                            .setTitle("温馨提示")
                            .setMessage("您确定要取消预约吗？取消预约会将预约金退还给用户。")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @SuppressLint("MissingPermission")
                                @Override
                                public void onClick(View v) {
                                    dataPresenter.cancelAppoint(String.valueOf(mData.get(position).getId()), mData.get(position).getStatus(),"");
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }

            }
        });
        // Unlike the cancel dialogs, the call confirmation cannot be dismissed by touching outside
        // it, and its negative button gets a null listener.
        holder.imgPhoneAppoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.Builder((Activity) mContext).setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("确定给该预约用户打电话吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {
                                // Dialling is routed through requestPermission, which decides
                                // between placing the call and first asking for CALL_PHONE.
                                requestPermission(mData.get(position).getMobile());
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }


    @Override
    public int getItemCount() {
        // There are zero rows until setData supplies a non-null list, which keeps onBindViewHolder
        // from touching a null mData.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the row's views once per inflated layout so that binding only sets values. The fields
     * are package-private and read directly by onBindViewHolder.
     */
    public class SingleViewHolder extends RecyclerView.ViewHolder {

        TextView itemAppointNamePhone;
        TextView itemAppointShip;
        TextView itemAppointTime;
        TextView itemAppointPosition;
        TextView itemAppointMoney;
        TextView cancelAppoint;
        TextView appointPayStatus;
        ImageView imgPhoneAppoint;
        ImageView imgShipNewsType;

        public SingleViewHolder(View itemView) {
            super(itemView);
            itemAppointNamePhone = itemView.findViewById(R.id.item_appoint_name_phone);
            imgShipNewsType = itemView.findViewById(R.id.img_ship_news_type);
            itemAppointTime = itemView.findViewById(R.id.item_appoint_time);
            itemAppointShip = itemView.findViewById(R.id.item_appoint_ship);
            itemAppointPosition = itemView.findViewById(R.id.item_appoint_position);
            itemAppointMoney = itemView.findViewById(R.id.item_appoint_money);
            imgPhoneAppoint = itemView.findViewById(R.id.img_phone_appoint);
            cancelAppoint = itemView.findViewById(R.id.cancel_appoint);
            appointPayStatus = itemView.findViewById(R.id.appoint_pay_status);
        }
    }

    /**
     * On Android 6.0 (API 23) and later, CALL_PHONE is a runtime permission. If it is missing, the
     * request is sent with REQUEST_CODE_ASK_CALL_PHONE and no call is placed; the result goes to
     * the hosting Activity's onRequestPermissionsResult. If it is granted, ACTION_CALL dials at
     * once. Older versions grant the permission at install time, so they dial directly.
     */
    private void requestPermission(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, RequestPermissionType.REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                // ACTION_CALL with a tel: URI places the call straight away, without first showing
                // the dialer as ACTION_DIAL would.
                mContext.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phone)));
            }
        } else {
            mContext.startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + phone)));
        }
    }
}
