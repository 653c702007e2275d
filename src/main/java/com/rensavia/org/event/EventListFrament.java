/*
 * Supplies the endpoint, paging parameters, row class and adapter that NowBaseListFragment uses
 * for the event list. It also sets up the list's own title bar, a top image header and
 * pull-to-refresh with load-more.
 */
package com.rensavia.org.event;

import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.rensavia.org.R;
import com.rensavia.org.base.circle.util.StatusBarUtil;
import com.rensavia.org.base.refresh.NowBaseListFragment;
import com.rensavia.org.base.refresh.superadapter.SuperAdapter;
import com.rensavia.org.event.model.EventModel;
import com.zhy.autolayout.utils.AutoUtils;

public class EventListFrament extends NowBaseListFragment<EventModel>
{
    LinearLayout title;

    @Override
    public String getUrl()
    {
        return "http://api.events.example:8080/app/api/activity/getActivityList";

    }

    @Override
    public Object[] getParam()
    {
        // page and pageSize are read on every call, so each request carries the current paging
        // values; cardCode comes from the stored user info.
        return new Object[]{"cardCode",commomUtil.getUserInfo().getCardCode(),
                "page",page,
                "size",pageSize};
    }

    @Override
    protected Class getObjClz()
    {
        return EventModel.class;
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    public boolean isAutoLoad()
    {
        return false;
    }

    @Override
    protected void initOtherView()
    {
        titleLayout.setDefault("活动");
        // Hides the back arrow on the title bar.
        titleLayout.title_left_imageView.setVisibility(View.GONE);


        // Inflates the title_image layout into the top stub and scales it with AutoUtils.
        viewStubTop.setLayoutResource(R.layout.title_image);
        title = (LinearLayout) viewStubTop.inflate();
        AutoUtils.auto(title);
        // Pull-down refresh calls getThreadType with 1 and pull-up load-more calls it with 2, both
        // passing true.
        setListViewBoth(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getThreadType(2,true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getThreadType(1,true);
            }
        });

        // Pads the title bar for the status bar.
        StatusBarUtil.setPaddingSmart(getActivity(), titleLayout);
    }

    @Override
    protected SuperAdapter getListAdapter() {
        // Stores the adapter in the inherited field as well as returning it, so both refer to the
        // same instance over the same mData list.
        adapter=new ListEventAdapter(getContext(),mData);
        return adapter;
    }
}
