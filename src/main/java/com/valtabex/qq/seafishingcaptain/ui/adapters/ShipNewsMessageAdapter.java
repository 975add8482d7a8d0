/*
 * Shows a list of message rows, each with a title, body, time and read marker. When an unread row
 * is tapped, it asks SingleMessageListPresenter to mark that message read. setData replaces the
 * whole list and redraws every row. The adapter never changes a message's status itself, so a row
 * keeps its unread look until the caller sets new data.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.MessageBean;
import com.valtabex.qq.seafishingcaptain.service.presenter.SingleMessageListPresenter;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

/**
 * 船讯消息列表：点击未读的消息即标记为已读
 */
public class ShipNewsMessageAdapter extends RecyclerView.Adapter<ShipNewsMessageAdapter.MessageViewHolder> {

    private List<MessageBean.ReDataBean> mData;
    private SingleMessageListPresenter singleMessageListPresenter;

    public ShipNewsMessageAdapter(Context context, SingleMessageListPresenter presenter) {
        this.singleMessageListPresenter = presenter;
    }

    /**
     * Stores the caller's list by reference. Null is allowed and shows no rows.
     */
    public void setData(List<MessageBean.ReDataBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ship_news_message, parent, false);
        // Runs each new row through ScreenAdapterTools before the holder looks up its views.
        ScreenAdapterTools.getInstance().loadView(view);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, final int position) {
        holder.messageType.setText(mData.get(position).getTitle());
        holder.messageContent.setText(mData.get(position).getMessage());
        holder.messageTime.setText(mData.get(position).getCreateTime());
        //状态0为未读
        if (mData.get(position).getStatus() == 0) {
            // Any status other than 0 counts as read. INVISIBLE keeps the dot's space, so the row
            // layout does not shift.
            holder.viewDotMessage.setVisibility(View.VISIBLE);
            holder.messageReadStatus.setText("未读");
        } else {
            holder.viewDotMessage.setVisibility(View.INVISIBLE);
            holder.messageReadStatus.setText("已读");
        }
        // The listener is set again on every bind, so a recycled row acts on its current position.
        // The status is checked again at tap time, so a row that is already read sends nothing.
        holder.llClickMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData.get(position).getStatus() == 0) {
                    // The numeric id is sent as a string. The result goes to the presenter's view,
                    // not to this adapter.
                    singleMessageListPresenter.readMessageCallback(String.valueOf(mData.get(position).getId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llClickMessage;
        View viewDotMessage;
        TextView messageType;
        TextView messageTime;
        TextView messageContent;
        TextView messageReadStatus;

        public MessageViewHolder(View itemView) {
            super(itemView);
            llClickMessage = itemView.findViewById(R.id.ll_click_message);
            viewDotMessage = itemView.findViewById(R.id.view_dot_message);
            messageType = itemView.findViewById(R.id.message_type);
            messageTime = itemView.findViewById(R.id.message_time);
            messageContent = itemView.findViewById(R.id.message_content);
            messageReadStatus = itemView.findViewById(R.id.message_read_status);
        }
    }
}
