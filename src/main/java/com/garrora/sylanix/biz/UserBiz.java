/*
 * Wraps the backend's user-account endpoints (login, visitor registration, profile, phone and wx
 * binding, redemption codes, configuration and uploads) and mirrors account state in
 * SharedPreferences. Most request methods read the stored token and uid, copy them into the static
 * BaseApplication.token and thirdPartyUid fields, serialize a bean with Gson and send it
 * asynchronously through OkHttpUtils, reporting back through the caller's listener. Most failures
 * and non-zero business codes pass through three shared helpers, which send token failures to the
 * single OnTokenCheckListener field instead of to the request's own listener. Stored userType
 * decides identity: when it is 1, getUid and getToken return the visitor preUid and preToken;
 * otherwise they return uid and userToken. Instances come from a small synchronized pool through
 * obtain and go back through recycle.
 */
package com.garrora.sylanix.biz;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pools;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.CenterBannerBean;
import com.garrora.sylanix.bean.DeviceInfoBean;
import com.garrora.sylanix.bean.ExceptionBean;
import com.garrora.sylanix.bean.HwLoginBean;
import com.garrora.sylanix.bean.LoginBean;
import com.garrora.sylanix.bean.NormalResultBean;
import com.garrora.sylanix.bean.NotificationBean;
import com.garrora.sylanix.bean.PhoneKeyBean;
import com.garrora.sylanix.bean.PhoneVerifyBean;
import com.garrora.sylanix.bean.RecNameBean;
import com.garrora.sylanix.bean.SalesSkuBean;
import com.garrora.sylanix.bean.ServiceResultBean;
import com.garrora.sylanix.bean.SessionStatus;
import com.garrora.sylanix.bean.SkuCodeInfoBean;
import com.garrora.sylanix.bean.UploadChannelBean;
import com.garrora.sylanix.bean.UploadDeviceBean;
import com.garrora.sylanix.callback.BizHttpCallback;
import com.garrora.sylanix.callback.OnLoginListener;
import com.garrora.sylanix.callback.OnNewRequestListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnSignatureListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.IUserBiz;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.OKHttpUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

import org.json.JSONObject;

public class UserBiz implements IUserBiz {

	/**
	 * Read once per instance when it is constructed, so a pooled instance keeps the host that was
	 * current at its creation. requestUploadSessionStatus calls Constant.getUserUrlHost() again at
	 * request time instead of using this field.
	 */
	private final String USER_HOST = Constant.getUserUrlHost();

	/**
	 * Holds at most 5 idle instances. Pools.SynchronizedPool.release returns false when the pool
	 * is full and throws IllegalStateException when the same instance is released twice.
	 */
	private static final Pools.SynchronizedPool<UserBiz> OBJ_POOLS = new Pools.SynchronizedPool<UserBiz>(5);
	/**
	 * Fetched once in the constructor and used by most getters and some setters. Other methods
	 * open a fresh editor through SharedPreferencesUtils.getInstance().getEditor() instead.
	 */
	private final SharedPreferences mSharedPreferences;
	/**
	 * Shared by every request made through this instance: any call classed as a token failure goes
	 * here, and the request's own listener is not called. recycle does not clear it, so an
	 * instance taken from the pool may still hold the listener set by an earlier user.
	 */
	OnTokenCheckListener mTokenCheckListener;

	public UserBiz(){
		mSharedPreferences = SharedPreferencesUtils
				.getInstance()
				.getSharedPreference();
	}

	/**
	 * Returns an idle pooled instance when one exists and otherwise constructs a new one, so the
	 * caller cannot tell which it received. Callers that want reuse should pair this with recycle
	 * once they no longer use the instance.
	 */
	public static UserBiz obtain() {
		UserBiz instance = OBJ_POOLS.acquire();
		return instance != null ? instance : new UserBiz();
	}

	/**
	 * Returns this instance to OBJ_POOLS without resetting mTokenCheckListener or USER_HOST.
	 * Callbacks still in flight keep using this object, so recycling before they finish lets a
	 * later obtain share it with them.
	 */
	public void recycle() {
		OBJ_POOLS.release(this);
	}

	/**
	 * Posts a phone login with the mobile number, verification code, optional wx code and device
	 * fields. wxCode must not be null, because equals is called on it; an empty string leaves the
	 * wx field unset. HTTP success alone does not mean a successful login: a body whose code is
	 * 1500 is reported through requestFailed with the body's msg.
	 */
	@Override
	public void loginByPhone(String mobile, String vcode, String wxCode, final OnRequestListener loginListener) {
		String loginUri = USER_HOST + "/v1/user/login";

		LoginBean loginBean = new LoginBean();
		if(!wxCode.equals("")){
			loginBean.setWx(wxCode);
		}
		loginBean.setMobile(mobile);
		loginBean.setVcode(vcode);
		// The five device fields copied here are the same ones makeDeviceInfo copies, minus the
		// channel.
		DeviceInfoBean deviceInfo = DeviceUtils.getDeviceInfo(SylaNixApplication.getInstance());
		loginBean.setDeviceID(deviceInfo.getDeviceId());
		loginBean.setDeviceName(deviceInfo.getDeviceName());
		loginBean.setOsVersion(deviceInfo.getOsVersion());
		loginBean.setAppType(deviceInfo.getAppType());
		loginBean.setVer(deviceInfo.getAppVersion());
		String param = new Gson().toJson(loginBean);
		MLogUtils.d("loginUri:" + loginUri + ", param:" + param);
		OkHttpUtils.postAsync(loginUri, param, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MLogUtils.d("phone login sucess:" + result);
				int code = JsonUtils.getIntValue(result, "code");
				// Example: body {"code":1500,"msg":"m"} calls requestFailed("m") and returns, so
				// requestSuccess is skipped. Any other code, including a missing one, passes the
				// raw body to requestSuccess.
				if (code == 1500) {
					String wx_info = JsonUtils.getString(result,"msg");
					loginListener.requestFailed(""+wx_info);
					return;
				}
				loginListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e(errorCode + "-" + errorMessage);
				// For a 403, errorMessage is parsed as JSON to get the business code and msg. A
				// non-empty server msg always replaces the fixed text picked by the switch.
				// Example: code 4009 with empty msg gives the fixed 4009 text; code 4009 with msg
				// "x" gives "x"; an unlisted code with empty msg gives an empty string.
				if (BeanUtils.is403Failed(errorCode)){
					int businessCode = JsonUtils.getIntValue(errorMessage, "code");
					String msg = JsonUtils.getString(errorMessage, "msg");
					String errorMsg = "";
					switch (businessCode) {
						case 4009:
							errorMsg = "操作过于频繁，请1分钟后重试";
							break;
						case 4100:
							errorMsg = "手机号已注册，请重新输入或使用手机号登录";
							break;
						case 4200:
							errorMsg = "该商品已经购买过";
							break;
					}
					if(!TextUtils.isEmpty(msg)){
						errorMsg = msg;
					}
					loginListener.requestFailed(errorMsg);
				}else if(errorCode == 400){
					loginListener.requestFailed("code_error");
				}else{
					loginListener.requestFailed(errorMessage);
				}
			}
		});
	}

	/**
	 * Posts the wx authorization code together with device fields. This path does no business-code
	 * check: any HTTP success goes to requestSuccess with the raw body, and any failure is
	 * reported as "failed:" plus the error message. It does not consult the token-check listener.
	 */
	@Override
	public void loginByWechat(String code, OnRequestListener sessionListener) {
		String loginUri = USER_HOST + "/v1/user/wxlogin";

		LoginBean loginBean = new LoginBean();
		loginBean.setCode(code);
		DeviceInfoBean deviceInfo = DeviceUtils.getDeviceInfo(SylaNixApplication.getInstance());
		loginBean.setDeviceID(deviceInfo.getDeviceId());
		loginBean.setDeviceName(deviceInfo.getDeviceName());
		loginBean.setOsVersion(deviceInfo.getOsVersion());
		loginBean.setAppType(deviceInfo.getAppType());
		loginBean.setVer(deviceInfo.getAppVersion());
		String param = new Gson().toJson(loginBean);
		MLogUtils.d("loginUri:" + loginUri + ", param:" + param);
		OkHttpUtils.postAsync(loginUri, param, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MLogUtils.td("wechat login sucess:" + result);
				sessionListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e(errorCode + ", " + errorMessage);
				sessionListener.requestFailed("failed:" + errorMessage);
			}
		});
	}

	/**
	 * Posts a third-party account login to a per-channel path. The two channel groups in the
	 * switch pick different paths; any other channel falls through with nothing appended, so the
	 * request goes to USER_HOST itself. makeDeviceInfo writes device fields and the channel into
	 * the caller's loginBean, which the caller will see afterward.
	 */
	@Override
	public void loginByCooperateChannel(LoginBean loginBean, String channel, final OnRequestStrictListener sessionListener) {
		StringBuilder urlBuilder = new StringBuilder(USER_HOST);
		switch (channel) {
			case "huawei":
			case "huawei_e":
				urlBuilder.append("/v2/hw/id/login");
				break;
			case "oppo":
				urlBuilder.append("/v2/oppo/id/login");
				break;
			default:
				break;
		}
		makeDeviceInfo(channel, loginBean);
		String param = new Gson().toJson(loginBean);
		MLogUtils.d("三方登录参数=" + param);
		OkHttpUtils.postAsync(urlBuilder.toString(), param, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.d("loginByHuawei success: data=" + result);
				Log.i("UserBiz", "IPS login response received");
				// An empty JSON body is treated as success and passed on as it is. Otherwise the
				// body is parsed into HwLoginBean, and both code 0 and code 4016 count as success,
				// so the listener must tell them apart from the body. Any other code goes to
				// makeRelativeStrictResponse.
				if (!BeanUtils.isJsonEmptyString(result)) {
					HwLoginBean loginCommonBean = new Gson().fromJson(result, HwLoginBean.class);
					if (loginCommonBean.getCode() == 0) {
						sessionListener.requestSuccess(result);
					} else if(loginCommonBean.getCode() == 4016){
						sessionListener.requestSuccess(result);
					} else {
						makeRelativeStrictResponse(loginCommonBean.getCode(), sessionListener, loginCommonBean.getMsg());
					}
				} else {
					sessionListener.requestSuccess(result);
				}

			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("loginByHuawei failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, sessionListener, errorMessage);
			}
		});
	}

	/**
	 * Same routing and device filling as loginByCooperateChannel, but on the phone-login paths. It
	 * also sets login_type to 1 on the caller's bean before serializing. Here only code 0 counts
	 * as success; 4016 is not special-cased, so it ends up in requestBusinessFailed unless it is
	 * classed as a token failure.
	 */
	@Override
	public void loginHwBindPhone(LoginBean loginBean, String channel, final OnRequestStrictListener sessionListener) {
		StringBuilder urlBuilder = new StringBuilder(USER_HOST);
		switch (channel) {
			case "huawei":
			case "huawei_e":
				urlBuilder.append("/v2/hw/phone/login");
				break;
			case "oppo":
				urlBuilder.append("/v2/oppo/phone/login");
				break;
			default:
				break;
		}
		makeDeviceInfo(channel, loginBean);
		loginBean.setLogin_type(1);

		// The bean is serialized twice, once for the log and once for the body. Both produce the
		// same JSON because nothing changes the bean in between.
		MLogUtils.d("绑定登录=" + new Gson().toJson(loginBean));
		OkHttpUtils.postAsync(urlBuilder.toString(), new Gson().toJson(loginBean), new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("loginHwBindPhone success: data=" + result);
				if (!BeanUtils.isJsonEmptyString(result)) {
					HwLoginBean loginCommonBean = new Gson().fromJson(result, HwLoginBean.class);
					if (loginCommonBean.getCode() == 0) {
						sessionListener.requestSuccess(result);
					}  else {
						makeRelativeStrictResponse(loginCommonBean.getCode(), sessionListener, loginCommonBean.getMsg());
					}
				} else {
					sessionListener.requestSuccess(result);
				}

			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("loginHwBindPhone failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, sessionListener, errorMessage);
			}
		});
	}

	/**
	 * Fills the caller's bean in place with device id, name, OS version, app type, app version and
	 * the channel string. It is called before serialization so that those fields appear in the
	 * posted JSON.
	 */
	private void makeDeviceInfo(String channel, LoginBean loginBean){
		DeviceInfoBean deviceInfo = DeviceUtils.getDeviceInfo(SylaNixApplication.getInstance());
		loginBean.setDeviceID(deviceInfo.getDeviceId());
		loginBean.setDeviceName(deviceInfo.getDeviceName());
		loginBean.setOsVersion(deviceInfo.getOsVersion());
		loginBean.setAppType(deviceInfo.getAppType());
		loginBean.setVer(deviceInfo.getAppVersion());
		loginBean.setChannel(channel);
	}

	/**
	 * Registers a visitor profile with fixed defaults: the built-in name, gender 1, age 3 and the
	 * default avatar. A preUid of 0 means none, so the field is left unset instead of being sent
	 * as 0. getUserInfoLocale uses the same name, age, gender and avatar as its fallbacks.
	 */
	@Override
	public void registInfoAsVisitor(long preUid, String token, final OnRequestListener userInfoListener) {
		ABCUserBean abcUserBean = new ABCUserBean();
		if (preUid != 0)
			abcUserBean.setPreUid(preUid);
		// default is boy
		String defaultName = "呱小宝";
		int defaultGender = 1;
		String defaultAvatar = "https://courses.app.example/share/default_avatar_boy.png";
		int defaultAge = 3;
		abcUserBean.setName(defaultName);
		abcUserBean.setAge(defaultAge);
		abcUserBean.setGender(defaultGender);
		abcUserBean.setAvatarURL(defaultAvatar);
		registerInfoInner(userInfoListener, abcUserBean);
	}

	/**
	 * Shared by both register methods: the whole bean is posted to the visitor info endpoint.
	 * Errors go straight to requestFailed with no token-failure check.
	 */
	private void registerInfoInner(final OnRequestListener registerListener, final ABCUserBean user) {
		String userInfoStr = new Gson().toJson(user);
		String registerUrl = USER_HOST + "/v1/visitor/info";
		MLogUtils.d("registerInfoInner: user=" + userInfoStr);
		OkHttpUtils.postAsync(registerUrl, userInfoStr, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MLogUtils.d("registInfo success:" + result);
				registerListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("registInfo failed:" + errorCode + "- " + errorMessage);
				registerListener.requestFailed(errorMessage);
			}
		});
	}

	/**
	 * Registers a profile from caller values. The gender string is turned into an int by
	 * BeanUtils.transGenderToInt before the bean is posted through registerInfoInner.
	 */
	@Override
	public void registInfoWithavatarUrl(String name, long birthday, String gender, String avatarUrl, final OnRequestListener registerListener) {
		ABCUserBean abcUserBean = new ABCUserBean();

		abcUserBean.setName(name);
		abcUserBean.setBirthday(birthday);
		abcUserBean.setGender(BeanUtils.transGenderToInt(gender));
		abcUserBean.setAvatarURL(avatarUrl);
		registerInfoInner(registerListener, abcUserBean);
	}

	/**
	 * Posts uid and token to the logout endpoint. Local login data is cleared only on success, and
	 * only after the listener returns, so the listener still sees the old uid and token. On
	 * failure nothing local changes.
	 */
	@Override
	public void logoutUser(final OnRequestListener userLogoutListener) {
		String logoutUrl = USER_HOST + "/v1/user/logout";
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		ABCUserBean abcUserBean = new ABCUserBean();

		Gson gson = new Gson();
		abcUserBean.setUid(getUid());
		abcUserBean.setToken(getToken());
		OkHttpUtils.postAsync(logoutUrl, gson.toJson(abcUserBean), new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				userLogoutListener.requestSuccess(result);
				removeLoginInfoLocal();
				MLogUtils.d("logoutUser onSuccess");
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("logoutUser onFailure:" + errorCode + "  " + errorMessage);
				makeRelativeResponse(errorCode, userLogoutListener, errorMessage);
			}
		});
	}

	/**
	 * The type is reset first, so that getUid and getToken then read the regular uid and userToken
	 * keys, which are set to 0 and "". setUid(0) also sets thirdPartyUid to "0" and sets the crash
	 * reporter's user id to "0", and saveToken("") empties BaseApplication.token. preUid and
	 * preToken are kept.
	 */
	@Override
	public void removeLoginInfoLocal() {
		setType(0);
		setUid(0);
		saveToken("");
	}

	/**
	 * Unlike most methods here, thirdPartyUid is set from the uid argument and not from getUid, so
	 * it can query a user other than the stored one. The uid is also put into the URL path.
	 */
	@Override
	public void requestQueryUser(long uid, final OnRequestListener querySuccessListener) {
		MLogUtils.d("requestQueryUser uid:" + uid);
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		String queryUrl = USER_HOST + "/v1/users/" + uid + "/info";
		OkHttpUtils.getAsync(queryUrl, null, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.d("requestQueryUser success: data=" + result);
				querySuccessListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestQueryUser failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, querySuccessListener, errorMessage);
			}
		});
	}

	/**
	 * Writes the current token and uid into the caller's bean before sending it with PUT, so the
	 * bean is modified even if the request fails. On success the bean is saved locally through
	 * saveInfoLocale before the listener runs, so the listener reads the updated preferences.
	 */
	@Override
	public void requestModifyParentInfo(final ABCUserBean infoBean, final OnRequestListener modifySuccessListener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		MLogUtils.d("requestModifyParentInfo: BaseApplication.thirdPartyUid =" + BaseApplication.thirdPartyUid);
		infoBean.setToken(getToken());
		infoBean.setUid(getUid());
		String param = new Gson().toJson(infoBean);
		String addressUrl = USER_HOST + "/v1/users/info";
		MLogUtils.d("requestModifyParentInfo addressUrl:" + addressUrl + ", getUid():" + getUid());
		OkHttpUtils.putAsync(addressUrl, param, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
                saveInfoLocale(infoBean);
				modifySuccessListener.requestSuccess(result);
				MLogUtils.d("requestModifyParentInfo success:" + result);

			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestModifyParentInfo failed:" + errorCode + " - " + errorMessage);
				makeRelativeResponse(errorCode, modifySuccessListener, errorMessage);
			}
		});
	}

	/**
	 * Requests an SMS code with GET. The mobile number is appended to the query string as given,
	 * without URL encoding, and ver is always 2. No token or uid is set here, so the request
	 * carries whatever BaseApplication held before.
	 */
	@Override
	public void requestVerifyPhone(String phoneNumber, final OnRequestListener verifySuccessListener) {
		StringBuilder verifyNumberBuilder = new StringBuilder();
		verifyNumberBuilder.append(USER_HOST + "/v1/user/phone/code");
		verifyNumberBuilder.append("?mobile=");
		verifyNumberBuilder.append(phoneNumber);
		verifyNumberBuilder.append("&ver=");
		verifyNumberBuilder.append("2");
		MLogUtils.d("requestVerifyNumber:" + verifyNumberBuilder);
		OkHttpUtils.getAsync(verifyNumberBuilder.toString(), null, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.d("requestVerifyPhone success: data=" + result);
				verifySuccessListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestVerifyPhone failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, verifySuccessListener, errorMessage);
			}
		});
	}

	/**
	 * Posts uid, mobile and code to bind a phone. It uses the plain HttpCallback, not
	 * BizHttpCallback, and its listener takes an error code as well as a message. Neither
	 * BaseApplication.token nor thirdPartyUid is refreshed first.
	 */
	@Override
	public void requestBindPhone(String phoneNumber, String verifyCode, final OnNewRequestListener verifySuccessListener) {
		PhoneVerifyBean requestBean = new PhoneVerifyBean();
		requestBean.setUid(getUid());
		requestBean.setMobile(phoneNumber);
		requestBean.setVcode(verifyCode);
		String param = new Gson().toJson(requestBean);
		String bindUrl = USER_HOST + "/v1/user/phone";
		MLogUtils.d("requestBindPhone param:" + param + ", bindUrl:" + bindUrl);
		OkHttpUtils.postAsync(bindUrl, param, new HttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.d("requestBindPhone success: data=" + result);
				verifySuccessListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestVerifyPhone failed: code=" + errorCode + ",message:" + errorMessage);
				// A token failure only notifies mTokenCheckListener, and verifySuccessListener
				// gets no call. A 403 maps to one fixed message and every other failure to
				// another, so the server's errorMessage is never passed to the caller.
				if (BeanUtils.isTokenFailed(errorCode)) {
					if (mTokenCheckListener != null) {
						mTokenCheckListener.tokenFailed();
					}
				} else if (BeanUtils.is403Failed(errorCode)) {
					verifySuccessListener.requestFailed(errorCode, "该手机已经绑定了其它账号");
					return;
				} else {
					verifySuccessListener.requestFailed(errorCode, "请求失败");
					return;
				}
			}
		});
	}

	/**
	 * Sends the wx code through the map-based postAsyn overload instead of as a JSON string. On
	 * code 0 the listener is called first and the wx name is stored afterward. That step reads
	 * getData(), so a success body is expected to carry a data object.
	 */
	@Override
	public void requestBindWx(String wxCode, final OnRequestStrictListener bindSuccessListener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		HashMap<String, String> bindWxParams = new HashMap<>();
		bindWxParams.put("code", wxCode);
		final String bindUrl = USER_HOST + "/v1/wx/bind";
		MLogUtils.d("requestBindWx wxcode:" + wxCode + ", userUrl:" + bindUrl);
		OkHttpUtils.postAsyn(bindUrl, bindWxParams, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestBindWx success: data=" + result);
				if (!BeanUtils.isJsonEmptyString(result)) {
					NormalResultBean loginCommonBean = new Gson().fromJson(result, NormalResultBean.class);
					if (loginCommonBean.getCode() == 0) {
						bindSuccessListener.requestSuccess(result);
						// The stored name is updated only when wx_name is non-empty. setThirdName
						// also sets isBindWechat to true, so local binding state changes only on
						// this path.
						if(!BeanUtils.isJsonEmptyString(loginCommonBean.getData().getWx_name())){
							setThirdName(loginCommonBean.getData().getWx_name());
						}
					} else {
						makeRelativeStrictResponse(loginCommonBean.getCode(), bindSuccessListener, loginCommonBean.getMsg());
					}
				} else {
					bindSuccessListener.requestSuccess(result);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestBindWx failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, bindSuccessListener, errorMessage);
			}
		});
	}

	/**
	 * Posts with no body to unbind wx. On code 0 the local wx name and flag are cleared before the
	 * listener runs, so the listener already sees the unbound state. An empty body counts as
	 * success but leaves the local binding untouched.
	 */
	@Override
	public void requestUnBindWx(final OnRequestStrictListener unbindSuccessListener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		final String unbindUrl = USER_HOST + "/v1/wx/unbind";
		MLogUtils.d("requestUnBindWx unbindUrl:" + unbindUrl);
		OkHttpUtils.postAsyn(unbindUrl, null, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestBindWx success: data=" + result);
				if (!BeanUtils.isJsonEmptyString(result)) {
					NormalResultBean loginCommonBean = new Gson().fromJson(result, NormalResultBean.class);
					if (loginCommonBean.getCode() == 0) {
						removeThirdName();
						unbindSuccessListener.requestSuccess(result);
					} else {
						makeRelativeStrictResponse(loginCommonBean.getCode(), unbindSuccessListener, loginCommonBean.getMsg());
					}
				}else {
					unbindSuccessListener.requestSuccess(result);
				}


			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestBindWx failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, unbindSuccessListener, errorMessage);
			}
		});
	}

	/**
	 * The uid goes both into the GET query map and into thirdPartyUid. Both come from getUid, so a
	 * visitor (type 1) sends preUid.
	 */
	@Override
	public void requestPhoneInfo(final OnRequestListener requestSuccessListener) {
		HashMap<String, String> phoneInfoParams = new HashMap<>();
		final String uid = String.valueOf(getUid());
		phoneInfoParams.put("uid", uid);
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = uid;
		final String requestUrl = USER_HOST + "/v1/user/phone";
		MLogUtils.d("requestPhoneInfo uid:" + uid);
		OkHttpUtils.getAsync(requestUrl, phoneInfoParams, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.d("requestPhoneInfo success: data=" + result);
				requestSuccessListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestPhoneInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, requestSuccessListener, errorMessage);
			}
		});
	}

	/**
	 * The global token is overwritten only when the stored token is non-empty. With an empty
	 * token, whatever BaseApplication.token already held is sent. The uid is always refreshed and
	 * also goes into the URL path.
	 */
	@Override
	public void requestUserStatInfo(final OnRequestListener requestListener) {
		HashMap<String, String> phoneInfoParams = new HashMap<>();
		final String uid = String.valueOf(getUid());
		if(!getToken().isEmpty()){
			BaseApplication.token = getToken();
		}
		BaseApplication.thirdPartyUid = uid;
		final String requestUrl = USER_HOST + "/v1/users/" + uid + "/count";
		MLogUtils.d("requestUserStatInfo uid:" + uid);
		OkHttpUtils.getAsync(requestUrl, phoneInfoParams, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				MLogUtils.d("requestUserStatInfo success: data=" + result);
				requestListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestUserStatInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, requestListener, errorMessage);
			}
		});

	}

	/**
	 * Posts the device brand and model, app_type 0, a hard-coded version string, the channel and
	 * the device id to the upgrade endpoint. The version is fixed in code and not read from
	 * DeviceUtils, so it has to be edited here when it changes.
	 */
	@Override
	public void requestUpgradeVersion(String channel, String deviceid, final OnRequestListener listener) {
		String uid = String.valueOf(getUid());
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = uid;
		UploadDeviceBean deviceBean = new UploadDeviceBean();
		deviceBean.setDevice(Build.BRAND + " " + Build.MODEL);
		deviceBean.setApp_type(0);
		deviceBean.setVer("4.6.0");

		deviceBean.setCome_from(channel);
		deviceBean.setUuid(deviceid);

		String upgradeUrl = USER_HOST + "/v1/upgrade";
		String param = new Gson().toJson(deviceBean);
		MLogUtils.d("requestUpgradeVersion upgradeUrl:" + upgradeUrl + ", deviceBean:" + deviceBean);
		OkHttpUtils.postAsync(upgradeUrl, param, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				MLogUtils.d("requestUpgradeVersion success: data=" + result);
				listener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestUpgradeVersion failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, listener, errorMessage);
			}
		});
	}

	//get classmates
	@Override
	public void requestClassmatesInfo(int lessonId, final OnRequestListener requestListener) {
		HashMap<String, String> requestParams = new HashMap<>();

		String uid = String.valueOf(getUid());
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = uid;
		String classmateUrl = USER_HOST + "/v1/user/group/classmate/" + uid + "/" + lessonId;
		MLogUtils.d("requestClassmatesInfo classmateUrl:" + classmateUrl);
		OkHttpUtils.getAsync(classmateUrl, requestParams, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				MLogUtils.d("requestClassmatesInfo success: data=" + result);
				requestListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestClassmatesInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, requestListener, errorMessage);
			}
		});

	}

	//request sub(1v4) classmates
	@Override
	public void request1v4ClassmatesInfo(int lessonId, final OnRequestListener listener) {
		HashMap<String, String> requestParams = new HashMap<>();

		String uid = String.valueOf(getUid());
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = uid;

		String classmateUrl = USER_HOST + "/v1/user/group/sub/members?lesson_id=" + lessonId;
		MLogUtils.d("request1v4ClassmatesInfo classmateUrl:" + classmateUrl);
		OkHttpUtils.getAsync(classmateUrl, requestParams, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				MLogUtils.d("request1v4ClassmatesInfo success: data=" + result);
				listener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("request1v4ClassmatesInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, listener, errorMessage);
			}
		});

	}

	/**
	 * A GET that sends nothing but the global token and uid. The body is passed through without
	 * checking any business code.
	 */
	@Override
	public void requestSalesCtrInfo(final OnRequestListener requestListener) {
		HashMap<String, String> requestParams = new HashMap<>();
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		MLogUtils.d("requestHomeLessons thirdPartyUid："+ BaseApplication.thirdPartyUid);
		String infoUrl = USER_HOST + "/v1/users/ctr";
		OkHttpUtils.getAsync(infoUrl, requestParams, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestSalesCtrInfo success: data=" + result);
				requestListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestSalesCtrInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, requestListener, errorMessage);
			}
		});
	}

	/**
	 * The id argument is appended unencoded as the channel query parameter. The uid is only logged
	 * and set globally.
	 */
	@Override
	public void requestSalesSeat(String id, final OnRequestListener requestListener) {
		HashMap<String, String> requestParams = new HashMap<>();
		BaseApplication.token = getToken();
		long uid = getUid();
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		MLogUtils.d("requestSalesSeat channel:" + id + ". uid:" + uid);
		String infoUrl = USER_HOST + "/v1/users/auto/buy" + "?channel=" + id;
		OkHttpUtils.getAsync(infoUrl, requestParams, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestSalesSeat success: data=" + result);
				requestListener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestSalesSeat failed: code=" + errorCode + ",message:" + errorMessage);
				makeRelativeResponse(errorCode, requestListener, errorMessage);
			}
		});
	}

	/**
	 * Posts to the logging host rather than USER_HOST and does not refresh BaseApplication.token
	 * or thirdPartyUid, so it sends whatever values the last request left there.
	 * requestUploadLogging2 sets both from its arguments first.
	 */
	@Override
	public void requestUploadLogging(ExceptionBean exceptionBean, final OnRequestListener listener) {
		String param = new Gson().toJson(exceptionBean);
		String loggingUrl = Constant.getLoggingHost()+"/magicenglish/logging";
		MLogUtils.d("requestUploadLogging param:" + param + ", loggingUrl:" + loggingUrl);

		OkHttpUtils.postAsync(loggingUrl, param, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MLogUtils.e("requestUploadLogging success:" + result);
				listener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestUploadLogging failed:" + errorCode + "- " + errorMessage);
				makeRelativeResponse(errorCode, listener, errorMessage);
			}
		});

	}

	/**
	 * The token and uid given by the caller overwrite the globals, and they stay there until
	 * another method replaces them.
	 */
	@Override
	public void requestUploadLogging2(String logToken, long uid, ExceptionBean exceptionBean, final OnRequestListener listener) {
		BaseApplication.token = logToken;
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		String param = new Gson().toJson(exceptionBean);
		String loggingUrl = Constant.getLoggingHost()+"/magicenglish/logging";
		MLogUtils.d("requestUploadLogging param:" + param + ", loggingUrl:" + loggingUrl);

		OkHttpUtils.postAsync(loggingUrl, param, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MLogUtils.e("requestUploadLogging success:" + result);
				listener.requestSuccess(result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestUploadLogging failed:" + errorCode + "- " + errorMessage);
				makeRelativeResponse(errorCode, listener, errorMessage);
			}
		});

	}

	/**
	 * Checks a redemption code. When the body is empty JSON neither listener method is called, so
	 * callers waiting on this listener get no answer. A non-zero code goes to
	 * makeRelativeStrictResponse.
	 */
	@Override
	public void requestSkuCodeInfo(String code, final OnRequestStrictListener listener) {
		HashMap<String, String> requestParams = new HashMap<>();
		BaseApplication.token = getToken();
		long uid = getUid();
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		MLogUtils.d("requestSkuCodeInfo exchangeCode:" + code + ". uid:" + uid);
		String infoUrl = USER_HOST + "/v1/users/sku/code/info";

		SalesSkuBean skuBean = new SalesSkuBean();
		skuBean.setCode(code);
		String param = new Gson().toJson(skuBean);
		OkHttpUtils.postAsync(infoUrl, param, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestSkuCodeInfo success: data=" + result);
				if (!BeanUtils.isJsonEmptyString(result)) {
					SkuCodeInfoBean codeInfoBean = new Gson().fromJson(result, SkuCodeInfoBean.class);
					MLogUtils.td("requestSkuCodeInfo success: info.getCode()=" + codeInfoBean.getCode());
					if(codeInfoBean.getCode() == 0){
						listener.requestSuccess(result);
					}else{
						makeRelativeStrictResponse(codeInfoBean.getCode(), listener, codeInfoBean.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestSkuCodeInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
			}
		});
	}

	/**
	 * Spends a redemption code. It follows the same pattern as requestSkuCodeInfo, including no
	 * callback for an empty body, but parses into ServiceResultBean.
	 */
	@Override
	public void requestSkuCodeSeat(String code, final OnRequestStrictListener listener) {
		HashMap<String, String> requestParams = new HashMap<>();
		BaseApplication.token = getToken();
		long uid = getUid();
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		MLogUtils.d("requestSkuCodeSeat exchangeCode:" + code + ". uid:" + uid);
		String infoUrl = USER_HOST + "/v1/users/sku/code/use";

		SalesSkuBean skuBean = new SalesSkuBean();
		skuBean.setCode(code);
		String param = new Gson().toJson(skuBean);
		OkHttpUtils.postAsync(infoUrl, param, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestSkuCodeSeat success: data=" + result);
				if (!BeanUtils.isJsonEmptyString(result)) {
					ServiceResultBean serviceResultBean = new Gson().fromJson(result, ServiceResultBean.class);
					MLogUtils.td("requestSkuCodeSeat success: info.getCode()=" + serviceResultBean.getCode());
					if(serviceResultBean.getCode() == 0){
						listener.requestSuccess(result);
					}else{
						makeRelativeStrictResponse(serviceResultBean.getCode(), listener, serviceResultBean.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestSkuCodeSeat failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
			}
		});
	}

	/**
	 * Fetches the home-page configuration. Success means a non-empty body whose code is 0; an
	 * empty body produces no callback.
	 */
	@Override
	public void requestHomeUserConfig(final OnRequestStrictListener listener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		String infoUrl = USER_HOST + "/v1/users/mainpage_cfg";
		MLogUtils.td("requestHomeUserConfig infoUrl: " + infoUrl);
		MLogUtils.d("requestHomeLessons thirdPartyUid："+ BaseApplication.thirdPartyUid);

		OkHttpUtils.getAsync(infoUrl, null, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestHomeUserConfig success: data=" + result);
				if(!BeanUtils.isJsonEmptyString(result)){
					NormalResultBean normalResultBean = new Gson().fromJson(result, NormalResultBean.class);
					MLogUtils.td("requestHomeUserConfig success: info.getCode()=" + normalResultBean.getCode());
					if(normalResultBean.getCode() == 0){
						listener.requestSuccess(result);
					}else{
						makeRelativeStrictResponse(normalResultBean.getCode(), listener, normalResultBean.getMsg());
					}
				}

			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestHomeUserConfig failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
			}
		});
	}

	/**
	 * The v1 names endpoint parses into ServiceResultBean. requestRecommendNamesList calls the v2
	 * endpoint and parses into RecNameBean. Both hand the raw body to the listener, so the parsed
	 * bean is used only to read code and msg.
	 */
	@Override
	public void requestRecommendNames(final OnRequestStrictListener listener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		String recNamesURL = USER_HOST + "/v1/user/names";
		MLogUtils.td("requestRecommendNames recNamesURL: " + recNamesURL);

		OkHttpUtils.getAsync(recNamesURL, null, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestRecommendNames success: data=" + result);
				if(!BeanUtils.isJsonEmptyString(result)){
					ServiceResultBean recNamesBean = new Gson().fromJson(result, ServiceResultBean.class);
					MLogUtils.td("requestRecommendNames success: info.getCode()=" + recNamesBean.getCode());
					if(recNamesBean.getCode() == 0){
						listener.requestSuccess(result);
					}else{
						makeRelativeStrictResponse(recNamesBean.getCode(), listener, recNamesBean.getMsg());
					}
				}

			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestRecommendNames failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
			}
		});
	}

	@Override
	public void requestRecommendNamesList(final OnRequestStrictListener listener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		String recNamesURL = USER_HOST + "/v2/users/names";
		MLogUtils.td("requestRecommendNamesList recNamesURL: " + recNamesURL);

		OkHttpUtils.getAsync(recNamesURL, null, new BizHttpCallback(){

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestRecommendNamesList success: data=" + result);
				if(!BeanUtils.isJsonEmptyString(result)){
					RecNameBean recNamesBean = new Gson().fromJson(result, RecNameBean.class);
					MLogUtils.td("requestRecommendNamesList success: info.getCode()=" + recNamesBean.getCode());
					if(recNamesBean.getCode() == 0){
						listener.requestSuccess(result);
					}else{
						makeRelativeStrictResponse(recNamesBean.getCode(), listener, recNamesBean.getMsg());
					}
				}

			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestRecommendNames failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
			}
		});
	}

	/**
	 * Gets user level information from a v2 endpoint. The success and failure routing is the same
	 * as requestHomeUserConfig.
	 */
	@Override
	public void requestCenterUserInfo(final OnRequestStrictListener listener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		String infoUrl = USER_HOST + "/v2/users/sku/level/info";
		MLogUtils.td("requestCenterUserInfo infoUrl: " + infoUrl);

		OkHttpUtils.getAsync(infoUrl, null, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestCenterUserInfo success: data=" + result);
				if(!BeanUtils.isJsonEmptyString(result)){
					NormalResultBean normalResultBean = new Gson().fromJson(result, NormalResultBean.class);
					MLogUtils.td("requestCenterUserInfo success: info.getCode()=" + normalResultBean.getCode());
					if(normalResultBean.getCode() == 0){
						listener.requestSuccess(result);
					}else{
						makeRelativeStrictResponse(normalResultBean.getCode(), listener, normalResultBean.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestCenterUserInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
			}
		});
	}
	/**
	 * Uses a different host, Constant.getNewUserUrlHost(), with a cms path. The body is parsed
	 * into CenterBannerBean only to check its code and msg.
	 */
	@Override
	public void requestCenterBannerInfo(final OnRequestStrictListener listener){
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(getUid());
		String infoUrl = Constant.getNewUserUrlHost() + "/cms/v1/client/config/parents_show";
		MLogUtils.td("requestCenterBannerInfo infoUrl: " + infoUrl);

		OkHttpUtils.getAsync(infoUrl, null, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MLogUtils.td("requestCenterBannerInfo success: data=" + result);
				if(!BeanUtils.isJsonEmptyString(result)){
					CenterBannerBean normalResultBean = new Gson().fromJson(result, CenterBannerBean.class);
					MLogUtils.td("requestCenterUserInfo success: info.getCode()=" + normalResultBean.getCode());
					if(normalResultBean.getCode() == 0){
						listener.requestSuccess(result);
					}else{
						makeRelativeStrictResponse(normalResultBean.getCode(), listener, normalResultBean.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestCenterBannerInfo failed: code=" + errorCode + ",message:" + errorMessage);
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
			}
		});
	}

    /**
     * Asks for push content for one view id, sent as a query parameter.
     */
    @Override
    public void requestPushInfo(int viewId, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(getUid());
        String pushURL = USER_HOST + "/v2/users/message/push?view_id="+viewId;
        MLogUtils.td("requestPushInfo pushURL: " + pushURL);

        OkHttpUtils.getAsync(pushURL, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MLogUtils.td("requestPushInfo success: data=" + result);
                if(!BeanUtils.isJsonEmptyString(result)){
                    NotificationBean bean = new Gson().fromJson(result, NotificationBean.class);
                    MLogUtils.td("requestPushInfo success: info.getCode()=" + bean.getCode());
                    if(bean.getCode() == 0){
                        listener.requestSuccess(result);
                    }else{
                        makeRelativeStrictResponse(bean.getCode(), listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MLogUtils.e("requestPushInfo failed: code=" + errorCode + ",message:" + errorMessage);
                // When BeanUtils reads the error text as "no network", the method returns without
                // calling the listener or the token-check listener. A caller offline therefore
                // gets no callback.
                if(BeanUtils.isNoConnectNetwork(errorMessage)){
                    return;
                }
                makeStrictResponseForFailure(errorCode, listener, errorMessage);
            }
        });
    }

	/**
	 * Builds one JSONObject with tp, latitude and longitude, sends it to the analytics SDK as
	 * view-screen properties, and then posts the same JSON to the geo endpoint. A null latitude or
	 * longitude drops that key, because JSONObject.put with a null value removes the mapping.
	 */
	@Override
	public void requestUploadLocation(int tp, String latitude, String longitude, final OnRequestStrictListener listener){
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(getUid());
        JSONObject properties = new JSONObject();
		try {
			properties.put("tp", tp)
					.put("latitude", latitude)
					.put("longitude", longitude);
			SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
		} catch (Exception e) {
			e.printStackTrace();
		}

        MLogUtils.d("requestUploadLocation properties.toString():" + properties.toString());
        OkHttpUtils.postAsync(USER_HOST + "/v2/user/geo", properties.toString(), new BizHttpCallback(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MLogUtils.td("requestUploadLocation success: data=" + result);
                listener.requestSuccess(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                MLogUtils.e("requestUploadLocation failed: code=" + errorCode + ",message:" + errorMessage);
                makeStrictResponseForFailure(errorCode, listener, errorMessage);
            }
        });
	}

	/**
	 * Stamps the current uid onto the caller's SessionStatus, so the object is changed for the
	 * caller, and posts it. The host is looked up again here rather than read from USER_HOST.
	 */
	@Override
	public void requestUploadSessionStatus(final SessionStatus sessionStatus, final OnRequestStrictListener listener) {
		BaseApplication.token = getToken();
		long uid = getUid();
		MLogUtils.d("uid:" + uid);
		BaseApplication.thirdPartyUid = String.valueOf(uid);
        sessionStatus.setUid(uid);
		String url = Constant.getUserUrlHost() + "/v2/user/finish";
		String param = new Gson().toJson(sessionStatus);
        MLogUtils.td("requestUploadSessionStatus param:" + param);
		OkHttpUtils.postAsync(url, param, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				listener.requestSuccess(result);
				MLogUtils.td("requestUploadSessionStatus success:" + result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestUploadSessionStatus failed: code=" + errorCode + ",message:" + errorMessage);
				// After the listener is told of the failure, the status is stored through
				// BeanUtils.saveSessionStatusToDb. This applies even to token failures, where the
				// listener itself is not called.
				makeStrictResponseForFailure(errorCode, listener, errorMessage);
				BeanUtils.saveSessionStatusToDb(sessionStatus);
			}
		});
	}

	/**
	 * The listener may be null, and both callbacks check for it, so this can be fire-and-forget.
	 * The uid argument, not getUid, is used for thirdPartyUid and the path.
	 */
	@Override
	public void requestUploadChannelInfo(long uid, String channel, String distinctId, final OnRequestStrictListener listener) {
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		UploadChannelBean channelBean = new UploadChannelBean();
		channelBean.setSource(channel);
		channelBean.setDistinct_id(distinctId);

		String param = new Gson().toJson(channelBean);
		String upgradeUrl = Constant.getNewUserUrlHost() + "/v1/user/" + uid + "/channel";
		MLogUtils.d("requestUploadChannelInfo upgradeUrl:" + upgradeUrl + ", param:" + param);

		OkHttpUtils.postAsync(upgradeUrl, param, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				MLogUtils.d("requestUploadChannelInfo success: data=" + result);
				if (listener != null) {
					listener.requestSuccess(result);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestUploadChannelInfo failed: code=" + errorCode + ",message:" + errorMessage);
				if (listener != null) {
					makeStrictResponseForFailure(errorCode, listener, errorMessage);
				}
			}
		});
	}

	/**
	 * Posts to the same channel endpoint as requestUploadChannelInfo, adding content and term. The
	 * outcome is only logged, and there is no listener to notify.
	 */
	@Override
	public void requestHwFeedInfo(long uid, String channel, String distinctId, String content, String term){
		BaseApplication.token = getToken();
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		UploadChannelBean channelBean = new UploadChannelBean();
		channelBean.setSource(channel);
		channelBean.setDistinct_id(distinctId);
		channelBean.setContent(content);
		channelBean.setTerm(term);

		String param = new Gson().toJson(channelBean);
		String upgradeUrl = Constant.getNewUserUrlHost() + "/v1/user/" + uid + "/channel";
		MLogUtils.d("requestUploadChannelInfo upgradeUrl:" + upgradeUrl + ", param:" + param);

		OkHttpUtils.postAsync(upgradeUrl, param, new BizHttpCallback() {

			@Override
			public void onSuccess(String result) {
				MLogUtils.d("requestUploadChannelInfo success: data=" + result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				MLogUtils.e("requestUploadChannelInfo failed: code=" + errorCode + ",message:" + errorMessage);
			}
		});
	}

	/**
	 * Replaces the single shared listener. Token failures from requests already in flight on this
	 * instance go to whichever listener is set when their callback runs.
	 */
	@Override
	public void setTokenCheckListener(OnTokenCheckListener tokenCheckListener) {
		mTokenCheckListener = tokenCheckListener;
	}

	/**
	 * Splits an HTTP failure for the one-argument listener type. A token failure goes only to
	 * mTokenCheckListener, and if none is set nobody is told. Every other code calls requestFailed
	 * with the message.
	 */
	private void makeRelativeResponse(int errorCode, OnRequestListener infoRequestListener, String
			errorMessage){
		if (BeanUtils.isTokenFailed(errorCode)) {
			if(mTokenCheckListener != null){
				mTokenCheckListener.tokenFailed();
			}
		} else {
			infoRequestListener.requestFailed(errorMessage);
		}
	}

	/**
	 * Used when HTTP succeeded but the body's code was non-zero. Token failures are detected on
	 * that business code and sent to mTokenCheckListener; any other code calls
	 * requestBusinessFailed with the code and the server msg.
	 */
	private void makeRelativeStrictResponse(int errorCode, OnRequestStrictListener infoRequestListener, String
			errorMessage){
		if (BeanUtils.isTokenFailed(errorCode)) {
			MLogUtils.d("isTokenFailed___");
			if(mTokenCheckListener != null){
				mTokenCheckListener.tokenFailed();
			}
		} else {
			MLogUtils.td("call listener.requestBusinessFailed");
			infoRequestListener.requestBusinessFailed(errorCode, errorMessage);
		}
	}

	/**
	 * Same split as makeRelativeStrictResponse, but for transport-level failures: the HTTP error
	 * code is tested, and non-token cases call requestFailed instead of requestBusinessFailed.
	 */
	private void makeStrictResponseForFailure(int errorCode, OnRequestStrictListener infoRequestListener, String
			errorMessage){
		if (BeanUtils.isTokenFailed(errorCode)) {
			MLogUtils.d("isTokenFailed___");
			if(mTokenCheckListener != null){
				mTokenCheckListener.tokenFailed();
			}
		} else {
			MLogUtils.td("call listener.requestFailed");
			infoRequestListener.requestFailed(errorCode, errorMessage);
		}
	}

	/**
	 * Stores the avatar URL under the same "avatarUrl" key that saveInfoLocale and getAvatarUrl
	 * use. The write is queued with apply, and the method always returns null.
	 */
	@Override
	public String savedAvatarUrlLocale(String avatarUrl) {
		SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance().getEditor();
		Log.i("SylaNixApplication", "savedAvatarUrlLocale:" + avatarUrl);
		editor.putString("avatarUrl", avatarUrl);
		editor.apply();
		return null;
	}

	/**
	 * Writes the profile fields of the bean into preferences in one apply. uid and token are not
	 * written here; "userType" is written from the bean, which changes what getUid and getToken
	 * return. Null strings in the bean remove those keys, because
	 * SharedPreferences.Editor.putString with null acts like remove.
	 */
	@Override
	public void saveInfoLocale(ABCUserBean info) {
		SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance().getEditor();

		editor.putString("name", info.getName());
		editor.putInt("age", info.getAge());
		editor.putLong("birthday", info.getBirthday());
		editor.putInt("gender", info.getGender());
		MLogUtils.d("saveInfoLocale:" + info.getName());
		editor.putString("avatarUrl", info.getAvatarURL());
		editor.putString("parentName", info.getParentName());
		editor.putString("parentAvatar", info.getParentAvatar());
		editor.putString("bindPhone", info.getMobile());
		editor.putString("bindWechat", info.getThirdName());
		editor.putBoolean("isBindPhone", info.isBindPhone());
		editor.putBoolean("isBindWechat", info.isBindWx());
        editor.putInt("userType",info.getType());
        editor.putInt("orderType",info.getOrder_type());
		editor.putInt("AfterRisePrice",info.getAfter_rise_price());
		editor.putInt("to_page",info.getTo_page());
		editor.putString("u_toby_url",info.getToby_url());
		editor.putString(Constant.USER_INVITECODE,info.getInvite_code());
		editor.apply();
	}

	/**
	 * Removes a subset of the keys saveInfoLocale writes. birthday, orderType, AfterRisePrice,
	 * to_page, u_toby_url and the invite-code key remain. Removing "userType" makes getType fall
	 * back to 0.
	 */
	public void removeLocaleUserInfo(){
		SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance().getEditor();
		editor.remove("name");
		editor.remove("age");
		editor.remove("gender");
		editor.remove("avatarUrl");
		editor.remove("parentName");
		editor.remove("parentAvatar");
		editor.remove("bindPhone");
		editor.remove("bindWechat");
		editor.remove("isBindPhone");
		editor.remove("isBindWechat");
		editor.remove("userType");
		editor.apply();
	}

	/**
	 * Updates only the four parent-side and binding strings. The isBindPhone and isBindWechat
	 * flags are left as they are.
	 */
	@Override
	public void saveParentInfoLocale(String parentName, String parentAvatar, String bindPhone, String bindWechat) {
		SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance().getEditor();
		editor.putString("parentName", parentName);
		editor.putString("parentAvatar", parentAvatar);
		editor.putString("bindPhone", bindPhone);
		editor.putString("bindWechat", bindWechat);
		editor.apply();
	}

	/**
	 * Writes the child-side fields only. The keys match saveInfoLocale, so later reads of either
	 * see the latest write.
	 */
	@Override
	public void saveBabyInfoLocale(String childName, int childAge, long birthday, int childGender, String avatarUrl) {
		Log.i("SylaNixApplication", "saveInfoLocaleWithAvatar:" + avatarUrl);
		SharedPreferences.Editor editor = SharedPreferencesUtils.getInstance().getEditor();
		editor.putString("name", childName);
		editor.putInt("age", childAge);
		editor.putLong("birthday", birthday);
		editor.putInt("gender", childGender);
		editor.putString("avatarUrl", avatarUrl);
		editor.apply();
	}

	/**
	 * Builds a bean from stored values, with fallbacks for missing keys. The parent name defaults
	 * to the child's resolved name plus a fixed suffix, so it follows whatever name was loaded
	 * just above. It also sets the global Constant.Toby_NetWork_Url as a side effect of reading.
	 */
	@Override
	public ABCUserBean getUserInfoLocale() {
		SharedPreferences defaultPreferences = SharedPreferencesUtils
				.getInstance()
				.getSharedPreference();
		ABCUserBean user = new ABCUserBean();
		user.setToken(defaultPreferences.getString("userToken", ""));
		user.setUid(defaultPreferences.getLong("uid", 0));
		user.setPreUid(defaultPreferences.getLong("preUid", 0));
		user.setPreToken(defaultPreferences.getString("preToken", ""));
		user.setName(defaultPreferences.getString("name", "呱小宝"));
		user.setAge(defaultPreferences.getInt("age", 3));
		user.setBirthday(defaultPreferences.getLong("birthday", BeanUtils.BABY_DEFAULT_BIRTHDAY));
		user.setGender(defaultPreferences.getInt("gender", 1));
		user.setLevel(defaultPreferences.getInt("level", 1));
		user.setAvatarURL(defaultPreferences.getString("avatarUrl",
				"https://courses.app.example/share/default_avatar_boy.png"));
		user.setParentName(defaultPreferences.getString("parentName", user.getName()+"的大朋友"));
		user.setParentAvatar(defaultPreferences.getString("parentAvatar",
				"https://courses.app.example/h5/for_app/default_avatar_panda.png"));
		user.setMobile(defaultPreferences.getString("bindPhone", ""));
		user.setThirdName(defaultPreferences.getString("bindWechat", ""));
		user.setBindPhone(defaultPreferences.getBoolean("isBindPhone", BeanUtils.PARENT_DEFAULT_IS_BIND_PHONE));
		user.setBindWx(defaultPreferences.getBoolean("isBindWechat", BeanUtils.PARENT_DEFAULT_IS_BIND_WECHAT));
		// Here a missing "userType" defaults to 1, while getType defaults to 0. The bean and
		// getUid can therefore disagree about whether the user is a visitor when the key is
		// absent.
		user.setType(defaultPreferences.getInt("userType", 1));
        user.setOrder_type(defaultPreferences.getInt("orderType", 0));
		user.setTo_page(defaultPreferences.getInt("to_page",0));
		user.setToby_url(defaultPreferences.getString("u_toby_url",""));
		Constant.Toby_NetWork_Url=user.getToby_url();
		return user;
	}

	/**
	 * Sends the mobile number and a token in the query string, unencoded. On success loginSuccess
	 * receives the constant 2 and the raw body twice. Failures go straight to loginFailed, with no
	 * token-failure check.
	 */
	@Override
	public void requestVerifyNumber(String tokenStr, String phoneNumber, final OnLoginListener loginListener) {
		StringBuilder verifyNumberBuilder = new StringBuilder();
		verifyNumberBuilder.append(USER_HOST + "/v1/user/verify/codeWithToken");
		verifyNumberBuilder.append("?mobile=");
		verifyNumberBuilder.append(phoneNumber);
		verifyNumberBuilder.append("&token=");
		verifyNumberBuilder.append(tokenStr);
		MLogUtils.d("requestVerifyNumber mobile:" + phoneNumber);
		OkHttpUtils.getAsyn(verifyNumberBuilder.toString(), true, new BizHttpCallback() {
			@Override
			public void onSuccess(String result) {
				MLogUtils.d("requestVerifySuccess:" + result);
				super.onSuccess(result);
				loginListener.loginSuccess(2, result, result);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				super.onFailure(errorCode, errorMessage);
				MLogUtils.e("requestVerifyFailure:" + errorCode + ", " + errorMessage);
				loginListener.loginFailed(errorMessage);
			}
		});
	}

	//get signature/phone Token
	@Override
	public void requestSignature(String phoneNumber, final OnSignatureListener signatureListener) {
		String signatureUrl = USER_HOST + "/v1/user/getToken?mobile=" + phoneNumber;
		MLogUtils.d("getSignatureToken signatureUrl:" + signatureUrl);
		OKHttpUtils.get(signatureUrl, new OKHttpUtils.ResultCallback<String>() {
			@Override
			public void onSuccess(String response) {

				PhoneKeyBean phoneKeyBean = new Gson().fromJson(response, PhoneKeyBean.class);

				if(signatureListener != null){
					signatureListener.requestSuccess(phoneKeyBean);
				}

			}

			@Override
			public void onFailure(Exception e) {
				if(signatureListener != null){
					signatureListener.requestFailed(e);
				}
			}
		});

	}

	/**
	 * Fetches a storage token through OKHttpUtils and passes the raw response on. A failure is
	 * reported as the exception's string form, or "null" if the exception is null.
	 */
	@Override
	public void getOssToken(final OnRequestListener registerListener) {
		String tokenUrl = USER_HOST + "/v1/oss/token";
		MLogUtils.d("getAvatarToken tokenUrl:" + tokenUrl);

		OKHttpUtils.get(tokenUrl, new OKHttpUtils.ResultCallback<String>() {
			@Override
			public void onSuccess(String response) {

				MLogUtils.d("getAvatarToken Success");

				registerListener.requestSuccess(response);
			}

			@Override
			public void onFailure(Exception e) {
				registerListener.requestFailed(""+e);
			}
		});

	}

    /**
     * 设置游客
     */
    @Override
    public void setPreUid(long preUid) {
        // Also points thirdPartyUid at the visitor id immediately, so requests sent before the
        // next getUid-based refresh carry it.
        SharedPreferences.Editor editor = SharedPreferencesUtils
                .getInstance()
                .getEditor();
        editor.putLong("preUid", preUid);
        BaseApplication.thirdPartyUid = String.valueOf(preUid);
        editor.apply();
    }

    /**
     * 获取游客
     */
    @Override
	public long getPreUid(){
        // Returns 0 when no visitor id has been stored.
        return mSharedPreferences.getLong("preUid", 0);
    }

	@Override
	public String getAvatarUrl(){
		return mSharedPreferences.getString("avatarUrl", "");
	}

    @Override
	public void setUid(long uid) {
		// Besides persisting the uid, it updates thirdPartyUid and the crash reporter's user id at
		// once, so crash reports follow the logged-in user.
		SharedPreferences.Editor editor = SharedPreferencesUtils
				.getInstance()
				.getEditor();
		editor.putLong("uid", uid);
		BaseApplication.thirdPartyUid = String.valueOf(uid);
		CrashReport.setUserId(String.valueOf(uid));
		editor.apply();
	}

	@Override
	public long getUid() {
		// Example: userType 1, preUid 42 and uid 7 return 42; with userType 0 or 2 the same data
		// returns 7. Each call reads the preferences again rather than caching the value.
		MLogUtils.d("getUid: type=" + getType());
        if (getType() == 1){
            return getPreUid();
        }else {
            return mSharedPreferences.getLong("uid", 0);
        }
	}

	@Override
	public boolean hasAccount() {
		// Checks only the regular "userToken" key, whatever the type, so a visitor who has only a
		// preToken counts as having no account.
		return !mSharedPreferences.getString("userToken", "").equals("");
	}

	@Override
	public boolean isBindPhone() {
		return mSharedPreferences.getBoolean("isBindPhone",
				false);
	}

	@Override
	public void setBindPhone() {
		// Only ever sets the flag to true. Clearing it takes a saveInfoLocale write with
		// isBindPhone false, or removeLocaleUserInfo.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isBindPhone",
				true);
		editor.apply();
	}

	@Override
	public void setBindWechat() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isBindWechat",
				true);
		editor.apply();
	}

	@Override
	public void setThirdName(String thirdName) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("bindWechat",
				thirdName);
		editor.putBoolean("isBindWechat",
				true);
		editor.apply();
	}


	public void removeThirdName() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString("bindWechat",
				"");
		editor.putBoolean("isBindWechat",
				false);
		editor.apply();
	}

    @Override
	public void saveToken(String userToken) {
		// Also sets BaseApplication.token at once. It does not check the type, so for a visitor
		// getToken keeps returning preToken even after this call.
		SharedPreferences.Editor editor = mSharedPreferences
				.edit();
		editor.putString("userToken", userToken);
        BaseApplication.token = userToken;
        editor.apply();
	}

    @Override
    public String getToken() {
        // Uses the same type rule as getUid: type 1 returns preToken, any other value returns
        // userToken, and a missing key gives "".
        if (getType() == 1){
            return getPreToken();
        }else {
            return mSharedPreferences.getString("userToken", "");
        }
	}

    @Override
    public void savePreToken(String userToken) {
        // Like saveToken, this updates the in-memory BaseApplication.token straight away, even
        // when the stored type is not 1.
        SharedPreferences.Editor editor = mSharedPreferences
                .edit();
        editor.putString("preToken", userToken);
        BaseApplication.token = userToken;
        editor.apply();
        LogUtils.d("save done");
    }

    @Override
    public String getPreToken() {
        return mSharedPreferences.getString("preToken", "");
    }

	@Override
	public void setType(int type) {
		SharedPreferences.Editor editor = mSharedPreferences
				.edit();
		editor.putInt("userType", type);
		editor.apply();
	}

    @Override
	public int getType() {
		// A missing key reads as 0, so a fresh install counts as a non-visitor until setType(1) is
		// stored.
		return mSharedPreferences.getInt("userType", 0);
	}

	@Override
	public String getPhoneNum() {
		return mSharedPreferences.getString("bindPhone", "");
	}
	@Override
	public void setPhoneNum(String num) {
		// Sets the number and the isBindPhone flag together. An empty number still marks the phone
		// as bound.
		SharedPreferences.Editor editor = mSharedPreferences
				.edit();
		editor.putString("bindPhone", num);
		editor.putBoolean("isBindPhone", true);
		editor.apply();
	}
}
