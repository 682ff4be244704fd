/*
 * Describes the NCM binding shown for a user: a bound flag plus nickname and avatar URL. Instances
 * are meant to come from the factories rather than from setting the public fields directly.
 */
package com.valmebex.roki.ncm.model;

import com.elsaria.plat.pojos.User;
import com.valmebex.roki.utils.StringUtil;

public class NcmBindInfo {

    public boolean bound;
    public String nickName;
    public String avatarUrl;

    public static NcmBindInfo unbound() {
        NcmBindInfo info = new NcmBindInfo();
        info.bound = false;
        return info;
    }

    public static NcmBindInfo bound(String nickName, String avatarUrl) {
        NcmBindInfo info = new NcmBindInfo();
        info.bound = true;
        info.nickName = nickName;
        info.avatarUrl = avatarUrl;
        return info;
    }

    /**
     * A null user, or one whose ncmBound flag is false, yields an unbound instance with null
     * nickname and avatar, so callers need no null check of their own.
     */
    public static NcmBindInfo fromUser(User user) {
        if (user == null || !user.ncmBound) {
            return unbound();
        }
        return bound(user.ncmNickName, user.ncmAvatarUrl);
    }

    /**
     * True only when StringUtil treats the nickname as non-empty. A bound instance does not
     * guarantee this.
     */
    public boolean hasNickName() {
        return !StringUtil.isEmpty(nickName);
    }
}
