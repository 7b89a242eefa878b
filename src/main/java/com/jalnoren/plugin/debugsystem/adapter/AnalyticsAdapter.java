/*
 * RecyclerView adapter listing analytics entries, each row showing a colored source label chosen
 * by the entry's type and its message serialized through Gson. A trimmed keyword from setKeyWord
 * highlights the first exact-case match in red on every holder the adapter has created.
 * setVisibility collapses or restores any single item view.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据上报列表适配器
 *
 */
public class AnalyticsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AnalyticsBean> list;
    private OnItemClickListener onItemClickListener;
    private String mKeyWord = "";
    /**
     * Every holder from onCreateViewHolder is added here and kept, so setKeyWord can refresh rows
     * without a data change.
     */
    private List<MyViewHolder> viewHolders = new ArrayList<>();

    public AnalyticsAdapter(Context context, List<AnalyticsBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_analytics, null, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list gives a count of 0, so no bind reaches this line.
        AnalyticsBean item = list.get(position);
        if (holder instanceof MyViewHolder) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.bindData(item);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType;
        private TextView tvContent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvContent = itemView.findViewById(R.id.tv_content);
        }

        private AnalyticsBean analyticsBean;

        /**
         * Type 0 picks the first label and its color; every other value, negatives included, shows
         * the second one.
         */
        public void bindData(AnalyticsBean item) {
            analyticsBean = item;
            if (analyticsBean.getType() == 0) {
                tvType.setText("友盟");
                tvType.setBackgroundResource(R.color.color_umeng);
            } else {
                tvType.setText("经分");
                tvType.setBackgroundResource(R.color.color_aiolos);
            }
            // Re-registered on each bind so a recycled row passes its current bean to the
            // listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(analyticsBean);
                    }
                }
            });
            setContent();
        }

        public void setContent() {

            // Gson serializes the message, so a String message appears with JSON quotes and
            // escapes, and a null message becomes the text null.
            String content = new Gson().toJson(analyticsBean.getMsg());
            // Plain text is shown when the content or keyword is empty, or when no match exists
            // even ignoring case.
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(mKeyWord) || !content.toLowerCase().contains(mKeyWord.toLowerCase())) {
                tvContent.setText(content);
                return;
            }
            int keyWordIndex = content.indexOf(mKeyWord);
            // When the match exists only without regard to case, the plain text is shown.
            if (keyWordIndex == -1) {
                tvContent.setText(content);
                return;
            }
            // Example: content "ab_Click" with keyword "Click" gives index 3 and length 5, so
            // prefix "ab_", keyword "Click", suffix "".
            int keyWordLength = mKeyWord.length();

            String prefix = content.substring(0, keyWordIndex);
            String keyword = content.substring(keyWordIndex, keyWordIndex + keyWordLength);
            String suffix = content.substring(keyWordIndex + keyWordLength);

            // Only the first exact-case occurrence is wrapped; Html.fromHtml turns the font tag
            // into a red span.
            String finalContent = prefix + "<font color=#FF0000>" + keyword + "</font>" + suffix;
            Spanned spanned = Html.fromHtml(finalContent);
            tvContent.setText(spanned);
        }
    }

    public interface OnItemClickListener {
        void onClickListener(AnalyticsBean bean);
    }

    /**
     * keyWord must not be null because of trim; "  ad " becomes "ad", and a blank string becomes
     * empty, which turns highlighting off.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord.trim();
        for (MyViewHolder viewHolder : viewHolders) {
            viewHolder.setContent();
        }
    }
    /**
     * 设置隐藏
     */
    public void setVisibility(boolean visibility, View view) {
        // A new params object replaces the view's own, so any margins are dropped; a hidden view
        // is also sized 0 by 0 so the list leaves no gap for it.
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.WRAP_CONTENT);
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
