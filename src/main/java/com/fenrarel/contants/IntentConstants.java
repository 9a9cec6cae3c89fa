/*
 * Holds the string keys that activities use for Intent extras, so the sending and receiving
 * screens look a value up under the same key.
 */
package com.fenrarel.contants;

/**
 * @Desc 用于activity跳转时的intent的key
 */
public class IntentConstants {

	// bundle
	public static final String BUNDLE = "bundle";
	/**
	 * Key for the list passed between screens; COUNT below carries that list's length.
	 */
	public static final String LIST = "list";
	// list的长度
	public static final String COUNT = "count";
	// id
	public static final String ID = "id";
	public static final String NAME = "name";
	// 状态
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String QUESTION_ID = "question_id";
	public static final String IS_RELEASE="is_release";
	// 用户id
	public static final String USER_ID ="user_id";
	/**
	 * Has the same value as BUNDLE, so an extra stored under either constant is read back under
	 * the other.
	 */
	public static final String hunan="bundle";
}
