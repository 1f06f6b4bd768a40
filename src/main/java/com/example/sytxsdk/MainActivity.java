/*
 * A demo screen that drives the SYTXApi SDK. Five buttons start init, login, role-data upload,
 * payment and exit, and each result is only logged, toasted or, for exit, used to end the process.
 * The fields appid and appkey go into init, login and payment alike. Every lifecycle callback of
 * the activity is forwarded to SYTXApi.
 */
package com.example.sytxsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.weldafen.common.ApiListenerInfo;
import com.weldafen.common.ExitListener;
import com.weldafen.common.InitListener;
import com.weldafen.common.SYTXApi;
import com.weldafen.common.UserApiListenerInfo;
import com.weldafen.config.AppConfig;
import com.weldafen.model.LoginMessageinfo;
import com.weldafen.model.PaymentInfo;

public class MainActivity extends Activity implements View.OnClickListener{
	public Button mBtninit;
	public Button mBtnlogin;
	public Button mBtninfo;
	public Button mBtnpay;
	public Button mBtnexit;
	/**
	 * This appid and the appkey below go unchanged into initInterface, login and PaymentInfo, so
	 * changing them here changes all three requests.
	 */
	private int appid=100006;
	private String appkey="YOUR_APP_KEY";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout, like each view id below, is looked up by name through AppConfig.resourceId
		// rather than through generated R constants.
		setContentView(AppConfig.resourceId(this,"activity_main", "layout"));
		// SYTXApi gets onCreate after the layout is set, and gets each later lifecycle callback
		// from the overrides below.
		SYTXApi.onCreate(this);
		initView();
		// The logout callback shows a long toast built from user.toString().
		SYTXApi.setUserListener(new UserApiListenerInfo() {
			public void onLogout(Object user){ 
				Toast.makeText(MainActivity.this, user.toString()+"登出", Toast.LENGTH_LONG).show();
			}
		});
	}
	private void initView() {
		mBtninit=(Button) findViewById(AppConfig.resourceId(this,"initbt", "id"));
		mBtnlogin=(Button) findViewById(AppConfig.resourceId(this,"loginbt", "id"));
		mBtninfo=(Button) findViewById(AppConfig.resourceId(this,"info", "id"));
		mBtnpay=(Button) findViewById(AppConfig.resourceId(this,"paybt", "id"));
		mBtnexit=(Button) findViewById(AppConfig.resourceId(this,"exitbt", "id"));
		
		// All five buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		mBtninit.setOnClickListener(this);
		mBtnlogin.setOnClickListener(this);
		mBtninfo.setOnClickListener(this);
		mBtnpay.setOnClickListener(this);
		mBtnexit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each branch looks up its id by name again and compares it with the clicked view's id; a
		// click that matches no branch does nothing.
		if(v.getId()==AppConfig.resourceId(this,"initbt", "id")){
			// The init result is only logged under the tag "kk"; nothing else in this class waits
			// for it.
			SYTXApi.initInterface(this, appid, appkey,new InitListener() {

				@Override
				public void Success(String msg) {
					Log.i("kk", "初始化成功"+msg);
				}

				@Override
				public void fail(String msg) {
					Log.i("kk", msg);
				}
			});
		}else if(v.getId()==AppConfig.resourceId(this,"loginbt", "id")){
			SYTXApi.login(this, appid,appkey, new ApiListenerInfo(){
				@Override
				public void onSuccess(Object obj) {
					// A null success object is skipped; otherwise it is cast to LoginMessageinfo
					// and its six fields are logged in one line separated by "|".
					if(obj!=null) {
						LoginMessageinfo loginMessage=(LoginMessageinfo) obj;
						String result = loginMessage.getResult();
						String msg = loginMessage.getMsg();
						String gametoken = loginMessage.getGametoken();
						String time = loginMessage.getTime();
						String uid = loginMessage.getUid();
						String sessid=loginMessage.getSessid();
						Log.i("kk", "登录结果:" + result+"|msg"+msg+"|gametoken"+gametoken+"|time"+time+"|uid"+uid+"|sessid"+sessid);
					}
			}});
		}else if(v.getId()==AppConfig.resourceId(this,"info", "id")){
			//上传玩家信息
			 SYTXApi.setExtData(this, "enterServer", "11", "神游天下", "99", "1", "1区", "80", "8", "逍遥", "21322220", "54456588");
		}else if(v.getId()==AppConfig.resourceId(this,"paybt", "id")){
			// A new PaymentInfo is built on every click, so no order data carries over between
			// payments.
			PaymentInfo paymentinfo=new PaymentInfo();
			paymentinfo.setAppid(appid);
			paymentinfo.setAppKey(appkey);
			paymentinfo.setAgent("");
			paymentinfo.setAmount("1");
			// The bill number and extrainfo come from two separate currentTimeMillis calls, so
			// they may differ by a millisecond.
			paymentinfo.setBillno(System.currentTimeMillis()+"");
			paymentinfo.setExtrainfo(System.currentTimeMillis()+"");
			paymentinfo.setSubject("元宝");
			paymentinfo.setIstest("1");
			paymentinfo.setRoleid("1111");
			paymentinfo.setRolename("sy");
			paymentinfo.setRolelevel("100");
			paymentinfo.setServerid("1");
			paymentinfo.setUid("");
			SYTXApi.payment(this, paymentinfo, new ApiListenerInfo(){
				public void onSuccess(Object obj) {
					// The base ApiListenerInfo handling runs before the close message is logged.
					super.onSuccess(obj);
					if(obj!=null) {
						 Log.i("kk", "充值界面关闭"+obj.toString());
					}
				}
			});
		}else if(v.getId()==AppConfig.resourceId(this,"exitbt", "id")){
			// On ExitSuccess the whole process ends with System.exit(0); fail is empty, so a
			// failed exit leaves the activity running.
			SYTXApi.exit(this, new ExitListener() {
				public void fail(String msg) {
				}
				
				@Override
				public void ExitSuccess(String msg) {
					System.exit(0);
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK sees every activity result after the framework's own handling.
		SYTXApi.onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SYTXApi.onDestroy(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		SYTXApi.onPause(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		SYTXApi.onRestart(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		SYTXApi.onResume(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		SYTXApi.onstop(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Unlike the other forwards, this call gets only the intent, not the activity.
		SYTXApi.onNewIntent(intent);
	}
	//物理键监听：返回键触发退出流程
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key starts the same exit flow as the exit button and reports the event as
			// handled, so the default back action of finishing the activity does not run; other
			// keys go to super.
			boolean isHandled = false;
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:{
					SYTXApi.exit(this, new ExitListener() {
						public void fail(String msg) {
						}
						
						@Override
						public void ExitSuccess(String msg) {
							System.exit(0);
						}
					});
						isHandled = true;
						break;
				}
			}
			return isHandled?true:super.onKeyDown(keyCode, event);
		}
		
}
