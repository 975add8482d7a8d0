/*
 * Shows trips as selectable rows, each with a title, picture, departure place, start and end
 * times, total head count, remaining places and a checkbox. Checked positions live in
 * mCheckStates, which the checkbox listener updates and onBindViewHolder reads back so recycled
 * rows show the right state. setShowCheckBox pushes a one-shot flag that bind uses to tick every
 * row or to clear all selections. A row tap toggles its checkbox and then notifies the listener
 * set through setOnItemClickListener.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.MyShipNewsBean;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class ShareShipInfoAdapter extends RecyclerView.Adapter<ShareShipInfoAdapter.ShareViewHolder> {

    private Context context;
    private List<MyShipNewsBean.ReDataBean.DataBean> mData;
    private GlideUtil glideUtil;
    /**
     * Bulk-selection mode: "1" ticks every bound row, "2" unticks and clears all saved selections
     * once, and anything else leaves rows to mCheckStates.
     */
    private String showAllFlag = "";

    /**
     * Maps adapter position to checked; only checked positions are stored, since unchecking
     * deletes the key and a missing key reads as false.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public ShareShipInfoAdapter(Context context) {
        this.context = context;
        glideUtil = new GlideUtil();
    }

    public void setData(List<MyShipNewsBean.ReDataBean.DataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setShowCheckBox(String selectFlag) {
        showAllFlag = selectFlag;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_ship_info, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ShareViewHolder holder, final int position) {
        // The tag is set before setChecked so that, on a recycled holder, the listener still
        // attached from its earlier bind records the change under this position rather than the
        // old one.
        holder.shareCheckSelect.setTag(position);
        holder.shareCheckSelect.setChecked(mCheckStates.get(position, false));
        if (showAllFlag.equals("1")) {
            holder.shareCheckSelect.setChecked(true);
        } else if (showAllFlag.equals("2")) {
            holder.shareCheckSelect.setChecked(false);
            // Clearing here and resetting the flag makes "2" act only on the first row bound after
            // it; rows bound later read the now empty mCheckStates and so also show unchecked.
            mCheckStates.clear();
            showAllFlag = "";
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checkbox fires its change listener synchronously, so mCheckStates
                // is already updated when onItemClick runs.
                holder.shareCheckSelect.setChecked(!holder.shareCheckSelect.isChecked());
                onItemClickListener.onItemClick(v,position);
            }
        });
        holder.shareCheckSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int pos = (int) buttonView.getTag();
                if (isChecked) {
                    mCheckStates.put(pos, true);
                } else {
                    mCheckStates.delete(pos);
                }
            }
        });

        holder.itemShipInfoTitle.setText(mData.get(position).getSite() + "海钓");
        glideUtil.attach(holder.itemShipPicture).loadRectangleWithNull(mData.get(position).getImg(), context);
        holder.itemShipInfoPlace.setText("出发地：" + mData.get(position).getAddr());
        holder.itemShipInfoTime.setText("开始时间：" + mData.get(position).getStartDate());
        holder.itemShipEndTime.setText("结束时间：" + mData.get(position).getEndDate());
        // The total is booked places plus the getUNum count plus remaining places, e.g. 3 + 2 + 5
        // gives "总人数：10人", while the next line shows "剩余：5人".
        int currentPeopleNum = mData.get(position).getReservationNum() + mData.get(position).getUNum() + mData.get(position).getSurplusNum();
        holder.itemShipInfoTotalPeople.setText("总人数：" + currentPeopleNum + "人");
        holder.itemShipInfoRemainPeople.setText("剩余：" + mData.get(position).getSurplusNum() + "人");
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemShipPicture;
        private CheckBox shareCheckSelect;
        private LinearLayout llItem;
        private TextView itemShipInfoTitle;
        private TextView itemShipInfoPlace;
        private TextView itemShipInfoTime;
        private TextView itemShipEndTime;
        private TextView itemShipInfoTotalPeople;
        private TextView itemShipInfoRemainPeople;

        public ShareViewHolder(View itemView) {
            super(itemView);
            shareCheckSelect = itemView.findViewById(R.id.share_check_select);
            llItem = itemView.findViewById(R.id.ll_item);
            itemShipPicture = itemView.findViewById(R.id.item_ship_picture);
            itemShipInfoTitle = itemView.findViewById(R.id.item_ship_info_title);
            itemShipInfoPlace = itemView.findViewById(R.id.item_ship_info_place);
            itemShipInfoTime = itemView.findViewById(R.id.item_ship_info_time);
            itemShipEndTime = itemView.findViewById(R.id.item_ship_end_time);
            itemShipInfoTotalPeople = itemView.findViewById(R.id.item_ship_info_total_people);
            itemShipInfoRemainPeople = itemView.findViewById(R.id.item_ship_info_remain_people);
        }
    }
    /**
     * Must be set before any row is tapped, since the row click calls it without checking for
     * null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

}
