/*
 * Integer status codes: negative values for failures, and 0 and 1 for the offline and online
 * states.
 */
package com.misanix.cloudcheckwork.location;

public class StateCode {
	public static final int ERROR = -1;// 异常提示验证信息
	public static final int RECEIVE_DATA_FAILED = -3000;// 网络异常（获取数据失败）
	public static final int USER_NOT_EXIST = -3;// 机器名或密码输入错误
	public static final int DATA_EXCEPTION = -4000;// 返回来的数据有异常
	public static final int PASSWORD_ERROR = -4;// 机器名密码错误
	/**
	 * USER_DISABLED is also -7, so a -7 matches both constants and they cannot both be case labels
	 * in one switch.
	 */
	public static final int CARD_NOT_EXIST = -7;// 卡片不存在
	public static final int SCHOOL_ERROR = -9;// 服务器异常
	public static final int machine_is_outline = -6;// 注册成功，机器未通过审核
	public static final int machine_is_bind_school = -5;// 机器已通过审核，并绑定了学校
	/**
	 * This and UNBIND share a description but hold different values, -2 and -8.
	 */
	public static final int machine_NOT_bind = -2;// 机器未绑定教育机构
	public static final int UNBIND = -8;// 机器未绑定教育机构
	/**
	 * ONLINE also equals 1, so SUCCESS and ONLINE compare equal.
	 */
	public static final int SUCCESS = 1;// 连接成功
	public static final int SCHOOL_NOT_EXIST = -600;// 当前的机器未绑定学校
	public static final int MACHINE_NOT_EXIST = -660;// 机器不存在
	public static final int USER_DISABLED = -7;// 用户已屏蔽
	public static final int OFFLINE = 0;// 机器离线
	public static final int ONLINE = 1;// 机器正常在线
}
