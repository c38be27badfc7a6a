/*
 * Registers for API messages and inflates the account-cancel layout. The only reply it handles is
 * DATA_ME_COUPONS, which it stores as the member's coupons in memberGlobal or reports through the
 * error dialog. This fragment sends no request itself, so the handler acts only on a coupon reply
 * produced by a request sent elsewhere.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

public class PointSampleFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //首先接收訊息
        MappAPI.MessageCallback(this);
        View root = inflater.inflate(R.layout.fragment_account_cancel, container, false);

        return root;
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_ME_COUPONS:
                dismissProgress();
                if (msg.arg1 == 0) {
                    ME_COUPONS coupons = (ME_COUPONS) msg.obj;
                    // Replaces the shared coupon data, so other screens reading
                    // memberGlobal.meCoupons see this reply.
                    memberGlobal.meCoupons = coupons;

                } else {
                    showErrorDialog(msg);
                }
                break;

        }
    }
}
