/*
 * Turns JSON responses from the network layer into callback results. recvDataFromConn reads the
 * code and info fields, then dispatches on the integer request code to one handler per response
 * type. Each handler builds a bean or a plain value, wraps it in an Android Message for
 * ICallBack.setData, and reports the outcome through setFinished. The context and callback are
 * shared state, and clear() nulls both after each response or connection error, so one instance
 * serves one request. Payment responses carry a hex string that is DES3-decrypted before Gson
 * parses it.
 */
package cn.solnevik.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import cn.solnevik.bean.BuyDetailInfo;
import cn.solnevik.bean.CourseLive;
import cn.solnevik.bean.CourseMine;
import cn.solnevik.bean.CourseMineLession;
import cn.solnevik.bean.CouseDetails;
import cn.solnevik.bean.DirectBean;
import cn.solnevik.bean.LogisticsInfo;
import cn.solnevik.bean.PayInfo;
import cn.solnevik.bean.PayPostInfo;
import cn.solnevik.bean.RecordDetailInfo;
import cn.solnevik.bean.RecoverDissMine;
import cn.solnevik.custombean.BaseBean;
import cn.solnevik.decrypt.aes.DES3;

import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.ConstValue;
import com.zenvitor.basis.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements NetListener so the connection layer can deliver parsed responses and errors, and can
 * ask for a context through getContext.
 */
public class NetTaskModel implements NetListener {

    /**
     * Returned by getContext and used by stringToImage to find the save path; clear() sets it to
     * null.
     */
    Context m_context;
    /**
     * Receives every result, error text and finished flag; clear() sets it to null.
     */
    ICallBack m_callback;
    /**
     * Read only by handleSupper, which returns it unchanged as msg.obj next to the server state.
     */
    private String nickName;
    private String[] strings;
    int m_nFrom;
    /**
     * Shared by handlePay and handlePayInfo; the other Gson-based handlers create their own
     * instance.
     */
    private Gson gson = new Gson();
    private int code;


    /**
     * Callback-only form; m_nFrom is set to 0, the same value the String and String[] constructors
     * leave by default.
     */
    public NetTaskModel(Context context, ICallBack callback) {
        m_context = context;
        m_callback = callback;
        m_nFrom = 0;
    }

    public NetTaskModel(Context context, ICallBack callback, int nFrom) {
        m_context = context;
        m_callback = callback;
        m_nFrom = nFrom;
    }

    public NetTaskModel(Context context, ICallBack callback, String nickName) {
        m_context = context;
        m_callback = callback;
        this.nickName = nickName;
    }

    public NetTaskModel(Context context, ICallBack callback, String[] strings) {
        m_context = context;
        m_callback = callback;
        this.strings = strings;
    }

    /**
     * Lets a caller supply a context again after clear(); the callback is not restored by this.
     */
    public void setContext(Context context) {
        m_context = context;
    }

    /**
     * Called after each response and connection error, so a later delivery finds no callback in
     * the handlers that check for null.
     */
    public void clear() {
        m_context = null;
        m_callback = null;
    }

    @Override
    public void recvDataFromConn(JSONObject json, int req) {
        // Stays -1 when the response has no code field, so a missing code fails the nCode >= 0
        // test below.
        int nCode = -1;
        String strInfo = "";

        try {
            if (json.has("code")) {
                nCode = json.getInt("code");
            }
            if (json.has("info")) {
                strInfo = json.getString("info");
            }
        } catch (JSONException e) {
            // If reading code or info throws, the info text is replaced by a fallback message when
            // Utility.isAvailable rejects the current value.
            if (!Utility.isAvailable(strInfo)) {
                strInfo = "服务器返回格式异常";
            }
            e.printStackTrace();
        }
        // Request 121 with a data field is handled here, before the code check, and then clear()
        // nulls the callback; the 121 branches further down therefore find no callback and return
        // without effect.
        if (json.has("data")) {
            switch (req) {
                case 121:
                    handleCourseMineDiss(json);
                    clear();
                    break;
                default:
                    break;
            }
        }
        // Success path, which needs both a non-negative code and a data field; for example
        // {"code":0,"data":{...}} with request 65, 67 or 98 goes to handleBuyDetail.
        if (nCode >= 0 && json.has("data")) {
            switch (req) {
                case 64:
                    handleSendCorrectionErr(json);
                    break;
                case 65:
                case 67:
                case 98:
                    handleBuyDetail(json);
                    break;
                case 99:
                    handleCourseLive(json);
                    break;
                case 100:
                    handleCourseMine(json);
                    break;
                case 102:
                    handleDirectVideo(json);
                    break;
                case 107:
                    handleAdvertiseCount(json);
                    break;
                case 108:
                    handlePay(json);
                    break;
                case 109:
                    handlePayInfo(json);
                    break;
                case 111:
                    handAddFreeLesson(json);
                    break;
                case 112:
                    handleLogisticsInfo(json);
                    break;
                case 114:
                case 115:
                case 116:
                    handleCourseLiveLession(json);
                    break;
                case 117:
                case 118:
                    handleCourseMines(json);
                    break;
                case 119:
                case 120:
                    handleCourseLiveLession(json);
                    break;
                case 121:
                    handleCourseMineDiss(json);
                    break;
                case 122:
                    handleCourseMines(json);
                    break;
                case 123:
                    handleRecoverDiss(json);
                    break;
                default:
                    break;
            }
        } else if (req == 112 && nCode < 0) {
            // This branch and the ones after it run when the code is negative or data is missing;
            // several request types are still passed to their handler, which decides the outcome
            // from the payload itself.
            handleLogisticsInfo(json);
        } else if (req == 111) {
            // For example, request 111 without data makes getString("data") in handAddFreeLesson
            // throw, so it reports setFinished(false).
            handAddFreeLesson(json);
        } else if (req == 113) {
            // Request 113 is handled only in this fallback chain; handleCourseDetails reads its
            // fields from the top level of the response, not from data.
            handleCourseDetails(json);
        } else if (req == 121) {
            handleCourseMineDiss(json);
        } else if (req == 123) {
            handleRecoverDiss(json);
        } else if (req == 99) {
            handleCourseLive(json);
        } else if (req == 108 || req == 109) {

            // Code -15 is passed on as msg.obj with the info text as the error, so the caller can
            // tell it apart from other payment failures, which only get setFinished(false).
            if (nCode == -15) {
                Message msg = new Message();
                msg.obj = nCode;
                m_callback.setData(msg);
                m_callback.setError(strInfo);
                m_callback.setFinished(false);
            } else {
                m_callback.setFinished(false);
            }
        } else if (m_callback != null) {
            // Any other failed response is logged with its info text and reported as not finished.
            Utility.logI(strInfo);
            m_callback.setFinished(false);
        }
        // Runs on every path, so this instance delivers at most one result.
        clear();
    }

    /**
     * Builds the teacher list and the course information into a CouseDetails and sends it in a
     * Bundle under couseDetails; a missing key or wrong type throws, and the message is reported
     * through setError with setFinished(false).
     */
    private void handleCourseDetails(JSONObject json) {
        List<CouseDetails.TeacherImageBean> teacher_image = new ArrayList<>();
        if (m_callback != null) {
            try {
                JSONArray jsonArray = json.getJSONArray("teacher_image");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // An array element that is not an object fails this cast; the catch below
                    // handles any Exception, so this counts as failure too.
                    JSONObject advertaismentJson = (JSONObject) jsonArray.get(i);
                    String TeacherId = advertaismentJson.getString("TeacherId");
                    String TeacherName = advertaismentJson.getString("TeacherName");
                    String photo_url = advertaismentJson.getString("photo_url");
                    String SubjectName = advertaismentJson.getString("SubjectName");
                    teacher_image.add(new CouseDetails.TeacherImageBean(TeacherId, photo_url, TeacherName, SubjectName));

                }
                JSONObject course = json.getJSONObject("teacher_informatioin");
                int ActualPrice = course.getInt("ActualPrice");
                int TimeLength = course.getInt("TimeLength");
                String Title = course.getString("Title");
                String TypeName = course.getString("TypeName");
                int limitStatus = course.getInt("limitStatus");
                int limitTimes = course.getInt("limitTimes");
                String rid = course.getString("rid");
                String startTime = course.getString("startTime");
                String stopTime = course.getString("stopTime");
                int total = course.getInt("total");
                int limitUserCount = course.getInt("limitUserCount");
                int isBuy = course.getInt("isBuy");

                CouseDetails.TeacherInformatioinBean cousedeatail = new CouseDetails.TeacherInformatioinBean(ActualPrice, TimeLength, Title, TypeName,
                        limitStatus, limitTimes, rid, startTime, stopTime, total, limitUserCount, isBuy);
                CouseDetails couseDetails = new CouseDetails(teacher_image, cousedeatail);

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("couseDetails", couseDetails);
                msg.setData(bundle);
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } catch (Exception e) {
                Utility.logI(e.getMessage());
                m_callback.setError(e.getMessage());
                m_callback.setFinished(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the data field as text in msg.obj; Android's getString converts a number or nested
     * object to its string form.
     */
    private void handAddFreeLesson(JSONObject json) {
        try {
            String string = json.getString("data");
            Message msg = new Message();
            msg.obj = string;
            m_callback.setData(msg);
            m_callback.setFinished(true);
        } catch (JSONException e) {
            if (m_callback != null) {
                m_callback.setFinished(false);
            }
            e.printStackTrace();
        }
    }

    /**
     * The data field is a hex string: hexStr2Bytes turns it into bytes, DES3.decryptMode decrypts
     * them, and Gson parses the plain text, decoded with the platform charset, into a PayInfo.
     */
    private void handlePayInfo(JSONObject json) {
        if (json.has("data")) {
            try {
                String data = json.getString("data");
                byte[] decryptMode = DES3.decryptMode(DES3.hexStr2Bytes(data));
                String string = new String(decryptMode);
                // The decrypted payment text is logged only when the debug flag is on.
                if (ConstValue.ONLYFORDEBUG) {
                    Log.v("postInfo", string);
                }
                PayInfo payInfo = gson.fromJson(string, PayInfo.class);
                Message msg = new Message();
                msg.obj = payInfo;
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same decrypt-and-parse steps as handlePayInfo, producing a PayPostInfo instead.
     */
    private void handlePay(JSONObject json) {
        if (json.has("data")) {
            try {
                String data = json.getString("data");
                byte[] decryptMode = DES3.decryptMode(DES3.hexStr2Bytes(data));
                String string = new String(decryptMode);
                if (ConstValue.ONLYFORDEBUG) {
                    Log.e("postInfo", string);
                }
                PayPostInfo postInfo = gson.fromJson(string, PayPostInfo.class);
                Message msg = new Message();
                msg.obj = postInfo;
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告数上传
     *
     * @param json
     */
    private void handleAdvertiseCount(JSONObject json) {
        // The response body is not read; reaching this handler counts as success.
        m_callback.setFinished(true);
    }

    /**
     * 直播默认数据
     *
     * @param json
     */
    private void handleDirectVideo(JSONObject json) {
        Gson gson = new Gson();

        // Gson parses the whole response through the generic wrapper BaseBean; the anonymous
        // TypeToken keeps the DirectBean type argument, which erasure would otherwise drop, so
        // baseBean.data has the right type.
        BaseBean<DirectBean> baseBean = gson.fromJson(json.toString(), new TypeToken<BaseBean<DirectBean>>() {
        }.getType());

        Message msg = new Message();
        msg.obj = baseBean.data;
        // Only setData is called here; no setFinished call follows.
        m_callback.setData(msg);
    }


    /**
     * Collects live entries and recorded entries into one list, also keeps the recorded ones in
     * vodLists, reads CourseDetail into a BuyDetailInfo, and delivers everything in one Bundle;
     * any missing key throws JSONException and the whole result fails.
     */
    private void handleBuyDetail(JSONObject json) {
        if (m_callback != null) {
            List<RecordDetailInfo> lists = new ArrayList<>();
            List<RecordDetailInfo> vodLists = new ArrayList<>();
            try {
                JSONObject jdata = json.getJSONObject("data");
                JSONArray liveCourseArray = jdata.getJSONArray("LiveCourse");
                //直播课程
                for (int i = 0; i < liveCourseArray.length(); i++) {
                    JSONObject object = liveCourseArray.getJSONObject(i);
                    String BeginTime = object.getString("BeginTime");
                    String EndTime = object.getString("EndTime");
                    String JoinCode = object.getString("JoinCode");
                    String JoinPassword = object.getString("JoinPassword");
                    String NetClassId = object.getString("NetClassId");
                    String Status = object.getString("Status");
                    String Title = object.getString("Title");
                    String domainName = object.getString("domainName");
                    String id = object.getString("id");
                    String roomNo = object.getString("roomNo");
                    String webUrl = object.getString("webUrl");
                    // The last argument tags each entry as live; recorded entries below get the
                    // recorded label, so users of the combined list can tell the two kinds apart.
                    RecordDetailInfo liveCourseInfo = new RecordDetailInfo(BeginTime, EndTime, JoinCode, JoinPassword, NetClassId, Status, Title, domainName, id, roomNo, webUrl, "直播");
                    lists.add(liveCourseInfo);
                }
                JSONArray array = jdata.getJSONArray("RecordCourse");

                //录播课程
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    String domainName = object.getString("domainName");
                    String netClassId = object.getString("NetClassId");
                    String title = object.getString("Title");
                    String joinPassword = object.getString("joinPassword");
                    String timeLength = object.getString("timeLength");
                    String webUrl = object.getString("webUrl");
                    String joinCode = object.getString("JoinCode");
                    RecordDetailInfo recordDetailInfo = new RecordDetailInfo(netClassId, title, joinPassword, timeLength, domainName, webUrl, joinCode, "录播");
                    lists.add(recordDetailInfo);
                    vodLists.add(recordDetailInfo);
                }

                JSONObject jsonObject = jdata.getJSONObject("CourseDetail");

                //课程详细信息
                String netClassId = jsonObject.getString("NetClassId");
                String classNo = jsonObject.getString("ClassNo");
                String limitUserCount = jsonObject.getString("limitUserCount");
                String title = jsonObject.getString("title");
                int status = jsonObject.getInt("Status");
                String teacherDesc = jsonObject.getString("TeacherDesc");
                String subjectName = jsonObject.getString("SubjectName");
                String actualPrice = jsonObject.getString("ActualPrice");
                String timeLength = jsonObject.getString("TimeLength");
                String typeName = jsonObject.getString("TypeName");
                String scaleimg = jsonObject.getString("scaleimg");
                String rid = jsonObject.getString("rid");
                String startDate = jsonObject.getString("startDate");
                String endDate = jsonObject.getString("endDate");
                String liveContent = jsonObject.getString("liveContent");
                String descriptions = jsonObject.getString("descriptions");
                String descriptionsType = jsonObject.getString("descriptionsType");

                BuyDetailInfo buyDetailInfo = new BuyDetailInfo(netClassId, classNo, limitUserCount, title, status,
                        teacherDesc, subjectName, timeLength, typeName, scaleimg, startDate, endDate, descriptions,
                        descriptionsType, rid, actualPrice, liveContent);

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putSerializable("buyDetailInfo", buyDetailInfo);
                // Both lists are ArrayList, which is Serializable, so this cast succeeds.
                bundle.putSerializable("lists", (Serializable) lists);
                bundle.putSerializable("vodLists", (Serializable) vodLists);
                // The live count is sent as text; with 3 live and 2 recorded entries, lists holds
                // 5 items with the live ones first, and this value is "3", which marks where the
                // recorded entries begin.
                bundle.putString("liveCourseArray", liveCourseArray.length() + "");
                msg.setData(bundle);
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } catch (JSONException e) {
                Utility.logI(e.getMessage());
                m_callback.setError(e.getMessage());
                m_callback.setFinished(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends data.ranking as msg.obj when present; without it an empty Message is still delivered
     * and counted as success.
     */
    private void handleSubmit(JSONObject json) {
        if (m_callback != null) {
            try {
                JSONObject jdata = json.getJSONObject("data");
                if (jdata.has("ranking")) {
                    int nRanking = jdata.getInt("ranking");
                    Message msg = new Message();
                    msg.obj = nRanking;
                    m_callback.setData(msg);
                    m_callback.setFinished(true);
                } else {
                    Message msg = new Message();
                    m_callback.setData(msg);
                    m_callback.setFinished(true);
                }
            } catch (JSONException e) {
                Utility.logI(e.getMessage());
                m_callback.setFinished(false);
                e.printStackTrace();
            }
        }
    }

    /**
     * CourseLive.loadFromJson decides success; on success the filled bean is sent as msg.obj.
     */
    private void handleCourseLive(JSONObject json) {
        if (m_callback != null) {
            CourseLive info = new CourseLive();
            if (info.loadFromJson(json)) {
                Message msg = new Message();
                msg.obj = info;
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } else {
                m_callback.setFinished(false);
            }
        }
    }

    /**
     * Sends the raw response text through setError while reporting success, so the caller reads
     * the payload from the error channel.
     */
    private void handleCourseLiveLession(JSONObject json) {
        if (m_callback != null) {
            m_callback.setError(json.toString());
            m_callback.setFinished(true);
        }
    }

    /**
     * Same pattern as handleCourseLive, with CourseMine.loadFromJson deciding the outcome.
     */
    private void handleCourseMine(JSONObject json) {
        if (m_callback != null) {
            CourseMine info = new CourseMine();
            if (info.loadFromJson(json)) {
                Message msg = new Message();
                msg.obj = info;
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } else {
                m_callback.setFinished(false);
            }
        }
    }

    /**
     * Gson maps the whole response, not only data, onto CourseMineLession; fields with no matching
     * key keep their default values.
     */
    private void handleCourseMines(JSONObject json) {
        Gson gson = new Gson();
        CourseMineLession info = gson.fromJson(json.toString(), CourseMineLession.class);
        Message msg = new Message();
        msg.obj = info;
        m_callback.setData(msg);
        m_callback.setFinished(true);
    }

    /**
     * Like handleCourseLiveLession, this sends the raw response through setError and reports
     * success.
     */
    private void handleCourseMineDiss(JSONObject json) {
        if (m_callback != null) {
            m_callback.setError(json.toString());
            m_callback.setFinished(true);
        }
    }

    /**
     * Gson maps the whole response onto RecoverDissMine, which is sent as msg.obj with success.
     */
    private void handleRecoverDiss(JSONObject json) {
        Gson gson = new Gson();
        RecoverDissMine info = gson.fromJson(json.toString(), RecoverDissMine.class);
        Message msg = new Message();
        msg.obj = info;
        m_callback.setData(msg);
        m_callback.setFinished(true);
    }

    /**
     * 快递详情
     *
     * @param json
     */
    private void handleLogisticsInfo(JSONObject json) {
        // Logs the full response on every call, before the callback check.
        Log.e("jsonLogistics", json + "");
        if (m_callback != null) {
            LogisticsInfo info = new LogisticsInfo();
            if (info.loadFromJson(json)) {
                Log.i("11111111--------------", "1");
                Message msg = new Message();
                msg.obj = info;
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } else {
                Log.i("11111111--------------", "2");
                m_callback.setFinished(false);
            }
        }
    }

    /**
     * Sends the integer data field as arg1 and the constructor's nickName as obj; a data value
     * that is not an integer throws and is reported as failure.
     */
    private void handleSupper(JSONObject json) {
        if (m_callback != null) {
            try {
                int setState = json.getInt("data");
                Message msg = new Message();
                msg.obj = nickName;
                msg.arg1 = setState;
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } catch (Exception e) {
                Utility.logI(e.getMessage());
                m_callback.setFinished(false);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionError(Exception e) {
        if (m_callback != null) {
            Utility.logI(e.getMessage());
            m_callback.setFinished(false);
            clear();
        }
    }

    @Override
    public Context getContext() {
        return m_context;
    }

    /**
     * Decodes the Base64 text to bytes, builds a Bitmap with BitmapFactory, and saves it to the
     * verify image path from PathConfigure; bytes that do not form an image give a null bitmap and
     * a false result, while bad Base64 throws IllegalArgumentException to the caller.
     */
    private boolean stringToImage(String strImageData) throws Exception {
        byte[] arrNewImage = Base64.decode(strImageData, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(arrNewImage, 0, arrNewImage.length);
        return saveBitmap(PathConfigure.getInstance(m_context).getVERIFYIMAGE_PATH(), bitmap);
    }

    /**
     * Creates any missing parent folders and the file, then writes the bitmap as PNG; PNG is
     * lossless, so the quality value 90 has no effect. Returns the result of compress, or false
     * for a null bitmap or any exception.
     */
    private static boolean saveBitmap(String strFilename, Bitmap bitmap) {
        if (bitmap == null)
            return false;
        FileOutputStream out = null;
        File file = new File(strFilename);
        try {
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                try {
                    // A failure here is only printed; if the file still cannot be created, opening
                    // the stream below throws and the method returns false.
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            out = new FileOutputStream(strFilename);
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            return result;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Sends data.success as an int in msg.obj; a missing success key or a non-integer value counts
     * as failure.
     */
    private void handleSendCorrectionErr(JSONObject json) {
        if (m_callback != null) {
            try {
                JSONObject jdata = json.getJSONObject("data");
                int success = jdata.getInt("success");
                Message msg = new Message();
                msg.obj = success;
                m_callback.setData(msg);
                m_callback.setFinished(true);
            } catch (JSONException e) {
                Utility.logI(e.getMessage());
                m_callback.setFinished(false);
                e.printStackTrace();
            }
        }
    }
}
