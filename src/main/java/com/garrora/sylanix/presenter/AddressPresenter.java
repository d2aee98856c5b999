/*
 * Connects an address screen to IAddressBiz. Add, modify, set-default, delete and list requests go
 * to the biz layer along with the caller's listener, and any token failure sends the view to the
 * login page. One address is also cached in shared preferences under four keys, written by
 * setAddressLocal and read back by getAddressLoacl. After destory the view is dropped, and later
 * token failures are ignored.
 */
package com.garrora.sylanix.presenter;

import android.content.SharedPreferences;

import com.garrora.sylanix.bean.UserAddressBean;
import com.garrora.sylanix.biz.AddressBiz;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.IAddressBiz;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.view.IUserInfoView;

public class AddressPresenter {
    private IAddressBiz mAddressBiz = new AddressBiz();
    private IUserInfoView mInfoView;
    private SharedPreferences mSP;

    public AddressPresenter(IUserInfoView view) {
        mInfoView = view;
        mSP = SharedPreferencesUtils.getInstance().getSharedPreference();
    }

    /**
     * Written with apply, so the save to disk is asynchronous. A getAddressLoacl call right
     * afterwards still sees the new values, because SharedPreferences updates its in-memory copy
     * at once.
     */
    public void setAddressLocal(UserAddressBean bean) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString("address_name", bean.getReceiver());
        editor.putString("address_phone", bean.getPhone());
        editor.putString("address_area", bean.getDistrict());
        editor.putString("address_detail", bean.getDetail());
        editor.apply();
    }

    /**
     * Keys that were never written come back as empty strings, so the bean is never built from
     * null values here.
     */
    public UserAddressBean getAddressLoacl() {
        String receiver = mSP.getString("address_name", "");
        String phone = mSP.getString("address_phone", "");
        String district = mSP.getString("address_area", "");
        String detail = mSP.getString("address_detail", "");
        return new UserAddressBean(receiver, phone, district, detail);
    }

    /**
     * tokenFailed opens the login page; all other results go only to listener.
     */
    public void addAddress(UserAddressBean bean, OnRequestListener listener) {
        mAddressBiz.requestAddAddress(bean, new OnTokenCheckListener() {
            @Override
            public void tokenFailed() {
                startLoginPage();
            }
        }, listener);
    }

    public void modifyAddress(UserAddressBean bean, OnRequestListener listener) {
        mAddressBiz.requestModifyAddress(bean, new OnTokenCheckListener() {
            @Override
            public void tokenFailed() {
                startLoginPage();
            }
        }, listener);
    }

    public void setDefaultAddress(UserAddressBean bean, OnRequestListener listener) {
        mAddressBiz.requestSetDefaultAddress(bean, new OnTokenCheckListener() {
            @Override
            public void tokenFailed() {
                startLoginPage();
            }
        }, listener);
    }

    public void deleteAddress(UserAddressBean bean, OnRequestListener listener) {
        mAddressBiz.requestDeleteAddress(bean, new OnTokenCheckListener() {
            @Override
            public void tokenFailed() {
                startLoginPage();
            }
        }, listener);
    }

    public void requestAddressList(OnRequestListener listener) {
        mAddressBiz.requestQueryAllAddress(new OnTokenCheckListener() {
            @Override
            public void tokenFailed() {
                startLoginPage();
            }
        }, listener);
    }


    /**
     * mInfoView is null after destory, so a late token failure does nothing.
     */
    private void startLoginPage() {
        if (mInfoView != null) {
            mInfoView.startLoginPage(true);
        }
    }

    public void destory() {
        mInfoView = null;
    }


}
