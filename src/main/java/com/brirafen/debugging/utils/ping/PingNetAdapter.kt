/*
 * Binds each ping summary string to the pingContent text view of item_ping_net, one row per string
 * in the list.
 */
package com.brirafen.debugging.utils.ping

import android.content.Context
import com.brirafen.debugging.R
import com.brirafen.debugging.base.adapter.BaseRecycleAdapter
import com.brirafen.debugging.base.adapter.BaseViewHolder

class PingNetAdapter(context: Context, list: ArrayList<String>) :
    BaseRecycleAdapter<String>(context, list, R.layout.item_ping_net) {
    override fun convert(mContext: Context?, holder: BaseViewHolder?, t: String?, position: Int) {
        holder?.setText(R.id.pingContent, t)
    }


}
