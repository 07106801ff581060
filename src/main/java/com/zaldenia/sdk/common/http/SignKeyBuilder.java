/*
 * Builds the signing key from the SdkParam held by ConfigManager. The last digit of gameId picks
 * the leading id, and the concatenated string is rotated by StringScrambler.scrambleSegments with
 * position 2 before PasswordEncoder.encode.
 */
package com.zaldenia.sdk.common.http;

import android.text.TextUtils;

import com.zaldenia.sdk.common.manager.ConfigManager;

import logging.PasswordEncoder;

/**
 * 对参数签名类。根据 gameId 末位的奇偶选择 appId 或 gameId，
 * 与末位数字、appKey、Facebook appId、AppsFlyer key 拼接后打乱并编码。
 */
public class SignKeyBuilder {

	public String buildSignKey() {
		final ConfigManager configManager = ConfigManager.CONFIG_MANAGER;
		String signKey = null;
		final String gameId = configManager.getSdkParam().getGameId();
		if (TextUtils.isEmpty(gameId)) {
			// Returns null when gameId is empty, so callers must handle a missing key.
			return signKey;
		}
		final String substring = gameId.substring(gameId.length() - 1, gameId.length());
		// gameId must end in a digit; otherwise parseInt throws NumberFormatException.
		int aaLong = Integer.parseInt(substring);

		String signKeyOrig = null;
		if (aaLong % 2 == 0) {
			signKeyOrig = configManager.getSdkParam().getmAppID();
		} else {
			signKeyOrig = configManager.getSdkParam().getGameId();
		}

		// Example: gameId "1003" ends in 3, which is odd, so the text is "1003" + "3" + appKey +
		// Facebook app id + AppsFlyer key. A null field is appended as the text "null".
		String stringBuilder = signKeyOrig +
				aaLong +
				configManager.getSdkParam().getAppKey() +
				// 这里是 facebook的
				configManager.getSdkParam().getFacebookAppID() +
				configManager.getSdkParam().getAppsFlyerKey();

		return PasswordEncoder.encode(StringScrambler.scrambleSegments(stringBuilder, 2));
	}

}
