/*
 * RecyclerView adapter that lists search result strings and colours each space-separated word of
 * the search text black where it first occurs in a row. The search text and the list are always
 * set together, through the constructor or setListData. Taps on a row's text are reported by
 * position to the single listener set with setOnBtnClickListener.
 */
package com.sybenix.momapp.ui.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private String mSearchText;
    private List<String> mListData;
    private OnBtnClickListener mOnBtnClickListener;

    public SearchAdapter(String search, List<String> listData) {
        mSearchText = search;
        mListData = listData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View fragmentView = inflater.inflate(R.layout.item_search, parent, false);
        return new ViewHolder(fragmentView);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, final int position) {
        String strInfo = mListData.get(position);
        // Only the first row hides its divider line, so dividers appear between rows and not above
        // the list.
        if(position == 0)
            holder.lineText.setVisibility(View.GONE);
        else
            holder.lineText.setVisibility(View.VISIBLE);
        // Example: search "red cup" on "red paper cup" colours 0..3 and 10..13.
        String []key = mSearchText.split(" ");
        SpannableString spannableString = new SpannableString(strInfo);
        for (int i=0; i<key.length; i++) {
            // Matching is case-sensitive and only the first occurrence of each word is coloured.
            // An empty word, from a doubled space, gives a zero-length span at 0.
            int start = strInfo.indexOf(key[i]);
            if(start > -1) {
                int end = start + key[i].length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        holder.strText.setText(spannableString);
        // The listener is read at tap time, so it may be set after binding; when it is null the
        // tap is ignored.
        holder.strText.setOnClickListener(v -> {
            if(mOnBtnClickListener != null) mOnBtnClickListener.onTouch(position);
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    /**
     * Replaces the query and the list without notifying the adapter, so the rows on screen change
     * only when the caller refreshes the adapter.
     */
    public void setListData(String search, List<String> listData) {
        mSearchText = search;
        mListData = listData;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView lineText;
        public TextView strText;

        public ViewHolder(View itemView) {
            super(itemView);
            lineText = itemView.findViewById(R.id.item_search_line);
            strText = itemView.findViewById(R.id.item_search_text);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener)
    {
        mOnBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onTouch(int position);
    }
}
