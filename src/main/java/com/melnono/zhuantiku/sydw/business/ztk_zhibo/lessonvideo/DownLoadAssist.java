/*
 * Manages course video downloads as one shared instance and mirrors their progress into
 * SQLiteHelper. getInstance creates the object and runs init with the application context, which
 * makes the download folder and the VodDownLoader that calls back into this class. onPrepareDL
 * starts a chain: VodSite fetches the vod object, onVodObject asks for its detail, and onVodDetail
 * stores size and duration before queueing the download. The download callbacks write status codes
 * to the database (-1 prepare, 1 start, 2 finished with path, 4 stopped) and forward events to the
 * optional OnDLVodListener.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.melnono.zhuantiku.sydw.utils.PathConfigure;
import com.solnevik.netschoolcommonlib.base.UniApplicationContext;

import java.io.File;
import java.util.List;

/**
 * 下载
 */
public class DownLoadAssist implements VodDownLoader.OnDownloadListener, VodSite.OnVodListener {
	private VodSite vodSite;
	/**
	 * 点播初始化参数
	 */
	InitParam initParam;
	/**
	 * volatile makes the double-checked locking in getInstance publish the reference across
	 * threads.
	 */
	private volatile static DownLoadAssist instance;

	private VodDownLoader mVodDownLoader;
	private OnDLVodListener mDLVodListener;
	public void setmDLVodListener(OnDLVodListener mDLVodListener) {
		this.mDLVodListener = mDLVodListener;
	}
	public DownLoadAssist() {

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Runs init only when the instance is first created. Calling getInstance later does not
	 * rebuild a loader that resetVodDownLoader has released.
	 */
	public static DownLoadAssist getInstance() {
		if (instance == null) {
			synchronized (DownLoadAssist.class) {
				if (instance == null) {
					instance = new DownLoadAssist();
					instance.init(UniApplicationContext.getContext());
				}
			}
		}
		return instance;
	}

	/**
	 * 下载方法
	 */
	public void download(String downloadid) {
		// This needs mVodDownLoader from init. After resetVodDownLoader it is null until init runs
		// again.
		getVodDownLoader().download(downloadid);
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// Downloads go to "fileDL" under the configured root path, and the folder is created if it
		// is missing.
		File dlFile = new File(PathConfigure.getInstance(context).getRootPath(),
				"fileDL");
		if (!dlFile.exists()) {
			dlFile.mkdirs();
		}

		mVodDownLoader = VodDownLoader.instance(context, this,
				dlFile.getAbsolutePath());

		mVodDownLoader.download();
		mVodDownLoader.setAutoDownloadNext(true);
	}


	/**
	 * Only starts the lookup; the download itself begins later, in onVodDetail, once VodSite's
	 * callbacks have run.
	 */
	public void onPrepareDL(Context context,String domain, String dlId,
			String password, String dlUseName) {
		initParam = new InitParam();
		initParam.setDomain(domain);
		initParam.setLiveId(dlId);
		// The login account and password are set empty. Only the vod password and nickname are
		// passed through.
		initParam.setLoginAccount("");
		initParam.setLoginPwd("");
		initParam.setVodPwd(password);
		initParam.setNickName(dlUseName);
		initParam.setServiceType(ServiceType.ST_CASTLINE);

		// Each call replaces vodSite, so onVodObject uses the most recently prepared site.
		vodSite = new VodSite(context.getApplicationContext());
		vodSite.setVodListener(this);
		vodSite.getVodObject(initParam);
	}



	@Override
	public void onDLFinish(String videoId, String filePath) {
		// Status 2 is stored together with the local file path.
		SQLiteHelper.getInstance().upDateDLStatus(videoId, 2, filePath);

		if (mDLVodListener != null) {
			mDLVodListener.onDLFinished(videoId);
		}
	}

	@Override
	public void onDLPrepare(String videoId) {
		SQLiteHelper.getInstance().upDateDLStatus(videoId, -1);

		if (mDLVodListener != null) {
			mDLVodListener.onDLPrepare(videoId);
		}
		Log.v("onDLPrepare", videoId + "onDLPrepareonDLPrepare");
	}

	@Override
	public void onDLPosition(String videoId, int position) {
		if (mDLVodListener != null) {
			mDLVodListener.onDLProgress(videoId, position);
		}

	}

	@Override
	public void onDLStart(String videoId) {
		SQLiteHelper.getInstance().upDateDLStatus(videoId, 1);

	}

	@Override
	public void onDLStop(String videoId) {
		SQLiteHelper.getInstance().upDateDLStatus(videoId, 4);
	}

	@Override
	public void onDLError(String videoId, int errCode) {
		// Errors are only forwarded and nothing is written to the database, so the stored status
		// stays as it was.
		if (mDLVodListener != null) {
			mDLVodListener.onDLNotification(errCode);
		}
	}

	@Override
	public void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex,
			boolean more) {

	}

	@Override
	public void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex,
			boolean more) {

	}

	@Override
	public void onVodErr(int errCode) {
		Log.v("VodErr", errCode + "");

	}

	@Override
	public void onVodObject(String vodId) {
		vodSite.getVodDetail(vodId);
	}

	@Override
	public void onVodDetail(VodObject vod) {
		// The storage size and duration are recorded before queueing. The duration is cast to int.
		SQLiteHelper.getInstance().upDateDLSpace(vod.getVodId(), vod.getStorage(), (int)vod.getDuration());

		mVodDownLoader.download(vod.getVodId());   

	}

	/**
	 * This nulls the loader, so download() and getVodDownLoader() will fail or return null until
	 * init is called again.
	 */
	public void resetVodDownLoader() {
		mVodDownLoader.release();
		mVodDownLoader=null;
	}
	public VodDownLoader getVodDownLoader() {
		return mVodDownLoader;
	}
		public void resetVosite() {
		VodSite.release();
	}

}
