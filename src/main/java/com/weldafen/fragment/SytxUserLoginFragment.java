/*
 * Drives the SDK login screen: it fills the account fields from saved preferences or from a
 * userinfo file, or registers a guest account when neither has one, then shows a dialog that logs
 * in by itself after a short countdown. Network callbacks, the Timer and the countdown thread do
 * not touch views; they post numbered messages to one shared handler, which does the UI work. The
 * account popup merges stored accounts with any passed in the activity intent and drops duplicate
 * names. A successful login stores session values in AppConfig, saves the account and closes the
 * activity.
 */
package com.weldafen.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrorix.sdk.SytxUser;
import com.syrorix.sdk.UserSerializable;
import com.weldafen.activity.SytxUserinfoActivity;
import com.weldafen.common.SYTXApi;
import com.weldafen.config.AppConfig;
import com.weldafen.http.ApiRequestListener;
import com.weldafen.model.LoginMessage;
import com.weldafen.sdk.SySDK;
import com.weldafen.utils.Utils;
import com.weldafen.view.AutiLoginDialog;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * @ClassName: SytxUserLoginFragment 
 * @Description: 登陆框和登陆白色背景的fragment
 */

public class SytxUserLoginFragment extends SytxBaseFragment implements View.OnClickListener {
	private EditText mNameEt;
	private EditText mPasswordEt;
	private TextView mForgetpassword;
	private Button mBlogin;
	private Button mBphoneregister;
	private Button mBuserregister;
	private ImageView mIuserlist;

	private String username = "";
	private String pwd;
	private Timer timer;
	private Rect mRectSrc;
	private PopupWindow popupWindow;
	private LinearLayout mLinearUl;
	private AutiLoginDialog mAutodialog;
	/**
	 * Written on the main thread (by the cancel button, the auto-login trigger and showAutoDialog)
	 * and read by the countdown thread, which is why it is volatile; false ends that thread's
	 * loop.
	 */
	private volatile boolean flag = true;// 自动登陆计时线程的运行标志
	/**
	 * Counts countdown ticks since the dialog was last shown; showAutoDialog resets it to 1.
	 */
	private int j = 1;// 自动登陆计时次数
	private final int FLAG_AUTO_LOGIN = 0x33;// 自动登陆标志
	private final int FLAG_AUTO_LOGIN_HTTP = 0x34;// 使用自动登陆

	/**
	 * Backs the popup rows index for index, so onItemClick reads the account at the clicked
	 * position.
	 */
	private ArrayList<SytxUser> userList = new ArrayList<SytxUser>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(AppConfig.resourceId(getActivity(),"sylogin_main", "layout"), container, false);
		view.setClickable(true);// 防止点击穿透
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initView();
	}

	private void initView() {
		mNameEt = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(),"sy_edit_user", "id"));
		mPasswordEt = (EditText) getView().findViewById(AppConfig.resourceId(getActivity(),"sy_edit_pwd", "id"));

		mForgetpassword = (TextView) getView().findViewById(AppConfig.resourceId(getActivity(),"sy_forgetpassword", "id"));
		mForgetpassword.setOnClickListener(this);

		mBlogin = (Button) getView().findViewById(AppConfig.resourceId(getActivity(),"sy_login", "id"));
		mBlogin.setOnClickListener(this);

		mBphoneregister = (Button) getView().findViewById(AppConfig.resourceId(getActivity(),"sy_phonerregister", "id"));
		mBphoneregister.setOnClickListener(this);

		mBuserregister = (Button) getView().findViewById(AppConfig.resourceId(getActivity(),"sy_userregister", "id"));
		mBuserregister.setOnClickListener(this);

		mIuserlist = (ImageView) getView().findViewById(AppConfig.resourceId(getActivity(),"sy_userlist", "id"));
		mIuserlist.setOnClickListener(this);

		mLinearUl = (LinearLayout) getView().findViewById(AppConfig.resourceId(getActivity(),"linear", "id"));
		timer = new Timer();

		// Preferences win over the file; the file branch also re-saves the file's accounts into
		// preferences through insertDataFromFile, so on the next start the first branch applies.
		if (mSeference.isExitData()) { // SharedPreferences内存在数据
			String temUser = mSeference.getPreferenceData("account_file_name", "account_1");
			String temPwd = mSeference.getContentPW("password_1");
			String temUid = mSeference.getPreferenceData("account_file_name", "uid_1");
			mNameEt.setText(temUser);
			mPasswordEt.setText(temPwd);
			AppConfig.saveMap(temUser, temPwd, temUid); // 第一次存入
			showAutoDialog(); // 用户三次不操作，自动登陆！

		} else if (mUserinfo.isFile()) {// 存在userinfo文件，SharedPreferences中无值
			insertDataFromFile();
			// An empty list means no line in the file had all three fields, so this case is
			// handled like having no stored account: a guest account is requested.
			if (userList.isEmpty()) { // 文件中没有完整的账号，与两者均无值时相同
				getRegister("", "", "", "1");
				return;
			}
			String temUser = userList.get(0).getUname();
			String temPwd = userList.get(0).getPassword();
			String temUid = userList.get(0).getUid();
			mNameEt.setText(temUser);
			mPasswordEt.setText(temPwd);
			AppConfig.saveMap(temUser, temPwd, temUid); // 第一次存入
			showAutoDialog();

		} else { // 两者均无值
			getRegister("", "", "", "1");
		}
	}

	/**
	 * 登陆账号
	 * 
	 * @param userName
	 *            账号姓名
	 * @param passWord
	 *            账号密码
	 */
	private void login(final String userName, final String passWord) {
		SySDK
				.get()
				.startLogon(getActivity(),
						AppConfig.appId,
						AppConfig.appKey,
						Utils.getAgent(getActivity()),
						userName,
						passWord,
						new ApiRequestListener() {

							@Override
							public void onSuccess(Object obj) {
								if (obj != null) {
									LoginMessage result = (LoginMessage) obj;
									// Session values go into AppConfig before message 5 is posted,
									// so they are already set when the handler saves the user and
									// closes the activity.
									if (result.getResult()) {
										AppConfig.gametoken = result.getGametoken();
										AppConfig.time = result.getTime();
										AppConfig.uid = result.getUid();
										AppConfig.userName = userName;
										AppConfig.USERURL = result.getUserurl();
										AppConfig.ORDERURL = result.getOrderurl();
										AppConfig.LIBAOURL = result.getLibaourl();
										AppConfig.SERVICEURL =result.getServiceurl();
										AppConfig.TUIJIANURL = result.getTuijianurl();
										
										wrapaLoginInfo("success", result.getMsg(), userName, result.getUid(), result.getTime(), result.getGametoken(), AppConfig.Sessid);
										
										// Stores the account in preferences and in the AppConfig
										// map, then appends the returned name to the userinfo file
										// and copies that file to the SD card location.
										mSeference.saveAccount(userName, passWord, result.getUid());
										AppConfig.saveMap(userName, passWord, result.getUid());
										sendData(5, obj, handler);

										// 写入userinfo文件
										UserSerializable.appendString(getActivity(), result.getUname());

										UserSerializable.copyFile(UserSerializable.getFile(getActivity()).getAbsolutePath(),
												UserSerializable.getSdCardFile(getActivity()).getAbsolutePath());
									} else {
										wrapaLoginInfo("fail", "", "", "", "", "", "");
										sendData(20, result.getMsg(), handler);
									}
								} else {// 网络异常处理
									wrapaLoginInfo("fail", "", "", "", "", "", "");
									sendData(20, "网络连接失败，请检查您的网络连接!", handler);
								}
							}

							@Override
							public void onError(int statusCode) {
								Log.d("zz", "login fail::" + statusCode);
								sendData(20, "网络连接失败，请检查您的网络连接!"+statusCode, handler);
							}
						});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name at runtime, so they are not compile-time constants and an
		// if-else chain is used instead of a switch.
		if (id == AppConfig.resourceId(getActivity(),"sy_login", "id")) {
			username = mNameEt.getText().toString().trim();
			pwd = mPasswordEt.getText().toString().trim();
			// Both values are trimmed first and the name is checked first, so when both fields are
			// empty only the account message appears.
			if (TextUtils.isEmpty(username)) {
				showMsg("账号不能为空！");
			} else if (TextUtils.isEmpty(pwd)) {
				showMsg("密码不为空！");
			} else {
				login(username, pwd);
			}

		} else if (id == AppConfig.resourceId(getActivity(),"sy_userregister", "id")) {
			SytxUserRegisterFragment mSyRegisterFragment = new SytxUserRegisterFragment();
			addFragmentToActivity(getFragmentManager(), mSyRegisterFragment, AppConfig.resourceId(getActivity(),"sycontent", "id"));

		} else if (id == AppConfig.resourceId(getActivity(),"sy_phonerregister", "id")) {
			SytxPhoneRegisterFragment mSyPhoneRegisterFragment = new SytxPhoneRegisterFragment();
			addFragmentToActivity(getFragmentManager(), mSyPhoneRegisterFragment, AppConfig.resourceId(getActivity(),"sycontent", "id"));

		} else if (id == AppConfig.resourceId(getActivity(),"sy_forgetpassword", "id")) {//顯示 忘記密碼
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("url", AppConfig.FPWD);
			intent.setClass(getActivity(), SytxUserinfoActivity.class);
			
			startActivity(intent);

		} else if (id == AppConfig.resourceId(getActivity(),"sy_userlist", "id")) {//顯示所有用戶
			// The popup is built here and shown about 5 ms later through message 14; initPopWindow
			// has to run first because case 14 uses popupWindow and mRectSrc.
			if (mSeference.isExitData()) { // 再次确认：SharedPreferences中有值
				initPopWindow();
				timer.schedule(new ShowPopupWindowTask(), 5);
			} else if (mUserinfo.isFile()) {
				initPopWindow();
				timer.schedule(new ShowPopupWindowTask(), 5);
			} else {
				showMsg("亲,快点登陆吧!");
			}

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling drops any popup task still pending so it cannot post after the view is gone;
		// a cancelled Timer cannot be reused, and a new one is created only in initView.
		timer.cancel();
	}

	/**
	 * 通知handler显示账号列表弹窗
	 * 
	 */
	private class ShowPopupWindowTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts message 14 and leaves showing the
			// popup to the handler on the main thread.
			Message message = new Message();
			message.what = 14;
			handler.sendMessage(message);
		}
	}

	/**
	 * 将userinfo文件里面的数据插入到集合中，并将数据进行整理，然后保存到SharePreference中
	 */
	private void insertDataFromFile() {// 从userinfo文件中读取出数据
		// Each value is expected as "name:password:uid"; for example "amy:pw1:1001" gives amy, pw1
		// and 1001, while "amy:pw1" or a missing key is skipped. Keys are read from user0 up to
		// user(size-1).
		userList.clear();
		Map<String, String> map = mUserinfo.userMap();
		for (int i = 0; i < map.size(); i++) {
			String tU = map.get("user" + i);
			String tempUser = tU != null && tU.split(":").length == 3 ? tU.split(":")[0] : "empty";
			String tempPwd = tU != null && tU.split(":").length == 3 ? tU.split(":")[1] : "empty";
			String tempUid = tU != null && tU.split(":").length == 3 ? tU.split(":")[2] : "empty";
			if (tempUid.equals("empty") || tempUser.equals("empty") || tempPwd.equals("empty")) {
				continue;
			}
			userList.add(new SytxUser(tempUser, tempPwd, tempUid));
		}
		// Saves the same valid accounts again, but from the last key down to user0, so user0 is
		// the last one written.
		for (int j = map.size() - 1; j >= 0; j--) {
			String tU = map.get("user" + j);
			String tempUser = tU != null && tU.split(":").length == 3 ? tU.split(":")[0] : "empty";
			String tempPwd = tU != null && tU.split(":").length == 3 ? tU.split(":")[1] : "empty";
			String tempUid = tU != null && tU.split(":").length == 3 ? tU.split(":")[2] : "empty";
			if (tempUser.equals("empty") || tempPwd.equals("empty") || tempUid.equals("empty")) {
				continue;
			}
			mSeference.saveAccount(tempUser, tempPwd, tempUid); // 重新存入
		}
	}

	/**
	 * 将SharedPreferences内的数据取出来
	 * 
	 * @return boolean true代表取值结果正确
	 */
	public boolean insertDataFromSerference() {
		// Returns false only when the stored list is null; an empty list returns true and leaves
		// userList empty.
		userList.clear();
		List<HashMap<String, String>> contentList = mSeference.getContentList();
		if (contentList != null) {
			for (int i = 0; i < contentList.size(); i++) {
				userList.add(new SytxUser(contentList.get(i).get("account"), contentList.get(i).get("password"), contentList.get(i).get("uid")));
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * popupWidows 初始化
	 */
	private void initPopWindow() {
		mRectSrc = new Rect();
		// The field's on-screen rectangle is kept so the popup can match its width here and be
		// placed under it in case 14.
		mNameEt.getGlobalVisibleRect(mRectSrc);// 获得mNameEt相对于屏幕的坐标
		View contentView = LayoutInflater.from(getActivity()).inflate(AppConfig.resourceId(getActivity(),"sypopwindow", "layout"), null);
		// Any touch on the popup content closes it; returning false lets the touch still reach the
		// list, so an item click is handled as well.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		// Same source order as initView: preferences if they hold data, otherwise the userinfo
		// file.
		if (mSeference.isExitData()) {
			insertDataFromSerference();
		} else {
			insertDataFromFile();
		}
		Intent intent = getActivity().getIntent();
		// 合并Intent中传入的账号数据
		if (intent != null) {
			// Intent accounts are added after the stored ones, so when de-duplication meets the
			// same name twice the stored account is the one kept.
			ArrayList<SytxUser> list = intent.getParcelableArrayListExtra("user_list");
			userList.addAll(list);
			List<SytxUser> users = removeDuplicateOrder(userList);// 进行去除重复值的操作
			userList.clear();
			userList.addAll(users);
		}
		List<String> moreCountList = new ArrayList<String>();
		for (SytxUser suser : userList) {
			moreCountList.add(suser.getUname());
		}
		ListView myListView = (ListView) contentView.findViewById(AppConfig.resourceId(getActivity(),"poplist", "id"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), AppConfig.resourceId(getActivity(),"syitemcountlist", "layout"), AppConfig.resourceId(getActivity(),"TextView", "id"),
				moreCountList);

		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Besides filling both fields, the chosen account's uid is written straight into
				// AppConfig.uid before any login is made.
				SytxUser user = userList.get(position);
				mNameEt.setText(user.getUname());
				mPasswordEt.setText(user.getPassword());
				AppConfig.uid = user.getUid();
				popupWindow.dismiss();

			}
		});
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(AppConfig.resourceId(getActivity(),"sytx_popwindow_anim_style", "style"));
		popupWindow.setWidth(mRectSrc.width());

	}

	/** 按用户名去除集合中重复的元素 **/
	private List<SytxUser> removeDuplicateOrder(List<SytxUser> orderList) {
		// Compares by user name only, so the first account added for a name is kept and later ones
		// are dropped even if their uid differs; the result comes out sorted by name, e.g. [bob,
		// amy, bob(uid 2)] gives [amy, bob].
		Set<SytxUser> set = new TreeSet<SytxUser>(new Comparator<SytxUser>() {
			@Override
			public int compare(SytxUser a, SytxUser b) {
				return a.getUname().compareTo(b.getUname());
			}
		});
		set.addAll(orderList);
		return new ArrayList<SytxUser>(set);
	}

	/**
	 * @param username
	 *            注册账号名称
	 * @param password
	 *            登陆密码
	 * @param verifycode
	 *            验证码
	 * @param visitor
	 *            类型1--->登陆游客
	 */
	public void getRegister(String username, String password, String verifycode, String visitor) {
		// Called with empty fields and visitor "1" to request a guest account; on success message
		// 4 carries the LoginMessage, whose name and password fill the fields and start the
		// auto-login countdown.
		SySDK
				.get()
				.startRegister(getActivity(),
						AppConfig.appId,
						AppConfig.appKey,
						Utils.getAgent(getActivity()),
						username,
						password,
						verifycode,
						visitor,
						new ApiRequestListener() {

							@Override
							public void onSuccess(Object obj) {
								if (obj != null) {
									LoginMessage result = (LoginMessage) obj;
									if (result.getResult()) {
										sendData(4, obj, handler);
									} else {
										sendData(20, result.getMsg(), handler);
									}
								} else {
									sendData(20, "网络连接失败，请检查您的网络连接!", handler);
								}
							}

							@Override
							public void onError(int statusCode) {
								sendData(20, "网络连接失败，请检查您的网络连接!"+statusCode, handler);
								
							}
						});
	}

	/**
	 * 处理登陆结果、账号列表弹窗和自动登陆计时
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Closes the auto-login dialog if it exists, so a failed automatic login leaves only
			// the message and the editable fields.
			case 20:// 失败提示
				if (mAutodialog != null) {
					mAutodialog.dismiss();
				}
				String resultmsg = (String) msg.obj;
				showMsg(resultmsg);
				break;
			case 4:// 获取到游客账号后显示自动登陆窗口
				LoginMessage loginMessage = (LoginMessage) msg.obj;
				mNameEt.setText(loginMessage.getUname());
				mPasswordEt.setText(loginMessage.getPwd());
				showAutoDialog();
				break;
			case 5: // 登陆成功
				if (mAutodialog != null) {
					mAutodialog.dismiss();
				}
				// Saves the user to SD storage before finish(), because once the activity is
				// finishing the screen is no longer used.
				SYTXApi.saveUserToSd(getActivity());
				showMsg("登录成功");
				getActivity().finish();
				break;
			case 14:// 显示账号列表弹窗
				mNameEt.getGlobalVisibleRect(mRectSrc);// 获得mNameEt相对于屏幕的坐标
				// Equal to the field's left and bottom edges; for a rectangle from (40,100) to
				// (440,160), centerX 240 - 200 gives x = 40 and centerY 130 + 30 gives y = 160, so
				// the popup opens just under the name field.
				int x = mRectSrc.centerX() - (mRectSrc.width() / 2);
				int y = mRectSrc.centerY() + (mRectSrc.height() / 2);
				popupWindow.showAtLocation(mLinearUl, Gravity.NO_GRAVITY, x, y);
				break;
			case FLAG_AUTO_LOGIN:// 自动登录
				// Ticks arrive about 900 ms apart starting at 0 ms; j goes 1→2, 2→3, 3→4, and the
				// fourth tick (j = 4, about 2.7 s) starts the login and stops the countdown.
				if (j > 3) {// 3次不动后，自动登录程序
					handler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
					flag = false;
				}
				j++;
				break;

			case FLAG_AUTO_LOGIN_HTTP:
				// Reads the fields when the countdown ends, so anything the user typed or picked
				// during the countdown is what gets sent.
				username = mNameEt.getText().toString().trim();
				pwd = mPasswordEt.getText().toString().trim();
				login(username, pwd);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 显示自动登陆窗口
	 * 
	 */
	public void showAutoDialog() {
		// The dialog is created only once and reused; its cancel button clears the flag, which
		// ends the countdown thread, and then closes the dialog.
		if (mAutodialog == null) {
			mAutodialog = new AutiLoginDialog(getActivity(), AppConfig.resourceId(getActivity(),"sytx_MyDialog", "style"), new AutiLoginDialog.CancelListener() {

				@Override
				public void onClick(View view) {
					flag = false;
					mAutodialog.dismiss();
				}
			});
			
		}

		// Not cancellable, so the back key or a touch outside cannot hide it; only the cancel
		// button stops the countdown.
		mAutodialog.setCancelable(false);// 返回键或点击外部不做反映
		mAutodialog.show();
		// The flag and the counter are reset before the thread starts, so each show gets a full
		// countdown from j = 1.
		flag = true;// 再次显示时重新计时
		j = 1;

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Posts a tick, then sleeps 900 ms, and checks the flag again only after waking,
				// so after the flag is cleared it stops within one sleep.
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

}
