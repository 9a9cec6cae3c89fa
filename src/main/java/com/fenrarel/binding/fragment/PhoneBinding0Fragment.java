/*
 * First step of phone binding for an account with no bound number. The user requests an SMS code
 * for the number stored in preferences, types the code, and submits it to the bind-mobile
 * endpoint. Lifecycle callbacks inflate the layout, find and wire the views, and load the number.
 * onClick sends taps on the code link to repeatSendSMS and taps on the button to doNext. The code
 * link, countDownTimer and the link's click listener are shared state: repeatSendSMS builds the
 * timer on first use and starts it only after a confirmed send, and the timer's finish re-arms the
 * link. A successful bind with a non-null message closes the host activity.
 */
package com.fenrarel.binding.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenrarel.fragment.BaseFragment;
import com.fenrarel.utils.ErrorUtils;
import com.fenrarel.utils.ZalnolixUtil;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.ta.utdid2.android.utils.StringUtils;
import com.zalnolix.R;
import com.zalnolix.protocol.BaseProtocol;
import com.zalnolix.util.PreferenceUtils;
import com.zalnolix.util.TempData;
import com.zalnolix.util.ToastUtils;
import com.zalnolix.util.http.AsyncHttpUtils;
import com.zalnolix.util.http.BaseHttpResponseHandler;
import com.zalnolix.util.http.ZalnolixAsyncHttp;
import com.zalnolix.util.http.ValidateLoginCallback;
import com.zalnolix.view.CustomButton;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

/**
 * 功 能 : 手机号绑定，没绑定手机号时第0步
 */
public class PhoneBinding0Fragment extends BaseFragment implements View.OnClickListener {
	private View view;

	private TextView bindingPhoneTextView;
	private TextView phoneNumberTextView;
	private CustomButton bindingButton;
	private EditText verifyEditText;
	private TextView acquireVerifyTextView;
	/**
	 * Built by acquireVerify on the first send and reused for every later resend; stays null until
	 * then.
	 */
	private CountDownTimer countDownTimer;
	private String phoneNumber;
	/**
	 * Cooldown in seconds: 60 gives a 60000 ms timer that ticks every 1000 ms.
	 */
	private int waitCount = 60;

	/**
	 * Set only when the host activity implements OnFragmentInteractionListener; otherwise it stays
	 * null.
	 */
	private OnFragmentInteractionListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_phone_binding, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are looked up here rather than in onCreateView, so every view field stays null
		// until the host activity has been created.
		initViews();
		initData();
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
			// Cancelling stops pending ticks and onFinish from touching the text view after the
			// fragment is destroyed.
			countDownTimer.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (verifyEditText != null) {
			// Clears any previously typed code each time the fragment returns to the foreground.
			verifyEditText.setText("");
		}
	}

	private void initViews() {
		bindingPhoneTextView = (TextView) view.findViewById(R.id.tv_binding_phone);
		phoneNumberTextView = (TextView) view.findViewById(R.id.tv_phone_number);
		bindingButton = (CustomButton) view.findViewById(R.id.cb_binding);
		verifyEditText = (EditText) view.findViewById(R.id.et_verify);
		acquireVerifyTextView = (TextView) view.findViewById(R.id.tv_acquire_verify);

		// The shared layout has a label and value for a bound number. This step has no number to
		// show, so both are hidden. The null checks allow a layout that lacks these views.
		if (bindingPhoneTextView != null) {
			bindingPhoneTextView.setVisibility(View.GONE);
		}
		if (phoneNumberTextView != null) {
			phoneNumberTextView.setVisibility(View.GONE);
		}

		if (bindingButton != null) {
			bindingButton.setText("确定");
			bindingButton.setOnClickListener(this);
		}

		if (acquireVerifyTextView != null) {
			acquireVerifyTextView.setOnClickListener(this);
		}
	}

	private void initData() {
		// Falls back to an empty string, in which case repeatSendSMS sends an empty mobile
		// parameter.
		phoneNumber = PreferenceUtils.getPrefString(getActivity(), "basic_account_name", "");
	}

	private void acquireVerify() {
		// Taps stay disabled from here until onFinish installs a new listener, or a failed send
		// restores this one. The timer is only built here; repeatSendSMS starts it once the
		// server confirms the send.
		acquireVerifyTextView.setOnClickListener(null);
		countDownTimer = new CountDownTimer(waitCount * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (acquireVerifyTextView != null) {
					// Integer division truncates, e.g. 45800 ms left shows "45秒".
					acquireVerifyTextView.setText(millisUntilFinished / 1000 + "秒");
				}
			}

			@Override
			public void onFinish() {
				// The timer can finish after the fragment is detached; returning here leaves the
				// link untouched.
				if (getActivity() == null) {
					return;
				}
				if (acquireVerifyTextView != null) {
					acquireVerifyTextView.setText("重新获取验证码");
					acquireVerifyTextView.setTextColor(Color.parseColor("#4C9BFF"));
					// From now on a tap goes through this anonymous listener instead of onClick,
					// but both paths end in repeatSendSMS.
					acquireVerifyTextView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (getActivity() != null) {
								repeatSendSMS();
							}
						}
					});
				}
			}
		};
	}

	/**
	 * 功能：点击下一步，验证验证码
	 */
	public void doNext() {
		if (getActivity() != null) {
			String smsContent = verifyEditText.getText().toString().trim();
			if (StringUtils.isEmpty(smsContent)) {
				ToastUtils.showShortToast(getActivity(), "请输入短信验证码...");
				return;
			}
			// With no network connection the method returns without a toast or a request.
			if (NetworkUtils.isConnected(getActivity())) {
				// Both onFailure and onSuccess dismiss this dialog before reporting the result.
				dialogShow();
				HashMap<String, String> params = new HashMap<>();
				params.put("code", smsContent);

				ZalnolixAsyncHttp.post(getActivity(),
						"https://api.service.example/v2/user/bind-mobile",
						ZalnolixUtil.getST(getActivity()),
						params,
						new BaseHttpResponseHandler() {
							@Override
							public void onTgtInvalid(String tip) {
								showLoginOther(tip);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
								if (getActivity() == null) {
									return;
								}
								dialogDismiss();
								if (getActivity() != null) {
									ToastUtils.showLongToast(getActivity(), "验证码校验失败, 请稍候重试...");
								}
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, String responseString) {
								if (getActivity() == null) {
									return;
								}
								dialogDismiss();
								// Only status 200 is parsed; any other status in the success
								// callback shows a generic error toast.
								if (statusCode == 200) {
									BaseProtocol baseProtocol = null;
									try {
										Gson gson = TempData.getGson();
										baseProtocol = gson.fromJson(responseString, BaseProtocol.class);
									} catch (JsonSyntaxException e) {
										// A malformed body is reported together with the raw
										// response and leaves baseProtocol null. That case falls
										// through to the parse-error toast, as does an empty body,
										// for which Gson returns null.
										ErrorUtils.uploadException(getActivity(), "BaseModelImpl.loadData.content ->" + responseString, e);
									}
									// Any parsed response with a non-null msg shows that msg; a
									// successful one also closes the activity. A null msg leaves
									// the screen open with nothing shown.
									if (baseProtocol != null) {
										if (baseProtocol.msg != null) {
											ToastUtils.showLongToast(getActivity(), baseProtocol.msg);
											if (baseProtocol.success) {
												getActivity().finish();
											}
										}
									} else {
										ToastUtils.showLongToast(getActivity(), "解析数据出错...");
									}
								} else {
									ToastUtils.showLongToast(getActivity(), "数据返回出错...");
								}
							}
						});
			}
		}
	}

	/**
	 * 功能：重新发送验证码
	 */
	private void repeatSendSMS() {
		if (getActivity() == null) {
			return;
		}
		// On the first send, acquireVerify builds the timer and clears the link's listener. On
		// later resends the timer already exists, so the listener installed by onFinish stays
		// active until the server confirms.
		if (countDownTimer == null) {
			acquireVerify();
		}
		HashMap<String, String> params = new HashMap<>();
		// Sends the number loaded from preferences; the server's reply decides whether the
		// cooldown starts.
		params.put("mobile", phoneNumber);

		ValidateLoginCallback callback = new ValidateLoginCallback() {
			// An invalid login ticket asks the user to log in again.
			@Override
			public void tgtInvalid(String tip) {
				if (getActivity() != null) {
					// Every non-success path reinstalls this fragment as the listener, so a retry
					// tap goes through onClick and back here.
					acquireVerifyTextView.setOnClickListener(PhoneBinding0Fragment.this);
					showLoginOther(tip);
				}
			}

			@Override
			public void failure(String tip) {
				if (getActivity() != null) {
					acquireVerifyTextView.setOnClickListener(PhoneBinding0Fragment.this);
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
							// On a confirmed send the link is disabled and greyed for the
							// countdown; onFinish re-enables and recolours it.
							acquireVerifyTextView.setOnClickListener(null);
							acquireVerifyTextView.setTextColor(Color.parseColor("#CCCCCC"));
							ToastUtils.showShortToast(getActivity(), baseProtocol.msg);
							if (countDownTimer != null) {
								countDownTimer.start();
							}
						} else {
							acquireVerifyTextView.setOnClickListener(PhoneBinding0Fragment.this);
							ToastUtils.showShortToast(getActivity(), baseProtocol.msg);
						}
					} else {
						acquireVerifyTextView.setOnClickListener(PhoneBinding0Fragment.this);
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
		// Dispatches by view id; initViews gave both views this fragment as their listener.
		switch (v.getId()) {
			case R.id.tv_acquire_verify:
				if (getActivity() != null) {
					repeatSendSMS();
				}
				break;

			case R.id.cb_binding:
				if (getActivity() != null) {
					doNext();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Contract a host activity may implement; onAttach keeps the activity in mListener only when
	 * it does.
	 */
	public interface OnFragmentInteractionListener {
		void doBinding0(String smsContent, String account);
	}
}
