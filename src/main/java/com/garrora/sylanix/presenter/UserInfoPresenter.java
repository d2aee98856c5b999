/*
 * Presenter that lets a user-info screen read and change the current account through an IUserBiz
 * from UserBiz.obtain(), and that posts two requests of its own. Most methods pass straight
 * through. Each one that forwards a network request to the biz first registers
 * mTokenCheckListener, then passes on the arguments and the caller's listener, so a token failure
 * on any of them sends the view to the login page. The getters and save methods only touch stored
 * account data. submitUserLocation and requestSubscribeWx build JSON bodies and post them with
 * OkHttpUtils directly; the latter is throttled by a static flag shared by all instances.
 */
package com.garrora.sylanix.presenter;

import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.ExceptionBean;
import com.garrora.sylanix.bean.SessionStatus;
import com.garrora.sylanix.bean.SubmitSubscribeWxBean;
import com.garrora.sylanix.biz.ThirdBiz;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.callback.BizHttpCallback;
import com.garrora.sylanix.callback.OnLoginListener;
import com.garrora.sylanix.callback.OnNewRequestListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.IUserBiz;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter {
	private IUserInfoView mInfoView;
	/**
	 * Static, so the two-second throttle in requestSubscribeWx applies across every instance of
	 * this presenter, not per screen.
	 */
	private static boolean isCanRequest = true;

	/**
	 * Installed on mUserBiz before each forwarded request. When a token check fails it asks the
	 * view to open the login page, passing true, and does nothing once destory has cleared the
	 * view.
	 */
	final OnTokenCheckListener mTokenCheckListener = new OnTokenCheckListener() {
		@Override
		public void tokenFailed() {
			if (mInfoView != null) {
				mInfoView.startLoginPage(true);
			}
		}
	};

	private final ThirdBiz mThirdBiz;
	/**
	 * Obtained once per presenter; every account read, write and forwarded request goes through
	 * it.
	 */
	private final IUserBiz mUserBiz = UserBiz.obtain();

	public UserInfoPresenter(IUserInfoView view) {
		mInfoView = view;
		mThirdBiz = new ThirdBiz();
	}

	public String getAvatarUrl() {
		return mUserBiz.getAvatarUrl();
	}

	public long getUserId() {
		return mUserBiz.getUid();
	}

	public long getPreUId() {
		return mUserBiz.getPreUid();
	}

	public int getUserType() {
		return mUserBiz.getType();
	}

	public void setUserType(int type) {
		mUserBiz.setType(type);
	}

	public void setUserThirdName(String thirdName) {
		mUserBiz.setThirdName(thirdName);
	}

	public boolean isUserLogined() {
		// Only types 2 and 3 count as logged in; any other stored type, such as 0 or 1, returns
		// false.
		return mUserBiz.getType() == 2 || mUserBiz.getType() == 3;
	}

	public void logoutUser(OnRequestListener listener) {
		// Registered before the call so a token failure during this request reaches this
		// presenter's view rather than whatever listener the biz held before.
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.logoutUser(listener);
	}

	public void logoutLocal() {
		// Makes no network request itself; only the biz's local removal runs.
		mUserBiz.removeLoginInfoLocal();
	}

	public void queryUserInfo(long uid, OnRequestListener listener) {
		LogUtils.d("User", "queryUserInfo:");
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestQueryUser(uid, listener);
	}

	public void modifyParentInfo(ABCUserBean modifyUser,
								 OnRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestModifyParentInfo(modifyUser, listener);
	}

	public void saveParentInfoLocale(ABCUserBean bean) {
		// Splits the bean into parent name, parent avatar, mobile and third-party name; no other
		// field of the bean is passed.
		mUserBiz.saveParentInfoLocale(bean.getParentName(),
				bean.getParentAvatar(), bean.getMobile(), bean.getThirdName());
	}

	public void saveBabyInfoLocale(final ABCUserBean bean) {
		// Passes only the baby fields: name, age, birthday, gender and avatar URL.
		mUserBiz.saveBabyInfoLocale(bean.getName(), bean.getAge(),
				bean.getBirthday(), bean.getGender(), bean.getAvatarURL());
	}

	public void saveInfoLocale(ABCUserBean bean) {
		// Hands over the whole bean, unlike the two field-by-field save methods above.
		mUserBiz.saveInfoLocale(bean);
	}

	public ABCUserBean getUserInfoLocale() {
		return mUserBiz.getUserInfoLocale();
	}

	public void requestVCode(String phone, OnRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestVerifyPhone(phone, listener);
	}

	public void requestVerifyPhone(String phone, String vcode,
								   OnNewRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestBindPhone(phone, vcode, listener);
	}

	public void requestBindWx(String code, OnRequestStrictListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestBindWx(code, listener);
	}

	public void requestUnBindWx(OnRequestStrictListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestUnBindWx(listener);
	}


	public String getPhoneNumber() {
		return mUserBiz.getPhoneNum();
	}

	public void setPhoneNumber(String phoneNum) {
		mUserBiz.setPhoneNum(phoneNum);
	}

	public boolean isBindPhone() {
		return mUserBiz.isBindPhone();
	}

	public void requestUserPhoneInfo(OnRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestPhoneInfo(listener);
	}

	public void requestStatInfo(OnRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestUserStatInfo(listener);
	}

	public void requestUpgradeInfo(String ver, String vcode,
								   OnRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestUpgradeVersion(ver, vcode, listener);
	}

	public void requestUploadLogging(ExceptionBean exbean,
									 OnRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestUploadLogging(exbean, listener);
	}

	public void requestUploadLogging2(String path, long len, ExceptionBean exbean,
									  OnRequestListener listener) {
		mUserBiz.setTokenCheckListener(mTokenCheckListener);
		mUserBiz.requestUploadLogging2(path, len, exbean, listener);
	}


	public void request1v4ClassmateInfo(int scene, OnRequestListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.request1v4ClassmatesInfo(scene, mRequestListener);
		}
	}

	public void requestSalesCtrInfo(OnRequestListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestSalesCtrInfo(mRequestListener);
		}
	}

	public void requestSalesSeat(String seatCode, OnRequestListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestSalesSeat(seatCode, mRequestListener);
		}
	}

	public void requestSalesSkuInfoByCode(String skuCode, OnRequestStrictListener mRequestStrictListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestSkuCodeInfo(skuCode, mRequestStrictListener);
		}
	}

	public void requestSalesSkuByCode(String seatCode, OnRequestStrictListener mRequestStrictListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestSkuCodeSeat(seatCode, mRequestStrictListener);
		}
	}

	public void requestRecommendNames(OnRequestStrictListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestRecommendNames(mRequestListener);
		}
	}


	public void requestRecommendNamesList(OnRequestStrictListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestRecommendNamesList(mRequestListener);
		}
	}

	public void requestHomeUserConfig(OnRequestStrictListener homeListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestHomeUserConfig(homeListener);
		}
	}

	public void requestCenterUserInfo(OnRequestStrictListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestCenterUserInfo(mRequestListener);
		}
	}

	public void requestCenterBannerInfo(OnRequestStrictListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestCenterBannerInfo(mRequestListener);
		}
	}

	public void requestPushMessage(int count, OnRequestStrictListener mRequestStrictListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestPushInfo(count, mRequestStrictListener);
		}
	}

	public void requestUploadLocation(int tp, String tp_id, String frequency, OnRequestStrictListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestUploadLocation(tp, tp_id,frequency, mRequestListener);
		}
	}
	public void requestUploadSessionStatus(SessionStatus sessionStatus, OnRequestStrictListener mRequestListener) {
		if (mUserBiz != null) {
			mUserBiz.setTokenCheckListener(mTokenCheckListener);
			mUserBiz.requestUploadSessionStatus(sessionStatus, mRequestListener);
		}
	}

	public String getToken() {
		return  mUserBiz.getToken();
	}

	public void destory() {
		// Drops the view reference so callbacks that arrive after the screen is gone, such as
		// mTokenCheckListener, do not touch it.
		mInfoView = null;
	}


	/**
	 定位上报
	 */
	public void submitUserLocation(double[] coordinate) {
		// Expects latitude at index 0 and longitude at index 1; an array shorter than two throws
		// ArrayIndexOutOfBoundsException before any request is sent.
		String submitUrl = Constant.getUserUrlHost() + "/v2/user/geo";
		Map<String, Object> paramMap = new HashMap<>();
		// tp is always 0 here, and both coordinates are sent as decimal strings, so 31.2 becomes
		// "31.2".
		paramMap.put("tp", 0);
		paramMap.put("latitude", String.valueOf(coordinate[0]));
		paramMap.put("longitude", String.valueOf(coordinate[1]));
		// The outcome is only logged; no listener is told whether the upload worked.
		OkHttpUtils.postAsync(submitUrl,new Gson().toJson(paramMap) , new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MLogUtils.td("requestUploadSessionStatus success:" + result);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				super.onFailure(errorCode, errorMsg);
				MLogUtils.e("requestUploadSessionStatus failed: code="+errorCode+",message:"+errorMsg);
			}
		});
	}


	/**
	* 提交微信订阅消息，2 秒内只允许提交一次
	*/
	public void requestSubscribeWx(final String openId, final String wxSource,final int scene, final OnLoginListener loginListener) {
		// If a previous call started the timer less than two seconds ago, this call returns
		// without sending anything and without notifying loginListener.
		if(isCanRequest) {
			// Cleared before the request is built, so a second call in the same window is refused
			// even while this one is still in flight.
			isCanRequest = false;
			// Runs 2000 ms with 1000 ms ticks that do nothing; only onFinish matters, because it
			// reopens the gate.
			CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					isCanRequest = true;
				}
			};
			countDownTimer.start();
			String url = Constant.getNewUserUrlHost() + "/v1/user/wx/subscribe/msg";
			MLogUtils.d("requestSubscribeWx url="+url);
			SubmitSubscribeWxBean bean = new SubmitSubscribeWxBean();
			bean.setOpen_id(openId);
			// The scene number is sent as text, so 3 becomes "3", and wxSource fills the
			// template_id field.
			bean.setScene(String.valueOf(scene));
			bean.setTemplate_id(wxSource);

			// Attaches whatever string was stored under subscribeWxH5Data, or null if nothing was
			// saved under that key.
			bean.setData(SharedPreferencesUtils.getInstance().getString("subscribeWxH5Data",null));

			JsonObject jsonElement = new Gson().fromJson(bean.toString(), JsonObject.class);
			String  json = new GsonBuilder().disableHtmlEscaping().create().toJson(jsonElement);
			MLogUtils.d("requestSubscribeWx json="+json);
			OkHttpUtils.postAsync(url,json, new BizHttpCallback() {
				@Override
				public void onSuccess(String result) {
					MLogUtils.d("requestSubscribeWx " + "onSuccess result=" + result);
					MLogUtils.d("requestSubscribeWx " + SharedPreferencesUtils.getInstance().getString("subscribeWxH5Data",null));
					super.onSuccess(result);
					if (null != loginListener) {
						// loginSuccess is called on any HTTP success, so the caller must inspect
						// the code read from the response body; msg and the raw result are passed
						// alongside it.
						int code =  JsonUtils.getIntValue(result,"code");
						String msg = JsonUtils.getString(result,"msg");
						loginListener.loginSuccess(code,result,msg);
					}
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					super.onFailure(errorCode, errorMsg);
					MLogUtils.d("requestSubscribeWx " + "onFailure code="+errorCode+";message="+errorMsg);
					if (null != loginListener) {
						// Only the message reaches the listener; errorCode is logged and then
						// dropped.
						loginListener.loginFailed(errorMsg);
					}
				}
			});
			// Runs right after the request is started, not in a callback, so the stored data goes
			// out with this one submission whether it succeeds or fails. A later call reads an
			// empty string.
			SharedPreferencesUtils.getInstance().put("subscribeWxH5Data", "").apply();
		}
	}

}
