/*
 * Asks the user to confirm deleting their account while the action bar is hidden. The cancel
 * button restores the bar and navigates up, and the submit button opens a confirmation dialog. The
 * dialog's positive button sends the delete request, and a successful DATA_ME_USER_DELETE reply
 * navigates to the has-canceled screen. The hardware back key is swallowed while the root view
 * holds focus.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

public class PointAccountCancelFragment extends BaseFragment {
    View m_rootView;
    /**
     * The dialog is reused while this field is set. Both dialog buttons dismiss it and reset this
     * field to null, so the next open builds a fresh dialog.
     */
    private AccountCancelSubmitDialog mAccountCancelSubmitDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        m_rootView = inflater.inflate(R.layout.fragment_account_cancel, container, false);

        MappAPI.MessageCallback(this);

        TextView btn = m_rootView.findViewById(R.id.point_account_cancel_cancel_btn);
        // The action bar is hidden at the end of onCreateView, so it is shown again before leaving
        // through this button.
        btn.setOnClickListener(v -> {
            showActionBar();
            getMainActivity().getNavController().navigateUp();

        });

        btn = m_rootView.findViewById(R.id.point_account_cancel_submit_btn);
        btn.setOnClickListener(v -> {
            showAccountCancelSubmitDialog();
        });

        // The root view is made focusable and given focus so its key listener receives key events.
        // Consuming the back key's ACTION_DOWN keeps the user on this screen, while other keys
        // pass through.
        m_rootView.setFocusableInTouchMode(true);
        m_rootView.requestFocus();
        m_rootView.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                return true;
            }
            return false;
        });

        hideActionBar();
        return m_rootView;
    }

    private void showAccountCancelSubmitDialog() {

        if (mAccountCancelSubmitDialog == null) {
            mAccountCancelSubmitDialog = new AccountCancelSubmitDialog(getContext());
        }

        // The listeners are set again on every open. The positive button closes the dialog before
        // starting the request.
        mAccountCancelSubmitDialog.setPositiveBtnOnClickListener( v -> {
            if (mAccountCancelSubmitDialog != null) {
                mAccountCancelSubmitDialog.dismiss();
                mAccountCancelSubmitDialog = null;
            }

            // This progress is dismissed in the DATA_ME_USER_DELETE case.
            showProgress();
            MappAPI.UserDeleteInfo();
        });

        mAccountCancelSubmitDialog.setNegativeBtnOnClickListener( v -> {
            if(mAccountCancelSubmitDialog != null) {
                mAccountCancelSubmitDialog.dismiss();
                mAccountCancelSubmitDialog = null;
            }
        });

        mAccountCancelSubmitDialog.show();

    }

    private void showAccountHasCanceled() {
        getNavController().navigate(R.id.action_fragment_account_cancel_to_account_has_canceled);
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_ME_USER_DELETE:
                dismissProgress();
                // A non-zero arg1 shows the error and leaves the user on this screen.
                if (msg.arg1 == 0) {
                    showAccountHasCanceled();
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }
}
