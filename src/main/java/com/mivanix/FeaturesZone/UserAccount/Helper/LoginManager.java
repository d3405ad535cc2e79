/*
 * Sends the username and password, as JSON text in the single POST field "in", to the login link,
 * and reduces the answer to a result code. The server's "error" field decides the code. 1 means
 * success, -2 and -3 pass through unchanged, and any other value, unparsable JSON or a network
 * error becomes -1. On success, each step only if its flag is set, the raw answer and credentials
 * go into prefs, the web view posts the credentials to wp-login.php, and a Login-Changed broadcast
 * is sent. The callback gets the code after those steps.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.content.Context;
import android.content.Intent;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import im.delight.android.webview.AdvancedWebView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// Logs a customer in with the shop's GET_login; the answer (customer + meta) is the account kept in pref_infologin2.
public class LoginManager {
    /**
     * The action of the broadcast sent after a successful login when notify is set.
     */
    public static final String ACTION_LOGIN_CHANGED = "Login-Changed";

    public interface LoginCallBack {
        // 1 logged in, -1 server error, -2 user not found, -3 wrong password
        void onDone(int result);
    }

    private final Context context;
    private final LoginCallBack callBack;

    public LoginManager(Context context, LoginCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    // saveLogin: keep the account in the login prefs; notify: send Login-Changed; webLogin: log the web view in to the site for its cookie.
    public void loginWithUserPass(final String user, final String pass, final AdvancedWebView webView,
                                  final boolean saveLogin, final boolean notify, final boolean webLogin) {
        JSONObject in = new JSONObject();
        try {
            in.put(LinkMaker.Get_Login_User_name, user);
            in.put(LinkMaker.Get_Login_Password, pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("in", in.toString()));
        FetchData fetchData = new FetchData(context);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String result) {
                int error;
                try {
                    // A missing "error" key throws too, so it is treated as a server error (-1).
                    error = new JSONObject(result).getInt("error");
                } catch (JSONException e) {
                    error = -1;
                }
                if (error == 1) {
                    if (saveLogin) {
                        Pref pref = new Pref(context);
                        // The whole raw answer is stored, and DlgSendProductComment later parses
                        // it back with ObjCustomer.GetCustomer; pref_is_logingoogle is set to
                        // false for this password login.
                        pref.SetValue("pref_infologin2", result);
                        pref.SetValue("pref_userlogin", user);
                        pref.SetValue("pref_passlogin", pass);
                        pref.SetValue("pref_is_logingoogle", false);
                        pref.SetValue("pref_islogin2", true);
                    }
                    if (webLogin && webView != null)
                        webView.postUrl(LinkMaker.GetUrlBase(context) + "wp-login.php", ("log=" + encode(user) + "&pwd=" + encode(pass)).getBytes());
                    if (notify)
                        context.sendBroadcast(new Intent(ACTION_LOGIN_CHANGED));
                } else if (error != -2 && error != -3) {
                    error = -1;
                }
                callBack.onDone(error);
            }

            @Override
            public void onError(Exception e) {
                callBack.onDone(-1);
            }
        });
        fetchData.excute(LinkMaker.Link_GET_Login(context), params);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so in practice this fallback to the unencoded text is
            // not reached.
            return s;
        }
    }
}
