/*
 * Shows a refreshable, paged RecyclerView of ShopModel food-store entries inside a collapsing
 * toolbar layout. Loading, parsing and paging happen in NowBaseListActivity. This subclass
 * supplies the endpoint, the request parameters, the model class for parsing, the list type, the
 * layout and the adapter, and binds the header views in initOtherView.
 */
package com.rensavia.org.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.rensavia.org.R;
import com.rensavia.org.base.circle.util.StatusBarUtil;
import com.rensavia.org.base.refresh.NowBaseListActivity;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.shop.adapter.ShopAdapterTest;
import com.rensavia.org.shop.model.ShopModel;
import com.zhy.autolayout.utils.AutoUtils;

public class TestMainActivity extends NowBaseListActivity<ShopModel> {

    private AppBarLayout mAppBarLayout;
    private CoordinatorLayout mCoordinatorLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView mImageView;
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;

    @Override
    public String getUrl() {
        return "http://api.mall.example:8080/mall/api/store/getFoodStores";
    }

    /**
     * The filter values are sent as strings and all start at "0"; nothing in this class changes
     * them.
     */
    String categoryId="0";//商铺类型ID
    String floorId="0";//楼层ID
    String sortId="0";//排序标识
    String selectType="0";//筛选标识
    @Override
    public Object[] getParam() {
        // Parameters alternate name and value, so the array keeps an even length; page and
        // pageSize come from the base class.
        return new Object[]{"categoryId", categoryId,
                "floorId", floorId,
                "sortId", sortId,
                "selectType",selectType, "labelId", 0,
                "page", page, "size", pageSize};
    }

    @Override
    protected Class getObjClz() {
        return ShopModel.class;
    }

    @Override
    public ListType getListType() {
        // This must agree with initOtherView, which casts viewList to RecyclerView.
        return ListType.RecylerView;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_home_refresh;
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
    protected void initOtherView() {
        mCoordinatorLayout = (CoordinatorLayout) contentView.findViewById(R.id.main_content);
        mAppBarLayout = (AppBarLayout) contentView.findViewById(R.id.app_bar_layout);
        AutoUtils.autoSize(mAppBarLayout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) contentView.findViewById(R.id.collapsing_toolbar_layout);
        mImageView = (ImageView) contentView.findViewById(R.id.toolbar_img);
        mToolbar = (Toolbar) contentView.findViewById(R.id.tool_bar);
        AutoUtils.autoSize(mCollapsingToolbarLayout);
        AutoUtils.autoSize(mToolbar);

        // This cast holds because getListType returns ListType.RecylerView.
        mRecyclerView = (RecyclerView) viewList;


        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Makes the status bar immersive, then pads the toolbar with setPaddingSmart to suit it.
        StatusBarUtil.immersive(TestMainActivity.this);
        StatusBarUtil.setPaddingSmart(TestMainActivity.this, toolbar);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // The adapter wraps mData, the base class's list, so the loaded pages show through it.
        return new ShopAdapterTest(baseContext, mData);
    }
}
