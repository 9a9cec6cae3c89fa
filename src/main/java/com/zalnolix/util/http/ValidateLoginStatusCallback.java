package com.zalnolix.util.http;

/**
 * Adds success and failure results alongside the re-login callback it inherits.
 */
public interface ValidateLoginStatusCallback extends ValidateLoginCallback {

	/**
	 * 请求执行成功
	 * 
	 * @param statusCode
	 * @param responseString
	 */
	public void success(int statusCode, String responseString);

	/**
	 * 请求执行失败
	 * 
	 * @param statusCode
	 * @param responseString
	 */
	public void failure(int statusCode, String responseString);

	/**
	 * 登录效验失败, 需要重新登录.
	 * 
	 * @param responseBody
	 */
	@Override
	public void tgtInvalid(String responseBody);
}
