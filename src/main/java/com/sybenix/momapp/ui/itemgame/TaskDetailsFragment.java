/*
 * Shows the daily walking task and lets the user claim the walk reward once the day's steps reach
 * the target. The step count comes from MyHealthConnect, and the target comes from
 * ItemGameFragment. onCreateView registers for MappAPI replies, requests the reward status and
 * starts a step read. Both the step callback and the status reply redraw the button through
 * updateButton, which enables it only when the reward is unclaimed and the steps reach the target.
 * A successful claim clears member points, records the claim in GameData and shows a dialog whose
 * confirm button fetches the status again.
 */
package com.sybenix.momapp.ui.itemgame;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.sybenix.momapp.MyHealthConnect;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.REWARD_WALK_POINT;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.GameDialog;
import com.sybenix.momapp.ui.common.RoundButton;
import com.sybenix.momapp.ui.itemmember.memberGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TaskDetailsFragment extends BaseFragment {
    private TextView mContentTextView;
    private TextView mContentTextView3;
    private TextView mStepCounter;
    private RoundButton mWalkPointBtn = null;
    private REWARD_WALK_POINT mRewardWalkPoint = null;
    /**
     * Steps read from MyHealthConnect; the value stays 0 until the callback registered in
     * onCreateView fires.
     */
    private int FitStepCounter = 0;
    private GameDialog mGameDialog = null;
    /**
     * True only while updateButton finds the reward unclaimed and the target reached; taps are
     * ignored otherwise.
     */
    private boolean mBtnStatus = false;
    private final MyHealthConnect myHealthConnect = MyHealthConnect.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before the step read started in onCreateView.
        myHealthConnect.resetHealthConnectNextTime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);
        View rootView = inflater.inflate(R.layout.item_game_task_details, container, false);
        mWalkPointBtn = rootView.findViewById(R.id.game_walk_point);
        mWalkPointBtn.setTextColor(R.color.white);
        mContentTextView = rootView.findViewById(R.id.contentTextView);
        mContentTextView3 = rootView.findViewById(R.id.contentTextView3);
        mStepCounter = rootView.findViewById(R.id.titleTextView5);
        Switch switchButton = rootView.findViewById(R.id.switchButton);
        switchButton.setChecked(GameData.readNotifyStatus());
        // The switch only mirrors and writes the stored notification setting; nothing else on this
        // page reads it.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> GameData.saveNotifyStatus(isChecked));
        mWalkPointBtn.setOnClickListener(v -> {
            if(mWalkPointBtn != null && mBtnStatus) {
                // Sends today's date and the step count last read; the spinner covers the wait for
                // the DATA_REWARD_WALK_ADD reply.
                MappAPI.RewardWalkAdd(getDateString(), FitStepCounter);
                showProgress();
            }
        });
        // The step callback and the status reply may arrive in either order, because each calls
        // updateButton and uses whichever of FitStepCounter and mRewardWalkPoint is already set.
        myHealthConnect.getStepCount(stepCounter -> {
            FitStepCounter = stepCounter;
            updateUI();
            updateButton();
        });
        MappAPI.RewardWalkPoint();
        showProgress();
        return rootView;
    }

    /**
     * Formats today in the device's default time zone with Locale.US so the digits stay ASCII
     * whatever the user's locale.
     */
    private String getDateString() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(now);
    }

    private void updateUI(){
        int stepCounter = ItemGameFragment.getStepCounter();
        String buf;
        String fitStepCounter = ItemGameFragment.intToString(FitStepCounter);
        String targetStepCounter = ItemGameFragment.intToString(stepCounter);
        if(getContext() != null){
            buf = getContext().getResources().getString(R.string.game_task_details_content_1);
            mContentTextView.setText(buf);
            buf = getContext().getResources().getString(R.string.game_task_details_content_3);
            mContentTextView3.setText(buf);
        }
        // Current steps are shown in one colour, followed by a slash and the target in black; for
        // example, 3500 steps toward 6000 reads as the first value, a slash and then the second.
        buf = "<font color=\"#B4A191\">"+fitStepCounter+"</font><font color=\"#000000\">/"+targetStepCounter+"</font>";
        mStepCounter.setText(Html.fromHtml(buf, Html.FROM_HTML_MODE_LEGACY));
    }

    private void updateButton() {
        mBtnStatus = false;
        if(mRewardWalkPoint != null) {
            if(mRewardWalkPoint.ReceivePoint) {
                mWalkPointBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
                if(getContext() != null)
                    mWalkPointBtn.setText(getContext().getResources().getText(R.string.game_walk_button_received));
            }
            else {
                int stepCounter = ItemGameFragment.getStepCounter();
                // The reward unlocks when the steps are equal to or above the target.
                if(FitStepCounter >= stepCounter) {
                    mWalkPointBtn.setButtonResourcesColor(R.color.colorGameButtonEnabled);
                    if(getContext() != null)
                        mWalkPointBtn.setText(getContext().getResources().getText(R.string.game_walk_button_add));
                    mBtnStatus = true;
                }
                else {
                    mWalkPointBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
                    if(getContext() != null)
                        mWalkPointBtn.setText(getContext().getResources().getText(R.string.game_walk_button_criterion));
                }
            }
        }
        else {
            mWalkPointBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
            if(getContext() != null)
                mWalkPointBtn.setText(getContext().getResources().getText(R.string.game_walk_button_criterion));
        }
    }

    @Override
    public void baseHandleMessage(Message message) {
        switch (message.what) {
            case MessageDefine.DATA_REWARD_WALK_POINT: {
                dismissProgress();
                if (message.arg1 == 0) {
                    mRewardWalkPoint = (REWARD_WALK_POINT) message.obj;
                    updateButton();
                } else
                    showErrorDialog(message);
                break;
            }
            // On success, member points are cleared, the claim is saved in GameData and dialog
            // type 1 is shown; the button is refreshed only after the dialog's confirm requests
            // the status again.
            case MessageDefine.DATA_REWARD_WALK_ADD: {
                dismissProgress();
                if (message.arg1 == 0) {
                    GATracking("MissionStepDetailReward");
                    memberGlobal.clearPoints();
                    showDialog(1);
                    GameData.saveWalkPoint(true);
                } else {
                    showErrorDialog(message);
                }
                break;
            }
        }
    }

    /**
     * Replaces any open dialog; confirming requests the walk status again, without a spinner, and
     * its reply redraws the button.
     */
    private void showDialog(int type) {
        if (mGameDialog != null) {
            mGameDialog.dismiss();
            mGameDialog = null;
        }
        mGameDialog = new GameDialog(getContext(), type);
        mGameDialog.setPositiveBtnOnClickListener(v -> {
            if (mGameDialog != null) {
                mGameDialog.dismiss();
                mGameDialog = null;
            }
            MappAPI.RewardWalkPoint();
        });
        mGameDialog.show();
    }
}
