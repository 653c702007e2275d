/*
 * Shows the user's joined-circle and topic counts in a header above a tab strip, which is kept in
 * step with a three-page ViewPager of fragments built for cardCode. initView sets up the status
 * bar, title, header scaling and pager. onResume refetches the counts each time the screen comes
 * back to the foreground. Between fetches, two broadcast receivers adjust the same circleCount and
 * topicCount fields locally, and every update rewrites the header in the same "count 加入 | 帖子
 * count" form.
 */
package com.rensavia.org.circle.mine

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.circle.util.StatusBarCompat
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.base.model.UserInfo
import com.rensavia.org.circle.fragment.mine.MineCircleFragment
import com.rensavia.org.circle.fragment.mine.MineCommentFragment
import com.rensavia.org.circle.fragment.mine.MineTopicFragment
import com.rensavia.org.main.TabEntity
import com.zhy.autolayout.utils.AutoUtils

import kotlinx.android.synthetic.main.activity_circle_mine.*

import qqkj.qqkj_library.imageload.ImageUtil

class MineCircleMainActivity : BaseActivity() {

    /**
     * Set at the start of each count fetch and read when the response arrives, to fill in the name
     * and avatar.
     */
    var userInfo: UserInfo? = null
    /**
     * Holds the three pages in tab order; the adapter reads this list, so it must be filled before
     * the adapter is set.
     */
    var fragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * These are the tab labels; their order must match the fragments added in initViewPager,
     * because tab index and page index are used interchangeably.
     */
    private val mTitles = arrayOf("我的圈子", "我的帖子", "我的评论")
    private val mTabEntities = ArrayList<CustomTabEntity>()
    var fragment1: Fragment? = null
    var fragment2: Fragment? = null
    var fragment3: Fragment? = null
    /**
     * Header counts: each server response overwrites them, and broadcasts nudge them in between.
     */
    var circleCount = 0
    var topicCount = 0

    override fun setRootView() {
        setContentView(R.layout.activity_circle_mine)
    }

    override fun initView() {
        initTitleView()
        StatusBarCompat.compat(this@MineCircleMainActivity)
        titleLayout.setDefault("我的圈子")
        AutoUtils.autoSize(appBarLayout)
        initViewPager()
    }

    override fun getData() {
    }

    override fun initDefaultData(intent: Intent) {
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // A "refreshCircleCount" broadcast with isJoin true adds one; false or a missing extra
        // subtracts one, but never below zero, so a count of 0 stays 0 on a leave broadcast.
        addReceivers("refreshCircleCount", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                val isJoin = p1?.getBooleanExtra("isJoin", false) ?: false

                if (isJoin) {
                    circleCount++
                } else {
                    if (circleCount > 0)
                        circleCount--
                }
                userContent.text = circleCount.toString() + "  加入 | 帖子  " + topicCount
            }
        })
        // Every "refreshTopicCount" broadcast removes one topic, floored at zero; nothing here
        // ever increments topicCount.
        addReceivers("refreshTopicCount", object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, p1: Intent?) {
                if (topicCount > 0)
                    topicCount--
                userContent.text = circleCount.toString() + "  加入 | 帖子  " + topicCount
            }
        })
    }

    fun initViewPager() {
        fragment1 = MineCircleFragment.newInstance(cardCode)
        fragment2 = MineTopicFragment.newInstance(cardCode)
        fragment3 = MineCommentFragment.newInstance(cardCode)
        fragmentList.add(fragment1 as Fragment)
        fragmentList.add(fragment2 as Fragment)
        fragmentList.add(fragment3 as Fragment)

        // A limit of 3 with three pages keeps all pages alive, so switching tabs does not recreate
        // the fragments.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // A page swipe moves the tab indicator, and onTabSelect below does the reverse,
            // keeping the two in step both ways.
            override fun onPageSelected(position: Int) {
                commonTabLayout.currentTab = position
            }
        })


        // Builds one tab entity per title, for indexes 0 to 2, with both icon ids set to 0.
        for (i in 0..mTitles.size - 1) {
            mTabEntities.add(TabEntity(mTitles[i], 0, 0))
        }
        commonTabLayout.setTabData(mTabEntities)
        commonTabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager.currentItem = position
            }

            override fun onTabReselect(p0: Int) {
            }
        })


    }


    /**
     * Serves pages from fragmentList by position; the page count follows the list's size.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(p0: Int): Fragment? {
            if (fragmentList == null || fragmentList!!.size == 0)
                return null
            else
                return fragmentList!!.get(p0)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume shows counts changed on other screens; it also replaces any
        // local broadcast adjustments with the server's values.
        getSocietyCount()
    }

    // Loads the joined-circle and topic counts and fills in the user header.
    fun getSocietyCount() {
        userInfo = commomUtil.getUserInfo()
        HttpUtils().setUrl("http://api.circle-app.example:8080/app/api/society/getSocietyCount")
            .setParams("cardCode", cardCode)
            .setMode(HttpUtils.Mode.JsonObject).post(object : HttpHandler() {
                override fun hasNoData() {

                }

                override fun hasError() {
                }

                override fun dealMessage(msg: Message) {
                    val jsong = getJsonObject(msg)
                    // Both counts come from the JSON keys societyCount and topicCount. The header
                    // name, avatar and counts are filled only here, so after an error or an empty
                    // result they keep their previous content.
                    circleCount = jsong!!.getInt("societyCount")
                    topicCount = jsong.getInt("topicCount")
                    userName.text = userInfo!!.nickname
                    ImageUtil.getIns()._load_http_image_none(userInfo!!.headImg, userHead, R.mipmap.handimage)
                    userContent.text = circleCount.toString() + "  加入 | 帖子  " + topicCount
                }

            })
    }
}
