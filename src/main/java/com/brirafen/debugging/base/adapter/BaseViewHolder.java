/*
 * Wraps one inflated row so adapters fill it by view id: getView searches only this row's view
 * tree, and setText and setImageResource go through it and cast the found view.
 */
package com.brirafen.debugging.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder whose views are looked up by id inside the row.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * V is taken from the caller's variable type without a check, so a wrong id gives null and a
     * wrong view type gives a ClassCastException at the caller.
     */
    public <V extends View> V getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }
}
