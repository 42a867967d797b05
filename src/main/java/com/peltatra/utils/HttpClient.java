/*
 * Blocking HTTP helpers built on HttpURLConnection: each static method opens one connection,
 * copies a caller's map into request headers, sends the request, and then either reads the body as
 * text or collects Set-Cookie values. getData and get_cookie send GET, while post and post_cookie
 * send a URL-encoded form body built from their first map. getData carries session state from one
 * call to the next through the JSESSIONID preference: it puts the stored value in the Cookie
 * header before sending and overwrites it from the reply. Failures come back as return values, not
 * exceptions, and the failure value differs by method (null, the string "null", or both).
 */
package com.peltatra.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * 自己封装的http访问
 */
public class HttpClient {

    /**
     * Returns the decoded body, Java null on status 404, or the four-letter string "null" when
     * anything throws. Throwing cases include a null map, an unknown charset and any other status
     * of 400 or more, for which getInputStream throws, so callers must test for both kinds of
     * null. Redirects are off, so a 3xx reply's own body is returned.
     */
    public static String getData(String url, Map<String, String> map, String charset) {
        HttpURLConnection conn = null;
        try {
            // 默认链接请求为GET
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("GET");

            // The stored value is sent as the whole Cookie header, for example "JSESSIONID=abc"
            // saved by an earlier call. It is set before the caller's headers, so a "Cookie" entry
            // in map replaces it.
            String session = (String)SharedPreferencesUtils.get("JSESSIONID","");
            conn.setRequestProperty("Cookie", session);
            Iterator<String> keys = map.keySet().iterator();
            // 向头文件中添加需要的参数
            while (keys.hasNext()) {
                String key = keys.next();
                conn.setRequestProperty(key, map.get(key));
            }
            // 链接到网址
            conn.connect();
            // 返回码404 访问页面地址不存在
            if (conn.getResponseCode() == 404) {
                conn.disconnect();
                // 404 is checked before getInputStream, which would otherwise throw and turn this
                // case into the "null" string.
                return null;
            }
            BufferedReader bufferReader = null;
            // Only a Content-Encoding of exactly "gzip" is unzipped; any other value, including
            // different letter case, is decoded as plain text with the caller's charset.
            if (conn.getHeaderField("Content-Encoding") != null
                    && conn.getHeaderField("Content-Encoding").equals("gzip")) {
                InputStream gZipread = new GZIPInputStream(conn.getInputStream());
                bufferReader = new BufferedReader((new InputStreamReader(gZipread, charset)));
            } else {
                bufferReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
            }

            // 拼接服务器返回的内容
            String tempLine;
            StringBuilder result = new StringBuilder();
            // readLine drops line terminators and none are added back, so a body of two lines "a"
            // and "b" comes back as "ab".
            while ((tempLine = bufferReader.readLine()) != null) {
                result.append(tempLine);
            }
            bufferReader.close();

            // Session cookies are taken only on this success path; a 404 or an exception leaves
            // the stored JSESSIONID unchanged. The null key in this map holds the status line and
            // is skipped by the null check.
            Map<String, List<String>> head = conn.getHeaderFields();
            Set<String> headKey = head.keySet();

            Iterator<String> headKeys = headKey.iterator();
            while (headKeys.hasNext()) {
                String key = headKeys.next();
                if (key != null && key.equals("Set-Cookie")) {
                    List<String> list = head.get(key);
                    StringBuilder builder = new StringBuilder();
                    // 保存服务器返回的会话ID
                    for (String str : list) {
                        // Each value starting with JSESSIONID= is cut at its first semicolon, so
                        // "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc". If several
                        // values match, the last one in the list is the one that stays stored.
                        if(str.startsWith("JSESSIONID=")){
                            SharedPreferencesUtils.set("JSESSIONID",str.split(";")[0]);
                        }
                    }

                }
            }
            // 断开链接
            conn.disconnect();
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
            return "null";
        }
    }



    /**
     * GET without the stored session. It returns all Set-Cookie values joined by "; ", or "" if
     * there are none, and "null" on an exception. The body is never read and the status code is
     * not checked, so cookies from an error reply are returned too.
     */
    public static String get_cookie(String url,Map<String,String> map,String charset){
        // 默认链接请求为GET
        HttpURLConnection conn = null;
        try{
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod("GET");

            // Unlike getData, no stored session is added, so the only Cookie sent is one the
            // caller puts in map; a null map throws and the method returns "null".
            Iterator<String> keys = map.keySet().iterator();
            // 向头文件中添加需要的参数
            while (keys.hasNext()) {
                String key = keys.next();
                conn.setRequestProperty(key, map.get(key));
            }
            // 链接到网址
            conn.connect();
            String result = "";

            Map<String, List<String>> head = conn.getHeaderFields();
            Set<String> headKey = head.keySet();

            Iterator<String> headKeys = headKey.iterator();
            while (headKeys.hasNext()) {
                String key = headKeys.next();
                if (key != null && key.equals("Set-Cookie")) {
                    List<String> list = head.get(key);
                    StringBuilder builder = new StringBuilder();
                    // Values are joined with "; ". For example, "a=1; Path=/" and "b=2" become
                    // "a=1; Path=/; b=2".
                    for (String str : list) {
                        if (builder.length() > 0) {
                            builder.append("; ");
                        }
                        builder.append(str);
                        builder.toString();
                    }
                    result = builder.toString();

                }
            }
            // 断开链接
            conn.disconnect();
            return result;
        }catch (Exception e){
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
            return "null";
        }


    }

    /**
     * map1 becomes the form body and map2 the request headers. map2 must not be null, while map1
     * may be null or empty, in which case no body is written. Redirects follow the connection
     * default, no session cookie is sent or stored, and every failure, including a status of 400
     * or more, returns null.
     */
    public static String post(String url, Map<String, String> map1, Map<String, String> map2,String charset) {
        HttpURLConnection con = null;
        try {
            // 构建URL对象
            URL httpUrl = new URL(url);
            // The method, doOutput and headers are all set before connect, because
            // HttpURLConnection refuses these changes once connected.
            con = (HttpURLConnection) httpUrl.openConnection();
            // 设置为true，链接转入到可写模式
            con.setDoOutput(true);
            // 关闭缓存
            con.setUseCaches(false);
            // 超时时间
            con.setConnectTimeout(120000);

            // 向头文件中添加需要的参数
            Iterator<String> keys = map2.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                con.setRequestProperty(key, map2.get(key));
            }
            // 设置POST请求
            con.setRequestMethod("POST");
            // 和服务器建立链接
            con.connect();
            // 获取链接的写入流，并将数据写入服务器
            if (null != map1 && map1.keySet().size() > 0) {
                StringBuilder builder = new StringBuilder();
                Iterator<String> keySet = map1.keySet().iterator();
                while (keySet.hasNext()) {
                    String key = keySet.next();
                    // 封装所有的字符串数据，字符以&连接，最后一个不需要连接
                    builder.append(key + "=" + URLEncoder.encode(map1.get(key), charset) + "&");

                }
                // Removes the trailing & left by the loop. For map1 {a="1 2", b="x"} the content
                // is "a=1+2&b=x", in the map's iteration order. Keys are not encoded, and a null
                // value makes URLEncoder throw, so the method returns null.
                String content = builder.delete(builder.length() - 1, builder.length()).toString();

                // writeBytes keeps only the low eight bits of each char, which leaves encoded
                // values intact because URLEncoder output is ASCII.
                DataOutputStream out = new DataOutputStream(con.getOutputStream());
                // 向服务器写入数据
                out.writeBytes(content);
                out.flush();
                // 关闭data stream
                out.close();
            }

            BufferedReader bufferReader = null;
            if (con.getHeaderField("Content-Encoding") != null
                    && con.getHeaderField("Content-Encoding").equals("gzip")) {
                InputStream gZipread = new GZIPInputStream(con.getInputStream());
                bufferReader = new BufferedReader((new InputStreamReader(gZipread, charset)));
            } else {
                bufferReader = new BufferedReader(new InputStreamReader(con.getInputStream(), charset));
            }

            // 拼接服务器返回的内容
            String tempLine;
            StringBuilder result = new StringBuilder();
            while ((tempLine = bufferReader.readLine()) != null) {
                result.append(tempLine);
            }
            bufferReader.close();
            // 断开链接
            con.disconnect();
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (con != null) {
                con.disconnect();
            }
            return null;
        }
    }

    /**
     * POST like post(), but redirects are not followed and the connect timeout is 60000 ms. It
     * returns the Set-Cookie values joined by "; ", or "" if there are none, and null on an
     * exception. The response body is never read.
     */
    public static String post_cookie(String url, Map<String, String> map1, Map<String, String> map2,String charset) {
        HttpURLConnection con = null;
        try {
            // 构建URL对象
            URL httpUrl = new URL(url);
            con = (HttpURLConnection) httpUrl.openConnection();
            // 设置POST
            con.setRequestMethod("POST");

            // 设置为true，链接转入到可写模式
            con.setDoOutput(true);
            // 关闭缓存
            con.setUseCaches(false);
            // With redirects off, the Set-Cookie headers read below belong to this reply itself,
            // even when it is a 3xx, not to the page it points to.
            con.setInstanceFollowRedirects(false);
            // 超时时间
            con.setConnectTimeout(60000);

            // 向头文件中添加需要的参数
            Iterator<String> keys = map2.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                con.setRequestProperty(key, map2.get(key));
            }
            // 和服务器建立链接
            con.connect();
            // 获取链接的写入流，并将数据写入服务器
            if (null != map1 && map1.keySet().size() > 0) {
                StringBuilder builder = new StringBuilder();
                Iterator<String> keySet = map1.keySet().iterator();
                while (keySet.hasNext()) {
                    String key = keySet.next();
                    // 封装所有的字符串数据，字符以&连接，最后一个不需要连接
                    builder.append(key + "=" + URLEncoder.encode(map1.get(key), charset) + "&");

                }
                String content = builder.delete(builder.length() - 1, builder.length()).toString();

                DataOutputStream out = new DataOutputStream(con.getOutputStream());
                // 向服务器写入数据
                out.writeBytes(content);
                out.flush();
                // 关闭data stream
                out.close();
            }
            String result = "";
            // The status code is not checked, so cookies are collected from error replies as well.
            Map<String, List<String>> head = con.getHeaderFields();
            Set<String> headKey = head.keySet();

            Iterator<String> headKeys = headKey.iterator();
            while (headKeys.hasNext()) {
                String key = headKeys.next();
                if (key != null && key.equals("Set-Cookie")) {
                    List<String> list = head.get(key);
                    StringBuilder builder = new StringBuilder();
                    for (String str : list) {
                        if (builder.length() > 0) {
                            builder.append("; ");
                        }
                        builder.append(str);
                        builder.toString();
                    }
                    result = builder.toString();
                }
            }

            // 断开链接
            con.disconnect();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            if (con != null) {
                con.disconnect();
            }
            return null;
        }
    }

    private void getJSESSIONID(){

    }


}
