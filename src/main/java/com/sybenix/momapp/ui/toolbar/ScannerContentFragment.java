/*
 * Shows a scanned item's image, title, description, label and message, read from SwitchData when
 * opened with FORM "SCANNER", and lets the user claim an attached coupon or points. A claim calls
 * MappAPI.QrcodeEventCoupon, and the reply arrives as a DATA_QRCODE_EVENT_COUPON message in
 * baseHandleMessage. CouponData then either credits the points and goes back, or converts the
 * coupon to a SCANNER_COUPON and navigates to the coupon screen. mGiveOn and mGiveOK keep a claim
 * from being sent or handled twice.
 */
package com.sybenix.momapp.ui.toolbar;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.CITY_STORE;
import com.sybenix.momapp.data.model.DATA_INFO;
import com.sybenix.momapp.data.model.ME_COUPONS;
import com.sybenix.momapp.data.model.QRCODE_EVENT_COUPON;
import com.sybenix.momapp.data.model.SCANNER_CONTENT;
import com.sybenix.momapp.data.model.SCANNER_COUPON;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.SwitchData;
import com.sybenix.momapp.ui.itemmember.memberGlobal;

public class ScannerContentFragment extends BaseFragment
{
    private SCANNER_CONTENT mContent = null;
    private Button mGiveBtn;
    /**
     * mGiveOK becomes true once a reply is handled; after that, clicks and further replies are
     * ignored. mGiveOn is true while a request is in flight.
     */
    private boolean mGiveOK = false;
    private boolean mGiveOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(getArguments() != null && getArguments().getString("FORM").equals("SCANNER"))
        {
            SCANNER_CONTENT content = SwitchData.getScannerContent();
            if(content!=null)
                mContent = content;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Registers for MappAPI replies before any claim request can be sent from this view.
        MappAPI.MessageCallback(this);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scanner_content, container, false);

        ImageView mImage = view.findViewById(R.id.scanner_content_image);
        // onCreateView reads mContent fields directly, so it depends on onCreate having loaded
        // content from SwitchData.
        if(mContent.Picture.length()>0)
        {
            Glide.with(getContext()).load(mContent.Picture).placeholder(R.drawable.ic_loading).error(R.drawable.ic_loading).into(mImage);
        }
        else
        {
            mImage.setVisibility(View.GONE);
        }

        TextView mTitle = view.findViewById(R.id.scanner_content_title);
        mTitle.setText(mContent.Title);

        TextView mDesc = view.findViewById(R.id.scanner_content_desc);
        mDesc.setText(mContent.Desc);

        mGiveBtn = view.findViewById(R.id.scanner_content_give_btn);
        // Coupon 1 or 2 shows the button. CouponId -1 shows give_ok and 0 shows give_unable. A
        // positive ID keeps the default style with a coupon or points label chosen by Coupon.
        if(mContent.Coupon == 1 || mContent.Coupon == 2)
        {
            if(mContent.CouponId == -1)
            {
                mGiveBtn.setBackground(getDrawable(R.drawable.button_shape));
                mGiveBtn.setTextColor(getColor(R.color.white));
                mGiveBtn.setText(getString(R.string.give_ok));
            }
            else if(mContent.CouponId == 0)
            {
                mGiveBtn.setBackground(getDrawable(R.drawable.button_shape));
                mGiveBtn.setTextColor(getColor(R.color.white));
                mGiveBtn.setText(getString(R.string.give_unable));
            }
            else
            {
                if(mContent.Coupon == 1)
                {
                    mGiveBtn.setText(getString(R.string.give_coupon));
                }
                else
                {
                    mGiveBtn.setText(getString(R.string.give_points));
                }
            }
            mGiveBtn.setOnClickListener(v->{
                // Only a positive CouponId sends a request, so the -1 and 0 states are
                // display-only.
                if(mContent.CouponId > 0 && !mGiveOK)
                    initGiveCoupon();
            });
        }
        else
        {
            mGiveBtn.setVisibility(View.GONE);
        }

        TextView mLabel = view.findViewById(R.id.scanner_content_label);
        if(mContent.Label.length() > 0)
        {
            mLabel.setText(mContent.Label);
        }
        else
        {
            mLabel.setVisibility(View.GONE);
        }

        TextView mMsg = view.findViewById(R.id.scanner_content_msg);
        if(mContent.Msg.length() > 0)
        {
            mMsg.setText(mContent.Msg);
        }
        else
        {
            mMsg.setVisibility(View.GONE);
        }

        return view;
    }

    private void initGiveCoupon()
    {
        if(!mGiveOn)
        {
            // Set before the request, so repeated taps while the progress indicator is up send
            // nothing more.
            mGiveOn = true;
            MappAPI.QrcodeEventCoupon(mContent.Guid, mContent.CouponId);
            showProgress();
        }
    }

    private void initCoupon(SCANNER_COUPON data)
    {
        SwitchData.setScannerCoupon(data);
        Bundle bundle = new Bundle();
        bundle.putString("FORM", "SCANNER");
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_scannerContentFragment_to_scannerCouponFragment, bundle);
    }

    private void CouponData(QRCODE_EVENT_COUPON data)
    {
        if(!mGiveOK)
        {
            if(data.Points > 0)
            {
                mGiveBtn.setBackground(getDrawable(R.drawable.button_shape));
                mGiveBtn.setTextColor(getColor(R.color.white));
                mGiveBtn.setText(getString(R.string.give_ok));
                showMainToast("恭喜你獲得 " +data.Points+" 點");
                // 更新會員點數
                int Points = MappAPI.getDataInfo().MyPoint;
                DATA_INFO info = new DATA_INFO();
                info.MyPoint = Points + data.Points;
                MappAPI.setDataInfo(info);
                memberGlobal.clearPoints();
                getNavController().navigateUp();
            }
            else
            {
                // With Points 0 or less, the reply's coupon is copied field by field, with Pic
                // taken from Thumb. Each STORE_ITEM becomes a CITY_STORE holding its city and the
                // names from its CityList.
                SCANNER_COUPON coupon = new SCANNER_COUPON();
                coupon.CouponId = data.Coupon.CouponId;
                coupon.Type = data.Coupon.Type;
                coupon.Pic = data.Coupon.Thumb;
                coupon.Msg = data.Coupon.Msg;
                coupon.Title = data.Coupon.Title;
                coupon.Detail = data.Coupon.Detail;
                coupon.Effective = data.Coupon.Effective;
                coupon.Expire = data.Coupon.Expire;
                coupon.Terms = data.Coupon.Terms;
                coupon.Points = data.Coupon.Points;
                for(ME_COUPONS.STORE_ITEM Sitem : data.Coupon.StoreList)
                {
                    CITY_STORE City = new CITY_STORE();
                    City.City = Sitem.City;
                    for(ME_COUPONS.CITY_ITEM Citem : Sitem.CityList)
                    {
                        City.StoreList.add(Citem.Name);
                    }
                    coupon.CityStore.add(City);
                }

                initCoupon(coupon);
            }
            // Both outcomes mark the claim done and clear the in-flight flag.
            mGiveOK = true;
            mGiveOn = false;
        }
    }

    @Override
    public void baseHandleMessage(Message msg)
    {
        if(msg.what == MessageDefine.DATA_QRCODE_EVENT_COUPON)
        {
            // Progress is dismissed on every reply. arg1 0 is treated as success; any other value
            // shows an error toast.
            dismissProgress();
            if(msg.arg1 == 0)
                CouponData((QRCODE_EVENT_COUPON)msg.obj);
            else
                showErrorToast(msg);
        }
    }
}
