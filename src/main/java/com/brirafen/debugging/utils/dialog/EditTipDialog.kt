/*
 * Shows a tip layout with a confirm button and a close icon. Confirm closes the dialog and then
 * calls OnEditTipListener.confirmEdit; close only closes it.
 */
package com.brirafen.debugging.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brirafen.debugging.R

class EditTipDialog(context: Context): BaseDialog(context),View.OnClickListener {
    private lateinit var editTip: TextView
    private lateinit var confirm: TextView
    private lateinit var close: ImageView
    /**
     * Stays null until setEditTipListener is called. Until then, confirm still closes the dialog
     * but notifies nobody.
     */
    private var listener:OnEditTipListener ? = null
    override fun getView(): View {
        setMatchParent(true)
        val view= LayoutInflater.from(context).inflate(R.layout.layout_edit_tip_dialog,null,false)
        confirm=view.findViewById(R.id.confirm)
        editTip=view.findViewById(R.id.editTip)
        close=view.findViewById(R.id.close)
        confirm.setOnClickListener(this)
        close.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.close ->{
                closeDialog()
            }
            R.id.confirm ->{
                // Closing comes first, so confirmEdit runs after the dialog has been asked to
                // close.
                closeDialog()
                listener?.confirmEdit()
            }
            else ->{

            }
        }
    }

    fun setEditTipListener(listener:OnEditTipListener){
        this.listener=listener
    }
    interface OnEditTipListener{
         fun confirmEdit()
    }
}
