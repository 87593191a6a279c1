/*
 * Runs one HTTP request per instance on its own thread and hands the resulting JSON to a listener.
 * A caller builds the task with a type code, sets params, headers, context and listener, then
 * starts it. run() first lets makeRequest fill in the URL and method for that type, then picks one
 * HttpUtil call by type, and finally reports through onFinish or onError. makeRequest and run
 * share the URL and method fields, so makeRequest must run first.
 */
package cn.solnevik.net;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.zenvitor.basis.Utility;
import com.zenvitor.net.HttpUtil;

import org.json.JSONObject;

/**
 * Each instance is started once. Setter calls made before start() are visible inside run() because
 * Thread.start orders them; calls made after start may not be seen.
 */
public class NetTask extends Thread {
	/**
	 * Request URL, either passed to the two-argument constructor or overwritten by makeRequest, so
	 * for types with a fixed address there any constructor URL is discarded.
	 */
	protected String m_strUrl;

	/**
	 * Extra headers, forwarded only by the advertising, logistics and fallback branches of run.
	 */
	protected Bundle m_bundleHeaders;

	/**
	 * Request parameters; every branch in run forwards this bundle.
	 */
	private Bundle m_bundleParams;

	/**
	 * Type code fixed at construction; it selects both the URL in makeRequest and the HttpUtil
	 * call in run, and is echoed back to the listener so one listener can serve many tasks.
	 */
	private int m_nType;
	/**
	 * Method string, set only by makeRequest; types whose case does not assign it leave it unset.
	 */
	private String m_strPost;
	/**
	 * Keep-alive value handed to the header-based calls; both constructors leave it at 0 unless
	 * setKeepAlive is called.
	 */
	private int m_nKeepAlive;
	/**
	 * Read by the branches that call URLConfigure.getInstance, and passed straight to
	 * getJSONTimeOut.
	 */
	private Context m_context;

	private NetListener m_listener;

	/**
	 * Label and negative code pairs for area selection; this class defines them but does not read
	 * them.
	 */
	public static final String AREA_DEFAULT = "国家";
	public static final int AREA_DEFAULT_CODE = -9;

	public static final String AREA_ALL = "全部";
	public static final int AREA_ALL_CODE = -1;

	// 直播课
	public static final int TYPE_COURSE_LIVE = 0x63;
	// 我的课程
	public static final int TYPE_COURSE_MINE = 0x64;

	// 录播课
	public static final int TYPE_RECORD_VIDEO = 0x65;

	// 题库
	// 答题结果
	public static final int TYPE_ANSWER_INCORRECT = 0x10;
	// 答题本-纠错&下载
	public static final int TYPE_SEND_CORRECTION_ERR = 0x40;
	/**
	 * Type codes are all distinct, which run relies on because it compares m_nType against them
	 * with == in a fixed order; for example 0x63 takes the first requestJSONData branch.
	 */
	public static final int TYPE_DOWNLOAD_ANSWER = 0x41;

	// 课程详情
	public static final int TYPE_COURSEDETAILS = 0x71;
	// 课程详情---课程列表
	public static final int TYPE_COURSE_LIVE_LESSIONS = 0x72;
	// 筛选
	public static final int TYPE_COURSE_LIVE_SHAIXUAN = 0x73;
	// 排序
	public static final int TYPE_COURSE_LIVE_PAIXU = 0x74;
	// 我的课程
	public static final int TYPE_COURSE_MINES = 0x75;
	// 我的课程--搜索
	public static final int TYPE_COURSE_MINE_SEARCH = 0x76;
	// 讲座搜索
	public static final int TYPE_COURSE_LIVE_SEARCH = 0x77;
	// 讲座筛选
	public static final int TYPE_COURSE_LIVE_SP = 0x78;
	// 课程取消隐藏
	public static final int TYPE_COURSE_MINE_DIS = 0x79;
	// 已经隐藏
	public static final int TYPE_DISS_MINES = 0x7A;
	// 隐藏恢复
	public static final int TYPE_RECOVER_DISS = 0x7B;
	
	// 广告
	public static final int TYPE_ADVERTISE_STATISTICS = 0x6B;
	public static final int TYPE_PAYINFO = 0x6C;
	public static final int TYPE_PAY = 0x6D;
	public static final int TYPE_FREELESSON_ADD = 0x6F;
	public static final int TYPE_LOGISTICSINFO = 0x70;

	public static final int TYPE_DOWNLOAD_ONE_QUESTION_ALL = 0x43;
	public static final int TYPE_BUYDETAILGETDATA = 0x62;
	public static final int TYPE_DIRECT_VIDEO = 0x66;

	
	public static final String KEY_COURSE = "p";

	// header parameters
	public static final String PARAMS_COURSE_USERNAME = "username";
	/**
	 * Several keys share one string: PARAMS_COURSE_USERNAME, PARAMS_LOGIN_USERNAME and
	 * PARAMS_LOGISTICS_USERNAME are all "username", so a Bundle holding more than one keeps only
	 * the last value put.
	 */
	public static final String PARAMS_COURSE_CATEGORYID = "categoryid";
	public static final String PARAMS_COURSE_PRICEID = "priceid";
	public static final String PARAMS_COURSE_DATEID = "dateid";
	public static final String PARAMS_COURSE_ORDERID = "orderid"; 
	public static final String PARAMS_COURSE_PAGE = "page"; 

	public static final String PARAMS_MINE_SEARCH = "keywords";
	public static final String PARAMS_MINE_ORDER = "order";
	public static final String PARAMS_MINE_ORDERID = "orderId";
	
	public static final String PARAMS_INDEX = "index";

	// -----------------------------错题-----------------------------
	public static final String PARAMS_ANSWERPAPERID = "paperid";// 试卷Id : 选填项
	public static final String PARAMS_ANSWERSTARTTIME = "starttime"; // 开始时间 :
																		// 选填项
	public static final String PARAMS_ANSWERENDTIME = "endtime"; // 结束时间 : 选填项
	public static final String PARAMS_ANSWERLIST = "answerlist"; // 统计信息 : 选填项
	public static final String PARAMS_ANSWERS = "answers";
	public static final String PARAMS_ANSWERID = "questionid";

	public static final String PARAMS_PAYTIME = "paytime"; 

	public static final String PARAMS_LOGIN_USERNAME = "username";

	// 物流信息
	public static final String PARAMS_LOGISTICS_USERNAME = "username";

	// 提交答题记录
	public static final String PARAMS_RECORD_JOIN = "joinPassword";

	public static final String POST = "POST";
	public static final String GET = "GET";


	public static final String RESPONSE_COURSE_TYPE = "courseType";

	// 地区-广告
	public static final String RESPONSE_AREA_AREANAME = "areaname";
	public static final String RESPONSE_AREA_AREAID = "areaid";

	// 登录
	public static final String RESPONSE_LOGIN_USERID = "userid";

	// 立即支付 返回
	public static final String RESPONSE_PAY_TYPE = "paymentType";

	// 购买详情
	public static final String RESPONSE_BUYDETAIL_SUBJECTID = "rid"; // ==SubjectId
	/**
	 * These two keys differ only in letter case, and JSONObject lookups are case sensitive, so a
	 * reader wanting either spelling must try both.
	 */
	public static final String RESPONSE_BUYDETAIL_NETCLASSID = "NetClassId";
	public static final String RESPONSE_BUYDETAIL_NETCLASSID2 = "netclassid";

	public static final String RESPONSE_PAY_POSTNAME = "consignee"; // 投递名称
	public static final String RESPONSE_PAY_POSTPHONE = "phone"; // 投递电话
	public static final String RESPONSE_PAY_POSTSOURCE = "source";
	public static final String RESPONSE_PAY_POSTADDRESS = "province"; // 投递详细地址-省
	public static final String RESPONSE_PAY_POSTCITY = "city"; // 投递详细地址-市
	public static final String RESPONSE_PAY_POSTADDRESSDETAIL = "address"; // 投递详细地址

	// 注册
	public static final String RESPONSE_REGISTER_USERNAME = "username";

	// responses
	public static final String RESPONSE_DATA = "data";
	/**
	 * Envelope keys of a response; this class passes the JSON through without reading them and
	 * leaves that to the listener.
	 */
	public static final String RESPONSE_CODE = "code";
	public static final String RESPONSE_INFO = "info";

	/**
	 * Without a listener the result is dropped: onFinish reports a missing-listener exception to
	 * onError, which then only logs it.
	 */
	public void setNetListener(NetListener value) {
		m_listener = value;
	}

	public void setURLParams(Bundle bundle) {
		this.m_bundleParams = bundle;
	}

	public void setHeader(Bundle bundle) {
		m_bundleHeaders = bundle;
	}

	public void setContext(Context ctx) {
		m_context = ctx;
	}

	public void setKeepAlive(int nKeepAlive) {
		m_nKeepAlive = nKeepAlive;
	}

	/**
	 * Leaves m_strUrl null, so with this constructor only types whose case in makeRequest assigns
	 * a URL have an address.
	 */
	public NetTask(int nType) {
		m_nType = nType;
		m_nKeepAlive = 0;
	}

	/**
	 * Needed for types whose URL is not assigned in makeRequest, such as TYPE_RECORD_VIDEO,
	 * TYPE_ADVERTISE_STATISTICS and codes with no case.
	 */
	public NetTask(int nType, String strUrl) {
		m_nType = nType;
		this.m_strUrl = strUrl;
	}

	/**
	 * Protected so a subclass can supply more types; it works by side effect on m_strUrl and
	 * m_strPost, which run reads next, and unknown types reach default and keep whatever the
	 * constructor set.
	 */
	protected void makeRequest(int nType) throws Exception {
		switch (nType) {
		// ---------------------------直播课-----------------------------
		case TYPE_COURSE_LIVE: {
			m_strUrl = "http://v.course-api.example/api/zhuantiku/courseList.php";
			m_strPost = GET;

			break;
		}
		case TYPE_COURSE_LIVE_LESSIONS: {//课程详情--课程列表
			m_strUrl = "http://v.course-api.example/api/zhuantiku/ztkClassSearch.php";
			m_strPost = GET;

			break;
		}
		// Sort, filter, search and lesson-list types share one address; they differ only in which
		// executeGet variant run picks and in the parameters the caller supplies.
		case TYPE_COURSE_LIVE_PAIXU: { // 排序
			m_strUrl = "http://v.course-api.example/api/zhuantiku/ztkClassSearch.php";
			m_strPost = GET;
			break;
		}
		case TYPE_COURSE_LIVE_SP: {
			m_strUrl = "http://v.course-api.example/api/zhuantiku/ztkClassSearch.php";
			m_strPost = GET;
			break;
		}
			
		case TYPE_COURSE_LIVE_SEARCH: {
			m_strUrl = "http://v.course-api.example/api/zhuantiku/ztkClassSearch.php";
			m_strPost = GET;
			break;
		}case TYPE_COURSE_LIVE_SHAIXUAN: { // 筛选
			m_strUrl = "http://v.course-api.example/api/zhuantiku/ztkClassSearch.php";
			m_strPost = GET;
			break;
		}
		// ---------------------------拆分课程-----------------------------
		case TYPE_ADVERTISE_STATISTICS:
			// Nothing is assigned for advertising statistics, so its URL must come from the
			// two-argument constructor.
			break;

		case TYPE_COURSE_MINE: {//我的课程
			m_strUrl = "http://v.course-api.example/api/zhuantiku/myCourse.php";
			m_strPost = GET;
			break;
		}

		case TYPE_PAY: {//创建订单
			m_strUrl =  "http://v.course-api.example/api/zhuantiku/createOrderAndroid.php";
			m_strPost = GET;
			break;
		}
		case TYPE_FREELESSON_ADD: {//免费课程
			m_strPost = GET;
			m_strUrl = "http://v.course-api.example/api/zhuantiku/freeOrder.php";
			break;
		}

		// TYPE_DIRECT_VIDEO and TYPE_BUYDETAILGETDATA resolve to the same URLConfigure address and
		// both go through requestJSONData in run.
		case TYPE_DIRECT_VIDEO:
			m_strUrl = URLConfigure.COURSEDETAIL_URL;
			m_strPost = GET;
			break;

		case TYPE_BUYDETAILGETDATA:
			m_strUrl = URLConfigure.COURSEDETAIL_URL;
			m_strPost = GET;
			break;
		////////////////////////////////////////////课程详情/////////////////////////////////
		case TYPE_COURSEDETAILS://课程详情
			m_strUrl = URLConfigure.COURSEDETAILS_URL;
			m_strPost = GET;
			break;
		case TYPE_LOGISTICSINFO://物流信息
			m_strUrl = URLConfigure.LOGISTICSINFO_URL;
			m_strPost = GET;
			break;
			
		case TYPE_RECORD_VIDEO:
			// URL comes from the constructor
			m_strPost = POST;
			break;
			
		case TYPE_PAYINFO://课程详情--立即购买
			m_strUrl = "http://v.course-api.example/api/zhuantiku/isSaleOut.php";
			m_strPost = GET;
			break;

		case TYPE_COURSE_MINES: //我的课程
			m_strUrl = "http://v.course-api.example/api/zhuantiku/myCourse_new.php";
			m_strPost = GET;
			break;
			
		case TYPE_COURSE_MINE_SEARCH: //我的课程--搜索
			m_strUrl = "http://v.course-api.example/api/zhuantiku/myCourse_new.php";
			m_strPost = GET;
			break;
			
		case TYPE_COURSE_MINE_DIS://课程详情--取消隐藏
			m_strUrl = "http://v.course-api.example/api/zhuantiku/delClass.php";
			m_strPost = GET;
			break;
			
		case TYPE_DISS_MINES://我的隐藏课程
			m_strUrl = "http://v.course-api.example/api/zhuantiku/myHideClasses.php";
			break;
			
		case TYPE_RECOVER_DISS://课程详情--隐藏恢复
			m_strUrl = "http://v.course-api.example/api/zhuantiku/recoverClass.php";
			break;
			
		default:
			break;
		}
	}

	/**
	 * Worked path: new NetTask(TYPE_RECORD_VIDEO, url) keeps url, makeRequest sets POST, no
	 * earlier branch matches 0x65, so getJSONTimeOut receives context, url, headers, params, the
	 * URLConfigure instance, "POST", keep-alive 0 and the basic header, and its result goes to
	 * onFinish.
	 */
	public void run() {
		try {
			// Must come first because the branches below read the m_strUrl and m_strPost it sets.
			makeRequest(m_nType);
			JSONObject oResult = null;

			// These seven types send only URL, method and params, with no headers, context or
			// keep-alive.
			if (m_nType == TYPE_COURSE_LIVE 
					|| m_nType == TYPE_COURSE_MINE 
					|| m_nType == TYPE_BUYDETAILGETDATA
					|| m_nType == TYPE_DIRECT_VIDEO
					|| m_nType == TYPE_PAYINFO
					|| m_nType == TYPE_PAY
					|| m_nType == TYPE_FREELESSON_ADD) {
				oResult = HttpUtil.requestJSONData(m_strUrl, m_strPost,
						m_bundleParams);
			} else if (m_nType == TYPE_ADVERTISE_STATISTICS) {
				// URLConfigure.getInstance is called with m_context here, in the logistics branch
				// and in the final fallback, so setContext must come before start for those types.
				oResult = HttpUtil.getRequestHeaderData(m_strUrl,
						m_bundleHeaders, URLConfigure.getInstance(m_context),
						m_nKeepAlive, m_bundleParams,
						URLConfigure.getInstance(m_context).getBasicHeader());
			} else if(m_nType == TYPE_LOGISTICSINFO){
				oResult = HttpUtil.getRequestHeaderData2(m_strUrl,
						m_bundleHeaders, URLConfigure.getInstance(m_context),
						m_nKeepAlive, m_bundleParams,
						URLConfigure.getInstance(m_context).getBasicHeader());
			}
			else if(m_nType == TYPE_COURSEDETAILS){
				 // The executeGet3 to executeGet13 branches take only URL and params; the method
				 // string chosen in makeRequest is not passed to them.
				 oResult = HttpUtil.executeGet3(m_strUrl,
						m_bundleParams);
			}
			else if(m_nType == TYPE_COURSE_LIVE_LESSIONS){
				 oResult = HttpUtil.executeGet4(m_strUrl,
							m_bundleParams);
				} 
			else if(m_nType == TYPE_COURSE_LIVE_SHAIXUAN){
				 oResult = HttpUtil.executeGet5(m_strUrl,
							m_bundleParams);
				} 
			else if(m_nType == TYPE_COURSE_LIVE_PAIXU){
				 oResult = HttpUtil.executeGet6(m_strUrl,
							m_bundleParams);
				} 
			
			else if(m_nType == TYPE_COURSE_MINES){
				 oResult = HttpUtil.executeGet7(m_strUrl,
							m_bundleParams);
				} 
			else if(m_nType == TYPE_COURSE_MINE_SEARCH){
				 oResult = HttpUtil.executeGet8(m_strUrl,
							m_bundleParams);
				} 
			else if(m_nType == TYPE_COURSE_LIVE_SEARCH){
				 oResult = HttpUtil.executeGet9(m_strUrl,
							m_bundleParams);
				} 
			else if(m_nType == TYPE_COURSE_LIVE_SP){
				 oResult = HttpUtil.executeGet10(m_strUrl,
							m_bundleParams);
				} 
			else if(m_nType == TYPE_COURSE_MINE_DIS){
				 oResult = HttpUtil.executeGet11(m_strUrl,
							m_bundleParams);
				} 
			else if(m_nType == TYPE_DISS_MINES){
				 oResult = HttpUtil.executeGet12(m_strUrl,
							m_bundleParams);
				} 
			
			else if(m_nType == TYPE_RECOVER_DISS){
				 oResult = HttpUtil.executeGet13(m_strUrl,
							m_bundleParams);
				} 
			else {
				// Catch-all for every type not matched above, including TYPE_RECORD_VIDEO,
				// TYPE_ANSWER_INCORRECT, TYPE_DOWNLOAD_ANSWER and any code with no case in
				// makeRequest.
				oResult = HttpUtil.getJSONTimeOut(m_context, m_strUrl,
						m_bundleHeaders, m_bundleParams,
						URLConfigure.getInstance(m_context), m_strPost,
						m_nKeepAlive, URLConfigure.getInstance(m_context)
								.getBasicHeader());
			}

			// The listener gets the result before it is logged, and a null result is passed on
			// unchecked.
			onFinish(oResult);
			Log.e("提交请求", "oResult:" + oResult);
		} catch (Exception e) {
			// Any exception from makeRequest or the HTTP call lands here, so onFinish is skipped
			// and the listener gets onConnectionError instead.
			onError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Exceptions thrown by the listener's recvDataFromConn are caught and routed to onError, so a
	 * listener can receive onConnectionError after it has begun handling data.
	 */
	protected void onFinish(JSONObject oResult) {
		Utility.logI("NetTask  Type = " + m_nType);
		try {
			if (null != m_listener) {
				m_listener.recvDataFromConn(oResult, m_nType);
			} else {
				onError(new Exception("NetListener is null"));
			}
		} catch (Exception e) {
			onError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Only logs when no listener is set; otherwise it forwards the exception on the task's own
	 * thread, not the caller's.
	 */
	protected void onError(Exception e) {
		Utility.logI("NetTask Exception: " + e);
		if (m_listener != null)
			m_listener.onConnectionError(e);
	}

}
