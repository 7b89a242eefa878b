/*
 * RecyclerView adapter listing game log entries, each row showing the tag and message colored by
 * the entry's level, with taps passed to the listener. Game levels run from 0 to 5 rather than the
 * android.util.Log values, so getMsgColor maps them itself. setKeyWord stores a keyword and
 * setVisibility collapses or restores an item view.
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
import com.jalnoren.plugin.debugsystem.bean.GameLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏日志列表适配器
 *
 */
public class GameLogAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GameLogBean> list;
    private OnItemClickListener onItemClickListener;
    private String mKeyWord = "";
    /**
     * Collects each holder created; holders are appended and kept.
     */
    private List<MyViewHolder> viewHolders = new ArrayList<>();

    public GameLogAdapter(Context context, List<GameLogBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_log, null, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolders.add(viewHolder);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A null list yields a count of 0, so this runs only once a list is set.
        GameLogBean item = list.get(position);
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
        private TextView tvTag;
        private TextView tvMsg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.tv_tag);
            tvMsg = itemView.findViewById(R.id.tv_msg);
        }

        private GameLogBean gameLogBean;

        /**
         * One color from the level drives both the tag background and the message text, so a level
         * 4 entry gets an error-colored tag and an error-colored message.
         */
        public void bindData(GameLogBean item) {
            gameLogBean = item;
            tvTag.setText(gameLogBean.getTag());
            tvMsg.setText(gameLogBean.getMsg());
            int msgColor=getMsgColor(gameLogBean.getType());
            tvTag.setBackgroundColor(msgColor);
            tvMsg.setTextColor(msgColor);
            // Re-registered per bind so a reused row reports its current bean.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(gameLogBean);
                    }
                }
            });
        }

        /**
         * 游戏日志级别从0开始：0 verbose、1 debug、2 info、3 warn、4 error、5 assert
         */
        public int getMsgColor(int type) {
            // Colors are looked up in the adapter Context's resources through the int-only
            // getColor, once per bind.
            switch (type) {
                case 0:
                    return context.getResources().getColor(R.color.color_log_verbose);
                case 1:
                    return context.getResources().getColor(R.color.color_log_debug);
                case 2:
                    return context.getResources().getColor(R.color.color_log_info);
                case 3:
                    return context.getResources().getColor(R.color.color_log_warn);
                case 4:
                    return context.getResources().getColor(R.color.color_log_error);
                case 5:
                    return context.getResources().getColor(R.color.color_log_assert);
                // Unknown levels, such as 7 or -1, use the verbose color; here 2 means info,
                // whereas in AppLogAdapter the Log value 2 is verbose.
                default:
                    return context.getResources().getColor(R.color.color_log_verbose);
            }
        }
    }

    public interface OnItemClickListener {
        void onClickListener(GameLogBean bean);
    }

    /**
     * Only stores the keyword; rows are not redrawn.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }
    /**
     * 设置隐藏
     */
    public void setVisibility(boolean visibility, View view) {
        // Replacing the params drops any margins the view had; when hidden it is sized 0 by 0 and
        // set GONE so it takes no space.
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
