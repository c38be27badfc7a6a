/*
 * Starts a password reset from a phone number. The send button validates the number, keeps it in
 * mPhoneNo and calls showSmsDialog. A later positiveBtnOnClickListener call sends
 * MappAPI.CheckPhoneNo. The reply reaches baseHandleMessage because onCreateView registers this
 * fragment with MappAPI.MessageCallback. A zero result navigates to the reset-password screen,
 * carrying the number.
 */
package com.sybenix.momapp.ap.login;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.utils.RegularExpressions;

public class ForgetPasswordFragment extends BaseFragment {
    /**
     * True while a check request has been sent and not yet answered successfully. It stops the
     * positive handler from sending twice in a row.
     */
    private boolean mCheckPhone = false;
    private EditText mPhoneText;
    private Button mSendBtn;
    /**
     * The validated number, kept from the send click until the check request and the navigation
     * that use it.
     */
    public String mPhoneNo = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(ForgetPasswordFragment.this);
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        mPhoneText = view.findViewById(R.id.forget_password_phone_number);
        mPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // The button tracks only whether the field is empty; the number's format is
                // checked on click. Changing it only when the state differs avoids resetting the
                // background on every keystroke.
                boolean BtnEnabled = !ForgetPasswordFragment.this.getEditString(mPhoneText).isEmpty();
                if(mSendBtn.isEnabled() != BtnEnabled){
                    mSendBtn.setEnabled(BtnEnabled);
                    mSendBtn.setBackgroundResource(BtnEnabled ? R.drawable.button_login_on : R.drawable.button_login_off);
                }
            }
        });
        TextView mPhoneError = view.findViewById(R.id.forget_password_phone_error);
        mSendBtn = view.findViewById(R.id.forget_password_btn);
        mSendBtn.setOnClickListener(view1 -> {
            ForgetPasswordFragment.this.GATracking("PhoneValidation");
            String getPhone = ForgetPasswordFragment.this.getEditString(mPhoneText);
            if(getPhone.isEmpty()){
                mPhoneError.setText(R.string.phone_null);
            } else if (!RegularExpressions.isPhone(getPhone)){
                mPhoneError.setText(R.string.phone_error);
            } else {
                mPhoneNo = getPhone;
                showSmsDialog();
            }
        });
        showActionBar();
        return view;
    }
    private void initRestPassword(){
        Bundle bundle = new Bundle();
        // The reset screen receives FORM set to PHONE_NUMBER and the number under PHONE_NO.
        bundle.putString("FORM", "PHONE_NUMBER");
        bundle.putString("PHONE_NO", mPhoneNo);
        Navigation.findNavController(requireActivity(), R.id.loginHostFragment).navigate(R.id.action_forgetPasswordFragment_to_restPasswordFragment,bundle);
    }
    @Override
    protected void positiveBtnOnClickListener(){
        super.positiveBtnOnClickListener();
        if(!mCheckPhone){
            // The first press sends the check, shows progress and sets the flag.
            MappAPI.CheckPhoneNo(mPhoneNo);
            showProgress();
            mCheckPhone = true;
        } else {
            // A press while the flag is set sends nothing and only clears the flag, so the press
            // after that sends again.
            mCheckPhone = false;
        }
    }
    @Override
    protected void negativeBtnOnClickListener(){
        super.negativeBtnOnClickListener();
    }
    @Override
    public void baseHandleMessage(Message msg) {
        // 1003: result of the phone number check
        if(msg.what == MessageDefine.DATA_MEMBER_CHECK_PHONE){
            dismissProgress();
            // An arg1 of 0 means success. The flag is cleared before navigating, so a later check
            // can be sent. Any other value shows the error dialog built from the message and
            // leaves the flag set.
            if (msg.arg1 == 0) {
                mCheckPhone = false;
                initRestPassword();
            } else {
                showErrorDialog(msg);
            }
        }
    }
}
