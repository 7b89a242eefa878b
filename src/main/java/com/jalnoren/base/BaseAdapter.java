package com.jalnoren.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：一种布局，子类在convert中绑定数据；点击回调位置或数据
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutResId;
    private List<T> data;
    private OnRecyclerViewItemClickListener itemClickListener;
    private OnRecyclerViewItemDataClickListener<T> itemDataClickListener;

    public BaseAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // The caller's list is kept, not copied; direct changes to it need a notify call.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        // The item is captured at bind time and handed to the data listener even if the list
        // changes later.
        final T item = data.get(position);
        convert(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it is -1 (NO_POSITION) if the item was removed meanwhile.
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null) {
                    // When both listeners are set, both fire, the position listener first.
                    itemClickListener.onItemClick(pos);
                }
                if (itemDataClickListener != null) {
                    itemDataClickListener.onItemClick(item, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getData(int pos) {
        return data.get(pos);
    }

    public void setData(List<T> data) {
        // A null list shows as empty, and the whole list is redrawn.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setItemClickListner(OnRecyclerViewItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemDataClickListner(OnRecyclerViewItemDataClickListener<T> listener) {
        itemDataClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int pos);
    }

    public interface OnRecyclerViewItemDataClickListener<T> {
        void onItemClick(T data, int pos);
    }
}
