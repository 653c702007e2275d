/*
 * Shows two collection lists, shops and events, in one RecyclerView, swapping adapters when a tab
 * is clicked. Each list is a Page that pairs its adapter with an endpoint, a result class and a
 * shared edit-selection list. A Page loads PAGE_SIZE items at a time, continuing from the
 * adapter's last id. Both pages load in getData; the visible one loads more when scrolled to the
 * bottom, and broadcasts reload one page from the start. The title button toggles edit mode on
 * both adapters at once.
 */
package com.rensavia.org.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensavia.org.R;
import com.rensavia.org.base.activity.BaseActivity;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.refresh.interfaceclass.IEditEvent;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.collection.adpter.CollectionEventAdapter;
import com.rensavia.org.collection.adpter.CollectionShopAdapter;
import com.rensavia.org.event.model.EventModel;
import com.rensavia.org.shop.model.ShopModel;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity {

    /**
     * Requested page size; a reply with fewer items stops further loading.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Shared with the matching adapter and cleared by a reload, so old selections go along with
     * the dropped items.
     */
    private final ArrayList<ShopModel> editShops = new ArrayList<>();
    private final ArrayList<EventModel> editEvents = new ArrayList<>();
    private Page<ShopModel> shopPage;
    private Page<EventModel> eventPage;
    /**
     * The page bound to the list; scroll-triggered loading goes through it.
     */
    private Page<?> current;
    private RecyclerView list;
    private TextView tabShop, tabEvent;
    /**
     * Edit-mode flag; it picks the button label and is pushed to both adapters together.
     */
    private boolean editing;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_collection);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("我的收藏");
        initEditButton();
        shopPage = new Page<>(new CollectionShopAdapter(this, new ArrayList<ShopModel>(), editShops, 20),
                "http://api.mall.example:8080/mall/api/collect/getStoreCollectList", ShopModel.class, editShops);
        eventPage = new Page<>(new CollectionEventAdapter(this, new ArrayList<EventModel>(), editEvents, 20),
                "http://api.events.example:8080/app/api/collect/getPromotionCollectList", EventModel.class, editEvents);
        tabShop = findViewById(R.id.collection_tab_shop);
        tabEvent = findViewById(R.id.collection_tab_event);
        list = findViewById(R.id.collection_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        tabShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(shopPage);
            }
        });
        tabEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(eventPage);
            }
        });
        // Loads the next page when the user scrolls down and the list can scroll no further down.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    current.load(false);
                }
            }
        });
        // Starts on the shop tab, which also sets current before any scroll event can use it.
        select(shopPage);
    }

    private void initEditButton() {
        // Rebuilt after each toggle so the label matches the new editing state.
        titleLayout.initRightButton1(editing ? "完成" : "编辑", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = !editing;
                ((IEditEvent<?>) shopPage.adapter).openEdit(editing);
                ((IEditEvent<?>) eventPage.adapter).openEdit(editing);
                initEditButton();
            }
        });
    }

    /**
     * Swaps the adapter on the shared list and marks only the matching tab as selected.
     */
    private void select(Page<?> page) {
        current = page;
        tabShop.setSelected(page == shopPage);
        tabEvent.setSelected(page == eventPage);
        list.setAdapter(page.adapter);
    }

    @Override
    public void getData() {
        // Both pages load up front, so switching tabs shows data without waiting on a new request.
        shopPage.load(true);
        eventPage.load(true);
    }

    @Override
    public void initDefaultData(Intent intent) {
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Each broadcast reloads only its own page from the beginning.
        addReceivers("refreshColloct", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shopPage.load(true);
            }
        });
        addReceivers("refreshColloctEvent", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                eventPage.load(true);
            }
        });
    }

    /**
     * Paging state for one tab: the adapter it fills, where it loads from, and whether a request
     * is running or more data may exist.
     */
    private class Page<T> {
        final SuperAdapter<T> adapter;
        final String url;
        final Class<T> clz;
        final List<T> edits;
        boolean loading;
        boolean more = true;

        Page(SuperAdapter<T> adapter, String url, Class<T> clz, List<T> edits) {
            this.adapter = adapter;
            this.url = url;
            this.clz = clz;
            this.edits = edits;
        }

        void load(final boolean reload) {
            // Loading more is skipped while a request runs or after the end was reached; a reload
            // always goes ahead.
            if (!reload && (loading || !more)) {
                return;
            }
            loading = true;
            // A reload starts from lastId 0; otherwise the adapter supplies the id after which the
            // next page begins.
            String lastId = reload ? "0" : ((IEditEvent<?>) adapter).getLastId();
            new HttpUtils().setUrl(url).setParams("cardCode", cardCode, "lastId", lastId, "size", PAGE_SIZE)
                    .setClass(clz).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
                        @Override
                        public void hasError() {
                        }

                        @Override
                        public void hasNoData() {
                            // An empty reply marks the end; on a reload the visible items are also
                            // cleared.
                            more = false;
                            if (reload) {
                                show(new ArrayList<T>(), true);
                            }
                        }

                        @Override
                        public void dealMessage(Message msg) {
                            List<T> items = getList(msg);
                            // With PAGE_SIZE 10, a reply of 10 items allows another load, while 7
                            // items marks the end.
                            more = items.size() >= PAGE_SIZE;
                            show(items, reload);
                        }

                        @Override
                        public void finalMessage(Message msg) {
                            super.finalMessage(msg);
                            // Clears the busy flag in the handler's final callback, so the next
                            // scroll can load again.
                            loading = false;
                        }
                    });
        }

        void show(List<T> items, boolean reload) {
            // A reload replaces the list and drops edit selections; otherwise items are appended
            // after the current ones.
            if (reload) {
                adapter.getData().clear();
                edits.clear();
            }
            adapter.getData().addAll(items);
            adapter.notifyDataSetHasChanged();
        }
    }
}
