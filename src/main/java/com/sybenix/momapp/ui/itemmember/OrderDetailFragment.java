/*
 * Shows the details of one order whose ID comes from the fragment arguments. On view creation it
 * registers for API replies and requests the order detail; when the reply arrives in
 * baseHandleMessage, it fills the product list, the refund list for the first refund, and text
 * fields for the order, recipient, discounts and prices. For any shipping method other than "1",
 * updateData starts a second request for the physical store, and that reply overwrites the store
 * name and address. Tapping a shipment button in either list opens a tracking page, either
 * inserting the freight number into the URL or copying it to the clipboard.
 */
package com.sybenix.momapp.ui.itemmember;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.MEC_ORDER_DETAIL;
import com.sybenix.momapp.data.model.MEC_STORE_PHYSICAL;
import com.sybenix.momapp.data.repository.MappAPI;
import com.sybenix.momapp.data.repository.MessageDefine;
import com.sybenix.momapp.ui.common.BaseFragment;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.ArrayList;

public class OrderDetailFragment extends BaseFragment {

    /**
     * Order ID read from the "ID" argument. It stays empty when there is no arguments bundle and
     * is sent as is to the detail request.
     */
    private String mID = "";
    private View mRootView = null;
    /**
     * Product rows of the loaded order. The whole list is replaced by the reply's ProductList,
     * indexed by adapter position in initFreight, and also handed to the refund adapter.
     */
    private ArrayList<MEC_ORDER_DETAIL.PRODUCT_ITEM> mOrderProductData = new ArrayList<>();
    /**
     * Items of the first refund only, taken from RefundList.get(0). initRefundFreight indexes this
     * list by adapter position.
     */
    private ArrayList<MEC_ORDER_DETAIL.REFUND_DETAIL_ITEM> mOrderRefundProductData = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    private RecyclerView mRecyclerRefundView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle _data = getArguments();
        if(_data != null) {
            mID = _data.getString("ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Registers this fragment as the receiver of API replies, which arrive in
        // baseHandleMessage as messages keyed by what.
        MappAPI.MessageCallback(this);

        mRootView = inflater.inflate(R.layout.fragment_order_detail, container, false);

        mRecyclerView = mRootView.findViewById(R.id.member_order_detail_product_recycle);
        mRecyclerRefundView = mRootView.findViewById(R.id.member_order_detail_refund_product_recycle);

        // The progress shown here is dismissed in whichever reply case arrives for this request.
        showProgress();
        MappAPI.MecOrderDetail(mID);

        return mRootView;
    }

    @Override
    public void baseHandleMessage(Message msg) {
        // Each case dismisses progress first. An arg1 of 0 is treated as success, and other values
        // lead to login or an error dialog.
        switch (msg.what) {
            case MessageDefine.DATA_MEC_ORDER_DETAIL:
                dismissProgress();
                // The product adapter is bound before the text fields are filled. The refund block
                // is then hidden, or filled from the first refund only.
                if (msg.arg1 == 0) {
                    MEC_ORDER_DETAIL data = (MEC_ORDER_DETAIL) msg.obj;
                    mOrderProductData = data.ProductList;
                    initOrderProductData();
                    updateData(data);

                    ConstraintLayout mRefundLayout = mRootView.findViewById(R.id.member_order_detail_refund_layout);
                    // An empty RefundList hides the whole refund layout, so the refund
                    // RecyclerView keeps no adapter. With several refunds, only index 0 is shown.
                    if (data.RefundList.size() == 0) {
                        mRefundLayout.setVisibility(View.GONE);
                    } else {
                        mOrderRefundProductData = data.RefundList.get(0).RefundDetailList;
                        initOrderRefundProductData();
                        updateRefundData(data.RefundList.get(0));
                    }

                } else if (msg.arg1 == 3 && MappAPI.getDataInfo().MecToken.length() == 0) {
                    getNavController().navigate(R.id.action_item_member_mec_login);
                } else {
                    showErrorDialog(msg);
                }
                break;
            // Reply to the store lookup that updateData starts when ShippingMethod is not "1".
            case MessageDefine.DATA_MEC_STORE_PHYSICAL:
                dismissProgress();
                if (msg.arg1 == 0) {
                    MEC_STORE_PHYSICAL _data = (MEC_STORE_PHYSICAL) msg.obj;
                    updateData2(_data);
                } else {
                    showErrorDialog(msg);
                }
                break;
        }

    }

    /**
     * Fills the refund header. Each field keeps its layout default when its source is null or
     * empty. The address is set only when all four parts are present, as postcode, a space, then
     * city, region and street joined with no separator; for example "100", "C", "R", "S" become
     * "100 CRS".
     */
    private void updateRefundData(MEC_ORDER_DETAIL.REFUND_ITEM item) {
        AppCompatTextView tv = mRootView.findViewById(R.id.member_order_detail_refund_time_text);
        if (item.Created != null && !item.Created.isEmpty()) {
            tv.setText(UtilMecDefine.formatStrUTCToDateStr(item.Created));
        }
        tv = mRootView.findViewById(R.id.member_order_detail_refund_name_text);
        if (item.Name != null && !item.Name.isEmpty()) {
            tv.setText(item.Name);
        }
        tv = mRootView.findViewById(R.id.member_order_detail_refund_phone_text);
        if (item.Telephone != null && !item.Telephone.isEmpty()) {
            tv.setText(item.Telephone);
        }
        tv = mRootView.findViewById(R.id.member_order_detail_refund_address_text);
        if (item.PostCode != null && !item.PostCode.isEmpty() && item.Region != null && !item.Region.isEmpty() && item.Street != null && !item.Street.isEmpty() && item.City != null && !item.City.isEmpty()) {
            tv.setText(item.PostCode + " " + item.City + item.Region + item.Street);
        }
        tv = mRootView.findViewById(R.id.member_order_detail_refund_total_text);
        // The int cast truncates the parsed float toward zero, so a RefundPrice of "1234.9" is
        // formatted from 1234.
        tv.setText("NT$" + UtilTools.getDecimalFormat((int) Float.parseFloat(item.RefundPrice)));
    }

    /**
     * Overwrites the store name and address that updateData set from the order with values from
     * the store lookup, skipping null or empty ones.
     */
    private void updateData2(MEC_STORE_PHYSICAL data) {
        AppCompatTextView tv = mRootView.findViewById(R.id.member_order_detail_store_name_text);
        if (data.StoreName != null && !data.StoreName.isEmpty()) {
            tv.setText(data.StoreName);
        }
        tv = mRootView.findViewById(R.id.member_order_detail_address_text);
        if (data.Address != null && !data.Address.isEmpty()) {
            tv.setText(data.Address);
        }
    }

    /**
     * Builds a new adapter over the current product list on each call. Button clicks report the
     * row position to initFreight, and a one-column vertical staggered grid lays the rows out as a
     * plain list.
     */
    private void initOrderProductData() {
        ItemOrderProductAdapter adapter = new ItemOrderProductAdapter(getContext(), mOrderProductData);
        adapter.setOnBtnClickListener(this::initFreight);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void initOrderRefundProductData() {
        // The refund adapter receives both the order's product list and the refund items. Its
        // button clicks go to initRefundFreight.
        ItemOrderRefundProductAdapter adapter = new ItemOrderRefundProductAdapter(getContext(), mOrderProductData, mOrderRefundProductData);
        adapter.setOnBtnClickListener(this::initRefundFreight);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerRefundView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerRefundView.setAdapter(adapter);
    }

    /**
     * Looks up a shipping URL from the row's LiffwName. If the URL contains "{freight_no}", the
     * row's FreightNo is substituted, so "…?no={freight_no}" with FreightNo "A1" becomes
     * "…?no=A1". Otherwise the freight number is copied to the clipboard as plain text.
     * openBrowser is called in every case with the resulting string.
     */
    private void initFreight(int position) {
        String url_liffw = UtilMecDefine.getShipUrl(mOrderProductData.get(position).LiffwName);

        if (url_liffw.length() > 0) {
            if (url_liffw.contains("{freight_no}")) {
                url_liffw = url_liffw.replace("{freight_no}", mOrderProductData.get(position).FreightNo);
            } else {
                ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, mOrderProductData.get(position).FreightNo);
                clipboard.setPrimaryClip(clip);
            }
        }

        getMainActivity().openBrowser(url_liffw);

    }

    /**
     * Same flow as initFreight, but the carrier comes from the refund item's Liffw field and the
     * number from its FreightNo.
     */
    private void initRefundFreight(int position) {
        String url_liffw = UtilMecDefine.getShipUrl(mOrderRefundProductData.get(position).Liffw);

        if (url_liffw.length() > 0) {
            if (url_liffw.contains("{freight_no}")) {
                url_liffw = url_liffw.replace("{freight_no}", mOrderRefundProductData.get(position).FreightNo);
            } else {
                ClipboardManager clipboard = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, mOrderRefundProductData.get(position).FreightNo);
                clipboard.setPrimaryClip(clip);
            }
        }

        getMainActivity().openBrowser(url_liffw);

    }

    /**
     * Sets the title to a fixed prefix plus OrderSN. Numeric codes for type, status and shipping
     * are parsed with Integer.parseInt before being mapped to display text, and each field keeps
     * its default when its source is null or empty. The invoice field needs both values non-null
     * but accepts empty strings.
     */
    private void updateData(MEC_ORDER_DETAIL data) {

        getMainActivity().setTitleName("訂單 "+data.OrderSN);

        AppCompatTextView tv = mRootView.findViewById(R.id.member_order_detail_order_time_text);
        if(data.Date != null && !data.Date.isEmpty()) {
            tv.setText(UtilMecDefine.formatStrUTCToDateStr(data.Date));
        }
        tv = mRootView.findViewById(R.id.member_order_detail_order_type_text);
        if(data.OrderType != null && !data.OrderType.isEmpty()) {
            tv.setText(UtilMecDefine.getOrderType(Integer.parseInt(data.OrderType)));
        }
        tv = mRootView.findViewById(R.id.member_order_detail_order_status_text);
        if (data.OrderStatus != null && !data.OrderStatus.isEmpty()) {
            tv.setText(UtilMecDefine.getMyOrderStatus(Integer.parseInt(data.OrderStatus)));
        }
        tv = mRootView.findViewById(R.id.member_order_detail_payment_method_text);
        if(data.PaymentMethod != null && !data.PaymentMethod.isEmpty() &&
                data.Installment != null) {
            tv.setText(UtilMecDefine.getPaymentMethod(data.PaymentMethod, data.Installment));
        }
        tv = mRootView.findViewById(R.id.member_order_detail_shipping_method_text);
        if(data.ShippingMethod != null && !data.ShippingMethod.isEmpty()) {
            tv.setText(UtilMecDefine.getShippingMethod(Integer.parseInt(data.ShippingMethod)));
        }
        tv = mRootView.findViewById(R.id.member_order_detail_invoice_method_text);
        if (data.InvoiceMethod != null && data.InvoiceNumber != null) {
            tv.setText(UtilMecDefine.getInvoiceMethod(data.InvoiceMethod, data.InvoiceNumber));
        }
        tv = mRootView.findViewById(R.id.member_order_detail_name_text);
        if(data.Name != null && !data.Name.isEmpty()) {
            tv.setText(data.Name);
        }
        tv = mRootView.findViewById(R.id.member_order_detail_phone_text);
        if(data.TelePhone != null && !data.TelePhone.isEmpty()) {
            tv.setText(data.TelePhone);
        }
        tv = mRootView.findViewById(R.id.member_order_detail_store_name_text);
        if(data.StoreName != null && !data.StoreName.isEmpty()) {
            tv.setText(data.StoreName);
        }
        tv = mRootView.findViewById(R.id.member_order_detail_address_text);
        if(data.Address != null && !data.Address.isEmpty()) {
            tv.setText(data.Address);
        }

        AppCompatTextView tv_store_name_label = mRootView.findViewById(R.id.member_order_detail_store_name_label);
        AppCompatTextView tv_address_label = mRootView.findViewById(R.id.member_order_detail_address_label);
        AppCompatTextView tv_line = mRootView.findViewById(R.id.member_order_detail_store_name_line);

        // Shipping method "1" hides the store name label, text and divider, and relabels the
        // address. Any other value shows progress and requests the store by ShippingCode; the
        // reply is handled as DATA_MEC_STORE_PHYSICAL.
        if (data.ShippingMethod.equals("1")) {
            tv_store_name_label.setVisibility(View.GONE);
            mRootView.findViewById(R.id.member_order_detail_store_name_text).setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tv_address_label.setText("收貨地址");
        } else {
            showProgress();
            MappAPI.MecStorePhysical(data.ShippingCode);
        }

        View _discountLayout = mRootView.findViewById(R.id.member_order_detail_discount_layout);
        View _item1Layout = mRootView.findViewById(R.id.member_order_detail_item1_layout);
        View _item2Layout = mRootView.findViewById(R.id.member_order_detail_item2_layout);
        View _discountLine = mRootView.findViewById(R.id.member_order_detail_discount_item2_line);

        // Sum of point and rule discounts. For example, PointsDiscount 50 and DiscountPrice 100
        // give 150, which shows both breakdown rows and a summary of -NT$150.
        int ToatalDiscount = data.PointsDiscount + data.DiscountPrice;

        // The breakdown area appears only when the sum is positive. Within it, each row is shown
        // independently when its own amount is positive.
        if(ToatalDiscount > 0) {
            _discountLine.setVisibility(View.VISIBLE);
            _discountLayout.setVisibility(View.VISIBLE);
            if(data.DiscountPrice > 0) {
                _item1Layout.setVisibility(View.VISIBLE);

                tv = mRootView.findViewById(R.id.member_order_detail_DiscountRuleName_item1_text);
                if(data.DiscountRuleName != null && !data.DiscountRuleName.isEmpty()) {
                    tv.setText(data.DiscountRuleName);
                }
                tv = mRootView.findViewById(R.id.member_order_detail_DiscountRuleDesp_item1_text);
                if(data.DiscountRuleDesp != null && !data.DiscountRuleDesp.isEmpty()) {
                    tv.setText(data.DiscountRuleDesp);
                }
                tv = mRootView.findViewById(R.id.member_order_detail_Discount_item1_text);
                tv.setText("-NT$" + UtilTools.getDecimalFormat(Math.abs(data.DiscountPrice)));

            } else {
                _item1Layout.setVisibility(View.GONE);
            }

            if(data.PointsDiscount > 0) {
                _item2Layout.setVisibility(View.VISIBLE);

                tv = mRootView.findViewById(R.id.member_order_detail_DiscountRuleName_item2_text);
                tv.setText("點數折抵");
                tv = mRootView.findViewById(R.id.member_order_detail_DiscountRuleDesp_item2_text);
                tv.setText(data.UsePoints + " 點");
                tv = mRootView.findViewById(R.id.member_order_detail_Discount_item2_text);
                tv.setText("-NT$" + UtilTools.getDecimalFormat(Math.abs(data.PointsDiscount)));

            } else {
                _item2Layout.setVisibility(View.GONE);
            }
        } else {
            // The divider becomes INVISIBLE and keeps its space, while the discount layout becomes
            // GONE and takes none.
            _discountLine.setVisibility(View.INVISIBLE);
            _discountLayout.setVisibility(View.GONE);
        }

        tv = mRootView.findViewById(R.id.member_order_detail_SubtotalPrice_text);
        tv.setText("NT$" + UtilTools.getDecimalFormat(data.SubtotalPrice));

        AppCompatTextView tv1 = mRootView.findViewById(R.id.member_order_detail_PointsDiscount_label);
        tv = mRootView.findViewById(R.id.member_order_detail_PointsDiscount_text);

        // The summary row uses any non-zero sum, negative included, and always prints its absolute
        // value after a minus sign.
        if(Math.abs(ToatalDiscount) != 0) {
            tv1.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv.setText("-NT$" + UtilTools.getDecimalFormat(Math.abs(ToatalDiscount)));
        } else {
            tv1.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }

        tv = mRootView.findViewById(R.id.member_order_detail_ShippingRate_text);
        tv.setText("NT$" + UtilTools.getDecimalFormat(data.ShippingRate));

        tv1 = mRootView.findViewById(R.id.member_order_detail_GiftDiscount_label);
        tv = mRootView.findViewById(R.id.member_order_detail_GiftDiscount_text);

        // The gift certificate row is hidden at zero. Otherwise it shows the absolute amount as a
        // deduction.
        if(Math.abs(data.GiftCertificateDiscount) != 0) {
            tv1.setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv.setText("-NT$" + UtilTools.getDecimalFormat(Math.abs(data.GiftCertificateDiscount)));
        } else {
            tv1.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }

        // TotalPrice is displayed as received. It is not recomputed from the subtotal, discounts
        // and shipping shown above.
        tv = mRootView.findViewById(R.id.member_order_detail_TotalPrice_text);
        tv.setText("NT$" + UtilTools.getDecimalFormat(data.TotalPrice));
    }
}
