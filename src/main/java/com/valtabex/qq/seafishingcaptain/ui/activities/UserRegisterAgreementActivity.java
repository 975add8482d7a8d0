/*
 * Shows the user agreement web page in a WebView, with a progress bar that appears while a page
 * loads and tracks its progress. JavaScript is turned on, and page alerts appear as native
 * dialogs. The activity itself is exposed to page script under the name "android", where getClient
 * only logs what the page sends. The hardware back key steps back through the page history before
 * it leaves the activity, while the title-bar back button always finishes.
 */
package com.valtabex.qq.seafishingcaptain.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.base.BaseActivity;

public class UserRegisterAgreementActivity extends BaseActivity {


    @BindView(R.id.general_title)
    TextView generalTitle;
    @BindView(R.id.agreement_web)
    WebView agreementWeb;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_agreement;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void init(Bundle savedInstanceState) {
        generalTitle.setText("用户协议");

        agreementWeb.loadUrl("http://www.seafishing.example/index/index/disclaimer_ship");
        // On API 17 and above only methods annotated with @JavascriptInterface, here getClient,
        // are callable from page script, and on older versions the object is not added at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            agreementWeb.addJavascriptInterface(this, "android");
        }
        agreementWeb.setWebChromeClient(webChromeClient);
        agreementWeb.setWebViewClient(webViewClient);
        //进行设置
        WebSettings webSettings = agreementWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        // LOAD_NO_CACHE makes each load fetch from the network instead of reusing cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
    }


    /**
     * Assigned when the activity object is built, so it already exists when init passes it to the
     * WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressbar.setVisibility(View.VISIBLE);

        }

        // Returning the default result lets the WebView load every link itself instead of handing
        // it to another app.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    };


    private WebChromeClient webChromeClient = new WebChromeClient() {

        // The alert is confirmed right away, so page script continues without waiting for the
        // dialog button, and returning true stops the WebView from showing its own dialog.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            localBuilder.create().show();
            result.confirm();
            return true;
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i("agreement", "网页标题:" + title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100, and onPageFinished hides the bar once loading ends.
            progressbar.setProgress(newProgress);
        }

    };

    /**
     * Unlike the hardware back key, this button ignores the page history and leaves the activity
     * at once.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }


    //改写物理按键 - 包括实体按键和虚拟按键 - 即改写物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("agreement", "是否有上一个页面:" + agreementWeb.canGoBack());
        // Only the back key with history left is consumed, stepping back one page; every other
        // key, or back on the first page, goes to the default handling and leaves the activity.
        if ((agreementWeb.canGoBack()) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            agreementWeb.goBack();//goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void getClient(String str) {
        Log.i("agreement", "html调用客户端:" + str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the field cleared so its resources are released with the
        // activity.
        if (agreementWeb != null) {
            agreementWeb.destroy();
            agreementWeb = null;
        }

    }
}
