/*
 * Deletes a directory on the service's worker thread and reports the result as broadcasts with
 * action "android.intent.action.cacheclean" and mode "cache". onHandleIntent passes the "dir"
 * extra to startClean. startClean hands CacheManagement.deleteDir an EstimateRatio, whose show
 * callback forwards ratios to the current listener, then sends one final "post" broadcast carrying
 * the success flag. A bound client can reach the service through CacheCleanBinder and replace the
 * listener.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.app.IntentService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cn.solnevik.net.CacheManagement;

import com.zenvitor.timeestimate.EstimateTime;

public class CacheCleanService extends IntentService{
	/**
	 * Progress tracker rebuilt on every startClean call, so each run starts counting from scratch.
	 */
	private EstimateRatio estime;
	/**************************自定义回调接口对象*************************/
	private OnProgressListener onProgressListener=new OnProgressListener() {

		// Each callback turns its values into a broadcast with the shared cleaning action and mode
		// "cache", keyed by an "action" extra of "pre", "post" or "ratio".
		@Override
		public void preProgress(long size) {
			Intent intent=new Intent();
			intent.putExtra("action", "pre");
			intent.putExtra("pre", size);
			intent.putExtra("mode", "cache");
			intent.setAction("android.intent.action.cacheclean");
			sendBroadcast(intent);		
		}

		@Override
		public void postProgress(long size, boolean ret) {
			Intent intent=new Intent();
			intent.putExtra("action", "post");
			intent.putExtra("post", size);
			intent.putExtra("mode", "cache");
			intent.putExtra("ret", ret);
			intent.setAction("android.intent.action.cacheclean");
			sendBroadcast(intent);			
		}

		@Override
		public void onProgress(float fscale) {
			Intent intent=new Intent();
			intent.putExtra("action", "ratio");
			intent.putExtra("ratio", fscale);
			intent.putExtra("mode", "cache");
			intent.setAction("android.intent.action.cacheclean");
			sendBroadcast(intent);
		}
		
	};
	public CacheCleanService() {
		super("");
	}
	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Replacing the listener also replaces the broadcasting default; passing null silences both
	 * the ratio updates and the final result.
	 */
	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}
	public void startClean(String dir){
		estime=new EstimateRatio();
		boolean suc=CacheManagement.deleteDir(dir, this, estime);
		// The final report always carries size 0; only the "ret" extra tells success from failure.
		if(onProgressListener!=null)
			onProgressListener.postProgress(0, suc);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return new CacheCleanBinder();
	}
	/**
	 * Returns the running service instance itself, so a bound client calls its methods directly.
	 */
	public class CacheCleanBinder extends Binder{
		public CacheCleanService getService(){
			return CacheCleanService.this;
		}
	}
	/**
	 * Runs on the IntentService worker thread, so the deletion does not block the main thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String dir=intent.getStringExtra("dir");
		startClean(dir);
		
	}
	
	class EstimateRatio extends EstimateTime{
		public EstimateRatio() {
			super();
		}
		/**
		 * Called by EstimateTime with the current ratio; forwards it to the listener as a "ratio"
		 * broadcast.
		 */
		@Override
		public void show(float ratio){
			if(onProgressListener!=null)
				onProgressListener.onProgress(ratio);
		}
	}

	
	
}
