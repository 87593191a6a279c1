/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and Retrofit generates the
 * implementation at runtime. On each method, the annotation gives the verb and path, and the
 * parameter annotations place arguments into the query string, path segments, a serialized body,
 * multipart parts or form fields. Every method returns an RxJava 1 Observable of a response bean,
 * so the request runs only on subscription. Paths beginning with "/" resolve from the host root,
 * while the others resolve relative to the base URL path, so changing that leading slash changes
 * the URL that is hit.
 */
package com.melnono.zhuantiku.sydw.network;

import com.melnono.zhuantiku.sydw.business.lessons.bean.CourseSuit;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Courses;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayInfo;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayPostInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.AdvertiseConfig;
import com.melnono.zhuantiku.sydw.mvpmodel.CommentResult;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeAdvertise;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeConfig;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeReport;
import com.melnono.zhuantiku.sydw.mvpmodel.MessageBean;
import com.melnono.zhuantiku.sydw.mvpmodel.MultilevelTreeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.UpdateInfoBean;
import com.melnono.zhuantiku.sydw.mvpmodel.account.ConfirmCodeBean;
import com.melnono.zhuantiku.sydw.mvpmodel.account.SydwUserInfoBean;
import com.melnono.zhuantiku.sydw.mvpmodel.account.UserConfigBean;
import com.melnono.zhuantiku.sydw.mvpmodel.area.AreaBean;
import com.melnono.zhuantiku.sydw.mvpmodel.essay.EssayPaperBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamAreaItem;
import com.melnono.zhuantiku.sydw.mvpmodel.area.ProvinceBean;
import com.melnono.zhuantiku.sydw.mvpmodel.arena.PaperListBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ActionListBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ActionNumberAddBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ChangeNicknameBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ChangePasswordBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.CollectionIdsBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.DeleteResponseBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.ErrorIdsBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.FeedbackBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.FeedbackResponseBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.LogoutBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.RecordBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.TargetAreaSettingBean;
import com.melnono.zhuantiku.sydw.mvpmodel.me.TreeBasic;
import com.melnono.zhuantiku.sydw.mvpmodel.me.UnReadActCountBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.DailySpecialBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.SettingBean;
import com.melnono.zhuantiku.sydw.mvpmodel.special.SpecialSeetingBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.AddAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.AddAddressBeanJson;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.Bean1;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.Bean11;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseDetailBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseDiss;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseLiveSearchBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.CourseMineBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.DeleteAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.FreeOrderBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.HandoutBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.LogisticsBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.MorenAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.SearchAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.UpdateAddressBean;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.UpdateAddressBeanJson;
import com.melnono.zhuantiku.sydw.mvpmodel.zhibo.VideoBean;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolexcerciselib.mvpmodel.SearchQuestionBean;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface HttpService {

            /*                              account                                   */


    //注册
    @POST("/u/v1/users/register")
    Observable<BaseResponseModel<SydwUserInfoBean>> registerAccount(@Query("mobile") String mobile, @Query("captcha") String captcha);

    //获取短信验证码
    @GET("/u/v1/users/captcha/{mobile}")
    Observable<ConfirmCodeBean> sendConfirmCode(@Path("mobile") String mobile);

    //完成信息
    @PUT("/u/v1/users/complete")
    Observable<BaseResponseModel<SydwUserInfoBean>> completeAccount(@Query("password") String pwd, @Query("nick") String nick);


    //登录
    @POST("/u/v1/users/login?catgory=3")
    Observable<BaseResponseModel<SydwUserInfoBean>> login(@Query("account") String account, @Query("password") String pwd, @Query("captcha") String captcha);

    //重置密码
    @PUT("/u/v1/users/resetpwd")
    Observable<ConfirmCodeBean> resetPwd(@Query("mobile") String phone, @Query("password") String pwd, @Query("captcha") String confirmCode);

    //检查更新
    @GET("/u/v1/users/check")
    Observable<BaseResponseModel<UpdateInfoBean.UpdateData>> checkUpdate();



            /*                             Home                                    */

    //首页推荐资源位
    @GET("u/v2/users/bc/list")
    Observable<BaseListResponseModel<HomeAdvertise>> getHomeAdvertise();

    //公告弹窗
    @GET("/u/v2/users/bc/popup")
    Observable<BaseListResponseModel<AdvertiseConfig>> getAdvertise();

    //启动页广告
    @GET("/u/v2/users/bc/splash")
    Observable<BaseListResponseModel<AdvertiseConfig>> getSplashConfig(@Query("catgory") int catgory);


    //获取目标地区
    @GET("u/v1/users/areas")
    Observable<BaseListResponseModel<ProvinceBean>> getTargetAreaList();

    //设置目标地区
    @PUT("u/v1/users/subject")
    Observable<BaseResponseModel<TargetAreaSettingBean>> setTargetAreaInfo(@Query("area") int areaid);

    /**
     * Home configuration is read from /u/v1/users/red with no parameters;
     * DataController.getHomeConfig forwards here.
     */
    @GET("/u/v1/users/red")
    Observable<BaseResponseModel<HomeConfig>> getHomeConfig();


    //获取首页报告
    @GET("r/v1/report/summary")
    Observable<BaseResponseModel<HomeReport>> getHomeReport();


    //获取知识点树
    @GET("k/v1/points")
    Observable<MultilevelTreeBean> getHomeTreeData();


    //获取试卷考试能力分布列表
    @GET("p/v1/papers/summary")
    Observable<BaseListResponseModel<ExamAreaItem>> getExamAreaList();

    //获取试卷列表
    @GET("p/v1/papers/list")
    Observable<PaperListBean> getPaperList(@Query("page") int page, @Query("size") int size, @Query("area") int area, @Query("year") int year
            , @Query("paperType") int paperType);

    /**
     * Takes the same filters as getPaperList plus subject, on the v2 path. All six are primitive
     * ints and can never be null, so Retrofit always sends them, zero included.
     */
    @GET("p/v2/papers/list")
    Observable<PaperListBean> getPaperListV2(@Query("page") int page, @Query("size") int size, @Query("area") int area, @Query("year") int year
            , @Query("paperType") int paperType,@Query("subject") int subject);

    //申论试卷
    @GET("p/v1/essays/{id}")
    Observable<BaseListResponseModel<EssayPaperBean.EssayPaperModule>> getEssayPaper(@Path("id") long id);


    //查询每日特训配置
    @GET("p/v1/train/settings")
    Observable<SpecialSeetingBean> getSettingInfo(@Query("subject") int subject);

    //提交每日特训配置
    @PUT("p/v1/train/settings")
    Observable<ResponseBody> commitDailySetting(@Query("subject") int subject, @Body SettingBean settingBean);

    //获取每日推荐
    @GET("p/v1/train")
    Observable<BaseResponseModel<DailySpecialBean>> getDailyList(@Query("subject") int subject);


    /**
     * Sends the request header Cache-Control: public, max-age=1209600, which is 14 days (1209600 /
     * 86400). It shares its path with getTargetAreaList but parses into AreaBean, and level is
     * sent as the depth query parameter.
     */
    @GET("u/v1/users/areas")
    @Headers("Cache-Control: public, max-age=1209600")
    Observable<AreaBean> getAreaData(@Query("depth") int level);


    //保存用户配置
    @PUT("u/v1/users/config")
    Observable<UserConfigBean> changeUserConfig(@Query("area") String area, @Query("qcount") String qcount, @Query("subject") String subject);

    /**
     * Both passwords travel as query parameters of the PUT; the new one is the first argument.
     */
    @PUT("u/v1/users/modifypwd")
    Observable<ChangePasswordBean> changePassword(@Query("newpwd") String newPassword, @Query("oldpwd") String oldPassword);

    /**
     * The nickname is sent as the nickname query parameter.
     */
    @PUT("u/v1/users/nick")
    Observable<ChangeNicknameBean> changeNickname(@Query("nickname") String nickname);

    /**
     * Logout is a GET with no parameters.
     */
    @GET("u/v1/users/logout")
    Observable<LogoutBean> userExitAccount();

    /**
     * The FeedbackBean is serialized into the request body by the converter the Retrofit instance
     * is built with.
     */
    @POST("u/v1/users/feedback")
    Observable<FeedbackResponseBean> sendFeedback(@Body FeedbackBean body);

    //发送图片(含头像)
    @Multipart
    @POST("u/v1/users/avatar")
    Observable<DeleteResponseBean> sendImage(@Part MultipartBody.Part imageFrontfile);


    //收藏夹 tree list
    @GET("k/v1/collects/trees")
    Observable<TreeBasic> getCollectionList();

    /**
     * Overloads the no-argument getCollectionList on the same path: with a subject query the
     * response parses into MultilevelTreeBean, and without one it parses into TreeBasic.
     */
    @GET("k/v1/collects/trees")
    Observable<MultilevelTreeBean> getCollectionList(@Query("subject") String subject);


    /**
     * Parses into TreeBasic; the overload below adds subject and parses into MultilevelTreeBean
     * instead.
     */
    @GET("k/v1/errors/trees")
    Observable<TreeBasic> getErrorList();

    @GET("k/v1/errors/trees")
    Observable<MultilevelTreeBean> getErrorList(@Query("subject") String subject);


    /**
     * The trailing slash is part of the path; pointId and subject go in the query string.
     */
    @GET("k/v1/collects/")
    Observable<CollectionIdsBean> getCollectionIdsList(@Query("pointId") int point,@Query("subject") String subject);

    /**
     * Same shape as getCollectionIdsList, but on the errors path and parsed into ErrorIdsBean.
     */
    @GET("k/v1/errors/")
    Observable<ErrorIdsBean> getErrorIdsList(@Query("pointId") int point, @Query("subject") String subject);

    /**
     * The id fills the {id} segment of a DELETE on one practice record.
     */
    @DELETE("p/v1/practices/{id}")
    Observable<DeleteResponseBean> deleteRecordItem(@Path("id") long id);

    /**
     * Sends aid as a query parameter of a PUT.
     */
    @PUT("u/v1/users/bc/pvadd")
    Observable<ActionNumberAddBean> addActionNum(@Query("aid") long aid);

    /**
     * A GET with no parameters, parsed into ActionListBean.
     */
    @GET("u/v1/users/bc/actlist")
    Observable<ActionListBean> getActionListInfo();

    /**
     * A GET with no parameters, parsed into UnReadActCountBean.
     */
    @GET("u/v1/users/bc/actCount")
    Observable<UnReadActCountBean> getActionRedInfo();

    /**
     * Cursor and size are both longs in the query string and are always sent, since they cannot be
     * null.
     */
    @GET("/u/v1/users/messages")
    Observable<MessageBean> getMessages(@Query("cursor") long cursor,@Query("size") long size);

    /**
     * cardType, cardTime and cursor are all query parameters; cardTime is a String, so passing
     * null leaves it out of the URL.
     */
    @GET("p/v1/practices")
    Observable<RecordBean> getRecordList(@Query("cardType") int cardType, @Query("cardTime") String cardTime
    , @Query("cursor")long cursor);

    /**
     * Returns the raw OkHttp ResponseBody unparsed, so the subscriber must read and close it
     * itself.
     */
    @GET("/u/v1/users/messages/{mid}")
    Observable<ResponseBody> getMessageDetail(@Path("mid") long mid);

    /**
     * A POST with no parameters and no body.
     */
    @POST("/u/v1/users/bc/course")
    Observable<BaseResponseModel<CommentResult>> getCommentLesson();

    /**
     * The path starts at /pc instead of /u or /c, and courseId is a query parameter.
     */
    @POST("/pc/share/course")
    Observable<BaseResponseModel<ShareInfoBean>> sendClass(@Query("courseId") long courseId);


    //直播
    @GET("c/v1/courses/{courseId}/live")
    Observable<BaseResponseModel<VideoBean>> getCourseInfo(@Path("courseId") String userId);

    //首页课程栏
    @GET("/c/v2/courses/sydw/list")
    Observable<BaseResponseModel<Courses>> getCourses(@QueryMap Map<String, String> map);

    //获取讲义内容
    @GET("c/v1/courses/{courseId}/handouts")
    Observable<HandoutBean> getHandoutInfo(@Path("courseId") int courseId);

    /**
     * Both id strings go into the query string of a POST; recoverCourseDiss sends the same pair as
     * a DELETE on the same path.
     */
    @POST("/c/v1/courses/hide")
    Observable<CourseDiss> courseDiss(@Query("courseIds")String courseIds, @Query("orderIds") String orderIds);

    /**
     * order is an int query parameter and is always sent.
     */
    @GET("/c/v2/courses/sydw/myList")
    Observable<CourseMineBean> getCourseMine(@Query("order") int order);

    /**
     * The courseId fills the path segment before suit.
     */
    @GET("/c/v2/courses/sydw/{courseId}/suit ")
    Observable<CourseSuit> getCourseSuit(@Path("courseId") int courseId);

    /**
     * Takes no parameters and parses into CourseMineBean, the same type as getCourseMine.
     */
    @GET(" /c/v1/courses/hideList")
    Observable<CourseMineBean> getCourseDiss();

    /**
     * Mirrors courseDiss on the same path, using DELETE instead of POST.
     */
    @DELETE("/c/v1/courses/hide")
    Observable<CourseDiss> recoverCourseDiss(@Query("courseIds")String courseIds,@Query("orderIds") String orderIds);

    /**
     * Saving a term is a GET carrying q; deleteSearchWord removes it with a DELETE carrying q on
     * the keywords path.
     */
    @GET("s/v1/search/course/")
    Observable<Bean1> saveSearchWord(@Query("q")String q);

    /**
     * A GET with no parameters on the keywords path, parsed into Bean11.
     */
    @GET("s/v1/search/course/keywords")
    Observable<Bean11> getSearchWords();

    @DELETE("s/v1/search/course/keywords")
    Observable<Bean1> deleteSearchWord(@Query("q")String q);

    /**
     * page and keywords are both query parameters; page is an int and is always sent.
     */
    @GET("/c/v2/courses/sydw/search")
    Observable<CourseLiveSearchBean> getLiveSearch(@Query("page")int page,@Query("keywords") String keywords);

    /**
     * A DELETE with no parameters on the record path under keywords, parsed into CourseDiss.
     */
    @DELETE("/s/v1/search/course/keywords/record")
    Observable<CourseDiss> deleteSearch();

    /**
     * keywords is the only query parameter; the response parses into CourseMineBean.
     */
    @GET("/c/v2/courses/sydw/mySearch")
    Observable<CourseMineBean> getMineSearch(@Query("keywords")String keywords);

    //获取题目列表
    @GET("/s/v1/search/question")
    Observable<SearchQuestionBean> getSearchedExersices( @Query("q") String exerciseId, @Query("page") int page, @Query("size") int size
            , @Query("questionType") int questionType, @Query("subject") int subject);

    //课程详情
    @GET("/c/v1/courses/{courseId}/detail")
    Observable<CourseDetailBean> getCourseDetail(@Path("courseId") int courseId);


    //添加免费课程
    @POST("/c/v1/orders/free")
    Observable<FreeOrderBean> addFreeCourse(@Query("courseId") int courseId);


    //查询课程信息
    @GET("/c/v1/sales/detail")
    Observable<BaseResponseModel<PayPostInfo>> getPayInfo(@Query("courseId") String courseId);

    //产生订单id
    @FormUrlEncoded
    @POST("/c/v1/orders")
    Observable<BaseResponseModel<PayInfo>> getOrder(@FieldMap Map<String, String> map);

    //添加地址
    @POST("/u/v1/users/address/")
    Observable<BaseResponseModel<AddAddressBean>> addAddress(@Body AddAddressBeanJson params);

    //查询(展示)地址
    @GET("/u/v1/users/address/")
    Observable<BaseListResponseModel<SearchAddressBean>> searchAddress();

    //设置默认地址
    @PUT("/u/v1/users/address/default")
    Observable<MorenAddressBean> putMorenAddress(@Query("id") long id);

    //删除地址
    @DELETE("/u/v1/users/address/")
    Observable<DeleteAddressBean> deleteAddress(@Query("id") long id);

    //查询默认地址
    @GET("/u/v1/users/address/default")
    Observable<BaseResponseModel<SearchAddressBean>> searchMorenAddress();

    //修改收货地址
    @PUT("/u/v1/users/address/")
    Observable<BaseResponseModel<UpdateAddressBean>> updateAddress(@Body UpdateAddressBeanJson params);


    /**
     * A GET with no parameters, returned wrapped in a list response model.
     */
    @GET("/c/v1/logistics")
    Observable<BaseListResponseModel<LogisticsBean>> getLogistic();
}
