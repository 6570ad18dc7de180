/*
 * Callback that passes a RecyclerView row's holder when dragging should start.
 */
package com.melrenix.customaikeyboard;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
