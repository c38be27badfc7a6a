/*
 * Parses a flat list of products from the data array into SHOP_STORE.PRODUCT_ITEM objects, then
 * reads a Latest number. setJsonToData clears first and adds items in array order; unlike
 * SHOP_STORE it also reads gaKey. A JSONException is logged and ends parsing, so Latest stays 0 if
 * any element fails.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHOP_STORE_BANNER extends DecBaseData {

    public ArrayList<SHOP_STORE.PRODUCT_ITEM> ProductList = new ArrayList<SHOP_STORE.PRODUCT_ITEM>();
    public int Latest;

    @Override
    public void clear() {
        ProductList.clear();
        Latest=0;
    }

    @Override
    public void setJsonToData(JSONObject jdata) {

        clear();

        try {

            // A missing or non-array data key throws here, leaving the list empty and Latest at 0.
            JSONArray _product_list = jdata.getJSONArray("data");

            for (int j = 0; j < _product_list.length(); j++) {
                JSONObject _product_data = _product_list.getJSONObject(j);

                SHOP_STORE.PRODUCT_ITEM new_product = new SHOP_STORE.PRODUCT_ITEM();
                new_product.Id = getInt(_product_data, "id");
                new_product.ProductKey = getString(_product_data, "productKey");
                new_product.GaKey = getString(_product_data, "gaKey");
                new_product.Name = getString(_product_data, "name");
                new_product.Description = getString(_product_data, "description");
                new_product.Picture = getString(_product_data, "picture");
                new_product.Price = getInt(_product_data, "price");
                new_product.ProductUrl = getString(_product_data, "productUrl");

                ProductList.add(new_product);
            }

            Latest = getInt(jdata, "latest");
        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }

}
