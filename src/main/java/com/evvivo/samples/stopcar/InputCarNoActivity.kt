/*
 * Lets the user enter a licence plate one character slot at a time, register it to their card, and
 * open an AR guidance screen for that car. The eight text views in listText are handed to a
 * CarNumberChooseWindow popup, which edits them and returns their contents through getResult.
 * Tapping the add button checks those slots and then chains the requests. bindCarNum posts the
 * plate. On success it refreshes the member's car list through getCarNum and looks up the car
 * through getCarInfoByCarNo. That lookup loads an offset angle before starting GoToParkArActivity.
 */
package com.evvivo.samples.stopcar

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rensavia.org.R
import com.rensavia.org.base.circle.util.CcStringUtil
import com.rensavia.org.base.circle.view.gridview.BaseGridView
import com.rensavia.org.base.commom.CommomUtil
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.base.model.StaticDataModel
import com.rensavia.org.park.dialog.CarNumberChooseWindow
import com.evvivo.samples.activity.GoToParkArActivity
import com.zhy.autolayout.AutoLayoutActivity

import org.jetbrains.anko.startActivity

/**
 * Activity that is also the click listener for the add button and the plate slots. Each request
 * keeps its loading dialog in its own field and passes it to that request's HttpHandler.
 */
@SuppressLint("HandlerLeak") class InputCarNoActivity : AutoLayoutActivity(), View.OnClickListener {
    private lateinit var allbg: LinearLayout
    internal var handler = Handler()
    private var inputcar_title_back: ImageView? = null
    private lateinit var inputcarnoactivity_layout: LinearLayout
    private lateinit var addcarAdapter: ArCarAdapter
    internal var addcar_button: TextView? = null
    private var popWindow: CarNumberChooseWindow? = null
    var supportDrawable1: Drawable? = null
    var listText = ArrayList<TextView>()
    /**
     * One entry per plate slot, in the same order as listText. It is passed unchanged to every
     * CarNumberChooseWindow built here.
     */
    var defaultPosition = arrayListOf<Int>(26, 0, -1, -1, -1, -1, -1, -1)

    internal var list: List<ArCarModel> = ArrayList()

    var dialogStatic: Dialog? = null
    var dialog: Dialog? = null
    var dialog2: Dialog? = null
    internal var resmsg: String? = null

    internal var commomUtil = CommomUtil.getIns(this)
    var baseInterface = commomUtil.baseInterface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_car_no)
        initDefaultData(intent)
        initView()

    }

    fun initView() {
        allbg = findViewById(R.id.lin_all) as LinearLayout
        inputcar_title_back = findViewById(R.id.inputcar_title_back) as ImageView


        inputcar_title_back!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        (findViewById(R.id.mainaquacity_title_text2) as TextView).setOnClickListener({
            startActivity<InputCarNoActivityTest>()
        })

        addcar_button = findViewById(R.id.ar_addcar_button) as TextView
        addcar_button!!.setOnClickListener(this)


        listText.add(findViewById(R.id.ar_addcar_text_1) as TextView)
        listText.add(findViewById(R.id.ar_addcar_text_2) as TextView)
        listText.add(findViewById(R.id.ar_addcar_text_3) as TextView)
        listText.add(findViewById(R.id.ar_addcar_text_4) as TextView)
        listText.add(findViewById(R.id.ar_addcar_text_5) as TextView)
        listText.add(findViewById(R.id.ar_addcar_text_6) as TextView)
        listText.add(findViewById(R.id.ar_addcar_text_7) as TextView)
        listText.add(findViewById(R.id.ar_addcar_text_8) as TextView)

        (findViewById(R.id.ar_addcar_lunear) as LinearLayout).post {
            // Built inside post so the popup is created only after the slot container has been
            // laid out. A later getCarNum reply replaces it.
            this@InputCarNoActivity.popWindow = CarNumberChooseWindow(this@InputCarNoActivity, findViewById(R.id.ar_addcar_lunear) as LinearLayout, this@InputCarNoActivity.listText,defaultPosition)
        }


        getCarNum()
    }

    fun getData() {}


    // 初始化数据
    fun initDefaultData(intent: Intent) {
        // setCompoundDrawables draws nothing unless the drawable has bounds. They are set once
        // here to its intrinsic size, before onClick uses it as the underline of the selected
        // slot.
        supportDrawable1 = ContextCompat.getDrawable(getBaseContext(), R.mipmap.short_line)
        supportDrawable1!!.setBounds(0, 0, supportDrawable1!!.intrinsicWidth, supportDrawable1!!.intrinsicHeight)
    }

    override fun onClick(view: View) {
        // Branch for any of the eight slot views. The slot's tag must hold its integer index,
        // because it is parsed with toInt and tells the popup which slot to edit.
        if (view == (findViewById(R.id.ar_addcar_text_1) as TextView)||view == (findViewById(R.id.ar_addcar_text_2) as TextView)||view == (findViewById(R.id.ar_addcar_text_3) as TextView)||view == (findViewById(R.id.ar_addcar_text_4) as TextView)||
                view == (findViewById(R.id.ar_addcar_text_5) as TextView)||view == (findViewById(R.id.ar_addcar_text_6) as TextView)||view == (findViewById(R.id.ar_addcar_text_7) as TextView)||view == (findViewById(R.id.ar_addcar_text_8) as TextView)){
            // Only the tapped slot gets the underline at its bottom; every other slot has its
            // drawables cleared.
            listText.forEach {
                if (it == view) {
                    it.setCompoundDrawables(null, null, null, supportDrawable1)
                } else {
                    it.setCompoundDrawables(null, null, null, null)
                }
            }
            // popWindow must already exist here. It is created either by the posted task in
            // initView or by a getCarNum reply.
            popWindow!!.showPopupWindow(findViewById(R.id.ar_addcar_lunear) as LinearLayout, view.tag.toString().toInt())
        } else if (view == addcar_button) {
            var result = popWindow!!.getResult()
            var tempresult = ""
            // The last position may stay empty; every other one must be filled
            result.forEachIndexed { index, s ->
                if(index<(result.size-1)){
                    if (!CcStringUtil.checkNotEmpty(s)) {
                        CommomUtil.getIns().showToast("请输入完整车牌号！")
                        tempresult = ""
                        // This return is non-local: forEachIndexed is inline, so it leaves onClick
                        // entirely and bindCarNum is never reached for an incomplete plate.
                        return
                    }
                }
                // Example: with slots 0 to 6 filled and slot 7 empty, the loop appends all eight
                // entries, and the empty last one adds nothing to the plate.
                tempresult += s
            }
            // Also skips the request when getResult returns no entries, since tempresult then
            // stays empty.
            if(CcStringUtil.checkNotEmpty(tempresult)){
                bindCarNum(tempresult)
            }
        }
    }

    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Expects the plate with a hyphen after its first character, as bindCarNum builds it. The car
     * lookup runs first. The static value stored under OFFSET_ANGLE is requested only inside its
     * success callback, so both results are in hand when the next screen starts.
     */
    fun getCarInfoByCarNo(carnum: String) {
        dialogStatic = commomUtil.showLoadDialog(dialogStatic)
        HttpUtils()
                .setUrl("http://api.parking.example:8080/app/api/park/getCarLocInfo")
                .setParams("carNumber", carnum)
                .setMode(HttpUtils.Mode.Object)
                .setClass(ArCarModel::class.java)
                .post(object : HttpHandler(dialogStatic) {
                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        var arCarModel = getObject(msg) as ArCarModel?
                        commomUtil.getStaticData(true, object : HttpHandler() {
                            override fun hasError() {

                            }

                            override fun hasNoData() {

                            }

                            override fun dealMessage(msg: Message) {
                                var staticModel = getObject(msg) as StaticDataModel?
                                val angel = CcStringUtil.toInt(staticModel!!.value)
                                if (arCarModel!!.floor.equals("-2")) {//根据是否在在当前楼层选择不同视图
                                    val intent = Intent(this@InputCarNoActivity, GoToParkArActivity::class.java)
                                    intent.putExtra("angel",angel)
                                    intent.putExtra("plateNo_1", carnum)
                                    // plateNo_1 keeps the hyphenated form, while plateNo2 strips
                                    // every hyphen, so X-12345 becomes X12345.
                                    intent.putExtra("plateNo2", carnum.replace("-", ""))
                                    intent.putExtra("arCarModel", arCarModel)
                                    // The two branches differ only in this extra: 0 when the car's
                                    // floor equals "-2", 1 otherwise.
                                    intent.putExtra("code", 0)
                                    startActivity(intent)
                                } else {
                                    val intent = Intent(this@InputCarNoActivity, GoToParkArActivity::class.java)
                                    intent.putExtra("angel",angel)
                                    intent.putExtra("plateNo_1", carnum)
                                    intent.putExtra("plateNo2", carnum.replace("-", ""))
                                    intent.putExtra("arCarModel", arCarModel)
                                    intent.putExtra("code", 1)
                                    startActivity(intent)
                                }
                            }
                        }.setNoDataCode(10015),"OFFSET_ANGLE")
                    }
                })
    }

    /**
     * Called from onClick with the hyphen-free join of all slots, after every slot but the last
     * has been checked as filled.
     */
    fun bindCarNum(result: String) {
        dialog = commomUtil.showLoadDialog()//显示加载框
        HttpUtils()
                .setUrl("http://api.parking.example:8080/app/api/car/addMemberCar")
                .setParams("cardCode", commomUtil!!.userInfo!!.cardCode, "carNumber", result)
                .setMode(HttpUtils.Mode.Flag)
                .post(object : HttpHandler(dialog) {
                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        // On success the saved car list is reloaded first, which also clears the
                        // last six slots and rebuilds the popup. Only then does the car lookup
                        // start.
                        getCarNum()
                        val sb = StringBuilder(result)
                        // Inserts a hyphen after the first character, so X12345 becomes X-12345,
                        // the form getCarInfoByCarNo sends as carNumber.
                        sb.insert(1,"-")
                        getCarInfoByCarNo(sb.toString())
                    }
                })
    }


    /**
     * Runs at the end of initView and again after each successful bind.
     */
    fun getCarNum() {
        dialog2 = commomUtil.showLoadDialog()//显示加载框

        HttpUtils()
                .setUrl("http://api.parking.example:8080/app/api/car/getMemberCar")
                .setParams("cardCode", commomUtil!!.userInfo!!.cardCode)
                .setMode(HttpUtils.Mode.List)
                .setClass(ArCarModel::class.java)
                .post(object : HttpHandler(dialog2) {
                    override fun hasError() {

                    }

                    override fun hasNoData() {

                    }

                    override fun dealMessage(msg: Message) {
                        // This local list shadows the list field, which stays unchanged. The
                        // grid's adapter is rebuilt from each reply.
                        var list = getList(msg) as List<ArCarModel>
                        addcarAdapter = ArCarAdapter(this@InputCarNoActivity, list)
                        (findViewById(R.id.ar_addcar_listview) as BaseGridView).setAdapter(addcarAdapter)

                        (findViewById(R.id.ar_addcar_text_3) as TextView).text = ""
                        (findViewById(R.id.ar_addcar_text_4) as TextView).text = ""
                        (findViewById(R.id.ar_addcar_text_5) as TextView).text = ""
                        (findViewById(R.id.ar_addcar_text_6) as TextView).text = ""
                        (findViewById(R.id.ar_addcar_text_7) as TextView).text = ""
                        (findViewById(R.id.ar_addcar_text_8) as TextView).text = ""

                        // A new popup is built with the same slot views and defaultPosition,
                        // replacing whichever one existed. The text of the first two slots is left
                        // as it was.
                        popWindow = CarNumberChooseWindow(this@InputCarNoActivity, findViewById(R.id.ar_addcar_lunear) as LinearLayout, listText,defaultPosition)
                    }
                })
    }
}
