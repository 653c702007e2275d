/*
 * Shows a paged, pull-to-refresh list of stores below a top banner and a four-tab filter bar
 * (type, floor, area and an extra filter) for the category code passed to newInstance. hasBundle
 * derives the category and the per-code cache keys before anything loads. getData then loads the
 * list through the base class, fetches the banner, and reuses cached filter lists unless a day has
 * passed. Banner and filter responses are written to Paper storage and read back when a request
 * fails. Picking a filter entry changes the matching field that getParam sends and reloads the
 * list, and the popup opens only once the app bar has fully collapsed.
 */
package com.rensavia.org.shop.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.stx.xhb.xbanner.XBanner;
import com.rensavia.org.R;
import com.rensavia.org.base.http.HttpHandler;
import com.rensavia.org.base.http.HttpUtils;
import com.rensavia.org.base.model.pub.PubModel;
import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.main.model.BannerModel;
import com.rensavia.org.shop.adapter.ShopAdapter2;
import com.rensavia.org.shop.adapter.ShopTypeAdapter;
import com.rensavia.org.shop.model.ShopCategoryModel;
import com.rensavia.org.shop.model.ShopModel;
import com.rensavia.org.shop.view.FilterView;
import com.rensavia.org.shop.view.PopMenu;
import com.zhy.autolayout.utils.AutoUtils;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Each instance is bound to one category code; the base class drives paging through getUrl,
 * getParam and getObjClz, with ShopModel as the row type.
 */
public class ShopListFragment extends NowBaseListFragment<ShopModel> {

    AppBarLayout appBarLayout;
    XBanner viewBanner1;
    FilterView filterView1;
    PopMenu popMenu;
    ShopTypeAdapter shopTypeAdapter;
    Dialog dialogBanner;
    /**
     * Request filter values sent by getParam; "0" matches the id of the "all" entries inserted
     * into the floor, area and filter lists, while categoryId is replaced by the code in
     * hasBundle.
     */
    String categoryId = "0";          //分类ID

    String floorId = "0";         //楼层ID
    String areaId = "0";  //区域ID
    String selectType = "0";    //筛选
    /*============业务字段======================*/
    int code = 1;                          //大的分类ID
    /**
     * Endpoint returned by getUrl for the store list itself.
     */
    String reqUrl = "http://api.mall.example:8080/mall/api/store/getStores";

    /**
     * Paper storage key for the cached banner list; hasBundle appends the code, so code 3 reads
     * and writes "shopBanners3".
     */
    String shopBanner = "shopBanners";
    /**
     * Banner type posted to the banner endpoint, replaced from the arguments in hasBundle.
     */
    int bannerType = 11;

    /**
     * Category endpoint; the request posts code as parentId, so the type tab lists the children of
     * this fragment's category.
     */
    String shopType1Url = "http://api.mall.example:8080/mall/api/store/getStorecategorys";
    String shopType1 = "shopCatType";          //店铺类型
    String shopType2 = "shopArea";                    //楼层
    String shopType3 = "shopFloor";                         //区域
    String shopType4 = "shopSelect";                    //筛选
    /**
     * Key for the millisecond time of the last filter fetch, compared against the clock in
     * checkFilter.
     */
    String lastUpdateShopTypeTime = "lastUpdateShopTypeTime0";

    /**
     * False only while the app bar is fully collapsed; while it is true, a filter tap collapses
     * the bar first instead of opening the popup.
     */
    boolean isAppBarOpen = true;
    /**
     * Set by a filter tap while the bar is still open; the offset listener clears it after opening
     * the deferred popup.
     */
    boolean isShowListPop = false;
    /**
     * Tab tapped last, reused when the deferred popup finally opens.
     */
    int clickPosition = 0;


    List<BannerModel> listBaner = new ArrayList<>();          //顶部Banner
    List<ShopCategoryModel> listType = new ArrayList<>();
    /**
     * Popup contents per tab; popup row positions index straight into these lists, and after a
     * successful fetch index 0 holds the inserted "all" entry.
     */
    List<PubModel> listType1 = new ArrayList<>();//店铺类型
    List<PubModel> listType2 = new ArrayList<>();//楼层
    List<PubModel> listType3 = new ArrayList<>();//区域
    List<PubModel> listType4 = new ArrayList<>();//筛选


    /**
     * Read from storage in checkFilter; 0 when no fetch time has been stored.
     */
    Long lastUpdateTime = 0L;

    /**
     * Arguments travel in a Bundle so hasBundle can read them back when the fragment is created.
     */
    public static ShopListFragment newInstance(int code, int bannerType) {
        ShopListFragment listFragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putInt("bannerType", bannerType);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected void hasBundle(Bundle args) {
        super.hasBundle(args);
        code = args.getInt("code");
        // Starting with categoryId equal to code makes the first request filter by this fragment's
        // own category.
        categoryId = "" + code;
        bannerType = args.getInt("bannerType");
        // Suffixing every cache key with the code keeps fragments for different categories from
        // overwriting each other's cache; code 3 gives "shopCatType3", "shopArea3" and so on.
        shopBanner = "shopBanners" + code;
        shopType1 = "shopCatType" + code;
        shopType2 = "shopArea" + code;
        shopType3 = "shopFloor" + code;
        shopType4 = "shopSelect" + code;

        lastUpdateShopTypeTime = "lastUpdateShopTypeTime" + code;
    }

    @Override
    public String getUrl() {
        return reqUrl;
    }

    @Override
    public Object[] getParam() {
        // Flat array of alternating names and values; page and pageSize come from the base class,
        // and labelId is always 0.
        return new Object[]{"categoryId", categoryId,  //ID
                "floorId", floorId,    //楼层
                "areaId", areaId, //区域
                "selectType", selectType,                     //筛选
                "labelId", 0,
                "page", page, "size", pageSize//翻页
        };
    }

    @Override
    protected Class getObjClz() {
        return ShopModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return false;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_shop_content;
    }

    @Override
    public ListType getListType() {
        return ListType.RecylerView;
    }

    @Override
    protected void initOtherView() {
        appBarLayout = (AppBarLayout) contentView.findViewById(R.id.appBarLayout);
        popMenu = new PopMenu(baseContext);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 展开状态
                if (verticalOffset == 0) {
                    isAppBarOpen = true;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    isAppBarOpen = false;
                    // A tap deferred while the bar was open is served here, after the collapse, so
                    // the popup drops below the filter bar at its final position.
                    if (isShowListPop) {
                        popMenu.showDownPopupWindow(filterView1, commomUtil.screenWidth, 1, clickPosition);
                        isShowListPop = false;
                    }
                }
                // 中间状态
                else {
                    isAppBarOpen = true;
                }

            }
        });
        viewBanner1 = (XBanner) contentView.findViewById(R.id.viewBanner);
        filterView1 = (FilterView) contentView.findViewById(R.id.filterView);
        AutoUtils.autoSize(viewBanner1);
        AutoUtils.autoSize(filterView1);
        shopTypeAdapter = new ShopTypeAdapter(baseContext, commomUtil);
        popMenu.setAdapter(shopTypeAdapter);
        // Load more calls getThreadType with 2, refresh with 1 and a filter pick with 0; refresh
        // also refetches the filter lists and banner, bypassing the one-day cache.
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                getThreadType(2, true);

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getFilterData();
                getBannerData();
                getThreadType(1, true);
            }

        });
        filterView1.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                // Each tab loads its own list into the shared adapter before the popup shows it; a
                // position outside 0 to 3 only records clickPosition.
                switch (position) {
                    case 0:
                        filterView1.show(position);
                        shopTypeAdapter.update(listType1);
                        break;
                    case 1:
                        filterView1.show(1);
                        shopTypeAdapter.update(listType2);
                        break;
                    case 2:
                        filterView1.show(2);
                        shopTypeAdapter.update(listType3);
                        break;
                    case 3:
                        filterView1.show(3);
                        shopTypeAdapter.update(listType4);
                        break;
                }
                clickPosition = position;
                // An open bar is collapsed with animation and the popup is left to the offset
                // listener; a collapsed bar opens it at once.
                if (isAppBarOpen) {
                    appBarLayout.setExpanded(false, true);
                    isShowListPop = true;
                } else {
                    popMenu.showDownPopupWindow(filterView1, commomUtil.screenWidth, 1, position);
                }
            }
        });
        popMenu.setOnItemClickLister(new PopMenu.OnPopMunuItemClick() {
            @Override
            public void click(View v, int codePosition, int position) {
                // codePosition is the tab whose list was shown and position the tapped row in it;
                // the bar title changes only when the picked id differs from the current value.
                switch (codePosition) {
                    case 0: {
                        String categoryIds = listType1.get(position).getId();
                        if (!categoryIds.equals(categoryId)) {
                            categoryId = categoryIds;
                            filterView1.setTitles(listType1.get(position).getName(), codePosition);
                        }
                    }
                    break;
                    case 1:
                        String floorIds = listType2.get(position).getId();
                        if (!floorIds.equals(floorId)) {
                            floorId = floorIds;
                            filterView1.setTitles(listType2.get(position).getName(), codePosition);
                        }
                        break;
                    case 2: {
                        String areaIds = listType3.get(position).getId();
                        if (!areaIds.equals(areaId)) {
                            areaId = areaIds;
                            filterView1.setTitles(listType3.get(position).getName(), codePosition);
                        }
                    }
                    break;
                    case 3: {
                        String selectTypes = listType4.get(position).getId();
                        if (!selectTypes.equals(selectType)) {
                            selectType = selectTypes;
                            filterView1.setTitles(listType4.get(position).getName(), codePosition);
                        }
                    }
                    break;
                }
                // The list reloads after every pick, even when the id did not change.
                getThreadType(0, true);

            }
        });
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup clears the filter bar's selected state.
                if (filterView1 != null) {
                    filterView1.hide();
                }
            }
        });
    }


    @Override
    public void getData() {
        // The base class loads the first page; the banner is always fetched, the filter lists only
        // when stale.
        super.getData();
        getBannerData();
        checkFilter();
    }

    @Override
    protected SuperAdapter getListAdapter() {
        return new ShopAdapter2(baseContext, mData);
    }

    /**
     * 获取本地或者网络Banner
     */
    private void getBannerData() {
        // The previous dialog is passed back in and the result is attached to the request through
        // setDialog.
        dialogBanner = commomUtil.showLoadDialog(dialogBanner);
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/banner/getBannerByType").setParams("type", bannerType).setClass(BannerModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
            @Override
            public void hasError() {
                // On failure the last cached banner list is used; with nothing stored, the current
                // in-memory list is kept as the default.
                listBaner = Paper.book().read(shopBanner, listBaner);
            }

            @Override
            public void hasNoData() {
                listBaner = Paper.book().read(shopBanner, listBaner);
            }

            @Override
            public void dealMessage(@NotNull Message msg) {
                listBaner = getList(msg);
                // A successful response replaces the cache, so a later failure shows these
                // banners.
                Paper.book().write(shopBanner, listBaner);
            }

            @Override
            public void finalMessage(@NotNull Message msg) {
                super.finalMessage(msg);
                // Binding runs here rather than in each outcome callback, so fresh and cached
                // lists take one path.
                initBannerByData();
            }
        }.setDialog(dialogBanner));
    }

    /**
     * 初始化Banner数据
     */
    private void initBannerByData() {
        // The adapter casts each item to BannerModel and loads its image; a tap hands the model at
        // that position to goByBanner.
        viewBanner1.setData(listBaner, null);
        viewBanner1.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BannerModel models = (BannerModel) model;
                commomUtil.imageLoaderUtil.display(models.getImage(), (ImageView) view);
            }
        });
        viewBanner1.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                commomUtil.goByBanner(baseContext,listBaner.get(position));
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkFilter() {
        /*最后更新距离为一天*/
        lastUpdateTime = Paper.book().read(lastUpdateShopTypeTime, 0L);
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; a fetch stored 25 hours ago triggers a new one,
        // one stored 3 hours ago loads the four lists from storage. A missing key reads as 0, so
        // the first run always fetches.
        if (System.currentTimeMillis() - lastUpdateTime > 24 * 60 * 60 * 1000) {
            getFilterData();
        } else {
            // Each read falls back to the in-memory list when its key is absent.
            listType1 = Paper.book().read(shopType1, listType1);
            listType2 = Paper.book().read(shopType2, listType2);
            listType3 = Paper.book().read(shopType3, listType3);
            listType4 = Paper.book().read(shopType4, listType4);
        }
    }

    private void getFilterData() {//筛选数据
        // The timestamp is written before the requests; a failed request deletes it, so the next
        // checkFilter fetches again.
        Paper.book().write(lastUpdateShopTypeTime, System.currentTimeMillis());
        // Emptied before the four requests start, so a request that fails with nothing cached
        // leaves its tab empty rather than showing older in-memory entries.
        listType.clear();
        listType1.clear();
        listType2.clear();
        listType3.clear();
        listType4.clear();
        //1.分类信息
        new HttpUtils().setUrl(shopType1Url).setParams("parentId", code).setClass(ShopCategoryModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        listType1 = Paper.book().read(shopType1, listType1);
                        Paper.book().delete(lastUpdateShopTypeTime);
                    }

                    @Override
                    public void hasNoData() {
                        // The "all types" entry is added first, then listType1 is replaced by the
                        // stored list if one exists.
                        listType1.add(0, new ShopCategoryModel(code + "", "全部类型"));
                        listType1 = Paper.book().read(shopType1, listType1);
                    }

                    @Override
                    public void dealMessage(@NotNull Message msg) {
                        listType1 = getList(msg);
                        // This "all" entry carries the category code as its id, so picking it sets
                        // categoryId back to code; the floor, area and filter lists use "0"
                        // instead.
                        listType1.add(0, new ShopCategoryModel(code + "", "全部类型"));
                        Paper.book().write(shopType1, listType1);
                    }
                }
        );

        //2.楼层数据
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/store/getFloors").setClass(PubModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        // A cached list already holds the "all" entry from the fetch that stored
                        // it, so none is added on this path.
                        listType2 = Paper.book().read(shopType2, listType2);
                        Paper.book().delete(lastUpdateShopTypeTime);
                    }

                    @Override
                    public void hasNoData() {
                        listType2 = Paper.book().read(shopType2, listType2);
                    }

                    @Override
                    public void dealMessage(@NotNull Message msg) {
                        listType2 = getList(msg);
                        // Inserted at index 0 so popup row 0 resets floorId to "0".
                        listType2.add(0, new PubModel("全部楼层", "0"));
                        Paper.book().write(shopType2, listType2);
                    }

                }
        );


        //3.区域数据
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/store/getAreas").setClass(PubModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        listType3 = Paper.book().read(shopType3, listType3);
                        Paper.book().delete(lastUpdateShopTypeTime);
                    }

                    @Override
                    public void hasNoData() {
                        listType3 = Paper.book().read(shopType3, listType3);
                    }

                    @Override
                    public void dealMessage(@NotNull Message msg) {
                        listType3 = getList(msg);
                        // Inserted at index 0 so popup row 0 resets areaId to "0".
                        listType3.add(0, new PubModel("全部区域", "0"));
                        Paper.book().write(shopType3, listType3);
                    }

                }
        );

        //4.筛选数据
        new HttpUtils().setUrl("http://api.mall.example:8080/mall/api/store/getSelectType").setClass(PubModel.class).setMode(HttpUtils.Mode.List).post(new HttpHandler() {
                    @Override
                    public void hasError() {
                        listType4 = Paper.book().read(shopType4, listType4);
                        Paper.book().delete(lastUpdateShopTypeTime);
                    }

                    @Override
                    public void hasNoData() {
                        listType4 = Paper.book().read(shopType4, listType4);
                    }

                    @Override
                    public void dealMessage(@NotNull Message msg) {
                        listType4 = getList(msg);
                        // Inserted at index 0 so popup row 0 resets selectType to "0".
                        listType4.add(0, new PubModel("筛选", "0"));
                        Paper.book().write(shopType4, listType4);
                    }

                }
        );
    }
}
