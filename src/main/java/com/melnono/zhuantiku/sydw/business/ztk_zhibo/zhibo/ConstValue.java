/*
 * Shared constants and process-wide state for the app: debug flags, Handler message codes, keys
 * and Chinese labels for training modes, and local asset pages for WebViews. Only the flags, the
 * message codes and HANDLE_ERROR are final. Every other String, BTNTEXT, arrActivity and
 * QUESTION_NUM is a mutable static that any code can reassign, and each value holds for the life
 * of the process.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import java.util.ArrayList;

/**
 * 一些常数定义
 */

public class ConstValue {
	public static final boolean CHANGE_DOWNLOAD=true;
	public static final boolean CHANGE_DEMO =false;

	public static final boolean ONLYFORDEBUG=false;//只是为了调试用
	public static final boolean ONLYFORUITEST=false;//只是为了UI使用测试
	/**
	 * Each message code is this base plus 1 to 6, so they form one block. A new code should take
	 * the next offset and must not clash with other what values handled by the same Handler.
	 */
	public static final int HANDLER_MESSAGE_BASE=0xEF3D00;
	public static final int TOAST_SLIDE_FIRST=HANDLER_MESSAGE_BASE+1;
	public static final int TOAST_SLIDE_LAST=HANDLER_MESSAGE_BASE+2;
	public static final int TOAST_ERROR=HANDLER_MESSAGE_BASE+3;
	public static final int REFRESH_IMAGE =HANDLER_MESSAGE_BASE+4;
	public static final int NONETWORK_WARNING =HANDLER_MESSAGE_BASE+5;
	public static final int SAVE_PAPER_DATA=HANDLER_MESSAGE_BASE+6;

	public static final String HANDLE_ERROR="errorinfo";
	//状态字符串类型
	public static String STATUS_REFINE="精炼";
	/**
	 * These status strings are not final, so an assignment anywhere changes them for every reader.
	 */
	public static String STATUS_STRENGTHERN="强化";
	public static String STATUS_TRAINING="训练";

	//训练状态字符串类型
	public static String TRAINING_STATUS_DAILY="DailyExercise" ;// 每日特训
	/**
	 * The mode keys pair with the _CHS labels below by name. COLLECT and INCORRECT have no label,
	 * and ACTIVITYCENTER and UNKNOWN have a label but no key.
	 */
	public static String TRAINING_STATUS_FORECAST="ForecastExercise";//直播课程
	public static String TRAINING_STATUS_POINT="KnowledgeExercise" ;//专项练习
	public static String TRAINING_STATUS_COLLECT="CollectionExercise" ;//收藏训练
	public static String TRAINING_STATUS_INCORRECT="IncorrectExercise" ;//错题训练
	public static String TRAINING_STATUS_ATHLETIC="AthleticExercise" ;//竞技练习
	public static String TRAINING_STATUS_REALQUESTION="realtest"; //真题演练
	public static String TRAINING_STATUS_EVALUATION="precision"; //精准估分
	public static String TRAINING_STATUS_SUPERLEAGUE="superleague"; //砖超联赛

	/**
	 * These are the display labels; TRAINING_STATUS_UNKNOWN_CHS is the text for a mode without its
	 * own label.
	 */
	public static String TRAINING_STATUS_DAILY_CHS="每日特训" ;// 每日特训
	public static String TRAINING_STATUS_FORECAST_CHS="直播课程";//直播课程
	public static String TRAINING_STATUS_ATHLETIC_CHS="竞技练习" ;// 竞技练习
	public static String TRAINING_STATUS_POINT_CHS="专项练习" ;//专项练习
	public static String TRAINING_STATUS_REALQUESTION_CHS="真题演练" ;//真题演练
	public static String TRAINING_STATUS_ACTIVITYCENTER_CHS="活动中心" ;//活动中心
	public static String TRAINING_STATUS_EVALUATION_CHS ="精准估分"; //精准估分
	public static String TRAINING_STATUS_SUPERLEAGUE_CHS="砖超联赛";// 砖超联赛
	public static String TRAINING_STATUS_UNKNOWN_CHS="敬请期待";

	//webview路径
	public static String URL_ERR_DAY="file:///android_asset/neterr/day_mode.html";
	/**
	 * The pages come in day and night pairs, so a caller picks one of each pair by the display
	 * mode. All are file URLs into the APK's assets folder.
	 */
	public static String URL_ERR_NIGHT="file:///android_asset/neterr/night_mode.html";

	public static String URL_LOCAL_QUESTION_DAY="file:///android_asset/question/local_question_android_day.html";
	public static String URL_LOCAL_QUESTION_NIGHT="file:///android_asset/question/local_question_android_night.html";
	public static String URL_LOCAL_ANSWER_DAY ="file:///android_asset/question/local_answer_android_day.html";
	public static String URL_LOCAL_ANSWER_NIGHT="file:///android_asset/question/local_answer_android_night.html";
	public static String URL_LOCAL_LOAD_DAY ="file:///android_asset/question/load_android_d.html";
	public static String URL_LOCAL_LOAD_NIGHT="file:///android_asset/question/load_android_n.html";
	public static String URL_LOCAL_SEARCH="file:///android_asset/search/stemsearch.html";//搜题离线包
	public static String URL_TREND="file:///android_asset/chart.html";
	public static String URL_ERROR="file:///android_asset/error.html";

	public static boolean BTNTEXT =false;

	/**
	 * A static list shared by the whole process; an activity stays in it, and stays referenced,
	 * until some code removes it.
	 */
	public static ArrayList<BasicActivity> arrActivity=new ArrayList<BasicActivity>();
	/**
	 * A shared counter that starts at 0 and is changed only by assignment elsewhere.
	 */
	public static int QUESTION_NUM =0;
}
