/*
 * Searches points of interest as the user types and returns the one the user taps. Each text
 * change builds a fresh AMap PoiSearch.Query for the trimmed text in the city from the "city"
 * extra and runs it asynchronously, with this activity as the listener. onPoiSearched keeps only
 * replies that match the latest query and hands their first page of items to SearchAdapter.
 * Tapping a row hides the keyboard, returns the row's title, snippet and coordinates with result
 * code 22, and finishes.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.List;

public class PositionSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.dialog_search_et)
    EditText dialogSearchEt;
    @BindView(R.id.dialog_search_recycle)
    RecyclerView dialogSearchRecycle;
    private SearchAdapter searchAdapter;
    /**
     * Latest result list. After a reply it is the same list object the adapter holds.
     */
    private List<PoiItem> poiItems;
    /**
     * Search region taken from the "city" extra. It stays null when the extra is absent.
     */
    private String mCity;
    private PoiResult poiResult;
    private PoiSearch poiSearch;
    /**
     * Query from the most recent keystroke. Replies carrying any other query are dropped.
     */
    private PoiSearch.Query query;
    /**
     * Poi搜索类型
     */
    private String deepType = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_position_search;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent() != null) {

            mCity = getIntent().getStringExtra("city");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        dialogSearchRecycle.setLayoutManager(linearLayoutManager);
        searchAdapter = new SearchAdapter();
        dialogSearchRecycle.setAdapter(searchAdapter);
        poiItems = new ArrayList<>();

        dialogSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new search, including deletions down to empty text.
                textChangeSearch(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {

        // 1000 is the only code treated as success here. Any other code is just logged.
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                // Comparing against the latest query drops replies to earlier keystrokes that
                // arrive late, so the list follows the current text.
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    this.poiResult = poiResult;
                    poiItems = this.poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    Log.i("Items","" + poiItems.size() );
                    // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    this.poiResult.getSearchSuggestionCitys();
                    // An empty first page leaves the previous rows on screen and shows a
                    // no-results toast.
                    if (poiItems != null && poiItems.size() > 0) {
                        searchAdapter.setData(poiItems);
                    } else {
                        ToastUtil.showToast("没有查询到结果！");
                    }


                } else {
                    Log.i("TAG", "无结果");
                }
            }

        } else {
            Log.i("TAG", "无结果");
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int errorCode) {

    }

    @OnClick(R.id.dialog_search_back)
    public void onViewClicked() {
        finish();
    }

    private void textChangeSearch(CharSequence s) {
        String newText = s.toString().trim();
        // Always asks for page 0 with at most 20 items, so only the first page is ever shown.
        int currentPage = 0;
        query = new PoiSearch.Query(newText, deepType, mCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(20);// 设置每页最多返回多少条poiitem，设置查询页码
        query.setPageNum(currentPage);

        // A new PoiSearch is made per keystroke and earlier ones are not cancelled. That is why
        // onPoiSearched filters by query.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a title and a snippet for each item in the list given to setData. setData keeps the
     * caller's list as is and redraws every row.
     */
    private class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
        private List<PoiItem> mData;

        public void setData(List<PoiItem> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
            //屏幕适配
            ScreenAdapterTools.getInstance().loadView(inflate);
            return new SearchViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
            holder.tvCityName.setText(mData.get(position).getTitle());
            holder.tvCityContent.setText(mData.get(position).getSnippet());
            holder.llSearchMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideKeyboard();
                    Intent intent = new Intent();
                    // The address joins title and snippet with a line break. For example, title
                    // Pier 1 and snippet North Rd give those two on separate lines. lat and lon
                    // come from the item's point.
                    intent.putExtra("address", mData.get(position).getTitle() + "\n" + mData.get(position).getSnippet());
                    intent.putExtra("lat", mData.get(position).getLatLonPoint().getLatitude());
                    intent.putExtra("lon", mData.get(position).getLatLonPoint().getLongitude());
                    // Returns under result code 22 and clears ConstantInfo.judgeMoveOrClick before
                    // finishing.
                    setResult(22, intent);
                    ConstantInfo.judgeMoveOrClick = false;
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until the first successful search supplies data.
            return mData == null ? 0 : mData.size();
        }

        public class SearchViewHolder extends RecyclerView.ViewHolder {
            LinearLayout llSearchMain;
            TextView tvCityName;
            TextView tvCityContent;

            public SearchViewHolder(View itemView) {
                super(itemView);
                llSearchMain = itemView.findViewById(R.id.ll_search_main);
                tvCityName = itemView.findViewById(R.id.tv_city_name);
                tvCityContent = itemView.findViewById(R.id.tv_city_content);
            }
        }
    }
}
