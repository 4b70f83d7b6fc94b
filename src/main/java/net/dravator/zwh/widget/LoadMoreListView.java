/*
 * A ListView with a clickable footer row used for page-by-page loading. The footer is added and
 * its views looked up only by the constructor that receives attributes; with the Context-only
 * constructor the view fields stay null, and the show, hide, enable and fill methods then do
 * nothing because each checks rlLoadMoreLayout first. A click on the footer row calls the
 * registered loadMore callback. The caller drives the footer state: fillLoadMore while a page is
 * loading, then enableLoadMore, showLoadMore or hideLoadMore when it is done.
 */
package net.dravator.zwh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.dialog.ToastView;

/**
 * 分页加载控件
 */
public class LoadMoreListView extends ListView implements View.OnClickListener {

    public LoadMoreListView(Context context) {
        super(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    /**
     * 初始化控件
     */
    public void initWidget() {
        LayoutInflater inflate = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moreView = inflate.inflate(R.layout.load_more_layout,
                null);
        addFooterView(moreView, null, true);
        // These lookups go through the ListView, which also searches its footer views, so they
        // find the views of the footer just added.
        rlLoadMoreLayout = (RelativeLayout) findViewById(R.id.rlLoadMoreLayout);
        rlLoadMoreLayout.setOnClickListener(this);
        tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
        prgloadMore = (ProgressBar) findViewById(R.id.prgloadMore);
    }

    /**
     * 是否显示加载更多
     */
    private RelativeLayout rlLoadMoreLayout;
    /**
     * 点击时选项显示
     */
    private TextView tvLoadMore;

    /**
     * 等待提示
     */
    private ProgressBar prgloadMore;

    @Override
    public void onClick(View v) {
        // The row is disabled by fillLoadMore while loading, so a disabled row does not reach this
        // method and no second request is started mid-load.
        if (clickloadMoreBtnCallBack != null) {// 如果当前回调函数不为空,则显示下一页列表
            clickloadMoreBtnCallBack.loadMore();
        } else {
            ToastView.showToast("请实现点击加载更多回调函数");
        }
    }

    /**
     * 可以实现展示下一页
     */
    private IClickloadMoreBtnCallBack clickloadMoreBtnCallBack;

    public interface IClickloadMoreBtnCallBack {
        /**
         * 展示下一页
         */
        void loadMore();
    }

    /**
     * 添加回调事件
     */
    public void setClickloadMoreBtnCallBack(
            IClickloadMoreBtnCallBack clickloadMoreBtnCallBack) {
        this.clickloadMoreBtnCallBack = clickloadMoreBtnCallBack;
    }

    /**
     * 设置间隔
     */
    public void leftMargin(int lest, int rights) {
        // A new params object replaces whatever layout params tvLoadMore had, so any
        // RelativeLayout rules from its XML are dropped; margins are in pixels.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        parms.leftMargin = lest;
        parms.rightMargin = rights;
        if (tvLoadMore != null)
            tvLoadMore.setLayoutParams(parms);
    }

    /**
     * 展示加载更多
     */
    public void showLoadMore() {
        if (rlLoadMoreLayout != null) {
            setFooterDividersEnabled(true);
            rlLoadMoreLayout.setEnabled(true);
            tvLoadMore.setText("加载更多");
            rlLoadMoreLayout.setVisibility(View.VISIBLE);
            prgloadMore.setVisibility(View.GONE);
            ((View) rlLoadMoreLayout.getParent())
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both the row and its parent and turns off footer dividers; the enabled state is left
     * as it was, so showLoadMore is needed to bring the row back.
     */
    public void hideLoadMore() {
        if (rlLoadMoreLayout != null) {
            rlLoadMoreLayout.setVisibility(View.GONE);
            ((View) rlLoadMoreLayout.getParent())
                    .setVisibility(View.GONE);
            setFooterDividersEnabled(false);
            prgloadMore.setVisibility(View.GONE);
        }
    }

    /**
     * 展示更多，设置支持点击
     */
    public void enableLoadMore() {
        if (rlLoadMoreLayout != null) {
            rlLoadMoreLayout.setEnabled(true);
            prgloadMore.setVisibility(View.GONE);
        }
    }

    /**
     * 加载中，设置不可点击；第一页时隐藏加载更多
     */
    public void fillLoadMore(int pageIndex) {
        if (rlLoadMoreLayout != null) {
            rlLoadMoreLayout.setEnabled(false);
            // For page 1 the row is hidden but its parent is not; for any other page, e.g. 2, the
            // row stays visible with the spinner and the loading text.
            if (pageIndex == 1) {
                rlLoadMoreLayout.setVisibility(View.GONE);
            } else {
                rlLoadMoreLayout.setVisibility(View.VISIBLE);
                prgloadMore.setVisibility(View.VISIBLE);
                tvLoadMore.setText("加载中...");
            }
        }
    }
}
