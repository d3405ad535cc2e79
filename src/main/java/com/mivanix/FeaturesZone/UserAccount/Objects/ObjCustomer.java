/*
 * Holds one customer's profile and converts it to and from JSON. GetCustomer(String) reads a
 * response holding a customer object and a meta object into a new instance, and
 * GetCustomer(ObjCustomer) writes an instance back as one flat JSON object. Email and Username are
 * private, so only the full constructor or the parser sets them. Avatar URLs are built on each
 * call, either from a stored preference or from an MD5 hash of the email.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.content.Context;
import android.util.Log;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.Helper.HelperClass;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjCustomer {
	/**
	 * Keys inside the nested customer object; the flat object built by GetCustomer(ObjCustomer)
	 * uses the same names.
	 */
	private static final String Costomer = "customer";
	private static final String Costomer_Id = "id";
	public static final String Costomer_First_Name = "first_name";
	public static final String Costomer_Last_Name = "last_name";
	private static final String Costomer_Email = "email";
	public static final String Costomer_Phone = "phone";
	public static final String Costomer_Address = "address";
	public static final String Costomer_City = "city";
	public static final String Costomer_State = "state";
	public static final String Costomer_Postcode = "postcode";

	//// MetaData
	private static final String Meta = "meta";
	/**
	 * Keys inside the meta object; a non-null user_email here takes priority over the customer
	 * email.
	 */
	private static final String Meta_UserName = "user_login";
	private static final String Meta_Email = "user_email";
	public int Id;
	public String First_Name;
	public String Last_Name;
	public String Phone;
	public String Address;
	public String City;
	public String State;
	public String Postcode;
	private String Email;
	private String Username;

	public ObjCustomer(int Id, String First_name, String last_name, String Username, String password, String phone, String address,
					   String city, String state, String postcode, String email) {
		this.Id = Id;
		this.First_Name = First_name;
		this.Last_Name = last_name;
		this.Username = Username;
		this.Phone = phone;
		this.Address = address;
		this.City = city;
		this.State = state;
		this.Postcode = postcode;
		this.Email = email;
	}

	/**
	 * Leaves every field at its Java default (Id 0, strings null); GetCustomer(String) then fills
	 * in only the keys it finds.
	 */
	public ObjCustomer() {
	}

	public int GetId() {
		return this.Id;
	}

	public String GetFirst_Name() {
		return this.First_Name;
	}

	public String GetLast_Name() {
		return this.Last_Name;
	}

	public String GetFullName() {
		return GetFirst_Name() + " " + GetLast_Name();
	}

	public String GetUsername() {
		return this.Username;
	}

	public String GetPhone() {
		return this.Phone;
	}

	public String GetAddress() {
		return this.Address;
	}

	public String GetEmail() {
		return this.Email;
	}


	public String GetCity() {
		return this.City;
	}

	public String GetState() {
		return this.State;
	}

	public String GetPostcode() {
		return this.Postcode;
	}

	public String GetAvatarGoogle(Context context) {
		Pref prf = new Pref(context);
		String url = prf.GetValue("pref_urlpicgoogle", "");
		return HelperClass.Encode_Url(url);
    }

	/**
	 * Builds a Gravatar URL from the MD5 hex of the email, with a d= parameter naming a random
	 * fallback image for hashes that have no Gravatar.
	 */
	public String GetAvatarGravatar() {
		return "http://www.gravatar.com/avatar/" + md5(GetEmail())+ "?d=" + getRandomMr2appAvatar();
	}

	private String getRandomMr2appAvatar() {
		Random r = new Random();
		// nextInt(9) returns 0 to 8, so the image number runs from 1 to 9 and may differ on each
		// call.
		int randomNumber = r.nextInt(9) + 1;
		return "http://archive.avatar-host.example/app-material/avatar/av-" + randomNumber + ".png";
	}

	private String md5(String input) {
		try {

			// Create MessageDigest object for MD5
			MessageDigest digest = MessageDigest.getInstance("MD5");

			// Update input string in message digest
			digest.update(input.getBytes());

			// Converts message digest value in base 16 (hex)
			StringBuilder sb = new StringBuilder();
			// Each of the 16 digest bytes becomes two hex digits, giving a 32-character string.
			for (byte b : digest.digest()) {
				// Masking with 0xFF turns a negative byte into 0 to 255, so byte -1 gives ff
				// rather than a sign-extended ffffffff.
				String hex = Integer.toHexString(0xFF & b);
				// Pads single digits, so byte 10 gives a, which becomes 0a and keeps each byte at
				// two characters.
				while (hex.length() < 2)
					hex = "0" + hex;
				sb.append(hex);
			}
			return sb.toString();

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();
			return "";

		}
	}

	/**
	 * Both customer and meta must be JSON objects; otherwise the JSONException is caught and the
	 * empty instance is returned. isNull is true for a missing key as well as for JSON null, so
	 * absent fields keep their defaults.
	 */
	public static ObjCustomer GetCustomer(String Json) {
		ObjCustomer customer = new ObjCustomer();
		try {
			JSONObject jOb = new JSONObject(Json);
			JSONObject jCustomer = jOb.getJSONObject(Costomer);
			JSONObject jMeta = jOb.getJSONObject(Meta);

			if (!jCustomer.isNull(Costomer_Id))
				customer.Id = jCustomer.getInt(Costomer_Id);
			if (!jCustomer.isNull(Costomer_First_Name))
				customer.First_Name = jCustomer
						.getString(Costomer_First_Name);
			if (!jCustomer.isNull(Costomer_Last_Name))
				customer.Last_Name = jCustomer.getString(Costomer_Last_Name);
			if (!jCustomer.isNull(Costomer_Phone))
				customer.Phone = jCustomer.getString(Costomer_Phone);
			if (!jCustomer.isNull(Costomer_Address))
				customer.Address = jCustomer.getString(Costomer_Address);
			if (!jCustomer.isNull(Costomer_City))
				customer.City = jCustomer.getString(Costomer_City);
			if (!jCustomer.isNull(Costomer_State))
				customer.State = jCustomer.getString(Costomer_State);
			if (!jCustomer.isNull(Costomer_Postcode))
				customer.Postcode = jCustomer.getString(Costomer_Postcode);
			if (!jCustomer.isNull(Costomer_Email))
				customer.Email = jCustomer.getString(Costomer_Email);
			if (!jMeta.isNull(Meta_UserName))
				customer.Username = jMeta.getString(Meta_UserName);
			// Runs after the customer email is read, so it overwrites that value.
			if (!jMeta.isNull(Meta_Email))
				customer.Email = jMeta.getString(Meta_Email);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return customer;
	}

	/**
	 * Writes the customer keys without a username; with the org.json API, put with a null value
	 * removes the key, so unset string fields are left out.
	 */
	public static JSONObject GetCustomer(ObjCustomer customer) {
		JSONObject jOUp = null;
		try {
			jOUp = new JSONObject();
			jOUp.put(Costomer_Id, customer.GetId());
			jOUp.put(Costomer_First_Name, customer.GetFirst_Name());
			jOUp.put(Costomer_Last_Name, customer.GetLast_Name());

			jOUp.put(Costomer_Phone, customer.GetPhone());
			jOUp.put(Costomer_Address, customer.GetAddress());
			jOUp.put(Costomer_City, customer.GetCity());
			jOUp.put(Costomer_State, customer.GetState());
			jOUp.put(Costomer_Postcode, customer.GetPostcode());
			jOUp.put(Costomer_Email, customer.GetEmail());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("Place", "JsonUpdate:" + jOUp.toString());
		return jOUp;
	}
}
