/*
 * Delivers a PhoneKeyBean on success, or the Exception behind a failure.
 */
package com.garrora.sylanix.callback;

import com.garrora.sylanix.bean.PhoneKeyBean;

public interface OnSignatureListener {

    void requestFailed(Exception e);

    void requestSuccess(PhoneKeyBean phoneKeyBean);
}
