/*
 * Binds notification rows in a list that switches between a normal mode and a selection mode, both
 * set through setListData. In normal mode a row tap reports its position and MsgID through
 * onTouch. In selection mode the tap flips the row's CheckFlag and check image, then calls
 * onCheck. Each bind redraws the divider, checkbox, check image and unread marker from the
 * NOTIFICATION_DATA fields, so recycled views show the right state.
 */
package com.sybenix.momapp.ui.toolbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.NOTIFICATION_DATA;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    // 宣告必備變數
    private boolean mShowCheck;
    /**
     * Held by reference, so CheckFlag changes made by taps are written straight into the caller's
     * objects.
     */
    private List<NOTIFICATION_DATA> mListData;                                      // 列表資料

    // 宣告點選事件
    private OnBtnClickListener mOnBtnClickListener;

    // 建構子
    public NotificationAdapter(List<NOTIFICATION_DATA> listData) {
        mShowCheck = false;
        this.mListData = listData;
    }

    // 取得圖片物件類別
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mainLayout;
        public TextView lineText;

        public ConstraintLayout layout;
        public ImageView checkImage;

        public ConstraintLayout layout2;
        public Button newBtn;

        public TextView datetimeText;
        public TextView titleText;
        public TextView descText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.item_notification_layout);
            lineText = itemView.findViewById(R.id.item_notification_line);

            layout = itemView.findViewById(R.id.item_notification_image_layout);
            checkImage = itemView.findViewById(R.id.item_notification_image);

            layout2 = itemView.findViewById(R.id.item_notification_new_layout);
            newBtn = itemView.findViewById(R.id.item_notification_new_btn);

            datetimeText = itemView.findViewById(R.id.item_notification_datetime);
            titleText = itemView.findViewById(R.id.item_notification_title);
            descText = itemView.findViewById(R.id.item_notification_desc);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 取得資料
        NOTIFICATION_DATA nd = mListData.get(position);
        // 按鈕事件
        holder.mainLayout.setOnClickListener(v -> {
            // The image changes at once, without a rebind; CheckFlag 0 becomes 1 and any other
            // value becomes 0.
            if(mShowCheck){
                if(nd.CheckFlag == 0){
                    holder.checkImage.setBackgroundResource(R.drawable.ic_checkon);
                    nd.CheckFlag = 1;
                }else{
                    holder.checkImage.setBackgroundResource(R.drawable.ic_check);
                    nd.CheckFlag = 0;
                }
            }

            if(mOnBtnClickListener != null){
                // mShowCheck is read when tapped, so a mode change through setListData affects
                // taps even before rows are rebound.
                if(mShowCheck){
                    mOnBtnClickListener.onCheck();
                }else{
                    mOnBtnClickListener.onTouch(position, nd.MsgID);
                }
            }
        });

        // Hiding the divider on the first row only leaves lines between rows.
        if(position == 0){
            holder.lineText.setVisibility(View.GONE);
        }else{
            holder.lineText.setVisibility(View.VISIBLE);
        }

        // 確認勾選框是否顯示
        if(mShowCheck){
            holder.layout.setVisibility(View.VISIBLE);
        }else{
            holder.layout.setVisibility(View.GONE);
        }

        // 確認是否打勾
        if(nd.CheckFlag == 1){
            // Only the value 1 shows as checked; every other value shows unchecked.
            holder.checkImage.setBackgroundResource(R.drawable.ic_checkon);
        }else{
            holder.checkImage.setBackgroundResource(R.drawable.ic_check);
        }

        // 確認是否已讀
        if(nd.ReadFlag == 0){
            // ReadFlag 0 marks an unread message and shows the new marker; any other value hides
            // it.
            holder.layout2.setVisibility(View.VISIBLE);
        }else{
            holder.layout2.setVisibility(View.GONE);
        }

        holder.datetimeText.setText(nd.DateTime);
        holder.titleText.setText(nd.Title);
        holder.descText.setText(nd.Message);
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    // 新增資料
    public void setListData(boolean showCheck, List<NOTIFICATION_DATA> nd){
        // Does not notify; the caller must call a notify method before the new mode and rows
        // appear.
        mShowCheck = showCheck;
        mListData = nd;
    }

    // 設置點選事件監聽
    public void setOnBtnClickListener(OnBtnClickListener listener){
        mOnBtnClickListener = listener;
    }

    // 與 Fragment 連動事件
    public interface OnBtnClickListener{
        /**
         * position is the one captured when the row was bound, and msgID is that row's MsgID.
         */
        void onTouch(int position, String msgID);
        void onCheck();
    }

}
