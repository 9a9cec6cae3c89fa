/*
 * Declares the contract for sending a request to a URL and reporting the outcome through a
 * ValidateLoginCallback.
 */
package com.fenrarel.setting.presenter.model;

import android.content.Context;

import com.zalnolix.util.http.ValidateLoginCallback;

import java.util.HashMap;

public interface IAction {
	public void action(Context context, String url, String json, HashMap<String, String> otherKeys, ValidateLoginCallback validateLoginCallback);
}
