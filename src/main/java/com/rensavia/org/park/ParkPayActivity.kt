/*
 * Runs a parking-fee payment screen: it sends the car number to the order endpoint, shows the
 * returned amount and times, and on the pay button creates the order again and asks the online-pay
 * endpoint for Alipay or WeChat payment data, depending on the selected method. The integer code
 * holds that selection (1 Alipay, 2 WeChat, 0 none), and only the two option rows change it.
 * Alipay finishes inside this class on a background thread, while the WeChat result arrives later
 * through the wxPayResult broadcast registered in registerReceivers. Each successful order
 * response is a ParkPayModel rendered by setViewData; failures hide the content views and show a
 * single error image.
 */
package com.rensavia.org.park

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.circle.app.CcBroadcastReceiver
import com.rensavia.org.base.circle.app.CcViewInject
import com.rensavia.org.base.circle.util.StatusBarCompat
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.base.model.WxPayInfo
import com.rensavia.org.park.model.ParkPayModel
import com.rensavia.org.park.model.PayDetailModel
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.mm.sdk.openapi.WXAPIFactory

import java.util.ArrayList

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import qqkj.qqkj_library.pay.alipay.AliPayUtil

@SuppressLint("HandlerLeak")
class ParkPayActivity : BaseActivity(), View.OnClickListener {
    internal var park_count: TextView? = null
    internal var park_money: TextView? = null
    internal var park_starttime: TextView? = null
    internal var park_endtime: TextView? = null
    internal var park_activities: TextView? = null
    internal var park_point: TextView? = null
    internal var park_coupon: TextView? = null
    internal var park_pay: TextView? = null
    /**
     * parkpay_layout1 and parkpay_layout2 hold the order details and pay controls; parkpay_layout3
     * is the image shown in their place when an order request fails or returns nothing.
     */
    internal var parkpay_layout1: ScrollView? = null
    internal var parkpay_layout2: LinearLayout? = null
    internal var parkpay_layout3: ImageView? = null

    /**
     * carnum is the raw value from the launching intent and is only displayed; carNumWithDash is
     * the form sent to the server.
     */
    internal var carnum = ""
    internal var carNumWithDash = ""
    /**
     * Starts at 1, so the screen opens with Alipay selected; 0 means no method and makes the pay
     * button show a toast instead of paying.
     */
    var code = 1
    /**
     * Reused across pay attempts and cleared before each fill, so it always holds exactly one
     * entry when posted.
     */
    var payDetailRequest = ArrayList<PayDetailModel>()
    /**
     * dialog belongs to the order request in getCarData, dialog2 to the following online-pay
     * request; each is passed back into showLoadDialog so the same instance can be reused.
     */
    var dialog: Dialog? = null
    var dialog2: Dialog? = null
    internal var pack_pay_button: TextView? = null

    /**
     * Both are assigned only in the WeChat online-pay success handler, so getWxPayReq must not run
     * before that handler.
     */
    lateinit var msgApi: IWXAPI
    lateinit var req: PayReq

    override fun setRootView() {
        setContentView(R.layout.activity_parkpay)
    }

    override fun initView() {
        initTitleView(0, null)
        titleLayout.setDefault("停车缴费")
        StatusBarCompat.compatByColorId(this, R.color.title_bg)

        park_count = findViewById(R.id.park_count) as TextView
        park_money = findViewById(R.id.park_money) as TextView
        park_starttime = findViewById(R.id.park_starttime) as TextView
        park_endtime = findViewById(R.id.park_endtime) as TextView
        park_activities = findViewById(R.id.park_activities) as TextView
        park_point = findViewById(R.id.park_point) as TextView
        park_coupon = findViewById(R.id.park_coupon) as TextView
        park_pay = findViewById(R.id.park_pay) as TextView
        parkpay_layout1 = findViewById(R.id.parkpay_layout1) as ScrollView
        parkpay_layout2 = findViewById(R.id.parkpay_layout2) as LinearLayout
        parkpay_layout3 = findViewById(R.id.parkpay_layout3) as ImageView

        pack_pay_button = findViewById(R.id.pack_pay_button) as TextView
        pack_pay_button!!.setOnClickListener(this)

        // Sets the two radio-style icons to match the initial value of code; the click listeners
        // below keep them in step afterwards.
        if (code == 1) {
            (findViewById(R.id.pay_zfb_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_on)
            (findViewById(R.id.pay_weixin_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_off)
        } else if (code == 2) {
            (findViewById(R.id.pay_zfb_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_off)
            (findViewById(R.id.pay_weixin_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_on)
        }
        //支付宝支付
        (findViewById(R.id.pay_zfb) as RelativeLayout).setOnClickListener {
            // Tapping the already-selected option clears the choice (code becomes 0) instead of
            // keeping it, so the user can end up with nothing selected.
            if (code == 1) {
                code = 0
                (findViewById(R.id.pay_zfb_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_off)
            } else {
                code = 1
                (findViewById(R.id.pay_zfb_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_on)
            }
            (findViewById(R.id.pay_weixin_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_off)
        }
        //微信支付
        (findViewById(R.id.pay_weixin) as RelativeLayout).setOnClickListener {
            if (code == 2) {
                code = 0
                (findViewById(R.id.pay_weixin_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_off)
            } else {
                code = 2
                (findViewById(R.id.pay_weixin_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_on)
            }
            (findViewById(R.id.pay_zfb_imgs) as ImageView).setImageResource(R.mipmap.item_givecoupon_off)
        }
    }

    /**
     * Shows the raw car number at once, then loads the order with a loading dialog and fills the
     * rest of the screen from the response.
     */
    override fun getData() {
        park_count!!.text = carnum
        getCarData()
    }

    override fun onClick(v: View?) {
        if (v == pack_pay_button) {
            if (code == 1) {
                payZfb()
            } else if (code == 2) {
                payWx()
            } else {
                showToast("请选择支付方式")
            }
        }
    }

    /**
     * Fetches the order again first, so the amount and order number paid are the server's current
     * values, not the ones shown at load time.
     */
    fun payZfb() {
        getCarData(true, object : HttpHandler() {
            override fun hasError() {
                parkpay_layout1!!.visibility = View.GONE
                parkpay_layout2!!.visibility = View.GONE
                parkpay_layout3!!.visibility = View.VISIBLE
            }

            override fun hasNoData() {
                parkpay_layout1!!.visibility = View.GONE
                parkpay_layout2!!.visibility = View.GONE
                parkpay_layout3!!.visibility = View.VISIBLE
            }

            override fun dealMessage(msg: Message) {
                val parkPayModel = getObject<ParkPayModel>(msg)
                setViewData(parkPayModel!!)
                // Clearing first stops repeated taps from piling up payment-detail entries in the
                // shared list.
                payDetailRequest.clear()
                // The first argument is 1 on the Alipay path and 2 on the WeChat path, matching
                // the values of code; the second is the full order amount, so the whole sum goes
                // to one method.
                val payDetailModel = PayDetailModel(1, parkPayModel!!.totalAmount)
                payDetailRequest.add(payDetailModel)
                dialog2 = commomUtil.showLoadDialog(dialog2)
                HttpUtils().setUrl("https://api.parking.example:8080/app/api/park/onlinePay")
                        .setParams("cardCode", cardCode, "parkingOrderNo", parkPayModel!!.parkingOrderNo, "totalAmount", parkPayModel!!.totalAmount, "payDetail", payDetailRequest)
                        .setMode(HttpUtils.Mode.SingleParams)
                        .setResultCode("alipayInfo")
                        .post(object : HttpHandler(dialog2) {
                            override fun hasError() {

                            }

                            override fun hasNoData() {

                            }

                            // The response text under the alipayInfo result code is handed
                            // unchanged to AliPayUtil.
                            override fun dealMessage(msg: Message) {
                                val alipayInfo = msg.obj.toString()
                                // The Alipay call runs off the main thread; its result is posted
                                // back with uiThread because toasts and finish must run on the UI
                                // thread.
                                doAsync {
                                    val payResult = AliPayUtil.getIns(this@ParkPayActivity)._get_alipay(alipayInfo)

                                    uiThread {
                                        // On success the screen closes; otherwise the memo from
                                        // the pay result is shown and the user stays on the page
                                        // to retry.
                                        if (payResult.paySuccess) {
                                            showToast("支付成功")
                                            finish()
                                        } else {
                                            CcViewInject.toast(payResult.memo)
                                        }
                                    }
                                }

                            }

                        })
            }
        })
    }

    fun payWx() {
        getCarData(true, object : HttpHandler() {
            override fun hasError() {
                parkpay_layout1!!.visibility = View.GONE
                parkpay_layout2!!.visibility = View.GONE
                parkpay_layout3!!.visibility = View.VISIBLE
            }

            override fun hasNoData() {
                parkpay_layout1!!.visibility = View.GONE
                parkpay_layout2!!.visibility = View.GONE
                parkpay_layout3!!.visibility = View.VISIBLE
            }

            override fun dealMessage(msg: Message) {
                val parkPayModel = getObject<ParkPayModel>(msg)
                setViewData(parkPayModel!!)
                payDetailRequest.clear()
                val payDetailModel = PayDetailModel(2, parkPayModel!!.totalAmount)
                payDetailRequest.add(payDetailModel)
                dialog2 = commomUtil.showLoadDialog(dialog2)
                HttpUtils().setUrl("https://api.parking.example:8080/app/api/park/onlinePay")
                        .setParams("cardCode", cardCode, "parkingOrderNo", parkPayModel!!.parkingOrderNo, "totalAmount", parkPayModel!!.totalAmount, "payDetail", payDetailRequest)
                        .setMode(HttpUtils.Mode.SingleParams)
                        .setResultCode("wxpayInfo")
                        .post(object : HttpHandler(dialog2) {
                            override fun hasError() {

                            }

                            override fun hasNoData() {

                            }

                            // The wxpayInfo response is parsed as WxPayInfo; the client object and
                            // request are created and the app id is registered before the
                            // installed check, and the request is sent only when WeChat is
                            // installed.
                            override fun dealMessage(msg: Message) {
                                val wxPayInfoMode = getObject(msg.obj.toString(), WxPayInfo::class.java)!!

                                msgApi = WXAPIFactory.createWXAPI(baseContext, null)
                                req = PayReq()
                                msgApi.registerApp("YOUR_WECHAT_APP_ID")
                                if (!msgApi.isWXAppInstalled) {
                                    showToast("请下载微信..")
                                } else {
                                    getWxPayReq(wxPayInfoMode)
                                }
                            }

                        })
            }
        })
    }

    /**
     * Copies the server-signed fields into the request and sends it; packageValue is a fixed
     * literal rather than a server value. The outcome is not returned here but comes back through
     * the wxPayResult broadcast.
     */
    private fun getWxPayReq(wxPayInfo: WxPayInfo) {
        req.appId = wxPayInfo.appid
        req.partnerId = wxPayInfo.partnerid
        req.prepayId = wxPayInfo.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = wxPayInfo.noncestr
        req.timeStamp = wxPayInfo.timestamp
        req.sign = wxPayInfo.sign
        msgApi.sendReq(req)
    }

    override fun registerReceivers() {
        super.registerReceivers()
        addReceivers("wxPayResult", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context?, intent: Intent?, msg: Message?) {
                // A missing errCode defaults to -1, so it reads as a failure. 0 closes the screen,
                // -2 reports cancellation, and any other code shows nothing.
                val err = intent!!.getIntExtra("errCode", -1)
                if (err == 0) {
                    showToast("支付成功...")
                    finish()
                } else if (-1 == err) {
                    showToast("支付失败..")
                } else if (-2 == err) {
                    showToast("已经取消支付..")
                }
            }
        })
    }

    /**
     * Shows the content views and hides the error image, so a later success after a failure
     * restores the normal layout.
     */
    fun setViewData(parkPayModel: ParkPayModel) {
        parkpay_layout1!!.visibility = View.VISIBLE
        parkpay_layout2!!.visibility = View.VISIBLE
        parkpay_layout3!!.visibility = View.GONE
        // totalAmount is divided as a double, so 1250 displays as ¥12.5 and 1200 as ¥12.0; the
        // same value feeds the amount-due line below.
        park_money!!.text = "¥" + parkPayModel.totalAmount / 100.00
        park_pay!!.text = "待支付：¥" + parkPayModel.totalAmount / 100.00 + "元"
        park_starttime!!.text = parkPayModel.enterTime
        park_endtime!!.text = parkPayModel.queryTime
        park_activities!!.text = "暂无"
        park_point!!.text = "暂无"
        park_coupon!!.text = "暂无"
    }

    /**
     * Reads the car number from the launching intent and builds the dashed form used in every
     * order request.
     */
    override fun initDefaultData(intent: Intent) {
        carnum = intent.getStringExtra("CarNum")
        val sb = StringBuilder(carnum)
        // A dash goes after the first character only when the number is longer than two
        // characters: "A12345" becomes "A-12345", while "AB" stays "AB".
        if (sb.length > 2) {
            sb.insert(1, "-")
        }
        carNumWithDash = sb.toString()
    }

    /**
     * When isShow is true, the loading dialog is attached to the handler before posting; the
     * handler receives the parsed ParkPayModel or one of its error callbacks.
     */
    fun getCarData(isShow: Boolean, httpHandler: HttpHandler) {
        if (isShow) {
            dialog = commomUtil.showLoadDialog(dialog)
            httpHandler.setDialog(dialog)
        }
        HttpUtils().setUrl("https://api.parking.example:8080/app/api/park/createOrderByCarNumber")
                .setParams("cardCode", cardCode, "carNumber", carNumWithDash)
                .setMode(HttpUtils.Mode.Object)
                .setClass(ParkPayModel::class.java)
                .post(httpHandler)
    }

    /**
     * Plain load used at startup: it only renders the order, with the same error-image fallback as
     * the pay paths.
     */
    fun getCarData() {
        getCarData(true, object : HttpHandler() {
            override fun hasError() {
                parkpay_layout1!!.visibility = View.GONE
                parkpay_layout2!!.visibility = View.GONE
                parkpay_layout3!!.visibility = View.VISIBLE
            }

            override fun hasNoData() {
                parkpay_layout1!!.visibility = View.GONE
                parkpay_layout2!!.visibility = View.GONE
                parkpay_layout3!!.visibility = View.VISIBLE
            }

            override fun dealMessage(msg: Message) {
                val parkPayModel = getObject<ParkPayModel>(msg)
                setViewData(parkPayModel!!)
            }
        })
    }

}
