/*
 * Links the game to WeChat login and sharing through the WeChat open SDK, and keeps the session
 * tokens and profile fields in static state. onCreate must run first, because it builds and
 * registers the IWXAPI and creates the WXAutoHandler that every later step uses. onLogin either
 * starts a fresh SendAuth request or, given saved tokens as JSON, starts a chain of WeChat HTTP
 * calls whose replies WXAutoHandler handles by request code: 2 checks the token, 3 refreshes it
 * and 4 fetches the user info. Each case picks the next call, and the chain ends by passing either
 * a JSON of openId, tokens, nickname and avatar URL or an empty string to Manager.SendWXLoginBack.
 * ShareUrl and ShareImage build a WXMediaMessage from a JSON request and send it through the same
 * IWXAPI.
 */
package com.common.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.common.manager.Manager;
import com.common.util.NetworkUtil;
import com.bravilio.wordsOcean.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WXSDK extends SDKBase
{
    private static String TAG = "JJJ_WXSDK";

    // 微信AppId
    private static String m_appId = "YOUR_WX_APP_ID";
    // 微信应用密钥
    private static String m_appSecret = "YOUR_WX_APP_SECRET";
    // IWXAPI是第三方app和微信通信的openapi接口
    private static IWXAPI m_wxApi;

    // 微信OpenId
    private static String m_openId = "";
    // 微信AccessToken
    private static String m_accessToken = "";
    // 微信RefreshToken
    private static String m_refreshToken = "";
    // 微信scope
    private static String m_scope = "";

    // 微信用户信息
    private static String m_nickname = "";
    private static String m_sex = "";
    private static String m_province = "";
    private static String m_city = "";
    private static String m_country = "";
    private static String m_headimgurl = "";

    /**
     * Created in onCreate; the numbers passed with each NetworkUtil.sendWxAPI call match the cases
     * this handler switches on.
     */
    private static WXAutoHandler m_wxAutoHandler;

    public static String getAppId()
    {
        return m_appId;
    }

    public static String getAppSecret()
    {
        return m_appSecret;
    }

    /**
     * Null until onCreate has run, so onLogin, ShareUrl and ShareImage throw NullPointerException
     * if called earlier.
     */
    public static IWXAPI getWxApi()
    {
        return m_wxApi;
    }

    public void onLoginSuccess(JSONObject _openInfo)
    {
    }

    /**
     * Creates the API with signature checking on, registers the app id, and then creates the
     * handler that the login chain needs.
     */
    @Override
    public void onCreate()
    {
        Log.i(TAG, String.format("appId: %s", m_appId));

        // 通过WXAPIFactory工厂获取IWXAPI的实例
        m_wxApi = WXAPIFactory.createWXAPI(Manager.getActivity(), m_appId, true);
        // 将应用注册到微信
        m_wxApi.registerApp(m_appId);

        // The no-argument Handler constructor binds this handler to the Looper of the thread that
        // runs onCreate.
        m_wxAutoHandler = new WXAutoHandler();
    }

    /**
     * An empty or null openInfo means there is no saved session, so WeChat is asked to authorize
     * the user. Otherwise the saved tokens are checked over HTTP, and WXAutoHandler continues from
     * there.
     */
    public void onLogin(String openInfo)
    {
        if (openInfo == null || openInfo.length() == 0)
        {
            if (m_wxApi.isWXAppInstalled())
            {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The current time in milliseconds serves as the request state, so each auth
                // request carries a different value.
                req.state = String.valueOf(System.currentTimeMillis());

                // 向微信发送请求
                m_wxApi.sendReq(req);
            }
            else
            {
                Toast.makeText(Manager.getActivity(), "用户未安装微信", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            try
            {
                Log.i(TAG, "AutoLogin");
                // Expects the same keys that case 4 writes into its callback JSON. A missing key
                // throws JSONException, which is only logged, so no login callback is sent.
                JSONObject oLoginInfo = new JSONObject(openInfo);
                m_openId = oLoginInfo.getString("openId");
                m_accessToken = oLoginInfo.getString("accessToken");
                m_refreshToken = oLoginInfo.getString("refreshToken");

                // Code 2 routes the reply of this token check to the first case of WXAutoHandler.
                NetworkUtil.sendWxAPI(m_wxAutoHandler, String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", m_accessToken, m_openId), 2);
            }
            catch (JSONException e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    public void onExit()
    {

    }

    public void onLogout()
    {

    }

    // 返回能无损往返转换该字符串的第一个编码，找不到则返回空串
    public static String getcode(String str) {
        String[] encodelist = new String[]{"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};

        for (int i = 0; i < encodelist.length; i++)
        {
            String encode = encodelist[i];
            try
            {
                // Returns the first encoding under which encode-then-decode gives back the same
                // string. For example, "abc" already round-trips under GB2312, the first entry,
                // whose ASCII bytes are unchanged. A charset the runtime lacks throws, is logged,
                // and the loop moves on to the next name.
                if (str.equals(new String(str.getBytes(encode), encode)))
                {
                    return encode;
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
        // Reached only when no listed encoding round-trips the string.
        return "";
    }

    /**
     * Reads the HTTP reply from the message bundle under "result" and advances the login chain
     * according to msg.what.
     */
    private class WXAutoHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            Bundle bundle = msg.getData();
            switch (msg.what)
            {
                case 2: // 检查AccessToken
                {
                    try
                    {
                        JSONObject resp = new JSONObject(bundle.getString("result"));
                        // getInt throws when errcode is absent, so a reply without it is only
                        // logged, and the chain stops without a callback.
                        int errcode = resp.getInt("errcode");
                        Log.i(TAG, String.format("CHECK_TOKEN: errcode: %s", errcode));

                        // A zero errcode means the saved access token is still valid, so the chain
                        // skips straight to fetching the profile. Any other value tries the
                        // refresh token instead.
                        if (errcode == 0)
                        {
                            // 请求用户信息
                            NetworkUtil.sendWxAPI(m_wxAutoHandler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", m_accessToken, m_openId), 4);
                        }
                        else
                        {
                            // 请求刷新AccessToken
                            NetworkUtil.sendWxAPI(m_wxAutoHandler, String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", m_appId, m_refreshToken), 3);
                        }
                    }
                    catch (JSONException e)
                    {
                        Log.e(TAG, e.getMessage());
                    }

                    break;
                }

                case 3:  // 刷新AccessToken
                {
                    try
                    {
                        JSONObject resp = new JSONObject(bundle.getString("result"));
                        // A successful refresh carries no errcode.
                        int errcode = resp.optInt("errcode");
                        Log.i(TAG, String.format("REFRESH_TOKEN: errcode: %s", errcode));

                        // optInt yields 0 for a missing key, so a reply without errcode counts as
                        // success and its new tokens replace the stored ones.
                        if (errcode == 0)
                        {
                            m_openId = resp.getString("openid");
                            m_accessToken = resp.getString("access_token");
                            m_refreshToken = resp.getString("refresh_token");
                            m_scope = resp.getString("scope");
                            Log.i(TAG, String.format("REFRESH_TOKEN: openId: %s, scope: %s", m_openId, m_scope));

                            // 请求用户信息
                            NetworkUtil.sendWxAPI(m_wxAutoHandler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", m_accessToken, m_openId), 4);
                        }
                        else
                        {
                            // A failed refresh ends the chain with an empty string, which tells
                            // Manager that the login did not succeed.
                            Manager.getInstance().SendWXLoginBack("");
                        }
                    }
                    catch (JSONException e)
                    {
                        Log.e(TAG, e.getMessage());
                        Manager.getInstance().SendWXLoginBack("");
                    }
                    break;
                }

                case 4: // 请求用户信息
                {
                    try
                    {
                        Log.i(TAG, String.format("GET_INFO: result: %s", bundle.getString("result")));

                        JSONObject resp = new JSONObject(bundle.getString("result"));

                        // The nickname is re-decoded as UTF-8 from its bytes in the first encoding
                        // that round-trips it. For a pure ASCII nickname, GB2312 is chosen, its
                        // bytes equal ASCII, and the result is unchanged.
                        String strEncode = getcode(resp.getString("nickname"));

                        m_nickname = new String(resp.getString("nickname").getBytes(strEncode), "utf-8");
                        m_sex = resp.getString("sex");
                        m_province = resp.getString("province");
                        m_city = resp.getString("city");
                        m_country = resp.getString("country");
                        m_headimgurl = resp.getString("headimgurl");
                        Log.i(TAG, String.format("GET_INFO: nickname: %s, sex: %s, province: %s, city: %s, country: %s, headimgurl: %s", m_nickname, m_sex, m_province, m_city, m_country, m_headimgurl));

                        JSONObject oOpenInfo = new JSONObject();
                        oOpenInfo.put("openId", m_openId);
                        oOpenInfo.put("accessToken", m_accessToken);
                        oOpenInfo.put("refreshToken", m_refreshToken);
                        oOpenInfo.put("nickname", m_nickname);
                        oOpenInfo.put("headimgurl", m_headimgurl);
                        // Sends the same openId, accessToken and refreshToken keys that onLogin
                        // later parses for automatic login, together with nickname and avatar.
                        Manager.getInstance().SendWXLoginBack(oOpenInfo.toString());
                    }
                    catch (JSONException e)
                    {
                        // An error answer or a missing field reports an empty string.
                        Log.e(TAG, e.getMessage());
                        Manager.getInstance().SendWXLoginBack("");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        // Reached if getcode returned an empty string; unlike the JSON failure,
                        // this path sends no login callback.
                        Log.e(TAG, e.getMessage());
                    }

                    break;
                }
            }
        }
    }

    /**
     * Missing keys keep their defaults: scene 0 and empty url, title and description. An exception
     * stops parsing at that field, but the message is still built from the values read so far and
     * sent.
     */
    public void ShareUrl(String _json)
    {
        int nScene = 0;
        String strUrl = "";
        String strTitle = "";
        String strDescription = "";
        int nUseDefaultImage = 0;
        byte[] imageData = null;

        try
        {
            JSONObject oInfo = new JSONObject(_json);

            if (oInfo.has("scene")) {
                nScene = oInfo.getInt("scene");
            }

            if (oInfo.has("url")) {
                strUrl = oInfo.getString("url");
            }

            if (oInfo.has("title")) {
                strTitle = oInfo.getString("title");
            }

            if (oInfo.has("description")) {
                strDescription = oInfo.getString("description");
            }

            if ((oInfo.has("thumb")) && (!oInfo.isNull("thumb")))
            {
                String strPath = oInfo.getString("thumb");
                if (strPath.length() > 0)
                {
                    File file = new File(strPath);
                    // The buffer is sized from file.length() and filled by a single read call.
                    imageData = new byte[(int) file.length()];
                    InputStream is = new FileInputStream(file);
                    is.read(imageData);
                    is.close();
                }
            }

        }
        catch (JSONException e)
        {
            Log.e(TAG, String.format("WeChatShareUrl: %s", e.toString()));
        }
        catch (IOException e)
        {
            Log.e(TAG, String.format("WeChatShareUrl: %s", e.toString()));
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = strUrl;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = strTitle;
        msg.description = strDescription;

        // imageData from the thumb file is used only in this branch; otherwise the thumbnail comes
        // from the bundled app icon.
        if (nUseDefaultImage != 0)
        {
            msg.thumbData = imageData;
        }
        else {
            // The icon is scaled to 150 by 150 and its source bitmap recycled, and the scaled copy
            // is recycled by bmpToByteArray after it has been encoded.
            Bitmap bmp = BitmapFactory.decodeResource(Manager.getActivity().getResources(), R.drawable.app_icon);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id for the share request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = nScene;

        m_wxApi.sendReq(req);
    }

    /**
     * Works like ShareUrl, but the shared content is the image file at "path", set on a
     * WXImageObject instead of a web page.
     */
    public void ShareImage(String json)
    {
        int scene = 0;
        String path = "";
        int nUseDefaultImage = 0;
        byte[] image = null;
        File file = null;

        try
        {
            JSONObject oInfo = new JSONObject(json);

            if (oInfo.has("scene")) {
                scene = oInfo.getInt("scene");
            }

            if (oInfo.has("path")) {
                path = oInfo.getString("path");
            }

            if (oInfo.has("thumb") && !oInfo.isNull("thumb"))
            {
                String strPath = oInfo.getString("thumb");
                if (strPath.length() > 0)
                {
                    file = new File(strPath);
                    image = new byte[(int) file.length()];
                    InputStream is = new FileInputStream(file);
                    is.read(image);
                    is.close();
                }
            }

        }
        catch (JSONException e)
        {
            Log.e(TAG, String.format("WeChatShareImage: %s", e.toString()));
        }
        catch (IOException e)
        {
            Log.e(TAG, String.format("WeChatShareImage: %s", e.toString()));
        }

        WXImageObject imageObject = new WXImageObject();
        // An absent "path" leaves the image path empty, and the request is still sent.
        imageObject.setImagePath(path);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        if (nUseDefaultImage != 0)
        {
            msg.thumbData = image;
        }
        else {
            Bitmap bmp = BitmapFactory.decodeResource(Manager.getActivity().getResources(), R.drawable.app_icon);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;

        m_wxApi.sendReq(req);
    }
    /**
     * Encodes the bitmap as PNG and returns the bytes, optionally recycling the bitmap.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling must follow compress, because a recycled bitmap can no longer be drawn or
        // encoded.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the bytes were already copied out
            // by toByteArray.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
