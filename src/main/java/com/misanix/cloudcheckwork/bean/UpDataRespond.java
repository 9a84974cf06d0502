/*
 * Holds the reply to an attendance upload: a state code plus five string lists that sort the
 * submitted items into succeeded, failed, unknown to the server, newly bound, and belonging to
 * another school.
 */
package com.misanix.cloudcheckwork.bean;

import java.util.ArrayList;

public class UpDataRespond {

	
	
	/**
	 * 传感器状态
	 * 0-正常
	 * 1-失败或错误
	 * 2- 参数错误
	 * 3- 未校验标识
	 * 4-校验错误
	 * 5-未签到
	 */
	private int state;
	
	/**
	 * 上传成功的唯一表示数组
	 */
	private ArrayList<String> success;
	
	/**
	 * 上传失败的唯一表示数组
	 */
	private ArrayList<String> error;
	
	/**
	 * 服务器没有的卡号数组
	 */
	private ArrayList<String> none;
	
	/**
	 * 之前没有绑定的但是有了绑定信息的卡号数组
	 */
	private ArrayList<String> unbind;
	
	/**
	 * 不是本校的卡数组
	 */
	private ArrayList<String> otherSchool;
	

	/**
	 * Returns 0 when the state was never set, which is also the normal code in the list above, so
	 * an unset state reads as success.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Each list getter returns the stored list itself, so changes made by a caller show up in this
	 * object; a list that was never set comes back as null.
	 */
	public ArrayList<String> getSuccess() {
		return success;
	}

	public void setSuccess(ArrayList<String> success) {
		this.success = success;
	}

	public ArrayList<String> getError() {
		return error;
	}

	public void setError(ArrayList<String> error) {
		this.error = error;
	}

	public ArrayList<String> getNone() {
		return none;
	}

	public void setNone(ArrayList<String> none) {
		this.none = none;
	}

	public ArrayList<String> getUnbind() {
		return unbind;
	}

	public void setUnbind(ArrayList<String> unbind) {
		this.unbind = unbind;
	}
	
	public ArrayList<String> getOtherSchool() {
		return otherSchool;
	}

	public void setOtherSchool(ArrayList<String> otherSchool) {
		this.otherSchool = otherSchool;
	}

	public UpDataRespond() {
		super();
	}

	@Override
	public String toString() {
		return "UpDataRespond [state=" + state + ", success=" + success
				+ ", error=" + error + ", none=" + none + ", unbind=" + unbind
				+ ", otherSchool=" + otherSchool + "]";
	}
	
}
