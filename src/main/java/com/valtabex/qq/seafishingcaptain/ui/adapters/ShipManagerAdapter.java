/*
 * Renders the user's ships as cards with name, captain, intro and picture, and offers delete or
 * edit actions depending on the page and the global user type. Which buttons show is decided from
 * mWhichPage and ConstantInfo.userType, and the audit badge from ConstantInfo.auditStatus, so
 * every row carries the same badge and buttons. Delete asks for confirmation and then calls the
 * presenter. Edit opens PerfectShipInfoActivity for a result, and a tap on the card goes to the
 * listener set through setOnItemClickListener.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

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
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.ShipManagerPresenter;
import com.valtabex.qq.seafishingcaptain.ui.activities.PerfectShipInfoActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class ShipManagerAdapter extends RecyclerView.Adapter<ShipManagerAdapter.SMViewHolder> {

    private Activity mContext;
    /**
     * Holds the whole response object; rows come from its getReData list, which must be non-null
     * whenever mData is set because getItemCount reads its size.
     */
    private ShipInfoListBean mData;
    private GlideUtil glideUtil;
    /**
     * Page tag compared with "my" in bind; it must not be null, since equals is called on it.
     */
    private String mWhichPage;
    private ShipManagerPresenter shipManagerPresenter;

    public ShipManagerAdapter(Activity context, ShipManagerPresenter presenter, String whichPage) {
        this.mContext = context;
        this.shipManagerPresenter = presenter;
        this.mWhichPage = whichPage;
        glideUtil = new GlideUtil();
    }

    public void setData(ShipInfoListBean data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SMViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_list_manager, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new SMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SMViewHolder holder, final int position) {
        // On the "my" page, a userType of 0 gets the edit button and any other userType gets the
        // delete button; on any other page both stay hidden.
        if (mWhichPage.equals("my")) {
            if (ConstantInfo.userType == 0) {
                holder.deleteShip.setVisibility(View.GONE);
                holder.modifyShipInfo.setVisibility(View.VISIBLE);
            } else {
                holder.deleteShip.setVisibility(View.VISIBLE);
                holder.modifyShipInfo.setVisibility(View.GONE);
            }
        } else {
            holder.deleteShip.setVisibility(View.GONE);
            holder.modifyShipInfo.setVisibility(View.GONE);
        }

        // The badge reads global audit state, not the row's ship. For userType 0, auditStatus 1
        // hides it, 2 shows "未通过", 3 shows "审核中", and any other value, such as 0, shows "未完善";
        // other user types never see it.
        if (ConstantInfo.userType == 0) {
            if (ConstantInfo.auditStatus == 1) {
                holder.shipCurrentStatus.setVisibility(View.GONE);
            } else {
                holder.shipCurrentStatus.setVisibility(View.VISIBLE);
                if (ConstantInfo.auditStatus == 2) {
                    holder.shipCurrentStatus.setText("未通过");
                } else if (ConstantInfo.auditStatus == 3) {
                    holder.shipCurrentStatus.setText("审核中");
                } else {
                    holder.shipCurrentStatus.setText("未完善");
                }
            }
        } else {
            holder.shipCurrentStatus.setVisibility(View.GONE);
        }
        holder.itemShipName.setText("船名:" + mData.getReData().get(position).getName());
        // Only an exact empty string gets the placeholder text; any other value is shown as
        // returned.
        if ("".equals(mData.getReData().get(position).getShipmasterName())) {
            holder.itemCaptainName.setText("暂无船长名称");
        } else {
            holder.itemCaptainName.setText(mData.getReData().get(position).getShipmasterName());
        }
        if ("".equals(mData.getReData().get(position).getIntro())) {
            holder.itemShipDesc.setText("暂无船只介绍");
        } else {
            holder.itemShipDesc.setText(mData.getReData().get(position).getIntro());
        }

        glideUtil.attach(holder.shipManagerPicture).injectImageWithNull(mData.getReData().get(position).getImg());
        holder.deleteShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
                builder.setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("确定要删除您管理的船只吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs only from the dialog's confirm button and passes
                                // the ship id captured at bind time; the adapter does not remove
                                // the row itself.
                                shipManagerPresenter.deleteShipInfo(mData.getReData().get(position).getId());
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

        holder.modifyShipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PerfectShipInfoActivity.class);
                intent.putExtra("WhichPage", "ShipManagerPage");
                // The ship id is sent as a String under "sId" with WhichPage "ShipManagerPage",
                // and request code 102 lets the starting Activity recognise the result in
                // onActivityResult.
                intent.putExtra("sId", String.valueOf(mData.getReData().get(position).getId()));
                mContext.startActivityForResult(intent, 102);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.getReData().size();
    }

    public class SMViewHolder extends RecyclerView.ViewHolder {

        private TextView itemShipName;
        private TextView deleteShip;
        private TextView modifyShipInfo;
        private ImageView shipManagerPicture;
        private TextView itemCaptainName;
        private TextView itemShipDesc;
        private TextView shipCurrentStatus;

        public SMViewHolder(View itemView) {
            super(itemView);
            itemShipName = itemView.findViewById(R.id.item_ship_name);
            deleteShip = itemView.findViewById(R.id.delete_ship);
            modifyShipInfo = itemView.findViewById(R.id.modify_ship_info);
            shipManagerPicture = itemView.findViewById(R.id.ship_manager_picture);
            itemCaptainName = itemView.findViewById(R.id.item_captain_name);
            itemShipDesc = itemView.findViewById(R.id.item_ship_desc);
            shipCurrentStatus = itemView.findViewById(R.id.ship_current_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than captured at bind, so
                    // the index follows the row's current place in the adapter; the listener must
                    // be set before the first tap.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
