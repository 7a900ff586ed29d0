/*
 * A Serializable data holder for one board: its slot number, box count, a number, a status and a
 * list of box entries. The nested DeskBoxStatusBean records one box with its board number, box
 * number, split logical box number and door-open flag. Each constructor fills a different subset
 * of fields, and fields it leaves out keep their declared defaults.
 */
package com.brirafen.debugging.bean

import java.io.Serializable

class BoardCodingNumBean : Serializable {
    var deskNo: Int = 0//槽位号
    var boxCount: Int = 0// 格口数
    var codingNum: Int = 0// 数字
    var compileStatus: Int = 7  // 状态初始7
    /**
     * Created on first access. The constructors copy the caller's entries into it with addAll, so
     * later changes to the caller's list do not reach this bean.
     */
    val deskAddressBoxNo: ArrayList<DeskBoxStatusBean> by lazy {
        ArrayList<DeskBoxStatusBean>()
    }

    constructor(deskNo: Int, boxCount: Int, codingNum: Int, compileStatus: Int) {
        this.deskNo = deskNo
        this.boxCount = boxCount
        this.codingNum = codingNum
        this.compileStatus = compileStatus
    }

    class DeskBoxStatusBean : Serializable {
        var deskBox: Int = 0  // 格子口号
        var deskNo = 0 //板子
        var logicDeskBox = 0//对应拆分后的格口号
        var isOpen: Boolean = false  // 门状态

        /**
         * deskNo and logicDeskBox stay 0 here.
         */
        constructor(deskBox: Int, isOpen: Boolean) {
            this.deskBox = deskBox
            this.isOpen = isOpen
        }

        constructor(deskBox: Int, logicDeskBox: Int, isOpen: Boolean) {
            this.deskBox = deskBox
            this.isOpen = isOpen
            this.logicDeskBox = logicDeskBox
        }

        /**
         * isOpen stays false with this constructor.
         */
        constructor(deskNo: Int, deskBox: Int, logicDeskBox: Int) {
            this.deskBox = deskBox
            this.deskNo = deskNo
            this.logicDeskBox = logicDeskBox
        }
    }

    /**
     * codingNum stays 0 with this constructor.
     */
    constructor(
        deskNo: Int,
        boxCount: Int,
        compileStatus: Int,
        deskAddressBoxNo: ArrayList<DeskBoxStatusBean>
    ) {
        this.deskNo = deskNo
        this.boxCount = boxCount
        this.compileStatus = compileStatus
        this.deskAddressBoxNo.addAll(deskAddressBoxNo)
    }

    constructor(
        deskNo: Int,
        boxCount: Int,
        codingNum: Int,
        compileStatus: Int,
        deskAddressBoxNo: ArrayList<DeskBoxStatusBean>
    ) {
        this.deskNo = deskNo
        this.boxCount = boxCount
        this.codingNum = codingNum
        this.compileStatus = compileStatus
        this.deskAddressBoxNo.addAll(deskAddressBoxNo)
    }
}
