/*
 * Shows one edit screen that changes either the user's nickname or email, chosen by the static
 * MAILBOX_NAME_VAULE field read when the view is built and again on each click. Tapping the right
 * title text checks connectivity, validates the trimmed input in confirm, records a stat event and
 * asks AmendEmailAndNamePresenter to post the change with the session value from preferences. The
 * presenter answers through the AmendEmailAndNameView callbacks below. These parse the reply as a
 * BaseProtocol, store the sent value under the matching preference key on success and close the
 * screen. sentVaule links each outgoing request to that later callback.
 */
package com.fenrarel.personage_data;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarel.presenter.AmendEmailAndNamePresenter;
import com.fenrarel.presenter.view.AmendEmailAndNameView;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.zalnolix.BaseActivity;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;

public class NameAndMailboxActivity extends BaseActivity implements AmendEmailAndNameView{

	private TextView tvTitle;//title
	private ImageView imageTopLeft;//返回按钮

	/**
	 * Static, so it is shared by every instance and must be set before the activity is created. 1
	 * selects nickname mode and 2 selects email mode; any other value leaves the default hints and
	 * makes the confirm button do nothing.
	 */
	public static int MAILBOX_NAME_VAULE = 0;// 0:UNKNOWN 1:nickName 2:email
	private EditText tvMailboxName;//邮箱名称
	private ImageView ivDelete;//清空按钮
	private TextView tvTitleRight;
	/**
	 * Written only by requestAmendEmail and requestAmendName, just before the presenter call; the
	 * success callbacks read it back instead of reading the EditText.
	 */
	private String sentVaule;//最近一次提交的值

	private AmendEmailAndNamePresenter amendEmailAndNamePresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.name_and_mailbox);

		initView();

		// Created after initView, so the listeners set up there only use it on later clicks, and
		// the request methods skip the call while it is null.
		amendEmailAndNamePresenter = new AmendEmailAndNamePresenter(this);
	}

	private void initView(){
		String name_mailbox = null;
		if (null != getIntent()) {
			name_mailbox = getIntent().getStringExtra("name_mailbox");
		}

		imageTopLeft = (ImageView)findViewById(R.id.top_left_imageview);

		tvTitle = (TextView) findViewById(R.id.titletextview);
		if (tvTitle != null && !TextUtils.isEmpty(name_mailbox)){
			tvTitle.setText(name_mailbox);
		}

		findViewById(R.id.line_top_right).setVisibility(View.VISIBLE);
		tvTitleRight = (TextView)findViewById(R.id.top_right_textview);
		tvTitleRight.setText(getString(R.string.rightmenu_item36));
		tvTitleRight.setTextColor(getResources().getColor(R.color.white));
		tvTitleRight.setVisibility(View.VISIBLE);

		tvMailboxName = (EditText)findViewById(R.id.tv_mailbox_name);
		// The email keyboard variation is applied in both modes, including nickname editing.
		tvMailboxName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		ivDelete = (ImageView)findViewById(R.id.imageView);
		// Starts GONE; the text watcher later toggles it between VISIBLE and INVISIBLE, so once
		// text has been typed and cleared the button keeps its layout space.
		ivDelete.setVisibility(View.GONE);
		TextView tvHint=(TextView) findViewById(R.id.tv_hint);
		// 头部显示样式
		if (MAILBOX_NAME_VAULE == 1){
			tvMailboxName.setHint(R.string.rightmenu_item39);
			tvHint.setText(R.string.rightmenu_item41);
		}else if (MAILBOX_NAME_VAULE == 2){
			tvMailboxName.setHint(R.string.rightmenu_item38);
			tvHint.setText(R.string.rightmenu_item40);
		}

		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvMailboxName.setText("");
			}
		});
		imageTopLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MAILBOX_NAME_VAULE == 1){
					StatServiceUtils.trackCustomKVEvent(NameAndMailboxActivity.this,"setting_click","update_nickname_back_click");
				} else if(MAILBOX_NAME_VAULE == 2){
					StatServiceUtils.trackCustomKVEvent(NameAndMailboxActivity.this, "setting_click", "update_email_back_click");
				}
				finish();
			}
		});

		tvMailboxName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so text made only of spaces counts as empty and hides the clear button.
				String accountsVaule = tvMailboxName.getText().toString().trim();
				if (TextUtils.isEmpty(accountsVaule)){
					ivDelete.setVisibility(View.INVISIBLE);
				}else{
					ivDelete.setVisibility(View.VISIBLE);
				}
			}
		});

		tvTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The connectivity check runs before confirm, so an offline tap shows a toast and
				// sends nothing, without validating the input.
				if(!NetworkUtils.isConnected(NameAndMailboxActivity.this)){
					ToastUtils.showLongToast(NameAndMailboxActivity.this,"未连接到网络.");
					return;
				}
				confirm();
			}
		});

	}

	private void confirm(){
		// For example, "  bob  " in nickname mode becomes "bob", passes the empty check and is
		// sent as the new nickname; an empty result only shows a toast.
		String editTextVaule = tvMailboxName.getText().toString().trim();
		// 判断昵称
		if (MAILBOX_NAME_VAULE == 1){
			if (TextUtils.isEmpty(editTextVaule)){
				ToastUtils.showLongToast(NameAndMailboxActivity.this,"请输入昵称！");
			}else{
				StatServiceUtils.trackCustomKVEvent(this, "setting_click", "update_nickname_confirm_click");
				requestAmendNmae(editTextVaule);
			}
		}else if (MAILBOX_NAME_VAULE == 2){// 判断邮箱
			if (TextUtils.isEmpty(editTextVaule)){
				ToastUtils.showLongToast(NameAndMailboxActivity.this, "请输入邮箱地址！");
			}else{
				StatServiceUtils.trackCustomKVEvent(this, "setting_click", "update_email_confirm_click");
				requestAmendEmail(editTextVaule);
			}
		}
	}

	private void requestAmendEmail(String email) {

		if (amendEmailAndNamePresenter != null){
			// Session value passed to the presenter as the request's st argument; an unset
			// preference yields an empty string.
			String resultST = PreferenceUtils.getPrefString(NameAndMailboxActivity.this, "basic_st", "");
			sentVaule = email;
			amendEmailAndNamePresenter.requestAmendEmailBinding(NameAndMailboxActivity.this, resultST, email);
		}
	}

	private void requestAmendNmae(String name) {

		if (amendEmailAndNamePresenter != null){
			String resultST = PreferenceUtils.getPrefString(NameAndMailboxActivity.this, "basic_st", "");
			sentVaule = name;
			amendEmailAndNamePresenter.requestAmendName(NameAndMailboxActivity.this, resultST, name);
		}
	}

	@Override
	public void showProgress() {

	}

	@Override
	public void hideProgress() {

	}

	@Override
	public void tgtInvalid(String tgtInvalidContent) {

		// Hands the server's invalid-session content to the base activity's showLoginOther.
		showLoginOther(tgtInvalidContent);
	}

	@Override
	public void maxAmendEmailSuccess(String rspContent) {

		// The presenter forwards the raw body without checking the status code, so this method
		// decides between empty body, unparsable body, server-reported failure and success.
		if (TextUtils.isEmpty(rspContent)){
			ToastUtils.showLongToast(NameAndMailboxActivity.this, "数据错误...");
		}else{
			BaseProtocol protocol = null;
			try{
				protocol = TempData.getGson().fromJson(rspContent, BaseProtocol.class);
			}catch (Exception ex){
				// A parse exception is reported with the raw body and leaves protocol null, which
				// falls through to the parse-error toast.
				ErrorUtils.uploadException(NameAndMailboxActivity.this, rspContent, ex);
			}
			if (protocol != null){
				if (protocol.success){
					// The value saved is the string that was sent, not the field's current text.
					String editTextVaule = sentVaule;
					PreferenceUtils.setPrefString(NameAndMailboxActivity.this, "basic_user_email", editTextVaule);

					ToastUtils.showLongToast(NameAndMailboxActivity.this, protocol.msg);
					finish();
				}else{
					ToastUtils.showLongToast(NameAndMailboxActivity.this, protocol.msg);
				}
			}else{
				ToastUtils.showLongToast(NameAndMailboxActivity.this, "数据解析出错...");
			}
		}
	}

	@Override
	public void maxAmendEmailFailure(String failureContent) {

		ToastUtils.showLongToast(NameAndMailboxActivity.this, failureContent);
	}


	/**
	 * Same flow as maxAmendEmailSuccess, except that the sent value is stored under the nickname
	 * preference key.
	 */
	@Override
	public void maxAmendNameSuccess(String rspContent) {

		if (TextUtils.isEmpty(rspContent)){
			ToastUtils.showLongToast(NameAndMailboxActivity.this, "数据错误...");
		}else{
			BaseProtocol protocol = null;
			try{
				protocol = TempData.getGson().fromJson(rspContent, BaseProtocol.class);
			}catch (Exception ex){
				ErrorUtils.uploadException(NameAndMailboxActivity.this, rspContent, ex);
			}
			if (protocol != null){
				if (protocol.success){
					String editTextVaule = sentVaule;
					PreferenceUtils.setPrefString(NameAndMailboxActivity.this, "basic_user_name", editTextVaule);
					ToastUtils.showLongToast(NameAndMailboxActivity.this, protocol.msg);
					finish();
				}else{
					ToastUtils.showLongToast(NameAndMailboxActivity.this, protocol.msg);
				}
			}else{
				ToastUtils.showLongToast(NameAndMailboxActivity.this, "数据解析出错...");
			}
		}
	}

	@Override
	public void maxAmendNameFailure(String failureContent) {

		ToastUtils.showLongToast(NameAndMailboxActivity.this, failureContent);
	}

}
