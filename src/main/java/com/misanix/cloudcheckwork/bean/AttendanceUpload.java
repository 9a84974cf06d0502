package com.misanix.cloudcheckwork.bean;

/**
 * Upload payload for one sign-in; onlyId carries the same value as the ID of the row in the
 * records table.
 */
public class AttendanceUpload {
	/**刷卡卡号**/
	public String cardSignature;
	/**签到的唯一标识  和记录表的id相同**/
	public long onlyId;
	/**签到的图片路径**/
	public String photoPath;
	/**签到的时间**/
	public Long signTime;
}
