package com.brirafen.devlib.bean

/**
 * Command to the board service (EventBus). cmdFrom names the sender; the service hands it back as
 * MainFlowCmdEvent.cmdFrom so each sender can pick out its own replies. cmdType 3 carries the boxes
 * to open in boxs.
 */
class BoardDriveEvent(
    val executeType: Int,
    val cmdFrom: String,
    val cmdType: Int,
    val deskAddressNo: Int,
    val deskAddressBoxNo: Int
) {
    var boxs: List<BaseBoxInfo>? = null
        private set

    constructor(executeType: Int, cmdFrom: String, boxs: ArrayList<BaseBoxInfo>, cmdType: Int) :
            this(executeType, cmdFrom, cmdType, 0, 0) {
        this.boxs = boxs
    }
}
