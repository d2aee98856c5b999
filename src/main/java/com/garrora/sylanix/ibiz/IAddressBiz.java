package com.garrora.sylanix.ibiz;

import com.garrora.sylanix.bean.UserAddressBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;

/**
 * Shipping address calls. Add, set-default, modify and delete each take the whole UserAddressBean
 * rather than an id. The query takes no input. Every call takes both a token listener and a
 * request listener.
 */
public interface IAddressBiz {
    /**
     * 添加收货地址
     * @param userAddress
     * @param tokenListener
     * @param requestListener
     */
    void requestAddAddress(UserAddressBean userAddress, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 查询所有收货地址
     * @param tokenListener
     * @param requestListener
     */
    void requestQueryAllAddress(OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 设置默认收货地址
     * @param userAddress
     * @param tokenListener
     * @param requestListener
     */
    void requestSetDefaultAddress(UserAddressBean userAddress, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 修改收货地址
     * @param userAddress
     * @param tokenListener
     * @param requestListener
     */
    void requestModifyAddress(UserAddressBean userAddress, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 删除收货地址
     * @param userAddress
     * @param tokenListener
     * @param requestListener
     */
    void requestDeleteAddress(UserAddressBean userAddress, OnTokenCheckListener tokenListener, OnRequestListener requestListener);
}
