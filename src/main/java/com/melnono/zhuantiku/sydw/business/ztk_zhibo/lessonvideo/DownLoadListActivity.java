/*
 * Shows the lessons of one course passed in through the intent, lets the user start caching a
 * lesson by tapping it, and keeps each row's status mark in step with the download helper.
 * initIntent reads the course, copies stored statuses from the database onto its lessons, and
 * starts a thread that fetches the course cover. That thread posts message 0 to the handler, which
 * runs initData to set up the adapter, the tap handling and the storage readout. The activity is
 * the download helper's listener from initView until onDestroy, and its finish callbacks mark
 * matching lessons done and refresh the list on the UI thread.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.lessonvideo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnono.zhuantiku.sydw.R;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.CommonDialog;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourse;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.DownLoadCourseware;
import com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo.SQLiteHelper;
import com.solnevik.netschoolcommonlib.customview.TopActionBar;
import com.solnevik.netschoolcommonlib.ui.BaseActivity;
import com.solnevik.netschoolcommonlib.utils.FileUtil;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.NetUtil;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Acts as click listener only for the link to the download manager, and as the listener for
 * download callbacks from the DownLoadAssist singleton.
 */
public class DownLoadListActivity extends BaseActivity implements View.OnClickListener, OnDLVodListener
{
	private static final String TAG = "DownLoadListActivity";

	private TopActionBar topActionBar;
	private ListView download_list;
	private MyAdapter adapter;
	/**
	 * Set from the "offline" intent extra; when true, leaving by back or by the top bar's left
	 * button opens DownLoadManage before finishing.
	 */
	private boolean isFromOffline;
	private TextView tv_to_memory;
	private TextView memory_size;
	/**
	 * Local copy of the "isNetWork" flag in the "proxy" preferences; once it is true, taps no
	 * longer ask before downloading on a non-wifi connection.
	 */
	private boolean isNetWork;
	private String username;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor edit;

	/**
	 * The course's lesson list, shared by the adapter, the tap handler and the finish callback; a
	 * row's position is its index here.
	 */
	private List<DownLoadCourseware> lists;
	/**
	 * Cover image bytes fetched in initIntent and stored with each database row inserted on tap;
	 * stays null if the fetch fails.
	 */
	private byte[] imgByte;
	private DownLoadCourse course;

	/**
	 * Only message 0 is handled; it runs initData once the cover thread ends, whether or not the
	 * fetch succeeded.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:
					initData();
					break;
			}
		}
	};

	@Override
	protected int onSetRootViewId() {
		return R.layout.activity_download;
	}

	@Override
	protected void onInitView() {
		super.onInitView();
		// The cover thread started in initIntent reaches initData only through the handler, so the
		// views and preferences that initView sets up are in place before initData uses them.
		initIntent();
		initView();
	}

	@Override
	public boolean setSupportFragment() {
		return false;
	}

	@Override
	protected int getFragmentContainerId(int i) {
		return 0;
	}

	@Override
	public Serializable getDataFromActivity(String s) {
		return null;
	}

	@Override
	public void updateDataFromFragment(String s, Object o) {

	}

	@Override
	public void onFragmentClickEvent(int i, Bundle bundle) {

	}


	/**
	 * A tap branches on the lesson's status: 2 shows a finished notice, 0 may start a download,
	 * and any other value shows an in-progress notice.
	 */
	private void initData() {
		tv_to_memory.setOnClickListener(this);
		adapter = new MyAdapter();
		download_list.setAdapter(adapter);
		download_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final DownLoadCourseware downLoadCourseware = lists.get(position);
				if (downLoadCourseware.getDown_status() == 2) {
					Toast toast = Toast.makeText(DownLoadListActivity.this, "该课件缓存已完成", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (downLoadCourseware.getDown_status() == 0) {
					// The flag is read again on every tap, so a choice confirmed in the dialog on
					// an earlier tap carries over.
					isNetWork = sPreferences.getBoolean("isNetWork", false);
					edit = sPreferences.edit();
					// With no connection nothing starts; on a connection, a non-wifi network asks
					// first through CommonDialog unless the stored flag is already true.
					if (NetUtil.isConnected()) {
						if (!isNetWork) {
							if (!NetUtil.isWifi()) {//2g/3g网络弹出对话框
								CommonDialog dialog = new CommonDialog(DownLoadListActivity.this, R.style.Course_Center_Theme_Dialog, new CommonDialog.DialogCilckListener()
								{
									@Override
									public void onClick() {
										// Confirming stores the flag so later taps on mobile data
										// skip the dialog, then takes the same steps as the other
										// two branches.
										isNetWork = true;
										edit.putBoolean("isNetWork", isNetWork);
										edit.commit();
										// Each starting branch asks DownLoadAssist to prepare the
										// download, sets status 1 so the row turns grey, inserts a
										// row with status -2 and order lists.size() - position,
										// then refreshes. With 10 lessons, tapping position 3
										// inserts order 7, the same number the row shows.
										DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this, downLoadCourseware.getDomain(), downLoadCourseware.getLiveID(), downLoadCourseware.getPassword(), username);
										downLoadCourseware.setDown_status(1);
										SQLiteHelper.getInstance().insertDB(course, position, -2, imgByte, (lists.size() - position));
										adapter.notifyDataSetChanged();
									}
								}, null, null, null, R.layout.dialog_down);
								dialog.show();
							} else {//wifi网络
								DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this, downLoadCourseware.getDomain(), downLoadCourseware.getLiveID(), downLoadCourseware.getPassword(), username);
								downLoadCourseware.setDown_status(1);
								SQLiteHelper.getInstance().insertDB(course, position, -2, imgByte, (lists.size() - position));
								adapter.notifyDataSetChanged();
							}
						} else {//本次下载不再提示使用2g/3g网络标志位
							DownLoadAssist.getInstance().onPrepareDL(DownLoadListActivity.this, downLoadCourseware.getDomain(), downLoadCourseware.getLiveID(), downLoadCourseware.getPassword(), username);
							downLoadCourseware.setDown_status(1);
							SQLiteHelper.getInstance().insertDB(course, position, -2, imgByte, (lists.size() - position));
							adapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(DownLoadListActivity.this, "当前没有网路", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast toast = Toast.makeText(DownLoadListActivity.this, "", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setText("该课件正在缓存");
					toast.show();
				}
			}
		});
		// Used space is total minus free disk space; both values are formatted as file sizes into
		// the record_down_memory_size string.
		memory_size.setText(getResources().getString(R.string.record_down_memory_size, Formatter.formatFileSize(this,
				(FileUtil.getTotalDiskSpace() - FileUtil.getFreeDiskSpace())), Formatter.formatFileSize(this, FileUtil.getFreeDiskSpace())));
	}

	private void initView() {
		topActionBar = findViewById(R.id.common_list_view_toolbar_id);
		tv_to_memory = findViewById(R.id.tv_to_memory);
		memory_size = findViewById(R.id.memory_size);
		download_list = findViewById(R.id.download_list);
		// From here on, download callbacks come to this activity until onDestroy clears the
		// listener.
		DownLoadAssist.getInstance().setmDLVodListener(this);
		sPreferences = getSharedPreferences("proxy", Context.MODE_PRIVATE);
		topActionBar.showRightButton(false);
		topActionBar.setTitle("缓存课程");
		topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener()
		{
			@Override
			public void onLeftButtonClick(View view) {
				// Same exit path as onBackPressed.
				if (isFromOffline) {
					startActivity(new Intent(DownLoadListActivity.this, DownLoadManage.class));
					overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
				}
				finish();
			}

			@Override
			public void onRightButton2Click(View view) {

			}

			@Override
			public void onRightButtonClick(View view) {

			}
		});
	}

	private void initIntent() {
		course = (DownLoadCourse) getIntent().getSerializableExtra("recordList");
		isFromOffline = getIntent().getBooleanExtra("offline", false);
		// lists is taken from the passed course itself, so the status updates below change those
		// same objects.
		lists = course.getLists();
		username = SpUtils.getUname();
		// Stored statuses override the course's own: each stored courseware is matched by subject
		// ID against every lesson, and each match takes its down_status. Lessons with no stored
		// row keep the status they arrived with.
		List<DownLoadCourseware> coursewares = SQLiteHelper.getInstance().getCoursewares(course.getCourse_ID());
		for (int i = 0; i < coursewares.size(); i++) {
			for (int j = 0; j < lists.size(); j++) {
				if (coursewares.get(i).getSubject_ID().equals(lists.get(j).getSubject_ID())) {
					lists.get(j).setDown_status(coursewares.get(i).getDown_status());
				}
			}
		}
		// The course cover is read into imgByte before any list setup. initData, which lets taps
		// insert rows into the database with imgByte, runs once the whole image has been read and
		// message 0 is sent. When the cover cannot be read, message 0 is sent without it.
		new Thread()
		{
			public void run() {
				HttpURLConnection con = null;
				InputStream is = null;
				try {
					// The whole response is copied into memory in 1024-byte chunks before it is
					// kept as imgByte.
					URL url = new URL(course.getImageURL());
					con = (HttpURLConnection) url.openConnection();
					is = con.getInputStream();
					ByteArrayOutputStream ous = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int len;
					while ((len = is.read(b)) != -1) {
						ous.write(b, 0, len);
					}
					imgByte = ous.toByteArray();
					ous.close();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				} finally {
					// Runs on both the success and the failure path, so the stream and the
					// connection are released either way.
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			// Opening the download manager replaces this screen rather than stacking on top of it.
			case R.id.tv_to_memory:
				Intent intent = new Intent(this, DownLoadManage.class);
				startActivity(intent);
				finish();
				break;
		}
	}

	@Override
	public void onDLProgress(String downID, int percent) {
	}

	/**
	 * Each listed notify code sets a fixed message on a centred toast; any other code still shows
	 * the toast, with empty text.
	 */
	@Override
	public void onDLNotification(int notify) {
		Toast toast = Toast.makeText(DownLoadListActivity.this, "", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		switch(notify) {
			case 1:
				toast.setText("录制件已在下载队列中 ");
				break;
			case 2:
				toast.setText("当前已有下载任务  ");
				break;
			case 3:
				toast.setText(" SD卡异常 ");
				break;
			case 4:
				toast.setText(" 目标不存在  ");
				break;
			case 5:
				toast.setText(" 对象为空 ");
				break;
			case 6:
				toast.setText(" 下载地址为空  ");
				break;
			case 7:
				toast.setText(" 下载失败 ");
				break;
			case 9:
				toast.setText(" SD卡异常 ");
				break;
			case 12:
				toast.setText("点播并发满,请联系相关人员 ");
				break;
			case 99:
				toast.setText("改课程缓存已完成");
				break;
			default:
				break;
		}
		toast.show();
	}

	@Override
	public void onDLFinished(String downID) {
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getLiveID().equals(downID)) {
				lists.get(i).setDown_status(2);
			}
		}
		Method.runOnUiThread(this, new Runnable()
		{
			public void run() {
				// adapter stays null until initData runs, so a callback that comes earlier only
				// updates the list.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onDLPrepare(String downID) {
	}

	@Override
	public void onBackPressed() {
		if (isFromOffline) {
			startActivity(new Intent(this, DownLoadManage.class));
			overridePendingTransition(R.anim.fade_in_left, R.anim.fade_out_right);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener stops the singleton from calling back into this destroyed
		// activity.
		DownLoadAssist.getInstance().setmDLVodListener(null);
		super.onDestroy();
	}

	/**
	 * Holds a row's three views in the row's tag, so recycled rows skip findViewById.
	 */
	private static class ViewHolder
	{
		ImageView iv_record_status;
		TextView tv_record_order;
		TextView tv_record_lesson_name;
	}

	private class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Status 2 shows the play icon with dark text, statuses 1, -2 and 4 show the grey icon and
		 * grey text, and any other status shows the not-downloaded icon with dark text. Every
		 * branch sets both colours because a recycled row would otherwise keep the previous row's
		 * colours.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(DownLoadListActivity.this).inflate(R.layout.list_item_record, parent, false);
				holder.iv_record_status = (ImageView) convertView.findViewById(R.id.iv_record_status);
				holder.tv_record_order = (TextView) convertView.findViewById(R.id.tv_record_order);
				holder.tv_record_lesson_name = (TextView) convertView.findViewById(R.id.tv_record_lesson_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_record_lesson_name.setText(lists.get(position).getSubject_name());
			if (lists.get(position).getDown_status() == 2) {
				holder.iv_record_status.setImageResource(R.drawable.record_down_play);
				holder.tv_record_lesson_name.setTextColor(Color.parseColor("#333333"));
				holder.tv_record_order.setTextColor(Color.parseColor("#333333"));
			} else if ((lists.get(position).getDown_status() == 1)
					|| (lists.get(position).getDown_status() == -2)
					|| (lists.get(position).getDown_status() == 4)) {
				holder.iv_record_status.setImageResource(R.drawable.record_down_unplay);
				holder.tv_record_lesson_name.setTextColor(Color.parseColor("#999999"));
				holder.tv_record_order.setTextColor(Color.parseColor("#999999"));
			} else {
				holder.iv_record_status.setImageResource(R.drawable.record_down_not);
				holder.tv_record_lesson_name.setTextColor(Color.parseColor("#333333"));
				holder.tv_record_order.setTextColor(Color.parseColor("#333333"));
			}
			// Order numbers count down from the list size: with 5 lessons, position 0 shows 5 and
			// position 4 shows 1.
			holder.tv_record_order.setText(getResources().getString(R.string.record_down_lesson_order, lists.size() - position));
			return convertView;
		}
	}
}
