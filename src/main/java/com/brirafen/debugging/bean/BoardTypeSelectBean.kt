/*
 * Pairs a mutable boardMouth value with a mutable selection flag.
 */
package com.brirafen.debugging.bean

class BoardTypeSelectBean(var boardMouth: Int, var isSelect: Boolean)
