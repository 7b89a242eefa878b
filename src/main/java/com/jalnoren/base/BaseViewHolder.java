package com.jalnoren.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项：按id取子View
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        // Returns null when no view with this id is under itemView.
        return itemView.findViewById(id);
    }

    /**
     * Throws when the id is missing or is not a TextView.
     */
    public void setTvText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }
}
