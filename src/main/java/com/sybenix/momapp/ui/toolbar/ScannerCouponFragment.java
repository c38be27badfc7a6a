/*
 * Shows a coupon that the scanner flow hands over through SwitchData: its picture, title, detail,
 * validity, QR and bar codes of its ID, terms and a store-list button. Building the view also
 * shows a toast. Once per fragment instance, and only on a fresh start, it deducts the coupon's
 * points and adds one to the coupon count held by MappAPI. For cooperation coupons a staff button
 * asks for confirmation and sends a use request through MappAPI; the reply arrives in
 * baseHandleMessage and takes the user back two screens. onCreate must set mCoupon before
 * onCreateView reads it.
 */
package com.sybenix.momapp.ui.toolbar;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.SCANNER_COUPON;
import com.sybenix.momapp.data.model.STORE_DATA;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;
import com.sybenix.momapp.ui.itemmember.UtilMecDefine;
import com.sybenix.momapp.ui.itemmember.memberGlobal;
import com.sybenix.momapp.utils.ScreenUtils;

public class ScannerCouponFragment extends BaseFragment implements MenuProvider {

    private SCANNER_COUPON mCoupon = null;
    /**
     * Set just before navigating to the store list, so that when the view is rebuilt on return the
     * award toast is skipped once; the flag is then reset.
     */
    private boolean mStoreOpen = false;
    /**
     * Becomes true after the coupon count is updated, so recreating the view in the same instance
     * never deducts points or counts the coupon twice.
     */
    private boolean mCounted = false;

    public ScannerCouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            // Only the scanner flow is handled; with any other FORM value mCoupon stays null.
            if(getArguments().getString("FORM").equals("SCANNER")) {
                SCANNER_COUPON scannerCoupon = SwitchData.getScannerCoupon();
                if(scannerCoupon != null)
                    mCoupon = scannerCoupon;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment for MappAPI messages, so the reply to the use-coupon request
        // reaches baseHandleMessage.
        MappAPI.MessageCallback(this);
        View view = inflater.inflate(R.layout.fragment_scanner_coupon,
                container, false);

        // Validity decides three things: whether the codes are drawn as usable, whether the
        // ineffective overlay stays visible and whether the ID text is grayed.
        boolean bEffective = UtilMecDefine.isEffectiveDate(mCoupon.Effective);

        ConstraintLayout scannerCouponTitle = view.findViewById(R.id.scanner_coupon_title_layout);
        ImageView picView = scannerCouponTitle.findViewById(R.id.scanner_coupon_pic);
        Glide.with(getContext())
                .load(mCoupon.Pic)
                .apply(new RequestOptions().transform(new CircleCrop()))
                .placeholder(R.drawable.ic_loadingbg)
                .error(R.drawable.ic_loadingbg)
                .into(picView);
        TextView msgView = scannerCouponTitle.findViewById(R.id.scanner_coupon_msg);
        boolean bUseCoupon = false;
        // Only cooperation coupons show the staff use button. The three other listed kinds keep it
        // hidden, and so does any unlisted type, which also leaves the message text unset.
        switch (mCoupon.Type){
            case "allowance":
            case "gift":
            case "discount":
                msgView.setText(mCoupon.Msg);
                bUseCoupon = false;
                break;
            case "cooperation":
                msgView.setText(mCoupon.Msg);
                bUseCoupon = true;
                break;
        }

        TextView titleView = view.findViewById(R.id.scanner_coupon_title);
        titleView.setText(mCoupon.Title);

        TextView detailView = view.findViewById(R.id.scanner_coupon_detail);
        detailView.setText(mCoupon.Detail);

        TextView expireView = view.findViewById(R.id.scanner_coupon_expire);
        String expire = UtilMecDefine.formatEffectiveDate(mCoupon.Effective, mCoupon.Expire);
        expireView.setText(expire);

        ImageView qrcodeView = view.findViewById(R.id.scanner_coupon_qrcode);
        ScreenUtils.genQRCode(getContext(),qrcodeView, mCoupon.CouponId, bEffective);

        ImageView barcodeView = view.findViewById(R.id.scanner_coupon_barcode);
        ScreenUtils.genBarCode(barcodeView, mCoupon.CouponId, bEffective);

        TextView cpIdView = view.findViewById(R.id.scanner_coupon_id);
        if(bEffective) {
            ImageView ineffectiveImage = view.findViewById(R.id.scanner_coupon_ineffective_image);
            ineffectiveImage.setVisibility(View.INVISIBLE);
        } else {
            cpIdView.setTextColor(Color.LTGRAY);
        }
        cpIdView.setText(mCoupon.CouponId);

        TextView tremsView = view.findViewById(R.id.scanner_coupon_terms_text);
        tremsView.setText(mCoupon.Terms);

        Button btn_store = view.findViewById(R.id.scanner_coupon_store_btn);
        // With no city stores the button is labelled for all stores and tapping it does nothing.
        btn_store.setOnClickListener(v -> {
            if(mCoupon.CityStore.size() > 0) {
                initStore();
            }
        });
        if(mCoupon.CityStore.size() > 0) {
            btn_store.setText(getString(R.string.coupon_store));
        } else {
            btn_store.setText(getString(R.string.coupon_store_all));
        }

        ConstraintLayout couponBtn = view.findViewById(R.id.scanner_coupon_btn_layout);
        // The confirmation dialog's positive button is handled in positiveBtnOnClickListener,
        // which actually uses the coupon.
        couponBtn.setOnClickListener(v -> {
            showDialog("使用優惠券(店員操作用)", "請注意，一但按下確定便會使用此優惠券，且此操作無法取消");
        });
        if(bUseCoupon) {
            couponBtn.setVisibility(View.VISIBLE);
        } else {
            couponBtn.setVisibility(View.GONE);
        }

        // The toast names the coupon and, when Points is above zero, the number of points
        // deducted.
        if(!mStoreOpen) {
            String string;
            if(mCoupon.Points > 0)
                string = "你已獲得 " + mCoupon.Title + " 並扣除" + mCoupon.Points + "點數";
            else
                string = "恭喜你獲得 " + mCoupon.Title;
            showToast(string);
        } else {
            mStoreOpen = false;
        }

        // This block must run before the coupon-count block below, because that block sets
        // mCounted; swapping them would stop points from ever being deducted. The balance is
        // clamped at zero, e.g. 30 points minus a 50-point coupon stores 0.
        if(mCoupon.Points > 0 && !mCounted && savedInstanceState == null) {
            int nPoint = MappAPI.getDataInfo().MyPoint;
            DATA_INFO info = new DATA_INFO();
            info.MyPoint = nPoint - mCoupon.Points;
            if(info.MyPoint < 0)
                info.MyPoint = 0;
            MappAPI.setDataInfo(info);
            memberGlobal.clearPoints();
        }

        // savedInstanceState is null only on a fresh start, so a restore after a configuration
        // change adds no extra coupon.
        if(!mCounted && savedInstanceState == null) {
            mCounted = true;
            int nCoupons = MappAPI.getDataInfo().Coupons;
            DATA_INFO info = new DATA_INFO();
            info.Coupons = nCoupons + 1;
            MappAPI.setDataInfo(info);
            memberGlobal.clearMyCoupons();
        }

        return view;
    }

    /**
     * Copies the coupon title and its city stores into a STORE_DATA that the store screen reads
     * from SwitchData, and marks mStoreOpen so the return does not repeat the toast.
     */
    private void initStore() {
        mStoreOpen = true;
        STORE_DATA data = new STORE_DATA();
        data.Title = mCoupon.Title;
        data.CityList.addAll(mCoupon.CityStore);
        SwitchData.setStoreData(data);
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "SCANNER");
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_scannerCouponFragment_to_couponStoreFragment, bundle);
    }

    /**
     * The two navigateUp calls pop this coupon screen and the destination beneath it.
     */
    private void initBack() {
        getNavController().navigateUp();
        getNavController().navigateUp();
    }

    /**
     * arg1 of 0 means the use request succeeded; any other value shows the error dialog and keeps
     * the user on this screen.
     */
    @Override
    public void baseHandleMessage(@NonNull Message msg) {
        switch(msg.what) {
            case MessageDefine.DATA_COUPONS_USE:
                dismissProgress();
                if(msg.arg1 == 0) {
                    initBack();
                } else
                    showErrorDialog(msg);
                break;
        }
    }

    /**
     * Sends the use request for this coupon ID and shows progress, which is dismissed when
     * DATA_COUPONS_USE arrives.
     */
    @Override
    protected void positiveBtnOnClickListener() {
        super.positiveBtnOnClickListener();
        MappAPI.CouponsUse(mCoupon.CouponId);
        showProgress();
    }

    @Override
    protected void negativeBtnOnClickListener() {
        super.negativeBtnOnClickListener();
    }

    ///////////////////////////////////////////////////////////////
    // action menu
    ///////////////////////////////////////////////////////////////
    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {

    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // The toolbar back item uses the same two-step back as a successful use.
        if (menuItem.getItemId() == R.id.action_back_send) {
            initBack();
            return true;
        }
        return false;
    }
}
