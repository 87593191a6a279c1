/*
 * Downloads a list of zip packages and unpacks each into the database, reporting progress as
 * "android.intent.action.progress" broadcasts tagged with the caller's mode. onHandleIntent reads
 * the packages, the mode, the "one" and "continue" flags, and the last saved ratio from
 * DownloadStatus. Unless in single mode, it registers a receiver for stop requests and
 * connectivity changes, then calls startDownLoad. An EstimateRatio splits progress into one stage
 * per package, plus a leading stage for any share finished earlier, and every ratio it shows is
 * both stored in DownloadStatus and broadcast. onDestroy unregisters the receiver and clears the
 * loading flag.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import cn.solnevik.bean.DownloadStatus;
import cn.solnevik.bean.ZipPackage;
import cn.solnevik.db.NSDBService;
import cn.solnevik.net.NetDownloadManagement;
import cn.solnevik.net.PathConfigure;

import com.zenvitor.timeestimate.EstimateTime;
import com.melnono.zhuantiku.sydw.UniApplicationContext;
import com.melnono.zhuantiku.sydw.utils.LogUtils;

import java.util.ArrayList;

public class DownloadService extends IntentService{
	private MyReceiver receive=new MyReceiver();
	/**
	 * True only while the receiver is registered, so onDestroy unregisters it at most once.
	 */
	private boolean reg;
	/**
	 * Set by the receiver on a stop request; when true, the final report is a failure even if the
	 * last unzip succeeded.
	 */
	private boolean stop;
	private EstimateRatio estime;
	/**
	 * Serial of the sole package in single mode, added to the final broadcast.
	 */
	private long questionid;
	private String mode;
	private boolean onlyone;
	/**
	 * When false, the saved ratio is ignored and a fresh database row is inserted for each
	 * package.
	 */
	private boolean conti;
	/**************************自定义回调接口对象*************************/
	private OnProgressListener onProgressListener=new OnProgressListener() {

		@Override
		public void preProgress(long size) {
			Intent intent=new Intent();
			intent.putExtra("action", "pre");
			intent.putExtra("pre", size);
			intent.putExtra("mode", mode);
			intent.setAction("android.intent.action.progress");
			sendBroadcast(intent);		
		}

		@Override
		public void postProgress(long size, boolean ret) {
			Intent intent=new Intent();
			intent.putExtra("action", "post");
			intent.putExtra("post", size);
			intent.putExtra("mode", mode);
			intent.putExtra("ret", ret);
			// Only single-mode runs add questionid to the final broadcast.
			if(onlyone){
				intent.putExtra("questionid", questionid);
				LogUtils.i("结束服务，开始显示网页内容，id为"+questionid);
			}			
			intent.setAction("android.intent.action.progress");
			sendBroadcast(intent);			
		}

		@Override
		public void onProgress(float fscale) {
			Intent intent=new Intent();
			// Storing the ratio here lets a later "continue" run read it back as initratio.
			DownloadStatus.getInstance(DownloadService.this).setRatio(fscale);
			intent.putExtra("action", "ratio");
			intent.putExtra("ratio", fscale);
			intent.putExtra("mode", mode);
			intent.setAction("android.intent.action.progress");
			sendBroadcast(intent);
		}
		
	};
	public DownloadService() {
		super("");
	}
	@Override
	public void onCreate() {
		reg=false;
		stop=false;
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		if(reg){
			unregisterReceiver(receive);
			reg=false;
		}
		DownloadStatus.getInstance(DownloadService.this).setLoading(false);
		super.onDestroy();
	}
	/**
	 * A null or empty list sends an immediate failed "post" report and does no download work.
	 */
	public void startDownLoad(ArrayList<ZipPackage> arr,float initratio){
		if(arr==null || arr.size()==0){
			if(onProgressListener!=null)
				onProgressListener.postProgress(0, false);
			return;
		}
		NetDownloadManagement.restart();
		UniApplicationContext.setDownloading(true);
		int[] arrstage;
		
		// A fresh start gives every package an equal stage weight of 10 when the saved ratio is
		// about 0, 1 or above, or the run is not a continuation.
		if(Math.abs(initratio)<1e-07 || initratio>=1.0f || Math.abs(1.0f-initratio)<1e-07 || !conti){
			arrstage=new int[arr.size()];
			for(int j=0;j<arr.size();j++)
				arrstage[j]=10;
			estime=new EstimateRatio();
			if(estime!=null){
				estime.setStage(arrstage);
				// Enters the first stage, which is the first package.
				estime.nextStage();
			}
		}
		else{
			// the first stage stands for the part already downloaded before
			arrstage=new int[arr.size()+1];
			for(int j=1;j<arr.size()+1;j++)
				arrstage[j]=10;
			// The leading stage is weighted so its share of the total equals initratio. For
			// example, 3 packages at 0.25 give (int)(30*0.25/0.75) = 10, and 10/40 = 0.25. The int
			// cast truncates, so the share can come out slightly low.
			arrstage[0]=(int) (arr.size()*10*initratio/(1.0f-initratio));
			estime=new EstimateRatio();
			if(estime!=null){
				estime.setStage(arrstage);
				// Two advances here, against one in the fresh branch, step past the leading stage
				// so that the first package starts on stage 1.
				estime.nextStage(false);
				estime.nextStage(false);
			}
		}
		long size=0;
		boolean ret=true;
		Boolean[] condition;
		Boolean[] complete;
		Boolean[] rt;
		Boolean[] verify;
		condition=new Boolean[arr.size()];
		complete=new Boolean[arr.size()];
		rt=new Boolean[arr.size()];
		verify=new Boolean[arr.size()];
		for(int i=0;i<arr.size();i++){
			condition[i]=false;
			complete[i]=false;
			rt[i]=false;
			verify[i]=false;			
		}
		if (arr != null && arr.size() >0) {
			for(int i=0;i<arr.size();i++){
			// Rows with download 0 are inserted only for fresh multi-package runs; resumed and
			// single runs skip this.
			if (!onlyone&&!conti) {
				ZipPackage zip = new ZipPackage();
				zip.setSerial(arr.get(i).getSerial());
				zip.setUrl(arr.get(i).getUrl());
				zip.setSize(arr.get(i).getSize());
				zip.setDownload(0);
				NSDBService.getInstance(this).insertOneZip(zip);
			}
			}
			for (int i = 0; i < arr.size(); i++) {
				// An empty path leaves complete[i] false, but unzipToDatabase is still called with
				// it. A false result ends the loop, so size counts only the packages finished
				// before it.
				String saveFile=NetDownloadManagement.downPackage(arr.get(i), estime, this);
				if (!TextUtils.isEmpty(saveFile))
					complete[i]=true;
				ret =NetDownloadManagement.unzipToDatabase(saveFile, PathConfigure.getInstance(getApplicationContext()).getCachePath(), estime, this);
				if(!ret)
					break;
				// Marks this serial finished, adds its size to the reported total, and moves
				// progress on to the next stage, in that order.
				NetDownloadManagement.finishUrl(arr.get(i).getSerial(), this);
				size=size+arr.get(i).getSize();
				if(estime!=null)
					estime.nextStage();
			}
		}
		// Success needs both no stop request and a successful last unzip.
		if (!stop&&ret) {
			if (onProgressListener != null)
				onProgressListener.postProgress(size, true);
		} else {
			// On failure the current scale is saved so that a later continued run resumes from it.
			DownloadStatus.getInstance(DownloadService.this).setRatio(estime.getScale());
			if (onProgressListener != null)
				onProgressListener.postProgress(size, false);
		}
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// Cleared again in onDestroy once the intent has been handled.
		DownloadStatus.getInstance(DownloadService.this).setLoading(true);
		ArrayList<ZipPackage> arr = intent.getParcelableArrayListExtra("zip");
		mode=intent.getStringExtra("mode");
		float initratio=DownloadStatus.getInstance(DownloadService.this).getRatio();
		onlyone=intent.getBooleanExtra("one", false);
		conti=intent.getBooleanExtra("continue", false);
		if(arr!=null)
			LogUtils.i("开始模式为"+mode+"的下载。待下载文件有"+arr.size()+"个");
		// Single mode records the package serial and registers no receiver. A "one" request with
		// any other number of packages also registers nothing.
		if (onlyone && arr != null && arr.size() == 1) {
			ZipPackage zipOnly=arr.get(0);		
			questionid=zipOnly.getSerial();
		} else {
			if (!onlyone) {
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.stopservice");
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				registerReceiver(receive, filter);
				reg = true;
			}
		}
		startDownLoad(arr, initratio);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}
	public class DownloadBinder extends Binder{
		public DownloadService getService(){
			return DownloadService.this;
		}
	}
	/**
	 * Tells listeners the connection has moved off wifi onto mobile data.
	 */
	private void changeBroadcast(){
		Intent intent=new Intent();
		intent.setAction("android.intent.action.servicechange");
		sendBroadcast(intent);
	}
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both network infos must be present; the broadcast is sent only when wifi is not
			// connected and mobile is.
			if(action.equals("android.net.conn.CONNECTIVITY_CHANGE")){
				ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo.State wifi;
		        NetworkInfo wifiInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		        wifi=wifiInfo!=null?wifiInfo.getState():null;
		        NetworkInfo.State mobile;
		        NetworkInfo mobileInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		        mobile=mobileInfo!=null?mobileInfo.getState():null;
		        if(null!=wifi && null!=mobile){
		        	// switched from wifi to mobile data
		        	if(NetworkInfo.State.CONNECTED!=wifi && NetworkInfo.State.CONNECTED==mobile){
		        		DownloadService.this.changeBroadcast();
		        	}	
		        }
			}
			else if(action.equals("android.intent.action.stopservice")){
				// Runs on the main thread while startDownLoad is on the worker thread; stop is
				// checked only after the package loop ends.
				stop=true;
				NetDownloadManagement.stop();
			}
			
		}
	}

	class EstimateRatio extends EstimateTime{
		public EstimateRatio() {
			super();
		}
		/**
		 * Forwards each ratio to the listener, which stores it and broadcasts it.
		 */
		@Override
		public void show(float ratio){
			if(onProgressListener!=null)
				onProgressListener.onProgress(ratio);
		}
	}

}
