/*
 * Shows the consecutive-days walking goal and lets the user claim its reward. The status comes
 * from RewardWalkSpecial, and updateButton turns it into the progress bar, the day count and one
 * of three button states. A tap sends RewardWalkSpecialAdd only while mBtnStatus is set. Closing
 * the reward dialog requests the status again, so the button then shows the received state from
 * fresh data.
 */
package com.sybenix.momapp.ui.itemgame;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.REWARD_WALK_SPECIAL;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.GameDialog;
import com.sybenix.momapp.ui.common.RoundButton;
import com.sybenix.momapp.ui.itemmember.memberGlobal;

import java.util.Locale;

public class TaskDetails2Fragment extends BaseFragment {

    private RoundButton mWalkSpecialBtn = null;
    /**
     * True only when the goal is met and not yet claimed today; it is the click listener's gate,
     * recomputed from false on every updateButton call.
     */
    private boolean mBtnStatus = false;
    private REWARD_WALK_SPECIAL mSpecialData= null;
    private TextView mDayView = null;
    private ProgressBar mProgressBar = null;
    private GameDialog mGameDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);

        View view = inflater.inflate(R.layout.item_game_task_details2, container, false);
        mWalkSpecialBtn = view.findViewById(R.id.game_walk_special_btn);
        mWalkSpecialBtn.setTextColor(R.color.white);

        mDayView = view.findViewById(R.id.titleTextView5);
        mProgressBar = view.findViewById(R.id.progressBar);

        mWalkSpecialBtn.setOnClickListener(v -> {
            if ((mWalkSpecialBtn != null) && mBtnStatus) {
                MappAPI.RewardWalkSpecialAdd();
                showProgress();
            }
        });

        // Drawn first with no data, so the button starts disabled with the criterion text until
        // the status reply arrives.
        updateButton();
        MappAPI.RewardWalkSpecial();
        showProgress();
        return view;
    }

    /**
     * With GoalDay 7 and MyContinualDay 5 the bar shows 5 of 7 and the button stays disabled. At 7
     * of 7, not yet claimed, it is enabled and mBtnStatus is set. Once claimed today, it is
     * disabled whatever the count.
     */
    private void updateButton() {
        mBtnStatus = false;
        if (mSpecialData != null) {
            mProgressBar.setMax(mSpecialData.GoalDay);
            mProgressBar.setProgress(mSpecialData.MyContinualDay);
            mDayView.setText(String.format(Locale.CHINESE, "已連續 %d 天", mSpecialData.MyContinualDay));
            if (mSpecialData.MySpecRewardToday) {
                mWalkSpecialBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
                if (getContext() != null) {
                    mWalkSpecialBtn.setText(getContext().getResources().getText(R.string.game_walk_button_received));
                }
            } else if (mSpecialData.MyContinualDay >= mSpecialData.GoalDay){
                mWalkSpecialBtn.setButtonResourcesColor(R.color.colorGameButtonEnabled);
                if (getContext() != null) {
                    mWalkSpecialBtn.setText(getContext().getResources().getText(R.string.game_walk_button_add));
                }
                mBtnStatus = true;
            } else {
                mWalkSpecialBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
                if (getContext() != null) {
                    mWalkSpecialBtn.setText(getContext().getResources().getText(R.string.game_walk_button_criterion));
                }
            }
        } else {
            mWalkSpecialBtn.setButtonResourcesColor(R.color.colorGameButtonDisable);
            if (getContext() != null) {
                mWalkSpecialBtn.setText(getContext().getResources().getText(R.string.game_walk_button_criterion));
            }
        }
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_REWARD_WALK_SPECIAL:
                // 連續達標資訊回應
                dismissProgress();
                if (msg.arg1 == 0) {
                    mSpecialData = (REWARD_WALK_SPECIAL)msg.obj;
                    updateButton();
                } else {
                    showErrorDialog(msg);
                }
                break;

            case MessageDefine.DATA_REWARD_WALK_SPECIAL_ADD:
                // 領取連續達標獎勵回應
                dismissProgress();
                if (msg.arg1 == 0) {
                    GATracking("Mission7DaysDetailReward");
                    memberGlobal.clearPoints(); // 清除快取點數
                    // The success payload is unboxed from an Integer holding the awarded points.
                    showDialog((Integer)msg.obj);
                    GameData.saveWalkPoint(true);
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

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
            // Re-fetches the status after the dialog closes, so the button switches to the
            // received state from server data rather than local guesses.
            MappAPI.RewardWalkSpecial();
        });
        mGameDialog.show();
    }
}
