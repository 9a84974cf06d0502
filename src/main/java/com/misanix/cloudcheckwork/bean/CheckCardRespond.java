/*
 * Carries the result of a card lookup. state is a public field with no getter, while the other six
 * private fields have getters but no setters or constructor to fill them.
 */
package com.misanix.cloudcheckwork.bean;

/**
 * 卡号查询接口返回参数
 */
public class CheckCardRespond {
	public int state;
	private String cardSignature;
	private int userType;
	private String userName;
	private String relation;
	private Long classId;
	private String className;

	public String getCardSignature() {
		return cardSignature;
	}

	public int getUserType() {
		return userType;
	}

	public String getUserName() {
		return userName;
	}

	public String getRelation() {
		return relation;
	}

	public Long getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}
}
