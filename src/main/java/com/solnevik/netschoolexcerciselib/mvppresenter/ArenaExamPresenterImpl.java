/*
 * Loads exam papers, practice records, arena details and share data for an ArenaExamMainView, and
 * adds or removes favourites. Every request shows the progress bar first and dismisses it in both
 * the success and error paths before calling back the view. All requests are tied to one shared
 * CompositeSubscription. Practice loading is a chain: getPractiseDetails fetches the record,
 * getPractice zips the exercise list with collection status, and dealPractices delivers the merged
 * RealExamBean on the main thread. getPracticeInfoList builds a fresh bean the same way from a
 * comma-separated id string, zipping in the user's answer records as a third source.
 */
package com.solnevik.netschoolexcerciselib.mvppresenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;
import com.solnevik.netschoolcommonlib.network.NetResponse;
import com.solnevik.netschoolcommonlib.utils.LogUtils;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.ToastUtils;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaDetailBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ArenaExamQuestionBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.ExerciseBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.PaperBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.RealExamBean;
import com.solnevik.netschoolexcerciselib.mvpmodel.TimeBean;
import com.solnevik.netschoolexcerciselib.mvpview.ArenaExamMainView;
import com.solnevik.netschoolexcerciselib.network.ExerciseServiceProvider;
import com.solnevik.netschoolexcerciselib.utils.ArenaExamDataConverts;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ArenaExamPresenterImpl {
    private ArenaExamMainView mView;
    /**
     * Shared composite for every subscription started here, so the owner can cancel them all at
     * once.
     */
    private CompositeSubscription mCompositeSubscription = null;

    /**
     * A null composite is replaced by a new one so later add calls never see null.
     */
    public ArenaExamPresenterImpl(CompositeSubscription mSubscription, ArenaExamMainView view) {
        mCompositeSubscription = mSubscription;
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mView = view;
    }


    /**
     * 获取试卷数据
     *
     * @param examType 试卷类型
     */
    public void getPaperData(int examType, Bundle bundle) {
        // A null bundle or a missing or non-positive id returns before the progress bar is shown,
        // so nothing needs dismissing.
        if (bundle == null) {
            return;
        }
        // Bundle.getLong returns 0 for a missing key, which the check below rejects.
        long examId = bundle.getLong("point_ids");
        if (examId <= 0) {
            LogUtils.e("ArenaExamPresenterImpl.getPaperData:  point_ids is null");
            return;
        }
        mView.showProgressBar();
        Observable<BaseResponseModel<RealExamBean>> examBeansObservable;
        switch (examType) {
            // Types 3 and 9 share one endpoint; each case stores its subscription in the
            // composite.
            case 3:
            case 9:
                examBeansObservable = ExerciseServiceProvider.getHttpService().getRealOrMockPaper(examId);
                mCompositeSubscription.add(createObservable(examBeansObservable));
                break;
            case 2://专项训练
                examBeansObservable = ExerciseServiceProvider.getHttpService().getSpecialTrainingPaper(examId);
                mCompositeSubscription.add(createObservable(examBeansObservable));
                break;
            case 7://每日一练
                examBeansObservable = ExerciseServiceProvider.getHttpService().getDailyTrainingPaper(examId);
                mCompositeSubscription.add(createObservable(examBeansObservable));
                break;
            case 6://错题训练
                examBeansObservable = ExerciseServiceProvider.getHttpService().getErrorTrainingPaper(examId);
                mCompositeSubscription.add(createObservable(examBeansObservable));
                break;
            // An unknown type makes no request, so the progress bar shown above is dismissed here.
            default:
                mView.dismissProgressBar();
                break;
        }
    }

    /**
     * Runs the request on the io scheduler and delivers on the Android main thread, so the view
     * callbacks below touch the UI safely from that thread.
     */
    private Subscription createObservable(Observable<BaseResponseModel<RealExamBean>> examBeansObservable) {
        return examBeansObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<RealExamBean>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissProgressBar();
                        e.printStackTrace();
                        mView.onLoadDataFailed();
                    }

                    @Override
                    public void onNext(BaseResponseModel<RealExamBean> bean) {
                        mView.dismissProgressBar();
                        if (bean == null || bean.data == null) {
                            LogUtils.e("ArenaExamPresenterImpl.getPaperData:  bean == null || bean.data == null");
                            mView.onLoadDataFailed();
                            return;
                        }
                        mView.onSetPagerDatas(bean.data);
                    }
                });
    }

    /**
     * 获取习题ID，无习题则返回“”空字符串
     */
    public String getExerciseIds(List<Integer> intArray) {
        StringBuilder exerciseIds = new StringBuilder();
        for (Integer id : intArray) {
            exerciseIds.append(id).append(",");
        }
        // Removes the trailing comma left by the loop; the length check skips this for an empty
        // list.
        if (exerciseIds.length() > 0) {
            exerciseIds.deleteCharAt(exerciseIds.length() - 1);
        }
        return exerciseIds.toString();
    }

    /**
     * 获取单个竞技详情
     *
     * @param athleticsId 竞技id
     */
    public void getArenaDetailInfo(long athleticsId) {
        // Shows progress, then on success merges player data into the results when status is 3
        // before handing the bean to the view.
        mView.showProgressBar();
        ExerciseServiceProvider.getArenaDetailInfo(mCompositeSubscription, athleticsId, new NetResponse() {

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                mView.dismissProgressBar();
                ArenaDetailBean arenaDetailBean = (ArenaDetailBean) responseModel.data;
                // When status is 3, the results are merged with the player list; a null results
                // list becomes empty so the loops below are safe.
                if (arenaDetailBean.status == 3) {
                    if (arenaDetailBean.results == null) {
                        arenaDetailBean.results = new ArrayList<>();
                    }
                    for (int i = 0; i < arenaDetailBean.results.size(); i++) {
                        // Each result first gets a Player built from its own uid, so results with
                        // no entry in players still have user info.
                        arenaDetailBean.results.get(i).userInfo = new ArenaDetailBean.Player(arenaDetailBean.results.get(i).uid);
                    }
                    //status == 3时候，需要进行数据处理
                    //将player和个人成绩合并，集合中添加个人成绩
                    if (arenaDetailBean.players != null) {
                        for (int i = 0; i < arenaDetailBean.results.size(); i++) {
                            for (int j = 0; j < arenaDetailBean.players.size(); j++) {
                                // Matching is by uid; if several players share a uid, the last one
                                // in the list wins, e.g. results uid 5 with players uid [3, 5]
                                // takes players[1].
                                if (arenaDetailBean.results.get(i).uid == arenaDetailBean.players.get(j).uid) {
                                    arenaDetailBean.results.get(i).userInfo = arenaDetailBean.players.get(j);
                                }
                            }
                        }
                    }
                }
                LogUtils.i("getArenaDetailInfo success");
                mView.onArenaInfoSuccess(arenaDetailBean);
            }
        });
    }

    /**
     * 请求网络获取历史习题列表
     */
    public void getPractiseDetails(Bundle bundle) {
        long practiceId = bundle.getLong("practice_id");
        if (practiceId <= 0) {
            LogUtils.e("ArenaExamPresenterImpl.getPractiseDetails:  practiceId <= 0");
            return;
        }
        // Delegates to the long overload, which repeats the positive-id check.
        getPractiseDetails(practiceId);
    }

    /**
     * 请求网络获取历史习题列表
     *
     * @param practiceId 习题id
     */
    public void getPractiseDetails(long practiceId) {
        if (practiceId <= 0) {
            LogUtils.e("getPractiseDetails direct return, practiceId is 0");
            return;
        }
        mView.showProgressBar();
        ExerciseServiceProvider.getPractiseDetails(mCompositeSubscription, practiceId, new NetResponse() {

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                super.onSuccess(responseModel);
                mView.dismissProgressBar();
                // A null data field or paper counts as a failure: a toast is shown and the view is
                // told loading failed.
                RealExamBean practiceDetailsBeans = (RealExamBean) responseModel.data;
                if (practiceDetailsBeans == null || practiceDetailsBeans.paper == null) {
                    ToastUtils.showShort("获取练习信息失败，请您重试");
                    LogUtils.e("getPractiseDetails: practiceDetailsBeans is invalid");
                    mView.onLoadDataFailed();
                    return;
                }
                LogUtils.i("getPractiseDetails success, continue to getPractice");
                // Continues the chain; getPractice shows the progress bar again, which was just
                // dismissed above.
                getPractice(practiceDetailsBeans);
            }
        });
    }

    /**
     * 请求完练习后的数据，题目详情，收藏状态
     */
    public void getPractice(final RealExamBean realExamBean) {
        mView.showProgressBar();

        // The ids come from paper.questions, joined by getExerciseIds.
        String exerciseIds = getExerciseIds(realExamBean.paper.questions);
        Observable<BaseListResponseModel<ExerciseBean>> questionsObservable = ExerciseServiceProvider.getHttpService().getExercises(exerciseIds);
        Observable<JsonObject> collectionObservable = ExerciseServiceProvider.getHttpService().getExerciseCollectStatus(exerciseIds);
        // zip waits for both the exercise list and the collection status and combines the pair; an
        // error from either goes to onError in dealPractices.
        Observable<RealExamBean> combineObv = Observable.zip(questionsObservable, collectionObservable,
                new Func2<BaseListResponseModel<ExerciseBean>, JsonObject, RealExamBean>() {
                    @Override
                    public RealExamBean call(BaseListResponseModel<ExerciseBean> exerciseBeans, JsonObject jsonObject) {
                        // This is the same object passed in, so the caller's bean is filled in
                        // place rather than copied.
                        RealExamBean resultBean = realExamBean;
                        List<Integer> collectList = ArenaExamDataConverts.parsePractiseCollectionList(jsonObject);
                        if (exerciseBeans != null && exerciseBeans.data != null) {
                            resultBean.paper.questionBeanList = new ArrayList<>();
                            for (int i = 0; i < exerciseBeans.data.size(); i++) {
                                ArenaExamQuestionBean bean = ArenaExamDataConverts.convertFromExerciseBean(exerciseBeans.data.get(i));
                                // Without modules, every question takes the exam's own name.
                                if (realExamBean.paper == null || Method.isListEmpty(realExamBean.paper.modules)) {
                                    bean.name = realExamBean.name;
                                } else {
                                    //根据题号获取name名称
                                    int index = i;
                                    // Finds the module holding question i by subtracting each
                                    // module's qcount in turn, e.g. qcounts [5, 3] and i = 6: 6 -
                                    // 5 = 1, then 1 - 3 < 0 gives module 1; i = 9 runs past both
                                    // and leaves -1.
                                    int moduleIndex = -1;
                                    for (int j = 0; j < realExamBean.paper.modules.size(); j++) {
                                        if (index - realExamBean.paper.modules.get(j).qcount < 0) {
                                            moduleIndex = j;
                                            break;
                                        }
                                        index -= realExamBean.paper.modules.get(j).qcount;
                                    }
                                    // An index past all modules falls back to the exam's name.
                                    if (moduleIndex < 0 || moduleIndex >= realExamBean.paper.modules.size()) {
                                        bean.name = realExamBean.name;
                                    } else {
                                        bean.name = realExamBean.paper.modules.get(moduleIndex).name;
                                    }
                                }
                                resultBean.paper.questionBeanList.add(bean);
                            }
                        }
                        // Collection flags and answer processing run only after the question list
                        // is rebuilt, since both work on that list.
                        ArenaExamDataConverts.processExamCollection(resultBean.paper.questionBeanList, collectList);
                        ArenaExamDataConverts.dealExamBeanAnswers(resultBean);
                        LogUtils.i("getPractice finish zip");
                        return resultBean;
                    }
                }
        );
        dealPractices(combineObv);
    }

    /**
     * 获取错题记录习题列表，包含答题记录，收藏状态
     *
     * @param exerciseIds 习题ids
     */
    public void getPracticeInfoList(String exerciseIds, final int reqType) {
        // An empty id string makes no request and shows no progress.
        if (TextUtils.isEmpty(exerciseIds)) {
            LogUtils.e("getPractice direct return, exerciseIds is empty");
            return;
        }
        mView.showProgressBar();


        Observable<BaseListResponseModel<ExerciseBean>> questionsObservable = ExerciseServiceProvider.getHttpService().getExercises(exerciseIds);
        Observable<JsonObject> collectionObservable = ExerciseServiceProvider.getHttpService().getExerciseCollectStatus(exerciseIds);
        // Three requests on the same ids: exercise details, collection status and the user's own
        // answer records.
        Observable<TimeBean> timeBeanObservable = ExerciseServiceProvider.getHttpService().getQuestionsMyRecords(exerciseIds);

        Observable<RealExamBean> combineObv = Observable.zip(questionsObservable, collectionObservable, timeBeanObservable,
                new Func3<BaseListResponseModel<ExerciseBean>, JsonObject, TimeBean, RealExamBean>() {
                    @Override
                    public RealExamBean call(BaseListResponseModel<ExerciseBean> exerciseBeans, JsonObject jsonObject, TimeBean timeBean) {
                        // Unlike getPractice, a new bean is built here rather than filling one
                        // passed in.
                        RealExamBean resultBean = new RealExamBean();
                        resultBean.paper = new PaperBean();
                        List<Integer> collectList = ArenaExamDataConverts.parsePractiseCollectionList(jsonObject);
                        if (exerciseBeans != null && exerciseBeans.data != null) {
                            resultBean.paper.questionBeanList = new ArrayList<>();
                            boolean isUserRecord = false;
                            // When times or answers are missing, both lists start empty and are
                            // filled per question below from the TimeBean records.
                            if (resultBean.times == null || resultBean.answers == null) {
                                //若没有用户做题记录，则用户信息为0
                                isUserRecord = true;
                                resultBean.times = new ArrayList<Integer>();
                                resultBean.answers = new ArrayList<Integer>();
                            }

                            for (int i = 0; i < exerciseBeans.data.size(); i++) {
                                ArenaExamQuestionBean bean = ArenaExamDataConverts.convertFromExerciseBean(exerciseBeans.data.get(i));
                                // The section name shown for each question depends on reqType; any
                                // other value leaves the name as convertFromExerciseBean set it.
                                if (reqType == 103) {
                                    bean.name = "收藏解析";
                                } else if (reqType == 102) {
                                    bean.name = "错误解析";
                                } else if (reqType == 101) {
                                    bean.name = "单题解析";
                                }
                                //错题记录时候，需要用TimeBean对象进行处理
                                if (isUserRecord && timeBean != null && timeBean.data != null) {
                                    //判断是否有用户答题记录
                                    TimeBean.Data timeRecord = timeBean.data.get(i);
                                    // Each question takes the first time and answer of the record
                                    // at the same index, or 0 for both when the record or either
                                    // list is missing or empty, e.g. times [45] and answers [2]
                                    // add 45 and 2.
                                    if (timeRecord == null || timeRecord.answers == null || timeRecord.times == null
                                            || timeRecord.answers.size() <= 0 || timeRecord.times.size() <= 0) {
                                        resultBean.times.add(0);
                                        resultBean.answers.add(0);
                                    } else {
                                        resultBean.times.add(timeRecord.times.get(0));
                                        resultBean.answers.add(timeRecord.answers.get(0));
                                    }
                                }
                                resultBean.paper.questionBeanList.add(bean);
                            }
                        }
                        ArenaExamDataConverts.processExamCollection(resultBean.paper.questionBeanList, collectList);
                        ArenaExamDataConverts.dealExamBeanAnswers(resultBean);

                        // For reqType 102 the whole question list is also copied into
                        // wrongQuestionBeanList, so every loaded question counts as a wrong one.
                        if (reqType == 102) {
                            resultBean.paper.wrongQuestionBeanList = new ArrayList<>();
                            resultBean.paper.wrongQuestionBeanList.addAll(resultBean.paper.questionBeanList);
                        }
                        LogUtils.i("getPractice finish zip");
                        return resultBean;
                    }
                }
        );
        dealPractices(combineObv);
    }


    /**
     * 处理zip合并后的对象
     */
    private void dealPractices(Observable<RealExamBean> combineObv) {
        // Subscribes the zipped result on the io scheduler, delivers on the main thread, and
        // stores the subscription in the shared composite.
        mCompositeSubscription.add(combineObv
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RealExamBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.dismissProgressBar();
                        mView.onLoadDataFailed();
                        ToastUtils.showShort("获取练习信息失败，请您重试");
                    }

                    @Override
                    public void onNext(RealExamBean bean) {
                        mView.dismissProgressBar();
                        // A bean whose question list was never built, as when the exercise
                        // response had no data in getPracticeInfoList, is reported as a failure
                        // with a toast.
                        if (bean == null || bean.paper == null || bean.paper.questionBeanList == null) {
                            ToastUtils.showShort("获取练习信息失败，请您重试");
                            LogUtils.e("getPractice: examBean is invalid");
                            mView.onLoadDataFailed();
                            return;
                        }
                        LogUtils.i("getPractice success, refresh UI");
                        mView.onGetPractiseData(bean);
                    }
                }));
    }

    /**
     * 取消收藏
     *
     * @param id recordId or questionId
     */
    public void cancelCollection(int id, final int currentItem) {
        // An id of 0 is ignored and no progress bar is shown.
        if (id == 0) {
            return;
        }
        mView.showProgressBar();
        ExerciseServiceProvider.deleteFavorPractice(mCompositeSubscription, id, new NetResponse() {

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                ToastUtils.showShort("取消收藏失败");

            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                super.onSuccess(responseModel);
                mView.dismissProgressBar();
                ToastUtils.showShort("取消收藏成功");
                // currentItem is returned unchanged so the view knows which page to update.
                mView.onCollectionCanceled(currentItem);
            }
        });
    }

    /**
     * 收藏
     *
     * @param id recordId or questionId
     */
    public void collectExercise(int id, final int currentItem) {
        // An id of 0 is ignored, matching cancelCollection.
        if (id == 0) {
            return;
        }
        mView.showProgressBar();
        ExerciseServiceProvider.addFavorPractice(mCompositeSubscription, id, new NetResponse() {

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                ToastUtils.showShort("收藏失败");
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                super.onSuccess(responseModel);
                mView.dismissProgressBar();
                ToastUtils.showShort("收藏成功");
                mView.onCollectionSuccess(currentItem);
            }
        });
    }

    /**
     * Fetches share content of the given type; an id of 0 makes no request, and on success the
     * data is cast to ShareInfoBean for the view.
     */
    public void getShareContents(long id, int shareType) {
        if (id == 0) {
            return;
        }
        mView.showProgressBar();
        ExerciseServiceProvider.getShareInfo(mCompositeSubscription, shareType, id, new NetResponse() {

            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
                mView.dismissProgressBar();
                ToastUtils.showShort("获取分享数据失败");
            }

            @Override
            public void onSuccess(BaseResponseModel responseModel) {
                super.onSuccess(responseModel);
                mView.dismissProgressBar();
                mView.onGetShareContent((ShareInfoBean) responseModel.data);
            }
        });
    }
}
