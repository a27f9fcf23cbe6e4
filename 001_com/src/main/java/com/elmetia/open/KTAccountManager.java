/*
 * Forwards account calls by reflection, through ElmeTia.executeMethod, to the loaded class named
 * in CLASS_NAME. Most listeners cross as a main-looper Handler whose messages carry a success flag
 * in what and a result object in obj. The game-user-id hook instead crosses as an Object whose
 * toString calls the listener. The listener setters and setUserProfileLocks go through
 * DexBridge.dispatch so they can be queued until loading finishes; the other calls are forwarded
 * at once, some only when ElmeTia.isEnabled.
 */
package com.elmetia.open;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elmetia.dexloader.DexBridge;
import com.elmetia.dexloader.DexBridge.PendingCall;

@TargetApi(8)
public class KTAccountManager {

	/**
	 * Every executeMethod call in this class targets this class name inside the loaded dex.
	 */
	public static final String CLASS_NAME = "com.elmetia.bridge.KTAccountManager";
	
	/**
	 * Bit flags 1, 2 and 4, meant to be OR-ed together; for example, NICKNAME | GENDER is 5, which
	 * can then be passed to setUserProfileLocks.
	 */
	public final static int KT_USERPROFILE_PROPERTY_NICKNAME = 1; 
	public final static int KT_USERPROFILE_PROPERTY_AVATAR = 1 << 1;
	public final static int KT_USERPROFILE_PROPERTY_GENDER = 1 << 2;
	
	public static interface OnRequireGameUserIdListener {
		public String onRequireGameUserId();
	}

	public static interface OnLoginStatusChangedListener {
		public void onLoginStatusChanged(boolean isLogin,
				final KTUser kuser);
	}

	public static interface KTLoginListener {
		public void onLoginResult(boolean success, KTUser kuser,
				KTError error);
	}
	
	public static interface KTGameUserLoginListener{
		public void onLoginResult(boolean success, final String gameUserId, KTUser kuser,KTError error);
	}

	public static interface OnGetUserInfoListener {
		public void onGetUserInfoResult(boolean success, final String userId,
				KTUser kuser, KTError error);
	}
	
	public static interface OnSetNicknameListener {
		public void onSetNicknameResult(boolean success,final String nickName, KTUser kuser, KTError error);
	}
	
	public static interface OnUpdateProfileListener{
		public void onUpdateProfileResult(boolean success,KTUser kuser, KTError error);
	}

	public static void setOnRequireGameUserIdListener(
			final OnRequireGameUserIdListener listener) {
		// Registers only when run with immediate true; in mode 2 the listener is dropped.
		DexBridge.dispatch(new PendingCall() {
			
			@Override
			public Object execute(boolean immediate) {
				if(immediate){
					// Passed as a plain Object, declared as Object.class, whose toString returns
					// the listener's game user id at the time it is asked.
					Object listenerObj = new Object(){
						@Override
						public String toString(){
							return listener.onRequireGameUserId();
						}
					};
					ElmeTia.executeMethod(CLASS_NAME,
							"setOnRequireGameUserIdListener",
							new Class[] { Object.class }, listenerObj);
				}
				return null;
			}
		});
		
	}

	public static void setLoginStatusChangedListener(
			final OnLoginStatusChangedListener listener) {
		DexBridge.dispatch(new PendingCall() {
			
			@Override
			public Object execute(boolean immediate) {
				if(immediate){
					Handler proxy;
					// A null listener is forwarded as a null Handler.
					if(listener==null){
						proxy=null;
					}else{
						proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
							
							@Override
							public boolean handleMessage(Message msg) {
								// A positive what means logged in; obj is converted with
								// KTUser.createFromObject.
								boolean isLogin = msg.what > 0;
								KTUser user = KTUser.createFromObject(msg.obj);
								listener.onLoginStatusChanged(isLogin, user);
								return false;
							}
						});
						
					}
					ElmeTia.executeMethod(CLASS_NAME,
							"setLoginStatusChangedListener",
							new Class[] { Object.class }, proxy);
				}
				return null;
			}
		});
		
	}

	/**
	 * Decodes a result message into {Boolean success, user, error}. A positive what gives {true,
	 * user from obj, null}; otherwise it gives {false, null, error from obj}. For example, what 0
	 * with a null obj gives {false, null, null}.
	 */
	static Object[] userEventFromMessage(Message msg) {
		Object success=msg.what > 0;
		Object kuser = msg.what > 0 ? KTUser.createFromObject(msg.obj) : null;
		Object error = msg.what > 0 ? null : KTError.createFromObject(msg.obj);
		return new Object[]{success,kuser,error};
	}

	public static void showLoginView(boolean isCanClose,
			final KTLoginListener listener) {
		// Returns silently when disabled, so the listener is never called.
		if(!ElmeTia.isEnabled())return ;
		Handler proxy;
		if (listener == null) {
			proxy = null;
		} else {
			proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					Object[] params= userEventFromMessage(msg);
					listener.onLoginResult((Boolean)params[0], (KTUser)params[1], (KTError)params[2]);
					return false;
				}
			});
			
		}
		ElmeTia.executeMethod(CLASS_NAME, "showLoginView", new Class[] {boolean.class, Object.class}, isCanClose, proxy);
	}

	public static void userProfile(final String userId,
			final OnGetUserInfoListener listener) {
		if(!ElmeTia.isEnabled())return ;
		Handler proxy;
		if (listener == null) {
			proxy = null;
		} else {
			proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					Object[] params = userEventFromMessage(msg);
					// userId is captured here and echoed back to the listener, because the message
					// carries only the result.
					listener.onGetUserInfoResult((Boolean)params[0], userId, (KTUser)params[1], (KTError)params[2]);
					return false;
				}
			});
			
		}
		ElmeTia.executeMethod(CLASS_NAME, "userProfile",
				 new Class[] { String.class,Object.class }, userId, proxy);	
	}
	
	public static boolean isLoggedIn() {
		// A null result reads as logged out.
		Object isLogin=ElmeTia.executeMethod(CLASS_NAME, "isLoggedIn", null);
		return isLogin==null?false:(Boolean)isLogin;
	}

	public static KTUser currentAccount() {
		return KTUser.createFromObject(ElmeTia.executeMethod(CLASS_NAME, "currentAccount",null));
	}

	public static void loginWithGameUser(final String gameUserId,
			final KTGameUserLoginListener listener) {
		// For an empty or null id the listener is called directly with error code 0, so it must be
		// non-null in that case.
		if(TextUtils.isEmpty(gameUserId)){
			listener.onLoginResult(false, gameUserId, null, new KTError(0,"param invalidate"));
		}else{
			Handler proxy;
			if (listener == null) {
				proxy = null;
			} else {
				proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
					
					@Override
					public boolean handleMessage(Message msg) {
						Object[] params= userEventFromMessage(msg);
						listener.onLoginResult((Boolean)params[0], gameUserId, (KTUser)params[1], (KTError)params[2]);
						return false;
					}
				});
				
			}
			// Unlike showLoginView, this is forwarded without an isEnabled check.
			ElmeTia.executeMethod(CLASS_NAME,"loginWithGameUser", new Class[] {String.class,Object.class }, gameUserId,proxy);	
		}
	}

	@Deprecated
	public static void useExternalLogin() {
		ElmeTia.executeMethod(CLASS_NAME, "useExternalLogin",null);
	}

	public static void logout() {
		ElmeTia.executeMethod(CLASS_NAME, "logout", null);
	}


	public static void updateProfile(String nickname,String avatarPath,int gender,OnUpdateProfileListener listener) {
		Handler proxy;
		if (listener == null) {
			proxy = null;
		} else {
			proxy = new Handler(Looper.getMainLooper(), new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					Object[] params= userEventFromMessage(msg);
					listener.onUpdateProfileResult((Boolean)params[0],(KTUser)params[1], (KTError)params[2]);
					return false;
				}
			});
			
		}
		// Also forwarded without an isEnabled check; the result is decoded like a login result,
		// with a user on success and an error on failure.
		ElmeTia.executeMethod(CLASS_NAME, "updateProfile", new Class[] {String.class,String.class,int.class,Object.class}, nickname,avatarPath,gender,proxy);
	
	}
	
	public static void setUserProfileLocks(final int properties) {
		// Unlike the listener setters, this ignores immediate, so it is forwarded in both mode 1
		// and mode 2 and queued in mode 0.
		DexBridge.dispatch(new PendingCall() {
			
			@Override
			public Object execute(boolean immediate) {
				ElmeTia.executeMethod(CLASS_NAME, "setUserProfileLocks", new Class[] {int.class}, properties);
				return null;
			}
		});
		
	}
}
