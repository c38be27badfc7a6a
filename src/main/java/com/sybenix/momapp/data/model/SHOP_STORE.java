/*
 * Parses a list of shop stores, each with its own nested product list, plus a Latest number.
 * setJsonToData clears, walks the data array building a STORE_ITEM per element, and fills that
 * store's ProductList from its products array before adding the store. Latest is read only after
 * the loop, so a JSONException anywhere inside it leaves Latest at 0 with the stores added so far;
 * the exception is only logged.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHOP_STORE extends DecBaseData {


    /**
     * Product shape shared with SHOP_STORE_BANNER; this class's parser never sets GaKey, so it
     * stays empty here.
     */
    public static class PRODUCT_ITEM {
        public int Id=0;
        public String ProductKey="";
        public String GaKey="";
        public String Name="";
        public String Description="";
        public String Picture="";
        public int Price=0;
        public String ProductUrl="";
    }

    public static class STORE_ITEM {
        public int Id=0;
        public String Name="";
        public String Logo="";
        public String Description="";
        public String ShopUrl="";
        public String UrlTitle="";
        public String Background="";

        /**
         * Each store owns its own list instance, filled during parsing.
         */
        public ArrayList<PRODUCT_ITEM> ProductList = new ArrayList<PRODUCT_ITEM>();
    }

    public ArrayList<STORE_ITEM> ShopStoreList = new ArrayList<STORE_ITEM>();
    public int Latest;

    @Override
    public void clear() {
        ShopStoreList.clear();
        Latest=0;
    }

    @Override
    public void setJsonToData(JSONObject jdata) {

        clear();

        try {

            JSONArray _store_list = jdata.getJSONArray("data");

            for (int i = 0; i < _store_list.length(); i++) {
                JSONObject _store = _store_list.getJSONObject(i);

                STORE_ITEM new_store = new STORE_ITEM();
                new_store.Id = getInt(_store, "id");
                new_store.Name = getString(_store, "name");
                new_store.Logo = getString(_store, "logo");
                new_store.Description = getString(_store, "description");
                new_store.ShopUrl = getString(_store, "shopUrl");
                new_store.UrlTitle = getString(_store, "urlTitle");
                new_store.Background = getString(_store, "background");

                // The add to ShopStoreList sits inside this block, so a store that fails the
                // products check is skipped entirely. Example: a data array of three stores where
                // the second fails the check yields a two-element list, and list indexes no longer
                // match array positions.
                if(checkKeyAndValue(_store, "products")) {

                    JSONArray _product_list = _store.getJSONArray("products");

                    for (int j = 0; j < _product_list.length(); j++) {
                        JSONObject _product_data = _product_list.getJSONObject(j);

                        PRODUCT_ITEM new_product = new PRODUCT_ITEM();
                        new_product.Id = getInt(_product_data, "id");
                        new_product.ProductKey = getString(_product_data, "productKey");
                        new_product.Name = getString(_product_data, "name");
                        new_product.Description = getString(_product_data, "description");
                        new_product.Picture = getString(_product_data, "picture");
                        new_product.Price = getInt(_product_data, "price");
                        new_product.ProductUrl = getString(_product_data, "productUrl");

                        new_store.ProductList.add(new_product);
                    }

                    ShopStoreList.add(new_store);
                }
            }
            Latest = getInt(jdata, "latest");

        } catch (JSONException e) {
            MappLog.debug(e);
        }
    }
}
