/*
 * Shows a member's codes on two tabs: a QR code and a CODE_128 barcode, both built from the phone
 * number in the shared DATA_INFO, and a CODE_39 barcode for the mobile carrier code, with buttons
 * to add, edit or delete that carrier. onCreateView registers the fragment with MappAPI, builds
 * both panels, restores the cached user name and card number from SharedPreferences, and requests
 * card data when either is empty; replies are handled in baseHandleMessage. Add, edit and delete
 * set mType first, then a dialog stores the new value in mTmpCarrierData and setCarrierData sends
 * it. The reply handler reads mType to redraw the carrier panel, then resets it to TYPE_NULL.
 */
package com.sybenix.momapp.ui.iteminfo;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.ME_CARDS;
import com.sybenix.momapp.data.model.ME_PROFILE;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappCarrierDialog;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.common.MappRemindDialog;
import com.sybenix.momapp.utils.RegularExpressions;
import com.sybenix.momapp.utils.ScreenUtils;

/**
 * 會員條碼
 * 條碼兩個，會員和載具
 */
public class MemberQRCodeFragment extends BaseFragment {
    /**
     * mMode holds one of these and keeps its value across onCreateView calls on the same instance,
     * so a rebuilt view reopens on the last selected tab.
     */
    public final static int MODE_USER = 0;
    public final static int MODE_CARR = 1;

    /**
     * Records which carrier action is pending: a button click sets it, setCarrierData and the
     * DATA_ME_MOBILE_BARCODE reply read it, and a cancel or any reply resets it to TYPE_NULL.
     */
    public final static int TYPE_NULL = 0;
    public final static int TYPE_ADD = 1;
    public final static int TYPE_EDIT = 2;
    public final static int TYPE_DELETE = 3;

    private ConstraintLayout mQrLayout;
    private ConstraintLayout mBarLayout;
    private ConstraintLayout mNullLayout;
    private TextView mUserName;
    private TextView mUserTable;
    private TextView mCarrTable;
    private TextView mUserLine;
    private TextView mCarrLine;


    private TextView mUserID;
    private TextView mCarrierName;
    private ImageView mCarrCaodeImage;
    private TextView mCarrierID;

    private MappCarrierDialog mCarrierDialog = null;
    private MappRemindDialog mDeleteDialog = null;

    /**
     * Kept as fields so updateCarrierData and onDestroyView can recycle them when they are
     * replaced or the view goes away.
     */
    private Bitmap mQrBitmap = null;
    private Bitmap mBarBitmap = null;
    private Bitmap mCarBitmap = null;

    //Sharepreference
    private String mUserNameData = "";
    /**
     * User name and card number are cached in SharedPreferences; an empty string means not loaded
     * yet. mCarrierData is not persisted and comes from DATA_INFO or a profile reply.
     */
    private String mCardNoData   = "";
    private String mCarrierData  = "";

    //暫存的載具條碼，送出更新用
    private String mTmpCarrierData  = "";

    //模式, 0. 會員條碼 , 1. 載具
    private int mMode = MODE_USER;
    /**
     * Stays TYPE_NULL until an add, edit or delete button is pressed.
     */
    private int mType = TYPE_NULL;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registers before MeCards may be requested below, so its reply reaches baseHandleMessage.
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_member_qrcode, container, false);

        DATA_INFO dataInfo = MappAPI.getDataInfo();
        // An empty carrier code selects the panel with the add button instead of the carrier
        // barcode.
        mCarrierData = dataInfo.MobileBarcode;

        //頁籤切換
        mUserTable = view.findViewById(R.id.member_code_qr_title);
        mUserLine = view.findViewById(R.id.member_code_qr_line);
        mCarrTable = view.findViewById(R.id.member_code_bar_title);
        mCarrLine = view.findViewById(R.id.member_code_bar_line);
        // Reads mQrLayout, mBarLayout and mNullLayout, which are assigned further down in this
        // method; that works because the lambda runs only on a click after onCreateView has
        // returned. Nothing happens if this tab is already selected.
        mUserTable.setOnClickListener(v -> {
            if (mMode != MODE_USER) {
                mQrLayout.setVisibility(View.VISIBLE);
                mBarLayout.setVisibility(View.GONE);
                mNullLayout.setVisibility(View.GONE);

                mUserTable.setTextColor(getColor(R.color.white));
                mUserLine.setVisibility(View.VISIBLE);
                mCarrTable.setTextColor(getColor(R.color.colorTableText));
                mCarrLine.setVisibility(View.GONE);

                mMode = MODE_USER;
            }
        });

        mCarrTable.setOnClickListener(v -> {
            if (mMode != MODE_CARR) {
                mQrLayout.setVisibility(View.GONE);
                // With no carrier code, the null panel with the add button is shown instead of an
                // empty barcode panel.
                if(mCarrierData.length() > 0)
                {
                    mBarLayout.setVisibility(View.VISIBLE);
                    mNullLayout.setVisibility(View.GONE);
                }
                else
                {
                    mBarLayout.setVisibility(View.GONE);
                    mNullLayout.setVisibility(View.VISIBLE);
                }

                mUserTable.setTextColor(getColor(R.color.colorTableText));
                mUserLine.setVisibility(View.GONE);
                mCarrTable.setTextColor(getColor(R.color.white));
                mCarrLine.setVisibility(View.VISIBLE);

                mMode = MODE_CARR;
            }
        });

        // Restores tab styling from mMode, which may already be MODE_CARR when the view is
        // rebuilt.
        if (mMode == MODE_USER) {
            mUserTable.setTextColor(getColor(R.color.white));
            mUserLine.setVisibility(View.VISIBLE);
            mCarrTable.setTextColor(getColor(R.color.colorTableText));
            mCarrLine.setVisibility(View.GONE);
        } else {
            mUserTable.setTextColor(getColor(R.color.colorTableText));
            mUserLine.setVisibility(View.GONE);
            mCarrTable.setTextColor(getColor(R.color.white));
            mCarrLine.setVisibility(View.VISIBLE);
        }

        mQrLayout = view.findViewById(R.id.member_qrcode_layout);
        mUserName = view.findViewById(R.id.member_qrcode_title);
        ImageView qrImageView = view.findViewById(R.id.member_qrcode);
        // Both member codes encode dataInfo.PhoneNo, not the card number shown in mUserID.
        genQRCode(qrImageView, dataInfo.PhoneNo);
        ImageView barImageView = view.findViewById(R.id.member_barcode);
        genBarCode(barImageView, dataInfo.PhoneNo);
        mUserID = view.findViewById(R.id.member_qrcode_user_id);
        Button couponButton = view.findViewById(R.id.member_qrcode_coupon_btn);
        couponButton.setOnClickListener(v -> {
            initCoupon();
        });
        mBarLayout = view.findViewById(R.id.member_barcode_layout);
        mCarrierName = view.findViewById(R.id.member_barcode_title);
        mCarrCaodeImage = view.findViewById(R.id.member_barcode_carrier);
        // The barcode is only generated for a non-empty code, so genCarrierBarCode is never given
        // an empty string here.
        if(mCarrierData.length() > 0)
        {
            genCarrierBarCode(mCarrCaodeImage, mCarrierData);
        }
        mCarrierID = view.findViewById(R.id.member_barcode_id);
        Button mEditButton = view.findViewById(R.id.member_barcode_edit_btn);
        // mType is set before the dialog opens so the later reply knows which action it answers.
        mEditButton.setOnClickListener(v -> {
            mType = TYPE_EDIT;
            showCarrierDialog(false);
        });
        Button mDeleteButton = view.findViewById(R.id.member_barcode_delete_btn);
        mDeleteButton.setOnClickListener(v -> {
            mType = TYPE_DELETE;
            showDeleteDialog();
        });

        mNullLayout = view.findViewById(R.id.member_barcode_null_layout);
        Button mAddButton = view.findViewById(R.id.member_barcode_add_btn);
        mAddButton.setOnClickListener(v -> {
            mType = TYPE_ADD;
            showCarrierDialog(true);
        });

        // Same panel choice as the tab listeners, applied once for the initial state.
        if (mMode == MODE_USER)
        {
            mQrLayout.setVisibility(View.VISIBLE);
            mBarLayout.setVisibility(View.GONE);
            mNullLayout.setVisibility(View.GONE);
        }
        else
        {
            mQrLayout.setVisibility(View.GONE);
            if(mCarrierData.length() > 0)
            {
                mBarLayout.setVisibility(View.VISIBLE);
                mNullLayout.setVisibility(View.GONE);
            }
            else
            {
                mBarLayout.setVisibility(View.GONE);
                mNullLayout.setVisibility(View.VISIBLE);
            }
        }

        loadData();

        // If either cached value is missing, cards are requested and progress is shown; the
        // DATA_ME_CARDS reply dismisses it and fills the labels. On a first launch both are empty,
        // so the request is sent.
        if(mUserNameData.length() == 0 || mCardNoData.length() == 0)
        {
            MappAPI.MeCards();
            showProgress();
        }
        else
        {
            String userNameText = mUserNameData + "的" + getString(R.string.member_code);
            mUserName.setText(userNameText);
            mUserID.setText(mCardNoData);
        }
        // The carrier title only needs the name, so it is set even when the card number is still
        // missing.
        if(mUserNameData.length() > 0)
        {
            String barcodeText = mUserNameData + "的" + getString(R.string.carrier_barcode);
            mCarrierName.setText(barcodeText);
        }
        if(mCarrierData.length() != 0)
        {
            mCarrierID.setText(mCarrierData);
        }
        return view;
    }

    private void initCoupon()
    {
        NavController navController = Navigation.findNavController(requireActivity(),
                R.id.nav_host_fragment);

        navController.navigate(R.id.action_memberQRCodeFragment_to_naviPointMyCouponFragment);
    }

    /**
     * Uses only the first card; an empty list returns early, leaving labels and the cache
     * unchanged. Values are saved so the next onCreateView can skip the request.
     */
    private void updateCardsData(ME_CARDS data)
    {
        if(data.CardList.size() == 0)
        {
            return;
        }
        mUserNameData = data.CardList.get(0).UserName;
        mCardNoData = data.CardList.get(0).CardNo;
        saveData();
        String userNameText = mUserNameData + "的" + getString(R.string.member_code);
        mUserName.setText(userNameText);
        mUserID.setText(mCardNoData);

        String carrierNameText = mUserNameData + "的" + getString(R.string.carrier_barcode);
        mCarrierName.setText(carrierNameText);
    }

    private void updateProfileData(ME_PROFILE data)
    {
        // An unchanged code returns early, which avoids regenerating the same bitmap; panel
        // visibility is not changed here.
        if(mCarrierData.equals(data.MobileBarcode))
            return;

        mCarrierData = data.MobileBarcode;
        String carrierNameText = mUserNameData + "的" + getString(R.string.carrier_barcode);
        mCarrierName.setText(carrierNameText);
        if(mCarrierData.length() > 0)
        {
            genCarrierBarCode(mCarrCaodeImage, mCarrierData);
        }
        mCarrierID.setText(mCarrierData);
    }

    /**
     * Rereads the result from DATA_INFO rather than using mTmpCarrierData. Add switches to the
     * barcode panel and draws it, edit redraws it, and delete shows the null panel. The old bitmap
     * is recycled before a new one replaces it.
     */
    private void updateCarrierData()
    {
        DATA_INFO dataInfo = MappAPI.getDataInfo();

        if(dataInfo == null)
            return;

        mCarrierData = dataInfo.MobileBarcode;
        if(mType == TYPE_ADD)
        {
            mBarLayout.setVisibility(View.VISIBLE);
            mNullLayout.setVisibility(View.GONE);

            if(mCarrierData.length() > 0)
            {
                // The isRecycled check matters because this path recycles without nulling the
                // field, and onDestroyView checks the same field again.
                if(mCarBitmap != null && !mCarBitmap.isRecycled())
                {
                    mCarBitmap.recycle();
                }
                genCarrierBarCode(mCarrCaodeImage, mCarrierData);
                mCarrierID.setText(mCarrierData);
            }
        }
        else if(mType == TYPE_EDIT)
        {
            if(mCarrierData.length() > 0)
            {
                if(mCarBitmap != null && !mCarBitmap.isRecycled())
                {
                    mCarBitmap.recycle();
                }
                genCarrierBarCode(mCarrCaodeImage, mCarrierData);
                mCarrierID.setText(mCarrierData);
            }
        }
        else if(mType == TYPE_DELETE)
        {
            mBarLayout.setVisibility(View.GONE);
            mNullLayout.setVisibility(View.VISIBLE);

            mCarrierID.setText(mCarrierData);
        }
    }

    private void setCarrierData()
    {
        // All three actions send mTmpCarrierData; for delete it was set to an empty string by
        // showDeleteDialog.
        if(mType == TYPE_ADD || mType == TYPE_EDIT || mType == TYPE_DELETE)
        {
            MappAPI.UpdateMobileBarcode(mTmpCarrierData);
            showProgress();
        }
        else
        {
            mTmpCarrierData = "";
        }
    }

    private void genQRCode(ImageView view, String strText)
    {
        BarcodeEncoder encoder = new BarcodeEncoder();
        try {
            // Square QR code whose side equals the screen width.
            int displayX = ScreenUtils.getScreenWidth(getContext());
            int displayY = displayX;

            mQrBitmap = encoder.encodeBitmap(strText, BarcodeFormat.QR_CODE, displayX, displayY);
            view.setImageBitmap(mQrBitmap);
        } catch (WriterException e) {
            MappLog.debug(e);
        }
    }

    private void genBarCode(ImageView view, String strText)
    {
        BarcodeEncoder encoder = new BarcodeEncoder();
        try {
            int displayX = ScreenUtils.getScreenWidth(getContext());
            // The barcode is full screen width and one eighth of the screen height; for example,
            // 1080 by 1920 gives a 1080 by 240 bitmap.
            int displayY = ScreenUtils.getScreenHeight(getContext()) / 8;

            mBarBitmap = encoder.encodeBitmap(strText, BarcodeFormat.CODE_128, displayX, displayY);
            view.setImageBitmap(mBarBitmap);
        } catch (WriterException e) {
            MappLog.debug(e);
        }
    }

    private void genCarrierBarCode(ImageView view, String strText)
    {
        BarcodeEncoder encoder = new BarcodeEncoder();
        try {
            int displayX = ScreenUtils.getScreenWidth(getContext());
            int displayY = ScreenUtils.getScreenHeight(getContext()) / 8;

            // The carrier uses CODE_39, while the member barcode uses CODE_128.
            mCarBitmap = encoder.encodeBitmap(strText, BarcodeFormat.CODE_39, displayX, displayY);
            view.setImageBitmap(mCarBitmap);
        } catch (WriterException e) {
            MappLog.debug(e);
        }
    }
    /**
     * 設定條碼
     */
    private void showCarrierDialog(boolean bIsAdd)
    {
        // Any open dialog is closed first so only one carrier dialog exists and the listeners
        // refer to the current instance.
        if(mCarrierDialog != null)
        {
            mCarrierDialog.dismiss();
            mCarrierDialog =  null;
        }
        // Edit prefills the current code; add starts blank.
        String strData = (bIsAdd == false) ? mCarrierData : "";
        mCarrierDialog = new MappCarrierDialog(getContext(), strData);
        mCarrierDialog.setPositiveBtnOnClickListener("", v -> {
            String strCarrierData = mCarrierDialog.getCarrierID();
            // Invalid input keeps the dialog open and shows the error text; only a value that
            // passes the check is sent, and then the dialog closes.
            if(RegularExpressions.isCheckCarrierBarcode(strCarrierData) == false)
            {
                if(mCarrierDialog != null)
                {
                    mCarrierDialog.showErrorText(true);
                }
            }
            else
            {
                mTmpCarrierData = strCarrierData;
                setCarrierData();

                if(mCarrierDialog != null)
                {
                    mCarrierDialog.dismiss();
                    mCarrierDialog =  null;
                }
            }
        });
        mCarrierDialog.setNegativeBtnOnClickListener("", v -> {
            // Cancelling clears mType so a later reply does not apply a stale action.
            mType = TYPE_NULL;
            if(mCarrierDialog != null)
            {
                mCarrierDialog.dismiss();
                mCarrierDialog =  null;
            }
        });
        mCarrierDialog.show();
    }

    /**
     * 刪除詢問
     */
    private void showDeleteDialog()
    {
        if(mDeleteDialog != null)
        {
            mDeleteDialog.dismiss();
            mDeleteDialog =  null;
        }
        String msg = getString(R.string.carrier_barcode_delete);
        mDeleteDialog = new MappRemindDialog(getContext(), msg);
        mDeleteDialog.setPositiveBtnOnClickListener("", v -> {

            // Deleting sends an empty code through the same update request used for add and edit.
            mTmpCarrierData = "";
            setCarrierData();

            if(mDeleteDialog != null)
            {
                mDeleteDialog.dismiss();
                mDeleteDialog =  null;
            }
        });
        mDeleteDialog.setNegativeBtnOnClickListener("", v -> {
            mType = TYPE_NULL;
            if(mDeleteDialog != null)
            {
                mDeleteDialog.dismiss();
                mDeleteDialog =  null;
            }
        });
        mDeleteDialog.show();
    }

    @Override
    public void baseHandleMessage(Message message)
    {
        // For each message, arg1 equal to 0 is treated as success; any other value shows an error
        // dialog.
        switch (message.what)
        {
            // The profile reply does not call dismissProgress, unlike the other two cases.
            case MessageDefine.DATA_ME_PROFILE: //會員資料
                if(message.arg1 == 0)
                {
                    updateProfileData((ME_PROFILE)message.obj);
                }
                else
                {
                    showErrorDialog(message);
                }
                break;
            case MessageDefine.DATA_ME_MOBILE_BARCODE: //更新載具條碼
                dismissProgress();
                if(message.arg1 == 0)
                {
                    // Redraws only for a reply to an action started on this screen, where mType is
                    // not TYPE_NULL.
                    if(mType == TYPE_ADD || mType == TYPE_EDIT || mType == TYPE_DELETE)
                    {
                        updateCarrierData();
                    }
                }
                else
                {
                    showErrorDialog(message);
                }
                // Reset after both success and failure, so the next action starts clean.
                mType = TYPE_NULL;
                break;
            case MessageDefine.DATA_ME_CARDS: //會員卡
                dismissProgress();
                if(message.arg1 == 0)
                {
                    updateCardsData((ME_CARDS)message.obj);
                }
                else
                {
                    showErrorDialog(message);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Fields are nulled after recycling so later checks see no bitmap.
        if(mQrBitmap != null && !mQrBitmap.isRecycled())
        {
            mQrBitmap.recycle();
            mQrBitmap = null;
        }

        if(mBarBitmap != null && !mBarBitmap.isRecycled())
        {
            mBarBitmap.recycle();
            mBarBitmap = null;
        }
        if(mCarBitmap != null && !mCarBitmap.isRecycled())
        {
            mCarBitmap.recycle();
            mCarBitmap = null;
        }
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void saveData()
    {
        // The same preferences name and keys are used by loadData; changing one requires changing
        // the other.
        SharedPreferences share = getSharedPreferences("mom2_ItemInfo");
        SharedPreferences.Editor editor = share.edit();
        editor.putString("UserName", mUserNameData);
        editor.putString("CardNo", mCardNoData);
        editor.apply();
    }

    private void loadData()
    {
        SharedPreferences share = getSharedPreferences("mom2_ItemInfo");
        mUserNameData = share.getString("UserName","");
        mCardNoData = share.getString("CardNo", "");
    }
}
