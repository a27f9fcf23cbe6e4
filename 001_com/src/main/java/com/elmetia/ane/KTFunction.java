/*
 * Turns calls that arrive through the FRE native-extension API into calls on the ElmeTia,
 * KTLeaderboard and KTAccountManager classes. It picks the action by comparing the name fixed at
 * construction against the KTFunctions constants. Queries return a boxed FREObject, and every
 * other action returns null. Listener-style actions take an optional callback string and register
 * a listener whose events go through callback, which builds a JSON payload with jsonFromObject,
 * user2JSON and an optional JSONBuilder and dispatches it on the FREContext captured at
 * registration. Exceptions inside call and callback are caught, so a failure shows only as a null
 * return or an event that is never sent.
 */
package com.elmetia.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.elmetia.open.KTAccountManager;
import com.elmetia.open.KTError;
import com.elmetia.open.KTLeaderboard;
import com.elmetia.open.ElmeTia;
import com.elmetia.open.KTRewardItem;
import com.elmetia.open.KTUser;
import com.elmetia.open.KryptaniumAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges one named native function to the ElmeTia SDK. The name picks the branch in call, and an
 * unknown name makes call do nothing and return null.
 */
public class KTFunction implements FREFunction {

	/**
	 * Compared with equals on every call, so a value that matches no KTFunctions constant makes
	 * call run no branch and return null; because it is public and not final, reassigning it
	 * changes which branch later calls take.
	 */
	public String functionName;
	public static final String TAG = "KTFunction";

	/**
	 * Lets a listener add event-specific keys to the params object; callback runs it after
	 * jsonFromObject, so any key it writes replaces a key of the same name taken from the event
	 * object.
	 */
	public interface JSONBuilder {
		public void build(JSONObject jsonObject) throws JSONException;
	}

	public KTFunction(String functionName) {
		this.functionName = functionName;
	}

	@Override
	public FREObject call(final FREContext freContext, FREObject[] freObjects) {
		try {
			if (functionName.equals(KTFunctions.START_WITH_APPKEY)) {
				String appKey = freObjects[0].getAsString();
				String appSecret = freObjects[1].getAsString();
				ElmeTia.startWithAppKey(freContext.getActivity(), appKey, appSecret);
			} else if (functionName.equals(KTFunctions.SHOW)) {
				ElmeTia.show();
			} else if (functionName.equals(KTFunctions.OPEN_DEEPLINK)) {
				String url = freObjects[0].getAsString();
				ElmeTia.openDeepLink(url);
			} else if (functionName.equals(KTFunctions.DISMISS)) {
				ElmeTia.dismiss();
			} else if (functionName.equals(KTFunctions.IS_ENABLED)) {
				boolean isEnabled = ElmeTia.isEnabled();
				return FREObject.newObject(isEnabled);
			} else if (functionName.equals(KTFunctions.IS_SHOWING)) {
				boolean isShowing = ElmeTia.isShowing();
				return FREObject.newObject(isShowing);
			} else if (functionName.equals(KTFunctions.SET_NOTIFICATION_ENABLED)) {
				boolean isEnabled = freObjects[0].getAsBool();
				ElmeTia.setNotificationEnabled(isEnabled);
			} else if (functionName.equals(KTFunctions.SHOW_INTERSTITIAL_NOTIFICATION)) {
				String identifier = freObjects[0].getAsString();
				// callbackCode gives null for a null argument, which leaves listener null and
				// passes null to the SDK, so the notification is still shown without any event
				// being reported back.
				String callbackCode = callbackCode(freObjects[1]);
				ElmeTia.OnInterstitialNotificationEventListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnInterstitialNotificationEventListener() {
						@Override
						public void onInterstitialNotificationEvent(final String identifier, final int event) {
							// The callback string becomes the event code of the dispatched status
							// event, and isSuccess is fixed to true here, so the null error
							// argument is never read.
							callback(freContext, callbackCode, KryptaniumAdapter.InterstitialNotification, true, null, null, new JSONBuilder() {
								@Override
								public void build(JSONObject jsonObject) throws JSONException {
									jsonObject.put("identifier", identifier);
									jsonObject.put("notificationEvent", event);
								}
							});
						}
					};
				}
				ElmeTia.showInterstitialNotification(identifier, listener);
			} else if (functionName.equals(KTFunctions.REQUEST_INTERSTITIAL_NOTIFICATION)) {
				String identifier = freObjects[0].getAsString();
				ElmeTia.requestInterstitialNotification(identifier);
			} else if (functionName.equals(KTFunctions.HAS_INTERSTITIAL_NOTIFICATION)) {
				String identifier = freObjects[0].getAsString();
				return FREObject.newObject(ElmeTia.hasInterstitialNotification(identifier));
			} else if (functionName.equals(KTFunctions.SET_LANGUAGE)) {
				String language = freObjects[0].getAsString();
				String fallback = freObjects[1].getAsString();
				// Both language and fallback must be present as string FREObjects; the SDK's
				// result is returned boxed to the caller.
				return FREObject.newObject(ElmeTia.setLanguage(language, fallback));
			} else if (functionName.equals(KTFunctions.SHARE_IMAGE_TO_KT)) {
				String filePath = freObjects[0].getAsString();
				String title = freObjects[1].getAsString();
				String description = freObjects[2].getAsString();
				ElmeTia.shareImageToKT(filePath, title, description);
			} else if (functionName.equals(KTFunctions.SHARE_VIDEO_TO_KT)) {
				String filePath = freObjects[0].getAsString();
				String title = freObjects[1].getAsString();
				String description = freObjects[2].getAsString();
				KTExt.log("path=" + filePath + ",title=" + title + ",text=" + description);
				ElmeTia.shareVideoToKT(filePath, title, description);
			} else if (functionName.equals(KTFunctions.SET_DEEPLINK_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnDeepLinkListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnDeepLinkListener() {
						@Override
						public void onDeepLink(final String url) {
							callback(freContext, callbackCode, KryptaniumAdapter.DeepLink, true, null, null, new JSONBuilder() {
								@Override
								public void build(JSONObject jsonObject) throws JSONException {
									jsonObject.put("linkScheme", url);
								}
							});
						}
					};
				}
				ElmeTia.setOnDeepLinkListener(listener);
			} else if (functionName.equals(KTFunctions.SET_ON_ACTIVITY_CHANGED_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnActivityStatusChangedListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnActivityStatusChangedListener() {
						@Override
						public void onActivityChanged(final boolean hasNewActivity) {
							callback(freContext, callbackCode, KryptaniumAdapter.ShouldShowTip, true, null, null, new JSONBuilder() {
								@Override
								public void build(JSONObject jsonObject) throws JSONException {
									jsonObject.put("hasNewActivity", hasNewActivity);
								}
							});
						}
					};
				}
				ElmeTia.setOnActivityStatusChangedListener(listener);
			} else if (functionName.equals(KTFunctions.SET_ON_APPEAR_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnAppearListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnAppearListener() {
						@Override
						public void onAppear() {
							// With success true and both object and builder null, callback sends
							// only the what code and an empty requestInfo object, with no params
							// key at all.
							callback(freContext, callbackCode, KryptaniumAdapter.DidAppear, true, null, null, null);
						}
					};
				}
				ElmeTia.setOnAppearListener(listener);
			} else if (functionName.equals(KTFunctions.SET_ON_DISAPPEAR_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnDisappearListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnDisappearListener() {
						@Override
						public void onDisappear() {
							callback(freContext, callbackCode, KryptaniumAdapter.DidDisappear, true, null, null, null);
						}
					};
				}
				ElmeTia.setOnDisappearListener(listener);
			} else if (functionName.equals(KTFunctions.SET_ON_AVAILABILITY_CHANGED_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnAvailabilityChangedListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnAvailabilityChangedListener() {
						@Override
						public void onAvailabilityChanged(final boolean isEnabled) {
							callback(freContext, callbackCode, KryptaniumAdapter.AvailabilityChanged, true, null, null, new JSONBuilder() {
								@Override
								public void build(JSONObject jsonObject) throws JSONException {
									jsonObject.put("isEnabled", isEnabled);
								}
							});
						}
					};
				}
				ElmeTia.setOnAvailabilityChangedListener(listener);
			} else if (functionName.equals(KTFunctions.SET_ON_SOUND_START_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnSoundStartListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnSoundStartListener() {
						@Override
						public void onSoundStart() {
							callback(freContext, callbackCode, KryptaniumAdapter.SoundStart, true, null, null, null);
						}
					};
				}
				ElmeTia.setOnSoundStartListener(listener);
			} else if (functionName.equals(KTFunctions.SET_ON_SOUND_STOP_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnSoundStopListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnSoundStopListener() {
						@Override
						public void onSoundStop() {
							callback(freContext, callbackCode, KryptaniumAdapter.SoundStop, true, null, null, null);
						}
					};
				}
				ElmeTia.setOnSoundStopListener(listener);
			} else if (functionName.equals(KTFunctions.SET_ON_DISPATCH_REWARD_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				ElmeTia.OnDispatchRewardsListener listener = null;
				if (callbackCode != null) {
					listener = new ElmeTia.OnDispatchRewardsListener() {
						@Override
						public void onDispatchRewards(ElmeTia.Reward rewards) {
							// Code 2 is the one jsonFromObject casts to ElmeTia.Reward.
							callback(freContext, callbackCode, KryptaniumAdapter.DidDispatchReward, true, rewards, null, null);
						}
					};
				}
				ElmeTia.setOnDispatchRewardsListener(listener);
			} else if (functionName.equals(KTFunctions.REPORT_SCORE)) {
				// The score arrives as a double and the cast truncates toward zero, so 1234.9
				// becomes 1234; values beyond the long range clamp to Long.MAX_VALUE or
				// Long.MIN_VALUE, and NaN becomes 0.
				long score = (long) freObjects[0].getAsDouble();
				String leaderboardId = freObjects[1].getAsString();
				String scoreTag = freObjects[2].getAsString();
				String callbackCode = callbackCode(freObjects[3]);
				KTLeaderboard.OnReportScoreListener listener = null;
				if (callbackCode != null) {
					listener = new KTLeaderboard.OnReportScoreListener() {
						@Override
						public void onReportScoreResult(final boolean isSuccess, final String leaderboardId, final long score, final String scoreTag, KTError error) {
							// The result fields are written twice: once into params by the builder
							// when the report succeeds, and once into requestInfo through the
							// trailing key/value pairs, which are added whether or not it
							// succeeded.
							callback(freContext, callbackCode, 302, isSuccess, null, error, new JSONBuilder() {
								@Override
								public void build(JSONObject jsonObject) throws JSONException {
									jsonObject.put("leaderboardId", leaderboardId);
									jsonObject.put("score", score);
									jsonObject.put("scoreTag", scoreTag);
								}
							}, "leaderboardId", leaderboardId, "score", score, "scoreTag", scoreTag);
						}
					};
				}
				KTLeaderboard.reportScore(score, leaderboardId, scoreTag, listener);
			} else if (functionName.equals(KTFunctions.IS_LOGGED_IN)) {
				boolean isLoggedIn = KTAccountManager.isLoggedIn();
				return FREObject.newObject(isLoggedIn);
			} else if (functionName.equals(KTFunctions.CURRENT_ACCOUNT)) {
				KTUser user = KTAccountManager.currentAccount();
				// A null account skips this block and falls through to the final return null, so
				// the caller receives null rather than an empty JSON string.
				if (user != null) {
					JSONObject jsonObject = new JSONObject();
					user2JSON(user, jsonObject);
					return FREObject.newObject(jsonObject.toString());
				}
			} else if (functionName.equals(KTFunctions.LOGOUT)) {
				KTAccountManager.logout();
			} else if (functionName.equals(KTFunctions.LOGIN_WITH_GAME_USER)) {
				String gameUserId = freObjects[0].getAsString();
				String callbackCode = callbackCode(freObjects[1]);
				KTAccountManager.KTGameUserLoginListener listener = null;
				if (callbackCode != null) {
					listener = new KTAccountManager.KTGameUserLoginListener() {
						@Override
						public void onLoginResult(final boolean isSuccess, final String gameUserId, final KTUser user, final KTError error) {
							// The requested gameUserId goes into requestInfo, while on success the
							// user's own fields, including its gameUserId key, go into params.
							callback(freContext, callbackCode, KryptaniumAdapter.LoginWithGame, isSuccess, user, error, null, "gameUserId",
									gameUserId);

						}
					};
				}
				KTAccountManager.loginWithGameUser(gameUserId, listener);
			} else if (functionName.equals(KTFunctions.UPDATE_PROFILE)) {
				// Nickname and avatar path may be passed as null, and then reach the SDK as null
				// and are left out of requestInfo by JSONObject.put. Gender at index 2 must be
				// present, or the whole call is abandoned before updateProfile runs.
				String nickname = null;
				if (freObjects[0] != null)
					nickname = freObjects[0].getAsString();
				String avatarPath = null;
				if (freObjects[1] != null)
					avatarPath = freObjects[1].getAsString();
				final int gender = freObjects[2].getAsInt();
				String callbackCode = callbackCode(freObjects[3]);
				KTAccountManager.OnUpdateProfileListener listener = null;
				// These final copies exist so the anonymous listener can capture them, because
				// nickname and avatarPath are reassigned above and are therefore not effectively
				// final.
				final String fnickname = nickname;
				final String favatarPath = avatarPath;
				if (callbackCode != null) {
					listener = new KTAccountManager.OnUpdateProfileListener() {
						@Override
						public void onUpdateProfileResult(final boolean isSuccess, final KTUser user, final KTError error) {
							callback(freContext, callbackCode, KryptaniumAdapter.UpdateProfile, isSuccess, user, error, null, "nickname", fnickname,
									"avatarPath", favatarPath, "gender", gender);

						}
					};
				}
				KTExt.log("nickname=" + nickname + ",gender=" + gender + ",avatarPath=" + avatarPath + ",listener=" + listener);
				KTAccountManager.updateProfile(nickname, avatarPath, gender, listener);
			} else if (functionName.equals(KTFunctions.USER_PROFILE)) {
				String userId = freObjects[0].getAsString();
				String callbackCode = callbackCode(freObjects[1]);
				KTAccountManager.OnGetUserInfoListener listener = null;
				if (callbackCode != null) {
					listener = new KTAccountManager.OnGetUserInfoListener() {
						@Override
						public void onGetUserInfoResult(final boolean isSuccess, final String userId, final KTUser user, final KTError error) {
							callback(freContext, callbackCode, KryptaniumAdapter.UserProfile, isSuccess, user, error, null, "userId", userId);
						}
					};
				}
				KTAccountManager.userProfile(userId, listener);
			} else if (functionName.equals(KTFunctions.SHOW_LOGIN_VIEW)) {
				boolean canClose = freObjects[0].getAsBool();
				String callbackCode = callbackCode(freObjects[1]);
				KTAccountManager.KTLoginListener listener = null;
				if (callbackCode != null) {
					listener = new KTAccountManager.KTLoginListener() {
						@Override
						public void onLoginResult(boolean isSuccess, KTUser user, KTError error) {
							callback(freContext, callbackCode, KryptaniumAdapter.LoginViewLogin, isSuccess, user, error, null);
						}
					};
				}
				KTAccountManager.showLoginView(canClose, listener);
			} else if (functionName.equals(KTFunctions.SET_USER_PROFILE_LOCKS)) {
				int lockedProfiles = freObjects[0].getAsInt();
				KTAccountManager.setUserProfileLocks(lockedProfiles);
			}

			else if (functionName.equals(KTFunctions.SET_LOGIN_STATUS_CHANGED_LISTENER)) {
				String callbackCode = callbackCode(freObjects[0]);
				KTAccountManager.OnLoginStatusChangedListener listener = null;
				if (callbackCode != null) {
					listener = new KTAccountManager.OnLoginStatusChangedListener() {
						@Override
						public void onLoginStatusChanged(final boolean isLogin, final KTUser user) {
							// The user is written through jsonFromObject's user case, and isLogin
							// is added afterwards by the builder; when user is null, params holds
							// only isSuccess and isLogin.
							callback(freContext, callbackCode, KryptaniumAdapter.LoginStatusChanged, true, user, null, new JSONBuilder() {
								@Override
								public void build(JSONObject jsonObject) throws JSONException {
									jsonObject.put("isLogin", isLogin);
								}
							});
						}
					};
				}
				KTAccountManager.setLoginStatusChangedListener(listener);
			}

		} catch (FRETypeMismatchException e) {
			// FRE conversion errors are only printed, while JSON errors and every other exception,
			// including index and null errors from the argument reads, are dropped silently; all
			// of these paths return null.
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			
		} catch (Exception e){
			
		}
		return null;
	}

	/**
	 * A null FREObject means no callback and yields null. Otherwise the object's string is
	 * returned, and a non-string object throws FRETypeMismatchException out to call's catch, which
	 * abandons the whole call.
	 */
	private static String callbackCode(FREObject obj) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		String callbackCode = null;
		if (obj != null) {
			callbackCode = obj.getAsString();
		}
		return callbackCode;
	}

	/**
	 * Builds the event JSON and dispatches it asynchronously, with the callback string as the
	 * event code and the JSON text as the level, and returns true only once that dispatch is
	 * reached. For example, a success with a user gives
	 * {"what":code,"params":{"isSuccess":true,"userId":...},"requestInfo":{}}, and a failure gives
	 * params holding error_code, error_msg and isSuccess false. Any exception returns false and
	 * sends no event.
	 */
	public static boolean callback(FREContext freContext, String callback, int code, boolean isSuccess, Object object, KTError error, JSONBuilder builder,
			Object... reqParams) {
		boolean flag = false;
		try {
			JSONObject json = new JSONObject();
			json.put("what", code);
			if (isSuccess) {
				if (object != null || builder != null) {
					JSONObject params = new JSONObject();
					params.put("isSuccess", isSuccess);
					jsonFromObject(code, object, params);
					if (builder != null) {
						builder.build(params);
					}
					json.put("params", params);
				}
			} else {
				// A failure needs a non-null error: with null, reading error.code throws, the
				// exception is caught below, and no event is sent.
				JSONObject params = new JSONObject();
				params.put("error_code", error.code);
				params.put("error_msg", error.description);
				params.put("isSuccess", isSuccess);
				json.put("params", params);
			}
			// Java passes an empty array, not null, when no extra varargs are given, so every
			// event built through the calls above carries requestInfo, as an empty object if there
			// are no pairs.
			if (reqParams != null) {
				JSONObject reqInfo = new JSONObject();
				// reqParams holds alternating key/value pairs
				for (int i = 0; i < reqParams.length; i++) {
					// The post-increment reads the key at i and the value at i+1, and the loop's
					// own i++ then steps past the pair. An odd count throws
					// ArrayIndexOutOfBoundsException and a non-String key throws
					// ClassCastException, and either one ends with no event sent.
					reqInfo.put((String) reqParams[i++], reqParams[i]);
				}
				json.put("requestInfo", reqInfo);
			}
			freContext.dispatchStatusEventAsync(callback, json.toString());
			flag = true;
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Copies the fields of a typed event object into params, choosing the cast by code. The reward
	 * code unpacks a reward and its items, the five user-result codes delegate to user2JSON, and
	 * any other code or a null object adds nothing. An object whose type does not match its code
	 * throws ClassCastException, which callback catches.
	 */
	public static void jsonFromObject(int code, Object object, JSONObject jsonObject) throws JSONException {
		if (object != null && jsonObject != null) {

			switch (code) {
			case KryptaniumAdapter.DidDispatchReward: {
				final ElmeTia.Reward rewards = (ElmeTia.Reward) object;
				jsonObject.put("messageId", rewards.messageId);
				jsonObject.put("ktUserId", rewards.ktUserId);
				jsonObject.put("gameUserId", rewards.gameUserId);
				JSONArray items = new JSONArray();
				// Each item becomes an object with typeId, name and value, in iteration order; a
				// null items collection throws NullPointerException here.
				for (KTRewardItem item : rewards.items) {
					JSONObject itemObj = new JSONObject();
					itemObj.put("typeId", item.getTypeId());
					itemObj.put("name", item.getName());
					itemObj.put("value", item.getValue());
					items.put(itemObj);
				}
				jsonObject.put("items", items);
				break;
			}
			case KryptaniumAdapter.UserProfile:
			case KryptaniumAdapter.LoginViewLogin:
			case KryptaniumAdapter.LoginStatusChanged: 
			case KryptaniumAdapter.UpdateProfile:
			case KryptaniumAdapter.LoginWithGame:{
				KTUser user = (KTUser) object;
				user2JSON(user, jsonObject);
				break;
			}
			}
		}
	}

	/**
	 * Writes thirteen user fields into the given object, replacing any existing keys of the same
	 * names; a getter that returns null leaves its key out, since JSONObject.put removes the
	 * mapping for a null value. The user must not be null, and both callers check for that first.
	 */
	static void user2JSON(final KTUser user, JSONObject jsonObject) throws JSONException {
		jsonObject.put("userId", user.getUserId());
		jsonObject.put("headerUrl", user.getHeaderUrl());
		jsonObject.put("nickname", user.getNickname());
		jsonObject.put("gender", user.getGender());
		jsonObject.put("city", user.getCity());
		jsonObject.put("score", user.getScore());
		jsonObject.put("scoreTag", user.getScoreTag());
		jsonObject.put("originScore", user.getOriginScore());
		jsonObject.put("rank", user.getRank());
		jsonObject.put("snsUserId", user.getSnsUserId());
		jsonObject.put("loginType", user.getLoginType());
		jsonObject.put("gameUserId", user.getGameUserId());
		jsonObject.put("needPresentNickname", user.getNeedPresentNickname());
	}

}
