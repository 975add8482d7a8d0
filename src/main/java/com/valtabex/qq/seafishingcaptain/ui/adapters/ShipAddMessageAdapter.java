/*
 * Lists messages in which an organizer asks to add the user's ship, marking unhandled ones with a
 * dot and a status label. Tapping a row opens a confirmation dialog whose two buttons route to the
 * presenter passed in. Agreeing parses the message's JSON payload and calls agreeAddMyShip, while
 * refusing calls readMessageCallback with the message id. The adapter only renders and forwards;
 * it does not change mData after a choice.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SingleMessageListPresenter;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class ShipAddMessageAdapter extends RecyclerView.Adapter<ShipAddMessageAdapter.AddViewHolder> {

    /**
     * Must be an Activity in practice, because the row click casts it to Activity to build the
     * dialog; any other Context throws ClassCastException there.
     */
    private Context mContext;
    private List<MessageBean.ReDataBean> mData;
    private SingleMessageListPresenter singleMessageListPresenter;

    public ShipAddMessageAdapter(Context context, SingleMessageListPresenter presenter) {
        this.mContext = context;
        this.singleMessageListPresenter = presenter;
    }

    /**
     * Stores the list by reference and redraws all rows; null yields an empty list through
     * getItemCount.
     */
    public void setData(List<MessageBean.ReDataBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_ship_message, parent, false);
        ScreenAdapterTools.getInstance().loadView(view);
        return new AddViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddViewHolder holder, final int position) {
        holder.messageType.setText(mData.get(position).getTitle());
        holder.messageContent.setText(mData.get(position).getMessage());
        holder.messageTime.setText(mData.get(position).getCreateTime());

        // Status 0 means unhandled: the dot shows and the label reads "未处理". Every other value
        // hides the dot with INVISIBLE, which keeps its space, and shows "已处理".
        if (mData.get(position).getStatus() == 0) {
            holder.viewDotShip.setVisibility(View.VISIBLE);
            holder.messageReadStatus.setText("未处理");
        } else {
            holder.viewDotShip.setVisibility(View.INVISIBLE);
            holder.messageReadStatus.setText("已处理");
        }

        holder.llClickMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.Builder builder = new CommonDialog.Builder((Activity) mContext);
                builder.setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示")
                        .setMessage("同意组织者添加您的船只吗？")
                        .setPositiveButton("同意", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The message's data string is JSON carrying the ship id under
                                // "sId" and a user id under "suId"; both are forwarded as Strings
                                // along with the message id, e.g. {"sId":"8","suId":21} on message
                                // 5 calls agreeAddMyShip("5", "8", "21").
                                JSONObject jsonObject = JSONObject.parseObject(mData.get(position).getData());
                                String sId = jsonObject.getString("sId");
                                int sUId = jsonObject.getIntValue("suId");
                                singleMessageListPresenter.agreeAddMyShip(String.valueOf(mData.get(position).getId()), sId, String.valueOf(sUId));
                            }
                        })
                        .setNegativeButton("不同意", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Refusing sends only the message id, so the request is answered
                                // without reading the JSON payload.
                                singleMessageListPresenter.readMessageCallback(String.valueOf(mData.get(position).getId()));
                            }
                        })
                        .show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llClickMessage;
        View viewDotShip;
        TextView messageType;
        TextView messageTime;
        TextView messageContent;
        TextView messageReadStatus;

        public AddViewHolder(View itemView) {
            super(itemView);
            llClickMessage = itemView.findViewById(R.id.ll_click_message);
            viewDotShip = itemView.findViewById(R.id.view_dot_ship);
            messageType = itemView.findViewById(R.id.message_type);
            messageTime = itemView.findViewById(R.id.message_time);
            messageContent = itemView.findViewById(R.id.message_content);
            messageReadStatus = itemView.findViewById(R.id.message_read_status);
        }
    }
}
