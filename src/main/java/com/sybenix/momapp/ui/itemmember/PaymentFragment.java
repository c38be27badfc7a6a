/*
 * Inflates the member payment layout and registers for API replies without sending any request
 * itself. Only DATA_MEC_ORDER replies are handled: success changes nothing on screen, arg1 of 3
 * with an empty MecToken opens login, and any other result shows an error dialog.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;

public class PaymentFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MappAPI.MessageCallback(this);

        View rootView = inflater.inflate(R.layout.fragment_member_payment, container, false);

        return rootView;
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_MEC_ORDER:
                dismissProgress();
                // On success, dismissing the progress is the only effect.
                if (msg.arg1 == 0) {

                } else if (msg.arg1 == 3 && MappAPI.getDataInfo().MecToken.length() == 0) {
                    getNavController().navigate(R.id.action_item_member_mec_login);
                } else {
                    showErrorDialog(msg);
                }
                break;

        }

    }

}
