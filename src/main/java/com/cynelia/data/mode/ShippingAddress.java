/*
 * Holds a shipping or receiving address and converts it to and from a JSON object with capitalized
 * keys. getShippingAddress needs Name, PhoneNumber, Province and City, and treats Street, PostCode
 * and AddressId as optional. equals and hashCode compare the six address fields and ignore
 * addressId. Two records with different IDs but the same content are therefore equal.
 */
package com.cynelia.data.mode;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于商品交易时作为发货或收货地址。
 */
public class ShippingAddress implements Serializable {
	private static final long serialVersionUID = -5475939196629493163L;
	public static final String KEY_ADDRESS = "shipping_address";
	/**
	 * 收货或发货地址姓名。
	 */
	public String name = null;
	/**
	 * 收货或发货地址电话号码。
	 */
	public String phoneNumber = null;
	/**
	 * 收货或发货地址省份。
	 */
	public String province = null;
	/**
	 * 收货或发货地址城市。
	 */
	public String city = null;
	/**
	 * 收货或发货地址街区。
	 */
	public String street = null;
	/**
	 * 收货或发货地址邮编。
	 */
	public String postCode = null;
	/**
	 * 收货或发货地址的唯一标识。
	 */
	public String addressId = null;

	/**
	 * 将当前的ShippingAddress对象打包为JSONObject。
	 * 
	 * @return 打包得到的JSONObject，如错误发生则为null。
	 */
	public JSONObject packAsJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json's put drops a key whose value is null instead of storing null, so the
			// packed object only has keys for the fields that are set.
			jsonObject.put("Name", name);
			jsonObject.put("PhoneNumber", phoneNumber);
			jsonObject.put("Province", province);
			jsonObject.put("City", city);
			jsonObject.put("Street", street);
			jsonObject.put("PostCode", postCode);
			jsonObject.put("AddressId", addressId);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}

		return jsonObject;
	}

	/**
	 * 通过{@link JSONObject}对象得到收货或发货地址对象。
	 * 
	 * @param jsonObject
	 *            指定需要用来解析的JSON Object。
	 * @return 用来存储收货或发货地址信息的对象。
	 */
	public static ShippingAddress getShippingAddress(JSONObject jsonObject) {
		ShippingAddress shippingAddress = null;
		String tmp;
		if (null != jsonObject) {
			shippingAddress = new ShippingAddress();
			try {
				// getString throws JSONException if any of these four keys is missing. The catch
				// then discards the partly filled object and returns null. The four values are
				// trimmed but may still be empty strings.
				shippingAddress.name = jsonObject.getString("Name").trim();
				shippingAddress.phoneNumber = jsonObject.getString("PhoneNumber").trim();
				shippingAddress.province = jsonObject.getString("Province").trim();
				shippingAddress.city = jsonObject.getString("City").trim();
				// optString returns an empty string for a missing key, so a blank optional value
				// stays null rather than becoming "".
				tmp = jsonObject.optString("Street").trim();
				if (tmp.length() > 0) {
					shippingAddress.street = tmp;
				}
				tmp = jsonObject.optString("PostCode").trim();
				if (tmp.length() > 0) {
					shippingAddress.postCode = tmp;
				}
				tmp = jsonObject.optString("AddressId").trim();
				if (tmp.length() > 0) {
					shippingAddress.addressId = tmp;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				shippingAddress = null;
			}
		}
		return shippingAddress;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		ShippingAddress currentObject = null;
		if (o instanceof ShippingAddress) {
			currentObject = (ShippingAddress) o;
			// A field matches when both sides are null or both are equal. For example, name null
			// on one side and "" on the other is not a match.
			if (((null != name && name.equals(currentObject.name)) || (null == name && null == currentObject.name))
					&& ((null != phoneNumber && phoneNumber.equals(currentObject.phoneNumber)) || (null == phoneNumber && null == currentObject.phoneNumber))
					&& ((null != province && province.equals(currentObject.province)) || (null == province && null == currentObject.province))
					&& ((null != city && city.equals(currentObject.city)) || (null == city && null == currentObject.city))
					&& ((null != street && street.equals(currentObject.street)) || (null == street && null == currentObject.street))
					&& ((null != postCode && postCode.equals(currentObject.postCode)) || (null == postCode && null == currentObject.postCode))) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so addressId is left out.
		int result = 17;
		// A null field adds 0, which keeps two all-null addresses equal in both equals and
		// hashCode.
		result = 31 * result + (null == name ? 0 : name.hashCode());
		result = 31 * result + (null == phoneNumber ? 0 : phoneNumber.hashCode());
		result = 31 * result + (null == province ? 0 : province.hashCode());
		result = 31 * result + (null == city ? 0 : city.hashCode());
		result = 31 * result + (null == street ? 0 : street.hashCode());
		result = 31 * result + (null == postCode ? 0 : postCode.hashCode());
		return result;
	}
}
