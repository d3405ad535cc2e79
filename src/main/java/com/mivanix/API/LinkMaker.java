/*
 * Builds request URLs and request bodies for the shop's HTTP API, and parses two of its JSON
 * responses. Most URL methods add a path or query marker to GetUrlBase, which returns either a
 * stored subdomain URL or the fixed main URL depending on the F-multi-domain flag. Most bodies are
 * a single NameValuePair named "in" that holds a JSON object as text, and callers pair a URL
 * method with its matching ValuePair or Parms method. Login state, credentials and the subdomain
 * are read from Pref at call time, so each URL reflects the preferences as they are when it is
 * built.
 */
package com.mivanix.API;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrder;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderItem;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderMeta;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderPaymentMethod;
import com.mivanix.FeaturesZone.Order.Objects.OrderObjects.ObjOrderShippingMethod;
import com.mivanix.FeaturesZone.UserAccount.Objects.ObjCustomer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkMaker {
    public static final String Ver_Pelagin1_3 = "1.3";
    // get_orderpay
    private static final String GET_orderpay = "GET_orderpay";
    private static final String GET_orderpay_OrderKey = "order_key";
    private static final String GET_orderpay_OrderId = "order_id";
    private static final String GET_orderpay_Ver = "order_ver";

    /**
     * The value under this key is the Base64 of the stored user and pref_passlogin values, built
     * in Link_GET_Orderpay.
     */
    private static final String GET_ApiKey = "api_key";
    // get_order
    private static final String Get_Order = "GET_order";
    private static final String Get_Order_CutomerId = "customer_id";
    private static final String Get_Order_OrderId = "order_id";

    /**
     * Query marker for getRecoveryPasswordWithEmail; Forget_UserName is the JSON key that both
     * recovery methods use for the username.
     */
    private static final String Forget = "hami_forget";
    private static final String Forget_UserName = "nameKarbari";

    /**
     * Query marker and JSON keys used by getChengePassLink to build its encoded "in" parameter.
     */
    private static final String ChangePass = "hami_changepass";
    private static final String ChangePass_UserName = "nameKarbari";
    private static final String ChangePass_OldPass = "old_ramz";
    private static final String ChangePass_NewPass = "new_ramz";

    public static final String Get_Login_User_name = "nameKarbari";
    public static final String Get_Login_Password = "ramz";
    private static final String Get_Login = "GET_login";

    /**
     * Query marker for Link_PUT_Customer_Update; the field-name constants below are the JSON keys
     * that ValuePair_PUT_Customer_Update writes for name, phone, address, city, state and
     * postcode.
     */
    private static final String PUT_Register_Update = "PUT_customer";
    private static final String PUT_Register_Update_Password = "ramz";
    private static final String PUT_Register_Update_Id = "id";
    private static final String PUT_Register_Update_First_name = "first_name";
    private static final String PUT_Register_Update_Last_name = "last_name";
    private static final String PUT_Register_Update_Phone = "phone";
    private static final String PUT_Register_Update_Address = "address";
    private static final String PUT_Register_Update_City = "city";
    private static final String PUT_Register_Update_State = "state";
    private static final String PUT_Register_Update_Postcode = "postcode";

    /**
     * The response from this URL is read by getPaymentMethodsParse.
     */
    public static String getPaymentMethodsURL(Context context) {
        String url = stringTransform(GetUrlBase(context) + "/?GET_pay_methods");
        return url;
    }

    /**
     * Reads the payment_methods array and passes each element's string form to
     * ObjOrderPaymentMethod.initFromJson. A JSONException from bad text, a missing key or a
     * failing element is printed, and the methods gathered up to that point are returned, so the
     * caller gets a partial or empty list rather than null.
     */
    public static List<ObjOrderPaymentMethod> getPaymentMethodsParse(String jsonData) {
        List<ObjOrderPaymentMethod> Lst = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray pay_methods = jsonObject.getJSONArray("payment_methods");
            for (int i = 0; i < pay_methods.length(); i++) {
                Lst.add(ObjOrderPaymentMethod.initFromJson(pay_methods.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Lst;
    }

    public static String getShippingMethodsURL(Context context) {
        String url = stringTransform(GetUrlBase(context) + "/?GET_shipping_methods");
        return url;
    }

    /**
     * Same pattern as getPaymentMethodsParse, but reads the "rates" array into
     * ObjOrderShippingMethod entries; a parse failure gives a partial or empty list.
     */
    public static List<ObjOrderShippingMethod> getShippingMethodsParse(String jsonData) {
        List<ObjOrderShippingMethod> Lst = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray Methods = jsonObject.getJSONArray("rates");
            for (int i = 0; i < Methods.length(); i++) {
                Lst.add(ObjOrderShippingMethod.initFromJson(Methods.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Lst;
    }

    /**
     * Builds the order submission body sent to getSubmitOrderURL as a single "in" pair. Unlike
     * most builders here, it lets a JSONException propagate to the caller. The order must have a
     * payment method, shipping method, items, both addresses, coupon and meta, because every one
     * of them is read.
     */
    public static ArrayList<NameValuePair> getShippingMethodsParms(Context context, ObjOrder order) throws JSONException {
        JSONObject jsonParam = new JSONObject();
        //payment
        jsonParam.put("payment_method", order.payment_method.id);
        jsonParam.put("payment_method_title", order.payment_method.title);

        //shipping
        JSONObject objShipping = new JSONObject();
        objShipping.put("method_id", order.shipping_method.id);
        objShipping.put("method_title", order.shipping_method.label);
        objShipping.put("total", order.shipping_method.cost);

        // shipping_lines is an array that always holds exactly one entry, the chosen shipping
        // method with its id, label and cost.
        JSONArray arrShipping = new JSONArray();
        arrShipping.put(objShipping);
        jsonParam.put("shipping_lines", arrShipping);

        //items
        for (ObjOrderItem o : order.items) {
            // Sets each item's product to null before listToJson serializes the list. The change
            // is made on the caller's own order items and stays after this method returns.
            o.setProduct(null);
        }
        JSONArray arrObjOrderItem = new JSONArray(ObjOrderItem.listToJson(order.items));
        jsonParam.put("items", arrObjOrderItem);

        //Address
        JSONObject Billing = new JSONObject(order.billing_address.toJson());
        jsonParam.put("billing", Billing);
        // The same variable is reused for the shipping address, so "billing" and "shipping" each
        // get their own parsed copy of the matching toJson text.
        Billing = new JSONObject(order.shipping_address.toJson());
        jsonParam.put("shipping", Billing);


        // Coupon
        if (order.coupon.id != 0) {
            JSONArray Coupon = new JSONArray();
            JSONObject objCoupon = new JSONObject(order.coupon.toJson());
            Coupon.put(objCoupon);
            jsonParam.put("coupon_lines", Coupon);
        }


        // customer
        Pref pref = new Pref(context);
        // When pref_islogin2 is true, the customer is rebuilt from the JSON stored under
        // pref_infologin2 and its id, username and the pref_passlogin value are added. Otherwise
        // only customer_id -1 is sent, for example for a guest order.
        if (pref.GetValue("pref_islogin2", false)) {
            Pref preferences = new Pref(context);
            ObjCustomer customer = ObjCustomer.GetCustomer(preferences.GetValue("pref_infologin2", ""));
            jsonParam.put("customer_id", customer.Id);
            jsonParam.put("nameKarbari", customer.GetUsername());
            jsonParam.put("ramz", pref.GetValue("pref_passlogin", ""));
        } else {
            jsonParam.put("customer_id", -1);
        }


        // customer_note
        jsonParam.put("customer_note", order.customer_note);
        JSONArray metaDatas = new JSONArray(ObjOrderMeta.listToJson(order.meta));
        jsonParam.put("meta", metaDatas);
        // set_paid is always sent as true, whatever payment method was chosen.
        jsonParam.put("set_paid", true);

        // Main Data
        jsonParam.put("dokan", Boolean.valueOf(FeatureValidation.isValid("F-dokan")));
        jsonParam.put("discount_module", false);
        jsonParam.put("wallet", FeatureValidation.isValid("F-woo-wallet"));

        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));
        return data;
    }

    public static String getSubmitOrderURL(Context context) {
        String url = stringTransform(GetUrlBase(context) + "/?POST_order");
        return url;
    }

    public static String getApplyCouponURL(Context context) {
        String url = stringTransform(GetUrlBase(context) + "/?zarinstudio_coupon");
        return url;
    }

    /**
     * Body for getApplyCouponURL. A JSONException is printed and the fields set before it are
     * still sent, so a failure part-way gives a partial "in" object rather than an error.
     */
    public static ArrayList<NameValuePair> getApplyCouponParms(Context context, String couponCode, String username, String ramz, List<ObjOrderItem> objOrderItems) {
        JSONObject jsonParam = new JSONObject();
        try {
            JSONArray arrObjOrderItem = new JSONArray(ObjOrderItem.listToJson(objOrderItems));
            jsonParam.put("items", arrObjOrderItem);
            jsonParam.put("coupon_code", couponCode);
            jsonParam.put("nameKarbari", username);
            jsonParam.put("ramz", ramz);
            jsonParam.put("discount_module", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));
        return data;
    }

    /**
     * Endpoint that receives the {"mobile": ...} body built by ValuePair_GET_VerifySms.
     */
    public static String Link_GET_VerifySms(Context context) {
        return stringTransform(GetUrlBase(context) + "/zarinstudio/register_sms");
    }

    /**
     * Puts the JSON in the query string rather than the body, and Uri.encode escapes all of it.
     * For example, username u1 gives in=%7B%22nameKarbari%22%3A%22u1%22%7D.
     */
    public static String getRecoveryPasswordWithSMS(Context context, String username) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put(Forget_UserName, username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringTransform(GetUrlBase(context) + "/zarinstudio/generate_password?in=" + Uri.encode(jsonParam.toString()));
    }

    public static String GetOrder_Form(Context context) {
        return stringTransform(GetUrlBase(context) + "/zarinstudio/get_order_form");
    }

    public static String GetRegister_Form(Context context) {
        return stringTransform(GetUrlBase(context) + "/zarinstudio/get_register_form");
    }

    public static String Link_POST_Customer2(Context context) {
        return stringTransform(GetUrlBase(context) + "/zarinstudio/register");
    }

    public static String Link_PUT_Customer(Context context) {
        return stringTransform(GetUrlBase(context) + "/zarinstudio/user_edit");
    }

    /**
     * Renames the form's user_login and user_pass keys to nameKarbari and ramz, modifying the
     * caller's object in place. A missing or null key becomes an empty string. For example,
     * {"user_login":"u1","user_pass":"p","email":"e"} is sent as
     * {"email":"e","nameKarbari":"u1","ramz":"p"}. Exceptions are swallowed without output.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer_cf(JSONObject jsonObject) {
        String user_login = "";
        String user_pass = "";
        try {

            if (!jsonObject.isNull("user_login")) {
                user_login = jsonObject.getString("user_login");
            }
            if (!jsonObject.isNull("user_pass")) {
                user_pass = jsonObject.getString("user_pass");
            }
            jsonObject.remove("user_login");
            jsonObject.remove("user_pass");
            jsonObject.put("nameKarbari", user_login);
            jsonObject.put("ramz", user_pass);


        } catch (JSONException e) {
        }

        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonObject.toString()));
        return data;
    }

    /**
     * Adds ID and ramz to the caller's object in place; ramz takes the user_loginOld argument, and
     * any existing ID or ramz keys are overwritten.
     */
    public static ArrayList<NameValuePair> ValuePair_PUT_customer_cf(String user_id, String user_loginOld, JSONObject jsonObject) {
        try {
            jsonObject.put("ID", user_id);
            jsonObject.put("ramz", user_loginOld);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonObject.toString()));
        return data;
    }

    /**
     * The JSON built here is {"mobile": number}, sent as the "in" pair to Link_GET_VerifySms.
     */
    public static ArrayList<NameValuePair> ValuePair_GET_VerifySms(String number) {
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("mobile", number);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));
        return data;

    }

    public static String Link_PUT_Customer_Update(Context context) {
        return stringTransform(GetUrlBase(context) + "/?" + PUT_Register_Update);
    }

    /**
     * Example: order 15, key k and version 1.3 give
     * base/?GET_orderpay&order_id=15&order_key=k&order_ver=1.3&api_key=X. The id, key and version
     * are inserted without escaping. X is the Base64 of pref_userlogin + "$" + pref_passlogin;
     * Base64.DEFAULT ends its output with a line break, and Uri.encode then escapes that break
     * along with any '+', '/' and '='.
     */
    public static String Link_GET_Orderpay(Context context, String order_id, String order_key, String order_ver) {
        Pref preferennces = new Pref(context);

        return stringTransform(GetUrlBase(context) + "/?" + GET_orderpay + "&"
                + GET_orderpay_OrderId + "=" + order_id + "&"
                + GET_orderpay_OrderKey + "=" + order_key + "&"
                + GET_orderpay_Ver + "=" + order_ver + "&"
                + GET_ApiKey + "="
                + Uri.encode(Base64.encodeToString((preferennces.GetValue("pref_userlogin", "") + "$"
                        + preferennces.GetValue("pref_passlogin", "")).getBytes(), Base64.DEFAULT)));

    }

    /**
     * Joins with "?" directly rather than "/?", so the exact URL depends on whether the base URL
     * ends with a slash. The JSON is fully escaped with Uri.encode, as in the SMS variant.
     */
    public static String getRecoveryPasswordWithEmail(Context context, String username) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put(Forget_UserName, username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringTransform(GetUrlBase(context) + "?" + Forget + "&in=" + Uri.encode(jsonParam.toString()));

    }

    /**
     * All three values go into one JSON object, which is fully escaped into the "in" query
     * parameter.
     */
    public static String getChengePassLink(Context context, String username, String old_ramz, String new_ramz) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put(ChangePass_UserName, username);
            jsonParam.put(ChangePass_OldPass, old_ramz);
            jsonParam.put(ChangePass_NewPass, new_ramz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringTransform(GetUrlBase(context) + "?" + ChangePass + "&in=" + Uri.encode(jsonParam.toString()));

    }

    public static String Link_GET_order(Context context) {
        return stringTransform(GetUrlBase(context) + "/?" + Get_Order);
    }

    public static String Link_GET_Login(Context context) {
        return stringTransform(GetUrlBase(context) + "/?" + Get_Login);
    }

    public static String GetLinkSetting(Context context) {
        return stringTransform(GetUrlBase(context) + "/?" + "GET_setting");
    }

    /**
     * Every part is inserted without escaping, and search is added as a ready-made query fragment
     * after "&". For example, count 10, page 2, vendor 5 and search a=b give
     * ...?zarinstudio_product_all&count=10&page=2&author=5&a=b. An empty search leaves a trailing
     * "&".
     */
    public static String getProductLINK(Context context, int count, int page, String search, String vendor) {
		String child=
				"&count=" + count +
						"&page=" + page +
						"&author=" + vendor +
						"&" + search;
		return stringTransform(GetUrlBase(context) + "/?zarinstudio_product_all" + child);
    }

    public static String getProductCatsLINK(Context context, int count, int page, String cat, String search, String vendor) {
        String cat_modify = cat;
        try {
            // URLEncoder applies form encoding, so a space becomes '+'. If the encoding is
            // unsupported, the raw category text is used instead.
            cat_modify = URLEncoder.encode(cat, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
		String Child =
				"&count=" + count +
						"&page=" + page +
						"&cat=" + cat_modify +
						"&author=" + vendor +
						"&" + search;

		return stringTransform(GetUrlBase(context) + "/?zarinstudio_product_cat" + Child);

    }

    /**
     * Hits the same endpoint as getProductCatsLINK but sends tag= instead of cat= and has no
     * author parameter. The tag is form-encoded in the same way.
     */
    public static String getProductTagLINK(Context context, int count, int page, String tag, String search) {
		String cat_modify = tag;
		try {
			cat_modify = URLEncoder.encode(tag, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String Child =
				"&count=" + count +
						"&page=" + page +
						"&tag=" + cat_modify +
						"&" +search;

		return stringTransform(GetUrlBase(context) + "/?zarinstudio_product_cat" + Child);

    }

    public static String getProductCats(Context context) {
        return stringTransform(GetUrlBase(context) + "/?" + "woocats");
    }

    public static String getCustomeProductCats(Context context) {
        return stringTransform(GetUrlBase(context) + "/zarinstudio/?plugin_category");
    }

	// vendor
	public static String getProductCats_Vendor(Context context, int vendor_id) {
		// The vendor id is appended as a plain integer; getVendorComments builds its store_id
		// parameter the same way.
		return stringTransform(GetUrlBase(context) + "/zarinstudio/GetCatVendors/?store_id="+vendor_id);
	}
	public static String getVendor(Context context) {
		return stringTransform(GetUrlBase(context) + "/zarinstudio/GetVendors");
	}
	public static String getVendorComments(Context context, int vendor_id) {
		return stringTransform(GetUrlBase(context) + "/zarinstudio/GetStoreReview/?store_id="+vendor_id);
	}
	public static String Post_Send_CntVendor(Context context){
		return stringTransform(GetUrlBase(context) + "/zarinstudio/SubmitReview");
	}

    /**
     * The JSON text is placed after in= with no escaping, so quotes and braces go into the URL
     * exactly as JSONObject writes them.
     */
    public static String Getfeature(Context context, String slug_id, String typ) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("slug", slug_id);
            jsonParam.put("taxonomy", typ);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stringTransform(GetUrlBase(context) + "/zarinstudio/category_feature/?in=" + jsonParam.toString());
    }

    public static String getPostSiteUrl(Context context, String idpost) {
        String url = GetUrlBase(context) + "/?p=" + idpost;

        return stringTransform(url);
    }

    /**
     * ids is appended exactly as given, so the caller must format the id list the way the endpoint
     * expects.
     */
    public static String getProductSimilar(Context context, String ids) {
        String url = GetUrlBase(context) + "/?zarinstudio_related&ids=" + ids;

        return stringTransform(url);
    }

    // Search Products
    public static String getSearch(Context context, String param) {
		// The search word is escaped first, and then the whole URL goes through decodeString.
		// Because '%' is in its allowed set, red shoe becomes red%20shoe once and is not encoded
		// again. The marker ends in "=", so the query reads ...product_search=&search_word=....
		String Child = "&search_word=" + Uri.encode(param);
		return decodeString(GetUrlBase(context) + "/?zarinstudio_product_search=" + Child);
    }
    public static String getCommentLINK(Context context, int count, int lastcount, int post_id) {
        // The JSON is built by hand, and decodeString then escapes only the braces and quotes. For
        // example, 10, 0, 7 give in=%7B%22Count%22:10,%22LastCount%22:0,%22Post_id%22:7%7D.
        String child = "{\"Count\":" + count +
                ",\"LastCount\":" + lastcount + ",\"Post_id\":" + post_id + "}";
        return decodeString(GetUrlBase(context) + "?gcomments_woo&in=" + child);

    }

    /**
     * Status is sent as comment_type and array_meta is nested under comment_meta. The JSON is
     * fully escaped with Uri.encode, and the later decodeString pass leaves those escapes
     * unchanged because '%' is allowed.
     */
    public static String sendCommentLINK(Context context, int post_ID, String authout, String email, String url, String Commenttxt, int parent_id, int Id, String Status, String agent, JSONObject array_meta) {
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("comment_post_id", post_ID);
            jsonObjectData.put("comment_author", authout);
            jsonObjectData.put("comment_author_email", email);
            jsonObjectData.put("comment_author_url", url);
            jsonObjectData.put("comment_content", Commenttxt);
            jsonObjectData.put("comment_parent", parent_id);
            jsonObjectData.put("user_id", Id);
            jsonObjectData.put("comment_type", Status);
            jsonObjectData.put("comment_agent", agent);
            jsonObjectData.put("comment_meta", array_meta);

        } catch (JSONException ex) {

            ex.printStackTrace();
        }
        return decodeString(GetUrlBase(context) + "?scomments_woo&in=" + Uri.encode(jsonObjectData.toString()));
    }

    // Percent-encodes the URL while leaving the listed URL characters untouched.
    public static String decodeString(String org) {
        String safe = Uri.encode(org, "@#&=*+-_.,:!?()/~'%");
        return safe;
    }

    public static String getShopTime(Context context) {
        return stringTransform(GetUrlBase(context) + "/zarinstudio/time_category");
    }

    // Post
    public static String getPostByID(Context context, int post_id) {


        // The JSON is assembled by string concatenation; for example, post_id 12 gives
        // in={"post_id":12}, with the braces and quotes then escaped by decodeString.
        String url = GetUrlBase(context) + "?apost&in={\"post_id\":" + post_id + "}";

        return decodeString(url);
    }

    /**
     * JSONObject escapes any quotes inside cat, and decodeString then percent-encodes spaces and
     * non-ASCII characters in the category.
     */
    public static String getPostCatLINK(Context context, int count, int lastcount, String cat) {

        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("Count", count);
            jsonObjectData.put("LastCount", lastcount);
            jsonObjectData.put("Cat", cat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = GetUrlBase(context) + "/?gpostcat&in=" + jsonObjectData.toString();

        return decodeString(url);
    }

    public static String getPostLINK(Context context, int count, int lastcount) {
        String child = "{\"Count\":" + count +
                ",\"LastCount\":" + lastcount + "}";

        return decodeString(GetUrlBase(context) + "?gpost&in=" + child);

    }

    // Category
    public static String getCatLINK(Context context) {
        return stringTransform(GetUrlBase(context) + "?" + "cats");
    }

    /**
     * Fixed main address, passed through stringTransform; it is also the fallback that GetUrlBase
     * uses.
     */
    public static String GetUrlMain() {
        String GetUrlMain = "https://shop.example/";
        return stringTransform(GetUrlMain);
    }

    // Uses the stored subdomain URL when multi-domain is enabled and one is set, otherwise the main URL.
    public static String GetUrlBase(Context context) {
        Pref preferences = new Pref(context);
        String mainUrl = "";
        if (FeatureValidation.isValid("F-multi-domain")) {
            mainUrl = preferences.GetValue("subdomain_url", "");
            if (mainUrl.equals("")) {
                mainUrl = GetUrlMain();
            }
        } else {
            return GetUrlMain();
        }
        return mainUrl;
    }

    public static String Link_POST_Customer_Google(Context context) {
        return stringTransform(GetUrlBase(context) + "/?zarinstudio_google_sign_in");
    }

    // Hook for transforming generated URLs; currently returns the input unchanged.
    public static String stringTransform(String str) {
        return str;
    }

    /**
     * u_id is appended without escaping; Get_TA_Wallet builds its u_id parameter the same way.
     */
    public static String Get_Stock_Wallet(Context context, String u_id) {
        return stringTransform(GetUrlBase(context) + "?zarinstudio_current_balance&u_id=" + u_id);
    }

    public static String Get_TA_Wallet(Context context, String u_id) {
        return stringTransform(GetUrlBase(context) + "?get_transaction_woo_wallet&u_id=" + u_id);
    }

    // Icode
    public static String  GetSubmit_CodeReagent(Context context){
        return stringTransform(GetUrlBase(context) + "/zarinstudio/apply_icode");
    }

    public static String  GetMake_Icode(Context context){
        return stringTransform(GetUrlBase(context) + "/zarinstudio/make_icode");
    }

    public static String  Get_Icode(Context context){
        return stringTransform(GetUrlBase(context) + "/zarinstudio/get_icode");
    }

    /**
     * Builds the {"uid": u_id} body, exactly as ValuePair_Make_Icode does, for the get_icode
     * endpoint.
     */
    public static ArrayList<NameValuePair> ValuePair_Get_Icode(String u_id) {
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("uid", u_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));
        return data;
    }
    public static ArrayList<NameValuePair> ValuePair_Make_Icode(String u_id) {
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("uid", u_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));

        return data;
    }

    /**
     * Body for GetSubmit_CodeReagent, carrying the user's nameKarbari and ramz along with the code
     * under invitor.
     */
    public static ArrayList<NameValuePair> ValuePair_Submit_CodeReagent(String username,String password,String code) {
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("nameKarbari", username);
            jsonParam.put("ramz", password);
            jsonParam.put("invitor", code);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));

        return data;
    }

/**
 * Takes the "result" array and the "exist" boolean from the filter text and rewraps them, so
 * {"result":[1,2],"exist":true,"x":1} is sent as {"filter":[1,2],"exist":true}. If parsing fails,
 * an empty object is sent; if a key is missing, the parsed input is sent unchanged.
 */
public static ArrayList<NameValuePair> ValuePair_GET_ProductCat(String filter) {
    JSONObject Filter = new JSONObject();
    try {
        Filter = new JSONObject(filter);
        JSONArray Result = Filter.getJSONArray("result");
        Boolean exist = Filter.getBoolean("exist");
        Filter = new JSONObject();
        Filter.put("filter", Result);
        Filter.put("exist", exist);
    } catch (Exception ex) {
        ex.printStackTrace();
    }
    ArrayList<NameValuePair> data = new ArrayList<>();
    data.add(new BasicNameValuePair("in", Filter.toString()));

    return data;
}

    /**
     * Wraps a sign-in id_token as the "in" body, of the kind expected by the sign-in URL from
     * Link_POST_Customer_Google.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer(String id_token) {
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("id_token", id_token);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));

        return data;
    }

    /**
     * Sends {"filter":{"customer_id":...,"order_id":...}}. This is the only builder here that
     * returns null on an exception instead of a list.
     */
    public static ArrayList<NameValuePair> ValuePair_GetOrder(String Id_Customer, String Id_Order) {
        try {
            JSONObject Filter = new JSONObject();
            Filter.put("customer_id",Id_Customer);
            Filter.put("order_id",Id_Order);

            ArrayList<NameValuePair> data = new ArrayList<>();
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("filter", Filter);

            data.add(new BasicNameValuePair("in", jsonParam.toString()));
            return data;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /**
     * Name, address, city and state are form-encoded before going into the JSON, so New York
     * becomes New+York, while phone and postcode are sent as they are. An exception stops filling
     * at that field, and the fields set before it are still sent.
     */
    public static ArrayList<NameValuePair> ValuePair_PUT_Customer_Update(int id, String ramz, String first_name, String last_name, String phone, String address, String city, String state, String postcode) {
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject();
            jsonParam.put("id", id);
            jsonParam.put("ramz", ramz);
            jsonParam.put(PUT_Register_Update_First_name, URLEncoder.encode(first_name, "utf-8"));
            jsonParam.put(PUT_Register_Update_Last_name, URLEncoder.encode(last_name, "utf-8"));
            jsonParam.put(PUT_Register_Update_Phone, phone);
            jsonParam.put(PUT_Register_Update_Address, URLEncoder.encode(address, "utf-8"));
            jsonParam.put(PUT_Register_Update_City, URLEncoder.encode(city, "utf-8"));
            jsonParam.put(PUT_Register_Update_State, URLEncoder.encode(state, "utf-8"));
            jsonParam.put(PUT_Register_Update_Postcode, postcode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("in", jsonParam.toString()));

        return data;
    }

    /**
     * Unlike the other builders, this sends ten plain form fields rather than one "in" JSON pair,
     * and name goes under user_name.
     */
    public static ArrayList<NameValuePair> ValuePair_RegisterOneSignal(String app_id, String identifier, String device_type, String language, String game_version, String device_model, String device_os, String login, String user_id, String name) {
        ArrayList<NameValuePair> data = new ArrayList<>();
        data.add(new BasicNameValuePair("app_id", app_id));
        data.add(new BasicNameValuePair("identifier", identifier));
        data.add(new BasicNameValuePair("device_type", device_type));
        data.add(new BasicNameValuePair("language", language));
        data.add(new BasicNameValuePair("game_version", game_version));
        data.add(new BasicNameValuePair("device_model", device_model));
        data.add(new BasicNameValuePair("device_os", device_os));
        data.add(new BasicNameValuePair("login", login));
        data.add(new BasicNameValuePair("user_id", user_id));
        data.add(new BasicNameValuePair("user_name", name));

        return data;
    }

    /**
     * The review title and details are form-encoded, each in its own try block, so a failure on
     * one leaves the other fields in place. The rating and store id are sent as plain strings.
     */
    public static ArrayList<NameValuePair> ValuePair_Send_CntVendor(String user_id,String ratingselect,String validName,String validEmgity,String store_id){
            JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("u_id",  user_id);
				jsonParam.put("rating",  ratingselect);
				jsonParam.put("store_id",  store_id);
				try {
					jsonParam.put("dokan-review-title",  URLEncoder.encode(validName, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				try {
					jsonParam.put("dokan-review-details",  URLEncoder.encode(validEmgity, "utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<NameValuePair> data = new ArrayList<>();
			data.add(new BasicNameValuePair("in", jsonParam.toString()));

			return data;

    }

	/**
	 * Each value is escaped with Uri.encode before it replaces its placeholder. Because '#' is
	 * escaped to %23, an inserted value cannot form a placeholder that a later replace would
	 * match. The rate is inserted as Float.toString, so 4.5f becomes "4.5".
	 */
	public static String getSendFeedbackURL(Context context, String username, String feedback, float rate, String install_id, String app_ver, String os_ver) {
		String url = "";
		String url_temp = GetUrlBase(context) + "/zarinstudio/send-feedback" +
				"?username=#USER-NAME#" +
				"&msg=#MSG#" +
				"&rate=#RATE#" +
				"&install_id=#INSTALL-ID#" +
				"&app-version=#APP-VER#" +
				"&os-version=#OS-VER#";

		url = url_temp.replace("#USER-NAME#", Uri.encode(username))
				.replace("#MSG#", Uri.encode(feedback))
				.replace("#RATE#", Float.toString(rate))
				.replace("#INSTALL-ID#", Uri.encode(install_id))
				.replace("#APP-VER#", Uri.encode(app_ver))
				.replace("#OS-VER#", Uri.encode(os_ver));

		return url;
	}

    /**
     * Fixed absolute address that uses neither GetUrlBase nor stringTransform, so the multi-domain
     * setting has no effect on it.
     */
    public static String GetLink_RegisterOneSignal() {
        return "https://shop.example/api/register_one_signal";
    }
}
