/*
 * Resets a forgotten password by phone. It asks the server for a verification code, counts down
 * before a new code may be requested, and then submits the code with a new password. The phone
 * number comes from the fragment arguments. A one-second Timer counts mTotalTime down and updates
 * the resend link. Replies in baseHandleMessage set the countdown or re-enable resending, and
 * after a successful reset they switch the host activity's theme. The timer is started in
 * onCreateView and cancelled in onDestroyView.
 */
package com.sybenix.momapp.ap.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

public class RestPasswordFragment extends BaseFragment {
    /**
     * Countdown values above this many seconds are shown as 05:00 instead of being formatted.
     */
    public static final int TOTAL_TIME = 300;
    public static final String TIME_TEXT = "重新發送認證碼";
    private String mPhoneNo = "";
    private String mCode = "";
    private String mPassword = "";
    /**
     * True when the resend link may request a new code.
     */
    private boolean mBtnOn = false;

    /**
     * Seconds left before a resend is allowed. It stays -1 until a code reply arrives, and the
     * timer treats that like zero, so resending is enabled.
     */
    private int mTotalTime = -1;
    private Timer mTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String form = bundle.getString("FORM");
            // The number is only taken when FORM is PHONE_NUMBER. Otherwise mPhoneNo stays empty,
            // and neither the first request nor the resend link calls the server.
            if ("PHONE_NUMBER".equals(form)) {
                mPhoneNo = bundle.getString("PHONE_NO");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_rest_password, container, false);
        EditText codeText = view.findViewById(R.id.rest_password_code_number);

        TextInputLayout newP = view.findViewById(R.id.rest_password_new_number);
        TextInputEditText newPassword = newP.findViewById(R.id.passwordNewTextInputEditText);

        TextInputLayout check = view.findViewById(R.id.rest_password_check_number);
        TextInputEditText checkPassword = check.findViewById(R.id.passwordCheckTextInputEditText);
        TextView errorText = view.findViewById(R.id.rest_password_error);

        Button btn = view.findViewById(R.id.rest_password_btn);
        btn.setOnClickListener(view1 -> {
            GATracking("PasswordUpdate");
            String code = getEditString(codeText);
            String pw1 = getEditString(newPassword);
            String pw2 = getEditString(checkPassword);
            // Both entries must be at least 4 characters before they are compared. The code field
            // is not checked here and is sent as typed.
            if ((pw1.length() < 4) || (pw2.length() < 4)) {
                showDialog("", getString(R.string.password_len_error));
            } else if (!(pw1.equals(pw2))) {
                errorText.setText(R.string.rest_password_error);
            } else {
                mCode = code;
                mPassword = pw1;
                getRestPassword();
            }
        });

        TextView restPasswordTime = view.findViewById(R.id.rest_password_time);
        restPasswordTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        restPasswordTime.setOnClickListener(view12 -> {
            // Resending needs both the countdown to have finished and a known phone number.
            if (mBtnOn && (!mPhoneNo.isEmpty())) {
                getVerifyCode();
            }
        });

        // Counts down the resend delay once per second and re-enables resending at zero
        mTime = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so a tick is skipped once the fragment has no
                // activity, and the view update is posted to the UI thread.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                    // With a reply of 120, the next tick shows 119. The tick that reaches 0 still
                    // shows a time, and the tick after that shows the plain text and enables
                    // resending.
                    if (mTotalTime > 0) {
                        mTotalTime--;
                        String timeText;
                        if (mTotalTime > TOTAL_TIME) {
                            timeText = "05:00";
                        } else {
                            timeText = getTime(mTotalTime);
                        }
                        restPasswordTime.setText(TIME_TEXT + " " + timeText);
                    } else {
                        restPasswordTime.setText(TIME_TEXT);
                        mBtnOn = true;
                    }
                });
            }
        };
        // The first tick runs after 100 ms, then one runs every second.
        mTime.schedule(task, 100, 1000);

        // The first code is requested as soon as the view is built, provided a number is known.
        if (!mPhoneNo.isEmpty()) {
            getVerifyCode();
        }

        showActionBar();
        return view;
    }

    private void initHome() {
        // The cast requires MainActivity as the host activity.
        MainActivity activity = (MainActivity) requireActivity();
        activity.changeAppTheme(1);
    }

    private void getVerifyCode() {
        MappAPI.ForgetPwdVerifyCode(mPhoneNo);
        showProgress();
    }

    private void getRestPassword() {
        MappAPI.ForgetPwd(mPhoneNo, mCode, mPassword);
        showProgress();
    }

    @Override
    public void baseHandleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case MessageDefine.DATA_MEMBER_VERIFY_CODE:
                dismissProgress();
                if (inputMessage.arg1 == 0) {
                    // obj must hold an Integer count of seconds. Replies 0 and 107 are handled
                    // alike: both restart the countdown and lock the resend link.
                    mTotalTime = (int) inputMessage.obj;
                    mBtnOn = false;
                } else if (inputMessage.arg1 == 107) {
                    mTotalTime = (int) inputMessage.obj;
                    mBtnOn = false;
                } else {
                    showErrorDialog(inputMessage);
                    // On failure the countdown is cleared, so the next tick offers resending at
                    // once.
                    mTotalTime = 0;
                    mBtnOn = true;
                }
                break;
            case MessageDefine.DATA_MEMBER_FORGET_PASSWORD:
                dismissProgress();
                if (inputMessage.arg1 == 0) {
                    initHome();
                } else {
                    showErrorDialog(inputMessage);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops ticks that would otherwise write to the destroyed view's text.
        if (mTime != null) {
            mTime.cancel();
            mTime = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
