/*
 * RecyclerView adapter showing ad log entries, one text row each, with a tap handing the entry to
 * the listener. Each holder displays the entry's log serialized through Gson and, once a keyword
 * is set, colors its first exact-case occurrence red. The adapter keeps every holder it creates so
 * setKeyWord can redraw them in place without a data refresh.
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
import com.jalnoren.plugin.debugsystem.bean.AdLogBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告日志列表适配器
 *
 */
public class AdLogAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AdLogBean> list;
    private OnItemClickListener onItemClickListener;
    private String mKeyWord = "";
    /**
     * Filled in onCreateViewHolder and only ever added to, so it grows with each new holder the
     * RecyclerView requests.
     */
    private List<MyViewHolder> viewHolders = new ArrayList<>();

    public AdLogAdapter(Context context, List<AdLogBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_adlog, null, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so no bind reaches this lookup until a list is
        // set.
        AdLogBean item = list.get(position);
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
        private TextView tvLog;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLog = itemView.findViewById(R.id.tv_log);
        }

        private AdLogBean adLogBean;

        /**
         * The click listener is replaced on every bind and reads the adLogBean field, so a
         * recycled row reports its newest entry.
         */
        public void bindData(AdLogBean item) {
            adLogBean = item;
            tvLog.setText(adLogBean.getLog());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(adLogBean);
                    }
                }
            });
            setContent();
        }

        /**
         * Rebuilds the row text from the stored bean and mKeyWord, on bind and from setKeyWord. If
         * the log is a String, Gson adds JSON quotes around it.
         */
        public void setContent() {
            String content = new Gson().toJson(adLogBean.getLog());
            // The case-insensitive check sends empty content, an empty keyword or no match at all
            // to plain text.
            if (TextUtils.isEmpty(content)||TextUtils.isEmpty(mKeyWord)||!content.toLowerCase().contains(mKeyWord.toLowerCase())) {
                tvLog.setText(content);
                return;
            }
            int keyWordIndex = content.indexOf(mKeyWord);
            // 关键字仅在忽略大小写时匹配，无法按原样高亮
            if (keyWordIndex == -1) {
                tvLog.setText(content);
                return;
            }
            // Example: content "xLoadx" with keyword "Load" gives index 1 and length 4, so prefix
            // "x", keyword "Load", suffix "x".
            int keyWordLength = mKeyWord.length();

            String prefix = content.substring(0, keyWordIndex);
            String keyword = content.substring(keyWordIndex, keyWordIndex + keyWordLength);
            String suffix = content.substring(keyWordIndex + keyWordLength);

            // Html.fromHtml turns the font tag into a red span; later occurrences stay plain.
            String finalContent = prefix + "<font color=#FF0000>" + keyword + "</font>" + suffix;
            Spanned spanned = Html.fromHtml(finalContent);
            tvLog.setText(spanned);
        }
    }

    public interface OnItemClickListener {
        void onClickListener(AdLogBean bean);
    }

    /**
     * Stores the keyword untrimmed, then redraws every tracked holder against its last bound bean.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
        for (MyViewHolder viewHolder : viewHolders) {
            viewHolder.setContent();
        }
    }
}
