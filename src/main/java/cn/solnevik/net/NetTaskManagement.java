/*
 * Builds the request parameters for each numbered server interface and starts one NetTask per
 * call, handing the result to the caller's ICallBack through a NetTaskModel. Most methods put
 * fields into a JSONObject, pass its text bytes to DES3.encryptMode and send the returned string
 * under the single key "p". A few send plain Bundle entries, a query-style string, or raw JSON
 * under "data" instead. All of them share the Context stored by getInstance, so getInstance must
 * be called with a non-null Context before any request method. Every request method is
 * synchronized on the one instance, so only one request is being built at a time.
 */
package cn.solnevik.net;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.solnevik.bean.Answer;
import cn.solnevik.decrypt.aes.DES3;

import com.zenvitor.basis.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造各接口的请求参数并启动对应编号的网络任务
 */
public class NetTaskManagement{
	/**
	 * Shared instance returned by getInstance; it stays null until getInstance has run once.
	 */
	public static  NetTaskManagement INSTANCE;
	/**
	 * Static although the constructor assigns it through this; every NetTask and NetTaskModel
	 * built here receives this one Context.
	 */
	private static Context mContext = null;
	private NetTaskManagement(Context context){
		this.mContext = context;
	}
	/**
	 * Creates the instance only while mContext is null, so the Context from the first successful
	 * call is kept and later Context arguments are ignored. If the first caller passes null,
	 * mContext stays null and the next call builds a fresh instance again.
	 */
	public static synchronized NetTaskManagement getInstance(Context context){
		if (mContext == null) {
			INSTANCE = new NetTaskManagement(context);
		}
		return INSTANCE;
	}
	/***
	 * 支付
	 */
	public synchronized void getPay(ICallBack callBack,boolean isPost,String postName,String postPhone,String postAddress, 
			String city,String postAddressDetail,int type,String rid,String username) {
		// Any exception thrown in this outer block is dropped silently, so no task is started and
		// the callback is never handed to a NetTask for this call.
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				// The address fields are sent only when isPost is true; otherwise the request
				// carries just paymentType, rid and username.
				if (isPost) {
					req.put("consignee", postName);
					req.put("phone", postPhone);
					req.put("province", postAddress);
					req.put("city", city);
					req.put("address", postAddressDetail);
				}
				req.put("paymentType", type);
				req.put("rid", rid);//网课的ID
				req.put("username", username);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The JSON text becomes the single "p" parameter; the individual fields never appear
			// in the Bundle themselves.
			String param = DES3.encryptMode(req.toString().getBytes());
			bundleParams.putString("p", param);
			// 109 selects the payment interface; each request method here uses its own number, for
			// example 108 for payment info below.
			NetTask getData = new NetTask(109);
			// NetTaskModel wraps the caller's callback and is registered as the task's listener,
			// so the result reaches the callback through it.
			NetTaskModel model = new NetTaskModel(mContext, callBack);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			// start is called only after context, parameters and listener are set, so the task
			// already has everything it needs when it begins.
			getData.start();
		} catch (Exception e) {
		}
	}
	/***
	 * 获取支付信息
	 */
	public synchronized void getPayInfo(ICallBack callBack,String rid,String username) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("rid", rid);
				req.put("username", username);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Same scheme as getPay: rid and username go into JSON, the JSON is passed through
			// DES3.encryptMode, and the result is sent as "p".
			String param = DES3.encryptMode(req.toString().getBytes());
			bundleParams.putString("p", param);
			NetTask getData = new NetTask(108);
			NetTaskModel model = new NetTaskModel(mContext, callBack);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/**
	 * 获取物流信息(112)
	 */
	public synchronized void GetLogistics(ICallBack callback,String username) {
		// Unlike the JSON-based methods, username is sent as a plain Bundle entry; String.valueOf
		// turns a null username into the text "null".
		NetTask getData = new NetTask(112);
		getData.setContext(mContext);
		Bundle bundleParams = new Bundle();
		bundleParams.putString("username", String.valueOf(username));
		getData.setURLParams(bundleParams);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setNetListener(model);
		getData.start();
	}
	/**
	 * 录播课程列表
	 */
	public synchronized void RecordVideoGetData(ICallBack callback,String url,String joinPs){
		Bundle bundleParams = new Bundle();
		bundleParams.putString("joinPassword", joinPs);
		// The only request here that passes an explicit url to NetTask along with the interface
		// number.
		NetTask getData = new NetTask(101,url);
		getData.setContext(mContext);
		getData.setURLParams(bundleParams);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setNetListener(model);
		getData.start();
	}
	/**
	 * 直播课程列表
	 */
	public synchronized void DirectVideoGetData(ICallBack callback,String rid,String username,String userid,String courseType){
		Bundle bundleParams = new Bundle();
		JSONObject req = new JSONObject();
		try {
			req.put("rid", rid);
			req.put("username", username);
			req.put("userid", userid);
			req.put("courseType", courseType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike getPay, this method has no outer catch, so an exception from DES3.encryptMode or
		// the task setup reaches the caller.
		String param = DES3.encryptMode(req.toString().getBytes());
		bundleParams.putString("p", param);
		NetTask getData = new NetTask(102);
		getData.setContext(mContext);
		getData.setURLParams(bundleParams);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setNetListener(model);
		getData.start();
	}
	/*************************提交整套试卷*****************************/
	/**
	 * 处理错误题目（16）
	 */
	public synchronized void handError(ICallBack callback,long paperid,long begintime,long endtime,ArrayList<Answer> answers) {
		Bundle bundleParams = new Bundle();
		JSONObject req = new JSONObject();

		try {
			// paperid and both times are sent as decimal strings rather than JSON numbers.
			req.put("paperid", String.valueOf(paperid));
			req.put("starttime", String.valueOf(begintime));
			req.put("endtime", String.valueOf(endtime));
	
			JSONArray answerlist = new JSONArray();				
			// Builds one JSON object per Answer, in list order. With three answers the entries
			// carry index 1, 2 and 3, stored at array positions 0, 1 and 2.
			for (int i = 0; i < answers.size(); i++) {
				JSONObject answerlist_son = new JSONObject();
				answerlist_son.put("questionid", answers.get(i).getAnswerId());
				// index is the 1-based position in the list, not a value taken from the Answer.
				answerlist_son.put("index", i+1);
				answerlist_son.put("paytime", answers.get(i).getPayTime());
				
				JSONArray questionids = new JSONArray();	
				// The answers array is attached before it is filled; the object holds a reference
				// to it, so the values put in the loop below still appear in the output.
				answerlist_son.put("answers", questionids);
				for(int j=0;j<answers.get(i).getAnswerResult().size();j++){
					// Each result entry is cast to String and kept only when Utility.isAvailable
					// accepts it, so rejected entries are left out and the array may end up
					// shorter than the result list, or empty.
					if(Utility.isAvailable((String) answers.get(i).getAnswerResult().get(j))){
					questionids.put(answers.get(i).getAnswerResult().get(j));								
					}
				}		
				answerlist.put(i, answerlist_son);
			}
			req.put("answerlist", answerlist);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This request sends the JSON as plain text under "data" and does not pass it through
		// DES3.
		bundleParams.putString("data", req.toString());
		NetTask getData = new NetTask(16);
		getData.setContext(mContext);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setURLParams(bundleParams);
		getData.setNetListener(model);
		// The only request in this class that calls setKeepAlive, here with 30.
		getData.setKeepAlive(30);
		getData.start();
	}
	/**
	 * 获取直播课程（99）
	 */
	public synchronized void GetCourseLive(ICallBack callback,int page,String username) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				// page is sent as a string inside the JSON before it is passed to
				// DES3.encryptMode.
				req.put("page", String.valueOf(page));
				req.put("username", username);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String param = DES3.encryptMode(req.toString().getBytes());
			bundleParams.putString("p", param);
			
			NetTask getData = new NetTask(99);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/* 获取网课已购课程 */
	public synchronized void GetCourseMine(ICallBack callback,String username) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("username", username);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only username goes into the JSON, and the whole request is sent as "p".
			String param = DES3.encryptMode(req.toString().getBytes());
			bundleParams.putString("p", param);
			NetTask getData = new NetTask(100);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/* 获取网课已购课程课时信息 */
	public synchronized void GetCourseMineLession(ICallBack callback,String username,int order) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("username", username);
				req.put("order", String.valueOf(order));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The request uses these plain Bundle entries, with order as an int; the req object
			// built above is not sent.
			bundleParams.putString("username", username);
			bundleParams.putInt("order", order);
			NetTask getData = new NetTask(117);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/* 获取网课已生效课程课时信息 */
	public synchronized void GetMineDissLession(ICallBack callback,String username) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("username", username);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Only the plain username entry is sent to interface 122; req is not used.
			bundleParams.putString("username", username);
			NetTask getData = new NetTask(122);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/* 恢复停止的课时 */
	public synchronized void recoverDissLession(ICallBack callback,String netclassid,String orderId,String username) {
		Bundle bundleParams = new Bundle();
		// Builds a query-style string instead of JSON; netclassid 5, username u and orderId 9 give
		// "netclassid=5&username=u&orderId=9". Values are joined as they are, without any
		// escaping.
		String str = "netclassid="+netclassid +"&username="+username+"&orderId="+orderId;
		Log.e("params", str);
		// The string is logged before it goes through DES3.encryptMode, and the result is sent as
		// "p".
		String param = DES3.encryptMode(str.getBytes());
		bundleParams.putString("p", param);
		NetTask getData = new NetTask(123);
		getData.setContext(mContext);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setURLParams(bundleParams);
		getData.setNetListener(model);
		getData.start();
	}
	/* 获取网课搜索课程 */
	public synchronized void GetCourseMineSearch(ICallBack callback,String username,String keywords) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("username", username);
				req.put("keywords", keywords);
				Log.e("params", username+"!!!!!!!"+keywords);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Sent as plain Bundle strings; the JSON built above only feeds the log line.
			bundleParams.putString("username", username);
			bundleParams.putString("keywords", keywords);
			NetTask getData = new NetTask(118);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/*购买课程详情*/
	public synchronized void BuyDetailGetData(ICallBack callback,String username,String userid,String NetClassId){
		Bundle bundleParams = new Bundle();
		JSONObject req = new JSONObject();
		try {
			req.put("username", username);
			req.put("userid", userid);
			req.put("NetClassId", NetClassId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Same DES3 "p" scheme, with NetClassId sent under its own key name.
		String param = DES3.encryptMode(req.toString().getBytes());
		bundleParams.putString("p", param);
		NetTask getData = new NetTask(98);
		getData.setContext(mContext);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setURLParams(bundleParams);
		getData.setNetListener(model);
		getData.start();
	}
	/*免费领课*/
	public synchronized void addFreeLesson(ICallBack callback,String source,String userid,String NetClassId,String username){
		Bundle bundleParams = new Bundle();
		JSONObject req = new JSONObject();
		try {
			req.put("source", source);
			req.put("userid", userid);
			// The course id is sent under the key "rid" here, while BuyDetailGetData sends it as
			// "NetClassId".
			req.put("rid", NetClassId);
			req.put("username", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = DES3.encryptMode(req.toString().getBytes());
		bundleParams.putString("p", param);
		NetTask getData = new NetTask(111);
		getData.setContext(mContext);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setURLParams(bundleParams);
		getData.setNetListener(model);
		getData.start();
	}
	/* 获取网课详情 */
	public synchronized void courseDetail(ICallBack callback,String username,String rid) {
		Bundle bundleParams = new Bundle();
		// Uses the same query-string form as recoverDissLession, with rid first and then username.
		String str = "rid="+rid+"&username="+username;
		Log.e("params", str);
		String param = DES3.encryptMode(str.getBytes());
		bundleParams.putString("p", param);
		NetTask getData = new NetTask(113);
		getData.setContext(mContext);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setURLParams(bundleParams);
		getData.setNetListener(model);
		getData.start();
	}
	/* 获取网课未生效课时 */
	public synchronized void courseDiss(ICallBack callback,String username,String netclassid,String orderId) {
		Bundle bundleParams = new Bundle();
		// The parameter string matches recoverDissLession exactly; only the interface number
		// differs (121 here, 123 there).
		String str = "netclassid="+netclassid +"&username="+username+"&orderId="+orderId;
		Log.e("params", str);
		String param = DES3.encryptMode(str.getBytes());
		bundleParams.putString("p", param);
		NetTask getData = new NetTask(121);
		getData.setContext(mContext);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setURLParams(bundleParams);
		getData.setNetListener(model);
		getData.start();
	}
	/**
	 * 获取网课（114）
	 */
	public synchronized void GetCourseLives(ICallBack callback,int page,String username) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("page", String.valueOf(page));
				req.put("username", username);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Unlike GetCourseLive (99), this one sends page as an int Bundle entry and does not
			// use DES3.
			bundleParams.putString("username", username);
			bundleParams.putInt("page", page);
			
			NetTask getData = new NetTask(114);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/**
	 * 获取网课（115）
	 */
	public synchronized void GetCourseLivesShaiXuan(ICallBack callback,int categoryid,int dateid,int priceid,int page) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("categoryid", String.valueOf(categoryid));
				req.put("dateid", String.valueOf(dateid));
				req.put("priceid", String.valueOf(priceid));
				req.put("page", String.valueOf(page));
				Log.e("params", String.valueOf(categoryid)+String.valueOf(dateid)+String.valueOf(priceid));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// All four filter values go out as Bundle ints; the JSON object is only built
			// alongside them.
			bundleParams.putInt("categoryid", categoryid);
			bundleParams.putInt("dateid", dateid);
			bundleParams.putInt("priceid", priceid);
			bundleParams.putInt("page", page);
			NetTask getData = new NetTask(115);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
		} catch (Exception e) {
		}
	}
	/**
	 * 获取网课（116）
	 */
	public synchronized void GetCourseLivesPaiXu(ICallBack callback,int orderid,int page) {
			// This method has no outer catch, so an exception from the task setup reaches the
			// caller.
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("orderid", String.valueOf(orderid));
				req.put("page", String.valueOf(page));
				Log.e("params", String.valueOf(orderid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			bundleParams.putInt("orderid", orderid);
			bundleParams.putInt("page", page);
			NetTask getData = new NetTask(116);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			getData.start();
	}
	/**
	 * 获取网课(119)
	 */
	public synchronized void GetCourseLiveSearch(ICallBack callback,String username,String keywords,int page) {
		Bundle bundleParams = new Bundle();
		JSONObject req = new JSONObject();
		try {
			req.put("username", username);
			req.put("keywords", keywords);
			// page goes into the JSON as a string, but the Bundle below sends it as an int.
			req.put("page", String.valueOf(page));
			Log.e("params", String.valueOf(page)+"!!!!"+keywords);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bundleParams.putString("username", username);
		bundleParams.putString("keywords", keywords);
		// username and keywords are sent as Bundle strings and page as an int to interface 119.
		bundleParams.putInt("page", page);
		NetTask getData = new NetTask(119);
		NetTaskModel model = new NetTaskModel(mContext, callback);
		getData.setContext(mContext);
		getData.setURLParams(bundleParams);
		getData.setNetListener(model);
		getData.start();
}
	/**
	 * 获取网课（120）
	 */
	public synchronized void GetCourseLiveSP(ICallBack callback,String username,int categoryid,int dateid,int priceid,int orderid,int page) {
		try {
			Bundle bundleParams = new Bundle();
			JSONObject req = new JSONObject();
			try {
				req.put("username", username);
				req.put("page", String.valueOf(page));
				req.put("categoryid", String.valueOf(categoryid));
				req.put("dateid", String.valueOf(dateid));
				req.put("priceid", String.valueOf(priceid));
				req.put("orderid", String.valueOf(orderid));
				req.put("page", String.valueOf(page));
				Log.e("params", String.valueOf(categoryid)+String.valueOf(dateid)+String.valueOf(priceid));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Combines the filter parameters of 115 and the sort parameter of 116 with username,
			// all sent as plain Bundle entries.
			bundleParams.putString("username", username);
			bundleParams.putInt("categoryid", categoryid);
			bundleParams.putInt("dateid", dateid);
			bundleParams.putInt("priceid", priceid);
			bundleParams.putInt("orderid", orderid);
			bundleParams.putInt("page", page);
			NetTask getData = new NetTask(120);
			NetTaskModel model = new NetTaskModel(mContext, callback);
			getData.setContext(mContext);
			getData.setURLParams(bundleParams);
			getData.setNetListener(model);
			// Same listener chain as the others; the result for interface 120 reaches the callback
			// through NetTaskModel.
			getData.start();
		} catch (Exception e) {
		}
	}
}
