/*
 * Wraps the member-account calls of a remote HTTP service. Each public method packs its arguments
 * into one semicolon-separated "key=value" string under the JSON key "para". It posts that body
 * with Utils.post to a URL looked up in urlMap and relays the reply to the caller's
 * ResponseHandler. Reply text is parsed into a JSONObject on both the success and the error path,
 * and text that is not a JSON object is replaced by an empty JSONObject. The profile-update
 * methods read the session token from the CacheUtil singleton instead of taking it as an argument.
 */
package com.elrenor.util;

import com.elrenor.h5plus.CacheUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtil {
	/**
	 * Maps an operation name to its endpoint URL. It is filled once in the static block and
	 * afterwards only read, each request method using one fixed key, so a mistyped key would give
	 * a null URL.
	 */
	private static Map<String, String> urlMap = new HashMap<String, String>();

	static {
		urlMap.put("login", "http://data.example:8090/finger-login/member/login");
		urlMap.put("codeLogin", "");
		urlMap.put("register", "http://data.example:8090/finger-login/member/register");
		urlMap.put("getCode", "");
		urlMap.put("updatePassword", "http://data.example:8090/finger-login/member/updatePassword");
		urlMap.put("updateUser", "http://data.example:8090/finger-login/member/update");		
	}
	/**
	 * 手机号密码登录
	 * @param phone
	 * @param password
	 */
	public static void login(String phone, String password, final ResponseHandler handler){
		// Sends a phone and password login. The outcome is delivered only through the handler,
		// since the method returns nothing.
		JSONObject object = new JSONObject();
		try {
			// For phone "123" and password "abc" the body becomes {"para":"phone=123;pwd=abc"}.
			// Values are concatenated as given, so a null argument is sent as the text "null".
			object.put("para", "phone=" + phone + ";pwd=" + password);
			// The anonymous handler adapts HttpResponseHandler's string callbacks to
			// ResponseHandler's JSONObject callbacks, and every method below repeats this adapter
			// unchanged.
			Utils.post(urlMap.get("login"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						// A reply such as {"code":0} reaches the handler as that object. A
						// plain-text or JSON-array reply throws JSONException here, so the handler
						// gets an empty object instead, which looks the same as a reply of {}.
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						// Error text gets the same treatment: JSON object text is passed through
						// and anything else becomes an empty object.
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			// Reached when building or posting the body throws JSONException, and the caller then
			// gets onError with an empty object. If put throws, no request is posted.
			handler.onError(new JSONObject());
		}
	}
	
	/**
	 * Logs in with a code. The code is sent under the key "password", followed by macAddress, imei
	 * and imsi in that order.
	 */
	public static void codeLogin(String phone, String code, String macAddress, String imei, String imsi, final ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			object.put("para", "phone=" + phone + ";password=" + code + ";macAddress=" + macAddress + ";imei=" + imei + ";imsi=" + imsi);
			Utils.post(urlMap.get("codeLogin"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
	/**
	 * The registration body lists code, phone, pwd, imei and imsi in that order, for example
	 * "code=1;phone=123;pwd=abc;imei=x;imsi=y".
	 */
	public static void register(String phone, String code, String password, String macAddress,String imei,String imsi, ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			object.put("para", "code=" + code + ";phone=" + phone + ";pwd=" + password + ";imei=" + imei + ";imsi=" + imsi);
			Utils.post(urlMap.get("register"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
	/**
	 * Requests a verification code, and the body carries only "phone=<phone>".
	 */
	public static void getVerificationCode(String phone, final ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			object.put("para", "phone=" + phone);
			Utils.post(urlMap.get("getCode"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
	/**
	 * The caller supplies the token here, sent as tokenId. The old password goes under "password"
	 * and the new one under "newPassword", for example
	 * "tokenId=t;password=old;phone=123;newPassword=new".
	 */
	public static void updatePassword(String token, String phone, String oldPass, String password, final ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			object.put("para", "tokenId=" + token + ";password=" +  oldPass + ";phone=" + phone + ";newPassword=" + password);
			Utils.post(urlMap.get("updatePassword"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
	/**
	 * Updates the name through the shared updateUser URL. updateNick, updateMail and updateHeadpic
	 * post to the same URL and differ only in the last key: name, nick, email or headPic.
	 */
	public static void updateName(String phone, String name, final ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			// The token is read from the CacheUtil singleton each time a body is built, so it must
			// already be stored under "token". Whatever getString returns is concatenated as is.
			object.put("para", "tokenId=" + CacheUtil.getInstance().getString("token") + ";phone=" + phone + ";name=" +  name);
			Utils.post(urlMap.get("updateUser"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
	public static void updateNick(String phone, String nick, final ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			object.put("para", "tokenId=" + CacheUtil.getInstance().getString("token") + ";phone=" + phone + ";nick=" +  nick);
			Utils.post(urlMap.get("updateUser"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
	public static void updateMail(String phone, String mail, final ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			// The parameter is named mail but is sent under the key "email".
			object.put("para", "tokenId=" + CacheUtil.getInstance().getString("token") + ";phone=" + phone + ";email=" +  mail);
			Utils.post(urlMap.get("updateUser"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
	public static void updateHeadpic(String phone, String headPic, final ResponseHandler handler){
		JSONObject object = new JSONObject();
		try {
			// headPic is sent as the given string, for example "...;headPic=a.png", and nothing is
			// uploaded or encoded here.
			object.put("para", "tokenId=" + CacheUtil.getInstance().getString("token") + ";phone=" + phone + ";headPic=" +  headPic);
			Utils.post(urlMap.get("updateUser"), object, new HttpResponseHandler() {
				
				@Override
				public void onSuccess(String result) {
					JSONObject object;
					try {
						object = new JSONObject(result);
						handler.onSuccess(object);
					} catch (JSONException e) {
						handler.onSuccess(new JSONObject());
					}			
				}
				
				@Override
				public void onError(String error) {
					JSONObject object;
					try {
						object = new JSONObject(error);
						handler.onError(object);
					} catch (JSONException e) {
						handler.onError(new JSONObject());
					}
				}
			});
		} catch (JSONException e) {
			handler.onError(new JSONObject());
		}
	}
	
}
