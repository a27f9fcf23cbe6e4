/*
 * Holds a copy of an SDK-side user. createFromObject reads each public field by name through
 * DexBridge, and the getters return only those copies, so later changes on the SDK side are not
 * seen. The fields are set nowhere else, so a KTUser cannot be changed from outside.
 */
package com.elmetia.open;

import com.elmetia.dexloader.DexBridge;

/**
 * The SDK's user as the game reads it, copied from the SDK-side user.
 */
public class KTUser {

	private String userId;

	private String headerUrl;

	private String nickname;

	private int gender;

	private String city;

	private long score;

	private String scoreTag;

	private long originScore;

	private long rank;

	private String snsUserId;

	private String loginType;

	private String gameUserId;

	private boolean needPresentNickname;

	/**
	 * Copies the public fields of the SDK-side user by reflection and returns null for null input,
	 * like KTError.createFromObject.
	 */
	public static KTUser createFromObject(Object user) {
		// Stays null when user is null, so callers must check the result before using a getter.
		KTUser ktUser = null;
		if (user != null) {
			ktUser = new KTUser();
			ktUser.userId = (String) DexBridge.getFieldValue(user, "userId");
			ktUser.headerUrl = (String) DexBridge.getFieldValue(user, "headerUrl");
			ktUser.nickname = (String) DexBridge.getFieldValue(user, "nickname");
			// gender must come back as a non-null Integer. A null throws on unboxing, a Long fails
			// the cast, and either aborts the whole copy.
			ktUser.gender = (Integer) DexBridge.getFieldValue(user, "gender");
			ktUser.city = (String) DexBridge.getFieldValue(user, "city");
			// score, originScore and rank must be Long on the SDK side. An Integer there throws
			// ClassCastException, and the user is not returned.
			ktUser.score = (Long) DexBridge.getFieldValue(user, "score");
			ktUser.scoreTag = (String) DexBridge.getFieldValue(user, "scoreTag");
			ktUser.originScore = (Long) DexBridge.getFieldValue(user, "originScore");
			ktUser.rank = (Long) DexBridge.getFieldValue(user, "rank");
			ktUser.snsUserId = (String) DexBridge.getFieldValue(user, "snsUserId");
			ktUser.loginType = (String) DexBridge.getFieldValue(user, "loginType");
			ktUser.gameUserId = (String) DexBridge.getFieldValue(user, "gameUserId");
			// A null needPresentNickname throws on unboxing, so the flag must always be set on the
			// SDK object.
			ktUser.needPresentNickname = (Boolean) DexBridge.getFieldValue(user, "needPresentNickname");
		}
		return ktUser;
	}

	public String getUserId() {
		return userId;
	}

	public String getHeaderUrl() {
		return headerUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getGender() {
		return gender;
	}

	public String getCity() {
		return city;
	}

	public long getScore() {
		return score;
	}

	public String getScoreTag() {
		return scoreTag;
	}

	public long getOriginScore() {
		return originScore;
	}

	public long getRank() {
		return rank;
	}

	public String getSnsUserId() {
		return snsUserId;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getGameUserId() {
		return gameUserId;
	}

	public boolean getNeedPresentNickname() {
		return needPresentNickname;
	}
}
