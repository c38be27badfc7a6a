/*
 * Shows one special-sales task and lets the user claim its reward once a spending goal is met. The
 * page includes the task's detail text, numbered terms, spending requirement, store list and the
 * user's progress toward the goal. The id read from the arguments in onCreate starts a detail
 * request, and its reply fills the text through setText and chains a query request. The query
 * reply drives updateButton. A tap on the enabled button sends an add request, and confirming the
 * reward dialog queries again so the button reflects the claimed state. ApiCount tracks requests
 * in flight, and the spinner is dismissed here only once that count falls to zero or below.
 */
package com.sybenix.momapp.ui.itemgame;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.SPECIALSELLS_ADD;
import com.sybenix.momapp.data.model.SPECIALSELLS_DETAIL;
import com.sybenix.momapp.data.model.SPECIALSELLS_QUERY;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.GameDialog;
import com.sybenix.momapp.ui.common.RoundButton;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TaskDetails3Fragment extends BaseFragment {
    /**
     * Argument key for the task id; a missing key, or any value of zero or below, means no detail
     * request is sent and the page stays empty.
     */
    public static final String BUNDLE_KEY_ID = "TaskDetails3Fragment.Specialsells.id";
    private TextView mDetailsView = null;
    private TaskDetails3Adapter mTaskDetails3Adapter = null;
    private TextView mPointView = null;
    private TextView mRequirementView = null;
    private TextView mCurrentPointView = null;
    private TextView mGoalPointView = null;
    private View mStoresLayout = null;
    private TextView mStoresView = null;
    /**
     * Number of MappAPI requests sent but not yet answered; each send increments it and each reply
     * handler decrements it, so the spinner is kept up while any request is pending.
     */
    private int ApiCount=0;
    private ProgressBar mProgressBar = null;
    private RoundButton mSpecialsellsBtn = null;
    /**
     * True only while updateButton has found the goal met, the reward not yet received and the
     * task not expired; the click listener ignores taps otherwise.
     */
    private boolean mBtnStatus = false;
    private GameDialog mGameDialog = null;
    private int mSpecialsellsID = -1;
    /**
     * Detail reply, set once the detail request succeeds; setText and isExpired return early while
     * it is null.
     */
    private SPECIALSELLS_DETAIL mSpecialData = null;
    /**
     * Progress reply; while it is null, updateButton shows the disabled criterion state.
     */
    private SPECIALSELLS_QUERY mSpecialQueryData = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //包活動ID的Bundle
        ApiCount = 0;
        Bundle bundle = getArguments();
        if (bundle != null){
            mSpecialsellsID = bundle.getInt(BUNDLE_KEY_ID, -1);
            // The request is sent from onCreate, before the view exists, so onCreateView later
            // shows the spinner when ApiCount is still above zero.
            if(mSpecialsellsID>0) {
                ApiCount++;
                MappAPI.SpecialsellsDetail(mSpecialsellsID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment so MappAPI replies are delivered to baseHandleMessage.
        MappAPI.MessageCallback(this);
        View rootView = inflater.inflate(R.layout.item_game_task_details3, container, false);
        mDetailsView = rootView.findViewById(R.id.contentTextView);
        mPointView = rootView.findViewById(R.id.contentTextView2);
        mRequirementView = rootView.findViewById(R.id.contentTextView3);
        mCurrentPointView = rootView.findViewById(R.id.titleTextView5);
        mGoalPointView = rootView.findViewById(R.id.titleTextView6);
        mStoresLayout = rootView.findViewById(R.id.stores_layout);
        mStoresView = rootView.findViewById(R.id.contentTextView7);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        mSpecialsellsBtn = rootView.findViewById(R.id.game_task_details3_btn);
        mSpecialsellsBtn.setTextColor(R.color.white);
        mSpecialsellsBtn.setOnClickListener(v -> {
            if(mSpecialsellsBtn != null && mBtnStatus) {
                // Expiry is checked again at tap time because the day may have changed since the
                // button was enabled; an expired task is redrawn as expired instead of sending the
                // add request.
                if(isExpired()) {
                    updateButton();
                    return;
                }
                ApiCount++;
                MappAPI.SpecialsellsAdd(mSpecialsellsID);
                showProgress();
            }
        });
        mTaskDetails3Adapter = new TaskDetails3Adapter();
        // A single-column vertical staggered layout lists the terms one per row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        RecyclerView recyclerView = rootView.findViewById(R.id.item_game_task_terms);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(mTaskDetails3Adapter);
        // Draws the button from whatever query data is already held, so on a first creation it
        // starts in the disabled state.
        updateButton();
        if(ApiCount > 0)
            showProgress();
        return rootView;
    }
    private void setText() {
        if(mSpecialData == null)
            return;
        mDetailsView.setText(mSpecialData.detail);
        // Terms are numbered from 1 in array order, so terms A and B become rows "1. A" and "2. B"
        // once the adapter appends ". "; with no terms the adapter is not updated.
        if(mSpecialData.terms != null && mSpecialData.terms.length > 0) {
            ArrayList<TaskDetails3Adapter.TERMS_DATA> data = new ArrayList<>();
            int counter = 1;
            String buf;
            for(String term:mSpecialData.terms) {
                buf = ""+counter;
                data.add(new TaskDetails3Adapter.TERMS_DATA(buf, term));
                counter++;
            }
            mTaskDetails3Adapter.setDataList(data);
        }
        //會員點數
        String buf = "會員點數 " + mSpecialData.points;
        mPointView.setText(buf);
        //需求
        DecimalFormat df = new DecimalFormat("#,###");
        String amountBuf = df.format(mSpecialData.totalAmount);
        buf = "在"+mSpecialData.startDatetime+" ~ "+mSpecialData.endDatetime+"期間，至全省指定的摩曼頓商店消費累積到達"+amountBuf+"元。";
        mRequirementView.setText(buf);
        //商店資訊
        mGoalPointView.setText(" / "+amountBuf);
        // An empty store list hides the whole store section.
        if(mSpecialData.StoreList.size() == 0)
            mStoresLayout.setVisibility(View.GONE);
        else {
            mStoresLayout.setVisibility(View.VISIBLE);
            StringBuilder detailsBuilder = new StringBuilder();
            StringBuilder storeBuilder;
            // Each store entry adds its city, a newline, its names joined by 、 and a blank line;
            // names A and B give "city\nA、B\n\n", while a store with no names leaves an empty name
            // line.
            for(SPECIALSELLS_DETAIL.STORES store:mSpecialData.StoreList) {
                //拼湊成"地點\n店名、店名、店名\n\n"
                storeBuilder = new StringBuilder();
                if(store.storeName.size() > 0)
                    storeBuilder.append(store.storeName.get(0));
                if(store.storeName.size() > 1)
                    for(int index = 1; index < store.storeName.size(); ++index)
                        storeBuilder.append("、").append(store.storeName.get(index));
                detailsBuilder.append(store.city).append("\n").append(storeBuilder).append("\n\n");
            }
            mStoresView.setText(detailsBuilder.toString());
        }
    }

    /**
     * Sets the progress bar, current amount and button from the query reply, in this order of
     * precedence: received, then expired, then goal reached (enabled), then not reached.
     * mBtnStatus is reset first so every path except goal reached leaves the button inert.
     */
    private void updateButton() {
        mBtnStatus = false;
        if(mSpecialQueryData != null) {
            // The maximum is set before the progress so the progress is measured against the new
            // total; for example, a current amount of 3000 against a total of 10000 fills 30%.
            mProgressBar.setMax(mSpecialQueryData.totalAmount);
            mProgressBar.setProgress(mSpecialQueryData.currentAmount);
            DecimalFormat df = new DecimalFormat("#,###");
            String buf = df.format(mSpecialQueryData.currentAmount);
            mCurrentPointView.setText(buf);
            if(mSpecialQueryData.isReceived) {
                mSpecialsellsBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
                // The button text is only changed while the fragment has a context, but the colour
                // is always applied.
                if(getContext() != null)
                    mSpecialsellsBtn.setText(getContext().getResources().getText(R.string.game_walk_button_received));
            }
            else {
                // Expiry is tested before the goal, so a goal met after the expiry date still
                // shows the expired label.
                if(isExpired()) {
                    mSpecialsellsBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
                    if(getContext() != null)
                        mSpecialsellsBtn.setText(getContext().getResources().getText(R.string.game_task_expired));
                }
                else if(mSpecialQueryData.currentAmount >= mSpecialQueryData.totalAmount) {
                    mSpecialsellsBtn.setButtonResourcesColor(R.color.colorGameButtonEnabled);
                    if(getContext() != null)
                        mSpecialsellsBtn.setText(getContext().getResources().getText(R.string.game_walk_button_add));
                    mBtnStatus = true;
                }
                else {
                    mSpecialsellsBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
                    if(getContext() != null)
                        mSpecialsellsBtn.setText(getContext().getResources().getText(R.string.game_walk_button_criterion));
                }
            }
        }
        else {
            mSpecialsellsBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
            if(getContext() != null)
                mSpecialsellsBtn.setText(getContext().getResources().getText(R.string.game_walk_button_criterion));
        }
    }

    /**
     * Compares fixed-width yyyy-MM-dd strings, whose character order matches date order, so the
     * task remains claimable throughout its expiry day and counts as expired from the next day. A
     * missing detail or expiry value never counts as expired.
     */
    private boolean isExpired() {
        if (mSpecialData == null || mSpecialData.expiredDatetime == null)
            return false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String nowDate = sdf.format(new Date());
        return nowDate.compareTo(mSpecialData.expiredDatetime) > 0;
    }

    @Override
    public void baseHandleMessage(Message message) {
        switch (message.what) {
            // A successful detail reply fills the page and chains the query request; the counter
            // is decremented and then incremented again, so the spinner stays up until the query
            // answers. A failure shows the error and leaves the page.
            case MessageDefine.DATA_SPECIALSELLS_DETAIL: {
                --ApiCount;
                if (message.arg1 == 0) {
                    GATracking("MissionSumRewardDetail"+mSpecialsellsID);
                    mSpecialData = (SPECIALSELLS_DETAIL) message.obj;
                    setText();
                    ++ApiCount;
                    MappAPI.SpecialsellsQuery(mSpecialsellsID);
                } else {
                    showErrorDialog(message);
                    getNavController().popBackStack();
                }
                if(ApiCount<=0){
                    dismissProgress();
                }
                break;
            }
            // The counter is decremented before the result is checked, so the spinner is cleared
            // on failure as well as on success.
            case MessageDefine.DATA_SPECIALSELLS_QUERY: {
                if(--ApiCount <= 0){
                    dismissProgress();
                }
                if (message.arg1 == 0) {
                    mSpecialQueryData = (SPECIALSELLS_QUERY) message.obj;
                    updateButton();
                }
                else
                    showErrorDialog(message);
                break;
            }
            // A successful add shows the dialog with the points returned; the button is refreshed
            // only after the dialog is confirmed.
            case MessageDefine.DATA_SPECIALSELLS_ADD: {
                if(--ApiCount <= 0){
                    dismissProgress();
                }
                if (message.arg1 == 0) {
                    SPECIALSELLS_ADD data = (SPECIALSELLS_ADD) message.obj;
                    GATracking("MissionSumRewardDetail"+data.id);
                    showDialog(data.points);
                } else
                    showErrorDialog(message);
                break;
            }
        }
    }

    /**
     * Any open dialog is dismissed first so only one is shown; confirming re-queries progress with
     * the spinner, which lets updateButton show the received state.
     */
    private void showDialog(int points) {
        if (mGameDialog != null) {
            mGameDialog.dismiss();
            mGameDialog = null;
        }
        mGameDialog = new GameDialog(getContext(), points);
        mGameDialog.setPositiveBtnOnClickListener(v -> {
            if (mGameDialog != null) {
                mGameDialog.dismiss();
                mGameDialog = null;
            }
            ++ApiCount;
            MappAPI.SpecialsellsQuery(mSpecialsellsID);
            showProgress();
        });
        mGameDialog.show();
    }
}
