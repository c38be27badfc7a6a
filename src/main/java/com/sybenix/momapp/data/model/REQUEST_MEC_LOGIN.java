/*
 * Builds a multipart form-data text body for a username and password login. It also sends fixed
 * values for language, store, platform and device, plus two constant identifier strings.
 * getDataToString rebuilds the map through getData on every call, writes one boundary-opened part
 * per non-null value, and closes the body with a final boundary.
 */
package com.sybenix.momapp.data.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class REQUEST_MEC_LOGIN {
    private final Map<String, String> textMap = new HashMap<String, String>();
    public String UserName;
    public String Password;
    public REQUEST_MEC_LOGIN() {

    }
    private void getData() {
        textMap.clear();
        textMap.put("language_id", "1");
        textMap.put("password", Password);
        textMap.put("username", UserName);
        textMap.put("user_identity", "b20529e6-5caa-44df-909d-c423631d279s");
        textMap.put("store_id", "1");
        textMap.put("platform", "ec");
        textMap.put("captcha_token", "KmVaVnNEUDVHYURQRj1ATk1wJTh4VGghTT81K1BaQG1z");
        textMap.put("device", "app");
    }

    public String getDataToString() {
        final String boundary = "\r\n-----------------------------123821742118716";
        Set<String> keySet;
        Iterator<String> it;
        String key;
        String value;
        StringBuilder DataSb = new StringBuilder();
        getData();
        //Text Data
        keySet = textMap.keySet();
        it = keySet.iterator();
        while (it.hasNext()) {
            key = it.next();
            value = (String) textMap.get(key);
            // If UserName or Password is still null, that part is left out of the body rather than
            // sent empty.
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
