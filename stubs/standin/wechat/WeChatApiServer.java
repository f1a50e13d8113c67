/*
 * Stand-in for the WeChat web API, a sign-in service that can't be reached here: not WeChat's
 * server. It runs on 127.0.0.1 for one app and one account, issues codes and tokens, checks and
 * refreshes them and answers that account's user info. As WeChat's, a failure answers errcode and
 * errmsg, /sns/auth answers errcode 0 when the token is valid, and the other successes carry no
 * errcode. Every answer is UTF-8 JSON under a content type that names no charset.
 */
package standin.wechat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WeChatApiServer {
    private final HttpServer mServer;
    private final String mAppId;
    private final String mAppSecret;
    private final JSONObject mUserInfo;
    private final Set<String> mCodes = new HashSet<>();
    private final Set<String> mAccessTokens = new HashSet<>();
    private final Set<String> mRefreshTokens = new HashSet<>();

    /** userInfo is the account's /sns/userinfo answer, its openid included. */
    public WeChatApiServer(String appId, String appSecret, JSONObject userInfo) throws IOException {
        mAppId = appId;
        mAppSecret = appSecret;
        mUserInfo = userInfo;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/sns/", this::handle);
        mServer.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** The code that WeChat hands the app when the user grants a login. */
    public synchronized String issueCode() {
        // Codes here are single use but never time out; a WeChat code lapses minutes after it is
        // issued, even when unused.
        String code = "code-" + UUID.randomUUID();
        mCodes.add(code);
        return code;
    }

    /** Lets every access token issued so far run out; refresh tokens stay valid. */
    public synchronized void expireAccessTokens() {
        mAccessTokens.clear();
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized JSONObject answer(String path, Map<String, String> query) throws JSONException {
        String openId = mUserInfo.getString("openid");
        boolean appOk = mAppId.equals(query.get("appid"));
        boolean userOk = mAccessTokens.contains(query.get("access_token")) && openId.equals(query.get("openid"));
        switch (path) {
            case "/sns/oauth2/access_token":
                if (!appOk || !mAppSecret.equals(query.get("secret"))) {
                    return result(40125, "invalid appid or appsecret");
                }
                if (!mCodes.remove(query.get("code"))) {
                    return result(40029, "invalid code");
                }
                String refreshToken = "refresh-" + UUID.randomUUID();
                // Refresh tokens here stay valid for the server's whole life; WeChat's lapse after
                // a set time.
                mRefreshTokens.add(refreshToken);
                return tokens(openId, refreshToken);
            case "/sns/oauth2/refresh_token":
                if (!appOk || !mRefreshTokens.contains(query.get("refresh_token"))) {
                    return result(40030, "invalid refresh_token");
                }
                return tokens(openId, query.get("refresh_token"));
            case "/sns/auth":
                return userOk ? result(0, "ok") : result(42001, "access_token expired");
            case "/sns/userinfo":
                return userOk ? mUserInfo : result(42001, "access_token expired");
            default:
                return result(40066, "invalid url");
        }
    }

    private JSONObject tokens(String openId, String refreshToken) throws JSONException {
        String accessToken = "access-" + UUID.randomUUID();
        mAccessTokens.add(accessToken);
        // expires_in says 7200 seconds, but here a token lapses only through expireAccessTokens,
        // never by time as WeChat's do.
        return new JSONObject().put("access_token", accessToken).put("expires_in", 7200)
                .put("refresh_token", refreshToken).put("openid", openId).put("scope", "snsapi_userinfo");
    }

    private static JSONObject result(int errcode, String errmsg) throws JSONException {
        return new JSONObject().put("errcode", errcode).put("errmsg", errmsg);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            body = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }
}
