package com.jalmetro.activity.model.enums;

/**
 * 涂鸦、文字等等的随机取, 随机方向
 */
public enum RANDOM_DIRECTION {
	/**
	 * No int code here; the constants are told apart by name only.
	 */
	RANDOM_FORWARD, //选择数组的下标往后随机选择
	RANDOM_BACK, //选择数组的下标往前随机选择
	RANDOM_NO //不随机
}
