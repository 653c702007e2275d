/*
 * Binds each ServiceModel into one service row with image (placeholder as fallback), name, type
 * label and two badges. The call button does not dial; it broadcasts "callPhone" with the number
 * for a receiver elsewhere to act on.
 */
package com.rensavia.org.community.service

import android.content.Context
import android.content.Intent
import android.view.View

import com.rensavia.org.R
import com.rensavia.org.base.refresh.superadapter.SuperAdapter
import com.rensavia.org.base.refresh.superadapter.SuperViewHolder
import com.rensavia.org.community.model.ServiceModel

class ServiceAdpter(context: Context, items: List<ServiceModel>) :
        SuperAdapter<ServiceModel>(context, items, R.layout.item_community_service) {

    override fun onBind(helper: SuperViewHolder, viewType: Int, layoutPosition: Int, item: ServiceModel) {

        helper.setImageByUrl(R.id.img, item.img ,R.mipmap.shop_unload_image)
        helper.setText(R.id.name, item.name)
        helper.setText(R.id.type, "服务类型  " + item.typeName)


        // A badge shows only when its flag is exactly 1; any other value hides it with GONE, so it
        // takes no space.
        helper.setViewVisible(R.id.imageView1, if (item.isAttestation == 1) View.VISIBLE else View.GONE)
        helper.setViewVisible(R.id.imageView2, if (item.isRecommend == 1) View.VISIBLE else View.GONE)


        helper.setOnClickListener(R.id.call, object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.sendBroadcast(Intent("callPhone").putExtra("phone", item.telephone))
            }
        })
    }

}
