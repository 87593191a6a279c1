/*
 * Declares the Retrofit endpoints of the exercise module. Each method maps to one HTTP call and
 * returns an RxJava 1 Observable, which sends the request only when something subscribes to it.
 * Most responses are wrapped in BaseResponseModel for a single object or BaseListResponseModel for
 * a list. The two batch lookups return a raw JsonObject or TimeBean instead. The interface is only
 * a contract: ExerciseServiceProvider builds the implementation from the shared Retrofit instance
 * and adds the threading and subscriber wiring.
 */
package com.solnevik.netschoolexcerciselib.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.mvpmodel.TreeViewBean;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticDailyRanking;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticHistory;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticModule;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticScore;
import com.solnevik.netschoolexcerciselib.mvpmodel.ChangeNicknameBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.CollectionIdsData;
import com.solnevik.netschoolexcerciselib.mvpmodel.EvaluatorDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamAreaItem;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamPagerItem;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExerciseBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RecordDataBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.SearchQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.SimulationListItem;
import com.solnevik.netschoolexcerciselib.mvpmodel.TimeBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paths without a leading slash resolve against the path of the Retrofit base URL. Paths starting
 * with '/' replace that path and resolve from the host root; examples are the estimate list,
 * report detail, arena detail, search, arena record share and estimate submit. The two forms reach
 * the same place only when the base URL has no path of its own.
 */
public interface ExerciseHttpService {

    /**
     * The nickname goes in the query string of a PUT with no body, and Retrofit URL-encodes it.
     */
    @PUT("u/v1/users/nick")
    Observable<BaseResponseModel<ChangeNicknameBean>> changeNickName(
            @Query("nickname") String nick);

    @GET("p/v1/papers/list")
    Observable<BaseResponseModel<ExamPagerItem>> getAreaPaperList(
            @Query("page") int page,
            @Query("size") int size,
            @Query("area") int areaId,
            @Query("paperType") int paperType);

    /**
     * The parameters are declared size first, then page, which is the reverse of getAreaPaperList,
     * so callers must pass them in this order.
     */
    @GET("/p/v1/papers/estimateList")
    Observable<BaseListResponseModel<SimulationListItem>> getSimulationList(
            @Query("size") int size,
            @Query("page") int page
    );

    @GET("p/v1/papers/summary")
    Observable<BaseListResponseModel<ExamAreaItem>> getExamAreaList();


    @POST("pc/share/arena/summary")
    Observable<BaseResponseModel<ShareInfoBean>> shareAthleticHome();

    @GET("/r/v1/report/detail")
    Observable<BaseResponseModel<EvaluatorDetailBean>> getEvaluatorDetail();

    @POST("pc/share/myreport")
    Observable<BaseResponseModel<ShareInfoBean>> shareMyReport();

    @POST("pc/share/arena/todayrank")
    Observable<BaseResponseModel<ShareInfoBean>> shareAthleticDaily();

    @GET("/a/v1/arenas/{arenaId}")
    Observable<BaseResponseModel<ArenaDetailBean>> getArenaDetails(@Path("arenaId") long arenaId);

    @GET("a/v1/arenas/config")
    Observable<BaseResponseModel<AthleticModule>> getAthleticModule();

    @GET("a/v1/arenas/history")
    Observable<BaseResponseModel<AthleticHistory>> getAthleticHistory(@Query("cursor") long cursor);


    @GET("a/v1/arenas/summary")
    Observable<BaseResponseModel<AthleticScore>> getAthleticScore();

    @GET("a/v1/arenas/ranks/today")
    Observable<BaseResponseModel<AthleticDailyRanking>> getAthleticRanking();

    @DELETE("k/v1/errors/questions/{qid}")
    @Headers("Cache-Control: public, max-age=60")
    Observable<BaseResponseModel<String>> deleteWrongExercise(@Path("qid") int qid);

    @POST("pc/share/question/{qid}")
    Observable<BaseResponseModel<ShareInfoBean>> shareQuestion(@Path("qid") int qid);

    @POST("k/v1/collects/{questionId}")
    Observable<BaseResponseModel<String>> collectExercise(@Path("questionId") int questionId);

    @DELETE("k/v1/collects/{questionId}")
    Observable<BaseResponseModel<String>> cancelCollection(@Path("questionId") int questionId);

    /**
     * The trailing slash is part of the requested path, so the request goes to "k/v1/collects/"
     * exactly; the errors endpoint below does the same.
     */
    @GET("k/v1/collects/")
    Observable<BaseResponseModel<CollectionIdsData>> getCollectionIdsList(@Query("pointId") int pointId);

    @GET("k/v1/errors/")
    Observable<BaseResponseModel<CollectionIdsData>> getErrorIdsList(@Query("pointId") int pointId);

    /**
     * If cardTime is null, Retrofit leaves the cardTime query parameter out of the URL entirely
     * instead of sending an empty value.
     */
    @GET("p/v1/practices")
    Observable<BaseResponseModel<RecordDataBean>> getRecordList(
            @Query("cardType") int cardType,
            @Query("cardTime") String cardTime,
            @Query("cursor") long cursor);

    @DELETE("p/v1/practices/{id}")
    Observable<BaseResponseModel<String>> deleteRecordItem(@Path("id") long id);

    /**
     * The body is returned unwrapped as a JsonObject, so the caller must read its structure
     * itself; qids is sent as one query string exactly as given.
     */
    @GET("k/v1/collects/batch")
    Observable<JsonObject> getExerciseCollectStatus(@Query("qids") String qids);

    /**
     * TimeBean is deserialized straight from the response body, without the BaseResponseModel
     * wrapper the other calls use.
     */
    @GET("q/v1/questions/myrecords")
    Observable<TimeBean> getQuestionsMyRecords(@Query("qids") String qids);

    @GET("k/v1/collects/trees")
    Observable<BaseListResponseModel<TreeViewBean>> getCollectionList();

    @GET("k/v1/errors/trees")
    Observable<BaseListResponseModel<TreeViewBean>> getErrorList();

    @GET("q/v1/questions/")
    Observable<BaseListResponseModel<ExerciseBean>> getExercises(@Query("ids") String ids);

    /**
     * Both submitAnswerCard and saveAnswerCard PUT the same JsonArray body and return
     * RealExamBean. The only difference is the target: submit goes to the practice resource
     * itself, and save goes to its /answers subresource.
     */
    @PUT("p/v1/practices/{practiceId}")
    Observable<BaseResponseModel<RealExamBean>> submitAnswerCard(
            @Path("practiceId") long practiceId,
            @Body JsonArray answers
    );

    @PUT("p/v1/practices/{practiceId}/answers")
    Observable<BaseResponseModel<RealExamBean>> saveAnswerCard(
            @Path("practiceId") long practiceId,
            @Body JsonArray answers
    );

    /**
     * The leading slash makes this path resolve from the host root, unlike the other two
     * answer-card endpoints.
     */
    @PUT("/p/v1/practices/estimate/{practiceId}")
    Observable<BaseResponseModel<RealExamBean>> submitGufenAnswerCard(
            @Path("practiceId") long practiceId,
            @Body JsonArray answers
    );

    /**
     * The JsonObject is written as the request body by the configured converter, and qid goes into
     * the path.
     */
    @POST("q/v1/questions/{qid}/advice")
    Observable<BaseResponseModel<String>> correctError(
            @Path("qid") int qid,
            @Body JsonObject jsonObject
    );

    @GET("p/v1/practices/{id}")
    Observable<BaseResponseModel<RealExamBean>> getPractiseDetails(@Path("id") long id);

    @GET("/s/v1/search/question")
    Observable<BaseResponseModel<SearchQuestionBean>> searchQuestion(
            @Query("q") String key,
            @Query("page") int page,
            @Query("size") int size,
            @Query("questionType") int type
    );

    @POST("/pc/share/arena/record")
    Observable<BaseResponseModel<ShareInfoBean>> getArenaStatisticShareInfo(
            @Query("id") long id
    );

    /**
     * 604800 seconds is 7 × 24 × 60 × 60, which is seven days. The id travels as a query parameter
     * on a POST that has no body.
     */
    @Headers("Cache-Control: public, max-age=604800")
    @POST("p/v1/practices/papers")
    Observable<BaseResponseModel<RealExamBean>> getRealOrMockPaper(
            @Query("id") long practiceId
    );

    /**
     * max-age=60 is sixty seconds; the customizes endpoint below uses the same value.
     */
    @Headers("Cache-Control: public, max-age=60")
    @POST("p/v1/practices/daytrain")
    Observable<BaseResponseModel<RealExamBean>> getDailyTrainingPaper(
            @Query("pointId") long pointId
    );

    @Headers("Cache-Control: public, max-age=60")
    @POST("p/v1/practices/customizes")
    Observable<BaseResponseModel<RealExamBean>> getSpecialTrainingPaper(
            @Query("pointId") long pointId
    );

    /**
     * Unlike the daytrain and customizes calls, this POST carries no Cache-Control header.
     */
    @POST("p/v1/practices/errors")
    Observable<BaseResponseModel<RealExamBean>> getErrorTrainingPaper(
            @Query("pointId") long pointId
    );

    @POST("pc/share/practice")
    Observable<BaseResponseModel<ShareInfoBean>> sharePractice(
            @Query("practiceId") long practiceId
    );

}
