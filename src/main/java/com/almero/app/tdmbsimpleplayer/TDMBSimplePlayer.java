/*
 * Plays broadcast channels through a TdmbPlayer shown on a full-screen SurfaceView. onCreate sets
 * the window flags, builds the player, registers its callbacks and calls Init, and onDestroy calls
 * Exit, whose completion callback releases the player. The options menu moves a static channel
 * index up or down, wrapping within 0..TDMB_SIMPLEPLAYER_CH_MAX, and its select item asks the
 * player for that channel. Display attachment and playback wait for the player's channel-select
 * callback, so tuning and playing happen in two steps.
 */
package com.almero.app.tdmbsimpleplayer;

import android.app.Activity;
import android.os.Bundle;
import android.tdmb.TdmbPlayer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class TDMBSimplePlayer extends Activity {
	private static String TAG = "TDMBSimplePlayer";
	final private static int DMB_AUTOSCAN_MODE_CAPITAL		= 0x00;
	final private static int DMB_AUTOSCAN_MODE_TOTAL		= 0x01;
	final private static int DMB_SRC_AIR					= 0x00;
	final private static int DMB_SRC_FILE					= 0x01;
	/**
	 * Static, so the chosen index survives this activity being recreated and is shared by every
	 * instance.
	 */
	private static int mChIdx   = 0;
	/**
	 * Inclusive upper bound, so the menu cycles through 14 indices, 0 to 13.
	 */
	private static final int TDMB_SIMPLEPLAYER_CH_MAX =13;
	private SurfaceView surfaceView1=null;
	private TdmbPlayer mTp= null;
	private SurfaceHolder mHolder=null;
	private Window myWindow=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tdmbsimpleplayer);
		Log.d(TAG,"onCreate().test3");
		myWindow = getWindow();
        if(myWindow!=null) {
        	myWindow.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        	myWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	// Reading and writing back the attributes reapplies the window's layout parameters
        	// after the flags above are added.
        	WindowManager.LayoutParams params = getWindow().getAttributes();
        	getWindow().setAttributes(params);
        	Log.d(TAG,"getWindow().setAttributes params.flags="+params.flags);
        }
        surfaceView1= findViewById(R.id.surfaceView1);
		// Listeners are registered before Init so that the player's callbacks have handlers once
		// it starts.
		mTp = new TdmbPlayer(this);
		set_mTp_event_listener();
		mTp.Init();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG,"onDestroy()2");
		super.onDestroy();
		if(myWindow!=null)
		{
			 myWindow.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		// Release happens later, in the exit-done callback, not here.
		mTp.Exit();
	}

	private void set_mTp_event_listener() {
	    //----------------------------------------------------------------
	    // Initial done
	    //----------------------------------------------------------------
		mTp.SetOnInitDoneListener(new TdmbPlayer.OnInitDoneListener(){
			public void OnInitDone(int result) {
				}
		});

	    //----------------------------------------------------------------
	    // Exit Done
	    //----------------------------------------------------------------
	    mTp.SetOnExitDoneListener(new TdmbPlayer.OnExitDoneListener() {
			@Override
			public void OnExitDone(int result) {
				// Clearing the field marks the player as released once its exit has completed.
				mTp.release();
				mTp = null;
			}
	    });
	    
	    //----------------------------------------------------------------
	    // Channel select done: attach the display and start playback.
	    //----------------------------------------------------------------
	    mTp.SetOnChannelSelectListener(new TdmbPlayer.OnChannelSelectListener() {
	        public void OnChannelSelect(int result, int TotalRecTime) {
				// The holder is attached only after the player reports the channel as selected,
				// and the display is set before Play is called.
				mHolder = surfaceView1.getHolder();
				mTp.SetVideoDisplay(mHolder);
	            mTp.Play();
	        }
	    });
		
	}
	  public boolean onTouchEvent(MotionEvent event) {
		  Log.d(TAG,"onTouchEvent");
	        final int action = event.getAction();
	        switch (action) {
	        case MotionEvent.ACTION_DOWN:
	        {
	            if(myWindow!=null)
	        	{
	            	// Every touch-down reapplies the current window attributes, the same step
	            	// onCreate performs.
	            	WindowManager.LayoutParams params = getWindow().getAttributes();
	            	getWindow().setAttributes(params);
	        	}
	            break;
	        }
	        }
	        return super.onTouchEvent(event);
	    }
	
	  public void onBackPressed() {
		  super.onBackPressed();
	  }
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The item ids Menu.FIRST, FIRST+1 and FIRST+2 are the cases onOptionsItemSelected
			// switches on: index up, index down and select.
			MenuItem item = 	 menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "채널 상");
			item.setIcon(R.drawable.ic_launcher);
			item.setAlphabeticShortcut('u');
			item = 	 menu.add(Menu.NONE, Menu.FIRST+1, Menu.NONE, "채널 하");
			item.setIcon(R.drawable.ic_launcher);
			item.setAlphabeticShortcut('d');
			item = 	 menu.add(Menu.NONE, Menu.FIRST+2, Menu.NONE, "채널선택");
			item.setIcon(R.drawable.ic_launcher);
			item.setAlphabeticShortcut('s');
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			Log.i(TAG, "onOptionsItemSelected():item.getItemId()="+item.getItemId());
			switch (item.getItemId()) {
			case Menu.FIRST:
				// Example: at 13, up gives 14, which is above the maximum, so the index wraps to
				// 0; at 0, down gives -1 and wraps to 13.
				mChIdx++;
				if(mChIdx > TDMB_SIMPLEPLAYER_CH_MAX)
				{
					mChIdx=0;
				}
				break;
			case Menu.FIRST+1:
				mChIdx--;
				if(mChIdx<0)
				{
					mChIdx = TDMB_SIMPLEPLAYER_CH_MAX;
				}
				break;
			case Menu.FIRST+2:
				  // Tunes the current index from the DMB_SRC_AIR source; playback starts in the
				  // OnChannelSelect callback, so up and down alone change only the index.
				  mTp.ChannelSelect(DMB_SRC_AIR, 0, mChIdx, null);	
				break;
			}
			// The toast shows the current index after every item, whichever case ran.
			Toast.makeText(this, "채널선택="+mChIdx, Toast.LENGTH_SHORT).show();
			return super.onOptionsItemSelected(item);
		}
}
