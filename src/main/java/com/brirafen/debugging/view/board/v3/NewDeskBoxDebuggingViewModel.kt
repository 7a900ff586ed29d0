/*
 * Declares a class with no constructor parameters, members or supertype.
 */
package com.brirafen.debugging.view.board.v3

class NewDeskBoxDebuggingViewModel
