/*
 * Handles the verification-code step: it asks the server to send a code to the phone number passed
 * in the arguments, counts down until a resend is allowed, and submits the code once four
 * characters are typed. On success in the registration flow it moves on to the
 * registration-information screen. Server replies arrive through baseHandleMessage after the
 * fragment registers itself with MappAPI. Those replies set the countdown seconds and the mBtnOn
 * resend flag, which the once-per-second timer task and the resend link read.
 */
package com.sybenix.momapp.ap.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.SERVER_ERROR;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.VerificationAction;
import com.sybenix.momapp.ui.common.VerificationCodeEditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登入 - 輸入驗證碼
 */
public class VerifyPasswordFragment extends BaseFragment {

    public static final String TIME_TEXT = "重新發送認證碼";
    /**
     * Upper bound in seconds for the displayed countdown; any larger remaining value is shown as
     * 05:00.
     */
    public static final int TOTAL_TIME = 300;
    private VerificationCodeEditText mVerificationCodeEditText = null;
    private TextView mVerifyPasswordError;
    private Timer mTime;

    // 註冊時 帶過來的值
    private String mFrom = "";

    private String mPhoneNo = "";
    private Boolean mAgreeRM = false;
    private String mVerPassword = "";   // 驗證碼
    /**
     * Whether the resend link works; set true when the countdown runs out or a code request fails,
     * and false when the server accepts a request.
     */
    private boolean mBtnOn = false;
    /**
     * Seconds left before a resend is allowed, taken from the server reply. It is -1 until then,
     * which the timer treats like an expired countdown, so the link shows plain text and resend is
     * enabled.
     */
    private int mTotalTime = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone number and agreement flag are read only when the caller is the registration
        // flow; otherwise mPhoneNo stays empty, so no code is requested or resent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getString("FORM");
            if ("REGISTER".equals(mFrom)) {
                mPhoneNo = bundle.getString("PHONE_NO");
                mAgreeRM = bundle.getBoolean("AGREE_RM");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Makes this fragment the receiver of MappAPI responses, which come back through
        // baseHandleMessage.
        MappAPI.MessageCallback(VerifyPasswordFragment.this);
        View view = inflater.inflate(R.layout.fragment_verify_password, container, false);
        mVerifyPasswordError = view.findViewById(R.id.verify_password_error);
        mVerificationCodeEditText = view.findViewById(R.id.verify_password_edit_text);
        mVerificationCodeEditText.cleraData();
        mVerificationCodeEditText.showKeyBoard(requireContext());

        mVerificationCodeEditText.setOnVerificationCodeChangedListener(
                new VerificationAction.OnVerificationCodeChangedListener() {
                    @Override
                    public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                        // A change at position 0 means the user is typing from the start again, so
                        // the error underline colour set by showErrorData goes back to the normal
                        // colour.
                        if (start == 0) {
                            mVerificationCodeEditText.setBottomSelectedColor(R.color.colorPrimary);
                        }
                    }

                    @Override
                    public void onInputCompleted(CharSequence s) {
                        mVerPassword = s.toString();
                        // Only a full four-character code is sent for checking; the reply arrives
                        // as DATA_MEMBER_AUTHENTICATION.
                        if (mVerPassword.length() == 4) {
                            getCheckVerifyCode();
                            showProgress();
                        }
                    }
                });
        TextView restPasswordTime = view.findViewById(R.id.verify_password_time);
        restPasswordTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 底線
        restPasswordTime.setOnClickListener(view1 -> {
            // Resend works only after the countdown has finished or a previous request failed, and
            // only when a phone number was passed in.
            if (mBtnOn && !mPhoneNo.isEmpty()) {
                getVerifyCode();
            }
        });

        mTime = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's background thread, so it stops once the fragment is
                // detached and does all view updates on the UI thread.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {

                    if (mTotalTime > 0) {
                        mTotalTime--;
                        String time;
                        // Example: a server reply of 360 becomes 359 on the first tick, which is
                        // still above 300, so the label stays at 05:00 until the count drops to
                        // 300. A reply of 120 goes straight to 119, formatted by getTime.
                        if (mTotalTime > VerifyPasswordFragment.TOTAL_TIME) {
                            time = "05:00";
                        } else {
                            time = getTime(mTotalTime);
                        }
                        restPasswordTime.setText(VerifyPasswordFragment.TIME_TEXT + " " + time);
                    } else {
                        restPasswordTime.setText(VerifyPasswordFragment.TIME_TEXT);
                        mBtnOn = true;
                    }
                });
            }
        };
        // First tick after 100 ms, then every second.
        mTime.schedule(task, 100, 1000);

        // The first code is requested as soon as the view is built.
        if (!mPhoneNo.isEmpty()) {
            getVerifyCode();
        }
        showActionBar();
        return view;
    }

    private void initRegisterInformation() {
        // Navigates only in the registration flow and forwards the same phone number and agreement
        // flag. In any other flow, a successful check leaves the user on this screen.
        if (mFrom.equals("REGISTER")) {
            Bundle bundle = new Bundle();
            bundle.putString("FORM", "REGISTER");
            bundle.putString("PHONE_NO", mPhoneNo);
            bundle.putBoolean("AGREE_RM", mAgreeRM);

            Navigation.findNavController(requireActivity(), R.id.loginHostFragment).navigate(
                    R.id.action_verifyPasswordFragment_to_registerInformationFragment, bundle);
        }
    }

    private void getVerifyCode() {
        MappAPI.RegistVerifyCode(mPhoneNo);
        showProgress();
    }

    private void getCheckVerifyCode() {
        MappAPI.Authentication(mPhoneNo, mVerPassword);
        showProgress();
    }

    private void showErrorData(Message msg) {
        SERVER_ERROR errorData = (SERVER_ERROR) msg.obj;
        // Error code 106 is shown inline under the code boxes with the error underline colour so
        // the user can retype; every other server error goes to a dialog.
        if (errorData.errorCode == 106) {
            mVerifyPasswordError.setText(R.string.verify_password_error);
            if (mVerificationCodeEditText != null) {
                mVerificationCodeEditText.setBottomSelectedColor(R.color.errorMessage);
            }
        } else {
            showErrorDialog(msg);
        }
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_MEMBER_VERIFY_CODE:
                dismissProgress();
                // Results 0 and 107 both carry the remaining countdown seconds in msg.obj and lock
                // the resend link. Any other result shows the error and unlocks resend so the user
                // can try again.
                if (msg.arg1 == 0) {
                    mTotalTime = (int) msg.obj;
                    mBtnOn = false;
                } else if (msg.arg1 == 107) {
                    mTotalTime = (int) msg.obj;
                    mBtnOn = false;
                } else {
                    showErrorDialog(msg);
                    mBtnOn = true;
                }
                break;

            case MessageDefine.DATA_MEMBER_AUTHENTICATION:
                dismissProgress();
                // Result 0 means the code was accepted; any other result goes through
                // showErrorData.
                if (msg.arg1 == 0) {
                    closeKeyboard();
                    mVerificationCodeEditText.cleraData();
                    initRegisterInformation();
                } else {
                    showErrorData(msg);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer stops the task from touching this view's TextView after the view is
        // gone; setting it to null makes a second call do nothing.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        mVerificationCodeEditText.cleraData();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
