/*
 * Runs the login flows for phone code, WeChat code, cooperate-channel grants and channel phone
 * binding. Each flow hands a request to IUserBiz and handles the JSON reply in a callback. On a
 * full login the reply is parsed into ABCUserBean, then token, uid, type and profile are stored
 * through IUserBiz, MobclickAgent sign-in is recorded, and the listener receives "newUser" or
 * "oldUser" from the same name test. In the WeChat and channel flows, an account without a bound
 * phone is reported without storing anything. The optional IUserLoginView only receives error
 * messages and is dropped by destory, after which callbacks still reach their listeners.
 */
package com.garrora.sylanix.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.sylanix.module.base.ICooperateChannel;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.HwLoginBean;
import com.garrora.sylanix.bean.LoginBean;
import com.garrora.sylanix.biz.ThirdBiz;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.callback.OnCooperateLoginListener;
import com.garrora.sylanix.callback.OnLoginListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnSignatureListener;
import com.garrora.sylanix.cooperate_channel.CooperateChannelFactory;
import com.garrora.sylanix.ibiz.IThirdBiz;
import com.garrora.sylanix.ibiz.IUserBiz;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.view.IUserLoginView;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class UserLoginPresenter {

	/**
	 * Null when built with the no-argument constructor or after destory; every use is null-checked
	 * first.
	 */
	private IUserLoginView mUserLoginView;
	private IUserBiz mUserBiz;
	private IThirdBiz mThirdBiz;

	public UserLoginPresenter(IUserLoginView mIUserLoginView){
		this.mUserLoginView = mIUserLoginView;
		mUserBiz = UserBiz.obtain();
		mThirdBiz = new ThirdBiz();
	}
	/**
	 * Leaves mUserLoginView null, so parse and request failures reach only the listeners, never a
	 * view.
	 */
	public UserLoginPresenter(){
		mUserBiz = UserBiz.obtain();
		mThirdBiz = new ThirdBiz();
	}

	public void loginByPhone(String phoneStr, String verifyNumber, String verifySession, final OnLoginListener onLoginListener){
		mUserBiz.loginByPhone(phoneStr, verifyNumber, verifySession, new OnRequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					// Everything runs inside the try, so a null reply (Gson yields null for empty
					// input) or a missing private info throws a NullPointerException that lands in
					// the catch and reports failure.
					ABCUserBean userInfo = new Gson().fromJson(json, ABCUserBean.class);
					mUserBiz.saveToken(userInfo.getPrivateInfo().getToken());
					mUserBiz.setUid(userInfo.getUid());
					mUserBiz.setType(userInfo.getType());

					MLogUtils.td("loginByPhone uid:"+userInfo.getUid() +
							", getAge:"+userInfo.getAge() +
							", getName():"+userInfo.getName()
					);

					mUserBiz.saveInfoLocale(userInfo);
					MobclickAgent.onProfileSignIn(String.valueOf(userInfo.getUid()));
					SensorsDataAPI.sharedInstance().login(String.valueOf(userInfo.getUid()));
					// A name that BeanUtils.isJsonEmptyString calls empty, or that equals the
					// fixed literal, counts as new: name "" gives "newUser", name "Tom" gives
					// "oldUser". Every login flow here repeats this test.
					if(BeanUtils.isJsonEmptyString(userInfo.getName()) || !BeanUtils.isJsonEmptyString(userInfo.getName()) && "呱小宝".equals(userInfo.getName()))
						onLoginListener.loginSuccess(userInfo.getIs_new_user(), json, "newUser");
					else
						onLoginListener.loginSuccess(userInfo.getIs_new_user(), json, "oldUser");
				} catch (Exception e) {
					LogUtils.d("login by phone JSON Parse failed:"+e);
					if (mUserLoginView != null)
						mUserLoginView.showErrorMsg("短信登录失败");
					// The listener gets an empty string; the readable message goes only to the
					// view, if there is one.
					onLoginListener.loginFailed("");
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String errorString) {
				if (mUserLoginView != null)
					mUserLoginView.showErrorMsg("");
				// Errors that BeanUtils.isNoConnectNetwork recognizes never reach loginFailed; the
				// view still gets an empty message first.
				if(!BeanUtils.isNoConnectNetwork(errorString))
					onLoginListener.loginFailed(errorString);
			}
		});
	}

	/**
	 * This method and the next three pass their arguments to IUserBiz with no parsing; results go
	 * straight to the given listeners.
	 */
	public void requestSignatureWithPhone(String phoneStr, OnSignatureListener listener){
		mUserBiz.requestSignature(phoneStr, listener);
	}

	public void requestVerifyCode(String phoneStr, String signatureKey, OnLoginListener listener){
		mUserBiz.requestVerifyNumber(phoneStr, signatureKey, listener);
	}

	public void requestUploadChannelInfo(long userId, String channelFlag, String params, OnRequestStrictListener listener){
		mUserBiz.requestUploadChannelInfo(userId, channelFlag, params, listener);
	}

	public void requestHwFeedInfo(long userId, String channelFlag, String deviceId, String userToken, String phoneNum){
		mUserBiz.requestHwFeedInfo(userId, channelFlag, deviceId, userToken, phoneNum);
	}


	public void loginByWechat(String code, final OnLoginListener onLoginListener){
		mUserBiz.loginByWechat(code, new OnRequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					ABCUserBean userInfo = new Gson().fromJson(json, ABCUserBean.class);
					// Without a bound phone nothing is stored, and the listener gets code 2, the
					// raw reply and the getWx() value in place of "newUser"/"oldUser".
					if (!userInfo.isBindPhone()){
						onLoginListener.loginSuccess(2, json, userInfo.getWx());
					}else{
						mUserBiz.setType(userInfo.getType());
						mUserBiz.saveToken(userInfo.getPrivateInfo().getToken());
						mUserBiz.setUid(userInfo.getUid());
						mUserBiz.saveInfoLocale(userInfo);
						MobclickAgent.onProfileSignIn(String.valueOf(userInfo.getUid()));
						SensorsDataAPI.sharedInstance().login(String.valueOf(userInfo.getUid()));
						if(BeanUtils.isJsonEmptyString(userInfo.getName()) || !BeanUtils.isJsonEmptyString(userInfo.getName()) && "呱小宝".equals(userInfo.getName()))
							onLoginListener.loginSuccess(2, json, "newUser");
						else
							onLoginListener.loginSuccess(2, json, "oldUser");
					}
				} catch (Exception e) {
					LogUtils.d("login by wechat JSON Parse failed:"+e);
					if (mUserLoginView != null)
						mUserLoginView.showErrorMsg("微信登录失败");
					onLoginListener.loginFailed("");
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String errorString) {
				// Unlike the phone flow, every WeChat request error reaches loginFailed, and
				// nothing is shown on the view.
				LogUtils.d("Wechat login Failed:"+errorString);
				onLoginListener.loginFailed(errorString);
			}
		});
	}

	/**
	 * 合作渠道登录
	 */
	public void cooperateChannelLogin(Activity context, final OnCooperateLoginListener listener) {
		// The bean built from the grant depends on SylaNixApplication.channel. Any channel
		// containing "huawei" must supply a LoginBean as data, or the cast throws. Only exactly
		// "oppo" fills fields. Every other channel sends an empty LoginBean.
		CooperateChannelFactory.getInstance().doCooperateLogin(context, new ICooperateChannel.OnCooperateChannelLoginListener() {
			@Override
			public void loginSuccess(String openId, String openName, String token, Object data) {
				MLogUtils.d("三方授权成功");
				ToastUtils.getInstance().showToastShort("授权成功");
				// For oppo, openId fills both the openid and unionid fields and the avatar is set
				// to an empty string.
				LoginBean loginBean = new LoginBean();
				if (SylaNixApplication.channel.contains("huawei")){
					loginBean = (LoginBean)data;

				} else if (SylaNixApplication.channel.equals("oppo")){
					loginBean.setOppo_openid(openId);
					loginBean.setOppo_unionid(openId);
					loginBean.setOppo_avatar("");
					loginBean.setOppo_name(openName);
				}

				// The listener gets the bean before the server request starts, so it holds the
				// same bean that loginByCooperateChannel sends.
				listener.setLoginBean(loginBean);
				loginByCooperateChannel(loginBean, SylaNixApplication.channel, listener);
			}
			@Override
			public void loginFail(String message) {
				ToastUtils.getInstance().showToastShort(TextUtils.isEmpty(message) ? "联运登录失败" : message);
				// The toast shows the channel's message, or a fixed text when that message is
				// empty; the listener itself gets an empty string.
				listener.loginFailed("");
			}
		});
	}

	/**
	 * Returns the same loginBean it was given; the login outcome arrives only through
	 * onLoginListener. On code 4016 the listener gets the request bean serialized by Gson as its
	 * third argument instead of a user type.
	 */
	public LoginBean loginByCooperateChannel(final LoginBean loginBean, String channel, final OnLoginListener onLoginListener){
		mUserBiz.loginByCooperateChannel(loginBean, channel, new OnRequestStrictListener() {

			@Override
			public void requestSuccess(String json) {
				try {
					int code = JsonUtils.getIntValue(json, "code");
					// 4016: account has no bound phone number yet
					if (code == 4016){
						ToastUtils.getInstance().showToastShort("请绑定手机号码");
						onLoginListener.loginSuccess(2, json, new Gson().toJson(loginBean));
						return;
					}
					// Any other code is parsed as an HwLoginBean wrapper whose data holds the
					// user; if data is null, the next call throws into the catch.
					HwLoginBean hwLoginBean = new Gson().fromJson(json, HwLoginBean.class);
					ABCUserBean userInfo = hwLoginBean.getData();

					MLogUtils.d("userInfo.isBindPhone()="+userInfo.isBindPhone());
					if (!userInfo.isBindPhone()){
						onLoginListener.loginSuccess(2, json, userInfo.getWx());
					} else {
						mUserBiz.setType(userInfo.getType());
						mUserBiz.saveToken(userInfo.getPrivateInfo().getToken());
						mUserBiz.setUid(userInfo.getUid());

						mUserBiz.saveInfoLocale(userInfo);
						// This flow records the MobclickAgent sign-in but not the SensorsDataAPI
						// login that the phone and WeChat flows make.
						MobclickAgent.onProfileSignIn(String.valueOf(userInfo.getUid()));
						MLogUtils.d("userInfo.getName()="+userInfo.getName());
						if(BeanUtils.isJsonEmptyString(userInfo.getName()) || !BeanUtils.isJsonEmptyString(userInfo.getName()) && "呱小宝".equals(userInfo.getName())){
							onLoginListener.loginSuccess(2, json, "newUser");
						} else {
							MLogUtils.d("LOGINTYPE_OLD user");
							onLoginListener.loginSuccess(2, json, "oldUser");
						}
					}

				} catch (Exception e) {
					LogUtils.d("login by huawei JSON Parse failed:"+e);
					if (mUserLoginView != null)
						mUserLoginView.showErrorMsg("登录失败");
					onLoginListener.loginFailed("解析失败");
					e.printStackTrace();
				}
			}

			// Transport failures show a generic network toast, while requestBusinessFailed shows
			// the server's own text; both forward errorString to the listener.
			@Override
			public void requestFailed(int code, String errorString) {
				ToastUtils.getInstance().showNetworkError();
				onLoginListener.loginFailed(errorString);
			}

			@Override
			public void requestBusinessFailed(int code, String errorString) {
				ToastUtils.getInstance().showToastShort(errorString);
				onLoginListener.loginFailed(errorString);
			}
		});
		return loginBean;
	}

	/**
	 * 绑定手机号码向后台发送登录
	 */
	public void loginHwBindPhone(LoginBean loginBean, String channel, final OnLoginListener onLoginListener){
		// Parses the same HwLoginBean wrapper as the channel login but has no bound-phone check
		// and no 4016 case, so it stores the session at once.
		mUserBiz.loginHwBindPhone(loginBean, channel, new OnRequestStrictListener() {
			@Override
			public void requestSuccess(String json) {
				MLogUtils.d("loginHwBindPhone requestSuccess:"+json);
				try {
					HwLoginBean hwLoginBean = new Gson().fromJson(json, HwLoginBean.class);
					ABCUserBean userInfo = hwLoginBean.getData();
					MLogUtils.d("loginHwBindPhone userInfo:"+userInfo);
					mUserBiz.setType(userInfo.getType());
					mUserBiz.saveToken(userInfo.getPrivateInfo().getToken());
					mUserBiz.setUid(userInfo.getUid());
					MLogUtils.td("loginHwBindPhone uid:"+userInfo.getUid());

					mUserBiz.saveInfoLocale(userInfo);
					MobclickAgent.onProfileSignIn(String.valueOf(userInfo.getUid()));
					MLogUtils.d("userInfo.getName()="+userInfo.getName());
					if(BeanUtils.isJsonEmptyString(userInfo.getName()) || !BeanUtils.isJsonEmptyString(userInfo.getName()) && "呱小宝".equals(userInfo.getName())){
						onLoginListener.loginSuccess(2, json, "newUser");
					} else {
						MLogUtils.d("LOGINTYPE_OLD user");
						onLoginListener.loginSuccess(2, json, "oldUser");
					}

				} catch (Exception e) {
					LogUtils.d("login by huawei JSON Parse failed:"+e);
					if (mUserLoginView != null)
						mUserLoginView.showErrorMsg("华为登录绑定手机失败");
					onLoginListener.loginFailed("解析失败");
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(int code, String errorString) {
				ToastUtils.getInstance().showNetworkError();
				onLoginListener.loginFailed(errorString);
			}

			@Override
			public void requestBusinessFailed(int code, String errorString) {
				ToastUtils.getInstance().showToastShort(errorString);
				onLoginListener.loginFailed(errorString);
			}
		});
	}

	/**
	 * Delegates to IThirdBiz; this is the only use of mThirdBiz.
	 */
	public void requestQRLogin(OnRequestListener onRequestListener){
		mThirdBiz.requestWechatQRParam(onRequestListener);
	}

	public boolean hasAccountLogin(){
		return mUserBiz.hasAccount();
	}

	/**
	 * Only the view reference is cleared; pending requests still complete and call their
	 * listeners.
	 */
	public void destory() {
		mUserLoginView = null;
	}

}
