/*
 * Shows the user's saved items as three tabs, each backed by a list view embedded in the layout:
 * tab 0 is the news list, tab 1 the picture list and tab 2 the paike list. selectPosition records
 * the shown tab and isEdit the edit mode. onClick switches tabs or toggles edit mode, and edit()
 * passes the current mode to the selected list only. Every resume reloads all three lists.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.dravator.picbrowser.PrictureListActivity;
import net.dravator.zwh.application.BaseApplication;

/**
 * 我的收藏
 */
public class CollectDetailActivity extends Activity implements View.OnClickListener {

    private TextView tvHotRelease, tvNewRelease, tvMyRelease, tvMainTitle;
    private ImageView ivMainImgTitle;
    private Button btnshowLeft;
    private Button btnshowRight;

    /**
     * -1 means no tab is chosen yet, so the first onClick(tvHotRelease) in initWidget passes the
     * guard and selects tab 0.
     */
    private int selectPosition = -1;

    private PrictureListActivity rlPrictureListActivity;
    private CollectPaikeActivity rlPaikeListActivity;
    private CollectNewsActivity rlNewsListActivity;

    /**
     * Shared across tabs: switching tabs applies the current value to the newly shown list, while
     * the lists left behind keep the mode they last received.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_activity);

        initWidget();
    }

    public void initWidget() {
        // These lookups cast layout children to the embedded list view classes, so the layout must
        // declare those exact view types under these ids.
        rlPrictureListActivity = (PrictureListActivity) findViewById(R.id.rlPrictureListActivity);
        rlPaikeListActivity = (CollectPaikeActivity) findViewById(R.id.rlPaikeListActivity);
        rlNewsListActivity = (CollectNewsActivity) findViewById(R.id.rlNewsListActivity);

        tvHotRelease = (TextView) findViewById(R.id.tvHotRelease);
        tvHotRelease.setOnClickListener(this);

        tvNewRelease = (TextView) findViewById(R.id.tvNewRelease);
        tvNewRelease.setOnClickListener(this);

        tvMyRelease = (TextView) findViewById(R.id.tvMyRelease);
        tvMyRelease.setOnClickListener(this);

        ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
        ivMainImgTitle.setVisibility(View.GONE);
        tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
        tvMainTitle.setVisibility(View.VISIBLE);
        tvMainTitle.setText(R.string.collection_info_title);

        btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
        btnshowLeft.setOnClickListener(this);
        btnshowLeft.setBackgroundResource(R.xml.arrow_back_click);

        btnshowRight = (Button) findViewById(R.id.btnshowRight);
        btnshowRight.setBackgroundResource(R.xml.edit_click);
        btnshowRight.setVisibility(View.VISIBLE);
        btnshowRight.setOnClickListener(this);

        // Runs the tab-0 branch directly to set the first highlight and visibility, so every view
        // above must already be found.
        onClick(tvHotRelease);

        // Registers this activity with the application's activity list through
        // addActivityInstance.
        BaseApplication application = BaseApplication.getInstance();
        application.addActivityInstance(this);
    }

    @Override
    protected void onResume() {
        // Runs on the first show as well as on every return, so all three lists reload even while
        // hidden.
        rlNewsListActivity.onRefreshing();
        rlPrictureListActivity.refreshData(true, "");
        rlPaikeListActivity.onRefreshing();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.tvHotRelease:
            // A repeat tap on the current tab does nothing, which avoids redundant visibility
            // changes and edit calls.
            if (selectPosition != 0) {
                changeNavigationBgToRed(tvHotRelease);
                changeNavigationBgToWhite(tvNewRelease);
                changeNavigationBgToWhite(tvMyRelease);
                rlPrictureListActivity.setVisibility(View.GONE);
                rlPaikeListActivity.setVisibility(View.GONE);
                rlNewsListActivity.setVisibility(View.VISIBLE);
                selectPosition = 0;

                edit();
            }
            break;
        case R.id.tvNewRelease:
            if (selectPosition != 1) {
                changeNavigationBgToRed(tvNewRelease);
                changeNavigationBgToWhite(tvHotRelease);
                changeNavigationBgToWhite(tvMyRelease);
                rlPrictureListActivity.setVisibility(View.VISIBLE);
                // The picture list also reloads each time its tab is entered, on top of the reload
                // in onResume.
                rlPrictureListActivity.refreshData(true, "");
                rlPaikeListActivity.setVisibility(View.GONE);
                rlNewsListActivity.setVisibility(View.GONE);
                selectPosition = 1;

                edit();
            }
            break;
        case R.id.tvMyRelease:
            if (selectPosition != 2) {
                changeNavigationBgToRed(tvMyRelease);
                changeNavigationBgToWhite(tvHotRelease);
                changeNavigationBgToWhite(tvNewRelease);
                rlPrictureListActivity.setVisibility(View.GONE);
                rlPaikeListActivity.setVisibility(View.VISIBLE);
                rlNewsListActivity.setVisibility(View.GONE);
                selectPosition = 2;

                edit();
            }
            break;
        case R.id.btnshowLeft:
            finish();
            break;
        case R.id.btnshowRight:
            // The button shows the opposite action: finish while editing, edit otherwise.
            if (!isEdit) {
                btnshowRight.setBackgroundResource(R.xml.finish_click);
            } else {
                btnshowRight.setBackgroundResource(R.xml.edit_click);
            }
            // The flag is flipped before edit() runs, so the selected list receives the new value,
            // e.g. false becomes true and the shown list enters edit mode.
            isEdit = isEdit ? false : true;
            edit();

            break;

        default:
            break;
        }
    }

    public void edit() {
        // Only the shown list is updated, and with selectPosition still at -1 nothing happens.
        switch (selectPosition) {
        case 0:
            rlNewsListActivity.edit(isEdit);
            break;
        case 1:
            rlPrictureListActivity.edit(isEdit);
            break;
        case 2:
            rlPaikeListActivity.edit(isEdit);
            break;

        default:
            break;
        }

    }

    // 改变导航tv 背景为红色
    public void changeNavigationBgToRed(TextView tvNavigation) {
        tvNavigation.setBackgroundResource(R.drawable.navigation_bg);
        tvNavigation.setTextColor(Color.parseColor("#FFFFFF"));
    }

    // 改变导航tv 背景为白色
    public void changeNavigationBgToWhite(TextView tvNavigation) {
        // Fully transparent, so the parent background shows behind unselected tabs.
        tvNavigation.setBackgroundColor(Color.parseColor("#00000000"));
        tvNavigation.setTextColor(Color.parseColor("#000000"));
    }

}
