/*
 * Builds a coupon screen from a title bar, a server-loaded banner and three CouponListFragment
 * pages in a ViewPager kept in step with a CommonTabLayout. firstInitViews builds the title and
 * pager first, then posts the banner request, whose callback only fills the banner. The three
 * fragment fields start as the newInstance results, and instantiateItem replaces them with the
 * fragments the pager really shows. On first visibility a "refreshCouponFragmentActivity"
 * broadcast receiver is registered, and each broadcast calls refreshs, which refreshes only the
 * page on screen.
 */
package com.rensavia.org.coupon.main

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.stx.xhb.xbanner.XBanner
import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.circle.app.CcBroadcastReceiver
import com.rensavia.org.base.circle.util.StatusBarUtil
import com.rensavia.org.base.fragment.BaseFragment
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.main.TabEntity
import com.rensavia.org.main.model.BannerModel
import com.zhy.autolayout.utils.AutoUtils

class CouponListFramentMain : BaseFragment(R.layout.activity_coupon_main) {

    /**
     * Page fragments for positions 0, 1 and 2; null until initViewPager runs.
     */
    internal var couponListFragmentFirst: CouponListFragment? = null
    internal var couponListFragmentSecond: CouponListFragment? = null
    internal var couponListFragmentThired: CouponListFragment? = null


    private val mFragments = ArrayList<Fragment>()
    private val mTitles = arrayOf("大家都在领", "最值得领", "全部优惠券")
    private val mTabEntities = ArrayList<CustomTabEntity>()


    /**
     * Latest banner list; the click listener indexes it with the banner position.
     */
    internal var listBaner: List<BannerModel> = ArrayList()


    override fun firstInitViews(v: View?) {

        initView()

    }

    /**
     * Needs the host to be a BaseActivity, since the receiver is added there; runs only the first
     * time the fragment becomes visible.
     */
    override fun onFirstUserVisible() {
        (baseContext as BaseActivity).addReceivers("refreshCouponFragmentActivity", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
                refreshs()
            }
        })
    }

    override fun onUserVisible() {

    }

    override fun onUserInvisible() {
    }

    override fun DetoryViewAndThing() {
    }


    fun initView() {


        initTitleView()

        titleLayout.setOnlyTitle("优惠券")


        StatusBarUtil.setPaddingSmart(baseContext, titleLayout)
        AutoUtils.autoSize(view!!.findViewById<AppBarLayout>(R.id.coupon_appBarLayout))

        // Built before the banner request, so the tabs and pages never wait on the network.
        initViewPager()

        HttpUtils()
                .setUrl("http://api.shop.example:8080/shop/api/banner/getBannerByType")
                .setParams("type", 5)
                .setMode(HttpUtils.Mode.List)
                .setClass(BannerModel::class.java)
                .post(object : HttpHandler() {
                    override fun hasError() {}

                    override fun hasNoData() {
                    }

                    override fun dealMessage(msg: Message) {

                        // Stored before the view check; if the view is gone when the response
                        // arrives, the banner widget is left unchanged.
                        listBaner = getList(msg)!!
                        if (view == null) return

                        view!!.findViewById<XBanner>(R.id.coupon_frament_viewBanner1).setData(listBaner, null)

                        view!!.findViewById<XBanner>(R.id.coupon_frament_viewBanner1).setmAdapter(object : XBanner.XBannerAdapter {

                            // Each banner page casts its model back to BannerModel and loads that
                            // image URL into the page's ImageView.
                            override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                                val models = model as BannerModel
                                commomUtil.imageLoaderUtil.display(models.image, view as ImageView)
                            }
                        })

                        view!!.findViewById<XBanner>(R.id.coupon_frament_viewBanner1).setOnItemClickListener(object : XBanner.OnItemClickListener {
                            override fun onItemClick(banner: XBanner?, position: Int) {
                                // Indexes the same list given to setData, so a clicked position
                                // matches the banner shown.
                                commomUtil.goByBanner(activity, listBaner[position])
                            }
                        })
                    }
                })

    }


    fun initViewPager() {


        // Argument by position: page 0 gets 1, page 1 gets 2, page 2 gets 0, so the argument is
        // not the page index.
        couponListFragmentFirst = CouponListFragment.newInstance(1)
        couponListFragmentSecond = CouponListFragment.newInstance(2)
        couponListFragmentThired = CouponListFragment.newInstance(0)

        mFragments.add(couponListFragmentFirst as Fragment)
        mFragments.add(couponListFragmentSecond as Fragment)
        mFragments.add(couponListFragmentThired as Fragment)

        // With three pages, a limit of 3 keeps every page alive, so each list keeps its state
        // while swiping.
        view!!.findViewById<ViewPager>(R.id.coupon_viewPager).offscreenPageLimit = 3
        view!!.findViewById<ViewPager>(R.id.coupon_viewPager).adapter = MyPagerAdapter(childFragmentManager)

        // 设置页码切换监听
        view!!.findViewById<ViewPager>(R.id.coupon_viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Moves the tab highlight when the user swipes; onTabSelect below does the
                // reverse.
                view!!.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        // One tab per title, in the same order as mFragments, so tab index and page index match.
        for (title in mTitles) {
            mTabEntities.add(TabEntity(title, 0, 0))
        }
        view!!.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).setTabData(mTabEntities)
        view!!.findViewById<CommonTabLayout>(R.id.coupon_commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                view!!.findViewById<ViewPager>(R.id.coupon_viewPager).currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })


    }

    internal inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment? {


            // Null only if the pager asks before initViewPager has filled the list.
            return if (mFragments.size != 0) mFragments[position] else null
        }

        override fun getCount(): Int {

            return mFragments.size
        }

        // A restored pager shows its restored pages, so the fields follow the page it shows.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // On restore, super returns the fragment the FragmentManager already holds for this
            // position rather than calling getItem, so the newInstance result may not be the one
            // on screen.
            val fragment = super.instantiateItem(container, position) as CouponListFragment
            when (position) {
                0 -> couponListFragmentFirst = fragment
                1 -> couponListFragmentSecond = fragment
                2 -> couponListFragmentThired = fragment
            }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence? {

            // No pager titles; the CommonTabLayout draws its own from mTitles.
            return null
        }
    }

    // Refreshes the coupon list of the currently shown page
    fun refreshs() {

        // Needs the fragment's view and the page field to be set, because the !! calls throw
        // otherwise; it refreshes only the visible page, and the other two keep their lists.
        when (view!!.findViewById<ViewPager>(R.id.coupon_viewPager).currentItem) {
            0 -> couponListFragmentFirst!!.refreshCoupon()
            1 -> couponListFragmentSecond!!.refreshCoupon()
            2 -> couponListFragmentThired!!.refreshCoupon()

        }

    }
}
