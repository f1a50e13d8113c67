/*
 * Handles the answer WeChat sends back after a login request. handleIntent parses the intent and
 * calls onResp before the activity finishes. For a granted login, the code goes in a GET to
 * WeChat's OAuth token endpoint on a background thread. The JSON answer is then rebuilt into the
 * openId, accessToken and refreshToken object that WXSDK.onLogin takes.
 */
package com.bravilio.wordsOcean.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.common.manager.Manager;
import com.common.sdk.WXSDK;
import com.common.util.NetworkUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Where the WeChat SDK delivers WeChat's answers. A granted login has its code exchanged for
 * tokens, which go on through WXSDK.onLogin to Manager.SendWXLoginBack; a denied or cancelled
 * login, or a code that WeChat refuses, reports "".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private static String TAG = "JJJ_WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        WXSDK.getWxApi().handleIntent(getIntent(), this);
        // The activity has no screen of its own. It finishes as soon as the intent has been handed
        // to the SDK.
        finish();
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Log.i(TAG, String.format("onResp: type: %s, errCode: %s", resp.getType(), resp.errCode));
        // Other answers, such as the result of a share, are only logged.
        if (!(resp instanceof SendAuth.Resp))
        {
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK)
        {
            Manager.getInstance().SendWXLoginBack("");
            return;
        }
        // The handler below never checks the what value 1.
        NetworkUtil.sendWxAPI(m_tokenHandler, String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", WXSDK.getAppId(), WXSDK.getAppSecret(), ((SendAuth.Resp) resp).code), 1);
    }

    // The answer arrives after this activity has finished, so the handler runs on the main looper.
    private final Handler m_tokenHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            try
            {
                // An error answer, such as the one for a code WeChat did not issue, lacks openid.
                // getString then throws, and the game receives "".
                JSONObject resp = new JSONObject(msg.getData().getString("result"));
                // The keys that WXSDK.onLogin reads.
                JSONObject oOpenInfo = new JSONObject();
                oOpenInfo.put("openId", resp.getString("openid"));
                oOpenInfo.put("accessToken", resp.getString("access_token"));
                oOpenInfo.put("refreshToken", resp.getString("refresh_token"));
                new WXSDK().onLogin(oOpenInfo.toString());
            }
            catch (JSONException e)
            {
                Log.e(TAG, e.getMessage());
                Manager.getInstance().SendWXLoginBack("");
            }
        }
    };
}
