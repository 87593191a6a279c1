/*
 * Provides the shared plumbing that screen activities extend: title-bar setup, exam timers, a
 * service-change warning dialog and lifecycle cleanup. onResume registers a receiver for the
 * service-change broadcast and onPause unregisters it; both also make the UmengTools page calls
 * when setUmengStatistic was given a name. The initTitleBar overloads look up the title-bar views
 * by fixed ids, so a subclass calls them after setting a layout that has those ids. Timers made
 * there go into m_timer or m_timerForDaily, read m_bShowTime and m_bHandIn, and are cancelled by
 * stopTimer from onDestroy. A TimeCount reaching zero calls the onHandInPaper hook when
 * m_bAutoHandinPaper is set.
 */
package com.melnono.zhuantiku.sydw.business.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnono.zhuantiku.sydw.R;
import com.solnevik.netschoolcommonlib.utils.DisplayUtil;
import com.solnevik.netschoolcommonlib.utils.Method;
import com.solnevik.netschoolcommonlib.utils.SpUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public abstract class BasicActivity extends FragmentActivity {

	/**
	 * Countdown created by the nine-argument initTitleBar when countDown is true and the time is
	 * positive; TimeCount cancels this same field at zero, and stopTimer cancels it on destroy.
	 */
	public TimeCount m_timer;  				//< 计时器

	/**
	 * Timer created by the nine-argument initTitleBar when countDown is false, or by the Button
	 * overload when show is true.
	 */
	public TimeSequence m_timerForDaily;
	
	public SimProgressDialog m_progress;  	//< 进度条

	public int supperposition;

	/**
	 * Set true in onCreate; when false, timers keep running and TimeCount still hands in at zero,
	 * but no button text is written.
	 */
	public boolean m_bShowTime;  			//< 是否显示计时器	

	/**
	 * Set once the countdown reaches 00:00 in TimeCount.onTick or onFinish; onFinish checks it so
	 * it does not repeat a hand-in that onTick already did.
	 */
	private boolean m_bHandIn = false;
	private boolean m_bUmeng = false;
	/**
	 * Subclasses set this; reaching zero calls onHandInPaper only when it is true.
	 */
	protected boolean m_bAutoHandinPaper;     //< 是否需要到时自动交卷
	private boolean m_bIsCorrect;          //< 答案是否对错
	
	private String m_strClassName;         //< 页面的名称
	public SimProgressDialog m_prodialog;
	private int m_nQuestionNum;         //< 题目数量
	private int m_nKnowledgeID;         //< 知识点ID

	public SimProgressDialog getProdialog() {
		return m_prodialog;
	}

	public void setProdialog(SimProgressDialog prodialog) {
		m_prodialog = prodialog;
	} 

	/**
	 * The UmengTools page calls in onResume and onPause run only after this is called with a
	 * non-empty name; an empty name sets the flag but still leaves them off.
	 */
	public void setUmengStatistic(String strName) {
		m_bUmeng = true;
		m_strClassName = strName;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("123456",this.getClass().getSimpleName());
		// The user id is read once at creation and not refreshed on resume.
		userid = SpUtils.getUid();
		m_bShowTime = true;
		

	}
    @Override
    public boolean onCreateOptionsMenu(Menu arg0) {
   	// Returning false means no options menu is shown for any subclass that does not override this.
   	return false;
    }
    
    /**
     * Empty hook for subclasses; TimeCount calls it when the countdown hits zero and
     * m_bAutoHandinPaper is true.
     */
    public void onHandInPaper() {
    	
    }


	/**
	 * 广播接收器
	 */
	private MyReceiver receive =new MyReceiver();
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Only the service-change action is handled; any other action is ignored.
			if(intent.getAction().equals("android.intent.action.servicechange")){
				// The dialog is built and shown only while dlgNetChange is null, and dismissing it
				// does not clear the field, so it appears at most once per activity instance.
				if(dlgNetChange==null){
					dlgNetChange = new DialogWithCommixture(BasicActivity.this, getResources().getString(R.string.solnevik_dialog_flowcharge),"提示","继续下载","暂停下载");
					dlgNetChange.setLeftButton(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dlgNetChange.dismiss();
						}
					});
					// The right (暂停下载) button sends the stop-service broadcast before closing; the
					// left (继续下载) one only closes the dialog.
					dlgNetChange.setRightButton(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent=new Intent();
							intent.setAction("android.intent.action.stopservice");
							sendBroadcast(intent);
							dlgNetChange.dismiss();
						}
					});
					dlgNetChange.show();
				}
			}
		}
	}

	DialogWithCommixture dlgNetChange;
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 注册广播 监听服务状态改变的广播
		 */
		IntentFilter filter = new IntentFilter("android.intent.action.servicechange");
		// Registered on every resume and unregistered in onPause, so the warning can only be
		// raised while the activity is in the foreground.
		this.registerReceiver(receive, filter);
		if (m_bUmeng == true && !TextUtils.isEmpty(m_strClassName)) {
			UmengTools.onPageStart(m_strClassName);
			UmengTools.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The catch swallows any exception here, such as the one Android throws for a receiver
		// that is not registered.
		try{
			unregisterReceiver(receive);
		}catch(Exception e){

		}
		if (m_bUmeng == true && !TextUtils.isEmpty(m_strClassName)) {
			UmengTools.onPageEnd(m_strClassName);
			UmengTools.onPause(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Both dialogs are dismissed and their fields nulled, then stopTimer cancels both timers.
		if (m_progress != null) {
			m_progress.dismiss();
		}
		m_progress = null;
        if(m_prodialog!=null){
            m_prodialog.dismiss();
        }
        m_prodialog = null;
		stopTimer();
	}
	
	protected void stopTimer() {
		if (m_timer != null) {
			m_timer.cancel();
		}
		
		if (m_timerForDaily != null) {
			m_timerForDaily.cancel();
		}
	}

	public void uPData(String obj) {

	}

    /**
     * @param strID 标题名字
     */
    protected void initTitleBar(int strID, String strClassLeft, String strClassRight) {
        // Every shorter overload funnels into the private nine-argument version with width and
        // height 0, so the right button is never resized through them.
        initTitleBar(strID, strClassLeft, strClassRight, 0, null, 0, 0);
    }

    /**
     * @param strID      标题名字
     */
    protected void initTitleBar(int strID, String strClassLeft, String strClassRight,
                                int strButtonRightID, IClickConfigure configure) {
        initTitleBar(strID, strClassLeft, strClassRight, strButtonRightID, configure, 0, 0);
    }

    protected void initTitleBar(int strID, String strClassLeft, String strClassRight,
                                int strButtonRightID, IClickConfigure iConfigure, int leftDrawableID,
                                int rightDrawableID) {
        initTitleBar(strID, strClassLeft, strClassRight, strButtonRightID, iConfigure, leftDrawableID,
                rightDrawableID, 0, 0);
    }

    /**
     * Passing "" rather than null keeps the back button visible, and it finishes the activity; the
     * right button is hidden because there is no class, id or callback.
     */
    protected void initTitleBar(int strID, int leftDrawableID) {
        initTitleBar(strID, "", "", 0, null, leftDrawableID, 0);
    }

    protected void initTitleBar(int strID) {
        initTitleBar(strID, "", "", 0, null, 0, 0);
    }

    /**
     * @param strID      标题名字
     * @param rightWidth 右键的宽 px
     */
    private void initTitleBar(int strID, final String strClassLeft, final String strClassRight,
                              int strButtonRightID, final IClickConfigure configure, int leftDrawableID,
                              int rightDrawableID, int rightWidth, int rightHeight) {
        // Only the title text view is null-checked; the layout must contain both buttons or the
        // calls below fail.
        ImageButton buttonLeft=(ImageButton) findViewById(R.id.button_TitleBar_Back);
        Button buttonRight=(Button) findViewById(R.id.button_TitleBar_Operation);
        TextView textViewTitleInfo = (TextView)findViewById(R.id.textView_TitleBar_Info);
        if(textViewTitleInfo != null) {
            textViewTitleInfo.setText(strID);
        }
        // Only null hides the back button; any other string, including "", shows it, and the
        // string itself is not used.
        if(strClassLeft == null) {
            buttonLeft.setVisibility(View.INVISIBLE);
        } else {
            buttonLeft.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!Method.isFastDoubleClick()) {
                        finish();
                    }
                }
            });
        }

        if (leftDrawableID != 0) {
            buttonLeft.setImageResource(leftDrawableID);
        }
        // The right button is hidden only with no target class, no button id and no callback;
        // strButtonRightID serves here only as a show flag. Example: initTitleBar(id) passes "", 0
        // and null, so it is hidden.
        if (TextUtils.isEmpty(strClassRight) && strButtonRightID == 0 && configure == null) {
            buttonRight.setVisibility(View.INVISIBLE);
        } else {
            buttonRight.setVisibility(View.VISIBLE);
            buttonRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Method.isFastDoubleClick()) {
                        // The callback runs first, then the activity named by the fully qualified
                        // class name in strClassRight is started; an unknown name only prints the
                        // stack trace, and this activity stays open.
                        if (configure != null) {
                            configure.beforeGoToOtherPage();
                        }
                        if (!TextUtils.isEmpty(strClassRight)) {
                            try {
                                Intent intent = new Intent(BasicActivity.this, Class.forName(strClassRight));
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
        if (rightDrawableID != 0) {
            // Resizing needs both sizes nonzero and a RelativeLayout parent, since the params are
            // cast to that type.
            if (rightWidth != 0 && rightHeight != 0) {
                RelativeLayout.LayoutParams paramas = (RelativeLayout.LayoutParams) buttonRight
                        .getLayoutParams();
                paramas.width = rightWidth;
                paramas.height = rightHeight;
                buttonRight.setLayoutParams(paramas);
            }
            buttonRight.setBackgroundResource(rightDrawableID);
        }
    }

	/**
	 * 绿色背景、可显示倒计时的titlebar
	 * @param nMilSecond 减计时时间
	 * @param title 标题
	 */
	protected void initTitleBar(long nMilSecond, boolean bNeedTime, String title) {
		ImageButton imageBack = (ImageButton)findViewById(R.id.button_TitleBar_Back);
		Button buttonRight = (Button)findViewById(R.id.button_TitleBar_Operation);
		RelativeLayout layout_TitleBar = (RelativeLayout)findViewById(R.id.layout_TitleBar);
		TextView textViewTitleInfo = (TextView)findViewById(R.id.textView_TitleBar_Info);
		// Turns the whole bar green with white title text; the bar layout and the title view are
		// used without null checks.
		layout_TitleBar.setBackgroundColor(getResources().getColor(R.color.new_bc_green));
		// An empty title keeps the text already in the layout.
		if(!"".equals(title) ){
			textViewTitleInfo.setText(title);
		}
		textViewTitleInfo.setTextColor(0xffffffff);
		if (buttonRight != null){
			// Zero clears the button background; any other value, including a negative one, sets
			// the separator and a text size of one twentieth of the screen width converted from
			// px.
			if(nMilSecond == 0){
				buttonRight.setBackgroundResource(0);
			}
			else{
				buttonRight.setBackgroundResource(R.drawable.titlebar_separator);
				buttonRight.setTextSize(DisplayUtil.px2dp((DisplayUtil.getScreenWidth()/20)));
			}

			// Example: 125000 ms is 125 s, so nMinute 2 and nSecond 5, shown as "02" and "05";
			// values under ten get a leading zero.
			if(nMilSecond > 0){
				int nMinute = ((int)nMilSecond) / 1000 / 60 ;
				int nSecond = ((int)nMilSecond) / 1000 % 60 ;
				buttonRight.setText(this.getResources().getString(R.string.solnevik_counterdown,nMinute >= 10 ? (""+nMinute) : "0"+nMinute,nSecond >= 10 ? (""+nSecond) : "0"+nSecond));

			}  
		}
		// Hides the right button whenever no time is wanted, even if text was set above.
		if(!bNeedTime){
			buttonRight.setVisibility(View.INVISIBLE);
		}
		if(imageBack != null){
			imageBack.setImageResource(R.drawable.titile_retrun_back);
			imageBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(!Method.isFastDoubleClick()) {
						finish();
					}
				}
			});
		}
	}

	/**
	 * With show true, a TimeSequence bound to the given button with durationtime is stored in
	 * m_timerForDaily; with false the button shows the pause string and no timer is made.
	 */
	protected void initTitleBar(Button time, boolean show, long durationtime){
		if (show == true){
			m_timerForDaily = new TimeSequence(1000, time, durationtime);
		}else{
			time.setText(R.string.solnevik_pause);
		}
	}
    /**
     * @param strID 标题名字
     * @param nQuestionNum：题目数量
     */
    protected void initTitleBar(int strID, String strClassLeft, String strClassRight,
                                int strButtonRightID, final IClickConfigure configure, int nQuestionNum, int milliSecond,
                                boolean countDown, long timeStamp) {

        // Unlike the other overloads, strID must be a format string taking nQuestionNum, and the
        // right button is always shown.
        ImageButton imageBack = (ImageButton) findViewById(R.id.button_TitleBar_Back);
        Button buttonRight = (Button) findViewById(R.id.button_TitleBar_Operation);
        TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
        // The background and screen-based text size apply only with a nonzero id and a positive
        // time; a zero time clears the background, and a negative one leaves it unchanged.
        if (buttonRight != null && strButtonRightID != 0 && milliSecond > 0) {
            buttonRight.setBackgroundResource(strButtonRightID);
            buttonRight.setTextSize(DisplayUtil.px2sp((DisplayUtil.getScreenWidth() / 20)));
        } else if (milliSecond == 0 && buttonRight != null) {
            buttonRight.setBackgroundResource(0);
        }


        textViewTitleInfo.setText(this.getResources().getString(strID, nQuestionNum));
        imageBack.setImageResource(R.drawable.select_title_return);
        if (strClassLeft == null) {
            imageBack.setVisibility(View.INVISIBLE);
        } else {
            imageBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Method.isFastDoubleClick()) {
                    }
                }

            });
        }


        {
            buttonRight.setVisibility(View.VISIBLE);
            // Here the target activity is started and this one finished, so the right button
            // replaces the screen rather than stacking on it.
            buttonRight.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!Method.isFastDoubleClick()) {
                        if (configure != null) {
                            //跳转前的回调，由调用方实现
                            configure.beforeGoToOtherPage();
                        }
                        if (!TextUtils.isEmpty(strClassRight)) {
                            try {
                                Intent intent = new Intent(BasicActivity.this, Class.forName(strClassRight));
                                startActivity(intent);
                                finish();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
        // countDown with a positive time stores a TimeCount on m_timer with 1000 ms ticks and
        // timeStamp; countDown with zero or less makes no timer; otherwise a TimeSequence with a
        // 1000 ms interval goes to m_timerForDaily.
        if (countDown) {
            if (milliSecond > 0) {
                m_timer = new TimeCount(milliSecond, 1000, timeStamp, buttonRight);
            }
        } else {
            m_timerForDaily = new TimeSequence(1000, buttonRight);
        }
    }

	/**
	 * Writes the value it gets on each tick into its button as mm:ss; its finish does nothing.
	 */
	public class TimeSequence extends AdvancedTimer {
		private Button m_button;
		public TimeSequence(long countDownInterval, Button btnSequence) {
			super(countDownInterval);
			m_button = btnSequence;
		}
		
		public TimeSequence(long countDownInterval, Button btnSequence, long durationtime) {
			super(countDownInterval,durationtime);
			m_button = btnSequence;
		}
		
		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
			if (m_button != null) {
				// Negative values are skipped; the ternaries pass an Integer or a padded String,
				// both filling the same two format slots.
				if (millisUntilFinished >= 0) {
					int nMinute = ((int)millisUntilFinished) / 1000 / 60 ;
					int nSecond = ((int)millisUntilFinished) / 1000 % 60 ;
					if (m_bShowTime) {
						m_button.setText(
								getResources().getString(R.string.solnevik_counterdown,
										nMinute >= 10 ? nMinute : "0" + nMinute,
										nSecond >= 10 ? nSecond : "0" + nSecond));
					} 
				} 
			}
		}
	}

	/**
	 * 倒计时模块,通过AdvancedCountdownTimer.java实现
	 */
	public class TimeCount extends AdvancedCountdownTimer {
		private Button m_button;
		/**
		 * Starts at the full duration and is updated on each non-negative tick only while a button
		 * is set, so getTimeRemained returns the last value seen, not a live reading.
		 */
		private long m_millisLeft;
		
		public TimeCount(long millisInFuture, long countDownInterval, long timesatmp, Button btnCountDown) {
			super(millisInFuture, countDownInterval, timesatmp, false);
			m_millisLeft = millisInFuture;
			m_button = btnCountDown;
		}

		@Override
		public void onFinish() {
		
			// Shows 00:00 and then, unless onTick already handled zero, marks the hand-in, cancels
			// m_timer and calls onHandInPaper when m_bAutoHandinPaper is set.
			if (m_button != null && m_bShowTime) {
				m_button.setText(BasicActivity.this.getResources().getString(R.string.solnevik_counterdown, "00", "00"));
				
			}
			if (m_bHandIn == false) {
				m_bHandIn = true;
				if (m_timer != null) {
					m_timer.cancel();
				}
				
				if (m_bAutoHandinPaper) {
					onHandInPaper();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			
			if (m_button != null) {
				if (millisUntilFinished >= 0) {
					m_millisLeft = millisUntilFinished;
					int nMinute = ((int)millisUntilFinished) / 1000 / 60 ;
					int nSecond = ((int)millisUntilFinished) / 1000 % 60 ;
					if (m_bShowTime) {
						
						m_button.setText(BasicActivity.this.getResources().getString(R.string.solnevik_counterdown, 
								nMinute >= 10 ? (""+nMinute) : "0"+nMinute,
								nSecond >= 10 ? (""+nSecond) : "0"+nSecond));
						 
					}
					// Both fields are zero once less than 1000 ms remain, e.g. 999 ms gives 0 min
					// 0 s, so the hand-in can fire on the tick before onFinish; setting m_bHandIn
					// here keeps onFinish from repeating it.
					if (nMinute == 0 && nSecond == 0) {
						m_bHandIn = true;
						if (m_timer != null) {
							m_timer.cancel();
						}

						if (m_bAutoHandinPaper) {
							onHandInPaper();
						}
					}
				}
			}
		}
		
		public long getTimeRemained() {
			return m_millisLeft;
		}
	}

	/** 当前用户ID，在onCreate中从SpUtils读取
	 */
	protected int userid;
	/**
	 * Maps views to resource ids for day and night mode; putting the same view again replaces its
	 * id, and the setters return the live map cast to HashMap, which holds because both fields are
	 * created as HashMap.
	 */
	Map<View, Integer> dayMode = new HashMap<View, Integer>();
	Map<View, Integer> nightMode = new HashMap<View, Integer>();

	protected HashMap<View, Integer> setDayModle(View view, Integer dateres) {
		dayMode.put(view, dateres);
		return (HashMap<View, Integer>) dayMode;
	}

	protected HashMap<View, Integer> setNightModle(View view, Integer dateres) {
		nightMode.put(view, dateres);
		return (HashMap<View, Integer>) nightMode;
	}

	protected void cleanMode() {
		dayMode.clear();
		nightMode.clear();
	}

	protected final static int Layout_Linear = 1;
	protected final static int Layout_Frame = 2;
	protected final static int Layout_Relative = 3;
}
