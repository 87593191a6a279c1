/*
 * Wraps ExerciseHttpService in static helpers that start one request each. getHttpService lazily
 * creates a single Retrofit proxy from RetrofitManager and caches it, and every helper goes
 * through it, so no setup call is needed first. Each helper subscribes with the network work on
 * Schedulers.io() and delivery on the Android main thread. It then adds the Subscription to the
 * caller's CompositeSubscription, so unsubscribing that composite cancels whatever is in flight.
 * Single-object responses use ServiceRequest.createObjectSubscriber and list responses use
 * createListSubscriber; all but deleteWrongQuestion forward the result to a NetResponse.
 */
package com.solnevik.netschoolexcerciselib.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.mvpmodel.TreeViewBean;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.network.RetrofitManager;
import com.solnevik.netschoolcommonlib.network.ServiceRequest;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticHistory;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticModule;
import com.solnevik.netschoolexcerciselib.mvpmodel.AthleticScore;
import com.solnevik.netschoolexcerciselib.mvpmodel.ChangeNicknameBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.CollectionIdsData;
import com.solnevik.netschoolexcerciselib.mvpmodel.EvaluatorDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamAreaItem;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExamPagerItem;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RecordDataBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.SearchQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.SimulationListItem;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ExerciseServiceProvider {

    /**
     * Holds the cached proxy; it stays null until the first getHttpService call.
     */
    private static ExerciseHttpService httpService;

    /**
     * On the first call, Retrofit.create builds a dynamic proxy implementing the interface; every
     * later call returns that same instance.
     */
    public static ExerciseHttpService getHttpService() {
        if (httpService == null) {
            httpService = RetrofitManager.getInstance().getRetrofit().create(ExerciseHttpService.class);
        }
        return httpService;
    }

    public static void getArenaDetailInfo(
            final CompositeSubscription cs,
            long id,
            NetResponse response) {
        Observable<BaseResponseModel<ArenaDetailBean>> arenaDetailBeanObservable =
                getHttpService().getArenaDetails(id);
        // subscribeOn runs the HTTP call on the IO pool, and observeOn posts the NetResponse
        // callbacks to the main thread, so the response handler may touch views. cs must be
        // non-null. In RxJava 1, if cs is already unsubscribed, add unsubscribes the new
        // subscription at once.
        cs.add(arenaDetailBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void addFavorPractice(
            final CompositeSubscription cs,
            int qid,
            NetResponse response) {
        Observable<BaseResponseModel<String>> baseResponseModelObservable =
                getHttpService().collectExercise(qid);
        // This uses the two-argument overload with false, as do the other helpers here whose
        // payload type is String (cancel collection, correctError, deleteWrongQuestion,
        // deleteRecordItem).
        cs.add(baseResponseModelObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(false, response)));
    }

    public static void deleteFavorPractice(
            final CompositeSubscription cs,
            int qid,
            NetResponse response) {
        Observable<BaseResponseModel<String>> responseObservable =
                getHttpService().cancelCollection(qid);
        cs.add(responseObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(false, response)));
    }

    /**
     * Type 1 shares a question and narrows id to int, so id must fit in int range: 4294967297L
     * would become qid 1. Every other type, including 2, shares a practice with id as practiceId.
     * For example, type 1 with id 42 posts pc/share/question/42, while type 3 with id 42 posts
     * pc/share/practice?practiceId=42.
     */
    public static void getShareInfo(
            final CompositeSubscription cs,
            int type,
            long id,
            NetResponse response) {

        Observable<BaseResponseModel<ShareInfoBean>> observable;
        if (type == 1) {
            observable = getHttpService().shareQuestion(((int) id));
        } else if (type == 2) {
            observable = getHttpService().sharePractice(id);
        } else {
            observable = getHttpService().sharePractice(id);
        }

        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }


    public static void getAthleticHistory(
            final CompositeSubscription cs,
            long cursor,
            NetResponse response) {
        // The cursor is passed through unchanged as the cursor query parameter; this helper does
        // no paging logic of its own.
        Observable<BaseResponseModel<AthleticHistory>> observable =
                getHttpService().getAthleticHistory(cursor);

        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }


    public static void changeNickName(
            final CompositeSubscription cs,
            String nick,
            NetResponse response) {
        Observable<BaseResponseModel<ChangeNicknameBean>> observable =
                getHttpService().changeNickName(nick);
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getAthleticModule(
            final CompositeSubscription cs,
            NetResponse response) {
        Observable<BaseResponseModel<AthleticModule>> observable =
                getHttpService().getAthleticModule();
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getAthleticScore(
            final CompositeSubscription cs,
            NetResponse response) {

        Observable<BaseResponseModel<AthleticScore>> observable =
                getHttpService().getAthleticScore();
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void shareAthleticHome(
            final CompositeSubscription cs,
            NetResponse response) {

        Observable<BaseResponseModel<ShareInfoBean>> observable =
                getHttpService().shareAthleticHome();
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void correctError(
            final CompositeSubscription cs,
            int problemId,
            final JsonObject jsonObject,
            NetResponse response) {

        // problemId becomes the qid path segment, and jsonObject is sent unchanged as the request
        // body.
        Observable<BaseResponseModel<String>> observable =
                getHttpService().correctError(problemId, jsonObject);

        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(false, response)));
    }

    public static void submitGufenAnswer(
            final CompositeSubscription cs,
            long practiceId,
            final JsonArray answers,
            final NetResponse response

    ) {
        // This targets the estimate endpoint, whose path starts with a slash. Otherwise it behaves
        // like submitAnswerCard: the same JsonArray body and a RealExamBean result.
        Observable<BaseResponseModel<RealExamBean>> arenaDetailBeanObservable =
                getHttpService().submitGufenAnswerCard(practiceId, answers);
        cs.add(arenaDetailBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));

    }

    public static void submitAnswerCard(
            final CompositeSubscription cs,
            long practiceId,
            final JsonArray answers,
            final NetResponse response

    ) {
        // This submits the whole answer card to the practice resource, while saveAnswerCard below
        // writes to its /answers subresource; both deliver a RealExamBean.
        Observable<BaseResponseModel<RealExamBean>> arenaDetailBeanObservable =
                getHttpService().submitAnswerCard(practiceId, answers);
        cs.add(arenaDetailBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));

    }

    public static void saveAnswerCard(
            final CompositeSubscription cs,
            long practiceId,
            final JsonArray answers,
            final NetResponse response) {
        Observable<BaseResponseModel<RealExamBean>> arenaDetailBeanObservable =
                getHttpService().saveAnswerCard(practiceId, answers);
        cs.add(arenaDetailBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getPractiseDetails(
            final CompositeSubscription cs,
            long id,
            final NetResponse response) {
        Observable<BaseResponseModel<RealExamBean>> arenaDetailBeanObservable =
                getHttpService().getPractiseDetails(id);
        cs.add(arenaDetailBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getArenaStatisticShareInfo(
            final CompositeSubscription cs,
            long id,
            final NetResponse response) {
        // id is sent as a query parameter on a POST to the arena record share path.
        Observable<BaseResponseModel<ShareInfoBean>> arenaDetailBeanObservable =
                getHttpService().getArenaStatisticShareInfo(id);
        cs.add(arenaDetailBeanObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));

    }


    public static void searchQuestion(
            CompositeSubscription cs,
            String key,
            int page,
            int type,
            NetResponse response
    ) {

        // The page size is fixed at 20 here, so callers choose only the page. For example, key
        // "x", page 2 and type 1 request q=x&page=2&size=20&questionType=1.
        Observable<BaseResponseModel<SearchQuestionBean>> observable =
                getHttpService().searchQuestion(
                        key,
                        page,
                        20,
                        type);

        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));

    }

    /**
     * There is no NetResponse parameter, and null is passed as the callback, so the caller gets no
     * result. The only control it keeps is unsubscribing through cs.
     */
    public static void deleteWrongQuestion(CompositeSubscription cs, int qid) {

        Observable<BaseResponseModel<String>> deleteResponseModelObservable =
                getHttpService().deleteWrongExercise(qid);

        cs.add(deleteResponseModelObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(false, null)));
    }

    public static void getExamAreaList(
            final CompositeSubscription cs,
            NetResponse response) {
        Observable<BaseListResponseModel<ExamAreaItem>> observable =
                getHttpService().getExamAreaList();
        // The response is a BaseListResponseModel, so it goes through createListSubscriber rather
        // than the object subscriber.
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createListSubscriber(response)));
    }


    public static void shareAthleticDaily(
            final CompositeSubscription cs,
            NetResponse response) {

        Observable<BaseResponseModel<ShareInfoBean>> observable =
                getHttpService().shareAthleticDaily();
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getEvaluatorDetail(
            final CompositeSubscription cs,
            NetResponse response) {

        Observable<BaseResponseModel<EvaluatorDetailBean>> observable =
                getHttpService().getEvaluatorDetail();
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }


    public static void shareMyReport(
            final CompositeSubscription cs,
            NetResponse response) {

        Observable<BaseResponseModel<ShareInfoBean>> observable =
                getHttpService().shareMyReport();
        cs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }


    public static void getRealExamAreaPaperList(
            final CompositeSubscription cs,
            int page,
            int size,
            int areaId,
            int paperType,
            NetResponse response) {
        // All four arguments are forwarded in the same order the service declares them.
        Observable<BaseResponseModel<ExamPagerItem>> observable =
                getHttpService().getAreaPaperList(page, size, areaId, paperType);
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }


    public static void getSimulationExamList(
            final CompositeSubscription cs,
            int page,
            int pageSize,
            NetResponse response
    ) {
        // The helper takes page then pageSize, but the service declares size first, so the
        // arguments are swapped here. For example, page 1 with pageSize 10 requests
        // size=10&page=1.
        Observable<BaseListResponseModel<SimulationListItem>> observable =
                getHttpService().getSimulationList(pageSize, page);
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createListSubscriber(response)));
    }


    public static void getCollectionList(
            final CompositeSubscription cs, NetResponse response
    ) {
        // The collection tree comes back as a list of TreeViewBean and is delivered through the
        // list subscriber; getErrorList below mirrors this for the error tree.
        Observable<BaseListResponseModel<TreeViewBean>> observable =
                getHttpService().getCollectionList();
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createListSubscriber(response)));
    }

    public static void getCollectionIdsList(
            CompositeSubscription cs,
            int pointId,
            NetResponse response) {
        // The result has the same CollectionIdsData shape as getErrorIdsList, and only the
        // endpoint differs.
        Observable<BaseResponseModel<CollectionIdsData>> observable =
                getHttpService().getCollectionIdsList(pointId);
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }


    public static void getErrorList(
            CompositeSubscription cs, NetResponse response
    ) {
        Observable<BaseListResponseModel<TreeViewBean>> observable =
                getHttpService().getErrorList();
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createListSubscriber(response)));
    }

    public static void getErrorIdsList(
            CompositeSubscription cs,
            int pointId,
            NetResponse response) {
        Observable<BaseResponseModel<CollectionIdsData>> observable =
                getHttpService().getErrorIdsList(pointId);
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void getRecordList(
            CompositeSubscription cs,
            int cardType,
            String cardTime,
            long cursor,
            NetResponse response) {
        // cardTime is passed as given, so a null value leaves the cardTime parameter out of the
        // request.
        Observable<BaseResponseModel<RecordDataBean>> observable =
                getHttpService().getRecordList(cardType, cardTime, cursor);
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(response)));
    }

    public static void deleteRecordItem(
            CompositeSubscription cs,
            long id,
            NetResponse response) {
        Observable<BaseResponseModel<String>> observable =
                getHttpService().deleteRecordItem(id);
        // The delete returns a String payload, so it uses the false overload like the other
        // String-result helpers.
        cs.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ServiceRequest.createObjectSubscriber(false, response)));
    }


}
