/*
 * Wraps the Retrofit-built HttpService behind one lazily created shared instance, so callers reach
 * the network through DataController.getInstance(). Each public method passes its arguments to an
 * HttpService method and returns the RxJava Observable it gets back. No request is sent until the
 * caller subscribes to that Observable. The only state is the service reference, taken from
 * ServiceProvider when the instance is constructed. getSplashConfig is the one method that
 * supplies a fixed argument of its own instead of forwarding the caller's.
 */
package com.melnono.zhuantiku.sydw.network;

import com.melnono.zhuantiku.sydw.business.lessons.bean.CourseSuit;
import com.melnono.zhuantiku.sydw.business.lessons.bean.Courses;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayInfo;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.pay.PayPostInfo;
import com.melnono.zhuantiku.sydw.mvpmodel.AdvertiseConfig;
import com.melnono.zhuantiku.sydw.mvpmodel.HomeConfig;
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
import com.solnevik.netschoolcommonlib.mvpmodel.ShareInfoBean;
import com.solnevik.netschoolcommonlib.network.BaseListResponseModel;
import com.solnevik.netschoolcommonlib.network.BaseResponseModel;

import java.util.Map;

import rx.Observable;

public class DataController{

    /**
     * Holds the single shared instance; it is set on the first getInstance call and never replaced
     * afterwards.
     */
    private static DataController mController;

    /**
     * Runs during construction, so ServiceProvider must be able to hand out the service before the
     * first getInstance call; every method below uses this one reference.
     */
    private HttpService mService = ServiceProvider.getHttpService();

    /**
     * The outer null check avoids taking the lock once the instance exists, and the inner check
     * stops two threads that both saw null from each constructing an instance.
     */
    public static DataController getInstance(){
        if(mController==null){
            synchronized (DataController.class){
                if(mController==null){
                    mController = new DataController();
                }
            }
        }

        return mController;
    }


    /**
     * The term travels as query parameter q; deleteSearchWord sends the same parameter to the
     * keywords path to remove it.
     */
    public Observable<Bean1> saveSearchWord(String  search) {

        return mService.saveSearchWord(search);
    }

    public Observable<Bean11> getSearchWords() {

        return mService.getSearchWords();
    }


    public Observable<Bean1> deleteSearchWord(String  search) {

        return mService.deleteSearchWord(search);
    }




    public Observable<BaseResponseModel<HomeConfig>> getHomeConfig() {

        return mService.getHomeConfig();
    }


    public Observable<BaseResponseModel<AddAddressBean>> addAddress(AddAddressBeanJson addAddressBeanJson) {

        return mService.addAddress(addAddressBeanJson);
    }

    public Observable<BaseListResponseModel<SearchAddressBean>> searchAddress() {

        return mService.searchAddress();
    }


    /**
     * The id is sent as the id query parameter of a PUT to the default-address path.
     */
    public Observable<MorenAddressBean> putMorenAddress(long  id) {

        return mService.putMorenAddress(id);
    }


    public Observable<DeleteAddressBean> deleteAddress(long  id) {

        return mService.deleteAddress(id);
    }

    public Observable<BaseResponseModel<SearchAddressBean>> searchMorenAddress() {

        return mService.searchMorenAddress();
    }


    public Observable<BaseResponseModel<UpdateAddressBean>> updateAddress(UpdateAddressBeanJson updateAddressBeanJson) {

        return mService.updateAddress(updateAddressBeanJson);
    }

    public Observable<BaseResponseModel<ShareInfoBean>> sendClass( long id) {

        return mService.sendClass(id);
    }

    /**
     * Always asks for catgory 3, which produces a request like /u/v2/users/bc/splash?catgory=3;
     * callers cannot pick another value here.
     */
    public Observable<BaseListResponseModel<AdvertiseConfig>> getSplashConfig() {

        return mService.getSplashConfig(3);
    }


    public Observable<BaseListResponseModel<AdvertiseConfig>> getAdvertise() {

        return mService.getAdvertise();
    }



    /**
     * Each map entry becomes a query parameter of /c/v2/courses/sydw/list, so {"page":"1"} appends
     * page=1; the caller decides which keys are present.
     */
    public Observable<BaseResponseModel<Courses>> getCourses(Map<String,String> map) {

        return mService.getCourses(map);
    }

    /**
     * Forwards to getHandoutInfo, where courseId fills the {courseId} path segment.
     */
    public Observable<HandoutBean> getHandoutData(int  courseId) {

        return mService.getHandoutInfo(courseId);
    }


    /**
     * Both strings go unchanged into the courseIds and orderIds query parameters of a POST;
     * recoverCourseDiss sends the same pair as a DELETE on the same path.
     */
    public Observable<CourseDiss> courseDiss(String courseIds, String orderIds) {

        return mService.courseDiss(courseIds, orderIds);
    }

    public Observable<CourseMineBean> getCourseMine( int order) {

        return mService.getCourseMine(order);
    }


    public Observable<CourseSuit> getCourseSuit( int courseId) {

        return mService.getCourseSuit(courseId);
    }

    public Observable<CourseMineBean> getCourseDiss() {

        return mService.getCourseDiss();
    }


    public Observable<CourseDiss> recoverCourseDiss(String courseIds, String orderIds) {

        return mService.recoverCourseDiss(courseIds, orderIds);
    }

    public Observable<CourseLiveSearchBean> getLiveSearch(int  page, String keywords) {

        return mService.getLiveSearch(page,keywords);
    }


    public Observable<CourseDiss> deleteSearch() {

        return mService.deleteSearch();
    }


    public Observable<CourseMineBean> getMineSearch(String keywords) {

        return mService.getMineSearch(keywords);
    }


    public Observable<CourseDetailBean> getCourseDetail(int courseId) {

        return mService.getCourseDetail(courseId);
    }


    public Observable<FreeOrderBean> addFreeCourse(int  courseId) {

        return mService.addFreeCourse(courseId);
    }


    //查询课程信息
    public Observable<BaseResponseModel<PayPostInfo>> getPayInfo(String courseId) {

        return mService.getPayInfo(courseId);
    }

    //产生订单id
    public Observable<BaseResponseModel<PayInfo>> getOrder(Map<String,String> map) {

        // Unlike getCourses, the map entries are sent as form-encoded body fields and not as query
        // parameters, because HttpService marks getOrder with FormUrlEncoded and FieldMap.
        return mService.getOrder(map);
    }


    public Observable<BaseListResponseModel<LogisticsBean>> getLogistic() {

        return mService.getLogistic();
    }
}
