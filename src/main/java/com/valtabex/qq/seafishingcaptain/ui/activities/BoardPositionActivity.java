/*
 * Lets the user pick a boarding place by searching, add a free-text detail, and returns the place,
 * its coordinates and the combined address with result code 21. The search screen is opened with
 * request code 10 and an empty city. Its answer with result code 22 is accepted only while the
 * shared ConstantInfo.judgeMoveOrClick flag is false.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;
import com.valtabex.qq.seafishingcaptain.constants.ConstantInfo;
import com.valtabex.qq.seafishingcaptain.utils.ToastUtil;

/**
 * 选择乘船地点：搜索地点（PositionSearchActivity回传22），填写详细地址，确定后回传21。
 * 地图本身不重建；点选的地点由搜索页回传，ConstantInfo.judgeMoveOrClick为false表示地点来自点选而非移动地图
 */
public class BoardPositionActivity extends BaseActivity {

    @BindView(R.id.tv_board_address)
    TextView tvBoardAddress;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    /**
     * Null until a search result is accepted, which is what the confirm button checks. The
     * coordinates fall back to 0 when the result lacks them.
     */
    private String mAddress;
    private double mLat;
    private double mLon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_board_position;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @OnClick({R.id.back, R.id.tv_board_address, R.id.btn_confirm_position})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_board_address://搜索地点，不限城市
                Intent intent = new Intent(this, PositionSearchActivity.class);
                intent.putExtra("city", "");
                startActivityForResult(intent, 10);
                break;
            case R.id.btn_confirm_position:
                if (mAddress == null) {
                    ToastUtil.showToast("请选择乘船地点");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("locationAddress", mAddress);
                data.putExtra("lat", mLat);
                data.putExtra("lon", mLon);
                //详细地址 = 搜索到的地点 + 用户填写的补充（如码头、泊位）
                data.putExtra("detailAddress", (mAddress + " " + etDetailAddress.getText().toString().trim()).trim());
                setResult(21, data);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives while the flag is true is ignored, and the earlier choice stays in
        // place.
        if (requestCode == 10 && resultCode == 22 && !ConstantInfo.judgeMoveOrClick) {
            //地点来自搜索页的点选，用过后恢复为移动地图定位
            ConstantInfo.judgeMoveOrClick = true;
            mAddress = data.getStringExtra("address");
            mLat = data.getDoubleExtra("lat", 0);
            mLon = data.getDoubleExtra("lon", 0);
            tvBoardAddress.setText(mAddress);
            tvBoardAddress.setTextColor(getResources().getColor(R.color.textColor));
        }
    }
}
