/*
 * Supplies area names to an AdapterView from the reData list of an AreaBean, one name per row.
 * setData replaces the bean and notifies observers. getView reuses recycled row views by storing
 * an AreaViewHolder in each view's tag, so findViewById runs once per inflated row.
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.model.AreaBean;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class AreaSelectAdapter extends BaseAdapter {

    private AreaBean mData;
    private Context mContext;

    public AreaSelectAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(AreaBean areaBean) {
        mData = areaBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null bean reports zero items, so getItem and getView are not asked for rows before
        // setData.
        return mData == null ? 0 : mData.getReData().size();
    }

    @Override
    public Object getItem(int position) {
        return mData.getReData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position doubles as the row id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_select, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            holder = new AreaViewHolder();
            holder.itemAreaSelect = convertView.findViewById(R.id.tv_area_select);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        holder.itemAreaSelect.setText(mData.getReData().get(position).getName());
        return convertView;
    }

    class AreaViewHolder {
        TextView itemAreaSelect;
    }
}
