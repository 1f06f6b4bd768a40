/*
 * Connects a game's init, login, payment and update calls to the YSDKApi library and to a backend
 * reached through SySDK, and reports results to SYTXApi.handler. FusionInit fetches server
 * settings. FusionLogin either opens an account picker or shows an auto-login dialog for a few
 * seconds; then letUserLogin reads the YSDKApi login record and SendYsdkMessage posts it.
 * FusionPay asks the backend how to pay, and FusionVerBack asks it to check the order. Network
 * callbacks pass results to a main-looper handler by message code, and login tokens are shared
 * through the "tencentinfo" preferences.
 */
package com.syrorix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrorix.model.Fusionpay;
import com.syrorix.model.RhPaymentInfo;
import com.syrorix.tencent.YSDKCallback;
import com.syrorix.util.HashmapToJson;
import com.syrorix.util.Seference;
import com.qq.gdt.action.GDTAction;
import com.weldafen.activity.SytxLoginActivity;
import com.weldafen.activity.SytxPymentActivity;
import com.weldafen.common.ApiListenerInfo;
import com.weldafen.common.InitListener;
import com.weldafen.common.SYTXApi;
import com.weldafen.config.AppConfig;
import com.weldafen.http.ApiAsyncTask;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.model.InitMsg;
import com.weldafen.model.LoginMessage;
import com.weldafen.model.LoginMessageinfo;
import com.weldafen.model.PaymentInfo;
import com.weldafen.model.UpdateApp;
import com.weldafen.sdk.SySDK;
import com.weldafen.utils.Utils;
import com.weldafen.view.AutiLoginDialog;
import com.weldafen.view.UpdataDialog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Singleton reached through getInstance. Most state is static, so the lifecycle methods, the
 * handler and the callbacks all see the same context and flags.
 */
public class Fgysdk {
	private static Fgysdk INSTANCE = null;

	/**
	 * Holds the task returned by the latest startFusionLogin in SendYsdkMessage; mBacktask holds
	 * the one from FusionVerBack.
	 */
	public ApiAsyncTask mLogintask;
	public static ApiAsyncTask mBacktask;
	/**
	 * Set from InitMsg in handleControl. When true, FusionLogin opens SytxLoginActivity with
	 * userList instead of starting the YSDKApi auto-login.
	 */
	private boolean isIschangeLog=false;
	/**
	 * Filled only when isIschangeLog is true, and cleared on every successful init so accounts
	 * from an earlier init never linger.
	 */
	private final ArrayList<SytxUser> userList = new ArrayList<SytxUser>();
	/**
	 * py appends this as text, so an amount of "6" becomes the recharge value "600".
	 */
	private static final String AMOUNT_RATIO = "00";

	/**
	 * mListener is stored by FusionLogin. mInitlistener is stored only when init returns a
	 * non-null result, just before message 22 is posted, so handleControl can report to it.
	 */
	public static ApiListenerInfo mListener;
	public static InitListener mInitlistener;
	/**
	 * Context from the first getInstance call; later calls never replace it. handleControl and py
	 * cast it to Activity, so it must be one.
	 */
	public static Context mContext;
	/**
	 * Agent id read once in getInstance. It stays "" if Utils.getAgent throws, and updateVersion
	 * checks for that.
	 */
	public static String ver_id = "";
	/**
	 * Keeps the autoLogin thread looping. It is volatile because that thread reads it while the
	 * main thread clears it at the end of the wait or on cancel.
	 */
	private static volatile boolean flag = true;
	/**
	 * Tick counter for the auto-login wait; it is reset to 1 before each autoLogin.
	 */
	private static int j = 1;
	private static final int FLAG_AUTO_LOGIN = 9;
	private static final int FLAG_AUTO_LOGIN_HTTP = 10;
	/**
	 * The auto-login dialog. While it exists, letUserLogin sends the record to the server; when it
	 * is null (after switchAccount), letUserLogin restarts autoLogin instead.
	 */
	private static AutiLoginDialog pdialog;
	private static final int UPDATE = 32;
	private static final int UPDATE_SUCCESS = 33;
	/**
	 * When false, the first failed login record only sets it to true, so a second failure goes to
	 * YsdkLogin. FusionLogin sets it to true up front.
	 */
	private static boolean up = false;
	/**
	 * Gate for letUserLogin; it is set by FusionLogin, so a queued auto-login message does nothing
	 * before FusionLogin has run.
	 */
	private static boolean isone = false;
	public static boolean nologin = false;
	/**
	 * Runs on the main looper, so toasts, dialogs and activity starts requested by network
	 * callbacks and by the autoLogin thread happen on the UI thread. An exception in any case is
	 * printed and swallowed.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Ticks from the autoLogin thread arrive about 900 ms apart. With j starting at 1,
				// the seventh tick sees j = 7, posts the login check and stops the loop, so the
				// dialog shows for roughly six seconds.
				case FLAG_AUTO_LOGIN:
					if (j > 6) {
						handler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
						flag = false;
					}
					j++;
					break;
				case FLAG_AUTO_LOGIN_HTTP:
					Fgysdk.getInstance(mContext).letUserLogin();
					break;
				// Codes 22 (init result) and 23 (payment route) both go to handleControl, which
				// tells them apart by object type.
				case 22:
					handleControl(msg.obj);
					break;
				case UPDATE:
					updateVersion();
					break;
				// Codes 20 and 7 both carry a string to toast: 20 comes from the update check, 7
				// from init and payment.
				case 20:
					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case 7:
					Toast.makeText(mContext, (String) msg.obj, Toast.LENGTH_LONG).show();
					break;
				case Fgysdk.UPDATE_SUCCESS:
					UpdateApp result = (UpdateApp) msg.obj;
					contrastUpdate(result.getNewversion(),result.getUpdatetype(),result.getVersionurl(),result.getUpdatecontent());
					break;
				case 23:
					handleControl(msg.obj);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Only the first call creates the instance and records the context and agent id; a context
	 * passed on later calls is ignored.
	 */
	public static Fgysdk getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new Fgysdk();
			mContext = context;
			try {
				ver_id = Utils.getAgent(context);
			} catch (Exception e) {

			}
		}
		return INSTANCE;
	}
	/**
	 * Must run in the host activity's onCreate so YSDKApi sees the launch intent and gets its
	 * listeners before any login. The other lifecycle methods just forward to YSDKApi.
	 */
	public void onCreate(final Activity ac) {
		YSDKApi.onCreate(ac);
		YSDKApi.handleIntent(ac.getIntent());
		YSDKApi.setUserListener(new YSDKCallback(ac));
		YSDKApi.setBuglyListener(new YSDKCallback(ac));
		//广点通数据上报初始化
		GDTAction.init(ac, Constants.USER_ACTION_SET_ID, Constants.APP_SECRET_KEY);
		try {
			System.loadLibrary("YSDK");
		} catch (Exception e) {

		}
	}

	public void onstop(Activity ac) {
		//ysdk生命周期管理
		YSDKApi.onStop(ac);
	}

	public void onDestroy(Activity ac) {
		//ysdk生命周期管理
		YSDKApi.onDestroy(ac);
	}

	public void onResume(Activity ac){
		//ysdk生命周期管理
		YSDKApi.onResume(ac);
		//广点通数据上报
		GDTAction.logAction("START_APP");
	}

	public void onPause(Activity ac) {
		//ysdk生命周期管理
		YSDKApi.onPause(ac);
	}
	public void onRestart(Activity ac) {
		//ysdk生命周期管理
		YSDKApi.onRestart(ac);
	}
	/**
	 * Forwards an intent that reaches an already running activity so YSDKApi can handle it.
	 */
	public static void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
		Log.i("kk", "onNewIntent");
	}

	public void onActivityResult(Activity ac,int requestCode, int resultCode, Intent data){
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts data to the handler under code num, so callers on any thread get main-thread handling.
	 */
	public static void sendData(int num, Object data, Handler callback) {
		Message msg = callback.obtainMessage();
		msg.what = num;
		msg.obj = data;
		msg.sendToTarget();
	}
	/**
	 * 初始化
	 * 
	 */
	public void FusionInit(Context context,final InitListener listener) {
		      //初始化参数
			String username= UserSerializable.readUsername(context);
			// The saved user name is looked up in the app file first, then in the SD card copy
			// that SendYsdkMessage writes after each login. If both are missing, an empty name is
			// sent.
			if(TextUtils.isEmpty(username)){
				username=UserSerializable.readUsername(context, UserSerializable.getSdCardFile(mContext));
				if(TextUtils.isEmpty(username)){    					
					username ="";
				}
			}
			// Success only hands the InitMsg to the handler. A null result or an error becomes
			// toast 7, and the init listener is not called.
			SySDK.get().startFusionInit(context, AppConfig.appId, AppConfig.appKey, ver_id,username,new ApiRequestListener() {
				@Override
				public void onSuccess(Object obj) {
					if (obj != null) {
                         mInitlistener=listener;
						 sendData(22, obj, handler);
					} else {
						sendData(7, "网络连接失败，请检查您的网络连接!", handler);
					}
				}
				@Override
				public void onError(int statusCode) {
					sendData(7, "网络连接失败，请检查您的网络连接!", handler);
				}
			});
	}
	
	
	/**
	 * 登陆
	 * 
	 */
	public void FusionLogin(final Activity activity,final ApiListenerInfo listener) {
		        mListener=listener;
		        // Depends on FusionInit having finished, because only handleControl sets
		        // isIschangeLog. Before that it is false and the auto-login path runs.
		        if(isIschangeLog){
		            SytxLoginActivity.startActivity(activity, userList);
		        }else{
					// Resets the auto-login state so a fresh seven-tick wait starts and a first
					// failed record goes straight to YsdkLogin.
					flag = true;
					up = true;
					isone = true;
					j = 1;
					setIsLogin(activity);
		        }
	}
	
	/**
	 * 支付
	 * 
	 */
		public void FusionPay(Activity activity,final PaymentInfo payInfo, final ApiListenerInfo listener) {
	        // Builds the request from the tokens saveCallBackInfo stored at login; after a logout
	        // these are single spaces.
	        HashMap<String, Object> parama = new HashMap<String, Object>();
				parama.put("openId", Seference.getInstance(activity).getPreferenceData(
						"tencentinfo", "openId"));//openid
				parama.put("refreshToken", Seference.getInstance(activity).getPreferenceData(
						"tencentinfo", "RefreshToken"));//刷新token
				parama.put("accessToken", Seference.getInstance(activity).getPreferenceData(
						"tencentinfo", "AccessToken"));//accesstoken
				parama.put("paytoken", Seference.getInstance(activity).getPreferenceData(
						"tencentinfo", "paytoken"));//支付token
				parama.put("pf", Seference.getInstance(activity).getPreferenceData(
						"tencentinfo", "pf"));//pf
				parama.put("pfKey", Seference.getInstance(activity).getPreferenceData(
						"tencentinfo", "pfKey"));//pfkey
				parama.put("platform", Seference.getInstance(activity).getPreferenceData(
						"tencentinfo", "platform"));//登陆平台

		String returnJson = new HashmapToJson().
						toJson(parama);
			//发送信息
			SySDK.get().startFusionPay(activity, AppConfig.appId, AppConfig.appKey, ver_id, returnJson, payInfo.getBillno(),payInfo.getAmount(), payInfo.getExtrainfo(),
					payInfo.getServerid(), payInfo.getIstest(),payInfo.getRolename(), payInfo.getRolelevel(), payInfo.getRoleid(), new ApiRequestListener(){
					@Override
					public void onSuccess(Object obj) {
						// A true result combines the backend's payself, uid and purl with the
						// caller's order fields and posts code 23. Otherwise the backend's
						// message, or a network error, goes to toast 7.
						if(obj!=null){
						 Fusionpay fusionpay=(Fusionpay)obj;
						 if(fusionpay.isResult()){
						        RhPaymentInfo rhPaymentInfo=new RhPaymentInfo();   
							    rhPaymentInfo.setPayself(fusionpay.getPayself());
							    rhPaymentInfo.setUid(fusionpay.getUid());
							    rhPaymentInfo.setBillno(payInfo.getBillno());
							    rhPaymentInfo.setAgent(payInfo.getAgent());
							    rhPaymentInfo.setAmount(payInfo.getAmount());
							    rhPaymentInfo.setExtrainfo(payInfo.getExtrainfo());
							    rhPaymentInfo.setIstest(payInfo.getIstest());
							    rhPaymentInfo.setRoleid(payInfo.getRoleid());
							    rhPaymentInfo.setRolelevel(payInfo.getRolelevel());
							    rhPaymentInfo.setRolename(payInfo.getRolename());
							    rhPaymentInfo.setServerid(payInfo.getServerid());
							    rhPaymentInfo.setSubject(payInfo.getSubject());
							    rhPaymentInfo.setPurl(fusionpay.getPurl());
								sendData(23, rhPaymentInfo, handler);
						 }else{
							 sendData(7, fusionpay.getMsg(), handler);
						 }
						}else{
							sendData(7, "网络连接失败，请检查您的网络连接!", handler);
						}
					}
					@Override
					public void onError(int statusCode) {
						sendData(7, "网络连接失败，请检查您的网络连接!", handler);
					}
			 });


	}
	
	
	/**
	 * Runs on the main thread. For an InitMsg with a false result nothing happens, so the init
	 * listener hears back only on success or on an exception.
	 */
	private void handleControl(Object object) {
		if(object!=null){
			try {
				if(object instanceof InitMsg){
					 InitMsg initMsg=(InitMsg) object;
					 if(initMsg.isResult()){
						 AppConfig.Sessid = initMsg.getSessid();
						 AppConfig.Token = initMsg.getToken();
						 AppConfig.initMap.put("qq", String.valueOf(initMsg.getQq()));
						 AppConfig.initMap.put("phone", String.valueOf(initMsg.getPhone()));
						AppConfig.reyunkey = initMsg.getDscret();
						isIschangeLog = initMsg.isIschangeLog();
						userList.clear();
						if (isIschangeLog) {
							userList.addAll(initMsg.getUsers());
						}
						// The first listed account is saved with its name, password and uid.
						if(!userList.isEmpty()){
							SytxUser user= userList.get(0);
		        			new com.weldafen.utils.Seference(mContext).saveAccount(user.getUname(), user.getPassword(), user.getUid());
						}
						mInitlistener.Success("success");
					 }
				}else if(object instanceof RhPaymentInfo){

					final RhPaymentInfo rhPaymentInfo = (RhPaymentInfo)object;
					// A payself of "0" pays through YSDKApi.recharge in py; any other value opens
					// SytxPymentActivity on the backend's purl.
					if (rhPaymentInfo.getPayself().equals("0")) {
						((Activity) mContext).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								py(rhPaymentInfo);
							}
						});

					} else {
						Intent intent = new Intent(mContext, SytxPymentActivity.class);
						intent.putExtra("url", rhPaymentInfo.getPurl());
						((Activity) mContext).startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// An exception reports failure to the init listener, or for payments sends "close"
				// so the game still gets an ending.
				if (object instanceof InitMsg) {
					mInitlistener.fail(e.getMessage());
				} else {
					callBack("close");
				}
			}
		}
		
	}
	 /**
	  * Called when the auto-login wait ends. A ret of 0 is a usable login record: if the dialog is
	  * still up, the tokens go to the server; otherwise autoLogin starts over. In both cases the
	  * tokens are saved for payment.
	  */
	 public  void letUserLogin() {
		  if(isone){
			  UserLoginRet ret = new UserLoginRet();
		        YSDKApi.getLoginRecord(ret);
		        String openId = ret.open_id;
		        String pf = ret.pf;
		        String pfKey = ret.pf_key;
		        int platform = ret.platform;
		        String AccessToken=ret.getAccessToken();
		        String RefreshToken=ret.getRefreshToken();
		        String paytoken=ret.getPayToken();
		        if (ret.ret == 0) {
		        	if(pdialog!=null){
		        		SendYsdkMessage(mContext, openId, pf, pfKey, platform,AccessToken,RefreshToken,paytoken);
		        	}else{
		        		flag = true;
		        		up = true;
		        		isone = true;
		        		j = 1;
		            	autoLogin();
		        	}
		            saveCallBackInfo(openId, pf, pfKey, String.valueOf(platform),AccessToken,RefreshToken,paytoken);
		        }
		        // A missing record dismisses the dialog, logs out, blanks the tokens and opens
		        // YsdkLogin. The exception is when up is false, in which case only up is set.
		        if (ret.ret != 0 ) {
		          if(up){
		        	  if(pdialog!=null){
				        	  pdialog.dismiss();
				        	   } 
		        	  	YSDKApi.logout();//用户登出
		        	  	saveCallBackInfo(" ", " ", " ", " ", " ", " ", " ");
		        	  	Intent intent = new Intent(mContext, YsdkLogin.class);
		        	  	mContext.startActivity(intent);
		      	  }else{
		      		up = true; 
		      	  }
		        }
		  }
	    }

	    /**
	     * 切换账号按钮
	     */
	public static void switchAccount() {
		// Clearing pdialog makes the next successful letUserLogin restart autoLogin instead of
		// posting the record. The blanked tokens make setIsLogin open YsdkLogin, because " " trims
		// to empty.
		pdialog=null;
		YSDKApi.logout();//用户登出
		saveCallBackInfo(" ", " ", " ", " ", " ", " ", " ");
	}
	    /**
	     * 充值协议初始化
	     */
	 public void py(final RhPaymentInfo rhPaymentInfo) {
		  	final String saveValue = rhPaymentInfo.getAmount()+ AMOUNT_RATIO;
		  	final boolean isCanChange = false;
		  	// The sample_yuanbao drawable is encoded as full-quality PNG bytes and passed as the
		  	// recharge image.
		  	Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),AppConfig.resourceId(mContext, "sample_yuanbao", "drawable"));
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			 final	byte[] appResData = baos.toByteArray();
			 final String ysdkExt = rhPaymentInfo.getBillno();
			  // Uses zone "1", a fixed amount (isCanChange is false) and the bill number as ext.
			  // The listener is the only way the outcome reaches the game.
			  YSDKApi.recharge("1", saveValue, isCanChange, appResData, ysdkExt, new PayListener() {
				
				@Override
				public void OnPayNotify(final PayRet ret) {
					// When ret is 0, the success and unknown states both ask the backend to verify
					// the order, while cancel and error just send "close".
					if (ret.ret == 0) {
						switch (ret.payState) {
					          case PayRet.PAYSTATE_PAYSUCC:
					        	  FusionVerBack(rhPaymentInfo.getServerid(),
											rhPaymentInfo.getBillno());
					             break;
					          case PayRet.PAYSTATE_PAYCANCEL:
					        	  callBack("close");
					             break;
					          case PayRet.PAYSTATE_PAYERROR:
					        	  callBack("close");
					             break;
					          case PayRet.PAYSTATE_PAYUNKOWN:
					        	  FusionVerBack(rhPaymentInfo.getServerid(),
											rhPaymentInfo.getBillno());
					             break;
					     }
					 } else {
						 // Flag 3100, flag 4002 and any other failure blank the tokens and log
						 // out, so the next login starts fresh. Flag 4001 only shows a toast and
						 // closes.
						 switch (ret.flag) {
					          case 3100:
					        	  Show(mContext, "登陆态过期，请重新登陆");
					        	  saveCallBackInfo(" ", " ", " ", " ", " ", " ", " ");
					        	  YSDKApi.logout();//用户登出
					        	  callBack("close");
					             break;
					          case 4001:
					        	  Show(mContext, "用户取消支付");
					        	  callBack("close");
					             break;
					          case 4002:
					        	  Show(mContext, "请重新登陆");
					        	  saveCallBackInfo(" ", " ", " ", " ", " ", " ", " ");
					        	  YSDKApi.logout();//用户登出
					        	  callBack("close");
					             break;
					          default:
					        	  Show(mContext, "请重新登陆");
					        	  saveCallBackInfo(" ", " ", " ", " ", " ", " ", " ");
					        	  YSDKApi.logout();//用户登出
					        	  callBack("close");
					             break;
					     }

					}
				}
			});

		}
	    
	   //保存支付所需要的token信息
	   private static void saveCallBackInfo(String openid,String pf,String pfKey,String platform,String AccessToken,String RefreshToken,String paytoken){
		   // Stores the seven YSDKApi login values that FusionPay, FusionVerBack and setIsLogin
		   // read later; passing single spaces clears them.
		   Seference.getInstance(mContext).savePreferenceData(
					"tencentinfo", "openId", openid);
		   Seference.getInstance(mContext).savePreferenceData(
					"tencentinfo", "pf", pf);
		   Seference.getInstance(mContext).savePreferenceData(
					"tencentinfo", "pfKey", String.valueOf(pfKey));
		   Seference.getInstance(mContext).savePreferenceData(
					"tencentinfo", "platform", String.valueOf(platform));
		   Seference.getInstance(mContext).savePreferenceData(
					"tencentinfo", "AccessToken", AccessToken);
		   Seference.getInstance(mContext).savePreferenceData(
					"tencentinfo", "RefreshToken", RefreshToken);
		   Seference.getInstance(mContext).savePreferenceData(
					"tencentinfo", "paytoken", String.valueOf(paytoken));
	   }

	/** 
	* 将YSDK登陆信息发送到服务器进行登陆
	*/
	private void SendYsdkMessage(Context context,String openid,String pf,String pfKey,int platform,String AccessToken,String RefreshToken,String paytoken) {
    	
    	HashMap<String, Object> params = new HashMap<String, Object>();
	   
		// String.valueOf turns a null value into the text "null" instead of failing.
		params.put("openId",String.valueOf(openid));
		params.put("pf",String.valueOf(pf));
		params.put("pfKey",String.valueOf(pfKey));
		params.put("platform",String.valueOf(platform));
		params.put("accessToken",String.valueOf(AccessToken));
		params.put("refreshToken",String.valueOf(RefreshToken));
		params.put("paytoken",String.valueOf(paytoken));
		
    	String returnJson = new HashmapToJson().toJson(params);
		mLogintask = SySDK.get().startFusionLogin(mContext, AppConfig.appId, AppConfig.appKey,ver_id,returnJson,
				new ApiRequestListener() {
					@Override
					public void onSuccess(Object obj) {
						if(obj!=null){
							LoginMessage result= (LoginMessage) obj;
							// The dialog is closed on every outcome. On success, the session
							// fields go into AppConfig, an update check is queued (code 32), the
							// game is told, and the user name is appended and copied to the SD
							// card file that FusionInit reads.
							if(pdialog!=null){
								pdialog.dismiss();
							}
							if(result.getResult()){
								AppConfig.gametoken=result.getGametoken();
								AppConfig.time=result.getTime();
								AppConfig.uid=result.getUid();
								AppConfig.USERURL=result.getUserurl();
								 AppConfig.ORDERURL=result.getOrderurl();
				            	AppConfig.userName = result.getUname();
				        		nologin=true;
				            	Utils.saveSeferencegameuser(mContext, result);
								handler.sendEmptyMessage(UPDATE);
								wrapaLoginInfo("success", result.getMsg(), result.getUid(), result.getTime(), result.getGametoken(),AppConfig.Sessid);
								UserSerializable.appendString(context, result.getUname());
								UserSerializable.copyFile(UserSerializable.getFile(context).getAbsolutePath(),
										UserSerializable.getSdCardFile(context).getAbsolutePath());
							}else{
								wrapaLoginInfo("fail", result.getMsg(), "", "", "", "");
							}
						}else{
							if(pdialog!=null){
								pdialog.dismiss();
							}
							wrapaLoginInfo("fail", "", "", "", "", "");
						}
					}
					@Override
					public void onError(int statusCode) {
						if(pdialog!=null){
							pdialog.dismiss();
						}
						wrapaLoginInfo("fail", "", "", "", "", "");
					}
				});
	}
	/**
	 * Wraps a login outcome in LoginMessageinfo and sends it as message 1 to SYTXApi.handler.
	 * Failures pass empty strings for every field except msg.
	 */
	public static void wrapaLoginInfo(String result, String msg, String uid,
									  String time, String gametoken,String sessid) {
		LoginMessageinfo login = new LoginMessageinfo();
		login.setMsg(msg);
		login.setResult(result);
		login.setTime(time);
		login.setGametoken(gametoken);
		login.setUid(uid);
		login.setSessid(sessid);
		Message mssg = new Message();
		mssg.obj = login;
		mssg.what = 1;
		SYTXApi.handler.sendMessage(mssg);
	}

	/** 
	* 支付完成后通知服务器校验订单
	* @param zoneId 区服id
	* @param billno 订单号
	*/
	public static void FusionVerBack(String zoneId,String billno) {

		// Sends the stored login tokens with the zone and bill number under "ysdk". Either reply
		// ends in callBack("close"), so the game is not told whether verification passed.
		String openId = Seference.getInstance(mContext).getPreferenceData(
				"tencentinfo", "openId");
		String refreshToken = Seference.getInstance(mContext).getPreferenceData(
				"tencentinfo", "RefreshToken");
		String accessToken = Seference.getInstance(mContext).getPreferenceData(
				"tencentinfo", "AccessToken");
		String paytoken = Seference.getInstance(mContext).getPreferenceData(
				"tencentinfo", "paytoken");
		String pf = Seference.getInstance(mContext).getPreferenceData(
				"tencentinfo", "pf");
		String pfKey = Seference.getInstance(mContext).getPreferenceData(
				"tencentinfo", "pfKey");
		String platform = Seference.getInstance(mContext).getPreferenceData(
				"tencentinfo", "platform");
		mBacktask = SySDK.get().startFusionVerBack(mContext, AppConfig.appId, AppConfig.appKey,
				ver_id, openId, refreshToken, accessToken, paytoken, pfKey, pf, platform, zoneId, "ysdk", billno, new ApiRequestListener() {
			@Override
			public void onSuccess(Object obj) {
				callBack("close");
			}
			@Override
			public void onError(int statusCode) {
				callBack("close");
			}
		});

	}
     /**
      * Sends its argument as message 2 to SYTXApi.handler; every payment path ends here with
      * "close".
      */
     public static void callBack(String billo){
 	    Message mssg=new Message();
 		mssg.obj=billo;
 		mssg.what=2;
 		SYTXApi.handler.sendMessage(mssg);
     }
	public void autoLogin() {
		// Shows a non-cancelable dialog and starts a thread that ticks the handler every 900 ms
		// while flag holds. The handler ends the wait after seven ticks.
		pdialog = new AutiLoginDialog(mContext,
				AppConfig.resourceId(mContext, "sytx_MyDialog", "style"),
				new AutiLoginDialog.CancelListener() {
					@Override
                    public void onClick(View view) {
						// Cancel stops the ticks, logs out, blanks the tokens and opens YsdkLogin,
						// then drops the dialog reference.
						flag = false;
						YSDKApi.logout();
						saveCallBackInfo(" ", " ", " ", " ", " ", " ", " "); 				  
						Intent intent = new Intent(mContext, YsdkLogin.class);
						mContext.startActivity(intent);
						pdialog.dismiss();
						pdialog = null;
					}
				});
		pdialog.setCancelable(false);
		pdialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				while (flag) {
					handler.sendEmptyMessage(FLAG_AUTO_LOGIN);
					try {
						
						Thread.sleep(900);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

 
	 //判断是否登陆
		public void setIsLogin(Context context) {
			// A stored platform means an earlier login, so auto-login starts. An empty or blanked
			// platform (single spaces trim to empty) opens YsdkLogin instead. Reads use the
			// context passed in, but the activity is started with mContext.
			String platform=Seference.getInstance(context).getPreferenceData(
					"tencentinfo", "platform").trim();
			if(TextUtils.isEmpty(platform)){
				Intent intent = new Intent(mContext, YsdkLogin.class);
				mContext.startActivity(intent);
			}else{
				autoLogin();
			}
	 }
	    /**
		 * 提示框
		 * 
		 * @param context
		 * @param str
		 */
		public static void Show(Context context, String str) {
			Toast.makeText(context, str, Toast.LENGTH_LONG).show();
		}
		
	
		  /**
		   * Checks for updates after login, using ver_id, or a freshly read agent id when
		   * getInstance left ver_id empty.
		   */
		  public  void updateVersion() {
		        try {
		            String agent = Utils.getAgent(mContext);
		            if("".equals(ver_id)){
		                updateHttp(agent);
		            }else{
		                updateHttp(ver_id);
		            }
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
		    }
		  
		    public void updateHttp(String ver) {
		    	// Results return to the handler: an UpdateApp with a true result as code 33 for
		    	// contrastUpdate, anything else as toast 20.
		    	SySDK.get().startUpdateApp(mContext, AppConfig.appId, AppConfig.appKey, ver,
						new ApiRequestListener() {
							@Override
							public void onSuccess(Object obj) {
										if (obj != null) {
											UpdateApp result = (UpdateApp) obj;
											if (result.getResult()) {
												sendData(Fgysdk.UPDATE_SUCCESS, obj, handler);
												} else {
								                    sendData(20, result.getMsg(), handler);
												}
										} else {
											sendData(20, "请求错误!", handler);
										}
									}
								@Override
						public void onError(int statusCode) {
							sendData(20, "网络连接失败，请检查您的网络连接!", handler);
							}
							});
		    }
	
	/**
	 * 版本更新检测  显示更新提示框
	 * @param newversion
	 * @param updatetype
	 * @param url
	 * @param updatecontent
	 */
	public static void contrastUpdate(Boolean newversion,String updatetype,String url,String updatecontent){
		// Nothing is shown unless newversion is true. An updatetype of "2" offers the optional
		// dialog; any other value gets the non-cancelable one.
		if(newversion){
			if (updatetype.equals("2")) {
			    SelectUpdata(updatecontent,url);
			} else {
			    CoerceUpdata(updatecontent,url);
			}
		 }
	}
	
	/**
	 * 提示框 下载更新  跳转连接  方式1
	 * @param url
	 */
	public static void Downloadwebview( String url) {
		// Opens the update url with ACTION_VIEW from mContext.
		Intent viewIntent = new Intent("android.intent.action.VIEW",
				Uri.parse(url));
		mContext.startActivity(viewIntent);
	}

	/**
	 * data is the optional-update dialog, built once and reused; coerce is rebuilt on every forced
	 * update.
	 */
	public static UpdataDialog data;
	public static UpdataDialog coerce;
	
	
	/**
	 * 显示可选更新提示框
	 */
	 public static void SelectUpdata(String text,final String app_url) {
		// Built only on the first call, so later calls show it again with the first text and url.
		if(data==null){
			        data = new UpdataDialog(
							mContext,
							AppConfig.resourceId(mContext, "sytx_MyDialog", "style"),
							text,
							false,
							new UpdataDialog.UpdataListener() {
								@Override
								public void onClick(View v) {
									if (v.getId() == AppConfig.resourceId(mContext, "button_updata", "id")) {
										Downloadwebview(app_url);
										data.dismiss();
										} else if (v.getId() == AppConfig.resourceId(mContext,
												"next_button_updata", "id")) {
										data.dismiss();
										}
								}
							});
		}
		data.show();

	}

	/**
	 * 提示框 下载更新  
	 * 提示框不可取消
	 * @param url
	 */
	 public static void CoerceUpdata(String text,final String app_url) {
		// A new dialog is built on each call. setCancelable(false) blocks back-press dismissal,
		// but its next button still dismisses it.
		coerce = new UpdataDialog(mContext,
				AppConfig.resourceId(mContext, "sytx_MyDialog", "style"), text, true,
				new UpdataDialog.UpdataListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == AppConfig.resourceId(mContext, "button_updata", "id")) {
							Downloadwebview(app_url);
							coerce.dismiss();
						} else if (v.getId() == AppConfig.resourceId(mContext,
								"next_button_updata", "id")) {
							coerce.dismiss();
						}
					}
				});
		coerce.setCancelable(false);
		coerce.show();
	}
}
