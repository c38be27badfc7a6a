/*
 * Holds a question and answer pair read from a JSON object; clear sets both to "", which is also
 * the result for a null object.
 */
package com.sybenix.momapp.data.model;

import org.json.JSONObject;

public class CREDIT_PWD_CHECK extends DecBaseData {
	public String Question;
	public String Answer;

	public void clear() {
		Question = "";
		Answer = "";
	}

	public void setJsonToData(JSONObject json) {
		clear();
		if (json == null)
			return;

		Question = getString(json, "question");
		Answer = getString(json, "answer");
	}
}
