/*
 * Shows a member's bill entries, one row per entry with its date, description and amount. setData
 * replaces the list and redraws it, and each amount is coloured by its sign.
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
import com.valtabex.qq.seafishingcaptain.service.model.VipBillDetailBean;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class VipBillDetailAdapter extends RecyclerView.Adapter<VipBillDetailAdapter.ViewHolder> {

    private Context mContext;
    private List<VipBillDetailBean.ReDataBean.DataBean> mData;
    public VipBillDetailAdapter(Context context) {
        this.mContext = context;

    }

    public void setData(List<VipBillDetailBean.ReDataBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_bill_detail, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only a strictly positive amount gets status_color. For example, 50 does, while 0 and -20
        // both get textColorOne.
        if (mData.get(position).getMoney()>0){
            holder.itemBillMoney.setTextColor(mContext.getResources().getColor(R.color.status_color));
        }else {
            holder.itemBillMoney.setTextColor(mContext.getResources().getColor(R.color.textColorOne));
        }
        // Concatenating with "" turns the amount into a String before setText.
        holder.itemBillMoney.setText(""+mData.get(position).getMoney());
        // Keeps the first ten characters of the creation time, so the value must be at least ten
        // characters long or substring throws.
        holder.itemBillDate.setText(mData.get(position).getCreateTime().substring(0,10));
        holder.itemBillName.setText(mData.get(position).getDetails());
    }


    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemBillDate,itemBillMoney,itemBillName;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBillDate = itemView.findViewById(R.id.item_bill_date);
            itemBillMoney = itemView.findViewById(R.id.item_bill_money);
            itemBillName = itemView.findViewById(R.id.item_bill_name);

        }
    }
}
