package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;

import java.util.List;

/**
 * 调用堆栈列表，每行一个栈帧
 */
public class StackTraceAdapter extends RecyclerView.Adapter<StackTraceAdapter.Holder> {
    private final Context context;
    private List<StackTraceElement> list;

    public StackTraceAdapter(Context context, List<StackTraceElement> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The list is kept by reference, not copied. Later changes to it need another setList or
     * notify call.
     */
    public void setList(List<StackTraceElement> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the item layout must be a TextView, or this cast fails.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.item_stack_trace, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.textView.setText(String.valueOf(list.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView textView;

        Holder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
