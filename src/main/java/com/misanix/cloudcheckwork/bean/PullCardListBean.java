package com.misanix.cloudcheckwork.bean;

import java.util.ArrayList;

public class PullCardListBean {
	/**
	 * 0-正常
	 * 1-失败或错误
	 * 2- 参数错误
	 * 3- 未校验标识
	 * 4-校验错误
	 */
	public	int state;
	
	/**
	 * MyCardUserUtil.persistentCardUser replaces the whole carduser table with this list.
	 */
	public ArrayList<AttendanceCard> cardUsers;
	public class AttendanceCard{
		public  Long onlyId;
		public  String cardSignature;  //刷卡卡号
		/**
		 * This is an int here, but it is stored in the TEXT column USERTYPE.
		 */
		public  int userType;//用户类型1：老师，2：父母，3：学生
		public  String userName;//用户姓名
		public  String relation;//孩子姓名
		public  Long classId;//班级id
		public  String className;//班级名称
	}
	
}
