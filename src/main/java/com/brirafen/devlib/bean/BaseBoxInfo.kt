package com.brirafen.devlib.bean

/**
 * One box of a batch open: the board service addresses it by deskAddressNo / deskAddressBoxNo.
 */
class BaseBoxInfo(
    val deskNo: Int,
    val deskBoxNo: Int,
    val boxCount: Int,
    val deskAddressNo: Int,
    val deskAddressBoxNo: Int
)
