package com.peltatra.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.peltatra.bean.UserBean;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

/**
 * The driver's session: the token GsonRequest sends and the cached user info.
 */
public class UserUtils {

    private static UserBean.Data userInfo;

    public static void setToken(String token) {
        SharedPreferencesUtils.set("token", token);
    }

    public static String getToken() {
        return (String) SharedPreferencesUtils.get("token", "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken()) && getUserInfo() != null;
    }

    public static void setUserInfo(UserBean.Data data) {
        userInfo = data;
        SharedPreferencesUtils.set("userInfo", new Gson().toJson(data));
    }

    public static UserBean.Data getUserInfo() {
        if (userInfo == null) {
            userInfo = new Gson().fromJson((String) SharedPreferencesUtils.get("userInfo", ""), UserBean.Data.class);
        }
        return userInfo;
    }

    public static void exit() {
        userInfo = null;
        SharedPreferencesUtils.set("token", "");
        SharedPreferencesUtils.set("userInfo", "");
    }

    /**
     * Gives the chat the driver's own name and avatar.
     */
    public static void setChatUser() {
        UserBean.Data data = getUserInfo();
        if (data == null) {
            return;
        }
        Uri avatar = TextUtils.isEmpty(data.getAvatar()) ? null : Uri.parse(data.getAvatar());
        RongUserInfoManager.getInstance().refreshUserInfoCache(new UserInfo(data.getUid(), data.getReal_name(), avatar));
    }
}
