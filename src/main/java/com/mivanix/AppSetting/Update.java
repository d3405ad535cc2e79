/*
 * Runs the start-up sync: it starts several FetchData requests and caches each response in Pref,
 * and the settings also go into the SQL state store. It reports to onDone once the completion
 * flags are all true. Fetch callbacks and the settings save thread call the synchronized
 * checkDone, which sets flags by step code. Three flags start true, so only settings, shop times
 * and the cookie login can hold completion back. setOndone must be called before run, because
 * checkDone calls the listener without a null check.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.DB.State;
import com.mivanix.AppSetting.DB.database_states.SQLsource_State;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.UserAccount.Helper.LoginManager;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Update implements Runnable {
    private onDone mOndone;
    /**
     * True means the step no longer blocks completion. cat, cat_post and custome_cat start true,
     * so their fetches never delay it; setting, shop_time and WebViewLogin start false.
     */
    private boolean setting = false, cat = true, cat_post = true, shop_time = false, custome_cat = true
            , WebViewLogin = false;
    /**
     * runApp makes sure complete fires at most once. Error is set only through checkDone(-1).
     */
    private boolean Error = false, runApp = false;
    /**
     * Starts at 0, so the first checkSpeed log shows the raw clock value rather than an interval.
     */
    private long speedTime = 0;
    private final Context context;
    private final Pref pref;

    public Update(Context context) {
        this.context = context;
        pref = new Pref(this.context);
    }

    public void setOndone(onDone ondone) {
        this.mOndone = ondone;
    }

    @Override
    public void run() {
        // Each step only starts its work, and results arrive through callbacks. The call order
        // here does not fix the order in which the steps finish.
        doSetting();
        doCat();
        doCatPost();
        doCustomeCat();
        doLoginForCookie(); //loading cookie
        //do shop time
        if (FeatureValidation.isValid("F-order-scheduling")) {
            doUpdateTimes();
        } else {
            // Set directly rather than through checkDone, so completion then depends on a later
            // checkDone call seeing this flag.
            shop_time = true;
        }

        // The register form is fetched and saved but never reported to checkDone, so it does not
        // gate completion.
        if (FeatureValidation.isValid("F-register"))
            doRegisterForm();
    }


    /**
     * Codes: 1 settings, 2 product categories, 3 post categories, 4 shop times, 5 custom
     * categories, 6 cookie login, -1 error. Any other code just re-checks the flags.
     */
    private synchronized void checkDone(int whatAct) {
        switch (whatAct) {
            case 1:
                setting = true;
                break;
            case 2:
                cat = true;
                break;
            case 3:
                cat_post = true;
                break;
            case 4:
                shop_time = true;
                break;
            case 5:
                custome_cat = true;
                break;
            case 6:
                WebViewLogin = true;
                break;
            case -1:
                Error = true;
                break;
        }

        // Example: with the three flags that start true, checkDone(1), checkDone(4) and
        // checkDone(6), in any order, make the last call fire complete(0). A later call cannot
        // fire it again.
        if (cat && setting && cat_post && shop_time && custome_cat && WebViewLogin && !runApp) {
            runApp = true;
            mOndone.complete(0);
        } else if (Error) {
            mOndone.Error(null);
        }
    }

    /////////// custome cat

    private void doCustomeCat() {
        FetchData afd = new FetchData(context);
        afd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String reponse) {

                saveCustomeCat(reponse);
            }

            @Override
            public void onError(Exception error) {
            }
        });
        afd.excute(LinkMaker.getCustomeProductCats(context));
    }

    /**
     * On bad JSON the stored value is overwritten with an empty string rather than keeping the
     * previous list.
     */
    private void saveCustomeCat(String result) {
        Pref pref = new Pref(context);
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            JSONArray array_cats = json.getJSONArray("product_categories");
            String catsString = array_cats.toString();

            pref.SetValue("pref_custome_cat", catsString);
        } catch (JSONException e) {
            pref.SetValue("pref_custome_cat", "");
            e.printStackTrace();
        }
    }

    /////////// cats
    private void doCat() {
        // Raised before the request and cleared only after a successful parse, so it stays true
        // after a failed fetch or unreadable JSON.
        pref.SetValue("is_sync_cats", true);
        FetchData afd = new FetchData(context);
        afd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String reponse) {
                saveProductCats(reponse);
            }

            @Override
            public void onError(Exception error) {
            }
        });
        afd.excute(LinkMaker.getProductCats(context));
    }

    private void saveProductCats(String result) {
        Pref pref = new Pref(context);
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            JSONArray array_cats = json.getJSONArray("product_categories");
            String catsString = array_cats.toString();

            pref.SetValue("pref_product_cat", catsString);
            this.pref.SetValue("is_sync_cats", false);
            // The "update_cat" broadcast is sent only when the category list was saved.
            context.sendBroadcast(new Intent("update_cat"));
        } catch (JSONException e) {
            pref.SetValue("pref_product_cat", "");
            e.printStackTrace();
        }
    }

    private void doRegisterForm() {
        FetchData afd = new FetchData(context);
        afd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String reponse) {
                saveRegisterForm(reponse);
            }

            @Override
            public void onError(Exception error) {
            }
        });
        afd.excute(LinkMaker.GetRegister_Form(context));
    }

    private void saveRegisterForm(String result) {
        Pref pref = new Pref(context);
        // The raw response is stored unparsed.
        pref.SetValue("pref_register_frm", result);
    }


    /////////setting
    private void doSetting() {
        FetchData afd = new FetchData(context);
        afd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String reponse) {
                saveAppSetting(reponse);
            }

            @Override
            public void onError(Exception error) {
                // The settings fetch is the only step whose error reports failure; other fetch
                // errors are ignored or counted as done.
                checkDone(-1);
            }
        });
        afd.excute(LinkMaker.GetLinkSetting(context));
    }

    private void saveAppSetting(final String result) {
        // The save runs on a separate thread. checkDone(1) comes only after the settings JSON, the
        // colours and the states have all been written, so a listener never sees settings marked
        // done before they are stored.
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                checkSpeed("saveAppSetting1");
                pref.SetValue("pref_jsonsetting", result);
                saveColors(result);
                SQLsource_State sql_so = new SQLsource_State(context);
                // The state store is opened just for this insert and closed straight after.
                sql_so.open();
                sql_so.InsState(State.GetStates(result));
                sql_so.close();
                checkDone(1);
                checkSpeed("saveAppSetting2");
            }
        });
        saveThread.start();

    }

    // the screens read the shop's colours from Pref under their own keys
    private void saveColors(String result) {
        try {
            // An entry {"key":"COLOR_PRIMARY","value":"#FF0000"} is stored under the pref key
            // COLOR_PRIMARY, and other keys are skipped. A JSON error stops the loop but keeps the
            // colours already saved.
            JSONArray settings = new JSONObject(result).getJSONArray("shop_setting");
            for (int i = 0; i < settings.length(); i++) {
                JSONObject setting = settings.getJSONObject(i);
                if (setting.getString("key").startsWith("COLOR_"))
                    pref.SetValue(setting.getString("key"), setting.getString("value"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //////cat post
    private void doCatPost() {
        FetchData afd = new FetchData(context);
        afd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String reponse) {
                savePostCats(reponse);
            }

            @Override
            public void onError(Exception error) {
            }
        });
        afd.excute(LinkMaker.getCatLINK(context));
    }

    private void savePostCats(String result) {
        Pref pref = new Pref(context);
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            // Post categories come from the "cats" array, not "product_categories".
            JSONArray array_cats = json.getJSONArray("cats");
            String catsString = array_cats.toString();
            pref.SetValue("pref_post_cat", catsString);
        } catch (JSONException e) {
            pref.SetValue("pref_post_cat", "");
            e.printStackTrace();
        }
    }

    ////shop_times
    private void doUpdateTimes() {
        FetchData afd = new FetchData(context);
        afd.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(final String reponse) {
                savePCatTimes(reponse);
            }

            @Override
            public void onError(Exception error) {
                // A failed shop-time fetch still marks the step done, so start-up continues
                // without a stored schedule.
                checkDone(4);
            }
        });
        afd.excute(LinkMaker.getShopTime(context));
    }

    private void savePCatTimes(String json) {
        checkSpeed("savePCatTimes1");
        Pref pref = new Pref(context);
        // The whole response is stored as it was received.
        pref.SetValue("shop_time", json);
        checkDone(4);
        checkSpeed("savePCatTimes2");
    }

    private void doLoginForCookie() {
        // The app logs in again with the stored credentials only if it was logged in. Either way
        // step 6 is marked done, and the login's error code is ignored.
        if (pref.GetValue("pref_islogin2", false)) {
            LoginManager loginManager = new LoginManager(context, new LoginManager.LoginCallBack() {
                @Override
                public void onDone(int error) {
                    checkDone(6);
                }
            });
            loginManager.loginWithUserPass(pref.GetValue("pref_userlogin", ""), pref.GetValue("pref_passlogin", ""), null, false, true, false);
        } else {
            checkDone(6);
        }
    }

    /**
     * Logs the milliseconds since the previous checkpoint. speedTime is shared by all threads that
     * call this method.
     */
    private void checkSpeed(String point) {
        long td = Calendar.getInstance().getTimeInMillis();
        long mt = td - speedTime;
        speedTime = td;
        Log.i("mr2app_debug_SpeedTime", "SpeedTime " + point + "   " + mt);
    }

    //////////////////////////
    public interface onDone {
        void complete(int messageCode);

        void Error(Exception error);
    }
}
