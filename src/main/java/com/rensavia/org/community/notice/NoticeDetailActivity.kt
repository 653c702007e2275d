/*
 * Shows the title, creation time and content of a notice that arrives as the parcelable extra
 * "noticeModel".
 */
package com.rensavia.org.community.notice

import android.content.Intent
import android.widget.TextView

import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.community.model.NoticeModel

/**
 * 公告详情
 */
class NoticeDetailActivity : BaseActivity() {
    var messageModel: NoticeModel? = null

    override fun setRootView() {
        setContentView(R.layout.activity_community_notice_detail)
    }

    override fun initView() {
        initTitleView()
        titleLayout.setDefault("公告详情")
    }

    /**
     * Uses the model stored by initDefaultData; if the extra was missing the !! throws.
     */
    override fun getData() {
        findViewById<TextView>(R.id.msgTitle).text = messageModel!!.title
        findViewById<TextView>(R.id.msgTime).text = messageModel!!.creatTime
        findViewById<TextView>(R.id.msgContent).text = messageModel!!.content
    }

    override fun initDefaultData(intent: Intent) {
        messageModel = intent.getParcelableExtra<NoticeModel>("noticeModel")
    }
}
