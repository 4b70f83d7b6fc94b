/*
 * An embeddable view that lists saved paike items, with pull-to-refresh, tap-to-open and per-item
 * delete. A RequestDataAsyncTask runs the load, and its callbacks read the whole collection from
 * PaikeCollectionServices in the background and fill the adapter. DelCollectionTask asks the
 * service to delete one item and removes it from the adapter on success. The host calls
 * onRefreshing and edit, and both need initWidget to have run.
 */
package net.dravator.zwh.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.dravator.paike.PaikeCommentActivity;
import net.dravator.zwh.adapter.CollectPaikeListAdapter;
import net.dravator.zwh.data.service.PaikeCollectionServices;
import net.dravator.zwh.dialog.ToastView;
import net.dravator.zwh.entity.PaikeListEntity;
import net.dravator.zwh.ui.help.RequestDataAsyncTask;
import net.dravator.zwh.widget.LoadMoreListView;
import net.dravator.zwh.widget.PullToRefreshView;

public class CollectPaikeActivity extends RelativeLayout implements CollectPaikeListAdapter.IDelPaikeClickCallBack,
        AdapterView.OnItemClickListener {

    private PullToRefreshView pricutreListPullRefreshView;
    private LoadMoreListView prictureListView;
    private CollectPaikeListAdapter collectPaikeListAdapter;
    private RequestDataAsyncTask requestDataAsyncTask;
    private PaikeCollectionServices paikeCollectionServices;

    /**
     * Builds no children: only the XML constructor runs initWidget, and every other method relies
     * on the fields it sets.
     */
    public CollectPaikeActivity(Context context) {
        super(context);
    }

    public CollectPaikeActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public void initWidget(Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pricture_list_activity, null);
        addView(view);

        pricutreListPullRefreshView = (PullToRefreshView) findViewById(R.id.pricutreListPullRefreshView);
        pricutreListPullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The adapter is emptied before reloading, so the list shows only what the new
                // load returns.
                collectPaikeListAdapter.clear();
                requestDataAsyncTask.executeLoadData();
            }
        });

        prictureListView = (LoadMoreListView) findViewById(R.id.prictureListView);
        // No load-more callback is registered here, unlike the news list.
        prictureListView.setOnItemClickListener(this);

        // 适配器

        collectPaikeListAdapter = new CollectPaikeListAdapter(context);
        collectPaikeListAdapter.setDelPaikeClickCallBack(this);
        prictureListView.setAdapter(collectPaikeListAdapter);

        // 数据加载异步lu
        requestDataAsyncTask = new RequestDataAsyncTask(context, pricutreListPullRefreshView, prictureListView);
        requestDataAsyncTask.setCallBackAsyncTaskLister(new RequestLoadDataAsyncTask());
        requestDataAsyncTask.setShowNoDataLayout(true);
        requestDataAsyncTask.setNotDataMsg("暂时还没有收藏内容!");
        requestDataAsyncTask.setNotDataImgResId(R.drawable.collect_notdata);

        // Created after the task is wired, which works because it is only read when a load or
        // delete runs later.
        paikeCollectionServices = new PaikeCollectionServices();

    }

    public void onRefreshing() {
        // Called by the detail screen on every resume.
        pricutreListPullRefreshView.headerRefreshing();
    }

    public void edit(boolean isEdit) {
        collectPaikeListAdapter.setEdit(isEdit);
    }

    @Override
    public void delItemClickCallBack(PaikeListEntity paikeListEntity) {

        // Each tap starts its own delete task.
        new DelCollectionTask(paikeListEntity).execute();
    }

    public class RequestLoadDataAsyncTask implements RequestDataAsyncTask.ICallBackAsyncTaskLister {

        @Override
        public void onPreExecute(int currentPage) {

        }

        @Override
        public List<Object> doInBackground(int currentPage) {

            // currentPage is ignored, so each load returns the full saved list.
            ArrayList<Object> albBaoLiaoEntities = paikeCollectionServices.findAllCollection();
            return albBaoLiaoEntities;
        }

        @Override
        public void onPostExecute(List<Object> listDatas, int currentPage) {
            // A null or empty result adds nothing, leaving whatever the header refresh already
            // cleared.
            if (listDatas != null && listDatas.size() > 0) {
                collectPaikeListAdapter.setList(listDatas, true);
            }
            // All rows arrive in one load, so the load-more footer is always hidden afterwards.
            requestDataAsyncTask.hideLoadMore();
        }

    }

    /**
     * 异步删除收藏信息
     */
    public class DelCollectionTask extends AsyncTask<String, String, String> {

        private Object[] result;

        private PaikeListEntity paikeListEntity;

        public DelCollectionTask(PaikeListEntity paikeListEntity) {
            this.paikeListEntity = paikeListEntity;
        }

        @Override
        protected String doInBackground(String... params) {
            // 返回的是一个msg 和删除成功状态
            result = paikeCollectionServices.delCollectionInfo(paikeListEntity.getId());
            // Moves the outcome to onProgressUpdate on the UI thread, where the adapter may be
            // touched.
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

            super.onProgressUpdate(values);
            // Slot 0 is the message and slot 1 a Boolean success flag, which must be non-null to
            // unbox.
            String msg = result[0] + "";
            boolean delSuccess = (Boolean) result[1];

            // 删除成功
            if (delSuccess) {
                collectPaikeListAdapter.remove(paikeListEntity);
                int count = collectPaikeListAdapter.getCount();
                // Removing the last row shows the no-data layout with the message and image set in
                // initWidget.
                if (count == 0) {
                    requestDataAsyncTask.showNotDataView();
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    ToastView.showToast(msg);
                }
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaikeListEntity paikeListEntity = (PaikeListEntity) collectPaikeListAdapter.getItem(position);
        // A null item opens nothing.
        if (paikeListEntity != null) {
            // Opens the paike comment screen with the item's fields, and the cast needs the view
            // to sit in an Activity context.
            PaikeCommentActivity.luncher((Activity) getContext(), paikeListEntity.getId(), paikeListEntity.getTtitle(),
                    paikeListEntity.getComment(), paikeListEntity.getVodUrl(), paikeListEntity.getNewsContent(),
                    paikeListEntity.getImgUrl());

        }

    }
}
