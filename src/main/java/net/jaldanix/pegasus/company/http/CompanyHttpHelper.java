/*
 * Builds request URLs for the company server from a host prefix, and holds the Authorization
 * header name used by CompanyHttpGet.
 */
package net.jaldanix.pegasus.company.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CompanyHttpHelper {

	public final static String Address = "";
	
	public final static String AUTHORIZATION_KEY = "Authorization";

	public static String getHostAddress() {

		return Address;

	}

	/**
	 * id is sent as the email parameter; each value is URL-encoded in UTF-8, so "a b&c" becomes
	 * "a+b%26c".
	 */
	public static String getRegisterUrl(String id, String nick, String password, String ref) {
		StringBuilder stringBuilder = new StringBuilder(getHostAddress() + "/user/codoonmobileregist?");
		
		stringBuilder.append("email=");
		stringBuilder.append(encodeParam(id));
		stringBuilder.append("&nick=");
		stringBuilder.append(encodeParam(nick));
		stringBuilder.append("&password=");
		stringBuilder.append(encodeParam(password));
		stringBuilder.append("&ref=android:");
		stringBuilder.append("1");
		
		return stringBuilder.toString();
	}

	/**
	 * null becomes an empty value, not the text "null". Every Java platform must support UTF-8, so
	 * the catch cannot be reached in practice.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
}
