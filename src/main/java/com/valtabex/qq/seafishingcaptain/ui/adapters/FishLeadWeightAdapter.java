/*
 * Presents lead-weight names as checkable rows and keeps SelectFishEquipActivity's static
 * leadWeightsList matching the rows the user has checked. setData supplies both the names and the
 * FishEquipPresenter; before that, getCount is zero. On each bind the check comes from
 * leadWeightsList, and checked rows reveal a delete button. Confirming the delete dialog removes
 * the name from leadWeightsList, then calls deleteFishEquipInfo with the code "3".
 */
package com.valtabex.qq.seafishingcaptain.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.service.presenter.FishEquipPresenter;
import com.valtabex.qq.seafishingcaptain.ui.activities.SelectFishEquipActivity;
import com.valtabex.qq.seafishingcaptain.ui.widget.CommonDialog;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.List;

public class FishLeadWeightAdapter extends BaseAdapter {
    private List<String> mData;
    private FishEquipPresenter presenter;
    private Context mContext;
    private Vibrator vib;
    /**
     * The context must be an Activity, since the delete dialog casts it.
     */
    public FishLeadWeightAdapter(Context mContext) {
        this.mContext = mContext;
        vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Swaps in new names and the presenter together, then redraws the list.
     */
    public void setData(List<String> data,FishEquipPresenter presenter) {
        this.mData = data;
        this.presenter = presenter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which shields getItem and getView until setData runs.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FishViewHolder holder;
        // Only new rows inflate, find their views and go through ScreenAdapterTools. Recycled rows
        // reuse the tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fish_method, null);
            ScreenAdapterTools.getInstance().loadView(convertView);
            holder = new FishViewHolder();
            holder.cbFishMethod = convertView.findViewById(R.id.cb_fish_method);
            holder.veClick = convertView.findViewById(R.id.ve_click);
            convertView.setTag(holder);
        } else {
            holder = (FishViewHolder) convertView.getTag();
        }
        holder.cbFishMethod.setText(mData.get(position));
        // A recycled row keeps the check of the name it showed before: show this name's own state
        holder.cbFishMethod.setOnCheckedChangeListener(null);
        // With the old listener removed, this setChecked cannot fire a listener still tied to the
        // recycled view's previous position. Example: names [P, Q, R] with leadWeightsList holding
        // R checks only row 2.
        holder.cbFishMethod.setChecked(SelectFishEquipActivity.leadWeightsList.contains(mData.get(position)));
        holder.veClick.setVisibility(holder.cbFishMethod.isChecked() ? View.VISIBLE : View.GONE);
        final FishViewHolder finalHolder = holder;
        holder.cbFishMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check appends the name to the shared list, and an uncheck removes the entries
                // that match it by equals, walking the list by index.
                if (isChecked) { //被选中显示删除视图，添加到选中的集合
                    SelectFishEquipActivity.leadWeightsList.add(mData.get(position));
                    finalHolder.veClick.setVisibility(View.VISIBLE);
                } else { //没有被选中隐藏删除视图，从选中的集合移除掉
                    finalHolder.veClick.setVisibility(View.GONE);
                    for (int i=0;i<SelectFishEquipActivity.leadWeightsList.size();i++){ //移除掉
                        if (mData.get(position).equals(SelectFishEquipActivity.leadWeightsList.get(i))){
                            SelectFishEquipActivity.leadWeightsList.remove(i);
                        }
                    }

                }
            }
        });
        holder.veClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open on outside touches, and cancel does nothing.
                new CommonDialog.Builder((Activity) mContext).setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示").setMessage("您确定要删除铅坠吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i=0;i<SelectFishEquipActivity.leadWeightsList.size();i++){ //移除掉
                                    if (mData.get(position).equals(SelectFishEquipActivity.leadWeightsList.get(i))){
                                        SelectFishEquipActivity.leadWeightsList.remove(i);
                                    }
                                }
                                // The selection is trimmed first, then the presenter receives the
                                // name with the code "3".
                                presenter.deleteFishEquipInfo(mData.get(position),"3");
                            }
                        }).setNegativeButton("取消",null).show();
            }
        });
        return convertView;
    }

    /**
     * Holds a row's check box and delete button. It is built once per inflation and stored as the
     * row's tag.
     */
    class FishViewHolder {

        public CheckBox cbFishMethod;
        public Button veClick;
    }
}
