package com.brirafen.devlib.api

interface IReadCard {

    /**
     * Returns an Int status, and the path may be null.
     */
    fun openIdCardDevice(comPath: String?): Int

    /**
     * 开始读卡
     * 最大超时时间
     *@param timeoutMills 超时时间 毫秒
     */
    fun startRead(mListener: IReadCardListener?,timeoutMills:Long)
    /**
     * Stops a read started by startRead before its timeout ends.
     */
    fun stopRead()

    /**
     * 关闭并释放资源
     */
    fun closeAndReleaseIdCard()
}
