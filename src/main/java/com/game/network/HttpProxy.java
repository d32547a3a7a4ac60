/*
 * Sends form-encoded POST requests and loads images on a shared pool of daemon threads, and always
 * hands results back on the main thread. post merges common fields (game id, guid, device number,
 * and sid when logged in) with the caller's params. request writes those fields and reads the
 * whole reply, and Gson turns the reply into the caller's BaseResult subclass. A main-looper
 * Handler then routes the result to onSuccess or onFail. displayImage follows the same
 * background-then-main-thread path but decodes a Bitmap instead of JSON.
 */
package com.game.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.game.sdk.Platform;
import com.game.sdk.reconstract.base.BaseResult;
import com.game.sdk.reconstract.base.Config;
import com.game.sdk.reconstract.listeners.HttpRequestCallback;
import com.game.sdk.reconstract.presenter.UserModel;
import com.game.sdk.reconstract.utils.DeviceUtil;
import com.game.sdk.reconstract.utils.GlobalUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 与服务器通信：表单POST请求（后台线程）与图片加载，结果都回到主线程。
 */
public class HttpProxy {
    /**
     * Passed to onFail only when no result could be parsed at all, as opposed to an errortext sent
     * by the server.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";
    private static final Gson gson = new Gson();
    /**
     * A cached pool reuses an idle thread or makes a new one for each call, so requests run
     * concurrently and their callbacks can arrive in any order. Daemon threads do not keep the
     * process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpProxy");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * POST到 Config.getServerUrl()+path，附加公共参数，应答由Gson读成resultClass（BaseResult的子类）。
     */
    public static void post(String path, Map<String, String> params, final Class<?> resultClass, final HttpRequestCallback callback) {
        // LinkedHashMap keeps insertion order, so the body lists the common fields first and the
        // caller's params after them. A caller key with the same name as a common field, such as
        // device_no, replaces that field's value but keeps its position.
        final Map<String, String> fields = new LinkedHashMap<>();
        fields.put("game_id", Config.getGameId());
        fields.put("guid", DeviceUtil.getGuid());
        fields.put("device_no", GlobalUtil.getDeviceNo(Platform.getInstance().getContext()));
        // sid is added only when UserModel reports a login.
        if (UserModel.getInstance().isLogin()) {
            fields.put("sid", UserModel.getInstance().getSid());
        }
        if (params != null) {
            fields.putAll(params);
        }
        // path is appended as-is, so it must start with a slash, e.g. "/coupon/list".
        final String url = Config.getServerUrl() + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseResult result;
                // Every failure ends up as a null result: a network error, a timeout, an error
                // status that makes getInputStream throw, malformed JSON, or a failed cast. Gson
                // also yields null for an empty reply.
                try {
                    result = (BaseResult) gson.fromJson(new String(request(url, fields), "UTF-8"), resultClass);
                } catch (Exception e) {
                    result = null;
                }
                final BaseResult answer = result;
                // A new Handler bound to the main looper is made for each reply, so callbacks may
                // touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // There are three outcomes: null gives the generic network message, status
                        // true passes the whole parsed object, and status false passes the
                        // server's errortext.
                        if (answer == null) {
                            callback.onFail(NETWORK_ERROR);
                        } else if (answer.status) {
                            callback.onSuccess(answer);
                        } else {
                            callback.onFail(answer.errortext);
                        }
                    }
                });
            }
        });
    }

    /**
     * 后台下载并解码图片，在主线程设置到imageView；url为空时不做任何事。
     */
    public static void displayImage(final String url, final ImageView imageView) {
        // A null or empty url returns at once, so imageView keeps whatever image it already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // decodeStream returns null for data it cannot decode, and then nothing is
                    // posted.
                    final Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    connection.disconnect();
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (IOException e) {
                    // 图片加载失败时保持原样
                }
            }
        });
    }

    /**
     * Encodes the fields as the body, posts them and returns the raw reply bytes; post decodes
     * those bytes as UTF-8.
     */
    private static byte[] request(String url, Map<String, String> fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // '&' is written only between pairs, e.g. {a=1, b="x y"} becomes "a=1&b=x+y".
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A 15-second limit applies to connecting and to each read; going over it throws
        // IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // finally disconnects whether the write, the status check or the read fails.
        try {
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4 KB chunks until end of stream, collecting every byte of the reply.
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
