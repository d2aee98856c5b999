/*
 * Delivers an AvatarTokenBean on success, or a string on failure.
 */
package com.garrora.sylanix.callback;

import com.garrora.sylanix.bean.AvatarTokenBean;

public interface OnRequestTokenListener {
    void getTokenSuccess(AvatarTokenBean avatarToken);

    void getTokenFailed(String avatar);
}
