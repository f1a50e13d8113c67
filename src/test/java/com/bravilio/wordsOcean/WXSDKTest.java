/*
 * Checks WXSDK and WXEntryActivity against a local WeChatApiServer, with NetworkUtil redirected to
 * it through WX_API_BASE_PROPERTY. It covers interactive login through WeChat's answer, login
 * without WeChat installed, denied or failed logins, and automatic login with a saved token that
 * is valid, expired or unknown. It also covers sharing a webpage and an image. WeChat is present
 * only as an installed package with the SDK's expected signature, and its answers travel through
 * the SDK's own channel.
 */
package com.bravilio.wordsOcean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.bravilio.wordsOcean.wxapi.WXEntryActivity;
import com.common.sdk.WXSDK;
import com.common.util.NetworkUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import standin.wechat.WeChatApiServer;

// Real bitmaps, so that the shared thumb is a real PNG within WeChat's size limit.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WXSDKTest {
    private static final String LOGIN = "SendWXLoginBack";
    /**
     * Mixed Chinese and ASCII, so a wrong decoding of the nickname's UTF-8 bytes makes the
     * equality checks fail.
     */
    private static final String NICKNAME = "海洋 Ocean";

    private final Application app = RuntimeEnvironment.getApplication();
    private final WXSDK wxsdk = new WXSDK();
    private WeChatApiServer server;

    @Before
    public void setUp() throws Exception {
        // The account WeChatApiServer returns as user info. It holds a headimgurl, which the
        // failure test later leaves out.
        JSONObject account = new JSONObject().put("openid", "o-1").put("nickname", NICKNAME).put("sex", 1)
                .put("province", "广东").put("city", "深圳").put("country", "中国").put("headimgurl", "http://127.0.0.1/h.png");
        server = new WeChatApiServer(WXSDK.getAppId(), WXSDK.getAppSecret(), account);
        // Set before the app starts so every WeChat API call in the test goes to this server.
        // tearDown clears it so later tests use URLs as given.
        System.setProperty(NetworkUtil.WX_API_BASE_PROPERTY, server.baseUrl());
        Results.startApp();
        // Drops the splash activity the start opened, so getNextStartedActivity returns what WXSDK
        // sends to WeChat.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        System.clearProperty(NetworkUtil.WX_API_BASE_PROPERTY);
        server.stop();
    }

    /** WeChat's package, signed as the SDK expects. */
    private void installWeChat() throws Exception {
        // Reads by reflection the signature the SDK checks WeChat against, so the installed
        // package passes that check.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private Bundle sentToWeChat() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return intent.getExtras();
    }

    /** WeChat answers the login request through the SDK's channel, which opens WXEntryActivity. */
    private void answerLogin(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + WXSDK.getAppId();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // Sending only records the started intent. Building the activity from it runs
        // handleIntent, and with it onResp.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private JSONObject loginInteractively() throws Exception {
        installWeChat();
        wxsdk.onLogin("");
        // Checks that the login request asks for the user-info scope, which the user info read
        // after login needs.
        assertEquals("snsapi_userinfo", sentToWeChat().getString("_wxapi_sendauth_req_scope"));
        answerLogin(BaseResp.ErrCode.ERR_OK, server.issueCode());
        // The result comes from a background token request, so it has to be awaited rather than
        // read at once.
        List<String> results = Results.await(LOGIN, 1);
        return new JSONObject(results.get(results.size() - 1));
    }

    @Test
    public void interactiveLoginReportsTheAccount() throws Exception {
        JSONObject openInfo = loginInteractively();

        assertEquals("o-1", openInfo.getString("openId"));
        assertEquals(NICKNAME, openInfo.getString("nickname"));
        assertEquals("http://127.0.0.1/h.png", openInfo.getString("headimgurl"));
        // WeChatApiServer makes the token values, and only their prefix is fixed.
        assertTrue(openInfo.getString("accessToken").startsWith("access-"));
        assertTrue(openInfo.getString("refreshToken").startsWith("refresh-"));
    }

    @Test
    public void loginWithoutWeChatToastsAndAFailedLoginReportsEmpty() throws Exception {
        wxsdk.onLogin("");
        // Without WeChat installed, onLogin shows a toast and starts no activity.
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        installWeChat();
        wxsdk.onLogin("");
        sentToWeChat();
        answerLogin(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        // A denied login reports "" at once, with no network request.
        assertEquals(Arrays.asList(""), Results.of(LOGIN));

        // A code that WeChat did not issue, and an account whose user info has no headimgurl.
        answerLogin(BaseResp.ErrCode.ERR_OK, "code-unknown");
        // The token request for an unissued code fails, so a second "" arrives.
        assertEquals(Arrays.asList("", ""), Results.await(LOGIN, 2));
        server.stop();
        server = new WeChatApiServer(WXSDK.getAppId(), WXSDK.getAppSecret(), new JSONObject().put("openid", "o-2").put("nickname", NICKNAME));
        System.setProperty(NetworkUtil.WX_API_BASE_PROPERTY, server.baseUrl());
        answerLogin(BaseResp.ErrCode.ERR_OK, server.issueCode());
        // With no headimgurl in the user info, the login also reports "".
        assertEquals(Arrays.asList("", "", ""), Results.await(LOGIN, 3));
    }

    @Test
    public void automaticLoginChecksAndRefreshesTheSavedToken() throws Exception {
        JSONObject saved = loginInteractively();

        wxsdk.onLogin(saved.toString());
        // A saved token that is still valid is reported back unchanged.
        JSONObject valid = new JSONObject(Results.await(LOGIN, 2).get(1));
        assertEquals(saved.getString("accessToken"), valid.getString("accessToken"));

        server.expireAccessTokens();
        wxsdk.onLogin(saved.toString());
        JSONObject refreshed = new JSONObject(Results.await(LOGIN, 3).get(2));
        assertNotEquals(saved.getString("accessToken"), refreshed.getString("accessToken"));
        // Refreshing replaces the access token but keeps the refresh token, and the user info is
        // fetched again.
        assertEquals(saved.getString("refreshToken"), refreshed.getString("refreshToken"));
        assertEquals(NICKNAME, refreshed.getString("nickname"));

        wxsdk.onLogin(saved.put("refreshToken", "unknown").toString());
        // An unknown refresh token ends in "".
        assertEquals("", Results.await(LOGIN, 4).get(3));

        wxsdk.onLogin("{\"openId\":\"o-1\"}");
        // Saved info that holds only openId produces no result, so after the full wait the count
        // is still 4.
        assertEquals(4, Results.await(LOGIN, 5).size());
    }

    @Test
    public void shareUrlSendsAWebpageWithTheAppIconAsThumb() throws Exception {
        installWeChat();
        wxsdk.ShareUrl("{\"url\":\"https://example.org/w\",\"title\":\"Words\",\"description\":\"Play\",\"scene\":1}");

        Bundle req = sentToWeChat();
        assertEquals("https://example.org/w", req.getString("_wxwebpageobject_webpageUrl"));
        assertEquals("Words", req.getString("_wxobject_title"));
        assertEquals("Play", req.getString("_wxobject_description"));
        assertEquals(1, req.getInt("_wxapi_sendmessagetowx_req_scene"));
        byte[] thumb = req.getByteArray("_wxobject_thumbdata");
        // Bytes 1 to 3 of a PNG file spell PNG, so this checks that the thumb was encoded as PNG.
        assertEquals("PNG", new String(thumb, 1, 3, "US-ASCII"));
    }

    @Test
    public void shareImageSendsTheImagePath() throws Exception {
        installWeChat();
        File image = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A blank 8×8 bitmap encoded with WXSDK's own helper gives a real file for the path.
            out.write(WXSDK.bmpToByteArray(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888), true));
        }
        wxsdk.ShareImage("{\"path\":\"" + image.getPath() + "\",\"scene\":0}");

        Bundle req = sentToWeChat();
        // The image is sent by its path, not as bytes.
        assertEquals(image.getPath(), req.getString("_wximageobject_imagePath"));
        assertEquals(0, req.getInt("_wxapi_sendmessagetowx_req_scene"));
    }
}
