/*
 * Collects a phone number and the user's agreement to the terms before registration, then checks
 * the number with the server and moves on to setting a password. The send button is enabled only
 * when the first check box is on and a phone number has been typed. The second box is optional and
 * is only passed along. Pressing send validates the number and shows a dialog, and the
 * positive-button hook starts the phone check. A reply meaning the number is free leads to the
 * verify password screen, with the phone number and agreement in its arguments.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.utils.RegularExpressions;

public class RegisterTermsFragment extends BaseFragment {
    public static final String DESCRIPTION_TEXT = "請點選以下連結，並仔細閱讀條款。摩曼頓APP僅供健身用途，而非醫療診斷裝置，亦非用於預防任何身體病況或疾病。使用任何健身程式前，請先諮詢醫師。若要執行特定功能，摩曼頓APP會收集個人資料。您瞭解並同意授權摩曼頓APP和摩曼頓的指定承包商，根據我們的隱私權政策使用這些個人資料。";
    private EditText mPhoneText;
    private Button mSendBtn;
    /**
     * Required terms box; the send button stays disabled while it is false.
     */
    private boolean mCheckFlag = false;
    /**
     * Optional box, on by default, forwarded as AGREE_RM.
     */
    private boolean mAgreeRM = true;
    /**
     * Set once a phone check has been requested, so the next positive press only clears it instead
     * of sending again.
     */
    private boolean mCheckPhone = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment with MappAPI so that its replies reach baseHandleMessage.
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_register_terms, container, false);

        TextView terms = view.findViewById(R.id.register_terms_text);
        terms.setText(DESCRIPTION_TEXT);

        ImageView checkFlag = view.findViewById(R.id.register_terms_check1);
        setCheck(checkFlag, mCheckFlag);
        checkFlag.setOnClickListener(view12 -> {
            mCheckFlag = toggleCheck(checkFlag, mCheckFlag);
            enableButton();
        });

        ImageView agree = view.findViewById(R.id.register_terms_check2);
        setCheck(agree, mAgreeRM);
        agree.setOnClickListener(view12 -> mAgreeRM = toggleCheck(agree, mAgreeRM));

        TextView privacy = view.findViewById(R.id.register_terms_privacy_text);
        privacy.setOnClickListener(view13 -> {
            closeKeyboard();
            initPrivacy();
        });

        mPhoneText = view.findViewById(R.id.register_terms_phone_number);
        mPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                enableButton();
            }
        });

        TextView errorText = view.findViewById(R.id.register_terms_error);

        mSendBtn = view.findViewById(R.id.register_terms_btn);
        // Run here so the button starts in the right state before any input.
        enableButton();
        mSendBtn.setOnClickListener(view14 -> {
            String phoneNo1 = getEditString(mPhoneText);
            // An empty number gets its own message before the pattern check is tried.
            if (phoneNo1.isEmpty()) {
                errorText.setText(R.string.phone_null);
            } else if (!RegularExpressions.isPhone(phoneNo1)) {
                errorText.setText(R.string.phone_error);
            } else {
                showSmsDialog();
            }
        });

        enableButton();
        showActionBar();
        return view;
    }

    private void enableButton() {
        String phone = getEditString(mPhoneText);
        boolean flag = mCheckFlag && !phone.isEmpty();
        // The button is only touched when its state changes, so repeated calls from the text
        // watcher leave it alone. The background then follows the new enabled state.
        if (mSendBtn.isEnabled() != flag) {
            mSendBtn.setEnabled(flag);
            mSendBtn.setBackgroundResource(mSendBtn.isEnabled() ? R.drawable.button_login_on : R.drawable.button_login_off);
        }
    }

    private boolean toggleCheck(ImageView check, boolean flag) {
        flag = !flag;
        setCheck(check, flag);
        return flag;
    }

    private void setCheck(ImageView check, boolean flag) {
        check.setImageResource(flag ? R.drawable.ic_checkon : R.drawable.ic_check);
    }

    private void initVerifyPassword() {
        // The number is read again at this point, so the text in the field now is what gets passed
        // on, along with FORM set to REGISTER.
        String phoneNo = getEditString(mPhoneText);
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "REGISTER");
        bundle.putString("PHONE_NO", phoneNo);
        bundle.putBoolean("AGREE_RM", mAgreeRM);
        Navigation.findNavController(requireActivity(), R.id.loginHostFragment)
                .navigate(R.id.action_registerTermsFragment_to_verifyPasswordFragment, bundle);
    }

    private void initPrivacy() {
        Navigation.findNavController(requireActivity(), R.id.loginHostFragment)
                .navigate(R.id.action_registerTermsFragment_to_privacyFragment);
    }

    @Override
    protected void positiveBtnOnClickListener() {
        super.positiveBtnOnClickListener();
        // Presses alternate between sending a check and clearing the flag, unless a free-number
        // reply has already cleared it.
        if (!mCheckPhone) {
            MappAPI.CheckPhoneNo(getEditString(mPhoneText));
            showProgress();
            mCheckPhone = true;
        } else {
            mCheckPhone = false;
        }
    }

    @Override
    protected void negativeBtnOnClickListener() {
        super.negativeBtnOnClickListener();
    }

    @Override
    public void baseHandleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case MessageDefine.DATA_MEMBER_CHECK_PHONE:
                // For any reply other than 103, mCheckPhone stays set, so the next positive press
                // only clears it, and the press after that sends a new check.
                dismissProgress();
                // 0 means the number is already registered, 103 means it is free to use
                if (inputMessage.arg1 == 0) {
                    showDialogOneBtn("", "該電話已被註冊");
                } else if (inputMessage.arg1 == 103) {
                    initVerifyPassword();
                    mCheckPhone = false;
                } else {
                    showErrorDialog(inputMessage);
                }
                break;
        }
    }
}
