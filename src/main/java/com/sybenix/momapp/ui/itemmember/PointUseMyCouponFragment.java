/*
 * Shows the details of one of the member's coupons and lets a store clerk redeem it. onCreate
 * takes the MY_COUPON_ITEM parcelable and the city list from the arguments when FORM is "COUPON".
 * onCreateView dereferences that item throughout, so the screen must be opened with those
 * arguments. The view shows the logo, the value text chosen by Type, the title, detail, validity,
 * QR code and barcode, the terms and a button whose action depends on Flag. Redeeming goes through
 * a confirmation dialog to CouponsUse for Flag 1 and CrossCouponsUse otherwise. Both replies go
 * through the same handler, which clears the cached coupons and navigates back.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.MY_COUPON_ITEM;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.MappDialog;
import com.sybenix.momapp.utils.ScreenUtils;

/**
 * 我的點數卡、票券管理使用我的這一張折價券按鈕(顯示詳情)
 */
public class PointUseMyCouponFragment extends BaseFragment {
    /**
     * The single confirmation dialog currently open. Any previous one is dismissed before a new
     * one is created, and it is nulled on close.
     */
    private MappDialog mDialog = null;

    private MY_COUPON_ITEM mCouponData = null;
    /**
     * Passed on unchanged to the store-list screen. A null or empty value disables the store
     * button.
     */
    private String mCityList = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String sForm = bundle.getString("FORM");
            if ("COUPON".equals(sForm)) {
                // From API 33 (TIRAMISU) the typed getParcelable overload is used. Older versions
                // fall back to the untyped call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    mCouponData = bundle.getParcelable("MY_COUPON_ITEM", MY_COUPON_ITEM.class);
                } else {
                    mCouponData = bundle.getParcelable("MY_COUPON_ITEM");
                }
                mCityList = bundle.getString("COUPON_CITY_LIST");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //首先接收訊息
        MappAPI.MessageCallback(this);

        View root = inflater.inflate(R.layout.fragment_point_use_my_coupon, container, false);

        AppCompatImageView imgTrademark = root.findViewById(R.id.point_use_my_coupon_trademark_image);
        TextView txtNumber = root.findViewById(R.id.point_use_my_coupon_number_text);
        TextView txtUnit = root.findViewById(R.id.point_use_my_coupon_unit_text);
        TextView txtTitle = root.findViewById(R.id.point_use_my_coupon_title_text);
        TextView txtMsg = root.findViewById(R.id.point_use_my_coupon_msg_text);
        TextView txtExpireDate = root.findViewById(R.id.point_use_my_coupon_expire_date_text);
        TextView txtNoticeLabel = root.findViewById(R.id.point_use_my_coupon_notice_label);
        TextView txtNotice = root.findViewById(R.id.point_use_my_coupon_notice_text);
        TextView txtId = root.findViewById(R.id.point_use_my_coupon_id_text);
        TextView btnQueryStore = root.findViewById(R.id.point_use_my_coupon_query_store_btn);
        ConstraintLayout layoutBtn = root.findViewById(R.id.point_use_my_coupon_btn_layout);

        // Computed once and reused to grey out the codes, hide the ineffective image and decide
        // whether the copy-code row is offered.
        final boolean bEffective = UtilMecDefine.isEffectiveDate(mCouponData.Effective);

        final Context context = getContext();
        // The logo is loaded only while attached to a context and only when Thumb is non-empty.
        // Glide crops it to a circle and shows the loading image as both placeholder and error
        // image.
        if (context != null) {
            //顯示品牌商LOGO
            if (mCouponData.Thumb != null && !mCouponData.Thumb.isEmpty()) {
                Glide.with(context)
                        .load(mCouponData.Thumb)
                        .apply(new RequestOptions().transform(new CircleCrop()))
                        .placeholder(R.drawable.ic_loadingbg)
                        .error(R.drawable.ic_loadingbg)
                        .into(imgTrademark);
            }
        }
        //顯示內文
        if (mCouponData.Type != null && !mCouponData.Type.isEmpty() && mCouponData.Msg != null && !mCouponData.Msg.isEmpty()) {
            // The extra button layout is shown only for "cooperation" coupons with Flag 1. Every
            // other Type or Flag hides it with GONE.
            if (mCouponData.Type.equals("cooperation") && mCouponData.Flag == 1) {
                layoutBtn.setVisibility(View.VISIBLE);
            } else {
                layoutBtn.setVisibility(View.GONE);
            }
            // The three amount types hide the unit. "discount" shows it, for a percentage value.
            // Any other Type leaves the number text as it is in the layout.
            switch (mCouponData.Type) {
                case "cooperation":
                case "gift":
                case "allowance":
                    //顯示折抵券
                    txtNumber.setText(mCouponData.Msg);
                    txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    txtUnit.setVisibility(View.INVISIBLE);
                    break;
                case "discount":
                    //顯示%數折扣券
                    txtNumber.setText(mCouponData.Msg);
                    txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    txtUnit.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Reached when Type or Msg is missing or empty, so both the value and the unit text
            // are blanked.
            txtNumber.setText("");
            txtUnit.setText("");
        }
        //顯示優惠券標題
        if (mCouponData.Title != null && !mCouponData.Title.isEmpty()) {
            txtTitle.setText(mCouponData.Title);
        } else {
            txtTitle.setText("");
        }
        //顯示優惠券敘述
        if (mCouponData.Detail != null && !mCouponData.Detail.isEmpty()) {
            txtMsg.setText(mCouponData.Detail);
        } else {
            txtMsg.setText("");
        }
        //顯示有效期間格式化
        txtExpireDate.setText(UtilMecDefine.formatEffectiveDate(mCouponData.Effective, mCouponData.Expire));
        //QRCode
        if (context != null && mCouponData.CouponId != null && !mCouponData.CouponId.isEmpty()) {
            //QRCode
            ImageView imgQrCode = root.findViewById(R.id.point_use_my_coupon_qrcode_image);
            // The codes are generated only when a context exists and CouponId is non-empty. The
            // validity flag is passed along with the id to both generators.
            ScreenUtils.genQRCode(context, imgQrCode, mCouponData.CouponId, bEffective);
            //BarCode
            ImageView imgBarCode = root.findViewById(R.id.point_use_my_coupon_barcode_image);
            ScreenUtils.genBarCode(imgBarCode, mCouponData.CouponId, bEffective);

            // An expired or not-yet-valid coupon shows its id in light grey.
            if (!bEffective) {
                txtId.setTextColor(Color.LTGRAY);
            }
            //顯示優惠券ID
            txtId.setText(mCouponData.CouponId);
        } else {
            //顯示優惠券ID
            txtId.setText("");
        }
        //有效的優惠券則隱藏失效圖形
        if (bEffective) {
            // The ineffective image is hidden only for a valid coupon. Otherwise it stays as set
            // in the layout.
            ImageView imgNoEffective = root.findViewById(R.id.point_use_my_coupon_ineffective_image);
            imgNoEffective.setVisibility(View.INVISIBLE);
        }
        //跨品牌券要顯示"複製優惠卷兌換碼"
        if (bEffective && mCouponData.Flag == 2) {
            // The copy-code row is offered only for valid cross-brand coupons (Flag 2).
            ImageView imgCopyID = root.findViewById(R.id.point_use_my_coupon_copy_id_image);
            TextView txtCopyID = root.findViewById(R.id.point_use_my_coupon_copy_id_text);

            imgCopyID.setOnClickListener(v -> {
                if (context != null) {
                    //複製ID至剪貼簿
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(null, mCouponData.CouponId);
                        clipboard.setPrimaryClip(clip);
                        // Only Android 12L (API 32) and lower get this toast. Android 13 and later
                        // show their own clipboard confirmation.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                            showToast("已複製優惠券兌換碼");
                        }
                    }
                }
            });

            txtCopyID.setText(mCouponData.CouponId);

        } else {
            ConstraintLayout layoutCopyID = root.findViewById(R.id.point_use_my_coupon_copy_id_view);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutCopyID.getLayoutParams();
            // In every other case the copy row gets zero width, height and top margin and is made
            // invisible, so no copy action is offered.
            layoutParams.height = 0;
            layoutParams.width = 0;
            layoutParams.topMargin = 0;
            layoutCopyID.setVisibility(View.INVISIBLE);
        }

        //顯示提醒文字
        if (mCouponData.Terms != null && !mCouponData.Terms.isEmpty()) {
            txtNotice.setText(mCouponData.Terms);
        } else {
            // With no terms text, the notice label is removed with GONE and the text is blanked.
            txtNoticeLabel.setVisibility(View.GONE);
            txtNotice.setText("");
        }

        //通路券 - 查看適用商店
        //跨品牌券 - 查看詳情
        if (mCouponData.Flag == 1) {
            // Flag 1 opens the store-list screen with the city list and title under the same keys
            // this screen reads.
            btnQueryStore.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("FORM", "COUPON");
                bundle.putString("COUPON_CITY_LIST", mCityList);
                bundle.putString("COUPON_TITLE", mCouponData.Title);

                //下頁
                getNavController().navigate(R.id.action_fragment_point_use_my_coupon_to_fragment_point_coupon_used_store, bundle);
            });

            // The button is disabled when no city list exists, so the click listener above cannot
            // fire.
            if (mCityList != null && !mCityList.isEmpty()) {
                btnQueryStore.setText("查看適用商店");
                btnQueryStore.setEnabled(true);
            } else {
                btnQueryStore.setText("適用所有商店");
                btnQueryStore.setEnabled(false);
            }
        } else if (mCouponData.Flag == 2) {
            // Flag 2 logs the event id and opens DetailURL in a browser. Any other Flag leaves the
            // button with its layout text and no listener.
            btnQueryStore.setOnClickListener(v -> {
                GATracking("CouponSNEventIDDetail", mCouponData.EventId);
                OpenBrowser(mCouponData.DetailURL);
            });

            btnQueryStore.setText("查看詳情");
            // A missing URL hides the button instead of disabling it.
            if (mCouponData.DetailURL != null && !mCouponData.DetailURL.isEmpty()) {
                btnQueryStore.setEnabled(true);
            } else {
                btnQueryStore.setVisibility(View.INVISIBLE);
            }
        }

        //使用此優惠卷
        TextView btnUseThis = root.findViewById(R.id.point_use_my_coupon_now_btn);
        btnUseThis.setOnClickListener(v -> showCouponsUse());

        return root;
    }

    /**
     * Dismisses any open dialog first, so only one confirmation exists. The method returns without
     * showing anything if the fragment has no context.
     */
    private void showCouponsUse() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        Context context = getContext();
        if (context == null) return;

        mDialog = new MappDialog(context, "使用優惠券(店員操作用)", "請注意，一但按下確定便會使用此優惠券，且此操作無法取消");
        mDialog.setPositiveBtnOnClickListener("", v -> {
            // A null or empty CouponId sends nothing, but the dialog still closes. Flag 1 uses
            // CouponsUse; every other flag uses CrossCouponsUse.
            if (mCouponData.CouponId != null && !mCouponData.CouponId.isEmpty()) {
                showProgress();
                if (mCouponData.Flag == 1) {
                    GATracking("CouponEventIDUsed", mCouponData.EventId);
                    MappAPI.CouponsUse(mCouponData.CouponId);
                } else {
                    GATracking("CouponSNEventIDUsed", mCouponData.EventId);
                    MappAPI.CrossCouponsUse(mCouponData.CouponId);
                }
            }
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });

        // Cancelling only closes the dialog and sends nothing.
        mDialog.setNegativeBtnOnClickListener("", v -> {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
        });

        mDialog.show();
    }

    @Override
    public void baseHandleMessage(Message msg) {
        switch (msg.what) {
            // Both redeem replies share one path. On success, the cached coupon list in
            // memberGlobal is cleared and the screen navigates back. On failure, the error dialog
            // is shown and the screen stays open.
            case MessageDefine.DATA_COUPONS_USE:
            case MessageDefine.DATA_CROSS_COUPONS_USE:
                dismissProgress();
                if (msg.arg1 == 0) {
                    memberGlobal.clearMyCoupons();
                    getNavController().navigateUp();
                } else {
                    showErrorDialog(msg);
                }
                break;
        }
    }

}
