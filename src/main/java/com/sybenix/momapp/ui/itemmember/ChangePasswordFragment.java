/*
 * Screen for changing the member password using three fields: old, new and confirm. Every edit
 * clears the error text and recomputes whether the confirm button is enabled.
 * checkConfirmButtonEnable copies the three field values into member strings, and the confirm
 * handler compares only those copies. When the checks pass, it shows progress and sends
 * MappAPI.ResetPwd. The reply arrives as a DATA_MEMBER_RESET_PASSWORD message in
 * baseHandleMessage, which hides progress and then either shows a toast and navigates back on
 * success or shows an error dialog.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MenuProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.RoundButton;

public class ChangePasswordFragment extends BaseFragment implements MenuProvider {

    View                                m_rootView = null;
    /**
     * These hold the values captured by the last text change. They start as "" so the equals calls
     * in the confirm handler never see null.
     */
    String                              m_oldPassword = "";
    String                              m_newPassword = "";
    String                              m_checkPassword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment is handed to MappAPI before any request is made. The password result is
        // then handled in baseHandleMessage.
        MappAPI.MessageCallback(this);
        m_rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        AppCompatTextView errorMes = m_rootView.findViewById(R.id.change_password_error);

        // 舊密碼
        TextInputEditText oldEditText = m_rootView.findViewById(R.id.passwordOldTextInputEditText);
        // All three watchers do the same two things: they clear the previous error so it never
        // outlives an edit, and they re-check whether the confirm button may be enabled.
        oldEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                errorMes.setText("");
                checkConfirmButtonEnable();
            }
        });

        // 新密碼
        TextInputEditText newEditText = m_rootView.findViewById(R.id.passwordNewTextInputEditText);
        newEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                errorMes.setText("");
                checkConfirmButtonEnable();
            }
        });

        // 再次確認密碼
        TextInputEditText checkEditText = m_rootView.findViewById(R.id.passwordCheckTextInputEditText);
        checkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                errorMes.setText("");
                checkConfirmButtonEnable();
            }
        });

        // 取消 - Btn
        RoundButton cancelBtn = m_rootView.findViewById(R.id.change_password_cancel_button);
        cancelBtn.setText("取消");
        cancelBtn.setButtonResourcesColor(R.color.white);
        cancelBtn.setStroke(R.color.enableButtonBg);
        cancelBtn.setTextColor(R.color.colorPrimary);
        // The keyboard is closed first, then the screen is popped without sending anything.
        cancelBtn.setOnClickListener(v -> {
            closeKeyboard();
            getMainActivity().getNavController().navigateUp();
        });

        // 確認修改 - Btn
        RoundButton confirmBtn = m_rootView.findViewById(R.id.change_password_confirm_button);
        confirmBtn.setText("確認修改");
        confirmBtn.setTextColor(R.color.white);
        confirmBtn.setButtonResourcesColor(R.color.disableButtonBg);
        // The button starts disabled, and only checkConfirmButtonEnable turns it on, once all
        // three fields are non-empty.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(v -> {
            // Checks run in order, so identical old and new passwords are reported first. For
            // example, old "abc123" and new "abc123" show "新舊密碼相同" even when the confirm field
            // differs. A new/confirm mismatch is checked only after that.
            if (m_oldPassword.equals(m_newPassword)) {
                errorMes.setText("新舊密碼相同");
            }
            else if (!m_newPassword.equals(m_checkPassword)) {
                errorMes.setText("新密碼兩次不同");
            }
            else {
                // Progress stays visible until the reset reply reaches baseHandleMessage, which
                // dismisses it.
                showProgress();
                MappAPI.ResetPwd(m_oldPassword, m_newPassword);
            }
        });

        return m_rootView;
    }

    /**
     * Looks up each input through its TextInputLayout on every call and stores the current text in
     * the member strings. The button's colour is changed together with its enabled state so the
     * two always match.
     */
    private void checkConfirmButtonEnable() {

        // 舊密碼
        TextInputLayout oldText = m_rootView.findViewById(R.id.change_password_old_text);
        TextInputEditText oldEditText = oldText.findViewById(R.id.passwordOldTextInputEditText);

        // 新密碼
        TextInputLayout newText = m_rootView.findViewById(R.id.change_password_new_text);
        TextInputEditText newEditText = newText.findViewById(R.id.passwordNewTextInputEditText);

        // 再次確認密碼
        TextInputLayout checkText = m_rootView.findViewById(R.id.change_password_check_text);
        TextInputEditText checkEditText = checkText.findViewById(R.id.passwordCheckTextInputEditText);

        // 確認修改 - Btn
        RoundButton confirmBtn = m_rootView.findViewById(R.id.change_password_confirm_button);

        m_oldPassword = getEditString(oldEditText);
        m_newPassword = getEditString(newEditText);
        m_checkPassword = getEditString(checkEditText);

        // If any field is empty the button is disabled. For example, old "a", new "b" and confirm
        // "" leaves it disabled.
        if (m_oldPassword.isEmpty() || m_newPassword.isEmpty() || m_checkPassword.isEmpty()) {
            confirmBtn.setButtonResourcesColor(R.color.disableButtonBg);
            confirmBtn.setEnabled(false);
        } else {
            confirmBtn.setButtonResourcesColor(R.color.enableButtonBg);
            confirmBtn.setEnabled(true);
        }
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            // 修改密碼結果
            case MessageDefine.DATA_MEMBER_RESET_PASSWORD: {
                dismissProgress();
                // arg1 of 0 means success. Any other value passes the whole message to
                // showErrorDialog, and the screen stays open so the user can retry.
                if (msg.arg1 == 0) {
                    showToast("密碼修改成功");
                    closeKeyboard();
                    getMainActivity().getNavController().navigateUp();
                }
                else
                    showErrorDialog(msg);
                break;
            }
        }
    }

    /**
     * Does the same as the cancel button: closes the keyboard, then navigates up.
     */
    private void initBack() {

        closeKeyboard();
        getMainActivity().getNavController().navigateUp();
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // Only action_back_send is consumed. Returning false leaves every other item for other
        // handlers.
        if (menuItem.getItemId() == R.id.action_back_send) {
            initBack();
            return true;
        }
        return false;
    }

    /**
     * Adds no menu items, so this fragment only reacts to items supplied elsewhere.
     */
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) { }
}
