/*
 * Signs a user in to the member platform before orders are shown. It restores the saved phone
 * number and remember flag from the "mapp2" preferences, enables the login button only while both
 * fields are non-empty, checks the input and sends the request through MappAPI. The fragment
 * registers itself with MappAPI.MessageCallback when its view is created, and the reply comes back
 * as a DATA_MEC_LOGIN message in baseHandleMessage. On success that handler navigates to the order
 * list. A separate link opens the registration page in a browser.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MenuProvider;
import androidx.navigation.NavController;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.SERVER_ERROR;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.utils.RegularExpressions;

public class MecLoginFragment extends BaseFragment implements MenuProvider {
    View m_rootView = null;
    private TextInputEditText passwordText;
    private EditText phoneText;
    private String mPhoneNo = "";
    private String mPassword = "";
    private Boolean mRememberMyAccount = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        MappAPI.MessageCallback(this);
        // Set true on entry; only a successful reply in baseHandleMessage sets it back to false,
        // so leaving this screen without logging in keeps it true.
        UtilMecDefine.saveFromMecLogin(getContext(), true);

        View view = inflater.inflate(R.layout.fragment_mec_login, container, false);
        m_rootView = view;

        AppCompatImageView passwordImage = view.findViewById(R.id.mec_login_check_image);
        phoneText = view.findViewById(R.id.mec_login_account);

        // 讀資料
        if (loadFile()) {
            if (mRememberMyAccount == true) {
                passwordImage.setImageResource(R.drawable.ic_checkon);
                phoneText.setText(mPhoneNo);
            } else {
                passwordImage.setImageResource(R.drawable.ic_check);
                // saveFile stores the number whatever the flag says, so it is blanked here when
                // remember was off.
                mPhoneNo = "";
                phoneText.setText(mPhoneNo);
            }
        }

        // Toggling changes only the in-memory flag and the icon; the flag is written to
        // preferences only when login is pressed, through saveFile.
        passwordImage.setOnClickListener((v) -> {
            if (mRememberMyAccount == true) {
                mRememberMyAccount = false;
                passwordImage.setImageResource(R.drawable.ic_check);
            } else {
                mRememberMyAccount = true;
                passwordImage.setImageResource(R.drawable.ic_checkon);
            }
        });

        TextView textLabel = view.findViewById(R.id.mec_login_text);
        textLabel.setSingleLine(false);
        textLabel.setText("查詢個人訂單資訊需先登入\n範例會員平台網站註冊資訊");

        // Both watchers recheck the button state on every edit, so it follows the fields as the
        // user types.
        TextWatcher textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLoginEnable();
            }
        };
        phoneText.addTextChangedListener(textWatcher1);

        TextInputLayout textInputLayout =
                view.findViewById(R.id.mec_login_password_number);
        // The password field is looked up inside the TextInputLayout that wraps it.
        passwordText = textInputLayout.findViewById(R.id.passwordTextInputEditText);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLoginEnable();
            }
        };
        passwordText.addTextChangedListener(textWatcher);

        TextView passwordErrorText = view.findViewById(R.id.mec_login_password_error);

        Button loginBtn = view.findViewById(R.id.mec_login_btn);
        loginBtn.setOnClickListener((v) -> {
            String phoneno = getEditString(phoneText);
            String password = getEditString(passwordText);

            // An empty account or password puts an error under the password field and sends
            // nothing.
            if ((phoneno.length() == 0) || (password.length() == 0)) {
                String msg = "帳號或密碼不能為空";
                passwordErrorText.setText(msg);
                return;
            }

            // A number that fails RegularExpressions.isPhone shows the phone error text and sends
            // nothing.
            if (!RegularExpressions.isPhone(phoneno)) {
                passwordErrorText.setText(R.string.phone_error);
                return;
            }

            GATracking("MyOrderLogin");
            // Values are stored in the fields first because saveFile and initLogin read mPhoneNo
            // and mPassword, not the views. Only the account goes to preferences, never the
            // password.
            mPhoneNo = phoneno;
            mPassword = password;
            saveFile();
            initLogin();
        });

        TextView registerAccountBtn = view.findViewById(R.id.mec_login_register_new_account);
        registerAccountBtn.setOnClickListener((v) -> {
            GATracking("MyOrderMECLink");
            initRegisterTerms();
        });

        // The restored number was set before the watchers were attached, so the initial button
        // state is computed here.
        checkLoginEnable();

        return view;
    }

    /**
     * Reads the button from m_rootView on each call, so it needs onCreateView to have stored the
     * root first. When enabled the button uses buttonbg2 with a fixed ARGB text colour; when
     * disabled it uses button_mec_shape with white text.
     */
    private void checkLoginEnable() {
        AppCompatButton loginbtn = m_rootView.findViewById(R.id.mec_login_btn);

        String phoneno = getEditString(phoneText);
        String password = getEditString(passwordText);

        if (phoneno.length() > 0 && password.length() > 0) {
            Log.d("Order", "LoginEnable");
            loginbtn.setBackgroundResource(R.drawable.buttonbg2);
            loginbtn.setTextColor(0xffb5a192);
            loginbtn.setEnabled(true);
        } else {
            Log.d("Order", "LoginDisable");
            loginbtn.setBackground(getDrawable(R.drawable.button_mec_shape));
            loginbtn.setTextColor(getColor(R.color.white));
            loginbtn.setEnabled(false);
        }
    }

    /**
     * arg1 0 means success. Otherwise obj carries a SERVER_ERROR: errorCode 400 opens a one-button
     * dialog with the server's title and a contact message, and any other code shows a
     * wrong-credentials toast. The progress shown by initLogin is dismissed before either branch.
     */
    @Override
    public void baseHandleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_MEC_LOGIN:
                dismissProgress();
                if (msg.arg1 == 0) {
                    UtilMecDefine.saveFromMecLogin(getContext(), false);
                    initMyOrder();
                } else {
                    SERVER_ERROR error = (SERVER_ERROR) msg.obj;
                    if (error.errorCode == 400) {
                        showDialogOneBtn(error.errorTitle,
                                "您的帳戶目前無法登入，如需了解原因請撥 (02)-1234-5678 與客服人員連絡");
                    } else {
                        showToast("帳號或密碼錯誤", 1);
                    }
                }
                break;
        }
    }

    private void initBack() {
        closeKeyboard();
        NavController navController = getMainActivity().getNavController();
        navController.navigateUp();
    }

    /**
     * Progress stays visible until baseHandleMessage receives the DATA_MEC_LOGIN reply.
     */
    private void initLogin() {
        showProgress();
        MappAPI.MecLogin(mPhoneNo, mPassword);
    }

    /**
     * The "Data" key only marks that something was saved; loadFile tests for it with contains, not
     * by its value.
     */
    private void saveFile() {
        // 儲存資料
        SharedPreferences.Editor preferences = getSharedPreferences("mapp2").edit();
        preferences.putBoolean("Data", true);
        preferences.putBoolean("RememberMyAccount", mRememberMyAccount);
        preferences.putString("Account", mPhoneNo);
        preferences.apply();
    }

    /**
     * Returns false when nothing was ever saved, and then leaves mPhoneNo and mRememberMyAccount
     * unchanged.
     */
    private boolean loadFile() {
        // 讀取資料
        SharedPreferences sharedPreferences = getSharedPreferences("mapp2");
        boolean loaded = sharedPreferences.contains("Data");
        if (loaded) {
            mPhoneNo = sharedPreferences.getString("Account", "");
            mRememberMyAccount = sharedPreferences.getBoolean("RememberMyAccount", false);
        }

        return loaded;
    }

    /**
     * ProjectDefine.mDebugMode chooses between the staging and the live registration address.
     */
    private void initRegisterTerms() {
        String URL;
        if (ProjectDefine.mDebugMode) {
            URL = "https://stage.shop.example/login";
        } else {
            URL = "https://member.shop.example/login";
        }
        getMainActivity().openBrowser(URL);
    }

    /**
     * Closes the keyboard before navigating so it does not stay open over the order screen.
     */
    private void initMyOrder() {
        closeKeyboard();
        getNavController().navigate(R.id.action_item_member_mec_login_to_myorder);
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }

    /**
     * Handles only the back action; returning false leaves every other item unhandled by this
     * provider.
     */
    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_back_send) {
            initBack();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
