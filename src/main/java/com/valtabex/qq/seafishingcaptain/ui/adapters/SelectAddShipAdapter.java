/*
 * Lists ships so the user can pick one: each row shows the ship's image, name, captain and intro,
 * and tapping a row hands that ship back to the hosting Activity and closes it. setData replaces
 * the list and redraws it, onCreateViewHolder inflates and scales each row, and onBindViewHolder
 * fills the row and wires the tap.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.ShipInfoListBean;
import com.valtabex.qq.seafishingcaptain.utils.GlideUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class SelectAddShipAdapter extends RecyclerView.Adapter<SelectAddShipAdapter.AddViewHolder> {

    /**
     * Held as an Activity, not a plain Context, because a row tap calls setResult and finish on
     * it; it is also passed to the image loader.
     */
    private Activity mContext;
    private List<ShipInfoListBean.ReDataBean> mData;
    private GlideUtil glideUtil;

    public SelectAddShipAdapter(Activity context) {
        this.mContext = context;
        glideUtil = new GlideUtil();
    }

    /**
     * Keeps the caller's list by reference and redraws every row; passing null empties the list
     * because getItemCount then reports 0.
     */
    public void setData(List<ShipInfoListBean.ReDataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_add_ship, parent, false);
        // Passes the freshly inflated row to the screen-adaptation library before it is wrapped in
        // a holder that caches its child views.
        ScreenAdapterTools.getInstance().loadView(view);
        return new AddViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddViewHolder holder, final int position) {
        glideUtil.attach(holder.shipImg).loadRectangleWithNull(mData.get(position).getImg(), mContext);
        holder.shipName.setText("船名："+mData.get(position).getName());
        holder.captainName.setText("船长名："+mData.get(position).getShipmasterName());
        holder.shipIntro.setText(mData.get(position).getIntro());
        holder.rlSearchShip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The position captured at bind time picks the ship; the name goes under
                // "shipName" and the id as a String under "ShipId", and result code 15 is set
                // before finish so the result is in place when this Activity closes.
                intent.putExtra("shipName", mData.get(position).getName());
                intent.putExtra("ShipId",String.valueOf(mData.get(position).getId()));
                mContext.setResult(15, intent);
                mContext.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        ImageView shipImg;
        TextView shipName;
        TextView captainName;
        TextView shipIntro;
        RelativeLayout rlSearchShip;

        public AddViewHolder(View itemView) {
            super(itemView);
            shipImg = itemView.findViewById(R.id.ship_img);
            shipName = itemView.findViewById(R.id.ship_name);
            captainName = itemView.findViewById(R.id.captain_name);
            shipIntro = itemView.findViewById(R.id.ship_intro);
            rlSearchShip = itemView.findViewById(R.id.rl_search_ship);
        }
    }
}
