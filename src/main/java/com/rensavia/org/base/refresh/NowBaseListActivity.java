/*
 * Base activity for a paged list inside a SmartRefreshLayout. It picks a default layout, attaches
 * the adapter to a RecyclerView or a ListView, and loads pages through HttpUtils in List mode. In
 * getThreadType, type 2 loads the next page and any other value reloads from page 1. The handler
 * merges results into mData through onPage and then finishes the refresh indicators in endLoading.
 * page is advanced before each request and rolled back when a next-page request fails or comes
 * back empty, so it tracks the last page actually shown.
 */
package com.rensavia.org.base.refresh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class NowBaseListActivity<T> extends BaseActivity {
    public enum ListType { ListView, RecylerView }

    /**
     * 1-based index of the last requested page.
     */
    protected int page = 1;
    protected int pageSize = 10;

    /**
     * mData is what the adapter shows; list holds only the most recent page.
     */
    protected ArrayList<T> mData = new ArrayList<>();

    protected List<T> list = new ArrayList<>();
    protected SuperAdapter adapter;
    protected View contentView;
    protected View viewList;
    protected SmartRefreshLayout refreshLayout;
    protected ViewStub viewStubTop;
    protected ViewGroup default_bottom;
    private View emptyImage;
    private Dialog loadDialog;

    public abstract String getUrl();

    public abstract Object[] getParam();

    protected abstract Class getObjClz();

    public abstract boolean getShowTitle();

    protected abstract void initOtherView();

    protected abstract SuperAdapter getListAdapter();

    public ListType getListType() {
        return ListType.ListView;
    }

    /**
     * Returning 0 selects a default layout based on getListType.
     */
    public int getContentViewLayoutId() {
        return 0;
    }

    public boolean getShowImageNone() {
        return true;
    }

    protected void initBottom() {
    }

    @Override
    public void initDefaultData(Intent intent) {
    }

    @Override
    public void setRootView() {
        int layout = getContentViewLayoutId();
        if (layout == 0) {
            layout = getListType() == ListType.RecylerView ? R.layout.default_recycler_content : R.layout.default_list_content;
        }
        setContentView(layout);
        // The first child of the content frame is the inflated layout root, and every later lookup
        // uses it.
        contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @Override
    public void initView() {
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        viewList = contentView.findViewById(R.id.viewList);
        viewStubTop = contentView.findViewById(R.id.viewStubTop);
        default_bottom = contentView.findViewById(R.id.default_bottom);
        emptyImage = contentView.findViewById(R.id.list_empty_image);
        View title = contentView.findViewById(R.id.title_layout);
        if (title != null) {
            title.setVisibility(getShowTitle() ? View.VISIBLE : View.GONE);
            if (getShowTitle()) initTitleView();
        }
        adapter = getListAdapter();
        if (viewList instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) viewList;
            // A layout manager set in XML is kept; otherwise a vertical LinearLayoutManager is
            // added.
            if (rv.getLayoutManager() == null) rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);
        } else if (viewList instanceof ListView && adapter != null) {
            ((ListView) viewList).setAdapter(adapter);
        }
        // Runs after the adapter is attached, so subclass hooks can rely on viewList, adapter and
        // refreshLayout.
        initBottom();
        initOtherView();
    }

    @Override
    public void getData() {
        getThreadType(0, true);
    }

    /**
     * refreshLayout must exist, so call these only after initView has run on a layout that
     * contains it.
     */
    public void setListViewBoth(OnRefreshLoadmoreListener listener) {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(listener);
    }

    public void setListViewStart(OnRefreshListener listener) {
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void getThreadType(final int type, boolean showDialog) {
        String url = getUrl();
        // With no URL there is nothing to load, but the indicators are still finished so a pull
        // gesture stops spinning.
        if (url == null) {
            endLoading();
            return;
        }
        // page is set before getParam runs so subclasses can send it; for example, page 3 with
        // type 2 requests page 4, while type 0 or 1 requests page 1.
        page = type == 2 ? page + 1 : 1;
        Dialog dialog = null;
        // The previous dialog is passed to showLoadDialog and whatever it returns is kept for the
        // next call.
        if (showDialog) dialog = loadDialog = commomUtil.showLoadDialog(loadDialog);
        new HttpUtils().setUrl(url).setParams(getParam()).setClass(getObjClz()).setMode(HttpUtils.Mode.List)
                .post(new HttpHandler(dialog) {
                    @Override
                    public void dealMessage(Message msg) {
                        List<T> result = getList(msg);
                        NowBaseListActivity.this.onPage(type, result);
                    }

                    @Override
                    public void hasNoData() {
                        NowBaseListActivity.this.onPage(type, null);
                    }

                    @Override
                    public void hasError() {
                        // Undoes the increment so the next load-more retries the same page.
                        if (type == 2 && page > 1) page--;
                    }

                    @Override
                    public void finalMessage(Message msg) {
                        // super dismisses the dialog before the indicators are finished.
                        super.finalMessage(msg);
                        NowBaseListActivity.this.endLoading();
                    }
                });
    }

    private void onPage(int type, List<T> result) {
        if (result != null && !result.isEmpty()) {
            list = result;
            // A refresh replaces the rows, and a next page is appended.
            if (type != 2) mData.clear();
            updateList(type);
        } else {
            list = new ArrayList<>();
            // An empty next page rolls page back, for example from 4 to 3, and keeps the rows; an
            // empty first page clears the list.
            if (page > 1) {
                page--;
            } else {
                mData.clear();
                if (adapter != null) adapter.notifyDataSetHasChanged();
            }
        }
    }

    /**
     * Override to change how a page is merged; type tells a refresh from a next page.
     */
    protected void updateList(int type) {
        mData.addAll(list);
        if (adapter != null) adapter.notifyDataSetHasChanged();
    }

    private void endLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
        if (emptyImage != null) {
            // The empty image shows only when enabled and no rows are loaded.
            emptyImage.setVisibility(getShowImageNone() && mData.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
