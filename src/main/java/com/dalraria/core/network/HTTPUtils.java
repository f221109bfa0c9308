/*
 * Sends signed GET and form POST requests with OkHttp and hands the reply to an HttpDataResponse
 * callback, parsing the JSON body with Gson into the type argument that the callback's class
 * declares. Both request methods join the map entries into key=value pairs in the map's iteration
 * order, append the secret, and send the MD5 hex of that string as an extra key parameter. GET
 * delivers callbacks on OkHttp's worker thread, while POST reads the body there and then switches
 * to the activity's UI thread for logging, parsing and the callback. getValueFromResponseObject
 * reads a parsed object's field by name through reflection.
 */
package com.dalraria.core.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalraria.XWZConfig;
import com.dalraria.core.util.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HTTPUtils {

    private static final String TAG = HTTPUtils.class.getSimpleName();

    /**
     * One Gson and one OkHttpClient per HTTPUtils instance, shared by every request that instance
     * sends.
     */
    private Gson gson;
    private OkHttpClient okHttpClient;
    private Context context;

    public HTTPUtils(Context context) {
        this.context = context;
        this.gson = new Gson();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        okHttpClient = builder.build();
    }

    public void get(final Activity activity, Map<String, String> map, String baseUrl, final HttpDataResponse callback) {
        String params = "";

        // Example: entries a=1 and b=2 give "a=1&b=2"; the separator is added only once params is
        // non-empty, so there is no leading "&".
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if(!TextUtils.isEmpty(params)){
                params += "&";
            }
            params += entry.getKey() + "=" + entry.getValue();
        }

        // The signature covers the joined pairs plus "&key=" and APP_SECRET, but only the digest
        // is sent: "a=1&b=2" becomes "a=1&b=2&key=" followed by md5("a=1&b=2&key=" + APP_SECRET);
        // with an empty map the query starts with "&key=".
        params = params + "&key=" + md5(params + "&key=" + XWZConfig.APP_SECRET);

        // The query is appended straight after "?", so baseUrl must not already carry a query
        // string.
        final String url = baseUrl + "?" + params;

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.d(
                        "----------------------------------------"
                                + "\n" + ">>request url:" + url
                                + "\n" + ">>request result:fail"
                                + "\n" + ">>error message:" + e.getMessage()
                );
                // Transport failure: after logging, onError runs on OkHttp's thread, with no
                // switch to the UI thread.
                if (callback != null) {
                    callback.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback != null) {
                    try {
                        // string() reads the whole body; an IOException here is caught below and
                        // reported through onError.
                        final String responseData = response.body().string();

                        LogUtil.d(
                                "----------------------------------------"
                                        + "\n" + ">>request url:" + url
                                        + "\n" + ">>request result:success"
                                        + "\n" + ">>resp data:" + responseData
                        );

                        // A non-2xx status still has its body read and logged, but the callback
                        // only receives onError.
                        if (response.isSuccessful()) {

                            // 按回调声明的泛型类型解析返回数据
                            Class<?> clz = callback.getClass();
                            // The first interface of the callback's class must be a parameterized
                            // HttpDataResponse, as with an anonymous new
                            // HttpDataResponse<LoginResponseData>(); otherwise the cast throws and
                            // the catch reports it via onError.
                            Type type = clz.getGenericInterfaces()[0];
                            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                            if (types.length > 0) {

                                // Gson turns the body into the declared type; an empty body yields
                                // null, which XWZLogin's callbacks treat as RESPONSE_ERROR.
                                Object obj = gson.fromJson(responseData, types[0]);
                                callback.onSuccess(obj);

                            } else {
                                callback.onSuccess(responseData);
                            }
                        } else {
                            callback.onError(new Exception("response is not successful"));
                        }

                    } catch (Exception e) {
                        // Also catches exceptions thrown from the callback's own onSuccess, so the
                        // same callback then receives onError as well.
                        callback.onError(e);
                    }
                }
            }
        });


    }

    public void post(final Activity activity, Map<String, String> map, String baseUrl, final HttpDataResponse callback) {
        FormBody.Builder builder = new FormBody.Builder();

        String params = "";

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if(!TextUtils.isEmpty(params)){
                params += "&";
            }
            params += entry.getKey() + "=" + entry.getValue();
            // Each pair goes both into the signed string and into the form body as its own field.
            builder.add(entry.getKey(), entry.getValue());
        }

        String md5 = md5(params + "&key=" + XWZConfig.APP_SECRET);
        // The digest is sent as form field "key", after all of the map's fields.
        builder.add("key", md5);
        FormBody body = builder.build();

        // postData only feeds the log lines; the request itself sends the FormBody.
        final String postData = params + "&key=" + md5;

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(baseUrl).post(body);

        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtil.d(
                        "----------------------------------------"
                                + "\n" + ">>request url:" + baseUrl
                                + "\n" + ">>request result:fail"
                                + "\n" + ">>error message:" + e.getMessage()
                                + ">>post data:" + postData
                );
                // Failures are delivered on the UI thread, so activity must be non-null and able
                // to run UI tasks.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The body is read here, on OkHttp's thread, since reading it is network access.
                final String responseData;
                try {
                    responseData = response.body().string();
                } catch (IOException e) {
                    // A failed body read is handled exactly like a transport failure: logged, then
                    // onError on the UI thread.
                    onFailure(call, e);
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            try {
                                LogUtil.d(
                                        "----------------------------------------"
                                                + "\n" + ">>request url:" + baseUrl
                                                + "\n" + ">>request result:success"
                                                + "\n" + ">>resp data:" + responseData
                                                + "\n" + ">>post data:" + postData
                                );

                                // Type lookup and parsing mirror get, but here they run on the UI
                                // thread.
                                if (response.isSuccessful()) {
                                    // 按回调声明的泛型类型解析返回数据
                                    Class<?> clz = callback.getClass();
                                    Type type = clz.getGenericInterfaces()[0];
                                    Type[] types = ((ParameterizedType) type).getActualTypeArguments();
                                    if (types.length > 0) {

                                        Object obj = gson.fromJson(responseData, types[0]);
                                        callback.onSuccess(obj);

                                    } else {
                                        callback.onSuccess(responseData);
                                    }
                                } else {
                                    callback.onError(new Exception("response is not successful"));
                                }

                            } catch (Exception e) {
                                callback.onError(e);
                            }
                        }
                    }
                });
            }
        });

    }

    public String md5(String value) {
        try {

            // Hashes the UTF-8 bytes of value and returns 32 lowercase hex characters.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(value.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();

            StringBuilder builder = new StringBuilder(2 * digest.length);

            for (byte b : digest) {

                // Masking turns the signed byte into 0..255: byte -1 becomes 255 and prints "ff";
                // values under 16 get a leading zero, so 10 prints "0a" rather than "a".
                int c = b & 0xFF;

                if (c < 16) {
                    builder.append("0");
                }

                builder.append(Integer.toHexString(c));
            }

            return builder.toString();

        } catch (NoSuchAlgorithmException e) {
            // Java requires every platform to support MD5 and UTF-8, so both checked exceptions
            // are simply wrapped as unchecked.
            throw new RuntimeException("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UnsupportedEncodingException", e);
        }
    }

    /**
     * Only fields declared on the object's own class are searched, not inherited ones; returns ""
     * when no field is named key or the read is refused, otherwise the field value's toString().
     */
    public String getValueFromResponseObject(Object object, String key) {

        Field[] fields = object.getClass().getDeclaredFields();

        for (int j = 0; j < fields.length; j++) {
            Field f = fields[j];

            // Made accessible so private fields of Gson-parsed classes can be read.
            f.setAccessible(true);
            if (key.equals(f.getName())) {
                try {
                    return f.get(object).toString();
                } catch (IllegalAccessException e) {
                    return "";
                }
            }
        }

        return "";

    }

}
