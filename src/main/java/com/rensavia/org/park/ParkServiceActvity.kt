/*
 * Screen for the member's parking services. It loads the member's bound cars and the free-space
 * count over HTTP, lets the user type a plate into eight character cells through
 * CarNumberChooseWindow, and opens the coupon, scan and history screens. initView wires the click
 * listeners, starts getCarNum, collects the eight cells into listText and builds the popup once
 * layout has run. getData starts getParkSpace. Confirming reads the popup's result, joins it and
 * sends it to bindCarNum; on success that opens ParkPayActivity and calls getCarNum again, which
 * clears cells three to eight and replaces popWindow with a new instance built from the same
 * listText and defaultPosition.
 */
package com.rensavia.org.park

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Message
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.circle.app.CcBroadcastReceiver
import com.rensavia.org.base.circle.util.CcStringUtil
import com.rensavia.org.base.circle.util.StatusBarCompat
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.park.adapter.AddcarAdapter
import com.rensavia.org.park.dialog.CarNumberChooseWindow
import com.rensavia.org.park.model.AddcarModel
import com.rensavia.org.park.model.ParkSpaceDetail
import com.rensavia.org.park.model.ParkSpaceModel
import com.rensavia.org.park.parkcoupon.ParkCouponActivity
import com.rensavia.org.park.parkhistory.ParkHistoryActivity
import com.rensavia.org.park.reservations.regioncarnum.RegionNumDialog
import com.rensavia.org.scan.StopCarMyCaptureActivity
import com.evvivo.samples.stopcar.InputCarNoActivity

@SuppressLint("HandlerLeak")
class ParkServiceActvity : BaseActivity(), View.OnClickListener{
    internal var pack_coupon :LinearLayout? = null//优惠券
    internal var park_scan:LinearLayout? = null//扫码停车
    internal var pack_park:LinearLayout? = null//停车记录
    internal var pack_order:LinearLayout? = null//预约

    internal var addcar_queding:TextView? = null//车牌确定
    internal var addcar_listview:GridView? = null//车牌列表
    var supportDrawable1: Drawable? = null

    /**
     * Holds eight entries, one for each plate cell in listText. Every CarNumberChooseWindow built
     * here receives this same list as its starting positions.
     */
    var defaultPosition : ArrayList<Int> = arrayListOf(26,0,-1,-1,-1,-1,-1,-1)
    var listText : ArrayList<TextView> = arrayListOf()
    internal var popWindow : CarNumberChooseWindow? = null

    internal var addcarAdapter : AddcarAdapter? = null
    internal var addcarModel : AddcarModel? = null
    internal var dialogs : Dialog? = null
    internal var dialogs2 : Dialog? = null

    internal var pack_scroll :ScrollView? = null
    internal var region_num : ImageView? = null//查看所有车位
    internal var park_count : TextView? = null//空车位数
    internal var  regionnumdialog :RegionNumDialog? = null

    /**
     * Filled from parkSpaceModel.detailList only when region_num is tapped, and then handed to
     * RegionNumDialog.
     */
    var parkSpaceDetail : ArrayList<ParkSpaceDetail> = ArrayList()
    internal var parkSpaceModel : ParkSpaceModel? =null


    override fun setRootView() {
        setContentView(R.layout.activity_packservice)
    }

    override fun initView() {
        initTitleView(0,null)
        titleLayout.setDefault("我的停车")
        // The right title button opens InputCarNoActivity and does not depend on any loaded data.
        titleLayout.initRightButton1("车辆导航", 0, object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(baseContext,InputCarNoActivity::class.java))
            }
        })
        StatusBarCompat.compatByColorId(this,R.color.title_bg)
        pack_coupon = findViewById(R.id.pack_coupon)
        park_scan = findViewById(R.id.park_scan)
        pack_park = findViewById(R.id.pack_park)
        pack_order = findViewById(R.id.pack_order)
        addcar_queding = findViewById(R.id.addcar_queding)
        park_count =findViewById(R.id.park_count)
        addcar_listview = findViewById(R.id.addcar_listview)
        pack_scroll = findViewById(R.id.pack_scroll)
        region_num = findViewById(R.id.region_num)

        region_num!!.setOnClickListener(this)
        addcar_queding!!.setOnClickListener(this)
        pack_coupon!!.setOnClickListener(this)
        park_scan!!.setOnClickListener(this)
        pack_park!!.setOnClickListener(this)
        pack_order!!.setOnClickListener(this)

        getCarNum()

        // The order of these eight views is the order of the cells and of the characters that the
        // popup returns. The first view is cell 1 and the last is cell 8.
        listText!!.add(findViewById(R.id.addcar_text_1))
        listText!!.add(findViewById(R.id.addcar_text_2))
        listText!!.add(findViewById(R.id.addcar_text_3))
        listText!!.add(findViewById(R.id.addcar_text_4))
        listText!!.add(findViewById(R.id.addcar_text_5))
        listText!!.add(findViewById(R.id.addcar_text_6))
        listText!!.add(findViewById(R.id.addcar_text_7))
        listText!!.add(findViewById(R.id.addcar_text_8))

        // The runnable is posted so the popup is created after the row has been laid out, which
        // gives the anchor view a real size. popWindow is null until this runs, so a tap on a cell
        // before then would fail on the `!!` in onClick.
        findViewById<LinearLayout>(R.id.addcar_lunear).post(object :Runnable{

            override fun run() {
                popWindow = CarNumberChooseWindow(this@ParkServiceActvity, findViewById(R.id.addcar_lunear), listText!!, defaultPosition)

            }
        })


    }

    override fun getData() {
        getParkSpace()
    }

    override fun initDefaultData(intent : Intent) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // once here to its intrinsic size. This must happen before any cell is tapped.
        supportDrawable1 = ContextCompat.getDrawable(baseContext, R.mipmap.short_line)
        supportDrawable1!!.setBounds(0, 0, supportDrawable1!!.getIntrinsicWidth(), supportDrawable1!!.getIntrinsicHeight())

    }

    override fun onClick(view: View) {
        // Each of the eight plate cells leads into this branch. Any other view falls through to
        // the checks below.
        if(view == findViewById<View>(R.id.addcar_text_1) || view == findViewById(R.id.addcar_text_2) || view == findViewById(R.id.addcar_text_3) || view == findViewById(R.id.addcar_text_4) || view == findViewById(R.id.addcar_text_5) || view == findViewById(R.id.addcar_text_6) ||
                view == findViewById(R.id.addcar_text_7) || view == findViewById(R.id.addcar_text_8)){
            // Only the tapped cell gets the short line underneath it as a marker. The other seven
            // have their bottom drawable cleared.
            for(textView in listText){
                if(textView == view){
                    textView.setCompoundDrawables(null,null,null,supportDrawable1)
                }else{
                    textView.setCompoundDrawables(null,null,null,null)
                }
            }
            // The cell's tag must parse as an integer, because it is passed as the index of the
            // cell being edited. A tag of "3", for example, opens the popup for index 3.
            popWindow!!.showPopupWindow(findViewById(R.id.addcar_lunear), view.tag.toString().toInt())

        }else if(view ==  addcar_queding){
            val list = popWindow?.getResult()
            var temp = ""
            // 拼接车牌号，除最后一位外每一位都必须填写
            for((index,value) in list!!.withIndex()) {
                if(index < list!!.size-1 && !CcStringUtil.checkNotEmpty(value)){
                    showToast("请输入完整车牌号！")
                    temp=""
                    break
                }else{
                    temp += value
                }
            }
            // An empty result means the check above failed, or every value was empty, and in that
            // case no request is made.
            if(CcStringUtil.checkNotEmpty(temp)){
                bindCarNum(temp)
            }

        }else if(view == region_num){
         // The list only exists after getParkSpace has succeeded. Until then, the user sees the
         // "no data" toast instead of the dialog.
         if(parkSpaceModel!=null && parkSpaceModel!!.detailList!=null){
             parkSpaceDetail= parkSpaceModel!!.detailList as ArrayList<ParkSpaceDetail>

             regionnumdialog = RegionNumDialog(baseContext,parkSpaceDetail)
             regionnumdialog!!.show()
         }else{
             showToast("暂无数据")
         }





        }else if(view == pack_coupon){//优惠券
            startActivity(Intent(baseContext,ParkCouponActivity::class.java))
        }else if(view == park_scan){//扫码停车
            startActivity(Intent(baseContext,StopCarMyCaptureActivity::class.java))


        }else if(view == pack_park){//停车记录
            startActivity(Intent(baseContext,ParkHistoryActivity::class.java))

        }else if(view == pack_order){//预约

           // The reservation entry point only shows a "coming soon" toast.
           showToast("敬请期待")
        }
    }

    private fun bindCarNum(result: String) {
        dialogs = commomUtil.showLoadDialog()
        // Sends the member's cardCode together with the joined plate, and the response is read in
        // Flag mode. The success path passes the plate to ParkPayActivity under the "CarNum"
        // extra.
        HttpUtils().setUrl("http://api.parkservice.example:8080/app/api/car/addMemberCar").setParams("cardCode", cardCode,"carNumber",result).setMode(HttpUtils.Mode.Flag).post(object : HttpHandler(dialogs) {
            override fun dealMessage(msg: Message) {
                val it = Intent()
                it.setClass(baseContext, ParkPayActivity::class.java)
                it.putExtra("CarNum", result)
                startActivity(it)
                // Reloads the bound cars so the grid shows the plate that was just added. This
                // also resets the input cells and the popup.
                getCarNum()
            }

            override fun hasError() {

            }

            override fun hasNoData() {

            }
        })

    }

    private fun getParkSpace() {
        // dialogs is shared with bindCarNum, so whichever request started last holds the
        // reference.
        dialogs = commomUtil.showLoadDialog()
        HttpUtils()
                .setUrl("http://api.parkservice.example:8080/app//api/park/getParkSpace")
                .setMode(HttpUtils.Mode.Object).setClass(ParkSpaceModel::class.java)
                .post(object : HttpHandler(dialogs) {
                    override fun dealMessage(msg: Message) {
                        // The model is kept for the later region_num tap. restSpace goes through
                        // toInt() before display, so the count appears as a whole number.
                        parkSpaceModel = msg.obj as ParkSpaceModel?
                        park_count!!.setText(parkSpaceModel!!.restSpace!!.toInt().toString())
                    }

                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }
                })
    }

    override fun registerReceivers() {
        // The base receivers are registered first, and then the two popup broadcast actions are
        // added by name.
        super.registerReceivers()

        addReceivers("CarnumberPopwindowClickTempData", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
            }
        })

        addReceivers("CarnumberPopwindowClickTempData2", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context, intent: Intent, msg: Message) {
            }
        })
    }

    fun getCarNum() {
        // Uses its own dialog field, dialogs2, so it does not overwrite the dialogs reference that
        // getParkSpace or bindCarNum may have set at the same time.
        dialogs2 = commomUtil.showLoadDialog()
        HttpUtils().setUrl("http://api.parkservice.example:8080/app/api/car/getMemberCar").setParams("cardCode", cardCode).setMode(HttpUtils.Mode.List).setClass(AddcarModel::class.java).post(object : HttpHandler(dialogs2) {
            @SuppressLint("SetTextI18n")
            override fun dealMessage(msg: Message) {
                // The response is parsed in List mode into AddcarModel items, and a new adapter is
                // built each time so the grid shows exactly this response.
                val cars: List<AddcarModel> = getList(msg)

                addcarAdapter = AddcarAdapter(this@ParkServiceActvity, cars)
                addcar_listview!!.setAdapter(addcarAdapter)
                // Cells 3 to 8 are cleared while cells 1 and 2 keep their text, so the next plate
                // is typed starting from the third cell.
                findViewById<TextView>(R.id.addcar_text_3).setText("")
                findViewById<TextView>(R.id.addcar_text_4).setText("")
                findViewById<TextView>(R.id.addcar_text_5).setText("")
                findViewById<TextView>(R.id.addcar_text_6).setText("")
                findViewById<TextView>(R.id.addcar_text_7).setText("")
                findViewById<TextView>(R.id.addcar_text_8).setText("")

                // A new popup replaces the one created in the posted runnable, and onClick and
                // confirm use this latest instance from then on.
                popWindow = CarNumberChooseWindow(this@ParkServiceActvity, findViewById(R.id.addcar_lunear), listText!!, defaultPosition)


            }

            override fun hasError() {

            }

            override fun hasNoData() {

            }
        })


    }
}
