package com.brirafen.devlib.bean

/**
 * One queued board command. msgId is the sender's cmdFrom, handed back in the reply. createTime is
 * when the command was made (commands older than 30 s are dropped); it is not part of equality, so
 * the queue skips a command equal to one still waiting.
 */
data class CmdPackage(
    val executeType: Int,
    val type: Int,
    val msgId: String,
    val deskAddressNo: Int,
    val deskAddressBoxNo: Int
) {
    val createTime: Long = System.currentTimeMillis()
}
