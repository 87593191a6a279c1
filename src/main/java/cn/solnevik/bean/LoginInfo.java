/*
 * Holds login data through two separate storage paths. The first is a DataModel singleton: its
 * static setters only change the in-memory model, and nothing is stored until one of the save
 * methods calls loginfo.save(context). Its getters return "" or -1 when an item is absent. The
 * second path is the set of underscore-named helpers that write straight to SharedPreferences,
 * using "login_info_user" for the user id and name and "login_info" for area id, key, mac, version
 * and channel. The two paths share no storage, so for example set_UserId has no effect on
 * getUserID.
 */
package cn.solnevik.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvitor.datacache.DataModel;
import com.zenvitor.datacache.DataType;

public class LoginInfo extends DataModel {
	private final static String MEMBER_USERNAME = "username";
	private final static String MEMBER_PASSWORD = "password";
	private final static String MEMBER_VERIFYCODE = "verifycode";
	private final static String MEMBER_AREAID = "areaid";
	private final static String MEMBER_USERID = "userid";
	private final static String MEMBER_KEY= "key";
	private final static String MEMBER_MAC= "imei";
	private final static String MEMBER_VERSON= "verson";
	private final static String MEMBER_CHANNEL = "channel";
	private final static String MEMBER_LOGINNUM = "loginnum";

	/**
	 * Created eagerly when the class loads; every static method in the DataModel path works on
	 * this one instance.
	 */
	private static LoginInfo loginfo = new LoginInfo();

	/**
	 * Registers each item with its storage type; the login count starts at -1, so getLoginNum
	 * returns -1 until a positive count is set.
	 */
	private LoginInfo() {
		super(false);
		addMember(MEMBER_USERNAME, DataType.STRING_SHORT);
		addMember(MEMBER_PASSWORD, DataType.STRING_MEDIUM);
		addMember(MEMBER_VERIFYCODE, DataType.STRING_SHORT);
		addMember(MEMBER_AREAID, DataType.INT);
		addMember(MEMBER_USERID, DataType.STRING_LONGLONG);
		addMember(MEMBER_KEY, DataType.STRING_LONGLONG);
		addMember(MEMBER_MAC, DataType.STRING_LONGLONG);
		addMember(MEMBER_VERSON, DataType.STRING_LONGLONG);
		addMember(MEMBER_CHANNEL, DataType.STRING_LONGLONG);
		addMember(MEMBER_LOGINNUM, DataType.INT,-1);
		addMember("verifycode", DataType.STRING_SHORT);
		addMember("verifycode", DataType.STRING_SHORT);
	}

	/**
	 * A null name is ignored and any earlier value is kept, unlike setUserID, which turns null
	 * into "".
	 */
	public static void setUserName(String strUserName) {
		if (strUserName != null)
			loginfo.setItem(MEMBER_USERNAME, strUserName);
	}
	
	public static void setPassword(String strPassword) {
		if (strPassword != null) {
			loginfo.setItem(MEMBER_PASSWORD, strPassword);
		}
	}

	public static void setVerifyCode(String strVerifyCode) {
		if (strVerifyCode != null) {
			loginfo.setItem(MEMBER_VERIFYCODE, strVerifyCode);
		}
	}

	/**
	 * Negative IDs are ignored, so the -1 that getAreaID returns means no area has been stored.
	 */
	public static void setAreaID(int nID) {
		if (nID >= 0) {
			loginfo.setItem(MEMBER_AREAID, nID);
		}
	}
	
	/**
	 * Only counts above zero are stored; zero and negative values leave the current count in
	 * place.
	 */
	public static void setLoginNum(int num) {
		if (num > 0) {
			loginfo.setItem(MEMBER_LOGINNUM, num);
		}
	}

	/**
	 * Null is stored as "", so getUserID returns "" both for a missing ID and for a cleared one.
	 */
	public static void setUserID(String userid) {
		if(userid == null){
			loginfo.setItem(MEMBER_USERID,"");
		}else{
			loginfo.setItem(MEMBER_USERID, userid);
		}
	}
	
	public static String getUserID(Context context) {
		return loginfo.getItem(MEMBER_USERID, context) == null ? "" : (String) loginfo
				.getItem(MEMBER_USERID, context);
	}
	
	public static void setMAC(String mac){
		if(mac == null){
			loginfo.setItem(MEMBER_MAC,"");
		}else{
			loginfo.setItem(MEMBER_MAC, mac);
		}
	}
	
	public static String getMAC(Context context) {
		return loginfo.getItem(MEMBER_MAC, context) == null ? "" : (String) loginfo
				.getItem(MEMBER_MAC, context);
	}
	
	public static void setVersion(String strVerson){
		if(strVerson==null){
			loginfo.setItem(MEMBER_VERSON, "");
		}else{
			loginfo.setItem(MEMBER_VERSON, strVerson);
		}
	}
		 
	public static String getVersion(Context context) {
		return loginfo.getItem(MEMBER_VERSON, context) == null ? "" : (String) loginfo
				.getItem(MEMBER_VERSON, context);
	}
	
	public static void setChannel(String strChannel){
		if(strChannel==null){
			loginfo.setItem(MEMBER_CHANNEL, "");
		}else{
			loginfo.setItem(MEMBER_CHANNEL, strChannel);
		}
	}
	
	public static String getChannel(Context context) {
		return loginfo.getItem(MEMBER_CHANNEL, context) == null ? "" : (String) loginfo
				.getItem(MEMBER_CHANNEL, context);
	}
	
	public static void setUserKey(String userkey){
		if(userkey == null){
			loginfo.setItem(MEMBER_KEY,"");
		}else{
			loginfo.setItem(MEMBER_KEY, userkey);
		}
	}

	public static String getUserKey(Context context) {
		return loginfo.getItem(MEMBER_KEY, context) == null ? "" : (String) loginfo
				.getItem(MEMBER_KEY, context);
	}
	
	public static String getUserName(Context context) {
		return loginfo.getItem(MEMBER_USERNAME, context) == null ? "" : (String) loginfo
				.getItem(MEMBER_USERNAME, context);
	}

	public static String getPassword(Context context) {
		return loginfo.getItem(MEMBER_PASSWORD, context) == null ? "" : (String) loginfo
				.getItem(MEMBER_PASSWORD, context);
	}

	public static String getVerifyCode(Context context) {
		return loginfo.getItem(MEMBER_VERIFYCODE, context) == null ? "" : (String)loginfo
				.getItem(MEMBER_VERIFYCODE, context);
	}

	/**
	 * Returns -1 when the item is absent; compare get_AreaId, which reads a separate preferences
	 * file and defaults to 0.
	 */
	public static int getAreaID(Context context) {
		return loginfo.getItem(MEMBER_AREAID, context) == null ? -1 : (Integer) loginfo
				.getItem(MEMBER_AREAID, context);
	}
	
	public static int getLoginNum(Context context) {
		return loginfo.getItem(MEMBER_LOGINNUM, context) == null ? -1 : (Integer) loginfo
				.getItem(MEMBER_LOGINNUM, context);
	}	

	/**
	 * The three setters skip null arguments, then the model is saved before clear() runs, so the
	 * staged values reach storage before the model is cleared.
	 */
	public static void save(Context context, String strUserName,
			String strPassword, String strVerifyCode) {
		
		setUserName(strUserName);
		setPassword(strPassword);
		setVerifyCode(strVerifyCode);
		loginfo.save(context);

		loginfo.clear();
	}

	/**
	 * Works the same way as the three-value save: a negative area ID is skipped, then the model is
	 * saved and cleared.
	 */
	public static void save(Context context, int nAreaID) {
		setAreaID(nAreaID);
		loginfo.save(context);
		loginfo.clear();
	}

	/**
	 * Unlike the two save overloads, this method and saveVersion save without calling clear()
	 * afterwards.
	 */
	public static void saveMac(Context context, String str_mac){
		setMAC(str_mac);
		loginfo.save(context);
	}
	
		public static void saveVersion(Context context, String strVerson,String strChannel){
		setVersion(strVerson);
		setChannel(strChannel);
		loginfo.save(context);
	}
	

	/**
	 * Calls both clear variants: the no-argument one on the model and the one that takes the
	 * Context.
	 */
	public static void delete(Context context) {
		loginfo.clear();
		loginfo.clear(context);
		
	}
	
	/**
	 * Writes to the "login_info_user" file; commit() writes synchronously, and its boolean result
	 * is ignored.
	 */
	public static void set_UserId(Context context,String userid) {
		
		SharedPreferences sp = context.getSharedPreferences("login_info_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userid", userid);
		editor.commit();
	}
	
	/**
	 * Defaults to "0" when nothing is stored, whereas getUserID on the DataModel path defaults to
	 * "".
	 */
	public static String get_UserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info_user", Context.MODE_PRIVATE);
		String userid = sp.getString("userid", "0");
		return userid;
	}
	
	public static void set_UserName(Context context,String username) {
		
		SharedPreferences sp = context.getSharedPreferences("login_info_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.commit();
	}
	
	/**
	 * Defaults to "" when no name has been stored in "login_info_user".
	 */
	public static String get_UserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info_user", Context.MODE_PRIVATE);
		String username = sp.getString("username", "");
		return username;
	}
	
	/**
	 * Stored in "login_info", not in "login_info_user", so login_delete does not remove it.
	 */
	public static void set_AreaId(Context context,int areaid) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("areaid", areaid);
		editor.commit();
	}
	
	public static int get_AreaId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		int areaid = sp.getInt("areaid", 0);
		return areaid;
	}
	
	public static void set_Key(Context context,String key) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("key", key);
		editor.commit();
	}
	
	/**
	 * Defaults to "0" when no key is stored, while get_Mac below defaults to "".
	 */
	public static String get_Key(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String key = sp.getString("key", "0");
		return key;
	}
	
	public static void set_Mac(Context context,String mac) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("mac", mac);
		editor.commit();
	}
	
	public static String get_Mac(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String mac = sp.getString("mac", "");
		return mac;
	}
	
	public static void set_Version(Context context,String version) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("version", version);
		editor.commit();
	}
	
	/**
	 * Version and channel both default to "0" when nothing has been written.
	 */
	public static String get_Version(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String version = sp.getString("version", "0");
		return version;
	}
	
	public static void set_Channel(Context context,String channel) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("channel", channel);
		editor.commit();
	}
	
	public static String get_Channel(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
		String channel = sp.getString("channel", "0");
		return channel;
	}
	
	/**
	 * Clears only "login_info_user", which holds the user id and name; area id, key, mac, version
	 * and channel in "login_info" stay in place.
	 */
	public static void login_delete(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_info_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear().commit();
	}

}
