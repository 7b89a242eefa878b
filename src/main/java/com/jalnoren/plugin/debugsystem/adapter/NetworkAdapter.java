/*
 * RecyclerView adapter listing HttpGroup entries, each row showing the elapsed time and the URL,
 * with taps passing the entry to the listener. A time of 0 marks a request still loading. Binding
 * failures are caught and printed rather than thrown, and setVisibility collapses or restores an
 * item view.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.bean.HttpGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求列表适配器
 *
 */
public class NetworkAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HttpGroup> list;
    private OnItemClickListener onItemClickListener;
    private String mKeyWord = "";
    /**
     * Each holder created is appended here and kept.
     */
    private List<MyViewHolder> viewHolders = new ArrayList<>();

    public NetworkAdapter(Context context, List<HttpGroup> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_network, null, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception from the lookup or bindData is printed and swallowed, so the holder keeps
        // whatever it showed before.
        try {
            HttpGroup item = list.get(position);
            if (holder instanceof MyViewHolder) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.bindData(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvUrl;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvUrl = itemView.findViewById(R.id.tv_url);
        }

        private HttpGroup httpGroup;

        public void bindData(HttpGroup item) {
            httpGroup = item;
            // A time of 0 shows the loading label and color; any other value is shown with "ms",
            // so 250 becomes "250ms".
            if (httpGroup.getTimeConsuming() == 0) {
                tvTime.setText("加载中");
                tvTime.setBackgroundResource(R.color.color_http_loading);
            } else {
                tvTime.setText(httpGroup.getTimeConsuming() + "ms");
                tvTime.setBackgroundResource(R.color.color_http_loaded);
            }
            tvUrl.setText(httpGroup.getUrl());

            // Re-registered on each bind so reused rows report their current HttpGroup.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(httpGroup);
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onClickListener(HttpGroup bean);
    }

    /**
     * Only stores the keyword; no row is redrawn.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    /**
     * 设置隐藏
     */
    public void setVisibility(boolean visibility, View view) {
        // The new params replace the view's own, dropping margins; hidden views are sized 0 by 0
        // and GONE, shown ones full width and wrapped height.
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        if (visibility) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            view.setVisibility(View.VISIBLE);
        } else {
            param.height = 0;
            param.width = 0;
            view.setVisibility(View.GONE);
        }
        view.setLayoutParams(param);
    }
}
