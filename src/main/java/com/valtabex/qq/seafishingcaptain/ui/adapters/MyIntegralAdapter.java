/*
 * Shows a list of records in a RecyclerView; each row from setData gets its time, its type name
 * and a signed amount. Zero and positive amounts get a "+" prefix, and negative ones keep a single
 * "-". With no data set, the list shows no rows.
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
import com.valtabex.qq.seafishingcaptain.service.model.IntegralBean;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class MyIntegralAdapter extends RecyclerView.Adapter<MyIntegralAdapter.ViewHolder> {
    /**
     * Stored at construction but not read by the binding code.
     */
    private Context mContext;
    private List<IntegralBean.ReDataBean.DataBean> mData;

    public MyIntegralAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the given list and redraws every row.
     */
    public void setData(List<IntegralBean.ReDataBean.DataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        // Each row is inflated into the parent without attaching it; RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_earn_detail, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemEarnDate.setText("时间：" + mData.get(position).getCreateTime());
        holder.itemEarnType.setText("类型：" + mData.get(position).getName());
        // Zero takes this branch too and shows with "+".
        if (mData.get(position).getMoney() >= 0) {
            holder.itemEarnMoney.setText("+" + mData.get(position).getMoney());
        } else {
            // 金额本身已带负号，去掉后再加前缀
            holder.itemEarnMoney.setText("-" + String.valueOf(mData.get(position).getMoney()).replaceFirst("-", ""));
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData runs, gives zero rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemEarnDate;
        TextView itemEarnType;
        TextView itemEarnMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            itemEarnDate = itemView.findViewById(R.id.item_earn_date);
            itemEarnType = itemView.findViewById(R.id.item_earn_type);
            itemEarnMoney = itemView.findViewById(R.id.item_earn_money);
        }
    }
}
