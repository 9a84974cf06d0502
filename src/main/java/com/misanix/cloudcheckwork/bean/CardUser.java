/*
 * Plain data holder for one locally stored card user. The seven-argument constructor fills every
 * field, but only the card signature, user type, user name and class name can be read back through
 * getters; id, studentName and classId have no getters.
 */
package com.misanix.cloudcheckwork.bean;

/**
 * 本地卡片用户，carduser表的一行
 */
public class CardUser {
	private Long id;
	private String cardSignature;
	private int userType;
	private String userName;
	private String studentName;
	private Long classId;
	private String className;

	public CardUser() {
	}

	public CardUser(Long id, String cardSignature, int userType, String userName,
			String studentName, Long classId, String className) {
		this.id = id;
		this.cardSignature = cardSignature;
		this.userType = userType;
		this.userName = userName;
		this.studentName = studentName;
		this.classId = classId;
		this.className = className;
	}

	public String getCardSignature() {
		return cardSignature;
	}

	public int getUserType() {
		return userType;
	}

	public String getUserName() {
		return userName;
	}

	public String getClassName() {
		return className;
	}
}
