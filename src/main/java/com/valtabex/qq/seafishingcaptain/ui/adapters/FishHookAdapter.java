/*
 * Lists fish-hook names from a plain string list as checkable rows, and mirrors the checks into
 * SelectFishEquipActivity's static fishHookList. Until setData supplies the list and the
 * FishEquipPresenter, getCount reports zero. Each row's check is rebuilt from fishHookList on
 * every bind, and checked rows show a delete button. Confirming that button removes the name from
 * fishHookList and then calls deleteFishEquipInfo with the code "5". A long press on a row gives a
 * short vibration.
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

public class FishHookAdapter extends BaseAdapter {
    private List<String> mData;
    private FishEquipPresenter presenter;
    private Context mContext;
    private Vibrator vib;
    /**
     * The context must be an Activity for the delete dialog's cast, and it also supplies the
     * vibrator service that long presses use.
     */
    public FishHookAdapter(Context mContext) {
        this.mContext = mContext;
        vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Replaces the names and the presenter together and redraws. The presenter is needed only when
     * a delete is confirmed.
     */
    public void setData(List<String> data,FishEquipPresenter presenter) {
        this.mData = data;
        this.presenter =presenter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not reached before setData.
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
        // Views are looked up and screen-adapted only for a newly inflated row; recycled rows take
        // the holder from their tag.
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
        // Clearing the listener first matters because setChecked fires onCheckedChanged, and the
        // old listener is still bound to the position this view showed before. Example: names [X,
        // Y] with fishHookList holding X leaves only row 0 checked.
        holder.cbFishMethod.setChecked(SelectFishEquipActivity.fishHookList.contains(mData.get(position)));
        holder.veClick.setVisibility(holder.cbFishMethod.isChecked() ? View.VISIBLE : View.GONE);
        // A long press vibrates for 100 ms. Returning false reports the long click as not
        // consumed.
        holder.cbFishMethod.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                vib.vibrate(100);
                return false;
            }
        });
        final FishViewHolder finalHolder = holder;
        holder.cbFishMethod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The name is read from mData when the check changes, not when the row was bound.
                if (isChecked) { //被选中显示删除视图，添加到选中的集合
                    finalHolder.veClick.setVisibility(View.VISIBLE);
                    SelectFishEquipActivity.fishHookList.add(mData.get(position));
                } else { //没有被选中隐藏删除视图，从选中的集合移除掉
                    finalHolder.veClick.setVisibility(View.GONE);
                    for (int i=0;i<SelectFishEquipActivity.fishHookList.size();i++){ //移除掉
                        if (mData.get(position).equals(SelectFishEquipActivity.fishHookList.get(i))){
                            SelectFishEquipActivity.fishHookList.remove(i);
                        }
                    }
                }
            }
        });
        holder.veClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog ignores touches outside it, and cancelling leaves both
                // the selection and the data unchanged.
                new CommonDialog.Builder((Activity) mContext).setCanceledOnTouchOutside(false)
                        .setTitle("温馨提示").setMessage("您确定要删除鱼钩吗？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (int i=0;i<SelectFishEquipActivity.fishHookList.size();i++){ //移除掉
                                    if (mData.get(position).equals(SelectFishEquipActivity.fishHookList.get(i))){
                                        SelectFishEquipActivity.fishHookList.remove(i);
                                    }
                                }
                                // The name leaves fishHookList before the presenter is asked to
                                // delete it with the code "5".
                                presenter.deleteFishEquipInfo(mData.get(position),"5");
                            }
                        }).setNegativeButton("取消",null).show();
            }
        });
        return convertView;
    }
    /**
     * Caches one row's check box and delete button, created once per inflation.
     */
    class FishViewHolder {
        public CheckBox cbFishMethod;
        public Button veClick;
    }
}
