/*
 * Holds the endpoint URLs of the course and login services and builds one shared set of HTTP
 * request headers on top of NetConfiguration. Header values come from private static fields. The
 * constructor can recompute the version string through resetCHeader. addBasicHeader then registers
 * every header key and copies the static values into the inherited header map. getInstance hands
 * out one shared instance but rebuilds it while its stored userid header reads "0", and
 * getBasicHeader returns the same values as a fresh map.
 */
package cn.solnevik.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.zenvitor.net.NetConfiguration;

import java.util.HashMap;
import java.util.Map;

public class URLConfigure extends NetConfiguration {

	public static final String TYPE_COURSE_LIVE_LESSIONS = "http://v.netcourse.example/api/zhuantiku/ztkClassSearch.php";//直播课search
	public static final String URL_COURSE_LIVE =  "http://v.netcourse.example/api/zhuantiku/courseList.php";//直播课列表
	public static final String URL_COURSE_MINE =  "http://v.netcourse.example/api/zhuantiku/myCourse.php";//直播课票据
	public static final String URL_COURSE_MINES =  "http://v.netcourse.example/api/zhuantiku/myCourse_new.php";//直播课票据新
	public static final String URL_COURSE_PAY =  "http://v.netcourse.example/api/zhuantiku/isSaleOut.php";
	public static final String URL_COURSE_PAY_MODE = "http://v.netcourse.example/api/zhuantiku/createOrderAndroid.php";//直播课订单
	public static final String URL_MINE_DIS = "http://v.netcourse.example/api/zhuantiku/myHideClasses.php";//隐藏课程获取
	public static final String URL_COURSE_MINE_DIS= "http://v.netcourse.example/api/zhuantiku/delClass.php";//删除课程
	public static final String URL_RECOVER_DISS= "http://v.netcourse.example/api/zhuantiku/recoverClass.php";//恢复课程
	public static final String URL_LESSON_FREE_ADD = "http://v.netcourse.example/api/zhuantiku/freeOrder.php";//直播课免费订单

	public final static String HEADER_AREA_ID="areaid";
	public final static String HEADER_USER_NAME="username";
	public final static String HEADER_PLATFORM="android";
	public final static String HTTP_HEADER_SID="sid";//身份验证码
	public final static String HTTP_IMEIC="imei";
	public final static String HTTP_UA="user-agent";
	/**
	 * Not final, but the two login URLs below are joined to it once, when the class loads, so a
	 * later new value here leaves them on the old host.
	 */
	public static String LOGIN_SERVER_URL = "http://ns.netcourse.example";
	public static String LOGIN_QUESTION_URL = LOGIN_SERVER_URL + "/nsapi/";
	public static String LOGIN_QUESTION_URL1 = LOGIN_SERVER_URL + "/nsae";
	public static String COURSEDETAILS_URL="http://v.netcourse.example/API/zhuantiku/Class_Details_Buy.php";
	public static String LOGISTICSINFO_URL="http://v.netcourse.example/api/zhuantiku/logisticsInfo.php";
	public static String COURSEDETAIL_URL="http://v.netcourse.example/api/zhuantiku/courseDetail_test.php";
	public static String BUYDETAIL_URL="http://v.netcourse.example/h5/details.php";

	private static String s_strChannel="ht00000020";
	private static String s_strVersionCode="2.0.2";
	/**
	 * Built at class load in the form prefix_version_channel_android; resetCHeader rebuilds it in
	 * the same form whenever the version or channel changes.
	 */
	private static String s_strVersion="SolneVik_"+ s_strVersionCode+"_"+ s_strChannel+"_android";
	private static String s_strUserID="0";
	private static String s_strKey="0";
	private static String s_strUserName="";
	private static int s_nAreaID=0;
	private static int s_nSid = 0;
	private static String s_strMac="";

	/**
	 * Built once at class load from the initial channel and version plus the device model and OS
	 * release, for example channel/2.0.2(MODEL-Android<release>); resetCHeader does not recompute
	 * it.
	 */
	private static String s_strUA=s_strChannel+"/"+s_strVersionCode+"("+Build.MODEL+"-Android"+Build.VERSION.RELEASE+")";

	/**
	 * Shared instance returned by getInstance; it is replaced, not mutated, when getInstance
	 * rebuilds it.
	 */
	private static URLConfigure conf=null;
	/**
	 * 私有构造函数，防止从外部构造该类
	 * @param context
	 */
	private URLConfigure(Context context) {
		// Without a context the version header keeps its static-initializer value; with one,
		// resetCHeader recomputes it from the current static code and channel before
		// addBasicHeader reads it.
		if (context != null) {
			resetCHeader(s_strVersionCode, s_strChannel);
			Log.e("用户id---jixu","s_strUserID："+s_strUserID);
		}
		// Runs after resetCHeader so the header values it writes include the recomputed version
		// string.
		addBasicHeader();
	}

	/**
	 * 重置公共头信息
	 * @param strVersionCode
	 * @param strChannel
	 */
	public void resetCHeader(String strVersionCode, String strChannel) {
		// The new code and channel go into shared statics, so every later header build sees them.
		// A leading V is dropped: "V2.0.2" becomes "2.0.2", giving a version ending in
		// _2.0.2_<channel>_android. A null code fails at startsWith.
		s_strVersionCode = strVersionCode;
		if(strVersionCode.startsWith("V")){
			s_strVersionCode = s_strVersionCode.substring(1).trim();
		}

		s_strChannel = strChannel;
		s_strVersion = "SolneVik_" +s_strVersionCode +"_"+s_strChannel+"_"+ "android";
		// Only channel and c_version are refreshed here; the user-agent header keeps the value it
		// was given earlier.
		setHeaderValue("channel", s_strChannel);
		setHeaderValue("c_version", s_strVersion);
	}


	/**
	 * 添加公共头信息
	 */
	public void addBasicHeader(){

		// Keys are registered with the base class before any value is set; these eleven keys match
		// the eleven setHeaderValue calls below.
		String[] arrHeader = new String[]{"c_platform","c_version","channel","userid","qqopenid","key",
		HEADER_AREA_ID,HEADER_USER_NAME,HTTP_HEADER_SID,HTTP_IMEIC,HTTP_UA};
		addHeaderKey(arrHeader);

		setHeaderValue("c_platform", HEADER_PLATFORM);
		setHeaderValue("c_version", s_strVersion);
		setHeaderValue("channel", s_strChannel);
		setHeaderValue("userid", s_strUserID);
		setHeaderValue("qqopenid", "0");
		setHeaderValue(HEADER_AREA_ID, String.valueOf(s_nAreaID));
		setHeaderValue("key", s_strKey);
		setHeaderValue(HEADER_USER_NAME, s_strUserName);
		setHeaderValue(HTTP_HEADER_SID,String.valueOf(s_nSid));
		setHeaderValue(HTTP_IMEIC, s_strMac);
		setHeaderValue(HTTP_UA, s_strUA);
	}

	/**
	 * Builds a new map on each call, so callers may change it freely; it carries ten of the
	 * registered headers and leaves out user-agent.
	 */
	public Map<String, String> getBasicHeader() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_platform", HEADER_PLATFORM);
		map.put("c_version", s_strVersion);
		map.put("channel", s_strChannel);
		map.put("userid", s_strUserID);
		map.put("key", s_strKey);
		map.put("qqopenid", "0");
		map.put(HEADER_AREA_ID, String.valueOf(s_nAreaID));
		map.put(HEADER_USER_NAME, s_strUserName);
		map.put(HTTP_HEADER_SID,String.valueOf(s_nSid));
		map.put(HTTP_IMEIC, s_strMac);
		return map;
	}

	/**
	 * 获取唯一实例的方法
	 */
	public static URLConfigure getInstance(Context context) {
		// The first call builds the instance; a rebuild replaces the field, so references taken
		// earlier still point at the old object and its headers.
		if (conf == null) {
			conf = new URLConfigure(context);
		}
		else if("0".equals(conf.getHeaderUserID())){
			//当用户ID为"0"时，重新加载URL配置。
			conf = new URLConfigure(context);
		}
		return conf;
	}

	private String getHeaderUserID() {
		// Reads the inherited header map rather than s_strUserID, so getInstance checks the value
		// that was actually put into the headers.
		return super.m_mapHeader.get("userid");
	}

	public String getUserID() {
		// Returns the static field, not the header-map entry that getHeaderUserID reads.
		return s_strUserID;
	}
}
