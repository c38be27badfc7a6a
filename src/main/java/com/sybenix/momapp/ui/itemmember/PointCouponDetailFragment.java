/*
 * Shows one coupon's detail, fetched by event id, and lets the user redeem it with member points.
 * onCreate reads the source, COUPON_FLAG and ID from the arguments. onCreateView registers for API
 * replies and wires the exchange button. By flag, it points the store button at the store list (1)
 * or an external detail page (2) and sends the matching detail request. The detail reply fills
 * mCouponData, which updateData renders; the exchange button then picks a normal or cross-store
 * exchange from the coupon's own flag. A successful exchange shows a toast, deducts points
 * locally, clears memberGlobal's coupon and point data, and navigates to the exchange list.
 */
package com.sybenix.momapp.ui.itemmember;

import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.ME_COUPONS_DETAIL;
import com.sybenix.momapp.data.repository.ErrorDefine;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class PointCouponDetailFragment extends BaseFragment {
    private ME_COUPONS_DETAIL mCouponData = null;
    /**
     * 1 or 2 chooses the detail request and the store button's role. It stays 0 when no source
     * matches, and then no request is sent and the store button gets no listener.
     */
    private int mCouponFlag = 0;
    private int mEventID = 0;
    private View mRootView = null;
    /**
     * Filled by updateData so the success toast and the local deduction use the coupon that was
     * displayed.
     */
    private int mExchangePoint = 0;
    private String mTitle = "";
    /**
     * True from sending an exchange request until its reply arrives; blocks repeated taps.
     */
    private boolean bExchanging = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            final String from = getArguments().getString("FORM");
            // Only these two sources supply COUPON_FLAG and ID; any other source leaves both at 0.
            if (from.equals("COUPON") || from.equals("ITEM_INFO")) {
                mCouponFlag = getArguments().getInt("COUPON_FLAG");
                mEventID = getArguments().getInt("ID");
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        MappAPI.MessageCallback(this);

        mRootView = inflater.inflate(R.layout.fragment_point_coupon_detail, container, false);

        AppCompatTextView exchangeButton = mRootView.findViewById(R.id.point_coupon_detail_exchange_btn);
        exchangeButton.setOnClickListener(view -> {

            if (bExchanging == true) return;

            // Taps before the detail arrives do nothing. The exchange kind comes from the server's
            // flag, not from mCouponFlag.
            if (mCouponData != null) {
                if (mCouponData.flag == 1) {
                    GATracking("CouponEventIDRedeem",mEventID);
                    bExchanging = true;
                    showProgress();
                    // bExchanging and the progress dialog are cleared in baseHandleMessage when
                    // the reply arrives.
                    MappAPI.PointsExchange(mEventID, mCouponData.Points);
                } else if (mCouponData.flag == 2) // 兌換跨店票券
                {
                    GATracking("CouponSNEventIDRedeem",mEventID);
                    bExchanging = true;
                    showProgress();
                    MappAPI.CrossPointsExchange(mEventID, mCouponData.Points);
                }
            }
        });

        AppCompatTextView storeButton = mRootView.findViewById(R.id.point_coupon_detail_store_btn);
        if (mCouponFlag == 1) // 使用商店
        {
            storeButton.setOnClickListener(view -> {

                viewUsedStore();
            });
            // The progress dialog is closed by the DATA_ME_COUPONS_DETAIL reply.
            showProgress();
            MappAPI.CouponsDetail(mEventID);
        } else if (mCouponFlag == 2) // 查看詳情
        {
            storeButton.setOnClickListener(view -> {

                viewCrossCouponDetail();
            });
            showProgress();
            // Answered as DATA_ME_COUPONS_DETAIL2, which baseHandleMessage handles the same way.
            MappAPI.CouponsDetail2(mEventID);
        }
        return mRootView;
    }

    private void viewCrossCouponDetail() {
        GATracking("CouponSNEventIDDetail", mEventID);

        // The tracking event above is sent even when data has not loaded yet.
        if (mCouponData == null) return;

        OpenBrowser(mCouponData.detailURL);
    }

    private void viewUsedStore() {
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "COUPON");

        if (mCouponData == null) return;

        // Builds "City=Name、Name" per store entry, joined by ";". Example: entries X with names a,
        // b and Y with c give "X=a、b;Y=c".
        int cityCount = mCouponData.StoreList.size();
        StringBuilder sourceStr = new StringBuilder();

        for (int i = 0; i < cityCount; i++) {
            StringBuilder cityInfoString = new StringBuilder();
            ME_COUPONS.STORE_ITEM storeItem = mCouponData.StoreList.get(i);
            ArrayList<ME_COUPONS.CITY_ITEM> cityItems = storeItem.CityList;

            for (int index = 0; index < cityItems.size(); index++) {
                if (index != 0)
                    cityInfoString.append("、");
                cityInfoString.append(cityItems.get(index).Name);
            }
            // The separator goes before every entry but the first, so there is no trailing ";".
            if (i != 0)
                sourceStr.append(";");
            sourceStr.append(storeItem.City).append("=").append(cityInfoString);
        }

        bundle.putString("COUPON_CITY_LIST", sourceStr.toString());
        bundle.putString("COUPON_TITLE", mCouponData.Title);

        getNavController().navigate(R.id.action_fragment_coupon_detail_to_fragment_point_coupon_used_store, bundle);
    }

    /**
     * Requires mCouponData to be set; it is called only after a successful detail reply. Views are
     * looked up again on each call.
     */
    private void updateData(){
        ConstraintLayout couponDetailLayout = mRootView.findViewById(R.id.point_coupon_detail_layout);
        AppCompatImageView trademarkImage = mRootView.findViewById(R.id.point_coupon_detail_trademark_image);
        AppCompatTextView numberText = mRootView.findViewById(R.id.point_coupon_detail_number_text);
        AppCompatTextView unitText = mRootView.findViewById(R.id.point_coupon_detail_unit_text);
        AppCompatTextView titleText = mRootView.findViewById(R.id.point_coupon_detail_title_text);
        AppCompatTextView msgText = mRootView.findViewById(R.id.point_coupon_detail_msg_text);
        AppCompatTextView exchangePointText = mRootView.findViewById(R.id.point_coupon_detail_exchange_point_text);
        AppCompatTextView expireDateText = mRootView.findViewById(R.id.point_coupon_detail_expire_date_text);
        AppCompatTextView noticeText = mRootView.findViewById(R.id.point_coupon_detail_notice_text);
        AppCompatTextView storeButton = mRootView.findViewById(R.id.point_coupon_detail_store_btn);

        // Picture
        if (mCouponData.Thumb != null && mCouponData.Thumb.length() != 0) {
            // Loads the thumbnail as a circle, with the same drawable as placeholder and error
            // image. An empty Thumb leaves the view untouched.
            Glide.with(this.getContext())
                    .load(mCouponData.Thumb)
                    .apply(new RequestOptions().transform(new CircleCrop()))
                    .placeholder(R.drawable.ic_loadingbg)
                    .error(R.drawable.ic_loadingbg)
                    .into(trademarkImage);

        }

        // EXTRA - amount
        if (mCouponData.Type != null && mCouponData.Type.length() != 0
                && mCouponData.Msg != null && mCouponData.Msg.length() != 0) {
            // Every known type shows Msg at 24sp, adds 20 to the current top margin and sets a
            // type-specific background. gift and cooperation also hide the unit text. Any other
            // type leaves these views unchanged.
            switch (mCouponData.Type) {
                case "allowance":
                    numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    numberText.setText(mCouponData.Msg);

                    ViewGroup.MarginLayoutParams cashParams = (ViewGroup.MarginLayoutParams)numberText.getLayoutParams();
                    cashParams.setMargins(cashParams.leftMargin,cashParams.topMargin + 20,
                            cashParams.rightMargin,cashParams.bottomMargin);
                    numberText.setLayoutParams(cashParams);
                    couponDetailLayout.setBackgroundResource(R.drawable.cash_coupon_detail_pattern);
                    break;
                case "discount":
                    numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    numberText.setText(mCouponData.Msg);

                    ViewGroup.MarginLayoutParams discountParams = (ViewGroup.MarginLayoutParams)numberText.getLayoutParams();
                    discountParams.setMargins(discountParams.leftMargin,discountParams.topMargin + 20,
                            discountParams.rightMargin,discountParams.bottomMargin);
                    numberText.setLayoutParams(discountParams);
                    couponDetailLayout.setBackgroundResource(R.drawable.discount_coupon_detail_pattern);
                    break;
                case "gift":
                    numberText.setText(mCouponData.Msg);
                    numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    unitText.setVisibility(View.INVISIBLE);

                    ViewGroup.MarginLayoutParams giftParams = (ViewGroup.MarginLayoutParams)numberText.getLayoutParams();
                    giftParams.setMargins(giftParams.leftMargin,giftParams.topMargin + 20,
                            giftParams.rightMargin,giftParams.bottomMargin);
                    numberText.setLayoutParams(giftParams);
                    couponDetailLayout.setBackgroundResource(R.drawable.product_coupon_detail_pattern);
                    break;
                case "cooperation":
                    numberText.setText(mCouponData.Msg);
                    numberText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    unitText.setVisibility(View.INVISIBLE);

                    ViewGroup.MarginLayoutParams cooperationParams = (ViewGroup.MarginLayoutParams)numberText.getLayoutParams();
                    cooperationParams.setMargins(cooperationParams.leftMargin,cooperationParams.topMargin + 20,
                            cooperationParams.rightMargin,cooperationParams.bottomMargin);
                    numberText.setLayoutParams(cooperationParams);
                    couponDetailLayout.setBackgroundResource(R.drawable.product_coupon_detail_pattern_copy2);
                    break;
            }
        }
        else {
            // Type or Msg missing: clear both amount texts.
            numberText.setText("");
            unitText.setText("");
        }
        
        // Title
        if (mCouponData.Title != null && mCouponData.Title.length() != 0) {
            // mTitle only changes when the title is non-empty, so the success toast would
            // otherwise use the previous value ("" at first).
            mTitle = mCouponData.Title;
            titleText.setText(mCouponData.Title);
        }
        else titleText.setText("");
        
        // Detail
        if (mCouponData.Detail != null && mCouponData.Detail.length() != 0)
            msgText.setText(mCouponData.Detail);
        else msgText.setText("");
        
        // Exchange Point
        mExchangePoint = mCouponData.Points;
        // Points are formatted by UtilTools.getDecimalFormat before being shown.
        exchangePointText.setText("兌換點數 " + UtilTools.getDecimalFormat(mCouponData.Points) + "點");
        
        // Expire Date
        String expireBuffer = UtilMecDefine.formatEffectiveDate(mCouponData.Effective, mCouponData.Expire);
        expireDateText.setText(expireBuffer);
        
        // Notice
        if (mCouponData.Terms != null && mCouponData.Terms.length() != 0)
            noticeText.setText(mCouponData.Terms);
        else noticeText.setText("");

        // StoreButton
        if (mCouponData.flag == 1)
        {
            // Flag 1 enables the button only when a store list exists. Flags other than 1 and 2
            // leave the button as the layout defines it.
            if ((mCouponData.StoreList != null) && (mCouponData.StoreList.size() > 0))
            {
                storeButton.setText("查看適用商店");
                storeButton.setEnabled(true);
            } else {
                storeButton.setText("適用所有商店");
                storeButton.setEnabled(false);
            }
        }
        else if (mCouponData.flag == 2) // 跨店票券
        {
            storeButton.setText("查看詳情");

            if (mCouponData.detailURL != null && mCouponData.detailURL.length() > 0) {
                storeButton.setEnabled(true);
            }
            else {
                // INVISIBLE hides the button but keeps its space in the layout.
                storeButton.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            case MessageDefine.DATA_ME_COUPONS_DETAIL: // 票券詳情
            case MessageDefine.DATA_ME_COUPONS_DETAIL2: {
                // Both detail requests share this handling.
                dismissProgress();

                if (msg.arg1 == 0) {
                    mCouponData = (ME_COUPONS_DETAIL) msg.obj;
                    updateData();
                } else {
                    this.showErrorDialog(msg);
                    // After the error dialog, ERROR_205 also sends the user to the item info
                    // screen.
                    int errorCode = ErrorDefine.ERROR_205.getErrorCode();
                    if (msg.arg1 == errorCode) {
                        getNavController().navigate(R.id.action_global_to_navi_item_info);
                    }
                }
                break;
            }
            case MessageDefine.DATA_POINTS_EXCHANGE: // 點數兌換票券
            case MessageDefine.DATA_CROSS_POINTS_EXCHANGE:
            {
                dismissProgress();

                // Reset before the result is checked, so a failed exchange can be retried.
                bExchanging = false;
                if (msg.arg1 == 0) // success
                {
                    String changeCouponString = "使用會員點數 " + UtilTools.getDecimalFormat(mExchangePoint) + "成功兌換 " + mTitle + " *1";
                    showToast(changeCouponString);

                    // Deducts the points locally by passing the negated amount to
                    // UtilMemTools.CountPoint.
                    UtilMemTools.CountPoint(-mExchangePoint, 1, 0);
                    memberGlobal.clearMyCoupons();
                    memberGlobal.clearPoints();

                    getNavController().navigate(R.id.action_fragment_coupon_detail_to_fragment_point_exchange_coupon);
                }
                else {
                    this.showErrorDialog(msg);
                }
            }
        }
    }
}
