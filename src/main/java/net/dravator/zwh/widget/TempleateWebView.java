/*
 * A GestureWebView set up for loading pages with JavaScript on and no cache, which forwards page
 * events to two optional listeners. A WebChromeClient turns loading progress into progressFinish
 * calls, and MyWebViewClient passes page start, finish and link navigation to WebViewLoadListener.
 * loadWebUrl is the entry point: a non-empty URL is queued for loading on the view, an empty one
 * shows a toast and reports finish at once. Because it extends GestureWebView, fling and tap
 * callbacks keep working on loaded pages.
 */
package net.dravator.zwh.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.dravator.zwh.dialog.ToastView;

/**
 * 通用ＷＥＢＶＩＥＷ，控制网页的加载过程，并转发加载进度和页面加载事件。
 */
public class TempleateWebView extends GestureWebView {
    private WebViewLoadListener webViewLoadListener;
    private LoadWebViewProgressListener loadWebViewProgressListener;

    /**
     * 加载网址进度监听器
     */
    public interface LoadWebViewProgressListener {
        /**
         * 完成
         */
        public void progressFinish();
    }

    public void setLoadWebViewProgressListener(
            LoadWebViewProgressListener loadWebViewProgressListener) {
        this.loadWebViewProgressListener = loadWebViewProgressListener;
    }

    public TempleateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 初始化WebView设置
     */
    public void init() {
        WebSettings ws = getSettings();
        // 不显示缩放按钮
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of using cached copies.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(Color.WHITE);
        requestFocus();
        // 进度超过40时通知加载完成
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // This fires on every progress update above 40, not once per page: progress 10,
                // 45, 80 and 100 gives three progressFinish calls.
                if (progress > 40) {
                    if (loadWebViewProgressListener != null) {
                        loadWebViewProgressListener.progressFinish();
                    }
                }
            }

        };
        setWebChromeClient(webChromeClient);

        setWebViewClient(new MyWebViewClient());

    }

    /**
     * 加载网址
     */
    public void loadWebUrl(final String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            // The load is posted to the view's message queue instead of run directly, so it runs
            // on the UI thread after the current work.
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        } else {
            // Reporting finish here too lets a caller waiting on progressFinish stop waiting even
            // though nothing was loaded.
            ToastView.showToast("地址出错了", context);
            if (loadWebViewProgressListener != null) {
                loadWebViewProgressListener.progressFinish();
            }
        }

    }

    /**
     * 转发其他webview监听事件
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // With no listener, returning false lets the WebView load the URL itself; with a
            // listener, true means the listener handled it, and false makes this view load the
            // URL, so navigation always stays inside this view.
            if (webViewLoadListener != null) {
                boolean result = webViewLoadListener.shouldOverrideUrlLoading(
                        view, url);
                if (result) {
                    return result;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewLoadListener != null) {
                webViewLoadListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webViewLoadListener != null) {
                webViewLoadListener.onPageFinished(view, url);
            }
        }
    }

    /**
     * Receives the page events from MyWebViewClient; only one listener is held, and setting a new
     * one replaces the old.
     */
    public interface WebViewLoadListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    public void setWebViewLoadListener(WebViewLoadListener webViewLoadListener) {
        this.webViewLoadListener = webViewLoadListener;
    }
}
