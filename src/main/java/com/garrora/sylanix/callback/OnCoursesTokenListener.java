/*
 * Receives the result of a token request: a TokenInfo or a failure message.
 */
package com.garrora.sylanix.callback;

import com.garrora.abctimesdk.bean.TokenInfo;

public interface OnCoursesTokenListener {
    void requestFailed(String message);

    void requestSuccess(TokenInfo tokenInfo);
}
