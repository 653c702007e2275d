package com.rensavia.org.main.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Message
import android.os.SystemClock
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rensavia.org.R
import com.rensavia.org.base.activity.BaseActivity
import com.rensavia.org.base.circle.app.CcBroadcastReceiver
import com.rensavia.org.base.circle.util.CcStringUtil
import com.rensavia.org.base.circle.util.StatusBarUtil
import com.rensavia.org.base.circle.view.imageview.CcCircleImageView
import com.rensavia.org.base.http.HttpHandler
import com.rensavia.org.base.http.HttpUtils
import com.rensavia.org.base.model.UserInfo
import com.rensavia.org.base.refresh.NowBaseListFragment
import com.rensavia.org.base.refresh.superadapter.SuperAdapter
import com.rensavia.org.coupon.mine.MineCouponActivity
import com.rensavia.org.main.HomeShopAdapter
import com.rensavia.org.main.model.MainAchiModel
import com.rensavia.org.main.model.MainColectModel
import com.rensavia.org.main.model.MainCouponModel
import com.rensavia.org.main.model.MainEventModel
import com.rensavia.org.main.model.MainModel
import com.rensavia.org.main.model.MainParkModel
import com.rensavia.org.main.model.MainPointModel
import com.rensavia.org.main.model.MainRankModel
import com.rensavia.org.main.model.MainSignModel
import com.rensavia.org.main.model.MainTaskModel
import com.rensavia.org.main.model.MainType
import com.rensavia.org.main.model.MainWalkModel
import com.rensavia.org.message.MessageActivity
import com.rensavia.org.mine.MineActivity
import com.rensavia.org.mine.mode.SignModel
import com.rensavia.org.more.MoreActivity
import com.rensavia.org.myfriend.MyFriendActivity
import com.rensavia.org.park.ParkServiceActvity
import com.rensavia.org.photowall.mine.DensityUtil
import com.rensavia.org.scan.StopCarMyCaptureActivity
import com.rensavia.org.shop.ShopSearchActivity
import com.evvivo.samples.activity.GoToMainArActivity
import com.zhy.autolayout.utils.AutoUtils

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class HomeFragment : NowBaseListFragment<MainModel>(),View.OnClickListener {
    private lateinit var mCoordinatorLayout: CoordinatorLayout
    private var mAppBarLayout: AppBarLayout? = null
    private lateinit var mCollapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var mImageView: ImageView
    private var mRecyclerView: RecyclerView? = null
    private lateinit var mToolbar: Toolbar

    var userInfo: UserInfo? = null //用户信息
    private val mHits = LongArray(2)

    var listNeedUpdate = arrayListOf(MainType.type_walk,MainType.type_achievenment,
            MainType.type_event,MainType.type_coupon,MainType.type_point)

    override fun getUrl(): String {
        return "http://api.server.example:8080/app/api/main/getMainPageFloor"
    }
    override fun getParam(): Array<Any> {
        return arrayOf("cardCode",getCardCode())
    }
    override fun getObjClz(): Class<*> {
        return MainModel::class.java
    }

    override fun getListType(): ListType {
        return ListType.RecylerView
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.activity_home_refresh
    }

    override fun getShowTitle(): Boolean {
        return false
    }

    override fun getShowImageNone(): Boolean {
        return false
    }

    override fun initOtherView() {
        refreshLayout.setEnableNestedScroll(true)

        mCoordinatorLayout = contentView.findViewById<View>(R.id.main_content) as CoordinatorLayout
        mAppBarLayout = contentView.findViewById<View>(R.id.app_bar_layout) as AppBarLayout
        mCollapsingToolbarLayout = contentView.findViewById<View>(R.id.collapsing_toolbar_layout) as CollapsingToolbarLayout
        mImageView = contentView.findViewById<View>(R.id.image) as ImageView
        mToolbar = contentView.findViewById<View>(R.id.tool_bar) as Toolbar
        mRecyclerView = viewList as RecyclerView

        mRecyclerView!!.addItemDecoration(SpaceItemDecoration(
                DensityUtil.dip2px(baseContext, 10f)))

        val mToolbar = contentView.findViewById<View>(R.id.tool_bar) as Toolbar
        mToolbar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                if (mHits[0] >= SystemClock.uptimeMillis() - 500) {
                    //双击事件
                    mRecyclerView!!.smoothScrollToPosition(0)
                    mAppBarLayout!!.setExpanded(true)
                }
            }
        })
        StatusBarUtil.setPaddingSmart(baseContext, mToolbar)

        initClick()
        setListViewStart {
            getThreadType(0,true)
        }
        initWeather()
        initSign()
    }

    fun initClick(){
        view!!.findViewById<CcCircleImageView>(R.id.userHead).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_scan).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_search).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_message).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_friend).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_stopcar).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_map).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_coupon).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.main_more).setOnClickListener(this)

    }

    override fun onClick(v: View?) {

        if(!commomUtil.checkIsLoginGoLogin())
            return
        when(v) {
            view!!.findViewById<CcCircleImageView>(R.id.userHead)-> {
                startActivity(Intent(baseContext, MineActivity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_scan)-> {
                startActivity(Intent(baseContext, StopCarMyCaptureActivity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_message)-> {
                startActivity(Intent(baseContext, MessageActivity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_search)-> {
                startActivity(Intent(baseContext, ShopSearchActivity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_friend)-> {
                startActivity(Intent(baseContext, MyFriendActivity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_stopcar)-> {
                startActivity(Intent(baseContext, ParkServiceActvity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_map)-> {
                startActivity(Intent(baseContext, GoToMainArActivity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_coupon)-> {
                startActivity(Intent(baseContext, MineCouponActivity::class.java))
            }
            view!!.findViewById<ImageView>(R.id.main_more)-> {
                startActivity(Intent(baseContext, MoreActivity::class.java))
            }
            else->{
                showToast("功能敬请期待")
            }
        }
    }

    inner class SpaceItemDecoration(space: Int) : RecyclerView.ItemDecoration() {
        private val space: Int
        init {
            this.space = space
        }
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            with(outRect) {
                top = space
                if ((parent.getChildPosition(view) == mData.size - 1)){
                    bottom = AutoUtils.getPercentHeightSize(50)
                }
            }
        }
    }

    override fun getListAdapter(): SuperAdapter<*> {
        return HomeShopAdapter(baseContext,mData)
    }

    override fun updateList(type: Int) {
        if(list!=null && list.size>0){
            adapter.addFromStart(list,2)
        }
        if(list.size>0){
            getListItemData(true)
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        getUserInfo_2()
        getUserMessage()
        commomUtil.app.locationService?.start()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        getUserInfo_2()
        getUserMessage()
        commomUtil.app.locationService?.start()
        getListItemData(false)
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        commomUtil.app.locationService?.stop()
    }

    //获取用户信息
    fun getUserInfo_2() {
        if(commomUtil.checkIsLogin()) {
            userInfo = commomUtil.getUserInfo()
            //加载更新用户信息
            view!!.findViewById<TextView>(R.id.userName).text = userInfo!!.nickname
            view!!.findViewById<TextView>(R.id.userSign).text = userInfo!!.sign
            commomUtil.imageLoaderUtil.display(userInfo!!.headImg,
                    view!!.findViewById<CcCircleImageView>(R.id.userHead), *intArrayOf(R.mipmap.head_default))
            view!!.findViewById<TextView>(R.id.logins).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.userName).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.userSign).visibility = View.VISIBLE

            login(0, getCardCode())
        }else{
            view!!.findViewById<TextView>(R.id.logins).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.userName).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.userSign).visibility = View.GONE
            view!!.findViewById<CcCircleImageView>(R.id.userHead).setImageResource(R.mipmap.head_default)
        }
    }

    private fun login(typ: Int, phone: String) {
        HttpUtils().setUrl("http://api.server.example:8080/app/api/member/getMemberInfo").setParams("pType", typ, "pValue", phone)
                .setMode(HttpUtils.Mode.List)
                .setClass(UserInfo::class.java).post(object : HttpHandler() {

            override fun dealMessage(msg: Message) {
                val list = getObject(msg) as List<UserInfo>?
                userInfo = list!![0]
                commomUtil.setUserInfo(userInfo)
                if (view == null) return

                //加载更新用户信息
                view!!.findViewById<TextView>(R.id.userName).text = userInfo!!.nickname
                view!!.findViewById<TextView>(R.id.userSign).text = userInfo!!.sign
                commomUtil.imageLoaderUtil.display(userInfo!!.headImg,
                        view!!.findViewById<CcCircleImageView>(R.id.userHead), *intArrayOf(R.mipmap.head_default))
                view!!.findViewById<TextView>(R.id.logins).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.userName).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.userSign).visibility = View.VISIBLE
            }

            override fun hasNoData() {
                if (view != null) {
                    view!!.findViewById<TextView>(R.id.logins).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.userName).visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.userSign).visibility = View.GONE
                    view!!.findViewById<CcCircleImageView>(R.id.userHead).setImageResource(R.mipmap.head_default)
                }
                commomUtil.setDefaultValue("loginType","")
                commomUtil.setDefaultValue("userId","")
                commomUtil.setDefaultValue("cardCode","")
                loginOut()
            }

            override fun hasError() {

            }
        })
    }

    fun loginOut() {
        getThreadType(0,true)
    }

    fun initWeather(){
        (activity as BaseActivity).addReceivers("weather_update", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context?, intent: Intent?, msg: Message?) {
                try{
                    val str = intent!!.getStringExtra("weather_json")
                    val jsonObject = JSONObject(str)
                    if(mData.size>1){
                        mData[mData.size-1].jsonObject = jsonObject
                        adapter.set(mData.size-1,mData[mData.size-1])
                    }
                }catch (e:Exception){}
            }
        })
    }

    fun initSign(){
        (activity as BaseActivity).addReceivers("sign_update", object : CcBroadcastReceiver() {
            override fun onReceived(context: Context?, intent: Intent?, msg: Message?) {
                val signModel = MainModel(1,MainType.type_sign.type)
                val model = intent!!.getParcelableExtra<SignModel>("signModel")
                if(commomUtil.checkIsLogin() && mData.contains(signModel)){
                    val signFloor = mData[mData.lastIndexOf(signModel)]
                    signFloor.mainSignModel.isSignin = model!!.isSignin
                    signFloor.mainSignModel.setContCount(model.contCount)
                    adapter.notifyItemChanged(mData.lastIndexOf(signModel))
                }
            }
        })
    }

    // 根据不同type 调用不同http 获取item详情
    fun getListItemData(isFirst:Boolean){
        mData.forEachIndexed { index, model ->
            when(model.floorType){
                1->{
                    var type = Ref.IntRef()
                    type.element = model.floorCode
                    var mainType = model.mainType
                    if(!isFirst){
                        if(!listNeedUpdate.contains(mainType)){
                            return@forEachIndexed
                        }
                    }
                    commomUtil.getMainItemDetail(mainType,object : HttpHandler() {
                        override fun dealMessage(msg: Message) {
                            when(type.element){
                                MainType.type_walk.type -> model.mainWalkModel = getObject(msg) as MainWalkModel?
                                MainType.type_achievenment.type -> model.mainAchiModel = getObject(msg) as MainAchiModel?
                                MainType.type_task.type -> model.mainTaskModel = getObject(msg) as MainTaskModel?
                                MainType.type_point.type -> model.mainPointModel = getObject(msg) as MainPointModel?
                                MainType.type_ranking.type -> model.mainRankModel = getObject(msg) as MainRankModel?
                                MainType.type_sign.type -> model.mainSignModel = getObject(msg) as MainSignModel?
                                MainType.type_park.type -> model.mainParkModel = getObject(msg) as MainParkModel?
                                MainType.type_event.type -> model.mainEventModel = getObject(msg) as MainEventModel?
                                MainType.type_collection.type -> model.mainColectModel = getObject(msg) as MainColectModel?
                                MainType.type_coupon.type -> model.mainCouponModel = getObject(msg) as MainCouponModel?
                            }
                            adapter.notifyItemChanged(index)
                        }
                        override fun hasNoData() {
                        }
                        override fun hasError() {
                        }
                    }.setIsShowLocalError(false))
                }
                2->{
                    if(isFirst){
                        var type = model.floorCode
                        commomUtil.getMainBannerList(type,object : HttpHandler() {
                            override fun dealMessage(msg: Message) {
                                model.banners = getList(msg)
                                adapter.notifyItemChanged(index)
                            }
                            override fun hasNoData() {
                            }
                            override fun hasError() {
                            }
                        })
                    }
                }
            }
        }
    }

    //获取用户未读消息
    fun getUserMessage(){
        if(!commomUtil.checkIsLogin())
            return
        HttpUtils().setUrl("http://api.server.example:8080/app/api/note/getUnReadNoteCount")
                .setParams("cardCode",getCardCode())
                .setMode(HttpUtils.Mode.Flag).post(object : HttpHandler() {
            override fun dealMessage(msg: Message) {
                if (view == null) return
                val s = msg.obj.toString()
                if(CcStringUtil.isNumber(s) && s.toInt()>0){
                    view!!.findViewById<ImageView>(R.id.main_message).setImageResource(R.mipmap.main_message2)
                }else{
                    view!!.findViewById<ImageView>(R.id.main_message).setImageResource(R.mipmap.main_message)
                }
            }

            override fun hasNoData() {
            }
            override fun hasError() {

            }
        }.setIsShowError(false))
    }
}
