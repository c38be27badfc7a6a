/*
 * Fills an order-detail model from a JSON response and builds display strings for it.
 * setJsonToData first calls clear(), then reads data.attributes into the order fields and reads
 * three arrays under data.relationships. The salesrules array sets the discount fields, refunds
 * fills RefundList, and simple_products fills ProductList. The getters then map the stored status
 * and method codes to display labels, so they must be called after parsing. Parsing stops at the
 * first JSONException it meets, and every value read before that point is kept.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MEC_ORDER_DETAIL extends DecBaseData
{
    public String OrderSN;
    public String Date;
    public String OrderType;
    public String OrderStatus;
    public String PaymentMethod;
    public String Installment;
    public String ShippingMethod;
    public String InvoiceMethod;
    public String InvoiceNumber;
    public String Name;
    public String TelePhone;
    public String Address;
    public String ShippingCode;
    public String StoreName;
    public String DiscountRuleName;
    public String DiscountRuleDesp;
    /**
     * Discount amount taken from the first sales rule; DiscountRulePrice holds the same amount
     * formatted for display.
     */
    public int Discount;
    public String DiscountRulePrice;
    public int ShippingRate;
    public int DiscountPrice;
    public int TotalPrice;
    public int SubtotalPrice;
    public int UsePoints;
    public int PointsDiscount;
    public int GiftCertificateDiscount;

    /**
     * One entry of a refund's "details" array; every value is stored as the raw string read from
     * the JSON.
     */
    public static class REFUND_DETAIL_ITEM
    {
        public String OrderDetailID;
        public String RefundPrice;
        public String ShippmentStatus;

        public String FreightNo;
        public String Liffw;
        public String Shippment;
        public String Arrived;
        public String Pickup;
    }

    /**
     * One refund record with the contact and address fields read from the refund object, plus its
     * per-item details.
     */
    public static class REFUND_ITEM
    {
        public String Created;
        public String RefundPrice;
        public String Name;
        public String PostCode;
        public String City;
        public String Region;
        public String Street;
        public String Telephone;

        public ArrayList<REFUND_DETAIL_ITEM> RefundDetailList = new ArrayList<>();
    }

    /**
     * One purchased product line from "simple_products".
     */
    public static class PRODUCT_ITEM
    {
        public String OrderDetailID;
        public String Name;
        public String Sku;
        public int SalePrice;
        public int TotalPrice;
        public String Quantity;
        public String Color;
        public String Size;
        /**
         * ShippingStatus is the raw code; ShippingStatusName is the label derived from it in
         * parsingSimpleProducts.
         */
        public String ShippingStatus;
        public String ShippingStatusName;
        public String LiffwName;
        public String FreightNo;
        public String ImagePath;

        /**
         * Only the one timestamp that matches the shipping status is filled; the other two stay
         * null.
         */
        public String ShippmentAt;
        public String ArrivedAt;
        public String PickupAt;

        public boolean isCancelShippment;
    }

    public ArrayList<REFUND_ITEM> RefundList = new ArrayList<>();
    public ArrayList<PRODUCT_ITEM> ProductList = new ArrayList<>();

    /**
     * Resets every field so that a second parse never mixes in values from the previous order:
     * strings become "" and numbers become 0.
     */
    public void clear()
    {
        OrderSN = "";
        Date = "";
        OrderType = "";
        OrderStatus = "";
        PaymentMethod = "";
        Installment = "";
        ShippingMethod = "";
        InvoiceMethod = "";
        InvoiceNumber = "";
        Name = "";
        TelePhone = "";
        Address = "";
        ShippingCode = "";
        StoreName = "";
        DiscountRuleName = "";
        DiscountRuleDesp = "";
        Discount = 0;
        DiscountRulePrice = "";
        ShippingRate = 0;
        DiscountPrice = 0;
        TotalPrice = 0;
        SubtotalPrice = 0;
        UsePoints = 0;
        PointsDiscount = 0;
        GiftCertificateDiscount = 0;

        RefundList.clear();
        ProductList.clear();
    }

    // 將 json 物件存入區域變數裡
    public void setJsonToData(JSONObject jsonObject)
    {
        // 初始化暫存區域變數
        clear();

        // A single try covers every step, so a JSONException in attributes or in one array skips
        // all the steps after it.
        try
        {
            // Without a "data" key, the model keeps the cleared values from clear().
            if (jsonObject.has("data"))
            {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONObject attributes = data.getJSONObject("attributes");
                parsingAttributes(attributes);
                JSONObject relationships = data.getJSONObject("relationships");
                JSONArray salesrules = relationships.getJSONArray("salesrules");
                parsingSalesRules(salesrules);
                JSONArray refunds = relationships.getJSONArray("refunds");
                parsingRefunds(refunds);
                JSONArray simple_products = relationships.getJSONArray("simple_products");
                parsingSimpleProducts(simple_products);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    private void parsingAttributes(JSONObject attributes)
    {
        OrderSN = getString(attributes, "order_sn");
        Date = getString(attributes, "created_at");
        OrderType = getString(attributes, "order_type");
        OrderStatus = getString(attributes, "status");
        PaymentMethod = getString(attributes, "payment_method");
        Installment = getString(attributes, "installment");
        ShippingMethod = getString(attributes, "shipping_method");
        InvoiceMethod = getString(attributes, "invoice_method");
        InvoiceNumber = getString(attributes, "invoice_number");
        Name = getString(attributes, "name");
        TelePhone = getString(attributes, "telephone");
        ShippingRate = getInt(attributes, "shipping_rate");
        DiscountPrice = getInt(attributes, "discount_price");
        TotalPrice = getInt(attributes, "total_price");
        SubtotalPrice = getInt(attributes, "subtotal_price");
        UsePoints = getInt(attributes, "use_points");
        PointsDiscount = getInt(attributes, "points_discount");
        GiftCertificateDiscount = getInt(attributes, "gift_certificate_discount");

        // Only the address fields that match the shipping method are read. For any other value,
        // Address, ShippingCode and StoreName stay "".
        switch (ShippingMethod)
        {
            case "1":
            // Home delivery address: a space follows the postcode, but city, region and street are
            // joined directly, e.g. "100", "A", "B", "C" gives "100 ABC".
            Address = getString(attributes, "postcode") + " " + getString(attributes, "city_name") + getString(attributes,"region_name") + getString(attributes,"street");
            break;
            case "2":
            ShippingCode = getString(attributes, "shipping_store");
            break;
            case "3":
            Address = getString(attributes, "shipping_store_address");
            StoreName = getString(attributes, "shipping_store_name");
            break;
        }
    }

    private void parsingSalesRules(JSONArray salesrules)
    {
        // An empty rule array leaves Discount at 0 and the rule strings at "".
        if (salesrules.length() == 0) return;

        try
        {
            if (salesrules.length() > 0)
            {
                // Only the first sales rule is used; any further rules are ignored.
                JSONObject data = salesrules.getJSONObject(0);

                Discount = getInt(data, "discounts");
                // Discount 1500 gives "-NT$1,500" in a locale that groups digits with commas.
                DiscountRulePrice = "-NT$" + formatCashString(Discount);
                DiscountRuleName = getString(data, "name");
                DiscountRuleDesp = getString(data, "description");
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    private void parsingRefunds(JSONArray refunds)
    {
        if (refunds.length() == 0) return;

        // Clearing here makes a direct call replace RefundList instead of appending to it.
        RefundList.clear();

        try
        {
            for (int i = 0; i < refunds.length(); i++)
            {
                JSONObject data = refunds.getJSONObject(i);

                REFUND_ITEM item = new REFUND_ITEM();

                item.Created = getString(data, "created_at");
                item.RefundPrice = getString(data, "refund_price");
                item.Name = getString(data, "name");
                item.PostCode = getString(data, "postcode");
                item.City = getString(data, "city_name");
                item.Region = getString(data, "region_name");
                item.Street = getString(data, "street");
                item.Telephone = getString(data, "telephone");

                // Every refund must have a "details" array; if one does not, the exception ends
                // the loop, and only the refunds added before it remain.
                JSONArray details = data.getJSONArray("details");

                item.RefundDetailList.clear();

                for (int p = 0; p < details.length(); p++)
                {
                    JSONObject product = details.getJSONObject(p);

                    REFUND_DETAIL_ITEM detail = new REFUND_DETAIL_ITEM();

                    detail.OrderDetailID = getString(product, "order_detail_id");
                    detail.RefundPrice = getString(product, "refund_price");
                    detail.ShippmentStatus = getString(product, "shippment_status");
                    detail.FreightNo = getString(product, "freight_no");
                    detail.Liffw = getString(product, "liffw_name");
                    detail.Shippment = getString(product, "shippment_at");
                    detail.Arrived = getString(product, "arrived_at");
                    detail.Pickup = getString(product, "pickup_at");

                    item.RefundDetailList.add(detail);
                }

                RefundList.add(item);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    private void parsingSimpleProducts(JSONArray simple_products)
    {
        // An empty array leaves ProductList empty, as clear() left it.
        if (simple_products.length() == 0) return;

        try
        {
            for (int i = 0; i < simple_products.length(); i++)
            {
                JSONObject data = simple_products.getJSONObject(i);

                PRODUCT_ITEM item = new PRODUCT_ITEM();
                item.OrderDetailID = getString(data, "order_detail_id");
                item.Name = getString(data, "name");
                item.Sku = getString(data, "sku");
                item.SalePrice = getInt(data, "sale_price");
                item.TotalPrice = getInt(data, "total_price");
                item.Quantity = getString(data, "quantity");
                // The color and size values are nested one level down under "value"; a missing
                // object throws and stops the product loop.
                JSONObject colorCode = data.getJSONObject("color_code");
                item.Color = getString(colorCode, "value");
                JSONObject size = data.getJSONObject("size");
                item.Size = getString(size, "value");
                item.ShippingStatus = getString(data, "shippment_status");
                item.ImagePath = getString(data, "image_path");
                // Only the integer 1 marks a cancelled shipment; any other value counts as not
                // cancelled.
                item.isCancelShippment = (getInt(data, "is_cancel_shipment") == 1);

                // Cancelled items skip the carrier, freight number and timestamp fields, so those
                // stay null.
                if (!item.isCancelShippment)
                {
                    item.LiffwName = getString(data, "liffw_name");
                    item.FreightNo = getString(data, "freight_no");

                    // An empty status code means the item has not shipped yet. Each known code
                    // picks a label and, where one applies, the single matching timestamp.
                    switch (item.ShippingStatus)
                    {
                        case "":
                            item.ShippingStatusName = "待出貨";
                            item.ShippmentAt = getString(data, "shippment_at");
                            break;
                        case "5":
                            item.ShippingStatusName = "退貨中";
                            break;
                        case "6":
                            item.ShippingStatusName = "已出貨";
                            item.ShippmentAt = getString(data, "shippment_at");
                            break;
                        case "7":
                            item.ShippingStatusName = "退貨完成";
                            item.ShippmentAt = getString(data, "shippment_at");
                            break;
                        case "8":
                            item.ShippingStatusName = "已到店";
                            item.ArrivedAt = getString(data, "arrived_at");
                            break;
                        case "9":
                            item.ShippingStatusName = "已配達";
                            item.PickupAt = getString(data, "pickup_at");
                            break;
                        default:
                            // An unlisted code keeps the raw value in the label, e.g. "3" gives
                            // "3: 未知".
                            item.ShippingStatusName = item.ShippingStatus + ": 未知";
                            break;
                    }
                }
                else
                {
                    // The cancelled label overrides any shipping status code the item has.
                    item.ShippingStatusName = "取消出貨";
                }

                ProductList.add(item);
            }
        }
        catch (JSONException e)
        {
            MappLog.debug(e);
        }
    }

    /**
     * Formats a whole amount with grouping separators for the device's default locale and no
     * decimals, e.g. 1234567 gives "1,234,567" in an English locale.
     */
    public String formatCashString(int value)
    {
        return String.format(Locale.getDefault(), "%,.0f", (double) value);
    }

    // 取得訂單狀態顯示字串
    public String getOrderStatusName()
    {
        // Codes 3 and 9 have no label here, so they fall through to the error string below.
        switch (OrderStatus)
        {
            case "0":
                return "訂單未完成";
            case "1":
                return "訂單成立(待付款)";
            case "2":
                return "訂單成立(已付款)";
            case "4":
                return "訂單完成";
            case "5":
                return "取消申請";
            case "6":
                return "退貨處理中";
            case "7":
                return "退貨商品已確認";
            case "8":
                return "退貨完成";
            case "10":
                return "ATM付款逾期";
            case "11":
                return "商品已到店";
        }

        // The raw status code is appended so that an unknown value shows up on screen, e.g. "3"
        // gives "狀態錯誤: 3".
        return "狀態錯誤: " + OrderStatus;
    }

    // 取得付款方式顯示字串
    public String getPaymentStatus()
    {
        switch (PaymentMethod)
        {
            case "1":
                return "信用卡";
            case "2":
                // Only Installment "6" gives the six-period label; any other value, including "",
                // shows three periods.
                return "信用卡分期" + (Installment.equals("6") ? " (六期)" : " (三期)");
            case "3":
                return "ATM付款";
        }

        return "狀態錯誤: " + PaymentMethod;
    }

    // 物流方式
    public String getShippingStatus()
    {
        switch (ShippingMethod)
        {
            case "1":
                return "宅配";
            case "2":
                return "到店取貨";
            case "3":
                return "7-11 超商取貨";
        }

        return "狀態錯誤: " + ShippingMethod;
    }

    public String getInvoiceStatus()
    {
        // The constant is on the left so that a null InvoiceMethod falls through to the invoice
        // number instead of throwing.
        if ("1".equals(InvoiceMethod))
            return "捐贈發票";
        else
            return InvoiceNumber;
    }
}
