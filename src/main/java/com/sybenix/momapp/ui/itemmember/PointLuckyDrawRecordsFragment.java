/*
 * Shows the records of one draw in a list. onCreateView sets the heading from the TITLE argument,
 * shows a progress indicator and asks MappAPI.LotteryRecord for the records of LOTTERY_ID. The
 * answer comes back through baseHandleMessage as a DATA_LOTTERY_RECORD message. That message
 * clears the progress and either fills the list through RecordAdapter or shows an error dialog.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.LOTTERY_RECORD;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.List;

/**
 * The member's records of one draw (1400), opened from the draw's details with its TITLE and
 * LOTTERY_ID.
 */
public class PointLuckyDrawRecordsFragment extends BaseFragment {

    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called before LotteryRecord below, so this fragment is handed to MappAPI before any
        // reply can come back.
        MappAPI.MessageCallback(this);
        View root = inflater.inflate(R.layout.item_point_lucky_draw_records, container, false);

        // requireArguments throws IllegalStateException when the fragment was opened without
        // arguments, and getInt gives 0 when LOTTERY_ID is absent.
        Bundle args = requireArguments();
        ((TextView) root.findViewById(R.id.point_lucky_record_label)).setText(args.getString("TITLE"));
        mRecyclerView = root.findViewById(R.id.point_lucky_draw_record_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This progress is dismissed only when a DATA_LOTTERY_RECORD message arrives, whether it
        // succeeded or failed.
        showProgress();
        MappAPI.LotteryRecord(args.getInt("LOTTERY_ID"));
        return root;
    }

    @Override
    public void baseHandleMessage(Message msg) {
        // Messages with other codes are ignored.
        if (msg.what == MessageDefine.DATA_LOTTERY_RECORD) {
            dismissProgress();
            // An arg1 of 0 marks success; any other value passes the whole message to
            // showErrorDialog.
            if (msg.arg1 == 0) {
                // Each successful reply sets a new adapter, which replaces the rows shown before.
                mRecyclerView.setAdapter(new RecordAdapter(((LOTTERY_RECORD) msg.obj).RecordList));
            } else {
                showErrorDialog(msg);
            }
        }
    }

    private static class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.ViewHolder> {
        private final List<LOTTERY_RECORD.RECORD_ITEM> mListData;

        RecordAdapter(List<LOTTERY_RECORD.RECORD_ITEM> listData) {
            // The list is kept by reference, so getItemCount reads its current size.
            mListData = listData;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.point_lucky_draw_record_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LOTTERY_RECORD.RECORD_ITEM item = mListData.get(position);
            holder.title.setText(item.Title);
            holder.datetime.setText(item.CreateDatetime);
        }

        @Override
        public int getItemCount() {
            return mListData.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView datetime;

            ViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.point_lucky_record_title1);
                datetime = view.findViewById(R.id.point_lucky_record_datetime);
            }
        }
    }
}
