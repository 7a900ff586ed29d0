/*
 * Stores and reads app settings as key/value pairs through SPUtil, using the application context
 * from BaseApplication.instance. The settings are three serial port names, three board numbers,
 * box-size selection flags, a single board box count, port selection flags, and the scan and ID
 * card port names with their status flags. Each public setter passes a fixed string key to
 * saveDateSP. Each getter reads the same key through a typed private reader that supplies a
 * default and casts the result. BaseApplication.instance must be set before any call, because
 * every path dereferences it with !!.
 */
package com.brirafen.debugging.utils

import com.brirafen.debugging.BaseApplication

class SaveDateUtils {
    companion object {

        /**
         * Sets the three port names to empty and the board numbers to 15, the same default
         * getIntDateSP uses, so reads after this match those for keys never written. It leaves the
         * selection flags and the scan and ID card entries untouched.
         */
        fun initClear() {
            serialPort1("")
            serialPort2("")
            serialPort3("")
            boardNum1(15)
            boardNum2(15)
            boardNum3(15)
        }

        fun serialPort1(value: String) {
            saveDateSP("serialPort1", value)
        }
        fun getSerialPort1(): String {
            return getStringDateSP("serialPort1")
        }
        val serialPort1: String @JvmName("serialPort1Property") get() = getSerialPort1()
        fun serialPort2(value: String) {
            saveDateSP("serialPort2", value)
        }
        fun getSerialPort2(): String {
            return getStringDateSP("serialPort2")
        }
        val serialPort2: String @JvmName("serialPort2Property") get() = getSerialPort2()
        fun serialPort3(value: String) {
            saveDateSP("serialPort3", value)
        }
        fun getSerialPort3(): String {
            return getStringDateSP("serialPort3")
        }
        val serialPort3: String @JvmName("serialPort3Property") get() = getSerialPort3()

        fun boardNum1(value: Int) {
            saveDateSP("boardNum1", value)
        }
        val boardNum1: Int get() {
            return getIntDateSP("boardNum1")
        }
        fun boardNum2(value: Int) {
            saveDateSP("boardNum2", value)
        }
        val boardNum2: Int get() {
            return getIntDateSP("boardNum2")
        }
        fun boardNum3(value: Int) {
            saveDateSP("boardNum3", value)
        }
        val boardNum3: Int get() {
            return getIntDateSP("boardNum3")
        }

        fun setBoardBox24Select(value: Boolean){
            saveDateSP("boardBox24Select", value)
        }
        /**
         * An unset selection reads as false through getBooleanDateSP, meaning not selected.
         */
        fun boardBox24Select(): Boolean{
            return getBooleanDateSP("boardBox24Select")
        }
        fun setBoardBox30Select(value: Boolean){
            saveDateSP("boardBox30Select", value)
        }
        fun boardBox30Select(): Boolean{
            return getBooleanDateSP("boardBox30Select")
        }
        fun setBoardBox32Select(value: Boolean){
            saveDateSP("boardBox32Select", value)
        }
        fun boardBox32Select(): Boolean{
            return getBooleanDateSP("boardBox32Select")
        }

        fun setSingleBoardBoxNum(value: Int){
            saveDateSP("singleBoardBoxNum", value)
        }
        /**
         * Reads directly with a default of 0 instead of using getIntDateSP, so an unset count is 0
         * rather than 15. The cast throws if the stored value is not an Int.
         */
        fun singleBoardBoxNum(): Int{
            return SPUtil.get(
                BaseApplication.instance!!.applicationContext,
                "singleBoardBoxNum",
                0
            ) as Int
        }


        fun serialPortSelect1(value: Boolean) {
            saveDateSP("serialPortSelect1", value)
        }
        val serialPortSelect1: Boolean get() {
            return getBooleanDateSP("serialPortSelect1")
        }
        fun serialPortSelect2(value: Boolean) {
            saveDateSP("serialPortSelect2", value)
        }
        val serialPortSelect2: Boolean get() {
            return getBooleanDateSP("serialPortSelect2")
        }

        fun serialPortSelect3(value: Boolean) {
            saveDateSP("serialPortSelect3", value)
        }
        val serialPortSelect3: Boolean get() {
            return getBooleanDateSP("serialPortSelect3")
        }

        fun scanSerialPort(value: String) {
            saveDateSP("scanSerialPort", value)
        }
        fun getScanSerialPort(): String {
            return getStringDateSP("scanSerialPort")
        }
        fun scanSerialPortStatus(value: Boolean) {
            saveDateSP("scanSerialPortStatus", value)
        }
        fun getScanSerialPortStatus(): Boolean {
            return getBooleanDateSP("scanSerialPortStatus")
        }

        fun idCardSerialPort(value: String) {
            saveDateSP("idCardSerialPort", value)
        }
        fun getIdCardSerialPort(): String {
            return getStringDateSP("idCardSerialPort")
        }
        fun idCardSerialPortStatus(value: Boolean) {
            saveDateSP("idCardSerialPortStatus", value)
        }
        fun getIdCardSerialPortStatus(): Boolean {
            return getBooleanDateSP("idCardSerialPortStatus")
        }




        /**
         * Single write path for every setter; the key string is the only link between a setter and
         * its getter, so changing a key on one side breaks the pair.
         */
        private fun saveDateSP( key: String ,value: Any?) {
            SPUtil.put(
                BaseApplication.instance!!.applicationContext,
                key,
                value
            )

        }

        /**
         * Passes "" as the default. The cast throws if the key holds a value that is not a String.
         */
        private fun getStringDateSP( key: String): String {
            return SPUtil.get(
                BaseApplication.instance!!.applicationContext,
                key,
                ""
            ) as String
        }

        /**
         * All three boardNum getters share this default of 15, which initClear also writes.
         */
        private fun getIntDateSP( key: String): Int {
            return SPUtil.get(
                BaseApplication.instance!!.applicationContext,
                key,
                15
            ) as Int
        }

        /**
         * Passes false as the default for every boolean setting.
         */
        private fun getBooleanDateSP( key: String): Boolean {
            return SPUtil.get(
                BaseApplication.instance!!.applicationContext,
                key,
                false
            ) as Boolean
        }
    }
}
