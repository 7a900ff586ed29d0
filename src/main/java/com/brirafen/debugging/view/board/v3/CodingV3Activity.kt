/*
 * Shows the layout for the new board debugging screen; the activity itself holds no state or
 * logic.
 */
package com.brirafen.debugging.view.board.v3

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brirafen.debugging.R

/**
 * 新型板子调试页面
 */
class CodingV3Activity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coding_v3)
    }
}
