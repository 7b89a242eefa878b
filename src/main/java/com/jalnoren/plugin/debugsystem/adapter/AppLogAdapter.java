/*
 * RecyclerView adapter listing app log entries; each row shows a one-letter level badge, the tag
 * and the message, and a tap hands the entry to the listener. The level is read as an
 * android.util.Log priority constant, with unknown values drawn as verbose. setKeyWord only
 * records the keyword, and setVisibility collapses or restores a single item view by replacing its
 * layout params.
 */
package com.jalnoren.plugin.debugsystem.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.plugin.debugsystem.R;
import com.jalnoren.plugin.debugsystem.bean.AppLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用日志列表适配器
 *
 */
public class AppLogAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AppLogBean> list;
    private OnItemClickListener onItemClickListener;
    private String mKeyWord = "";
    /**
     * Each holder from onCreateViewHolder is appended here and kept for the adapter's lifetime.
     */
    private List<MyViewHolder> viewHolders = new ArrayList<>();

    public AppLogAdapter(Context context, List<AppLogBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row is attached only when the RecyclerView adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_app_log, null, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With a null list the count is 0, so this lookup runs only once a list is set.
        AppLogBean item = list.get(position);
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
        private TextView tvTag;
        private TextView tvMsg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvMsg = itemView.findViewById(R.id.tv_msg);
        }

        private AppLogBean appLogBean;

        /**
         * Sets the texts first, then the level badge, then a click listener that reads the
         * appLogBean field, so a recycled row reports its latest entry.
         */
        public void bindData(AppLogBean item) {
            appLogBean = item;
            // An empty tag or message clears the TextView, so a recycled holder shows no old text.
            if (!TextUtils.isEmpty(appLogBean.getTag()))
                tvTag.setText(appLogBean.getTag());
            else tvTag.setText("");
            if (!TextUtils.isEmpty(appLogBean.getMsg()))
                tvMsg.setText(appLogBean.getMsg());
            else tvMsg.setText("");
            initType();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(appLogBean);
                    }
                }
            });
        }

        /**
         * Maps Log priorities to a letter and color, from VERBOSE 2 as "v" up to ASSERT 7 as "a",
         * so a WARN entry with type 5 shows "w".
         */
        public void initType() {
            switch (appLogBean.getType()) {
                case Log.VERBOSE:
                    tvType.setText("v");
                    tvType.setBackgroundResource(R.color.color_log_verbose);
                    break;
                case Log.DEBUG:
                    tvType.setText("d");
                    tvType.setBackgroundResource(R.color.color_log_debug);
                    break;
                case Log.INFO:
                    tvType.setText("i");
                    tvType.setBackgroundResource(R.color.color_log_info);
                    break;
                case Log.WARN:
                    tvType.setText("w");
                    tvType.setBackgroundResource(R.color.color_log_warn);
                    break;
                case Log.ERROR:
                    tvType.setText("e");
                    tvType.setBackgroundResource(R.color.color_log_error);
                    break;
                case Log.ASSERT:
                    tvType.setText("a");
                    tvType.setBackgroundResource(R.color.color_log_assert);
                    break;
                // Any value outside 2 to 7, such as 0, falls back to the verbose badge.
                default:
                    tvType.setText("v");
                    tvType.setBackgroundResource(R.color.color_log_verbose);
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onClickListener(AppLogBean bean);
    }

    /**
     * Only stores the keyword; unlike the ad log and analytics adapters, no row is redrawn here.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }
    /**
     * 设置隐藏
     */
    public void setVisibility(boolean visibility, View view) {
        // The new params replace the view's existing ones, dropping any margins; hidden views get
        // a 0 by 0 size plus GONE, shown ones full width and wrapped height.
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
