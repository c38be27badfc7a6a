/*
 * Shows a list of game task rows in a RecyclerView and tells a listener which task was tapped.
 * setDataList copies the given items into the adapter's own list and refreshes every row. Binding
 * writes each item's texts into the row and stores its Tag on the button. A tap anywhere on the
 * row reads that tag back and passes it to the listener.
 */
package com.sybenix.momapp.ui.itemgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ui.common.RoundButton;

import java.util.ArrayList;

public class ItemGameAdapter extends RecyclerView.Adapter<ItemGameAdapter.ViewHolder> {

    private OnBtnClickListener mOnBtnClickListener;
    /**
     * Holds the adapter's own copy of the list; the item objects in it are shared with the caller.
     */
    private final ArrayList<GAME_TASK_ITEM_DATA> mListData = new ArrayList<>();

    public ItemGameAdapter(Context context) { }

    public interface OnBtnClickListener {
        void onGameTaskBtn(int Tag);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        mOnBtnClickListener = onBtnClickListener;
    }

    @Override
    public ItemGameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_game_task_item 遊戲化任務內容佈局外觀
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_task_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GAME_TASK_ITEM_DATA data = mListData.get(position);

        // The tag is read from the button at click time, so a recycled holder reports the item it
        // is bound to now; the cast works because the int Tag is boxed to Integer by setTag.
        holder.layout.setOnClickListener((View view) -> {
            if (mOnBtnClickListener != null)
                mOnBtnClickListener.onGameTaskBtn((Integer) holder.taskBtn.getTag());
        });

        holder.contentText.setText(data.Content);           // 執行內容
        holder.pointText.setText(data.Points);              // 獎勵內容
        holder.taskBtn.setText(data.BtnText);               // 執行按鈕
        holder.taskBtn.setTag(data.Tag);                    // 執行類型
        // Every bind sets the button back to its enabled color, so a recycled row does not keep
        // another item's look.
        holder.taskBtn.setButtonResourcesColor(R.color.colorGameButtonEnabled);   // 正常狀態
    }

    public void setDataList(ArrayList<GAME_TASK_ITEM_DATA> data) {
        mListData.clear();
        // Copies the element references, so later adding to or removing from the caller's list
        // does not change the adapter.
        mListData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count follows the adapter's own copy, not the caller's list.
        return mListData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;
        public TextView contentText;
        public TextView pointText;
        public RoundButton taskBtn;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.game_task_item);            // 內容一整行
            contentText = view.findViewById(R.id.game_task_content_TextView);     // 內容文字
            pointText = view.findViewById(R.id.game_task_point_TextView);         // 得點
            taskBtn = view.findViewById(R.id.game_task_button);         // 執行按鈕
            taskBtn.setTextColor(R.color.white);   // 按鈕文字顏色
        }
    }
}
