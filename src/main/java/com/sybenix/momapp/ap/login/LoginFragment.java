/*
 * Signs a member in by phone number and password, and holds a hidden switch for debug mode. The
 * login button validates both fields and sends MappAPI.Login. Replies come back through
 * baseHandleMessage, since onCreateView registers this fragment with MappAPI.MessageCallback.
 * After a successful login it calls GameData.QueryGameTaskAPI. It then waits for both a sign-in
 * record reply and a walk-point reply, in either order, and requests the profile once both have
 * arrived. The profile reply updates the Marketing Cloud contact key and switches the app to its
 * home theme. Repeated taps on one area enable debug mode, and a tap on another disables it.
 */
package com.sybenix.momapp.ap.login;

import android.os.Bundle;
import android.os.Debug;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.model.REQUEST_LOGIN_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.itemgame.GameData;
import com.sybenix.momapp.utils.MarketingCloudSetting;
import com.sybenix.momapp.utils.RegularExpressions;

public class LoginFragment extends BaseFragment {
    /**
     * The number of taps on the debug area needed to enable debug mode without a debugger
     * attached; with a debugger attached, 3 taps are enough.
     */
    public static final int COUNT_MAX = 50;
    private EditText mPhoneText;
    private TextInputEditText mPasswordText;
    private Button mLoginBtn;
    private TextView mDebugText;
    /**
     * Set only after a successful login reply. It gates the profile handler, so a profile message
     * with no login in progress does not go home.
     */
    private boolean mLoginFlag = false;
    /**
     * mPointFlag and mSignInFlag record which of the walk-point and sign-in replies has arrived.
     */
    private boolean mPointFlag = false;
    private boolean mSignInFlag = false;
    private int mDebugCount = 0;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MappAPI.MessageCallback(LoginFragment.this);
        mLoginFlag = false;
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mPhoneText = view.findViewById(R.id.login_phone_number);
        // Both fields share one watcher, so editing either one re-evaluates the login button.
        mPhoneText.addTextChangedListener(mTextWatcher);
        TextInputLayout mTextInputLayout = view.findViewById(R.id.login_password_number);
        mPasswordText = mTextInputLayout.findViewById(R.id.passwordTextInputEditText);
        mPasswordText.addTextChangedListener(mTextWatcher);
        TextView mPasswordError = view.findViewById(R.id.login_password_error);
        mLoginBtn = view.findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(view1 -> {
            LoginFragment.this.GATracking("SplashLogin");
            String mPhone = LoginFragment.this.getEditString(mPhoneText);
            String mPassword = LoginFragment.this.getEditString(mPasswordText);
            // Empty input is checked first, then the phone format. The password's format is not
            // checked here.
            if(mPhone.isEmpty() || mPassword.isEmpty()){
                mPasswordError.setText(R.string.logn_null);
            } else if (!RegularExpressions.isPhone(mPhone)){
                mPasswordError.setText(R.string.phone_error);
            } else {
                LoginFragment.this.initLogin(mPhone,mPassword);
            }
        });
        // Sets the starting button state from any text the fields already hold.
        enableLoginButton();
        TextView forgetPasswordBtn = view.findViewById(R.id.login_forget_password);
        forgetPasswordBtn.setOnClickListener(v -> {
            GATracking("SplashForgetPassword");
            LoginFragment.this.initForgetPassword();
        });
        TextView registerNewAccountBtn = view.findViewById(R.id.login_register_new_account);
        registerNewAccountBtn.setOnClickListener(v -> {
            GATracking("SplashNewAct");
            LoginFragment.this.initRegisterTerms();
        });
        ConstraintLayout mDebug = view.findViewById(R.id.login_debug);
        mDebug.setOnClickListener(v -> {
            // The pre-increment sits behind a short-circuit, so the count only advances while
            // debug mode is off. Without a debugger, tap 50 makes mDebugCount 50, which meets
            // COUNT_MAX and turns debug mode on. With a debugger, tap 3 does the same.
            if(!ProjectDefine.mDebugMode && (++mDebugCount >= (Debug.isDebuggerConnected() ? 3 : COUNT_MAX))){
                LoginFragment.this.setDebugMode(true);
            }
        });
        ConstraintLayout mRelease = view.findViewById(R.id.login_release);
        mRelease.setOnClickListener(v -> {
            if(ProjectDefine.mDebugMode){
                setDebugMode(false);
            }
        });

        mDebugText = view.findViewById(R.id.debug);
        mDebugText.setVisibility(ProjectDefine.mDebugMode ? View.VISIBLE : View.GONE);
        // Each new view starts the tap count from zero.
        mDebugCount = 0;
        hideActionBar();
        return view;
    }
    /**
     * Resets the tap count, saves the mode through ProjectDefine.saveDebugMode, and shows or hides
     * the debug label to match.
     */
    private void setDebugMode(boolean onOff){
        mDebugCount = 0;
        ProjectDefine.saveDebugMode(getMainActivity(), onOff);
        mDebugText.setVisibility(onOff? View.VISIBLE : View.GONE);
    }
    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            LoginFragment.this.enableLoginButton();
        }
    };
    private void enableLoginButton() {
        String phone = getEditString(mPhoneText);
        String password = getEditString(mPasswordText);
        boolean hasInput = !phone.isEmpty() && !password.isEmpty();

        // Updates the button only when its enabled state must change, with the background chosen
        // to match.
        if(hasInput != mLoginBtn.isEnabled()){
            mLoginBtn.setBackgroundResource(hasInput? R.drawable.button_login_on : R.drawable.button_login_off);
            mLoginBtn.setEnabled(hasInput);
        }
    }
    private void initHome(){
        // Clears both fields before leaving. The cast below requires the host activity to be
        // MainActivity.
        mPhoneText.setText("");
        mPasswordText.setText("");
        clearNotificationDB();
        ((MainActivity)requireActivity()).changeAppTheme(1);
    }
    private void initLogin(String phone, String password){
        // Clears both reply flags left from any earlier attempt, so only replies after this login
        // count toward the profile request.
        mPointFlag = false;
        mSignInFlag = false;
        REQUEST_LOGIN_DATA mREQUEST_LOGIN_DATA = new REQUEST_LOGIN_DATA();
        mREQUEST_LOGIN_DATA.PhoneNo = phone;
        mREQUEST_LOGIN_DATA.Password = password;
        MappAPI.Login(mREQUEST_LOGIN_DATA);
        showProgress();
    }
    private void initForgetPassword(){
        Navigation.findNavController(requireActivity(), R.id.loginHostFragment).navigate(R.id.action_loginFragment_to_forgetPasswordFragment);
    }
    private void initRegisterTerms(){
        Navigation.findNavController(requireActivity(), R.id.loginHostFragment).navigate(R.id.action_loginFragment_to_registerTermsFragment);
    }
    @Override
    public void baseHandleMessage(Message msg){
        switch (msg.what) {
            case MessageDefine.DATA_MEMBER_LOGIN: // login result
                // On success, progress stays shown; the DATA_ME_PROFILE case is where it is
                // dismissed.
                if (msg.arg1 == 0) {
                    mLoginFlag = true;
                    GameData.QueryGameTaskAPI();
                } else {
                    dismissProgress();
                    showErrorDialog(msg);
                }
                break;
            case MessageDefine.DATA_ME_PROFILE: // member profile result
                // Progress is dismissed even when no login is in progress. When one is, a failed
                // profile still shows its error and then goes home anyway. A successful profile
                // with a body passes PersonContactId to updateContactKey.
                dismissProgress();
                if(mLoginFlag){
                    if(msg.arg1 == 0){
                        if(msg.obj != null){
                            MarketingCloudSetting.updateContactKey(((ME_PROFILE)msg.obj).PersonContactId);
                        }
                    } else {
                        showErrorDialog(msg);
                    }
                    initHome();
                }
                break;
            case MessageDefine.DATA_ME_SIGNIN_RECORD:
                // Whichever of the two replies arrives second finds the other flag already set,
                // requests the profile, and clears both flags, so a repeated reply does not
                // request it again.
                mSignInFlag = true;
                if(mPointFlag){
                    MappAPI.RequestProfile();
                    mPointFlag = false;
                    mSignInFlag = false;
                }
                break;
            case MessageDefine.DATA_REWARD_WALK_POINT:
                mPointFlag = true;
                if(mSignInFlag){
                    MappAPI.RequestProfile();
                    mPointFlag = false;
                    mSignInFlag = false;
                }
                break;
        }
    }

}
