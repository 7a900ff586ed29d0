/*
 * Carries one ping job's inputs, an ip, pingCount, pingWtime and a shared StringBuffer, plus
 * mutable slots for its counts, rates and timing text.
 */
package com.brirafen.debugging.utils.ping

class PingNetEntity(
    var ip: String,
    var pingCount: Int,
    var pingWtime: Int,
    var resultBuffer: StringBuffer
) {
    var result: Boolean = false
    var actualPingCount = 0
    var pingTime: String? = null
    var pingSuccessCount = 0
    var pingFailedCount = 0
    var delayRate: String? = null
    var packetLossRate: String? = null
    var pingDataResult: String? = null
    var pingCountTime: String? = null
}
