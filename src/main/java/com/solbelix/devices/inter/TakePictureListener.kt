/*
 * Callback interface that receives a single boolean outcome through onPicture.
 */
package com.solbelix.devices.inter

interface TakePictureListener {
    fun onPicture(result: Boolean)
}
