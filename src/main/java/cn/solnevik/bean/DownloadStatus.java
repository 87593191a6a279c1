/*
 * Keeps download progress in a single shared instance backed by DataModel: a ratio stored as a
 * short string, a loading flag stored as int 0 or 1, and an int mode. Each setter writes its item
 * and then saves at once, using the static Context last passed to getInstance. For that reason
 * getInstance must be called with a Context before any getter or setter. For example,
 * setRatio(0.5f) stores "0.5", and getRatio parses it back to 0.5.
 */
package cn.solnevik.bean;

import android.content.Context;

import com.zenvitor.datacache.DataModel;
import com.zenvitor.datacache.DataType;

public class DownloadStatus extends DataModel {

	private final static String MEMBER_RATIO = "ratio";
	private final static String MEMBER_LOADING = "loading";
	private final static String MEMBER_MODE = "mode";

	private DownloadStatus() {
		super(false);
		addMember(MEMBER_RATIO, DataType.STRING_SHORT, "0.0");
		addMember(MEMBER_LOADING, DataType.INT, 0);
		addMember(MEMBER_MODE, DataType.INT, 0);
	}

	public void setRatio(float ratio) {
		setItem(MEMBER_RATIO, String.valueOf(ratio));
		save(context);
	}

	/**
	 * Returns 0 when no ratio item is present; otherwise the stored string is parsed back into a
	 * float.
	 */
	public float getRatio() {
		return (getItem(MEMBER_RATIO, context) == null) ? 0 : Float
				.valueOf((String) getItem(MEMBER_RATIO, context));
	}

	/**
	 * True only when the stored int is exactly 1; a missing item or any other value reads as
	 * false.
	 */
	public boolean getLoading() {
		return (getItem(MEMBER_LOADING, context) != null && ((Integer) getItem(
				MEMBER_LOADING, context)) == 1);
	}

	public void setLoading(boolean start) {
		setItem(MEMBER_LOADING, (start) ? 1 : 0);
		save(context);
	}

	public int getMode() {
		return (getItem(MEMBER_MODE, context) == null) ? 0 : ((Integer) getItem(
				MEMBER_MODE, context));
	}

	public void setMode(int mode) {
		setItem(MEMBER_MODE, mode);
		save(context);
	}

	private static Context context = null;

	private static DownloadStatus status = null;

	/**
	 * Every call replaces the shared context, even when the instance already exists, so later
	 * saves use the Context from the most recent call.
	 */
	public static DownloadStatus getInstance(Context cont) {
		context = cont;
		if (status == null) {
			status = new DownloadStatus();
		}
		return status;
	}

}
