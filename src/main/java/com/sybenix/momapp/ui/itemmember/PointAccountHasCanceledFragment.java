/*
 * Confirms that the account was deleted, showing the account value from memberGlobal, a dial
 * button and a back button. The back key is swallowed and the action bar stays hidden, so the back
 * button's logOut is the way off this screen. logOut clears local state, restores the bar and
 * navigates to the info tab.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.fcm.FirebaseService;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.ui.common.BaseFragment;

public class PointAccountHasCanceledFragment extends BaseFragment {
    View m_rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        m_rootView = inflater.inflate(R.layout.fragment_account_has_canceled, container, false);

        MappAPI.MessageCallback(this);

        TextView tv = m_rootView.findViewById(R.id.point_account_has_canceled_title);
        // The title is built while memberGlobal still holds ACCOUNT. logOut clears memberGlobal
        // later, but the already-set text does not change.
        String title = "您的摩曼頓 App 帳號資料 ("+memberGlobal.ACCOUNT+") 已經刪除。";
        tv.setText(title);

        ConstraintLayout cons = m_rootView.findViewById(R.id.point_account_has_canceled_dialBtn);
        cons.setOnClickListener(v -> {
            onDial();
        });

        TextView btn = m_rootView.findViewById(R.id.point_account_has_canceled_back_btn);
        btn.setOnClickListener(v -> logOut());

        // Consuming the back key's ACTION_DOWN blocks leaving without logging out.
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

    /**
     * Clears the saved cancel coupon IDs, the member state, the API session and notification data
     * before restoring the action bar. It then navigates to the info tab through a global action.
     */
    public void logOut() {
        UtilMemTools.cleanCancelCouponID(getContext());
        memberGlobal.clear();
        MappAPI.Logout();
        FirebaseService.clearNotificationData(getContext());
        showActionBar();
        getNavController().navigate(R.id.action_global_to_navi_item_info);
    }

    private void onDial() {
        // Hands a fixed number to OpenPhone.
        OpenPhone("0200000000");
    }
}
