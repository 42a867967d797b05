/*
 * Keeps a recent-entries list per title as a JSON array in preferences under "data_"+title, newest
 * first, each entry "hint>data" and at most one per hint.
 */
package com.peltatra.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BaseDataUtils {

    public static void cleanData(String title){
        SharedPreferencesUtils.set("data_"+title, "");
    }

    public static void addBaseDatas(String title, String hint, String data) {
        ArrayList<String> datas = getDatas(title);
        // Dropping the oldest of six before adding keeps the list at six or fewer.
        if (datas.size() == 6) {
            datas.remove(5);
        }
        // 删除已有的
        for (int i = 0; i < datas.size(); i++) {
            // Matching on hint plus ">" keeps hint "a" from removing an "ab>..." entry; i--
            // rechecks the index the next entry shifted into.
            if (datas.get(i).startsWith(hint + ">")) {
                datas.remove(i--);
            }
        }
        // 在第一位添加数据
        datas.add(0, hint + ">" + data);
        // 数据添加至缓存
        Gson gson = new Gson();
        String content = gson.toJson(datas);
        SharedPreferencesUtils.set("data_" + title, content);
    }

    public static ArrayList<String> getDatas(String title) {
        String content = (String) SharedPreferencesUtils.get("data_" + title, "");
        if(!TextUtils.isEmpty(content)){
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            ArrayList<String> datas = gson.fromJson(content, type);
            return datas;
        }else{
            return new ArrayList<>();
        }
    }
}
