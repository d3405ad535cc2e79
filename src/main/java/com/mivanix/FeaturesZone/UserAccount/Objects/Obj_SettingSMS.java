/*
 * Reads the SMS verification settings, and the field used for login, from one settings JSON
 * string. The constructor parses the SMS object once and keeps the raw string. Each of the three
 * field lookups parses that string again on every call and searches the register_form entries for
 * the one named user_login.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.content.Context;

import com.mivanix.AppSetting.AppControl.FeatureValidation;
import com.mivanix.aftab8.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_SettingSMS {

	private static final String SETTIG_SMS = "zarinstudio_sms";

	private static final String SETTIG_SMS_Enable = "enable";
	private static final String SETTIG_SMS_Fiald = "field";

    public static final String SETTIG_SMS_Login = "sms_login";

	private final String result;
	private int enable;
	private String fiald;

    private int sms_login;

	/**
	 * enable and field are required; on any failure both are set to 0 and an empty string.
	 * sms_login stays 0 unless it is present and non-null.
	 */
	public Obj_SettingSMS(String Setting) {
		this.result = Setting;
		try {
			JSONObject jmain = new JSONObject(Setting);
			JSONObject jObj = jmain.getJSONObject(SETTIG_SMS);

			enable = jObj.getInt(SETTIG_SMS_Enable);
			fiald = jObj.getString(SETTIG_SMS_Fiald);

            if(!jObj.isNull(SETTIG_SMS_Login)){
                sms_login = jObj.getInt(SETTIG_SMS_Login);
            }
		} catch (Exception e) {
			enable = 0;
			fiald = "";
			e.printStackTrace();
		}
	}

	public int GetEnable() {
        // When FeatureValidation rejects this key, returns 0 whatever value was parsed.
        if(!FeatureValidation.isValid("F-sms-verification")){
            return 0;
        }
		return enable;
	}

    public int GetSMSLOGIN(){
        return sms_login;
    }

	public String GetFiald() {
		return fiald;
	}

	/**
	 * Returns the title of the user_login form field, or the username_email string resource when
	 * the form is missing, cannot be parsed or has no such field.
	 */
	public String GetTitleFiald(Context context) {
		try {
			JSONObject jMain = new JSONObject(result);
			JSONArray jRegister = jMain
					.getJSONArray(Obj_Registerform.REGISTER_FORM);
			List<Obj_Registerform> Rf = Obj_Registerform
					.Get_RegisterForm(jRegister);
			for (Obj_Registerform reg : Rf) {
				if (reg.GetName().trim().equals(
						Obj_Registerform.META_USERLOGIN)) {
					return reg.GetTitle();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return context.getResources().getString(R.string.username_email);
	}

    /**
     * Passes the user_login field's validate value through GetInputType, and falls back to the
     * plain text type used for general.
     */
    public int GetInputFiald(){
        try {
            JSONObject jMain = new JSONObject(result);
            JSONArray jRegister = jMain
                    .getJSONArray(Obj_Registerform.REGISTER_FORM);
            List<Obj_Registerform> Rf = Obj_Registerform
                    .Get_RegisterForm(jRegister);
            for (Obj_Registerform reg : Rf) {
                if (reg.GetName().trim().equals(
                        Obj_Registerform.META_USERLOGIN)) {
                    return Obj_Registerform.GetInputType(reg.GetValidate());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Obj_Registerform.GetInputType(Obj_Registerform.TYPE_VALIDATE_GENERAL);
    }

    /**
     * Returns the user_login field itself, or null when it cannot be found.
     */
    public Obj_Registerform GetObjectFiald(){
        try {
            JSONObject jMain = new JSONObject(result);
            JSONArray jRegister = jMain
                    .getJSONArray(Obj_Registerform.REGISTER_FORM);
            List<Obj_Registerform> Rf = Obj_Registerform
                    .Get_RegisterForm(jRegister);
            for (Obj_Registerform reg : Rf) {
                if (reg.GetName().trim().equals(
                        Obj_Registerform.META_USERLOGIN)) {
                    return reg;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
