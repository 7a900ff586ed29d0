/*
 * Shared constants: the SDK level, two permission arrays for runtime requests, and a set of
 * integer codes. Every code value is distinct, so any two can be told apart in one `when` or
 * compared directly. The numbers are not contiguous: 10 to 15 and 26 to 31 are unused.
 */
package com.brirafen.debugging.config

import android.Manifest
import android.os.Build

class Contains {
    companion object {
        /**
         * Read once when the companion object is first loaded. ModifyFontHelper compares it
         * against 23.
         */
        val SDK_VERSION = Build.VERSION.SDK_INT
        internal val WRITE_PERMISSION =
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        /**
         * Asks for both storage permissions together with the camera, so one request grants all
         * three.
         */
        internal val CAMERA = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        const val READ_WRITE_PERMISSION_CODE = 0
        const val CAMERA_PERMISSION_CODE = 1
        const val SELECT_SERIAL_PORT = 2
        const val SELECT_BAUD_RATE = 3
        const val SELECT_LOCK_CONTROL_BOARD_NUM = 4
        const val SELECT_DESK = 5
        const val START_CODING = 6
        const val COMPILE_READY = 7
        const val COMPILING = 8
        const val COMPILE_FAIL = 9
        /**
         * This is declared before COMPILE_SUCCESS but has the higher value, so source order does
         * not match numeric order.
         */
        const val STOP_CODING = 17
        const val COMPILE_SUCCESS = 16
        const val MATCHING = 18
        const val MATCH_FAIL = 19
        const val MATCH_SUCCESS = 20
        const val COMPILE_NEEDLESS = 21
        const val CODING_STOP = 22
        const val SERIAL_PORT_1 = 23
        const val SERIAL_PORT_2 = 24
        const val SERIAL_PORT_3 = 25

        const val LOCK_CONTROL_BOARD_NUM_1 = 32
        const val LOCK_CONTROL_BOARD_NUM_2 = 33
        const val LOCK_CONTROL_BOARD_NUM_3 = 34
        const val DESK_SELECT_COME_IN = 35
        const val ID_CARD_SERIAL_PORT = 36
        const val SCAN_CODE_SERIAL_PORT = 37
    }
}
