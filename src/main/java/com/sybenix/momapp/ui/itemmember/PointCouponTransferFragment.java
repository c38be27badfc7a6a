/*
 * Lets the user send one or more coupons to another member, who is identified by phone number.
 * onCreate reads comma-separated coupon and cross-coupon IDs and a title from the arguments.
 * onCreateView builds the form, and checkButtonEnable enables the transfer button only when the
 * phone field is not empty and the confirmation box is ticked. Tapping the button calls
 * MappAPI.CouponsTransfer, and the result comes back through baseHandleMessage because the
 * fragment registers itself with MappAPI.MessageCallback. On success the sent count is deducted
 * locally, cached coupon data in memberGlobal is cleared and the user is taken to the coupon list.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.RoundButton;

public class PointCouponTransferFragment extends BaseFragment {

    /**
     * Holds the IDs split from the comma-separated argument. It stays null when the argument is
     * empty, and the success handler counts null as zero coupons.
     */
    private String[] mTransferCouponID = null;
    private String[] mTransferCrossCouponID = null;
    private String mTransferCouponTitle = null;
    private String mPhone = "";

    private View    mRootView = null;
    private boolean mRead     = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its default, so the title stays empty and the
        // transfer is sent with null ID arrays.
        if(bundle == null) return;
        String from = bundle.getString("FORM");
        if(from.equals("COUPON")){
            String couponId = bundle.getString("COUPON_ID");
            String crossCouponId = bundle.getString("CROSS_COUPON_ID");
            String couponTitle = bundle.getString("COUPON_TITLE");
            // Example: "12,34" yields {"12","34"}. The length check keeps an empty argument from
            // becoming a one-element array holding an empty ID.
            if(couponId.length() > 0) mTransferCouponID = couponId.split(",");
            if(crossCouponId.length() > 0) mTransferCrossCouponID = crossCouponId.split(",");
            if(couponTitle.length() > 0) mTransferCouponTitle = couponTitle;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registers this fragment so API replies reach baseHandleMessage. This happens before any
        // request can be sent from the button.
        MappAPI.MessageCallback(this);
        View ret = inflater.inflate(R.layout.fragment_coupon_transfer, container, false);
        mRootView = ret;
        TextView title = ret.findViewById(R.id.coupon_transfer_item_text);
        title.setMovementMethod(new ScrollingMovementMethod());
        title.setText(mTransferCouponTitle);

        EditText phone = ret.findViewById(R.id.coupon_transfer_phone_text);
        // Re-evaluates the button after every edit of the phone field.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) { checkButtonEnable(); }
        });

        RoundButton transfer = ret.findViewById(R.id.point_transfer_button);
        transfer.setOnClickListener(view -> {
            GATracking("CouponTransferConfirmation");
            // The phone is captured at tap time, so the success toast reports the number that was
            // actually sent even if the field changes later.
            mPhone = phone.getText().toString();
            showProgress();
            MappAPI.CouponsTransfer(mPhone, mTransferCouponID, mTransferCrossCouponID);
        });

        AppCompatImageView check = ret.findViewById(R.id.point_transfer_check);
        // Toggles the confirmation flag and its icon. The button can be enabled only while mRead
        // is true.
        check.setOnClickListener(view -> {
            if(mRead){
                mRead = false;
                check.setImageResource(R.drawable.ic_check);
            }
            else{
                mRead = true;
                check.setImageResource(R.drawable.ic_checkon);
            }
            checkButtonEnable();
        });

        // Sets the button state before any input, based on the current field text and mRead.
        checkButtonEnable();
        return ret;
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch(msg.what){
            case MessageDefine.DATA_ME_COUPONS_TRANSFER:
                dismissProgress();
                if(msg.arg1 == 0){
                    int couponCount = 0;
                    // Example: two coupon IDs and one cross-coupon ID give couponCount 3. That
                    // count is shown in the toast and passed as -3 in CountPoint's second
                    // argument.
                    if(mTransferCouponID != null) couponCount = mTransferCouponID.length;
                    if(mTransferCrossCouponID != null) couponCount += mTransferCrossCouponID.length;
                    showToast("已成功轉送 " + couponCount + "張摩曼頓優惠券給用戶 " + mPhone);
                    UtilMemTools.CountPoint(0, -couponCount, 0);
                    // Drops the cached coupon data and manage lists, which still include the
                    // transferred coupons.
                    memberGlobal.clearMyCoupons();
                    memberGlobal.manageUsefulData = null;
                    memberGlobal.manageExpireData = null;
                    getNavController().navigate(R.id.action_fragment_coupon_transfer_to_fragment_point_my_coupon);
                }
                else{
                    // ERROR_909 is shown inline under the form as an unregistered-phone message.
                    // Every other error code goes to the error dialog.
                    if(msg.arg1 == ErrorDefine.ERROR_909.getErrorCode()){
                        TextView error = mRootView.findViewById(R.id.coupon_transfer_error);
                        error.setText("此電話非摩曼頓註冊用戶");
                    }
                    else{
                        showErrorDialog(msg);
                    }
                }
                break;
        }
    }
    /**
     * Needs mRootView, so it runs only after inflation. The label is the same in both branches;
     * only the background color and the enabled state differ.
     */
    private void checkButtonEnable(){
        EditText phone = mRootView.findViewById(R.id.coupon_transfer_phone_text);
        RoundButton buttonTransfer = mRootView.findViewById(R.id.point_transfer_button);
        if(phone.getText().length() > 0 && mRead){
            String text = "確認轉贈";
            buttonTransfer.setButtonResourcesColor(R.color.enableButtonBg);
            buttonTransfer.setText(text);
            buttonTransfer.setEnabled(true);
        }
        else{
            String text = "確認轉贈";
            buttonTransfer.setButtonResourcesColor(R.color.disableButtonBg);
            buttonTransfer.setText(text);
            buttonTransfer.setEnabled(false);
        }
    }
}
