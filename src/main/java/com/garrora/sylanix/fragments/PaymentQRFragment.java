/*
 * Shows a payment QR code and polls for the payment result until it succeeds, fails or times out.
 * onCreate reads the Base64 image, order id and order type from the host activity's intent extras.
 * onCreateView binds the views and, when the image decodes, shows it and starts a three-minute
 * countdown. Every tenth second of the countdown queries the order state, through OrderPresenter
 * for order type 3 or a direct HTTP request for other types. The shared mIsPayFinished flag stops
 * further queries once an outcome is known. Each outcome goes through showDone, which broadcasts a
 * success or failure action to this app's package and finishes the host activity.
 */
package com.garrora.sylanix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.OrderBeanForQuery;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.presenter.OrderPresenter;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abctimesdk.utils.JsonUtils;

public class PaymentQRFragment extends BaseFragment {
	public static final String WXPIC_KEY = "wxpic";
	public static final String ORDERID_KEY = "orderId";
	public static final String ORDER_TYPE = "orderType";

	@BindView(R.id.qrpayment_btn_back)
	ImageButton mBtnBack;
	@BindView(R.id.payment_qr_iv)
	ImageView mIvPayment;
	@BindView(R.id.payment_qr_btn_count)
	Button mBtnCount;

	/**
	 * Modes for setCountTime: COUNT shows the remaining seconds and RESENT hides the countdown
	 * button.
	 */
	private final int COUNT = 1;
	private final int RESENT = 2;

	OrderPresenter mOrderPresenter;

	String mWxPicKey;
	String mOrderId;
	int mOrderType;
	/**
	 * Set once an outcome is known; each tick and onFinish check it, so no further queries or
	 * second result follow.
	 */
	boolean mIsPayFinished = false;
	private CountDownTimer mCountDownTimer;
	/**
	 * Number of queries issued so far. The type-3 response handler treats the 17th query as the
	 * last one before reporting the order as unpaid.
	 */
	int mPayResultCount;

	public PaymentQRFragment() {
	}

	public static PaymentQRFragment newInstance() {
		return new PaymentQRFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mOrderPresenter = new OrderPresenter(this);
		// Arguments come from the activity intent, not from fragment arguments. A missing bundle
		// leaves the strings null and the type 0, which takes the non-type-3 branch.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			mWxPicKey = bundle.getString(WXPIC_KEY);
			mOrderId = bundle.getString(ORDERID_KEY);
			mOrderType = bundle.getInt(ORDER_TYPE);
		}
		MLogUtils.d("mWxPicKey:" + mWxPicKey + ", mOrderId:" + mOrderId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment_qr, container, false);
		ButterKnife.bind(this, view);
		initDataset();
		return view;
	}

	//初始化数据
	private void initDataset() {
		// init payment result query loop
		mPayResultCount = 0;
		MLogUtils.d("payment initDataset, dataResult :" + mWxPicKey);
		// A null or one-character string skips decoding, so no image is shown and no countdown or
		// polling starts.
		if (mWxPicKey != null && mWxPicKey.length() > 1) {
			Bitmap bitmap = stringToBitmap(mWxPicKey);
			// A string that does not decode to an image also returns before the countdown, leaving
			// the screen with no timer.
			if (bitmap == null) {
				MLogUtils.d("onAuthGotQrcode, decode bitmap is null");
				return;
			}
			mIvPayment.setImageBitmap(bitmap);
			CountTime();
		}
	}

	private void CountTime() {
		// The countdown runs 180000 ms with a 1000 ms interval. For example, with 170432 ms left,
		// 170432 / 1000 = 170 and 170 % 10 == 0, so a query is sent; at 169 s none is sent. This
		// gives about one query every ten seconds.
		mCountDownTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				setCountTime(COUNT, millisUntilFinished / 1000 + " s");
				if (millisUntilFinished / 1000 % 10 == 0 && !mIsPayFinished) {
					mPayResultCount++;
					if (mOrderType == 3) {
						requestQueryOrderV3();
					} else {
						requestQueryOrderV4();
					}
				}
			}

			@Override
			public void onFinish() {
				// Reached only when no query reported an outcome within three minutes; the timeout
				// counts as a failure.
				if (!mIsPayFinished) {
					mIsPayFinished = true;
					showDone(false);
					setCountTime(RESENT, "");
				}
			}
		}.start();
	}

	//查询是否支付成功 mOrderType=3
	private void requestQueryOrderV3() {
		// Long.parseLong needs mOrderId to be a decimal number. The type-3 query sends it as a
		// numeric id, while the v4 query puts the raw string into the URL.
		mOrderPresenter.requestQueryOrderV3(Long.parseLong(mOrderId), new OnRequestStrictListener() {
			@Override
			public void requestSuccess(String respones) {
				MLogUtils.td("requestQueryOrderV3 requestSuccess:" + respones);
				OrderBeanForQuery orderBeanForQuery = new Gson().fromJson(respones, OrderBeanForQuery.class);
				if (orderBeanForQuery != null) {
					// State 2 is the only value treated as paid. Any other state keeps polling
					// until the 17th query, after which the order is reported as unpaid.
					if (orderBeanForQuery.getData().getState() == 2) {
						mIsPayFinished = true;
						ToastUtils.getInstance().showToastShort("支付成功");
						showDone(true);
					} else if (mPayResultCount == 17) {
						mIsPayFinished = true;
						ToastUtils.getInstance().showToastShort("未支付");
						showDone(false);
					}
				}
			}

			@Override
			public void requestFailed(int failedCode, String message) {
				ToastUtils.getInstance().showNetworkError();
				mIsPayFinished = true;
				showDone(false);
			}

			@Override
			public void requestBusinessFailed(int httpCode, String message) {
				ToastUtils.getInstance().showToastShort(message);
				mIsPayFinished = true;
				showDone(false);
			}
		});
	}

	//查询是否支付成功 mOrderType!=3
	private void requestQueryOrderV4() {
		if (mOrderPresenter != null) {
			OkHttpUtils.getAsyn(Constant.getPayResultUrl("/v4/client/api/order/wxpay/result?order_num=" + mOrderId), new HttpCallback() {
				@Override
				public void onSuccess(String resultInfo) {
					super.onSuccess(resultInfo);
					// Only a non-empty response whose JSON code is 0 counts as success. Other
					// codes and failures are ignored, so polling continues and the timeout decides
					// the outcome.
					if (!TextUtils.isEmpty(resultInfo) && JsonUtils.getIntValue(resultInfo, "code") == 0) {
						mIsPayFinished = true;
						ToastUtils.getInstance().showToastShort("支付成功");
						showDone(true);
					}
				}

				@Override
				public void onFailure(int code, String desc) {
					super.onFailure(code, desc);
				}
			});
		}
	}

	private void setCountTime(int type, String time) {
		switch (type) {
			case COUNT:
				mBtnCount.setText(time);
				mBtnCount.setVisibility(View.VISIBLE);
				break;
			case RESENT:
				mBtnCount.setText(time);
				mBtnCount.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	@SensorsDataTrackViewOnClick
	@OnClick(R.id.qrpayment_btn_back)
	void back() {
		getFragmentManager().popBackStack();
	}

	// 用于将字符串转换为二维码图片
	public Bitmap stringToBitmap(String info) {
		// Any exception during Base64 or image decoding is caught and printed, and null is
		// returned; initDataset treats null as no image.
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(info, Base64.DEFAULT);
			bitmap = BitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int i = item.getItemId();
		// The toolbar home button asks for confirmation instead of leaving. Returning false leaves
		// the item unconsumed for other handlers.
		if (i == android.R.id.home) {
			showAlertDialog();
		}
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return false;
	}

	private void showAlertDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("请确认是否支付完成？").setCancelable(true).setNegativeButton(
				"取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						SensorsDataAutoTrackHelper.trackDialog(dialog, id);
					}

				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				// Confirming only pops the back stack; it sends no result broadcast and does not
				// stop the timer.
				back();
				SensorsDataAutoTrackHelper.trackDialog(dialog, id);
			}
		});
		builder.show();
	}

	private void showDone(boolean isSuccess) {
		if (isSuccess) {
			sendSuccessNotify();
		} else {
			sendFailureNotify();
		}
		// The broadcast goes out before finish. getActivity() is null once the fragment is
		// detached, and in that case nothing is sent or finished.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}

	void sendSuccessNotify() {
		if (getActivity() != null) {
			Intent i = new Intent("com.garrora.sylanix.PAY_DONE");
			// setPackage limits delivery to receivers in this app's package.
			i.setPackage("com.garrora.sylanix");
			getActivity().sendBroadcast(i);
		}
	}

	void sendFailureNotify() {
		if (getActivity() != null) {
			Intent i = new Intent("com.garrora.sylanix.PAY_FAILURE");
			i.setPackage("com.garrora.sylanix");
			getActivity().sendBroadcast(i);
		}
	}

	private void paySuccess() {
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the ticks, so no new query or timeout result starts after the fragment
		// is destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
	}
}
