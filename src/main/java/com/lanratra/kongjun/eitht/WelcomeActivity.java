/*
 * Shows a start screen whose three buttons hand the game launch to IpAddList helpers, passing the
 * cached balance jifen_dianjin and mHandler. The play_2 button keeps a press counter in the "yxb"
 * preferences. On the first two presses it may show a dialog that unpacks game data on a worker
 * thread; later presses call IpAddList.RunGame directly. Worker code reports back to mHandler with
 * LOADING_STYLE_01 or LOADING_STYLE_02 messages, which close or advance loadingDialog and show a
 * toast. Balances arrive through asynchronous getBalance callbacks that write the static
 * jifen_dianjin, which stays null until the first successful response.
 */
package com.lanratra.kongjun.eitht;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.webservice.WebServiceListener;
import com.seleuco.mame4all.MAME4all;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class WelcomeActivity extends Activity implements View.OnClickListener{
	private static final String ACTIVITY_TAG = "fxh";
	/**
	 * Used as the read buffer and as the output buffer size for each zip entry unpacked in
	 * copyFilesFxh; 49152 bytes is 48 KiB.
	 */
	public static final int BUFFER_SIZE = 49152; 

	public static final String MAGIC_FILE = "dont-delete-00001.bin";  
	/**
	 * These are the Message.what codes mHandler handles: 1 closes loadingDialog and toasts
	 * msg.obj, and 2 carries a "percent" value for the progress bar.
	 */
	private static final int LOADING_STYLE_01 = 1;
	private static final int LOADING_STYLE_02 = 2;
    TextView pointsTextView;
    boolean update_text = false;
    public static String ipaddress;
    /**
     * It is set only when getBalance answers with response code 0, and it is passed as-is to every
     * IpAddList run method.
     */
    public static Float jifen_dianjin;
    
    public static int jifen=0;	
    public static int level=0;
    public static int num_key=0;
    public static int num_key2=0;
    public static String ipaddressaa;
    public static String ipaddressbb;
    public static String shenhe;
    private Context mContext; 
    /**
     * Holds the last total given to getUpdatePoints; mUpdateResults copies it into jifen.
     */
    public static int point; 
    String displayText; 
    private Button playButton2;
    public static long currtime; 	
	public static long aftertime;
	
	private ProgressDialog progressDialog = null;
	protected MAME4all mame=null;
	/**
	 * It is created when a dialog's start button is pressed, and LOADING_STYLE_02 calls
	 * setProgress on it directly, so progress messages need it to exist first.
	 */
	private ProgressDialog loadingDialog = null;
	
	
    
	 /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        playButton2 = findViewById(R.id.play_2);
        Button buttonPlay_01 = findViewById(R.id.play_1);
        // The buttons use the inner onclick class, which dispatches on view id, rather than the
        // activity's own onClick.
        buttonPlay_01.setOnClickListener(new onclick());
        Button buttonPlay_02 = findViewById(R.id.play_2);
        buttonPlay_02.setOnClickListener(new onclick());
        Button buttonPlay_03 = findViewById(R.id.play_3);
        buttonPlay_03.setOnClickListener(new onclick());
        
        this.mContext = this;  
         
        MobclickAgent.updateOnlineConfig(this);
        // The platform is initialised before GetDianjin queries the balance below, and it is
        // released in onDestroy.
        DianJinPlatform.initialize(this,0, "YOUR_DIANJIN_APP_KEY");
  		// The result is later given to IpAddList.isIpL to choose the play_2 path; this call runs
  		// on the UI thread during onCreate.
  		ipaddress = IpAddList.GetNetIp_three("http://iframe.ip138.com/ic.asp");
  		Calendar c = Calendar.getInstance();      	
  	    currtime = c.getTimeInMillis();
  	    Calendar calendar1 = new GregorianCalendar( 2012,2, 9, 19, 30, 0);
  	    aftertime = calendar1.getTimeInMillis();
  	    
  		// The balance query returns asynchronously, so jifen_dianjin may still be null when a
  		// button is first pressed.
  		GetDianjin();
  		
        String onlineParams01 = MobclickAgent.getConfigParams(mContext, "zz_diguo");
        // The back key and play_2 handlers call shenhe.equals, so this value must be non-null
        // before either is used.
        shenhe = onlineParams01;
    }
    
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key shows the dialog, and repeated events are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
			if (shenhe.equals("false")){                       
				IpAddList.Show_DianCD(getResources().getString(R.string.app_name), this);
    		}else{
    			IpAddList.Show_DianCD(getResources().getString(R.string.app_name), this);
    		}  
        }  
		return false;  
	}

    /**
     * No button in onCreate is registered to this method.
     */
    public void onClick(View v) {
	}
	
    /**
     * Handles all three buttons by switching on the view id.
     */
    class onclick implements View.OnClickListener{

		public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.play_1: 
				IpAddList.RunGame_jifen("", jifen_dianjin, WelcomeActivity.this,mHandler);   
				break; 
			case R.id.play_2: 		
				SharedPreferences preference_ipaddress = getSharedPreferences("yxb", Context.MODE_PRIVATE);
		    	// This local shadows the static num_key, which stays untouched. For example, a
		    	// stored 0 gives num_key 1 and num_key2 1, a stored 1 gives 2 and 0, and a stored
		    	// 2 gives 3 with num_key2 clamped from -1 to 0.
		    	Integer num_key =preference_ipaddress.getInt("yxb_num", 0);
		    	System.out.println(num_key);
		    	num_key=num_key+1;
		    	num_key2=2-num_key;
		    	if(num_key2<0){
            		num_key2=0;
            	}
		    	/*用此来判断进行进行试玩的次数*/  
				SharedPreferences preference_yxb = getSharedPreferences("yxb", Context.MODE_PRIVATE); //使用实例化SharedPreference对象进行本机存储
				SharedPreferences.Editor edit_num= preference_yxb.edit();
				// The count is saved before branching, so every press counts, even one that ends
				// on the offer wall or a dismissed dialog.
				edit_num.putInt("yxb_num",num_key);
				edit_num.commit();
		    	// From the third press on, the game starts without any dialog.
		    	if(num_key>2){
		    		IpAddList.RunGame("", jifen_dianjin, WelcomeActivity.this,mHandler);   
		    	}else
		    	{
		    		// A matching address always gets the dialog, whatever shenhe holds.
		    		if(IpAddList.isIpL(ipaddress))
			    	 {
		    			new AlertDialog.Builder(WelcomeActivity.this)
		                .setTitle("\u9a6c\u4e0a\u4e3a\u60a8\u5f00\u59cb\u8bd5\u73a9\u6e38\u620f\uff01")
		                .setIcon(R.drawable.icon)
		                .setMessage("\u60a8\u8fd8\u5269"+num_key2+"\u8bd5\u73a9\u6b21\u6570,\u4e3a\u4e86\u66f4\u597d\u5730\u8fdb\u884c\u6e38\u620f\uff0c\u8bf7\u514d\u8d39\u83b7\u53d6\u66f4\u591a\u7684\u6e38\u620f\u5e01\u8fdb\u884c\u6e38\u620f\uff01")
		                .setPositiveButton("\u542f\u52a8\u6e38\u620f", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
		                    	// loadingDialog is assigned before the thread starts, so any
		                    	// message the copy sends to mHandler finds it set.
		                    	loadingDialog = PrintAlertUtil.showDialog(WelcomeActivity.this, "\u63d0\u793a:\n\u52a0\u8f7d\u5b8c\u6e38\u620f\u540e\uff0c\u6309\u6295\u5e01\u952e\u6a21\u62df\u6295\u5e01,\u7136\u540e\u5f00\u59cb\u6e38\u620f\n\n\u7b2c\u4e00\u6b21\u8fd0\u884c,\u521b\u5efa\u6e38\u620f\u4e2d\n\n\u8bf7\u7a0d\u7b49...");
		                    	 Thread thread01 = new Thread(new Runnable() {
		                    		 
		 	                        public void run() {
		 	                        	// The copy runs off the UI thread, and the handler created
		 	                        	// with the activity carries its messages back to the main
		 	                        	// thread.
		 	                        	IpAddList.copyFilesFxh(WelcomeActivity.this, mHandler);
		 	                        }
		 	                    });
		 	                     thread01.start();
		 	                     
		                    }
		                    })
		                    .setNeutralButton("\u514d\u8d39\u83b7\u53d6\u6e38\u620f\u5e01",new DialogInterface.OnClickListener() {
		            			public void onClick(DialogInterface dialog,
		            					int whichButton) {
		            				
		            				// This opens the offer wall instead of starting the game.
		            				DianJinPlatform.showOfferWall(WelcomeActivity.this, DianJinPlatform.Oriention.SENSOR);
		            				
		            			}
		                    })
		                    .show();
			    	 }else
					{		    		
						// For a non-matching address, "false" launches at once, "true" shows the
						// same dialog as above, and any other value also launches at once.
						if (shenhe.equals("false")){
								IpAddList.RunGame("", jifen_dianjin, WelcomeActivity.this,mHandler);
						 }else if (shenhe.equals("true")){
			    			new AlertDialog.Builder(WelcomeActivity.this)
			                .setTitle("\u9a6c\u4e0a\u4e3a\u60a8\u5f00\u59cb\u8bd5\u73a9\u6e38\u620f\uff01")
			                .setIcon(R.drawable.icon)
			                .setMessage("\u60a8\u8fd8\u5269"+num_key2+"\u8bd5\u73a9\u6b21\u6570,\u4e3a\u4e86\u66f4\u597d\u5730\u8fdb\u884c\u6e38\u620f\uff0c\u8bf7\u514d\u8d39\u83b7\u53d6\u66f4\u591a\u7684\u6e38\u620f\u5e01\u8fdb\u884c\u6e38\u620f\uff01")
			                .setPositiveButton("\u542f\u52a8\u6e38\u620f", new DialogInterface.OnClickListener() {
			                    public void onClick(DialogInterface dialog, int whichButton) {
			                    	loadingDialog = PrintAlertUtil.showDialog(WelcomeActivity.this, "\u63d0\u793a:\n\u52a0\u8f7d\u5b8c\u6e38\u620f\u540e\uff0c\u6309\u6295\u5e01\u952e\u6a21\u62df\u6295\u5e01,\u7136\u540e\u5f00\u59cb\u6e38\u620f\n\n\u7b2c\u4e00\u6b21\u8fd0\u884c,\u521b\u5efa\u6e38\u620f\u4e2d\n\n\u8bf7\u7a0d\u7b49...");
			                    	 Thread thread01 = new Thread(new Runnable() {
			                    		 
			 	                        public void run() {
			 	                        	IpAddList.copyFilesFxh(WelcomeActivity.this, mHandler);
			 	                        	
			 	                        }
			 	                    });
			 	                     thread01.start();
			 	                     
			                    }
			                    })
			                    .setNeutralButton("\u514d\u8d39\u83b7\u53d6\u6e38\u620f\u5e01",new DialogInterface.OnClickListener() {
			            			public void onClick(DialogInterface dialog,
			            					int whichButton) {
			            				
			            				DianJinPlatform.showOfferWall(WelcomeActivity.this, DianJinPlatform.Oriention.SENSOR);
			            				
			            			}
			                    })
			                    .show();
			    		}else{
			    			IpAddList.RunGame("", jifen_dianjin, WelcomeActivity.this,mHandler);
			    		}
					}  
		    	}

				break; 
			case R.id.play_3: 
			    // play_3 skips the counter entirely.
			    IpAddList.RunGame_wuxian("",jifen_dianjin, WelcomeActivity.this,mHandler);

				break; 
			} 
			
		}
    }
    
    @Override
	protected void onDestroy() {
        // Releases the platform set up in onCreate before the activity itself is torn down.
        DianJinPlatform.destroy();
		super.onDestroy();
	}

    @Override
	protected void onResume() {
		super.onResume();
// Analytics session tracking is paired with MobclickAgent.onPause below.
MobclickAgent.onResume(this);
	}
    
    
    @Override
	protected void onPause() {
    	super.onPause();
    		MobclickAgent.onPause(this);
		}

	/**
     * Get the updated points
     */
    public void getUpdatePoints(String currencyName, int pointTotal) {
        // The fields are written here and read by mUpdateResults once it runs on mHandler's
        // thread.
        update_text = true;
        displayText = currencyName + ": " + pointTotal;
        point=pointTotal;
        mHandler.post(mUpdateResults);
	}
   
    /** 
     * 
     * Get the failure message for points update 
     */
    public void getUpdatePointsFailed(String error) {
        // point is left unchanged here, so the refresh copies the previous total into jifen again.
        update_text = true;
        displayText = error;
        mHandler.post(mUpdateResults);
        
    }
    /**
     * Refresh the points balance
     */
     final Runnable mUpdateResults = new Runnable() {
        public void run() {
        	jifen=point;
        	// jifen_dianjin is overwritten only on response code 0, and any other code keeps the
        	// earlier value.
        	DianJinPlatform.getBalance(WelcomeActivity.this, new WebServiceListener<Float>() {
				
				@Override
				public void onResponse(int responseCode, Float t) {
					switch (responseCode) {
					case 0:
						// 提示 用于显示当前用户积分
						jifen_dianjin = t;
						break;

					}
				}
				});  
        }
     };

/**
     * 处理接收到的消息
     */
    private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
			switch (msg.what) {
			case LOADING_STYLE_01:
				PrintAlertUtil.dismissDialog(loadingDialog);
				PrintAlertUtil.showToast(WelcomeActivity.this,msg.obj.toString());
				break;
			case LOADING_STYLE_02:
				// At 100, the bar is set before the dialog is dismissed, and the toast uses
				// msg.obj, which downLoad fills only on its tenth step.
				int p = msg.getData().getInt("percent");// 获取Bundle中的数据
				if (p == 100) {
					// 使"计数器"在下载完成后显示下载完成时的进度
					loadingDialog.setProgress(p);
					// 隐藏下载提示框
					PrintAlertUtil.dismissDialog(loadingDialog);
					PrintAlertUtil.showToast(WelcomeActivity.this,msg.obj.toString());
				} else {
					//设置进度条的当前值
					loadingDialog.setProgress(p);
				}
				default:
					break;
			}
    	}     	
	};
	/**
	 * 模拟延时
	 * @param number 延时时间
	 * @param download 是否下载
	 */
	public void downLoad(int number,boolean download){
		// Blocks for 0.5 s per step, so it belongs on a worker thread. With number 10 and download
		// true, percent goes 10, 20 and so on up to 100, and the tenth message carries the text
		// that mHandler toasts.
		for (int i = 0; i < number; i++) {
			try {
				Thread.sleep(500);// 每隔0.5秒
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loop keeps counting.
				e.printStackTrace();
			}
			if (download) {
				int percent = (i + 1) * 10;
				Message message = new Message();
				Bundle bundle = message.getData();
				//在Bundle对象中存入键值对的数据
				bundle.putInt("percent", percent);
				//将bundle设置为数据容器
				message.setData(bundle);
				//定义消息状态
				message.what = LOADING_STYLE_02;
				if (i == 9) {
					message.obj = "\u66f4\u65b0\u5b8c\u6bd5";
				}
				mHandler.sendMessage(message);
			}
		}
		// Without download, it waits number times 0.5 s, closes the dialog with a toast, then
		// opens show.
		if (!download) {
			Message message = new Message();
			message.what = LOADING_STYLE_01;
			message.obj = "\u6e38\u620f\u88c5\u8f7d\u5b8c\u6210";
			mHandler.sendMessage(message);
	    	Intent intent = new Intent(WelcomeActivity.this, show.class);startActivity(intent);
	    	
		}
	}
/////点金方面代码：

    
	public void GetDianjin(){
		// Same listener as in mUpdateResults: only response code 0 updates jifen_dianjin.
		DianJinPlatform.getBalance(WelcomeActivity.this, new WebServiceListener<Float>() {
			
			@Override
			public void onResponse(int responseCode, Float t) {
				switch (responseCode) {
				case 0:
					// 提示 用于显示当前用户积分
					jifen_dianjin = t;
					break;

				}
			}
			});  
		
		
	}
    
    /**
     * Unpacks the R.raw.roms zip into the package-named folder on external storage, posts
     * LOADING_STYLE_01, then starts MAME4all. This blocks while unpacking. Any exception is
     * printed, the steps after it are skipped, and LOADING_STYLE_01 is posted with a failure text.
     */
    public void copyFilesFxh() {
		try {

			
			// 拷贝资源文件
			String destination = Environment.getExternalStorageDirectory().getPath() + "/" +this.getPackageName() +"/";
			
			InputStream fis = getResources().openRawResource(R.raw.roms);
			
			// 解压文件
			 BufferedInputStream bis = new BufferedInputStream(fis);
			 ZipInputStream zis = new ZipInputStream(bis);
			try {
				Log.e("zzz", "BufferedInputStream");

				byte data[] = new byte[BUFFER_SIZE];
				int count;
				ZipEntry entry = null;

				String destFN = null;
				// Entries are read in archive order, and zis.read returns -1 at the end of the
				// current entry, so the inner loop copies exactly one entry.
				while ((entry = zis.getNextEntry()) != null) {
					if (!entry.isDirectory()) {
						destFN = destination + File.separator + entry.getName();
						Log.e("zzz", "destination-------" + destination);
						Log.e("zzz", "destFN--------" + destFN);
						FileOutputStream fos = new FileOutputStream(destFN);
						BufferedOutputStream dest = new BufferedOutputStream(fos,
								BUFFER_SIZE);
						try {
							while ((count = zis.read(data, 0, BUFFER_SIZE)) != -1) {
								dest.write(data, 0, count);
							}
							dest.flush();
						} finally {
							// Each output file is closed even if a write fails, and the zip stream
							// is closed by the outer finally.
							dest.close();
						}
					} else {
						Log.e("zzz", "entry.getName------" + destination
								+ File.separator + entry.getName());
						File f = new File(destination + File.separator
								+ entry.getName());
						f.mkdirs();

					}

				}
			} finally {
				zis.close();
			}
			
			Message message = new Message();
			message.what = LOADING_STYLE_01;
			message.obj = "\u6e38\u620f\u52a0\u8f7d\u5b8c\u6bd5,\u8bf7\u70b9\u51fb\u5de6\u4e0a\u89d2\u6295\u5e01\u6309\u94ae\u540e\u5f00\u59cb\u6e38\u620f";
			Thread.sleep(100);
			// The message goes out before startActivity, so the dialog closes and the toast shows
			// as the game activity opens.
			mHandler.sendMessage(message);

			Intent gameIntent = new Intent(this, MAME4all.class);
			startActivity(gameIntent);
		
		} catch (Exception e) {
			
			e.printStackTrace();
			Message message = new Message();
			message.what = LOADING_STYLE_01;
			message.obj = "\u6e38\u620f\u52a0\u8f7d\u5931\u8d25";
			mHandler.sendMessage(message);
		}
	}


	
}
