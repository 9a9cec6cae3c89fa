/*
 * Wraps a list of MessageEntity rows. describeContents returns zero, meaning the content holds no
 * special objects such as file descriptors.
 */
package com.zalnolix.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MessageListDataEntity implements Parcelable {
	public ArrayList<MessageEntity> rows;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {

	}
}
