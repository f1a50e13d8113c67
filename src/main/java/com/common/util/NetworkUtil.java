/*
 * Performs plain HTTP GETs for the WeChat API calls, each on a new thread, and delivers the text
 * body to the caller's Handler. An optional system property redirects requests aimed at the WeChat
 * API host to another base address, which is how the tests point them at a local server. The body
 * is decoded using the charset parameter of the response's Content-Type.
 */
package com.common.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil
{
    private static final String TAG = "JJJ_NetworkUtil";

    private static final String WX_API_BASE = "https://api.weixin.qq.com";

    /**
     * Setting: a system property naming a base address (such as http://127.0.0.1:8080) that
     * replaces WX_API_BASE. Unset, URLs are used as given.
     */
    public static final String WX_API_BASE_PROPERTY = "wx.api.base";

    /**
     * GETs the URL off the main thread. The body goes back to the handler as a Message with this
     * what and a Bundle holding it under "result". It is decoded by the charset that the answer
     * names, ISO-8859-1 (HTTP's default) when it names none; WXSDK repairs the nickname from that.
     * A request that fails is only logged.
     */
    public static void sendWxAPI(final Handler handler, final String url, final int what)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Bundle bundle = new Bundle();
                    // Any IOException skips the message, including an HTTP error status that makes
                    // getInputStream throw. In that case the handler hears nothing at all.
                    bundle.putString("result", get(apiUrl(url)));
                    Message msg = handler.obtainMessage(what);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
                catch (IOException e)
                {
                    Log.e(TAG, String.format("sendWxAPI %s: %s", what, e));
                }
            }
        }).start();
    }

    private static String apiUrl(String url)
    {
        String base = System.getProperty(WX_API_BASE_PROPERTY);
        // Only the base is swapped; the path and query after WX_API_BASE are kept. A URL for
        // another host passes through unchanged even when the property is set.
        if (base != null && url.startsWith(WX_API_BASE))
        {
            return base + url.substring(WX_API_BASE.length());
        }
        return url;
    }

    private static String get(String url) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
            {
                body.write(buffer, 0, n);
            }
            in.close();
            // Decoding only after the whole body is read keeps multi-byte characters intact when
            // they are split across two 4096-byte reads.
            return body.toString(charset(connection.getContentType()));
        }
        finally
        {
            connection.disconnect();
        }
    }

    private static String charset(String contentType)
    {
        if (contentType != null)
        {
            for (String param : contentType.split(";"))
            {
                String[] pair = param.trim().split("=", 2);
                // For a type such as application/json; charset="UTF-8", the second parameter
                // splits into charset and "UTF-8" with its quotes, which are then stripped. A
                // charset name Java does not know makes toString throw
                // UnsupportedEncodingException, which is an IOException.
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset"))
                {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "ISO-8859-1";
    }
}
