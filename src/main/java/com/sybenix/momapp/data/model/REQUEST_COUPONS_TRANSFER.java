/*
 * Builds a JSON request body holding a transfer phone number and two string arrays, sent as
 * "transferList" and "transferCrossList". getDataToJson copies each array's elements in order into
 * a new JSONArray. A null array becomes an empty JSON array rather than a missing key. On
 * JSONException the method returns null, so callers must check for that.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_COUPONS_TRANSFER extends EncBaseData {
    public String TransferPhone;
    public String[] TransferList;
    public String[] TransferList2;
    @Override
    public void clear() {
        TransferPhone = "";
        // Null lists are what clear() leaves; getDataToJson then sends them as empty arrays.
        TransferList = null;
        TransferList2 = null;
    }

    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            //phone
            jsonObject.put("transferPhone", TransferPhone);
            //list
            JSONArray jsonArray = new JSONArray();
            if (TransferList != null) {
                for (String item : TransferList) {
                    jsonArray.put(item);
                }
            }
            jsonObject.put("transferList", jsonArray);
            //list2
            jsonArray = new JSONArray();
            if (TransferList2 != null) {
                for (String item : TransferList2) {
                    jsonArray.put(item);
                }
            }
            jsonObject.put("transferCrossList", jsonArray);
        } catch (JSONException e) {
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
