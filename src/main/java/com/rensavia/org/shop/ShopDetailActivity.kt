/*
 * Shows one shop's details from a ShopModel passed in the launching intent, then loads its banner
 * photos, coupon list and favourite state over HTTP and fills the views as each reply arrives. A
 * beacon service started in setRootView sends "beacon" broadcasts; the receiver registered between
 * onResume and onPause stores the first beacon's minor. The AR button looks that minor up in the
 * local database on a worker thread and either opens NavigationShopActivity or shows a hint.
 * collect and unCollect install each other as the title button's click action and set
 * collectChanged, so finish can broadcast the new state when activityCode is 1.
 */
package com.rensavia.org.shop

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.stx.xhb.xbanner.XBanner
import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.activity.CirCleApplication
import com.rensavia.org.base.circle.util.CcStringUtil
import com.rensavia.org.base.circle.util.StatusBarCompat
import com.rensavia.org.base.circle.view.imageview.CcCircleImageView
import com.rensavia.org.base.circle.view.dialog.ArCarDialog
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.base.listener.CcOnClickListener
import com.rensavia.org.base.util.ThreadPoolUtils
import com.rensavia.org.shop.adapter.ShopDetailCouponAdapter
import com.rensavia.org.shop.model.ShopDetailModel
import com.rensavia.org.shop.model.ShopModel
import com.rensavia.org.shop.model.ShopPhotoModel
import com.rensavia.org.shop.photo.ShopPhotoActivity
import com.evvivo.samples.db.iBeacon
import com.evvivo.samples.service.BeaconService
import com.evvivo.samples.test.DBCaseManager
import com.evvivo.samples.test.NavigationShopActivity

class ShopDetailActivity : BaseActivity() {

    /**
     * Set in initDefaultData; getData and every request dereference it with !!, so initDefaultData
     * must run before getData.
     */
    var shopInfo: ShopModel? = null
    /**
     * Only the value 1 is acted on: it forces isCollect to true on open and allows the refresh
     * broadcast in finish.
     */
    var activityCode: Int = 0
    /**
     * Starts as an ArrayList so hasError and hasNoData can cast it and append a single fallback
     * slide; dealMessage replaces it with the server's list.
     */
    var listBaner: List<ShopPhotoModel> = ArrayList()
    /**
     * Set by any successful collect or unCollect and read only in finish.
     */
    var collectChanged: Boolean = false
    var listCoupon: ArrayList<ShopDetailModel> = ArrayList()
    private lateinit var shopDetailAdapter: ShopDetailCouponAdapter
    /**
     * Source image URLs in the same order as listBaner, filled in finalMessage; it stays null
     * while listBaner is empty, and banner clicks do nothing then.
     */
    var listPics: Array<String>? = null

    /**
     * The favourite requests share this loading dialog, the photo request uses dialogBanner, and
     * the AR lookup uses dialogNaV, which the handler or onResume dismisses.
     */
    var dialog: Dialog? = null
    var dialogBanner: Dialog? = null
    var dialogNaV: Dialog? = null
    /**
     * Written by the broadcast receiver and read by the AR worker thread; 0 when no beacon was
     * reported or the extra could not be read.
     */
    internal var minor: Int = 0
    var navDBManager: DBCaseManager? = null

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so the
     * worker thread's message 1 dismisses the AR dialog there; any what other than 0 dismisses it.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                }
                else -> dialogNaV!!.dismiss()
            }
        }
    }

    override fun setRootView() {
        // The service is started before the layout is set and stopped again in finish.
        startService(Intent(baseContext, BeaconService::class.java))
        setContentView(R.layout.activity_shop_detail)
    }

    override fun initView() {
        initTitleView()
        titleLayout.setDefault("详情")
        StatusBarCompat.compatByColorId(this, R.color.title_bg)
        //详情页右侧按钮
        titleLayout.initRightImageView2(R.mipmap.share) { showToast("功能敬请期待") }
        // The database manager comes from the application object and is closed in finish.
        navDBManager = CirCleApplication.getIns().dbManager
        findViewById<XBanner>(R.id.banner).setPointsIsVisible(true)
    }

    override fun getData() {
        // The banner request starts first; the remaining text fields are bound while it is still
        // in flight.
        getBannerData()
        imageViewUtil.display(shopInfo!!.logo, findViewById<CcCircleImageView>(R.id.logo))
        findViewById<TextView>(R.id.name).text = shopInfo!!.storeName
        findViewById<TextView>(R.id.time).text = shopInfo!!.operateTime
        findViewById<TextView>(R.id.shop_desc).text = shopInfo!!.storeDesc
        findViewById<TextView>(R.id.address).text = "地址:" + shopInfo!!.address
        findViewById<TextView>(R.id.stopcar).text = "附近停车场:" + shopInfo!!.park
        findViewById<TextView>(R.id.shop_event).text = shopInfo!!.promote
        findViewById<TextView>(R.id.shop_notice).text = shopInfo!!.notice
        // Appending an empty string turns the photo count into text.
        findViewById<TextView>(R.id.shop_photo_num).text = shopInfo!!.photoNum.toString() + ""

        findViewById<RelativeLayout>(R.id.shop_photo_num_rel).setOnClickListener(View.OnClickListener {
            startActivity(
                    Intent(baseContext, ShopPhotoActivity::class.java).putExtra(
                            "shopId", shopInfo!!.storeId
                    )
            )
        })
        //打电话
        findViewById<ImageView>(R.id.phone).setOnClickListener(View.OnClickListener {
            // Dialing is attempted only when the number is non-empty and numeric according to
            // CcStringUtil.
            if (CcStringUtil.checkNotEmpty(shopInfo!!.telphone) && CcStringUtil.isNumber(shopInfo!!.telphone)) {
                callPhone2(shopInfo!!.telphone)
            }
        })
        //ar导航
        initAr()

        findViewById<RelativeLayout>(R.id.shop_go).setOnClickListener { showToast("功能敬请期待") }

        // Scrolls back to the top after the content has been filled in.
        findViewById<ScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
        checkStoreCollect()
        getcoupon()
    }

    fun initAr() {
        findViewById<RelativeLayout>(R.id.shop_ar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Every branch of the worker below either sends message 1 or starts navigation; in
                // the latter case onResume dismisses this dialog on return.
                dialogNaV = commomUtil.showLoadDialog(dialogNaV)
                findViewById<TextView>(R.id.shop_test).setText("")
                // Shows the minor used for this lookup, which may still be 0 if no beacon was
                // received.
                findViewById<TextView>(R.id.shop_test).setText("当前minor  = $minor")
                ThreadPoolUtils.execute(object : Runnable {
                    override fun run() {

                        // Finds the user's position from the beacon minor; null sends the flow to
                        // the last branch.
                        val beaconModel = navDBManager!!.queryLocation(minor)

                        if (beaconModel != null) {
                            // Matches the store by its id, converted to Int, together with the
                            // beacon's coordinates.
                            val storeModel = navDBManager!!.querySignleStoreByLocation(shopInfo!!.storeId.toInt(), beaconModel.p_x, beaconModel.p_y)
                            if (storeModel != null) {
                                // Navigation needs the beacon and store to share area, building
                                // and floor; any mismatch shows a dialog naming the store's area,
                                // building and floor.
                                if (beaconModel.areaId != storeModel.areaId || beaconModel.buildId != storeModel.buildId || beaconModel.floorNum != storeModel.floorNum) {
                                    handler.obtainMessage(1).sendToTarget()
                                    // The dialog is built on the main looper because this code
                                    // runs on a pool thread.
                                    Handler(Looper.getMainLooper()).post(object : Runnable {
                                        override fun run() {
                                            ArCarDialog(baseContext,
                                                    "导航提示",
                                                    "请先到达" + storeModel!!.areaName + storeModel.buildName + "的" + storeModel.floorName + "再进行导航操作"
                                                    , R.mipmap.ar_dialog_pic2).show()
                                        }
                                    })
                                } else {
                                    // The beacon model is the start, the store model the end, and
                                    // the current minor is passed along as lastMinor.
                                    val i = Intent(baseContext, NavigationShopActivity::class.java)
                                    i.putExtra("startAddr", beaconModel)
                                    i.putExtra("endAddr", storeModel)
                                    i.putExtra("lastMinor",minor)
                                    startActivity(i)
                                }

                            } else {
                                handler.obtainMessage(1).sendToTarget()
                                // Both failure branches dismiss the loading dialog and show a
                                // toast, leaving the user on this screen.
                                showSafeToast("商户位置信息不准确,请稍后再试!", 1)
                            }
                        } else {
                            handler.obtainMessage(1).sendToTarget()
                            showSafeToast("当前位置信息不准确,请稍后再试!", 1)
                        }
                    }
                })

            }
        })
    }

    override fun initDefaultData(intent: Intent) {
        // activityCode falls back to its current value of 0 when the extra is absent.
        shopInfo = intent.getParcelableExtra("shopInfo")
        activityCode = intent.getIntExtra("activityCode", activityCode)

        when (activityCode) {
            1 -> shopInfo!!.isCollect = true
        }
    }


    /**
     * banner背景
     */
    private fun getBannerData() {
        dialogBanner = commomUtil.showLoadDialog(dialogBanner)
        // Requests type 0 photos for the store in list mode, parsed into ShopPhotoModel items.
        HttpUtils().setUrl("http://api.mall.example:8080/mall/api/store/selectStorePhoto").setParams("id", shopInfo!!.storeId, "type", 0)
                .setClass(ShopPhotoModel::class.java).setMode(HttpUtils.Mode.List)
                .post(object : HttpHandler() {
                    // On error or an empty reply, one slide is added using the shop's banner as
                    // both thumbnail and source image.
                    override fun hasError() {
                        (listBaner as ArrayList<ShopPhotoModel>).add(ShopPhotoModel(shopInfo!!.banner, shopInfo!!.banner))
                    }

                    override fun hasNoData() {
                        (listBaner as ArrayList<ShopPhotoModel>).add(ShopPhotoModel(shopInfo!!.banner, shopInfo!!.banner))
                    }

                    override fun dealMessage(msg: Message) {
                        listBaner = getList(msg)!!
                    }

                    // Builds the banner from whatever listBaner holds; for example, three server
                    // photos give a listPics of three source URLs, so position 1 opens the second
                    // photo.
                    override fun finalMessage(msg: Message) {
                        super.finalMessage(msg)
                        if (listBaner.size > 0) {
                            listPics = Array(listBaner.size, { "" })
                            for (i in 0..listBaner.size - 1) {
                                listPics!![i] = listBaner[i].sourceImg
                            }
                        }
                        initBannerByData()
                    }
                }.setDialog(dialogBanner))
    }

    private fun initBannerByData() {
        // Thumbnails are loaded per position by the adapter set below.
        findViewById<XBanner>(R.id.banner).setData(listBaner, null)
        findViewById<XBanner>(R.id.banner).setmAdapter(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int) {
                val model = model as ShopPhotoModel
                commomUtil.imageLoaderUtil.display(model.thumbImg, view as ImageView)
            }
        })
        findViewById<XBanner>(R.id.banner).setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner?, position: Int) {
                // Clicks open the image viewer at the clicked position using the full-size source
                // URLs.
                if (listPics != null && listPics!!.size > 0) {
                    startActivity(commomUtil.goHttpImageShow(listPics, position, false))
                }
            }

        })
    }


    fun getcoupon() {

        // Fetches page 1 with up to 100 coupons; on error or no data the list and adapter are left
        // unset.
        HttpUtils().setUrl("http://api.mall.example:8080/mall/api/coupon/getStoreCouponList").setParams("storeId", shopInfo!!.storeId, "page", 1, "Size", 100).setMode(HttpUtils.Mode.List).setClass(ShopDetailModel::class.java).post(object : HttpHandler() {
            override fun hasError() {
            }

            override fun hasNoData() {
            }

            override fun dealMessage(msg: Message) {
                listCoupon = (getList(msg) as ArrayList<ShopDetailModel>?)!!
                shopDetailAdapter = ShopDetailCouponAdapter(baseContext, listCoupon)
                findViewById<ListView>(R.id.shop_detail_list).setAdapter(shopDetailAdapter)
                // Sizes the ListView from its rows so all coupons show inside the surrounding
                // ScrollView.
                commomUtil.setListViewHeightBasedOnChildren(findViewById<ListView>(R.id.shop_detail_list))
            }
        })

    }


    //    收藏删除部分
    fun checkStoreCollect() {
        dialog = commomUtil.showLoadDialog(dialog)

        // Flag mode delivers a Boolean in msg.obj, read below as whether the store is already a
        // favourite.
        HttpUtils().setUrl("http://api.mall.example:8080/mall/api/collect/checkStoreCollect").setParams("cardCode",cardCode,"id", shopInfo!!.storeId).setMode(HttpUtils.Mode.Flag).post(object : HttpHandler(dialog) {
            override fun hasError() {
            }

            override fun hasNoData() {
            }

            override fun dealMessage(msg: Message) {
                (msg.obj as Boolean).let { flag->
                    if (flag) {
                        titleLayout.initRightImageView1(R.mipmap.collection2,null)
                    } else {
                        titleLayout.initRightImageView1(R.mipmap.collection,null)
                    }
                    // The click action is fixed to the flag from this check until collect or
                    // unCollect replaces it through initRightImageView1.
                    titleLayout.title_right_imageView1.setOnClickListener(object:CcOnClickListener(){
                        override fun onclick(v: View?) {
                            if (flag) {
                                unCollect()
                            } else {
                                collect()
                            }
                        }
                    })
                }
            }
        })
    }

    fun collect() {
        dialog = commomUtil.showLoadDialog(dialog)
        // Adds the store to favourites using the card code and the store id under the key "id".
        HttpUtils().setUrl("http://api.mall.example:8080/mall/api/collect/addStoreCollect").setParams("cardCode",cardCode,"id", shopInfo!!.storeId).setMode(HttpUtils.Mode.Flag).post(object : HttpHandler(dialog) {
            override fun hasError() {
            }

            override fun hasNoData() {
            }

            override fun dealMessage(msg: Message) {
                collectChanged = true
                shopInfo!!.isCollect = true
                commomUtil.showToast("收藏成功")
                // After success the filled icon is shown and the next click calls unCollect.
                titleLayout.initRightImageView1(R.mipmap.collection2,object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        unCollect()
                    }
                })
            }
        })
    }

    fun unCollect() {
        dialog = commomUtil.showLoadDialog(dialog)
        // Removal sends the store id under the key "idStr" instead of "id".
        HttpUtils().setUrl("http://api.mall.example:8080/mall/api/collect/removeStoreCollect").setParams("cardCode",cardCode,"idStr", shopInfo!!.storeId).setMode(HttpUtils.Mode.Flag).post(object : HttpHandler(dialog) {
            override fun hasError() {
            }

            override fun hasNoData() {
            }

            override fun dealMessage(msg: Message) {
                collectChanged = true
                shopInfo!!.isCollect = false
                commomUtil.showToast("已取消收藏")
                // After success the outline icon is shown and the next click calls collect again.
                titleLayout.initRightImageView1(R.mipmap.collection,object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        collect()
                    }
                })
            }
        })
    }

    override fun finish() {
        // Broadcasts the updated shopInfo only when opened with code 1 and the favourite state
        // changed here.
        when (activityCode) {
            1 -> {
                if (collectChanged) {
                    sendBroadcast(Intent("refreshColloct").putExtra("shopInfo", shopInfo))
                }
            }
        }
        // Closes the shared database manager and stops the beacon service before the activity
        // finishes.
        navDBManager!!.close()
        stopService(Intent(baseContext, BeaconService::class.java))
        super.finish()
    }

    private fun callPhone2(phone: String) {
        var intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone))
        // The permission is only checked; when missing, a toast is shown and no call is placed.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            showToast("请先在设置中打开呼叫权限")
        } else {
            startActivity(intent)
        }
    }

    /**
     * Receives the beacon list from BeaconService and keeps only the first entry's minor.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val list = intent.getParcelableArrayListExtra<Parcelable>("book_list")
            try {
                // An empty list gives 0; a missing list or a first item that is not an iBeacon
                // throws and is caught, also giving 0.
                if (list.size == 0) {
                    minor = 0
                } else {
                    minor = (list.get(0) as iBeacon).minor
                }
            } catch (e: Exception) {
                minor = 0
                e.printStackTrace()
            }
            findViewById<TextView>(R.id.shop_test).setText("当前minor : $minor")

        }
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter("beacon")
        // Registered on every resume and removed on pause, so minor is updated only while this
        // screen is visible.
        registerReceiver(broadcastReceiver, intentFilter)
        // Dismisses the AR loading dialog when returning from the navigation screen.
        if (dialogNaV != null) {
            dialogNaV!!.dismiss()
        }
    }

    override fun onPause() {
        try {
            // The exception is ignored so pausing continues even if the receiver is not
            // registered.
            unregisterReceiver(broadcastReceiver)
        } catch (e: Exception) {
        }
        super.onPause()
    }
}
