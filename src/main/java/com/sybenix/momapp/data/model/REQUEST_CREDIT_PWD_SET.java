/*
 * Builds the JSON body for setting or changing a password together with a security question and
 * answer, and bModify chooses the shape. It returns null on JSONException.
 */
package com.sybenix.momapp.data.model;

import com.sybenix.momapp.ui.common.MappLog;

import org.json.JSONException;
import org.json.JSONObject;

public class REQUEST_CREDIT_PWD_SET extends EncBaseData {
    public String Password;
    public String Question;
    public String Answer;
    public boolean bModify;
    @Override
    public void clear() {
        Password = "";
        Question = "";
        Answer = "";
        bModify = false;
    }

    @Override
    public JSONObject getDataToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // In modify mode the key is "newPassword", and question and answer are sent only when
            // non-empty. For example, Question "" and Answer "x" send newPassword and answer only.
            // Question and Answer must be non-null here because length() is called on them;
            // clear() sets them to "". The other branch always sends all three keys, even when
            // they are empty.
            if (bModify == true) {
                //new password
                jsonObject.put("newPassword", Password);
                if (Question.length() > 0) {
                    jsonObject.put("question", Question);
                }
                if (Answer.length() > 0) {
                    jsonObject.put("answer", Answer);
                }
            }
            else {
                jsonObject.put("password", Password);
                jsonObject.put("question", Question);
                jsonObject.put("answer", Answer);
            }
        } catch (JSONException e) {
            MappLog.debug(e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
