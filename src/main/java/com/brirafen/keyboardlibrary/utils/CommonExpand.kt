/*
 * Kotlin extension helpers: dp and sp to pixel conversion using the system display metrics, a
 * mobile-number pattern check and DecimalFormat formatting.
 */
package com.brirafen.keyboardlibrary.utils

import android.content.res.Resources
import android.util.TypedValue

import java.text.DecimalFormat
import java.util.regex.Pattern

fun Float.dp2Px(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this,
        Resources.getSystem().displayMetrics)
}

fun Float.sp2Px(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this,
        Resources.getSystem().displayMetrics)
}

fun String.isMobile():Boolean{
    // The whole string must match 11 digits: a 1, then a digit from 3 to 9, then nine more digits;
    // for example 15000000000 matches and 12000000000 does not.
    return Pattern.matches("[1][3-9]\\d{9}", this)
}

/**
 * Formats with the given template, for example 3.14159 with "0.00" gives 3.14; a receiver that is
 * not a number makes DecimalFormat throw IllegalArgumentException.
 */
fun Any.keepDigit(formatTemplate: String = "0.00"):String{
    return DecimalFormat(formatTemplate).format(this)?:""
}
