/*
 * Shows one voucher's detail and lets the member redeem it for points. onCreate takes the event ID
 * from the arguments. onCreateView either renders a detail object already held in memberGlobal or
 * requests it by that ID, and baseHandleMessage receives both the detail response and the exchange
 * response. updateData fills the views and records the title and point cost, which the
 * exchange-success branch later reuses for its toast and point adjustment. bExchanging and
 * mProgressDialog together span one exchange request: both are set on click and cleared when its
 * response arrives.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.EDENRED_DETAIL;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.UtilTools;

public class PointVoucherDetailFragment  extends BaseFragment {

    /**
     * Voucher event ID sent with both the detail request and the exchange request; stays 0 when no
     * matching argument is given.
     */
    int mEventID = 0;
    View m_rootView = null;
    /**
     * Point cost captured by updateData and used after a successful exchange for the toast and the
     * point adjustment.
     */
    int mExchangePoint = 0;

    /**
     * Title captured by updateData for the success toast; keeps its earlier value when a detail
     * arrives with no title.
     */
    String mTitel = "";

    private VoucherExchangeProgress mProgressDialog = null;

    /**
     * True from the exchange click until the exchange response arrives, so repeated taps send only
     * one request.
     */
    private boolean bExchanging = false;

    public PointVoucherDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

           String strForm = getArguments().getString("FORM");

            // Only these two FORM values carry an ID; any other value leaves mEventID at 0.
            if (strForm.equals("VOUCHER") || strForm.equals("ITEM_INFO")) {
                mEventID = getArguments().getInt("ID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Done before either request below is sent.
        MappAPI.MessageCallback(this);

        View view = inflater.inflate(R.layout.fragment_point_voucher_detail, container, false);
        m_rootView = view;

        AppCompatTextView btnReg = view.findViewById(R.id.point_voucher_detail_exchange_btn);
        btnReg.setOnClickListener(v -> {
            // Ignore taps while an exchange is still pending.
            if (bExchanging)
                return;

            bExchanging = true;

            GATracking("EdenredEventIDRedeem", mEventID);

            MappAPI.EdenredExchange(mEventID);

            // The dialog is created lazily and dropped on each exchange response, so every
            // exchange gets a fresh one.
            if (mProgressDialog == null) {
                mProgressDialog = new VoucherExchangeProgress(getContext());
            }

            mProgressDialog.show();
        });

        // A detail already stored in memberGlobal is used once and then cleared, so the next
        // creation of this screen requests it by ID behind a progress indicator.
        if (memberGlobal.edenredDetail != null) {
            updateData(memberGlobal.edenredDetail);
            memberGlobal.edenredDetail = null;
        } else {
            showProgress();
            MappAPI.EdenredDetail(mEventID);
        }

        return view;
    }

    private void updateData(EDENRED_DETAIL edenred_detail) {
        AppCompatImageView imgLogo = m_rootView.findViewById(R.id.point_voucher_detail_logo_image);
        AppCompatTextView txtTitel = m_rootView.findViewById(R.id.point_voucher_detail_title_text);
        AppCompatTextView txtInventory = m_rootView.findViewById(R.id.point_voucher_detail_inventory_text);
        AppCompatTextView txtExchangePoint = m_rootView.findViewById(R.id.point_voucher_detail_exchange_point_text);
        AppCompatTextView txtExchangeVolume = m_rootView.findViewById(R.id.point_voucher_detail_exchange_volume_text);
        AppCompatTextView txtExpireDate = m_rootView.findViewById(R.id.point_voucher_detail_expire_date_text);
        AppCompatTextView txtValidDateLabel = m_rootView.findViewById(R.id.point_voucher_detail_valid_date_label);
        AppCompatTextView txtValidDate = m_rootView.findViewById(R.id.point_voucher_detail_valid_date_text);
        AppCompatTextView txtNotice = m_rootView.findViewById(R.id.point_voucher_detail_notice_text);

        // The image load is skipped for a null or empty URL; the placeholder also stands in when
        // loading fails.
        if (edenred_detail.Picture != null && edenred_detail.Picture.length() != 0) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                    .load(edenred_detail.Picture)
                    .placeholder(R.drawable.ic_loadingbg))
                    .error(R.drawable.ic_loadingbg))
                    .into(imgLogo);
        }

        if (edenred_detail.Title != null && edenred_detail.Title.length() != 0) {
            mTitel = edenred_detail.Title;
            txtTitel.setText(edenred_detail.Title);
        } else
            txtTitel.setText("");

        if (edenred_detail.Description != null && edenred_detail.Description.length() != 0) {
            txtInventory.setText(edenred_detail.Description);
        } else
            txtInventory.setText("");

        // For example, Points 500 is stored as 500 here and shown through getDecimalFormat.
        mExchangePoint = edenred_detail.Points;
        txtExchangePoint.setText("兌換點數 " + UtilTools.getDecimalFormat(edenred_detail.Points) + " 點");

        txtExchangeVolume.setText("可換數量 " + UtilTools.getDecimalFormat(edenred_detail.AvailableVol));

        if (edenred_detail.EndDatetime != null && edenred_detail.EndDatetime.length() != 0) {
            txtExpireDate.setText("活動兌換期限 " + edenred_detail.EndDatetime);
        } else
            txtExpireDate.setText("");

        // INVISIBLE rather than GONE keeps the label's space in the layout when there is no memo.
        if (edenred_detail.ExpireMemo != null && edenred_detail.ExpireMemo.length() != 0) {
            txtValidDateLabel.setVisibility(View.VISIBLE);
            txtValidDate.setVisibility(View.VISIBLE);
            txtValidDate.setText(edenred_detail.ExpireMemo);
        } else {
            txtValidDateLabel.setVisibility(View.INVISIBLE);
            txtValidDate.setVisibility(View.INVISIBLE);
        }

        if (edenred_detail.Memo != null && edenred_detail.Memo.length() != 0) {
            txtNotice.setText(edenred_detail.Memo);
        } else
            txtNotice.setText("");
    }

    @Override
    public void baseHandleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            // voucher detail response
            case MessageDefine.DATA_EDENRED_DETAIL:
                // The progress shown in onCreateView is dismissed on success and failure alike.
                dismissProgress();
                if (inputMessage.arg1 == 0) {
                    updateData((EDENRED_DETAIL) inputMessage.obj);
                } else {
                    showErrorDialog(inputMessage);
                    // For this one error code, after the error dialog the user is also sent to the
                    // item info screen.
                    int iToInfo = ErrorDefine.ERROR_205.getErrorCode();
                    if (inputMessage.arg1 == iToInfo) {
                        getNavController().navigate(R.id.action_global_to_navi_item_info);
                    }
                }
                break;

            // voucher exchange response
            case MessageDefine.DATA_EDENRED_EXCHANGE:
                // Closed and released before the result is checked, so a failed exchange does not
                // leave it showing.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

                // Reset on both outcomes so the button works again after a failure.
                bExchanging = false;

                if (inputMessage.arg1 == 0) {
                    showToast("使用會員點數 " + UtilTools.getDecimalFormat(mExchangePoint) + "成功兌換 " + mTitel + " *1");
                    // Passes the negated cost, so a 500-point voucher gives -500.
                    UtilMemTools.CountPoint(-mExchangePoint , 0, 1);

                    // Clears the cached order, version and point data held in memberGlobal, then
                    // returns to the previous screen.
                    memberGlobal.edenredOrder = null;
                    memberGlobal.versionLatest = null;
                    memberGlobal.clearPoints();
                    getMainActivity().getNavController().navigateUp();

                } else {
                    showErrorDialog(inputMessage);
                }
                break;
        }
    }
}
