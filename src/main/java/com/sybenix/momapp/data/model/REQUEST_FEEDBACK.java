/*
 * Builds a multipart form-data text body for a feedback message. getDataToString first calls
 * getDataInfo, which fills SW, OS and Model from the application version and device info.
 * getDataInfo then rebuilds the map from Type and Content plus empty "sn" and "fw" entries. Each
 * non-null value is then written as one part opened by the boundary, and a final boundary closes
 * the body. Type and Content must be set before the call.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ap.main.MomApplication;
import com.sybenix.momapp.ui.common.UtilTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class REQUEST_FEEDBACK {
    private final Map<String,String> textMap = new HashMap<String, String>();
    public String Type;
    public String Content;
    public String OS;
    public String Model;
    public String SW;
    public REQUEST_FEEDBACK() {
    }
    private void getDataInfo() {
        SW = MomApplication.mVersionName;
        OS = UtilTools.getOsName();
        Model = UtilTools.getModelName();
        //Write Map
        textMap.clear();
        textMap.put("type", Type);
        textMap.put("content", Content);
        textMap.put("os", OS);
        textMap.put("model", Model);
        textMap.put("sw", SW);
        textMap.put("sn", "");
        textMap.put("fw", "");
    }

    public String getDataToString() {
        // The boundary begins with CRLF, so each part starts on a new line after the previous
        // value. The same string opens every part and also ends the body.
        final String boundary = "\r\n-----------------------------123821742118716";
        Set<String> keySet;
        Iterator<String> it;
        String key;
        String value;
        StringBuilder DataSb = new StringBuilder();
        getDataInfo();
        //Text Data
        keySet = textMap.keySet();
        it = keySet.iterator();
        while (it.hasNext()) {
            key = it.next();
            value = (String) textMap.get(key);
            // A null value, such as Type left unset, emits no part at all, while the empty "sn"
            // and "fw" values still produce parts with empty bodies.
            if (value == null) continue;
            //Text Data
            DataSb.append(boundary).append("\r\nContent-Disposition: form-data; name=").append(key).append("\r\n\r\n");
            DataSb.append(value);
        }
        //Boundary
        DataSb.append(boundary).append("\r\n");
        return DataSb.toString();
    }
}
