/*
 * Shows collected events in a list that either opens an event or, in edit mode, selects events.
 * openEdit sets isOpen and rebinds every row, so each row's check icon and click behaviour follow
 * the mode. Selections go into listCheck, which is the caller's own list; getEditList returns that
 * same list, so the caller sees every change. Navigation depends on the event's type and, for type
 * 2, on its linkType.
 */
package com.rensavia.org.collection.adpter

import android.content.Context
import android.content.Intent
import android.view.View
import com.rensavia.org.R
import com.rensavia.org.base.circle.util.CcStringUtil
import com.rensavia.org.base.commom.CommomUtil
import com.rensavia.org.base.refresh.interfaceclass.IEditEvent
import com.rensavia.org.base.refresh.superadapter.SuperAdapter
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder
import com.rensavia.org.event.EventDetailsActivity
import com.rensavia.org.event.EventDetailsWebActivity
import com.rensavia.org.event.model.EventModel
import com.rensavia.org.main.model.BannerModel

/**
 * 我的收藏
 */
class CollectionEventAdapter :SuperAdapter<EventModel>,IEditEvent<EventModel> {
    /**
     * The constructor overwrites this default with maxEditSizes, so only the passed cap ever
     * applies.
     */
    var maxEditSize = 20
    var listCheck : ArrayList<EventModel>
    var isOpen = false
    constructor(context: Context, list: List<EventModel>,editLists :ArrayList<EventModel>, maxEditSizes: Int) : super(context, list, R.layout.item_event2) {
        maxEditSize = maxEditSizes
        listCheck = editLists
    }

    /**
     * Gives the collectId of the last loaded event as a string, or "0" when no events are loaded.
     */
    override fun getLastId(): String {
        return if(data.size>0){
            data[data.size - 1].collectId.toString()
        }else{
            "0"
        }
    }

    /**
     * The check icon is drawn from the model's isCheck flag, which the click handler keeps in step
     * with listCheck.
     */
    override fun onBind(helper: SuperViewHolder?, viewType: Int, layoutPosition: Int, info: EventModel?) {
        if(info!!.isCheck){
            helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_on)
        }else{
            helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_off)
        }
        if(isOpen){
            helper.setVisibility(R.id.check,View.VISIBLE)
        }else{
            helper.setVisibility(R.id.check,View.GONE)
        }
        helper.setText(R.id.item_name,info.proName)
        helper.setText(R.id.address,info.proDesc)
        helper.setImageByUrl(R.id.item_img,info.imgUrl,R.mipmap.shop_unload_image)
        if(info.isRunning){
            helper.setImageResource(R.id.eventNow,R.mipmap.event_now)
        }else{
            helper.setImageResource(R.id.eventNow,R.mipmap.event_off)
        }
        // In edit mode a click toggles selection and updates the icon on this holder without a
        // rebind. Outside edit mode it navigates by info.type, and a type other than 0, 1 or 2
        // does nothing.
        helper.itemView.setOnClickListener {
            if(isOpen){
                info.isCheck = !info.isCheck
                if(info.isCheck){
                    if(listCheck.size == maxEditSize){
                        // limit reached: the item stays unchecked
                        info.isCheck = false
                        CommomUtil.getIns().showToast("最多只能选择${maxEditSize}个")
                    }else{
                        listCheck.add(info)
                        helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_on)
                    }
                }else{
                    listCheck.remove(info)
                    helper!!.setImageResource(R.id.check,R.mipmap.item_givecoupon_off)
                }
            }else{
                if(info.type == 0){
                    // An empty link ends the click without navigating.
                    if(!CcStringUtil.checkNotEmpty(info.linkUrl)){
                        return@setOnClickListener
                    }
                    var str = info.linkUrl
                    // userid is joined with & when the link already has parameters and with ?
                    // otherwise, so "page?a=1" becomes "page?a=1&userid=" plus the id, and "page"
                    // becomes "page?userid=" plus the id.
                    if(CcStringUtil.httpUrlHasParams(str)){
                        str += "&userid=" + CommomUtil.getIns().getUserInfoValue("id")
                    }else{
                        str += "?userid=" + CommomUtil.getIns().getUserInfoValue("id")
                    }
                    val intent = Intent(context, EventDetailsWebActivity::class.java)
                    intent.putExtra(EventDetailsWebActivity.WEB_TITLE,info.proName)
                    intent.putExtra(EventDetailsWebActivity.WEB_URL,str)
                    intent.putExtra("activityCode",1)
                    intent.putExtra(EventDetailsWebActivity.PROID,info.proId)
                    context.startActivity(intent)
                }else if(info.type ==1){
                    //内部跳转
                    val intent = Intent(context, EventDetailsActivity::class.java)
                    intent.putExtra("EventModel",info)
                    intent.putExtra("activityCode",1)
                    context.startActivity(intent)
                }else if(info.type == 2){
                    // Only linkType "1" is handled here, as a web page built from linkValue like
                    // type 0; the return stops it from also reaching goByBanner.
                    when(info.linkType){
                        "1"->{
                            if(!CcStringUtil.checkNotEmpty(info.linkValue)){
                                return@setOnClickListener
                            }
                            var str = info.linkValue
                            if(CcStringUtil.httpUrlHasParams(str)){
                                str += "&userid=" + CommomUtil.getIns().getUserInfoValue("id")
                            }else{
                                str += "?userid=" + CommomUtil.getIns().getUserInfoValue("id")
                            }
                            val intent = Intent(context, EventDetailsWebActivity::class.java)
                            intent.putExtra(EventDetailsWebActivity.WEB_TITLE,info.proName)
                            intent.putExtra(EventDetailsWebActivity.WEB_URL,str)
                            intent.putExtra("activityCode",1)
                            intent.putExtra(EventDetailsWebActivity.PROID,info.proId)
                            context.startActivity(intent)
                            return@setOnClickListener
                        }
                    }
                    // Every other linkType is wrapped in a BannerModel and passed to goByBanner.
                    val bannerModel = BannerModel()
                    bannerModel.bannerText = info.proName
                    bannerModel.linkType = info.linkType
                    bannerModel.linkValue = info.linkValue
                    CommomUtil.getIns().goByBanner(context, bannerModel)
                }
            }
        }
    }

    /**
     * Rebinds all rows so the icon visibility and click mode match; listCheck keeps its entries.
     */
    override fun openEdit(isOpenEdit: Boolean) {
        isOpen = isOpenEdit
        notifyDataSetHasChanged()
    }

    override fun sendEditList() {

    }

    override fun getEditList(): ArrayList<EventModel> {
        return listCheck
    }
}
