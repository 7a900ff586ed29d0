/*
 * Decodes hex-string replies from the board and locates byte patterns, as stateless helpers in one
 * object. A raw reply goes through checkCRC (or checkErrorCRC, which restores a cut-off header and
 * hands the string to CmdUtils.checkCRC), which validates it and trims it to one frame. The
 * trimmed frame then goes to a parse method matching the command type. Each parser reads fixed
 * two-character hex fields: characters 8..9 give the reply type, and the desk and box indices
 * follow it. Parsers report failure as -1 or "-1" rather than throwing, except when a field holds
 * non-hex characters.
 */
package com.brirafen.devlib.board

import java.util.Locale

/**
 * The functions hold no state, so calls need no particular order beyond validating a reply with
 * checkCRC before parsing it.
 */
object BoardUtils {

    /**
     * 判断数据中是否存在特定字节（含异常处理）
     *
     * @param src     目标数组
     * @param pattern 特定字节
     * @return -1 表示不存在
     */
    fun checkIndexOf(src: ByteArray, pattern: ByteArray): Int {
        // Plain sliding-window search that returns the first offset where pattern matches src. Any
        // exception is swallowed and -1 is returned. An empty pattern matches at offset 0, because
        // the inner loop never runs and match stays true.
        try {
            val slen = src.size
            val plen = pattern.size
            // A pattern longer than the data can never match.
            if (slen < plen) {
                return -1
            }
            // end is the last start offset that still leaves room for the whole pattern. For
            // example, slen 10 and plen 3 give offsets 0..7.
            val end = slen - plen
            if (end >= 0) {
                for (i in 0..end) {
                    var match = true
                    for (j in 0 until plen) {
                        if (src[i + j] != pattern[j]) {
                            match = false
                            break
                        }
                    }
                    if (match) {
                        return i
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Reached both when no offset matches and when the search threw.
        return -1
    }

    /**
     * 检查串返回码合法性
     *
     * @param replyDatas 串
     * @return 合法则返回独立返回串，否则返回空串
     */
    fun checkCRC(replyDatas: String?): String {
        // Returns "" for null or empty input, for the wrong header, for a frame that is too short,
        // or for a CRC mismatch. Otherwise it returns exactly one frame, with any trailing bytes
        // dropped.
        if (replyDatas == null || replyDatas.isEmpty()) {
            return ""
        }
        // Frames must begin with the three header bytes "408096" and hold more than 12 hex
        // characters before the length byte is trusted.
        if (replyDatas.length > 12 && replyDatas.startsWith("408096")) {
            var reData = replyDatas
            // Characters 6..7 are a hex byte count. A non-hex character here makes toInt throw
            // NumberFormatException, which this method does not catch.
            val numStr = reData.substring(6, 8)
            // Frame length in hex characters is (count + 6) * 2. For example, count "05" gives (5
            // + 6) * 2 = 22 characters. The extra 6 bytes cover the header, the length byte and
            // the two CRC bytes.
            val num = (numStr.toInt(16) + 6) * 2
            // A reply shorter than the declared frame is incomplete and is rejected.
            if (num > reData.length) {
                return ""
            } else if (num < reData.length) {
                // Extra characters after the declared frame, such as a second concatenated reply,
                // are cut off so that only the first frame is checked and returned.
                reData = reData.substring(0, num)
            }
            // The CRC is taken over everything except the last 4 hex characters, which carry the
            // received CRC. The header and the length byte are included.
            val crcStr = reData.substring(0, reData.length - 4)
            val reCRCStr = reData.substring(reData.length - 4).uppercase(Locale.getDefault())
            // CRC16.calcCrc16 works on raw bytes, so the hex text is converted with
            // DataConvertUtil.hexToByteArr first.
            val crc = CRC16.calcCrc16(DataConvertUtil.hexToByteArr(crcStr))
            // Integer.toString drops leading zeros, so the value is left-padded to 4 characters.
            // For example, 0x3A becomes "3A" and then "003A", which can match the uppercased
            // received CRC.
            var calcCRCStr = Integer.toString(crc, 16).uppercase(Locale.getDefault())
            while (calcCRCStr.length < 4) {
                calcCRCStr = "0$calcCRCStr"
            }
            // On a match the trimmed frame is returned, not the original input.
            return if (calcCRCStr == reCRCStr) {
                reData
            } else {
                ""
            }
        }
        return ""
    }

    /**
     * 检查串返回码合法性（核验错误数据）
     *
     * @param replyDatas 串
     * @return 合法则返回独立返回串（完整数据），否则返回空串
     */
    fun checkErrorCRC(replyDatas: String): String {
        // Each branch puts back whatever part of the "408096" header was cut off the front of the
        // reply. The result is then passed to CmdUtils.checkCRC rather than to this object's
        // checkCRC.
        if (replyDatas.startsWith("809604")) {
            return CmdUtils.checkCRC("40$replyDatas")
        } else if (replyDatas.startsWith("9604")) {
            return CmdUtils.checkCRC("4080$replyDatas")
        } else if (replyDatas.startsWith("04")) {
            return CmdUtils.checkCRC("408096$replyDatas")
        } else if (replyDatas.startsWith("0F")) {
            // A reply beginning with "0F" gets the same full header as one beginning with "04".
            return CmdUtils.checkCRC("408096$replyDatas")
        }
        // Any other prefix is not treated as a cut-off frame.
        return ""
    }

    /**
     * 格口压缩判定完毕（旧的三字节取二字节组数据格式）
     *
     * @param deskNo     格口系列号
     * @param replyDatas 串
     * @return 成功返回箱号，-1失败
     */
    fun parseDeskCompileResultOld(deskNo: Int, replyDatas: String): Int {
        // Characters 8..9 hold the reply type; "EE" marks this old-format result. A reply
        // shorter than 16 characters (e.g. empty after a failed CRC) is a failure.
        if (replyDatas.length < 16) {
            return -1
        }
        // The reply type is uppercased, so lowercase hex also matches "EE".
        val reDeskStr =
            StringBuffer().append(replyDatas[8]).append(replyDatas[9]).toString().uppercase(
                Locale.getDefault()
            )
        if ("EE" == reDeskStr) {
            // Characters 10..11 hold a zero-based desk index, while deskNo is one-based. A reply
            // with index 02 therefore only matches deskNo 3.
            val repliedDeskIndex =
                StringBuffer().append(replyDatas[10]).append(replyDatas[11]).toString()
                    .toInt(16)
            if (deskNo != repliedDeskIndex + 1) {
                return -1
            }
            // Characters 12..13 are skipped, and characters 14..15 hold the zero-based box index.
            // Index 05 returns box 6.
            val boxNo =
                StringBuffer().append(replyDatas[14]).append(replyDatas[15]).toString()
                    .toInt(16)
            return boxNo + 1
        }
        return -1
    }

    /**
     * 格口压缩判定完毕（新的二字节取一字节数据格式）
     *
     * @param deskNo     格口系列号
     * @param replyDatas 串
     * @return 成功返回箱子二进制状态字符串，失败返回"-1"
     */
    fun parseDeskCompileResult(deskNo: Int, replyDatas: String): String {
        // Length 26 is the smallest frame this method reads. With count byte 07, checkCRC gives (7
        // + 6) * 2 = 26 characters.
        if (replyDatas.isEmpty() || replyDatas.length < 26) {
            return "-1"
        }
        // Unlike the old format, the desk index is checked before the reply type, so a desk
        // mismatch returns "-1" whatever the type.
        val repliedDeskIndex = StringBuffer()
            .append(replyDatas[10]).append(replyDatas[11])
            .toString().toInt(16)
        if (deskNo != repliedDeskIndex + 1) {
            return "-1"
        }
        val reDeskStr = StringBuffer()
            .append(replyDatas[8]).append(replyDatas[9])
            .toString().uppercase(Locale.getDefault())
        // Only type "E0" produces a status string. Any other type yields "-1".
        val deskOK = "E0" == reDeskStr
        if (deskOK) {
            // Status bytes at characters 16, 18 and 20 are each expanded by
            // DataConvertUtil.formBinaryString with width 8 and appended in reply order.
            val bitStr = StringBuilder()
            bitStr.append(
                DataConvertUtil
                    .formBinaryString(
                        StringBuffer().append(
                            replyDatas[16]
                        ).append(
                            replyDatas[17]
                        ).toString(), 8
                    )
            )
            //获取板子状态
            bitStr.append(
                DataConvertUtil.formBinaryString(
                    StringBuffer().append(
                        replyDatas[18]
                    ).append(
                        replyDatas[19]
                    ).toString(), 8
                )
            )
            //获取板子状态
            bitStr.append(
                DataConvertUtil.formBinaryString(
                    StringBuffer().append(
                        replyDatas[20]
                    ).append(
                        replyDatas[21]
                    ).toString(), 8
                )
            )

            //获取板子状态
            if ("07" == replyDatas.substring(6, 8)) {
                // When the count byte is 07, the frame is 26 characters, so characters 22..25 are
                // the CRC, not a fourth status byte. Eight zeros stand in for that byte.
                bitStr.append("00000000")
            } else {
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[22]
                        ).append(
                            replyDatas[23]
                        ).toString(), 8
                    )
                )
            }
            // The result is three or four 8-wide groups concatenated, in the order the status
            // bytes appear in the reply.
            return bitStr.toString()
        }
        return "-1"
    }

    /**
     * 箱控板压缩判定完毕
     *
     * @param deskBoxNo  格口箱号
     * @param replyDatas 串
     * @return 0成功，-1失败
     */
    fun parseBoxCompileResult(deskBoxNo: Int, replyDatas: String): Int {
        // Returns 0 on success and -1 for a short reply, the wrong type, a box mismatch or a
        // status byte other than FF. The desk index at characters 10..11 is not checked here.
        if (replyDatas.isEmpty() || replyDatas.length < 20) {
            return -1
        }
        val reDeskStr = StringBuffer()
            .append(replyDatas[8]).append(replyDatas[9])
            .toString().uppercase(
                Locale.getDefault()
            )
        val deskOK = "DD" == reDeskStr
        if (deskOK) {
            // Characters 12..13 hold the zero-based box index, compared against the one-based
            // deskBoxNo.
            val reboxStr = StringBuffer().append(replyDatas[12]).append(replyDatas[13]).toString()
            val boxNo: Int = reboxStr.toInt(16)
            if (deskBoxNo != boxNo + 1) {
                return -1
            }
            // Only a status byte of FF, compared case-insensitively, counts as success.
            val boxOK =
                "FF" == StringBuffer().append(replyDatas[14]).append(replyDatas[15]).toString()
                    .uppercase(
                        Locale.getDefault()
                    )
            return if (!boxOK) {
                -1
            } else 0
        }
        return -1
    }

    /**
     * 格口箱子弹开临时判定
     *
     * @param deskNo     格口系列号
     * @param deskBoxNo  格口箱号
     * @param replyDatas 串返回
     * @return -1表示失败
     */
    fun parseBoxOpenResult(deskNo: Int, deskBoxNo: Int, replyDatas: String): Int {
        // Returns -1 on a short reply, a type other than "AA", or a desk or box mismatch.
        // Otherwise it returns 1 or 0 depending on the status byte.
        if (replyDatas.isEmpty() || replyDatas.length < 20) {
            return -1
        }
        val reDeskStr = StringBuffer()
            .append(replyDatas[8]).append(replyDatas[9])
            .toString().uppercase(
                Locale.getDefault()
            )
        if ("AA" == reDeskStr) {
            val repliedDeskIndex =
                StringBuffer().append(replyDatas[10]).append(replyDatas[11]).toString()
                    .toInt(16)
            val boxNo =
                StringBuffer().append(replyDatas[12]).append(replyDatas[13]).toString()
                    .toInt(16)
            // Both indices in the reply are zero-based. Desk 02 and box 04 match only deskNo 3 and
            // deskBoxNo 5.
            if (deskNo != repliedDeskIndex + 1 || deskBoxNo != boxNo + 1) {
                return -1
            }
            // Any status other than FF gives 1, and exactly FF gives 0. This is the reverse of
            // parseBoxCompileResult, where FF means success.
            val boxOK =
                !("FF" == StringBuffer().append(replyDatas[14]).append(replyDatas[15]).toString()
                    .uppercase(
                        Locale.getDefault()
                    ))
            return if (boxOK) {
                1
            } else 0
        }
        return -1
    }

    /**
     * 检查对应格口箱子是否有包裹（参数二）
     *
     * @param deskNo     格口系列号
     * @param deskBoxNo  格口箱号
     * @param replyDatas 串
     * @return -1失败，0表示无包裹，1表示有包裹
     */
    fun parseBoxCheckResult(deskNo: Int, deskBoxNo: Int, replyDatas: String): Int {
        // Same frame layout as parseBoxOpenResult, but with reply type "CC".
        if (replyDatas.isEmpty() || replyDatas.length < 20) {
            return -1
        }
        val reDeskStr = StringBuffer()
            .append(replyDatas[8]).append(replyDatas[9])
            .toString().uppercase(
                Locale.getDefault()
            )
        if ("CC" == reDeskStr) {
            val repliedDeskIndex =
                StringBuffer().append(replyDatas[10]).append(replyDatas[11]).toString()
                    .toInt(16)
            val boxNo = StringBuffer()
                .append(replyDatas[12]).append(replyDatas[13])
                .toString().toInt(16)
            if (deskNo != repliedDeskIndex + 1 || deskBoxNo != boxNo + 1) {
                return -1
            }
            // The status byte is read as a number. 00 and 01 both give 0, and 02 or higher gives
            // 1. For example, "02" returns 1.
            val boxOK =
                StringBuffer().append(replyDatas[14]).append(replyDatas[15]).toString().toInt(
                    16
                ) > 1
            return if (boxOK) {
                1
            } else 0
        }
        return -1
    }

    /**
     * 检查对应格口箱子是否有包裹（适用口袋柜）[1未产生包裹 ，否则，已产生包裹]
     *
     * @param deskNo     格口系列号
     * @param deskBoxNo  格口箱号
     * @param replyDatas 串返回
     * @return -1失败，0表示无包裹，1表示有包裹
     */
    fun parseBoxCheckResultForMeal(deskNo: Int, deskBoxNo: Int, replyDatas: String): Int {
        // Same checks as parseBoxCheckResult, but the status byte is read the other way, as
        // described below.
        if (replyDatas.isEmpty() || replyDatas.length < 20) {
            return -1
        }
        val reDeskStr = StringBuffer()
            .append(replyDatas[8]).append(replyDatas[9])
            .toString().uppercase(
                Locale.getDefault()
            )
        if ("CC" == reDeskStr) {
            val repliedDeskIndex =
                StringBuffer().append(replyDatas[10]).append(replyDatas[11]).toString()
                    .toInt(16)
            val boxNo = StringBuffer()
                .append(replyDatas[12]).append(replyDatas[13])
                .toString().toInt(16)
            if (deskNo != repliedDeskIndex + 1 || deskBoxNo != boxNo + 1) {
                return -1
            }
            // Only a status of exactly 1 means empty here. "01" returns 0, while "00" and "02"
            // both return 1.
            val boxOK = StringBuffer().append(replyDatas[14]).append(replyDatas[15]).toString().toInt(16) == 1
            return if (boxOK) {
                0
            } else 1
        }
        return -1
    }

    /**
     * 多表查询智能柜内部板子情况
     *
     * @param deskNo     格口系列号
     * @param replyDatas 串
     * @return 箱子二进制状态顺序字符串
     */
    fun parseDeskStatusCheckResult(deskNo: Int, replyDatas: String): String {
        // Needs at least 28 characters because the short-count branch reads characters 14..21 and
        // the long one reads up to 23.
        if (replyDatas.isEmpty() || replyDatas.length < 28) {
            return "-1"
        }
        val reDeskStr = StringBuffer()
            .append(replyDatas[8]).append(replyDatas[9])
            .toString().uppercase(
                Locale.getDefault()
            )
        if ("BB" == reDeskStr) {
            // Characters 10..11 act as a count byte that selects between two status layouts.
            val countByte =
                StringBuffer().append(replyDatas[10]).append(replyDatas[11]).toString()
                    .toInt(16)
            // Only frames with a count of 6 or more carry a desk index at characters 14..15.
            // Shorter frames are not checked against deskNo.
            if (countByte >= 6) {
                val repliedDeskIndex =
                    StringBuffer().append(replyDatas[14]).append(replyDatas[15]).toString()
                        .toInt(16)
                if (deskNo != repliedDeskIndex + 1) {
                    return "-1"
                }
            }
            val bitStr = StringBuilder()
            // Long layout: status bytes at characters 16, 18, 20 and 22 are expanded in reply
            // order.
            if (countByte >= 6) {
                bitStr.append(
                    DataConvertUtil
                        .formBinaryString(
                            StringBuffer().append(
                                replyDatas[16]
                            ).append(
                                replyDatas[17]
                            ).toString(), 8
                        )
                )

                //获取板子状态
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[18]
                        ).append(
                            replyDatas[19]
                        ).toString(), 8
                    )
                )

                //获取板子状态
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[20]
                        ).append(
                            replyDatas[21]
                        ).toString(), 8
                    )
                )

                //获取板子状态
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[22]
                        ).append(
                            replyDatas[23]
                        ).toString(), 8
                    )
                )

                //获取板子状态
            } else {
                // Short layout: bytes are appended in the order 20, 18, 16, 14, then the whole
                // string is reversed. The net result is bytes 14, 16, 18, 20 in reply order, each
                // with its 8 characters reversed.
                bitStr.append(
                    DataConvertUtil
                        .formBinaryString(
                            StringBuffer().append(
                                replyDatas[20]
                            ).append(
                                replyDatas[21]
                            ).toString(), 8
                        )
                )

                //获取板子状态
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[18]
                        ).append(
                            replyDatas[19]
                        ).toString(), 8
                    )
                )

                //获取板子状态
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[16]
                        ).append(
                            replyDatas[17]
                        ).toString(), 8
                    )
                )

                //获取板子状态
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[14]
                        ).append(
                            replyDatas[15]
                        ).toString(), 8
                    )
                )

                //获取板子状态
                bitStr.reverse()
            }
            // Returns the concatenated groups from whichever layout was used.
            return bitStr.toString()
        }
        return "-1"
    }

    /**
     * 按板子类型截取箱子二进制状态，并以"1"补足32位
     *
     * @param deskNo     格口系列号
     * @param replyDatas 串
     * @return 状态串（类型0305时附加";"及第二段状态串），失败返回"-1"
     */
    fun parseDeskBoxMatchResult(deskNo: Int, replyDatas: String): String {
        // Builds the same bit string as parseDeskStatusCheckResult, then trims it to a
        // board-specific width and pads it with "1" to 32 characters.
        if (replyDatas.isEmpty() || replyDatas.length < 28) {
            return "-1"
        }
        val reDeskStr = StringBuffer()
            .append(replyDatas[8]).append(replyDatas[9])
            .toString().uppercase(Locale.getDefault())
        // The desk check and the two layouts below repeat parseDeskStatusCheckResult exactly,
        // including skipping the desk check when the count is under 6.
        if ("BB" == reDeskStr) {
            val countByte =
                StringBuffer().append(replyDatas[10]).append(replyDatas[11]).toString()
                    .toInt(16)
            if (countByte >= 6) {
                val repliedDeskIndex =
                    StringBuffer().append(replyDatas[14]).append(replyDatas[15]).toString()
                        .toInt(16)
                if (deskNo != repliedDeskIndex + 1) {
                    return "-1"
                }
            }
            // Set only for type "0305", which needs a second 32-character segment.
            var secondSegment: String? = null
            val bitStr = StringBuilder()
            if (countByte >= 6) {
                bitStr.append(
                    DataConvertUtil
                        .formBinaryString(
                            StringBuffer().append(
                                replyDatas[16]
                            ).append(
                                replyDatas[17]
                            ).toString(), 8
                        )
                )
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[18]
                        ).append(
                            replyDatas[19]
                        ).toString(), 8
                    )
                )
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[20]
                        ).append(
                            replyDatas[21]
                        ).toString(), 8
                    )
                )
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[22]
                        ).append(
                            replyDatas[23]
                        ).toString(), 8
                    )
                )
            } else {
                bitStr.append(
                    DataConvertUtil
                        .formBinaryString(
                            StringBuffer().append(
                                replyDatas[20]
                            ).append(
                                replyDatas[21]
                            ).toString(), 8
                        )
                )
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[18]
                        ).append(
                            replyDatas[19]
                        ).toString(), 8
                    )
                )
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[16]
                        ).append(
                            replyDatas[17]
                        ).toString(), 8
                    )
                )
                bitStr.append(
                    DataConvertUtil.formBinaryString(
                        StringBuffer().append(
                            replyDatas[14]
                        ).append(
                            replyDatas[15]
                        ).toString(), 8
                    )
                )
                bitStr.reverse()
            }
            var resultStr = bitStr.toString()
            var typeFlag = 24
            // The board type is the count byte at characters 10..11 together with the next byte at
            // 12..13. So "0601" always takes the long layout, and "0305" takes the reversed short
            // one.
            val typeStr =
                StringBuffer().append(replyDatas[10]).append(replyDatas[11]).append(
                    replyDatas[12]
                ).append(
                    replyDatas[13]
                ).toString()
            // Width by type: "0601" keeps 32 characters, "0507"/"0509"/"0406" keep 24, "0305"
            // keeps 20, and any unlisted type keeps 30.
            if ("0601" == typeStr) {
                typeFlag = 32
            } else if ("0507" == typeStr || "0509" == typeStr || "0406" == typeStr) {
                typeFlag = 24
            } else if ("0305" == typeStr) {
                typeFlag = 20
            } else {
                typeFlag = 30
            }
            // Width 32 needs no trimming. Every other width cuts the bit string before it is
            // padded.
            if (typeFlag != 32) {
                if (typeFlag == 20) {
                    // For "0305" the second segment is the first 30 bits plus "11". It is taken
                    // before resultStr is cut to 20.
                    secondSegment = resultStr.substring(0, 30)
                    while (secondSegment!!.length < 32) {
                        secondSegment = secondSegment + "1"
                    }
                }
                // For example, type "0507" keeps the first 24 characters, and the loop below adds
                // eight "1"s.
                resultStr = resultStr.substring(0, typeFlag)
            }
            // Padding uses "1", so positions beyond the board's width always read as 1. For "0305"
            // that means twelve trailing "1"s.
            while (resultStr.length < 32) {
                resultStr = resultStr + "1"
            }
            // secondSegment is non-null only when typeFlag is 20, so the concatenation never produces
            // "null".
            return if (typeFlag == 20) resultStr + ";" + secondSegment else resultStr
        }
        // Any reply type other than "BB" fails here, the same way as in
        // parseDeskStatusCheckResult.
        return "-1"
    }
}
