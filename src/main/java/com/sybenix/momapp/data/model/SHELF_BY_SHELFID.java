/*
 * Parses the detail of a single shelf: its title, type, description, a picture array and the
 * products on it. setJsonToData resets everything with clear, reads the scalar fields and pictures
 * first, then builds ProductList from the products array in order. Any JSONException is logged and
 * ends parsing, keeping what was read before it.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHELF_BY_SHELFID extends DecBaseData {

    public static class PRODUCT_ITEM {
        public String Name = "";
        public String Prices = "";
        public String ProductUrl = "";
        public String Picture = "";
    }

    public String Title;
    public String ShelfType;
    public String Description;
    /**
     * Set to null by clear and then to whatever getArrayString returns, so callers should
     * null-check it.
     */
    public String[] Picture=null;

    public ArrayList<PRODUCT_ITEM> ProductList = new ArrayList<PRODUCT_ITEM>();

    @Override
    public void clear() {
        Title="";
        ShelfType="";
        Description="";
        Picture=null;
        ProductList.clear();
    }

    @Override
    public void setJsonToData(JSONObject jdata) {
        clear();
        try {

            Title = getString(jdata, "title");
            ShelfType = getString(jdata, "shelfType");
            Description = getString(jdata, "description");
            Picture = getArrayString(jdata, "pictures");


            // When checkKeyAndValue rejects products, the method returns early with the header
            // fields set and ProductList empty.
            if (!checkKeyAndValue(jdata, "products")) {
                return;
            }

            JSONArray _product_list = jdata.getJSONArray("products");

            for (int i = 0; i < _product_list.length(); i++) {
                JSONObject _product_data = _product_list.getJSONObject(i);

                PRODUCT_ITEM new_product = new PRODUCT_ITEM();
                new_product.Name = getString(_product_data, "name");
                new_product.Prices = getString(_product_data, "prices");
                new_product.ProductUrl = getString(_product_data, "productUrl");
                new_product.Picture = getString(_product_data, "picture");

                ProductList.add(new_product);
            }

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
