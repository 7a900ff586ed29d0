/*
 * Callback interface that receives a single boolean outcome through onResult.
 */
package com.solbelix.devices.inter

interface DeviceOpenListener {

    fun onResult(result: Boolean)
}
