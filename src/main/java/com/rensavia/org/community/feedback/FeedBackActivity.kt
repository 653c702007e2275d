/*
 * Collects a feedback message, a feedback type, a phone number and up to four photos, then uploads
 * the photos and posts everything as one feedback record. Tapping the type row loads the types
 * from the server once, caches them in list and fills the picker. The picker's listener records
 * the chosen entry in selectedType, typeId and the type label. The publish button validates the
 * inputs, uploads the images, joins their returned addresses into one string and hands it to send,
 * which closes the page once the server accepts. Both the title's back icon and the system back
 * key go through the same discard confirmation.
 */
package com.rensavia.org.community.feedback

import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.circle.util.CcStringUtil
import com.rensavia.org.base.circle.view.button.CcButton
import com.rensavia.org.base.circle.view.dialog.MessageDialog
import com.rensavia.org.base.circle.view.gridview.CcPhotoGridView
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.base.model.UploadResultModel
import com.rensavia.org.community.model.FeedBackModel

/**
 * 意见反馈界面
 */
class FeedBackActivity : BaseActivity() {
    /**
     * Loading dialog for the type request, passed to commomUtil.showLoadDialog so an existing
     * dialog can be reused on later loads.
     */
    var dialog: Dialog? = null
    var dialogSend: Dialog? = null
    /**
     * Sent as the typeId parameter; it stays 0 until the user picks a type.
     */
    var typeId = 0
    internal var messageDialog: MessageDialog? = null
    var typePicker: OptionsPickerView<FeedBackModel>? = null
    internal var list: List<FeedBackModel> = ArrayList()
    var selectedType: FeedBackModel? = null

    override fun setRootView() {
        setContentView(R.layout.activity_community_feedback)
    }

    override fun initView() {
        initTitleView(0, null)
        titleLayout.setDefault("意见反馈")
        titleLayout.title_left_imageView.setOnClickListener { exitPage() }
        typePicker = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            if (list.size > 0) {
                selectedType = list[options1]
                typeId = selectedType!!.id
                findViewById<TextView>(R.id.typeName).text = selectedType!!.name
            }
        }).build<FeedBackModel>()
        findViewById<CcButton>(R.id.publish_btn).setOnClickListener { checkSend() }
        (findViewById<RelativeLayout>(R.id.type)).setOnClickListener { getFeedbackTypes() }
    }

    override fun getData() {
        findViewById<CcPhotoGridView>(R.id.gridView).initData(4, false)
    }

    override fun initDefaultData(intent: Intent) {

    }

    private fun getFeedbackTypes() {
        // Types are fetched only while the cache is empty, so after a non-empty load later taps
        // just reopen the picker.
        if (list.isEmpty()) {
            dialog = commomUtil.showLoadDialog(dialog)
            HttpUtils().setUrl("http://api.service-host.example:8080/service/api/feedback/getFeedbackType").setMode(HttpUtils.Mode.List).setClass(FeedBackModel::class.java)
                    .post(object : HttpHandler(dialog) {
                        override fun hasError() {

                        }

                        override fun hasNoData() {
                        }

                        override fun dealMessage(msg: Message) {
                            list = getList(msg) as java.util.ArrayList<FeedBackModel>
                            typePicker!!.setPicker(list)
                            typePicker!!.show()
                        }
                    })
        } else {
            typePicker!!.show()
        }
    }

    //发送
    fun checkSend() {
        // The && chain stops at the first empty field, so only that field's message applies. The
        // type label checked here is the one the picker listener writes.
        if (CcStringUtil.checkNotEmpty(findViewById<EditText>(R.id.edit).text, "请输入您的反馈意见")
                && CcStringUtil.checkNotEmpty(findViewById<TextView>(R.id.typeName).text, "请选择意见类型")
                && CcStringUtil.checkNotEmpty(findViewById<EditText>(R.id.phone).text, "请输入手机号")
                ) {
            // Photos are uploaded first; the text is posted only from onSuccess, so a failed
            // upload shows its error and sends nothing.
            findViewById<CcPhotoGridView>(R.id.gridView).uploadImage(true, object : CcPhotoGridView.OnUploadCallBack {
                override fun onSuccess(uploadResultModel: UploadResultModel) {
                    var pics = ""
                    if (uploadResultModel.data.size > 0) {
                        pics = uploadResultModel.data.toString()
                        // Strips the brackets from the collection's toString, so a result of
                        // "[a.jpg, b.jpg]" becomes "a.jpg, b.jpg"; with no photos pics stays
                        // empty.
                        pics = pics.substring(1, pics.length - 1)
                    }
                    send(findViewById<EditText>(R.id.edit).text.toString(), pics, findViewById<EditText>(R.id.phone).text.toString())
                }

                override fun onFail(code: Int, error: String) {
                    showToast(error)
                }
            })
        }
    }

    fun send(content: String, picList: String, telephone: String) {
        dialogSend = commomUtil.showLoadDialog()
        // Parameters are given as alternating name and value pairs; userId comes from the stored
        // user info.
        HttpUtils().setUrl("https://api.service-host.example:8080/service/api/feedback/addFeedback").setMode(HttpUtils.Mode.Flag).setParams("typeId", typeId, "userId", commomUtil.getUserInfoValue("id"),
                "url", picList, "content", content, "telephone", telephone).post(object : HttpHandler(dialogSend) {
            override fun hasError() {

            }

            override fun hasNoData() {
            }

            override fun dealMessage(msg: Message) {
                // Clears the photo grid before the page closes.
                findViewById<CcPhotoGridView>(R.id.gridView).refresh()
                showToast("已经收到您的反馈信息,我们会尽快为您处理")
                finish()
            }
        })
    }

    private fun exitPage() {
        // getIns receives the previous dialog so it can be reused. The left button discards the
        // edits and closes the page; the right button does nothing, so the user stays to keep
        // editing.
        messageDialog = MessageDialog.getIns(this, messageDialog).setDialogTitle("确定放弃编辑?")
                .setDoubleBtn(null, null, object : MessageDialog.OnDoubleBtnClick {
                    override fun onClickLeft(v: View) {
                        findViewById<CcPhotoGridView>(R.id.gridView).refresh()
                        finish()
                    }

                    override fun onClickRight(v: View) {
                    }
                })
    }

    /**
     * super is not called, so back never closes the page directly; it always goes through the
     * confirmation.
     */
    override fun onBackPressed() {
        exitPage()
    }
}
