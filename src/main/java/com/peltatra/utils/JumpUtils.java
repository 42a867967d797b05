/*
 * Static helpers that start activities with explicit Intents and pass data as extras: "url" and
 * "title" for the web view, and "tab" and "position" for the main screen. jumpToClassByLine sends
 * the user to login when not logged in, to an offline screen when not at work, and to the
 * requested page otherwise.
 */
package com.peltatra.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltatra.activity.LoginActivity;
import com.peltatra.activity.MainActivity;
import com.peltatra.activity.OffLineActivity;
import com.peltatra.activity.WebViewActivity;

public class JumpUtils {

    /**
     * 跳转到WebView
     *
     * @param context 当前上下文
     * @param url     链接地址
     * @param title   标题
     */
    public static void jumpToBrowser(Context context,String url, String title) {
        // A null or empty url starts nothing and gives no feedback; a null title is still put as
        // an extra.
        if(!TextUtils.isEmpty(url)){
            context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url",url).putExtra("title",title));
        }
    }


    /**
     * 跳转至登录
     * @param context 当前上下文
     */
    public static void jumpToLogin(Context context){
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 跳转至某界面（需登录且在线）
     * @param context 当前上下文
     * @param pageTo  要跳转的界面
     */
    public static void jumpToClassByLine(Context context,Class<?> pageTo){
        if(UserUtils.isLogin()){
            // Only an is_work value of exactly 1 opens pageTo; 0 or any other value shows
            // OffLineActivity instead.
            if(UserUtils.getUserInfo().getIs_work() == 1){
                context.startActivity(new Intent(context,pageTo));
            }else{
                context.startActivity(new Intent(context, OffLineActivity.class));
            }
        }else{
            JumpUtils.jumpToLogin(context);
        }
    }

    /**
     * 跳转到某个页面
     * @param context 当前上下文
     * @param pageTo  要跳转的界面
     */
    public static void jumpToClass(Context context,Class<?> pageTo){
        context.startActivity(new Intent(context,pageTo));
    }

    public static void JumpToHomeTab(Context context,int tab,int position){
        context.startActivity(new Intent(context, MainActivity.class).putExtra("tab",tab).putExtra("position",position));
    }

}
