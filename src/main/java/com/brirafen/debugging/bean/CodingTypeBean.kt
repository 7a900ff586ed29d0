/*
 * Pairs an integer type with an optional BoardCodingNumBean, which stays null when only the type
 * is given.
 */
package com.brirafen.debugging.bean

class CodingTypeBean {
    var type: Int = 0
    var bean: BoardCodingNumBean? = null

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, bean: BoardCodingNumBean) {
        this.type = type
        this.bean = bean
    }
}
