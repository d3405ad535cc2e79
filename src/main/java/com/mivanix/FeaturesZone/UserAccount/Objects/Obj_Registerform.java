/*
 * Describes one field of a configurable registration or profile form, read from a JSON array of
 * field objects, and helpers that turn a field's settings into input behaviour. Get_RegisterForm
 * converts each array entry through the private GetConvert, and compareTo orders fields by their
 * order value. GetInputType maps a validate string to an Android InputType, and EmailValidator and
 * PhoneValidator check typed text. The META_ constants name account keys; Obj_SettingSMS uses
 * META_USERLOGIN to find the login field.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.text.InputType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Obj_Registerform implements Comparable<Obj_Registerform> {

	public static final String REGISTER_FORM = "register_form";
	private static final String REGISTER_FORM_TITLE = "title";
	private static final String REGISTER_FORM_NAME = "name";
	private static final String REGISTER_FORM_DEFAULT = "default";
	private static final String REGISTER_FORM_REQUIRED = "required";
	private static final String REGISTER_FORM_ACTIVE = "active";
	private static final String REGISTER_FORM_DIS_REGISTER = "display_register";
	private static final String REGISTER_FORM_DIS_EDIT = "display_edit";
	private static final String REGISTER_FORM_ORDER = "order";
	private static final String REGISTER_FORM_VALUES = "values";
	private static final String REGISTER_FORM_TYPE = "type";
	private static final String REGISTER_FORM_Validate = "validate";


	/**
	 * Flags such as required and active stay as the strings read from JSON and are not turned into
	 * booleans.
	 */
	private final String Title;
	private final String Name;
	private final String Default;
	private final String Required;
	private final String Active;
	private final String Dis_Register;
	private final String Dis_Edit;
	private final int Order;
	private final JSONArray Values;
	private final String Type;
	private final String validate;

	//seting sms
    public static final String SETTIG_SMS_ENABLE = "enable";
    public static final  String SETTIG_SMS_FIELD = "field";
    private JSONObject sms;

    public static final String TYPE_TEXT = "text";
	public static final String TYPE_LIST = "list";
	public static final String TYPE_RADIOBUTTON = "radio_button";
	public static final String TYPE_CHACKBOX = "chack_box";
	public static final String TYPE_PARAGRAPH = "paragraph";
	public static final String TYPE_MAP = "map";
	private static final String TYPE_VALIDATE_NUMBER = "number";
	private static final String TYPE_VALIDATE_PASSWORD = "password";
    public static final String TYPE_VALIDATE_PHONE = "phone";
    public static final String TYPE_VALIDATE_GENERAL = "general";
    public static final String TYPE_VALIDATE_EMAIL = "email";


	private Obj_Registerform(String title, String name, String _default,
							 String required, String active, String dis_Register, String dis_Edit, int order,
							 JSONArray values, String type, String validate) {
		Title = title;
		Name = name;
		Default = _default;
		Required = required;
		Active = active;
		Dis_Register = dis_Register;
		Dis_Edit = dis_Edit;
		Order = order;
		Values = values;
		Type = type;
		this.validate = validate;
	}

	public String GetTitle() {
		return Title;
	}

	public String GetName() {
		return Name;
	}

	public String GetDefault() {
		return Default;
	}

	public String GetRequired() {
		return Required;
	}

	public String GetActive() {
		return Active;
	}

	private int GetOrder() {
		return Order;
	}

	public String GetDis_Register() {
		return Dis_Register;
	}

	public String GetDis_Edit() {
		return Dis_Edit;
	}

	public JSONArray GetValues() {
		return Values;
	}

	/**
	 * Type and validate fall back to an empty string, so callers can call trim on the result, as
	 * GetInputType does.
	 */
	public String GetType() {
		if (Type == null) {
			return "";
		}
		return Type;
	}

	public String GetValidate(){
        if(validate == null){
            return "";
        }
        return validate;
    }

    /**
     * Returns a new empty object while sms is null, so callers can query it without a null check.
     */
    public JSONObject GetSMS(){
        if(sms == null){
            return new JSONObject();
        }
        return sms;
    }

	/**
	 * Every key except validate is required; if one is missing or has the wrong type, the
	 * exception is printed and null is returned, not a partial field. A missing validate becomes
	 * an empty string, which GetInputType treats as plain text.
	 */
	private static Obj_Registerform GetConvert(JSONObject object) {
		try {
			String validate ="";
            if(!object.isNull(REGISTER_FORM_Validate)) {
                validate = object.getString(REGISTER_FORM_Validate);
            }
			return new Obj_Registerform(object.getString(REGISTER_FORM_TITLE),
					object.getString(REGISTER_FORM_NAME),
					object.getString(REGISTER_FORM_DEFAULT),
					object.getString(REGISTER_FORM_REQUIRED),
					object.getString(REGISTER_FORM_ACTIVE),
					object.getString(REGISTER_FORM_DIS_REGISTER),
					object.getString(REGISTER_FORM_DIS_EDIT),
					object.getInt(REGISTER_FORM_ORDER),
					object.getJSONArray(REGISTER_FORM_VALUES),
					object.getString(REGISTER_FORM_TYPE),
                    validate);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the same keys the parser reads; type and validate are written as empty strings when
	 * unset.
	 */
	public static JSONObject GetConvert(Obj_Registerform cartItem) {
		JSONObject object = new JSONObject();
		try {
			object.put(REGISTER_FORM_TITLE, cartItem.GetTitle());
			object.put(REGISTER_FORM_NAME, cartItem.GetName());
			object.put(REGISTER_FORM_DEFAULT, cartItem.GetDefault());
			object.put(REGISTER_FORM_REQUIRED, cartItem.GetRequired());
			object.put(REGISTER_FORM_ACTIVE, cartItem.GetActive());
			object.put(REGISTER_FORM_DIS_REGISTER,
					cartItem.GetDis_Register());
			object.put(REGISTER_FORM_DIS_EDIT, cartItem.GetDis_Edit());
			object.put(REGISTER_FORM_ORDER, cartItem.GetOrder());
			object.put(REGISTER_FORM_VALUES, cartItem.GetValues());
			object.put(REGISTER_FORM_TYPE, cartItem.GetType());
			object.put(REGISTER_FORM_Validate, cartItem.GetValidate());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * An element that is not a JSON object is skipped, but an object that GetConvert rejects is
	 * added as null, so the list can contain null entries.
	 */
	public static List<Obj_Registerform> Get_RegisterForm(JSONArray array) {
		List<Obj_Registerform> Rf = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			try {
				Rf.add(GetConvert(array.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return Rf;
	}

	/**
	 * Reads each element as a string, so a values array of three options gives a three-item list;
	 * an element that cannot be read is skipped.
	 */
	public static List<String> GetValueList(JSONArray array) {
		List<String> data = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			try {
				data.add(array.getString(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	public static final String META_LAST_NAME = "last_name";
	public static final String META_FIRST_NAME = "first_name";
	public static final String META_USERLOGIN = "user_login";
	public static final String META_EMAIL = "user_email";
	public static final String META_PASSLOGIN = "user_pass";
	public static final String META_BILING_FIRST_NAME = "billing_first_name";
	public static final String META_BILING_LAST_NAME = "billing_last_name";
	public static final String META_STATE = "billing_state";
	public static final String META_COUNTRY = "billing_country";
	public static final String META_COUNTRY_DEFULT = "IR";

	public static String Convert_UrlToEmail(String url) {
		String uUrl = url.toLowerCase();
		uUrl = uUrl.trim();
		if (uUrl.contains("https://www.")) {
			uUrl = uUrl.replace("https://www.", "@");
		} else if (uUrl.contains("https://")) {
			uUrl = uUrl.replace("https://", "@");
		} else if (uUrl.contains("http://www.")) {
			uUrl = uUrl.replace("http://www.", "@");
		} else if (uUrl.contains("http://")) {
			uUrl = uUrl.replace("http://", "@");
		}
		return uUrl;
	}

	@Override
	public int compareTo(Obj_Registerform another) {
		if (this.GetOrder() > another.GetOrder()) {
			return 1;
		} else if (this.GetOrder() < another.GetOrder()) {
			return -1;
		} else {
			return 0;
		}
	}

    /**
     * Compares the trimmed validate string with the five known names; any other value, including
     * an empty one, keeps the plain text class. Email and password combine the text class with a
     * variation flag by bitwise OR.
     */
    public static int GetInputType(String validate) {
        int tyep = InputType.TYPE_CLASS_TEXT;
        if(validate.trim().equals(TYPE_VALIDATE_GENERAL)){
            tyep = InputType.TYPE_CLASS_TEXT;
        }else if(validate.trim().equals(TYPE_VALIDATE_EMAIL)){
            tyep  = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        }else if(validate.trim().equals(TYPE_VALIDATE_PHONE)){
            tyep  = InputType.TYPE_CLASS_PHONE;
        }else if(validate.trim().equals(TYPE_VALIDATE_NUMBER)){
            tyep  = InputType.TYPE_CLASS_NUMBER;
        }else if(validate.trim().equals(TYPE_VALIDATE_PASSWORD)){
            tyep  = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        return tyep;
    }

	/**
	 * Blank or whitespace-only input counts as valid, so an optional field left empty passes; the
	 * pattern itself is matched against the string as given, without trimming.
	 */
	public static boolean EmailValidator(String email) {
		if(email.trim().equals("")){
			return true;
		}
		String pattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

		return Pattern.compile(pattern).matcher(email)
				.matches();
	}

	/**
	 * Blank counts as valid; otherwise only the trimmed length is checked, so any 11 characters
	 * pass.
	 */
	public static boolean PhoneValidator(String phone) {
		if(phone.trim().equals("")){
			return true;
		}
		if(phone.trim().length() != 11){
			return false;
		}
		return true;
	}

}
