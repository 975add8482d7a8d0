/*
 * Lists the users who hold one coupon, one row per record with name, mobile number, a state label
 * and the creation time. setData replaces the list and redraws, and until it runs the count is
 * zero and nothing is bound.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.CouponsDetailBean;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

/**
 * 优惠券明细适配器
 */
public class CouponsDetailAdapter extends RecyclerView.Adapter<CouponsDetailAdapter.ViewHolder> {

    /**
     * Used only to look up colors from resources.
     */
    private Context mContext;
    private List<CouponsDetailBean.ReDataBean.DataBean> mData;

    public CouponsDetailAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    /**
     * Stores the given list itself rather than a copy and redraws all rows.
     */
    public void setData(List<CouponsDetailBean.ReDataBean.DataBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupons_detail, parent, false);
        ScreenAdapterTools.getInstance().loadView(itemView);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.itemUserName.setText(mData.get(position).getName());
        holder.itemUserPhone.setText(mData.get(position).getMobile());

        /**
         * 优惠券状态
         * 0->已领取，1->已使用
         */
        if (mData.get(position).getStatus() == 0) {
            // Status 0 reads as received in the accent color, and any other value, not only 1,
            // reads as used in status_color. Both text and color are set in each branch so a
            // recycled row does not keep the other state's color.
            holder.itemCouponsState.setText("已领取");
            holder.itemCouponsState.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        } else {
            holder.itemCouponsState.setText("已使用");
            holder.itemCouponsState.setTextColor(mContext.getResources().getColor(R.color.status_color));
        }

        // The creation time is shown exactly as given, with no trimming.
        holder.itemCouponsDate.setText(mData.get(position).getCreateTime());


    }

    @Override
    public int getItemCount() {
        // Zero while no list is set, so binding never reads a null list.
        return mData == null ? 0 : mData.size();
    }


    /**
     * Holds the four text views, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemUserName;
        TextView itemUserPhone;
        TextView itemCouponsState;
        TextView itemCouponsDate;

        public ViewHolder(View itemView) {
            super(itemView);

            itemUserName = itemView.findViewById(R.id.item_user_name);
            itemUserPhone = itemView.findViewById(R.id.item_user_phone);
            itemCouponsState = itemView.findViewById(R.id.item_coupons_state);
            itemCouponsDate = itemView.findViewById(R.id.item_coupons_date);


        }
    }

}
