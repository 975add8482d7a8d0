/*
 * Shows balance records in a list: each row gets its time, a signed and colored amount, a label
 * and icon picked by record type, and the record's name as its description. setData swaps in a new
 * list and redraws, and until it is called the list has no rows. Type 0 rows load their image from
 * the record through GlideUtil, while types 1 to 4 use bundled icons.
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
import com.valtabex.qq.seafishingcaptain.service.model.EarnDetailBean;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 收益适配器
 */
public class EarnAdapter extends RecyclerView.Adapter<EarnAdapter.ViewHolder>{

    private Context mContext;
    /**
     * Made once in the constructor and reused for every row that loads a record image.
     */
    private GlideUtil glideUtil;
    private List<EarnDetailBean.ReDataBean.ListBean.DataBean> mData;

    public EarnAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        glideUtil = new GlideUtil();
    }

    /**
     * Stores the caller's list itself rather than a copy and redraws all rows.
     */
    public void setData(List<EarnDetailBean.ReDataBean.ListBean.DataBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_earn_detail, parent, false);
        ScreenAdapterTools.getInstance().loadView(itemView);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        /**
         * 类型
         * 0->完成船讯     （头像）条目图片
         * 1->余额提现
         * 2->报名取消(用户)
         * 3->预约取消(用户)
         * 4->预约取消(船长)
         */
        //创建时间
        holder.itemEarnDate.setText("时间："+mData.get(position).getCreateTime());
        // The sign is decided on the amount itself, so -0.4 is negative. The text shows the
        // unrounded amount.
        if (mData.get(position).getMoney() >= 0) {
            // Non-negative amounts get an explicit plus and yellow text, so an amount of 25.5
            // shows as "+25.5".
            holder.itemEarnMoney.setText("+"+mData.get(position).getMoney());
            holder.itemEarnMoney.setTextColor(mContext.getResources().getColor(R.color.yellow));
        } else {
            // 金额本身已带负号，去掉后再加前缀
            holder.itemEarnMoney.setText("-"+String.valueOf(mData.get(position).getMoney()).replaceFirst("-", ""));
            // Negative amounts show in black; -12.5 becomes "12.5" once its first minus is
            // removed, then "-12.5" with the prefix.
            holder.itemEarnMoney.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // Types 0 to 4 each set both label and icon; a type outside that range sets neither, so
        // the row keeps whatever the reused holder showed before.
        if (mData.get(position).getType() == 0) {
            holder.itemEarnType.setText("完成船讯");
            // Only type 0 shows an image loaded from the record's img value; the other types use
            // fixed icons.
            glideUtil.attach(holder.itemTypeImg).injectImageWithNull(mData.get(position).getImg());
        } else if (mData.get(position).getType() == 1) {
            holder.itemEarnType.setText("余额提现");
            holder.itemTypeImg.setImageResource(R.mipmap.balance_withdraw_icon);
        } else if (mData.get(position).getType() == 2) {
            holder.itemEarnType.setText("报名取消(用户)");
            // Cancellations by users (types 2 and 3) and by the captain (type 4) share the same
            // return icon and differ only in their label.
            holder.itemTypeImg.setImageResource(R.mipmap.earn_detail_return_icon);
        } else if (mData.get(position).getType() == 3) {
            holder.itemEarnType.setText("预约取消(用户)");
            holder.itemTypeImg.setImageResource(R.mipmap.earn_detail_return_icon);
        } else if (mData.get(position).getType() == 4) {
            holder.itemEarnType.setText("预约取消(船长)");
            holder.itemTypeImg.setImageResource(R.mipmap.earn_detail_return_icon);
        }

        // The description is the record's name for every type.
        holder.itemTypeDesc.setText(mData.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // Zero while no list is set.
        return mData == null ? 0 : mData.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView itemEarnDate;
        TextView itemEarnType;
        TextView itemEarnMoney;
        TextView itemTypeDesc;
        /**
         * Circular view holding either the loaded record image or a bundled type icon.
         */
        CircleImageView itemTypeImg;

        public ViewHolder(View itemView) {
            super(itemView);

            itemEarnDate = itemView.findViewById(R.id.item_earn_date);
            itemEarnType = itemView.findViewById(R.id.item_earn_type);
            itemEarnMoney = itemView.findViewById(R.id.item_earn_money);
            itemTypeDesc = itemView.findViewById(R.id.item_type_desc);
            itemTypeImg = itemView.findViewById(R.id.item_type_img);

        }
    }

}
