/*
 * Holds an image value as an Int together with a title string.
 */
package com.brirafen.debugging.bean

class MainDebuggingBean(var img: Int, var title: String)
