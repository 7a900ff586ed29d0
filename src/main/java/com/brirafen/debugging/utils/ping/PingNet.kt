/*
 * Runs the system ping command for the host and count held in a PingNetEntity, reads its output
 * line by line and fills that entity with per-reply time, total time, loss rate, average delay and
 * a log of every line. Each reply line also raises the shared success count and pushes a one-line
 * summary to the registered listener, so the listener hears of replies while ping still blocks the
 * caller. After the output ends, the exit status sets result and message. Process, count, listener
 * and list live in the companion and are shared by all calls; destroy stops the current process
 * and resets the count.
 */
package com.brirafen.debugging.utils.ping

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class PingNet {

    companion object {
        private const val TAG = "PingNet"
        var process: Process? = null
        private var successNum = 0
        private var listener: PingNetDataListener? = null
        private val listData = ArrayList<String>()

        fun setPingNetDataListener(listener: PingNetDataListener?) {
            this.listener = listener
        }

        fun ping(pingNetEntity: PingNetEntity): PingNetEntity {
            // With pingCount 4 the command is "ping -c 4 " followed by the ip, so the process ends
            // by itself after four requests.
            val cmd = "ping -c " + pingNetEntity.pingCount + " " + pingNetEntity.ip
            var reader: BufferedReader? = null
            try {
                process = Runtime.getRuntime().exec(cmd)
                if (null == process) {
                    append(pingNetEntity.resultBuffer, "ping fail:process is null.")
                    pingNetEntity.pingTime = null
                    pingNetEntity.result = false
                    return pingNetEntity
                }
                reader = BufferedReader(InputStreamReader(process?.inputStream))
                var line: String?
                while ((reader.readLine().also { line = it}) != null) {
                    // The summary line, e.g. "4 packets transmitted, 4 received, 0% packet loss,
                    // time 3003ms", yields "3003ms" by cutting from "time" and dropping the five
                    // characters "time "; the same line also reaches the loss check below.
                    if (line!!.contains("packets transmitted")) {
                        val pingCountTime = line.substring(line.indexOf("time"))
                            .substring(5, line.substring(line.indexOf("time")).length)
                        pingNetEntity.pingCountTime = pingCountTime.trim()
                    }
                    // Only reply lines carry "time=", so each one that does counts as a success
                    // and is sent to the listener.
                    val time: String? = getTime(line)
                    if (time != null) {
                        pingNetEntity.pingTime = time
                        getData(pingNetEntity)
                    }
                    if (line.contains("packet loss")) {
                        // The word before the percent sign, up to and including it, e.g. "0%",
                        // also when an error count stands between "received" and the loss.
                        val packetLoss = line.substring(
                            line.lastIndexOf(" ", line.indexOf("%")) + 1,
                            line.indexOf("%") + 1
                        )
                        pingNetEntity.packetLossRate = packetLoss
                    }
                    // On a line like "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" the search for
                    // "/" starts at index 20, past the labels, finds the slash after the minimum,
                    // and the text up to the next "." gives "12", so delayRate is "12ms" with the
                    // fraction dropped.
                    if (line.contains("avg")) {
                        val avg = line.substring(
                            line.indexOf("/", 20) + 1,
                            line.indexOf(".", line.indexOf("/", 20))
                        )
                        pingNetEntity.delayRate = "${avg}ms"
                    }
                    append(pingNetEntity.resultBuffer, line)
                }
                // waitFor blocks until the process ends; any status other than 0, 1 or 2 leaves
                // result and message as they were.
                val status = process?.waitFor()
                when (status) {
                    0 -> {
                        Log.i(TAG, "exec cmd success:$cmd")
                        append(pingNetEntity.resultBuffer, "exec cmd success:$cmd")
                        pingNetEntity.pingDataResult = "连接畅通"
                        pingNetEntity.result = true
                    }

                    // Status 1 means no reply came back, so the reply time is cleared.
                    1 -> {
                        append(pingNetEntity.resultBuffer, "exec cmd cannot access.")
                        pingNetEntity.pingDataResult = "网络已连接，但是无法访问"
                        pingNetEntity.pingTime = null
                        pingNetEntity.result = false
                    }

                    2 -> {
                        Log.e(TAG, "exec cmd fail.")
                        append(
                            pingNetEntity.resultBuffer, """
     exec cmd fail.
     """.trimIndent()
                        )
                        pingNetEntity.pingDataResult = "访问失败，请检查网址"
                        pingNetEntity.pingTime = null
                        pingNetEntity.result = false
                    }
                }
                Log.i(TAG, "exec finished.")
                append(pingNetEntity.resultBuffer, "exec finished.")
            } catch (e: IOException) {
                Log.e(TAG, e.toString())
            } catch (e: InterruptedException) {
                Log.e(TAG, e.toString())
            } finally {
                Log.i(TAG, "ping exit.")
                // Runs on every path, including the early return: the process is destroyed even
                // after a normal exit, and the reader is closed.
                if (process != null) {
                    process!!.destroy()
                }
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        Log.e(TAG, e.toString())
                    }
                }
            }
            Log.i(TAG, "${pingNetEntity.resultBuffer}")
            return pingNetEntity
        }

        /**
         * Each entry ends with a newline; a null buffer gets nothing.
         */
        private fun append(stringBuffer: StringBuffer?, text: String) {
            stringBuffer?.append("$text ".trimIndent() + "\n")
        }

        /**
         * For a reply ending "icmp_seq=1 ttl=117 time=12.3 ms" this returns "12.3 ms"; if several
         * parts match the last one wins, and a line without "time=" gives null.
         */
        private fun getTime(line: String?): String? {
            val parts = line!!.split("\n").toTypedArray()
            var timeString: String? = null
            for (part in parts) {
                if (part.contains("time=")) {
                    timeString = part.substring(part.indexOf("time=") + 5)
                }
            }
            return timeString
        }

        private fun getData(pingNetEntity: PingNetEntity) {
            // The count is not reset between ping calls, only by destroy, so a second ping without
            // destroy continues from the previous total.
            successNum++
            pingNetEntity.pingSuccessCount = successNum
            val data =
                ("${pingNetEntity.ip}\t\t成功次数：" + successNum + ";\t\t耗时：" + pingNetEntity.pingTime) +
                        "\t\t检测结果：连接畅通"
            // The listener gets a one-element list holding only the latest reply, a copy of its
            // own, so the next reply does not refill a list still waiting to be shown.
            listData.clear()
            listData.add(data)
            listener?.pingData(ArrayList(listData))
        }

        fun destroy() {
            // With no process started the count is left as it is; the reference is not cleared, so
            // later calls destroy the same process again.
            if (null != process) {
                successNum = 0
                process!!.destroy()
            }
        }
    }
}
