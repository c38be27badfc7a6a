package com.sybenix.momapp.ui.itemgame;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;

import java.util.ArrayList;

/**
 * One numbered term. id is the label shown before the content, and content is the term text.
 */
public class TaskDetails3Adapter extends RecyclerView.Adapter<TaskDetails3Adapter.ViewHolder> {
    public static class TERMS_DATA{
        public String id;
        public String content;

        public TERMS_DATA(String id, String content) {
            this.id = id;
            this.content = content;
        }
    }
    // Creating a list for holding our data
    private final ArrayList<TERMS_DATA> mListData = new ArrayList<>();

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Initializing our TextView
        public TextView idTextView;
        public TextView contentTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Finding our TextView by ID
            idTextView = itemView.findViewById(R.id.game_task_details3_terms_id);
            contentTextView = itemView.findViewById(R.id.game_task_details3_terms_content);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Creating a view by inflating the layout for each item
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game_task_details3_terms, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Getting the corresponding data for the position
        TERMS_DATA item = mListData.get(position);
        // Bind data to the views in the item
        holder.idTextView.setText(item.id + ". ");
        holder.contentTextView.setText(item.content);
    }
    @SuppressLint("NotifyDataSetChanged")
    public void setDataList(ArrayList<TERMS_DATA> data) {
        mListData.clear();
        mListData.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Returning the total number of items
        return mListData.size();
    }
}
