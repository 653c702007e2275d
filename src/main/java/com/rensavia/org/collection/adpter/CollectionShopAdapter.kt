/*
 * Lists collected shops in two modes. When isOpen is off, a click opens the shop details screen.
 * When it is on, a click toggles the shop in listCheck, the caller's own list, capped at
 * maxEditSize. openEdit sets the mode and rebinds every row so the check icons appear or
 * disappear.
 */
package com.rensavia.org.collection.adpter

import android.content.Context
import android.content.Intent
import android.view.View
import com.rensavia.org.R
import com.rensavia.org.base.commom.CommomUtil
import com.rensavia.org.base.refresh.interfaceclass.IEditEvent
import com.rensavia.org.base.refresh.superadapter.SuperAdapter
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder
import com.rensavia.org.shop.ShopDetailActivity
import com.rensavia.org.shop.model.ShopModel

class CollectionShopAdapter :SuperAdapter<ShopModel>,IEditEvent<ShopModel> {
    var maxEditSize = 20
    var listCheck : ArrayList<ShopModel>
    var isOpen = false
    constructor(context: Context, list: List<ShopModel>, editLists : ArrayList<ShopModel>,maxEditSizes: Int) : super(context, list, R.layout.item_shop2) {
        maxEditSize = maxEditSizes
        this.listCheck = editLists
    }

    /**
     * The check icon follows the model's isCheck flag, which the click handler keeps in step with
     * listCheck.
     */
    override fun onBind(helper: SuperViewHolder?, viewType: Int, layoutPosition: Int, info: ShopModel?) {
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
        helper.setText(R.id.item_name,info.storeName)
        // A fixed label is prefixed to the address, so an empty address shows only the label.
        helper.setText(R.id.address,"地址:"+info.address)
        helper.setImageByUrl(R.id.item_img,info.logo,R.mipmap.shop_unload_image)

        helper.itemView.setOnClickListener {
            if(isOpen){
                info.isCheck = !info.isCheck
                if(info.isCheck){
                    // The cap counts as reached when the size equals maxEditSize: with a cap of 20
                    // and 20 shops picked, a 21st click leaves the shop unchecked and shows a
                    // toast.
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
                val intent = Intent(context, ShopDetailActivity::class.java)
                // The details screen receives both the full model and storeId as separate extras.
                intent.putExtra("shopInfo",info)
                intent.putExtra("shopId",info.storeId)
                intent.putExtra("activityCode",1)
                context.startActivity(intent)
            }
        }
    }

    override fun sendEditList() {

    }

    override fun openEdit(isOpenEdit: Boolean) {
        isOpen = isOpenEdit
        notifyDataSetHasChanged()
    }

    override fun getEditList(): ArrayList<ShopModel> {
        return listCheck
    }

    /**
     * Gives the collectId of the last loaded shop as a string, or "0" for an empty list.
     */
    override fun getLastId(): String {
        return if(data.size == 0) "0" else getItem(data.size - 1).collectId.toString()
    }
}
