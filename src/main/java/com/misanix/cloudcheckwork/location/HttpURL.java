/*
 * Holds the server endpoint addresses as string constants, each an absolute URL on the host and
 * port that BASE_PATH names. The path alone decides which server action a constant reaches.
 */
package com.misanix.cloudcheckwork.location;

public class HttpURL {
	/**
	 * LOGIN points at the machineOnline path and REGISTER at machineLogin, so go by the path, not
	 * the constant name, when picking an endpoint.
	 */
	public static final String LOGIN = "http://checkin.example:38082/attendance/machineOnline";// 登录
	public static final String REGISTER = "http://checkin.example:38082/attendance/machineLogin";// 注册
	public static final String SCHOOL_NOTICE = "http://checkin.example:38082/notice_getSchoolNotice.action";// 学校通知
	public static final String AD_BANNER = "http://checkin.example:38082/attendance_getBanners.action";// 广告图片
	public static final String CLASSPHOTO = "http://checkin.example:38082/photoAlbum_findByUserName.action";// 班级相册
	public static final String CHECK_UPDATE = "http://checkin.example:38082/app/upgradeByNameAndType";// 检查更新
	public static final String SUBMIT_ATTENDANCE_MESSAGE = "http://checkin.example:38082/machineInfo/uploadMachineInfo";// 提交考勤信息
	public static final String SIGN_STATISTICAL = "http://checkin.example:38082/attendance_findByStudentCount.action";// 考勤统计
	public static final String ABOUT_US = "http://checkin.example:38082/notice_aboutus.action";// 关于我们
	/**
	 * Every other constant repeats this prefix in full rather than building on it, so a host or
	 * port change has to be made in each one.
	 */
	public static final String BASE_PATH = "http://checkin.example:38082";// base
	public static final String HEARTBEAT = "http://checkin.example:38082/attendance/heartbeat";// 心跳地址
	public static final String LOGOUT = "http://checkin.example:38082/attendance/machineLogout";// 注销地址
	/**
	 * These last three share the attendanceCard path and carry no description.
	 */
	public static final String CHECKCARD = "http://checkin.example:38082/attendanceCard/check";
	public static final String SUBMITRECORD = "http://checkin.example:38082/attendanceCard/uploads";
	public static final String PULL_CARDLIST = "http://checkin.example:38082/attendanceCard/getCardUserList";
}
