/*
 * Lets the user pick a community and enter a phone number, then opens RoomChooseListActivity with
 * the community ID and phone. Tapping the community row posts a request for the community list.
 * The response replaces list, then loads and shows the options picker. Picking an option sets cm
 * and shows its name. The button checks cm and the phone field before starting the next screen,
 * and a "bindOk" broadcast finishes this activity.
 */
package com.rensavia.org.community.residence

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Message
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.OptionsPickerView
import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.circle.app.CcBroadcastReceiver
import com.rensavia.org.base.circle.util.CcStringUtil
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.community.model.CommunityModel
import com.rensavia.org.community.model.ResidenceModel

import org.jetbrains.anko.toast

class AddResidenceActivity : BaseActivity() {

    var dialog: Dialog? = null
    var residecenModel = ResidenceModel()
    internal var communityPicker: OptionsPickerView<CommunityModel>? = null
    internal var list: List<CommunityModel> = ArrayList()
    /**
     * Stays null until the picker reports a selection, so the button refuses to continue until a
     * community has been chosen.
     */
    var cm: CommunityModel? = null //小区

    override fun setRootView() {
        setContentView(R.layout.activity_community_residence_add)
    }

    override fun initView() {
        initTitleView()
        titleLayout.setDefault("身份认证")
        findViewById<LinearLayout>(R.id.xiaoqu).setOnClickListener {
            getAllCommunity();
        }
        findViewById<Button>(R.id.button).setOnClickListener {
            if (cm == null) {
                toast("请选择小区")
            } else {
                // The next screen starts only when checkNotEmpty returns true for the phone text.
                if (CcStringUtil.checkNotEmpty(findViewById<EditText>(R.id.phone).text, "请输入手机号")) {
                    startActivity(Intent(baseContext, RoomChooseListActivity::class.java).putExtra("communityID", cm!!.communityID).putExtra("mobilePhone", findViewById<EditText>(R.id.phone).text.toString()))
                }
            }
        }
        // Built once here, so the response handler's !! on communityPicker relies on initView
        // having run first.
        communityPicker = OptionsPickerView.Builder(this, OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
            if (list.size > 0) {
                // options1 is the index in the first picker column, so choosing the third entry
                // gives options1 = 2 and cm = list[2].
                cm = list.get(options1)
                findViewById<TextView>(R.id.name).text = cm!!.communityName
            }
        }).build()
    }

    override fun getData() {

    }

    override fun initDefaultData(intent: Intent) {
    }

    private fun getAllCommunity() {
        // The current dialog is passed in and the result is stored back, and the same dialog is
        // handed to HttpHandler.
        dialog = commomUtil.showLoadDialog(dialog)
        HttpUtils()
                .setUrl("http://api.community.example:8080/community/api/realty/getCommunityList")
                .setMode(HttpUtils.Mode.List)
                .setClass(CommunityModel::class.java)
                .post(object : HttpHandler(dialog) {
                    override fun hasError() {

                    }

                    override fun dealMessage(msg: Message) {
                        // Every tap refetches, so list is replaced by the newest response rather
                        // than added to.
                        list = getList(msg) as ArrayList<CommunityModel>
                        communityPicker!!.setPicker(list)
                        communityPicker!!.show()
                    }

                    override fun hasNoData() {
                    }
                })
    }

    override fun registerReceivers() {
        super.registerReceivers()
        addReceivers("bindOk", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
                finish()
            }
        })
    }
}
