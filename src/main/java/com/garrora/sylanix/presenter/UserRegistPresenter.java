/*
 * Registers a visitor or a profile account through IUserBiz. It parses the JSON reply into
 * ABCUserBean, stores the returned uid and token in the "pre" slots along with type and profile,
 * and reports the uid through onPreIdRequestListenner. It also fetches an upload token parsed into
 * AvatarTokenBean and passes through getters and setters for the pre uid and pre token.
 */
package com.garrora.sylanix.presenter;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.AvatarTokenBean;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestTokenListener;
import com.garrora.sylanix.ibiz.IUserBiz;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.LogUtils;

public class UserRegistPresenter {

	private IUserBiz mUserBiz;

	public UserRegistPresenter(){
		// Creates its own UserBiz rather than calling UserBiz.obtain() as the login presenter
		// does.
		mUserBiz = new UserBiz();
	}

	public void registAsVisitor(long type, String area, final onPreIdRequestListenner preIdListener){
		mUserBiz.registInfoAsVisitor(type, area, new OnRequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					ABCUserBean userInfo = new Gson().fromJson(json, ABCUserBean.class);
					mUserBiz.setType(userInfo.getType());

					//游客uid
					mUserBiz.setPreUid(userInfo.getUid());
					SensorsDataAPI.sharedInstance().login(String.valueOf(userInfo.getUid()));

					mUserBiz.savePreToken(userInfo.getPrivateInfo().getToken());
					// Only the visitor flow copies the token into BaseApplication.token;
					// registInfoWithAvatarUrl stores it only as the pre token.
					BaseApplication.token = userInfo.getPrivateInfo().getToken();

					mUserBiz.saveInfoLocale(userInfo);
					// The uid is reported only after every store step succeeded; a throw at any
					// earlier step, such as a null reply or missing private info, goes to
					// onRequestFailed instead.
					preIdListener.onRequestSuccess(userInfo.getUid());
				} catch (Exception e) {
					LogUtils.d("registAsVisitor parse failed:"+e);
					preIdListener.onRequestFailed("registInfo failed"+e);
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String errorString) {
				// Messages are plain concatenations, so a failure string "timeout" arrives as
				// "registAsVisitor failedtimeout".
				preIdListener.onRequestFailed("registAsVisitor failed"+errorString);
			}
		});
	}



	public void registInfoWithAvatarUrl(String nickName, long sex, String avatarUrl, String area,
										final onPreIdRequestListenner preIdListener){
		mUserBiz.registInfoWithavatarUrl(nickName, sex, avatarUrl, area, new OnRequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					ABCUserBean userBean = new Gson().fromJson(json, ABCUserBean.class);
					//游客uid
					mUserBiz.setPreUid(userBean.getUid());
					SensorsDataAPI.sharedInstance().login(String.valueOf(userBean.getUid()));

					mUserBiz.savePreToken(userBean.getPrivateInfo().getToken());
					mUserBiz.setType(userBean.getType());
					mUserBiz.saveInfoLocale(userBean);
					preIdListener.onRequestSuccess(userBean.getUid());
				} catch (Exception e) {
					LogUtils.d("getToken failed:"+e);
					preIdListener.onRequestFailed("registInfo failed"+e);
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String errorString) {
				preIdListener.onRequestFailed("registInfo failed"+errorString);
			}
		});
	}

	public void saveAvatar(String avatarUrl){
		mUserBiz.savedAvatarUrlLocale(avatarUrl);
	}

	public void getAvatarToken(final OnRequestTokenListener onRequestTokenListener){
		// The reply is parsed into AvatarTokenBean and handed over as is; any upload happens
		// elsewhere with that token.
		mUserBiz.getOssToken(new OnRequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					AvatarTokenBean tokenBean = new Gson().fromJson(json, AvatarTokenBean.class);
					onRequestTokenListener.getTokenSuccess(tokenBean);
				} catch (Exception e) {
					LogUtils.d("getOssToken parse failed:"+e);
					onRequestTokenListener.getTokenFailed("getOssToken parse failed:"+e);
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String errorString) {
				onRequestTokenListener.getTokenFailed(errorString);
				LogUtils.d("getAvatarToken failed:"+errorString);
			}
		});
	}

	/**
	 * These pass straight through to the pre uid and pre token that both register calls store.
	 */
	public void setPreUid(long uid){
		mUserBiz.setPreUid(uid);
	}
	public long getPreUid(){
		return mUserBiz.getPreUid();
	}

	public String getPreToken() {
		return mUserBiz.getPreToken();
	}

	public void destory() {
	}

	/**
	 * Callback for both register calls: success carries the uid from the reply, and failure
	 * carries a message prefixed with the step that failed.
	 */
	public interface onPreIdRequestListenner{
		void onRequestSuccess(long preId);
		void onRequestFailed(String errorString);
	}

}
