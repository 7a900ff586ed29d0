/*
 * Callback that receives ping reply summaries as a list of strings.
 */
package com.brirafen.debugging.utils.ping

interface PingNetDataListener {
    fun pingData(list:ArrayList<String>)
}
