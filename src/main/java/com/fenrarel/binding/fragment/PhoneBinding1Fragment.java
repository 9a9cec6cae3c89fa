/*
 * Verifies the currently bound phone number when the user changes it. The number arrives through
 * newInstance arguments and is displayed; the user requests an SMS code and submits it to
 * get-old-code. On success the returned data goes to the host activity through
 * OnFragmentInteractionListener.doNextPage2. Code sending and its cooldown share one lazily built
 * countDownTimer with the code link: the timer starts only after a confirmed send, and its finish
 * re-arms the link. Taps routed through onClick are also recorded as custom stats events.
 */
package com.fenrarel.binding.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.StatServiceUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomButton;

import java.util.HashMap;

/**
 * 功 能 : 更换手机号时校验已绑定的手机号
 */
public class PhoneBinding1Fragment extends BaseFragment implements View.OnClickListener {
	private View view;

	private TextView introduceTextView;
	private TextView bindingPhoneTextView;
	private TextView phoneNumberTextView;
	private CustomButton bindingButton;
	private EditText verifyEditText;
	private TextView acquireVerifyTextView;
	private CountDownTimer countDownTimer;
	private String phoneNumber;
	/**
	 * Cooldown in seconds: the timer runs 60000 ms and ticks every 1000 ms.
	 */
	private int waitCount = 60;

	private OnFragmentInteractionListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_phone_binding, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initData();
	}

	/**
	 * Use this factory so that initData finds the number under the "number" key; a fragment built
	 * any other way shows no number.
	 */
	public static PhoneBinding1Fragment newInstance(String number) {
		PhoneBinding1Fragment fragment = new PhoneBinding1Fragment();
		Bundle args = new Bundle();
		args.putString("number", number);
		fragment.setArguments(args);
		return fragment;
	}

	private void initViews() {
		introduceTextView = (TextView) view.findViewById(R.id.tv_introduce);
		bindingPhoneTextView = (TextView) view.findViewById(R.id.tv_binding_phone);
		phoneNumberTextView = (TextView) view.findViewById(R.id.tv_phone_number);
		bindingButton = (CustomButton) view.findViewById(R.id.cb_binding);
		verifyEditText = (EditText) view.findViewById(R.id.et_verify);
		acquireVerifyTextView = (TextView) view.findViewById(R.id.tv_acquire_verify);

		if (introduceTextView != null) {
			introduceTextView.setVisibility(View.VISIBLE);
			// The intro string resource is parsed as HTML so its markup renders as styled text.
			introduceTextView.setText(Html.fromHtml(getString(R.string.binding_introduce)));
		}
		if (bindingPhoneTextView != null) {
			bindingPhoneTextView.setText("已绑定手机号:");
		}
		if (bindingButton != null) {
			bindingButton.setText("下一步");
			bindingButton.setOnClickListener(this);
		}
		// Unlike the views above, this one has no null check, so the layout must contain
		// tv_acquire_verify.
		acquireVerifyTextView.setOnClickListener(this);
	}

	private void initData() {
		// Reads the argument set by newInstance. With no arguments, phoneNumber stays null and is
		// still passed to setText.
		Bundle args = getArguments();
		if (args != null) {
			phoneNumber = args.getString("number");
		}
		phoneNumberTextView.setText(phoneNumber);
	}

	private void acquireVerify() {
		// Taps stay disabled until onFinish installs a new listener, or until a send fails. The
		// timer is started only after the server confirms a send.
		acquireVerifyTextView.setOnClickListener(null);
		countDownTimer = new CountDownTimer(waitCount * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (acquireVerifyTextView != null) {
					// Truncating division: 12300 ms left shows "12秒".
					acquireVerifyTextView.setText(millisUntilFinished / 1000 + "秒");
				}
			}

			@Override
			public void onFinish() {
				if (getActivity() == null) {
					return;
				}
				if (acquireVerifyTextView != null) {
					acquireVerifyTextView.setText("重新获取验证码");
					acquireVerifyTextView.setTextColor(Color.parseColor("#4C9BFF"));
					// This anonymous listener replaces onClick for later taps, so resends made
					// through it record no stats event.
					acquireVerifyTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							repeatSendSMS();
						}
					});
				}
			}
		};
	}

	/**
	 * 功能：获取旧手机验证码的校验结果
	 */
	public void doNext() {
		if (getActivity() != null) {
			String smsContent = verifyEditText.getText().toString().trim();
			if (StringUtils.isEmpty(smsContent)) {
				ToastUtils.showShortToast(getActivity(), "请输入短信验证码...");
				return;
			}
			// Every callback below dismisses this dialog first, tgtInvalid included, before
			// checking whether the fragment is still attached.
			dialogShow();

			HashMap<String, String> params = new HashMap<>();
			params.put("code", smsContent);

			ValidateLoginCallback callback = new ValidateLoginCallback() {
				@Override
				public void tgtInvalid(String tip) {
					dialogDismiss();
					showLoginOther(tip);
				}

				@Override
				public void failure(String tip) {
					dialogDismiss();
					if (getActivity() != null) {
						ToastUtils.showLongToast(getActivity(), "验证码校验失败, 请稍候重试...");
					}
				}

				@Override
				public void success(String responseString) {
					dialogDismiss();
					if (getActivity() != null) {
						BaseProtocol baseProtocol = null;
						try {
							Gson gson = TempData.getGson();
							// BaseProtocol is not generic, so this TypeToken parses the same way
							// as the class literal used in repeatSendSMS.
							TypeToken<BaseProtocol> typeToken = new TypeToken<BaseProtocol>() {};
							baseProtocol = gson.fromJson(responseString, typeToken.getType());
						} catch (Exception e) {
							ErrorUtils.uploadException(getActivity(), responseString, e);
						}
						if (baseProtocol != null) {
							if (baseProtocol.success) {
								if (mListener != null) {
									// The response data is converted with String.valueOf and
									// passed on as the token for the next page. If no listener is
									// attached, nothing happens.
									mListener.doNextPage2(String.valueOf(baseProtocol.data));
								}
							} else {
								ToastUtils.showLongToast(getActivity(), baseProtocol.msg);
							}
						} else {
							ToastUtils.showLongToast(getActivity(), "验证码校验失败, 请稍候重试...");
						}
					}
				}
			};
			AsyncHttpUtils.loadData(getActivity(),
					ZalnolixUtil.getST(getActivity()),
					"https://api.service.example/v2/user/get-old-code",
					params,
					callback);
		}
	}

	/**
	 * 功能：重新发送验证码
	 */
	private void repeatSendSMS() {
		if (getActivity() == null) {
			return;
		}
		// Only the first send builds the timer, which also clears the link's listener. Resends
		// from onFinish's listener reuse the existing timer and keep that listener active until a
		// confirmed send.
		if (countDownTimer == null) {
			acquireVerify();
		}

		// The map stays empty. Unlike the step-0 fragment, no mobile parameter is sent; the
		// request carries only the value from ZalnolixUtil.getST.
		HashMap<String, String> params = new HashMap<>();

		ValidateLoginCallback callback = new ValidateLoginCallback() {
			@Override
			public void tgtInvalid(String tip) {
				if (getActivity() != null) {
					// Each unsuccessful outcome restores this fragment as the listener, so a tap
					// can retry through onClick.
					acquireVerifyTextView.setOnClickListener(PhoneBinding1Fragment.this);
					showLoginOther(tip);
				}
			}

			@Override
			public void failure(String tip) {
				if (getActivity() != null) {
					acquireVerifyTextView.setOnClickListener(PhoneBinding1Fragment.this);
					ToastUtils.showLongToast(getActivity(), "短信验证码发送失败, 请稍候重试...");
				}
			}

			@Override
			public void success(String responseString) {
				if (getActivity() != null) {
					BaseProtocol baseProtocol = null;
					try {
						Gson gson = TempData.getGson();
						baseProtocol = gson.fromJson(responseString, BaseProtocol.class);
					} catch (Exception e) {
						ErrorUtils.uploadException(getActivity(), responseString, e);
					}
					if (baseProtocol != null) {
						if (baseProtocol.success) {
							acquireVerifyTextView.setOnClickListener(null);
							acquireVerifyTextView.setTextColor(Color.parseColor("#CCCCCC"));
							ToastUtils.showShortToast(getActivity(), baseProtocol.msg);
							// Starting the timer here ties the countdown to a send the server
							// reported as successful.
							if (countDownTimer != null) {
								countDownTimer.start();
							}
						} else {
							acquireVerifyTextView.setOnClickListener(PhoneBinding1Fragment.this);
							ToastUtils.showShortToast(getActivity(), baseProtocol.msg);
						}
					} else {
						acquireVerifyTextView.setOnClickListener(PhoneBinding1Fragment.this);
						ToastUtils.showShortToast(getActivity(), "短信验证码发送失败, 请稍候重试...");
					}
				} else {
					ToastUtils.showLongToast(getActivity(), "短信验证码发送失败, 请稍候重试...");
				}
			}
		};
		AsyncHttpUtils.loadData(getActivity(),
				ZalnolixUtil.getST(getActivity()),
				"https://api.service.example/v2/user/send-code",
				params,
				callback);
	}

	@Override
	public void onClick(View v) {
		// A detached fragment ignores taps entirely, so neither a request nor a stats event
		// happens.
		if (getActivity() == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.cb_binding:
				doNext();
				// The event is logged whether or not doNext sent anything; for example, an empty
				// code still logs it.
				StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "phone_update_next_click");
				break;

			case R.id.tv_acquire_verify:
				repeatSendSMS();
				StatServiceUtils.trackCustomKVEvent(getActivity(), "setting_click", "phone_update_getCode_click");
				break;

			default:
				break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			// Cancelling prevents ticks or onFinish from reaching the views after the fragment is
			// destroyed.
			countDownTimer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (verifyEditText != null) {
			// Each return to the foreground clears any typed code.
			verifyEditText.setText("");
		}
	}

	/**
	 * Implemented by the host activity; doNextPage2 receives the data string from a successful
	 * old-number check.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * 功能：旧手机号校验通过后进入下一页
		 */
		void doNextPage2(String token);
	}
}
