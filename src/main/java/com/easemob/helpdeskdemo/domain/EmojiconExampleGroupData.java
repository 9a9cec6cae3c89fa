/*
 * Declares an empty class with no fields or methods.
 */
package com.easemob.helpdeskdemo.domain;

public class EmojiconExampleGroupData {
}
