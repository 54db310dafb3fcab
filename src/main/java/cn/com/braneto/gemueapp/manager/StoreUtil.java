/*
 * Keeps the login name, the password and a remember flag in the app-private "USERINFO"
 * SharedPreferences file. saveUserInfo writes all three values, and getUserInfo reads them back
 * into a map keyed by the same constants. cleanUserInfo removes the name and password.
 */
package cn.com.braneto.gemueapp.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class StoreUtil {
	public static final String USERINFO = "USERINFO";
	public static final String USER_NAME = "USERNAME";
	public static final String USER_PWD = "USERPWD";
	public static final String USER_REM = "USERREM";
	
	public static void saveUserInfo(Context context,String uname,String upwd,boolean rem){
		SharedPreferences pre = context.getSharedPreferences(USERINFO,Context.MODE_PRIVATE);
		SharedPreferences.Editor editer = pre.edit();
		editer.putString(USER_NAME, uname);
		editer.putString(USER_PWD, upwd);
		editer.putBoolean(USER_REM, rem);
		// commit writes synchronously, and its boolean result is not checked.
		editer.commit();
	}
	
	
	public static  Map<String,Object> getUserInfo(Context context){
		Map<String,Object> map = new HashMap<String,Object>();
		SharedPreferences pre = context.getSharedPreferences(USERINFO,Context.MODE_PRIVATE);
		String uname = pre.getString(USER_NAME, "");
		String upwd = pre.getString(USER_PWD, "");
		// If nothing was saved yet, the map holds an empty name, an empty password and rem = true.
		boolean rem = pre.getBoolean(USER_REM, true);
		map.put(USER_NAME, uname);
		map.put(USER_PWD, upwd);
		map.put(USER_REM, rem);
		return map;
	}

	public static void cleanUserInfo(Context context) {
		SharedPreferences pre = context.getSharedPreferences(USERINFO,Context.MODE_PRIVATE);
		SharedPreferences.Editor editer = pre.edit();
		// USER_REM is left in place, so the remember setting survives a clear.
		editer.remove(USER_NAME);
		editer.remove(USER_PWD);
		editer.commit();
	}
}
