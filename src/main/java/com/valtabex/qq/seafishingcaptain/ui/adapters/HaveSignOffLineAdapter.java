/*
 * Lists sign-ups recorded offline in a RecyclerView, one row per entry from setData, showing name,
 * head count, phone, prepaid amount and a date cut to ten characters. Each row offers two actions:
 * delete, which after a confirmation dialog passes the entry's id as a string to the presenter,
 * and edit, which opens AddOffLineUserActivity for a result with the row's fields copied into the
 * intent. The Activity, presenter and remaining seat count are fixed at construction; the list
 * arrives later, and while it is null there are no rows.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.OffLineUserBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.HaveSignPresenter;
import com.valtabex.qq.seafishingcaptain.ui.activities.AddOffLineUserActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class HaveSignOffLineAdapter extends RecyclerView.Adapter<HaveSignOffLineAdapter.ViewHolder> {
    /**
     * Kept as an Activity because edit uses startActivityForResult and the delete dialog is built
     * on it.
     */
    private Activity mContext;
    private List<OffLineUserBean.ReDataBean> mData;
    private HaveSignPresenter haveSignPresenter;
    /**
     * Taken once at construction and forwarded unchanged to every edit screen; a later change in
     * seats is not seen by this adapter.
     */
    private int remainingNum;

    public HaveSignOffLineAdapter(Activity mContext, HaveSignPresenter haveSignPresenter, int remainingNum) {
        this.mContext = mContext;
        this.haveSignPresenter = haveSignPresenter;
        this.remainingNum = remainingNum;
    }

    /**
     * Stores the given list itself and redraws all rows; a null list yields zero rows.
     */
    public void setData(List<OffLineUserBean.ReDataBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_have_off_sign, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvOffName.setText("姓名：" + mData.get(position).getName());
        holder.tvOffNum.setText("人数：" + mData.get(position).getNum() + "人");
        holder.tvOffPhone.setText("手机号：" + mData.get(position).getMobile());
        holder.tvOffMoney.setText("预收：" + mData.get(position).getPrice() + "元");
        // getDate must not be null. Dates longer than 10 characters are cut to the first 10, e.g.
        // "yyyy-MM-dd HH:mm" shows as "yyyy-MM-dd"; shorter ones are shown whole.
        if (mData.get(position).getDate().length() > 10) {
            holder.tvOffDate.setText("报名日期：" + mData.get(position).getDate().substring(0, 10));
        } else {
            holder.tvOffDate.setText("报名日期：" + mData.get(position).getDate());
        }
        //删除
        holder.ivDeleteOffSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted unless the positive button is pressed, and touching outside
                // the dialog does not dismiss it.
                new CommonDialog.Builder(mContext).setCanceledOnTouchOutside(false).
                        setTitle("温馨提示").setMessage("删除后将无法恢复，请谨慎选择！").
                        setPositiveButton("确定", new View.OnClickListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onClick(View v) {
                                // The numeric id is turned into a String by concatenation, so 42
                                // becomes "42".
                                haveSignPresenter.deleteOffSignUser(mData.get(position).getId() + "");
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        //编辑
        holder.ivEditOffSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "type" = "edit" tells the opened screen it works on an existing entry. id, num
                // and price travel as strings, remainingNum as an int, and the date is sent
                // untrimmed.
                Intent intent = new Intent(mContext, AddOffLineUserActivity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("id", mData.get(position).getId() + "");
                intent.putExtra("num", mData.get(position).getNum() + "");
                intent.putExtra("name", mData.get(position).getName());
                intent.putExtra("phone", mData.get(position).getMobile());
                intent.putExtra("price", mData.get(position).getPrice() + "");
                intent.putExtra("date", mData.get(position).getDate());
                intent.putExtra("remainingNum", remainingNum);
                // Request code 131 identifies this result when it comes back to the Activity's
                // onActivityResult.
                mContext.startActivityForResult(intent, 131);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the row's views, found once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOffName;
        TextView tvOffNum;
        TextView tvOffPhone;
        TextView tvOffMoney;
        TextView tvOffDate;
        ImageView ivEditOffSign;
        ImageView ivDeleteOffSign;

        public ViewHolder(View itemView) {
            super(itemView);
            tvOffName = itemView.findViewById(R.id.tv_off_name);
            tvOffNum = itemView.findViewById(R.id.tv_off_num);
            tvOffPhone = itemView.findViewById(R.id.tv_off_phone);
            tvOffMoney = itemView.findViewById(R.id.tv_off_money);
            tvOffDate = itemView.findViewById(R.id.tv_off_date);
            ivEditOffSign = itemView.findViewById(R.id.iv_edit_off_sign);
            ivDeleteOffSign = itemView.findViewById(R.id.iv_delete_off_sign);
        }
    }
}
