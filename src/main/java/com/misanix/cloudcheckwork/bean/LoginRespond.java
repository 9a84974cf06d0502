/*
 * Carries the server's reply to a login: the program and image server addresses, the school name,
 * the server time, a status code, and three lists describing classes, swipe cards and attendance
 * time templates.
 */
package com.misanix.cloudcheckwork.bean;

import java.util.ArrayList;

public class LoginRespond {
	
	/**
	 * 0-正常
	 * 1-失败或错误
	 * 2- 参数错误
	 * 3- 未校验标识
	 */
	public String addressInfo;//程序服务器地址
	public String imageServerUrl;//图片服务器地址
	public String schoolName;//学校名称
	public ArrayList<AttendanceClass> classAllList;//班级信息
	public ArrayList<AttendanceCard> cardList;//签到卡信息
	public ArrayList<AttendanceTemplate> templateList;//时间信息，是字符串1-04:00--13:59这种格式的
	/**
	 * Boxed Long, so it is null when never set, and unboxing it in that state throws
	 * NullPointerException.
	 */
	public Long datetime;//服务器当前时间
	public int status;
	  /**
	   * Non-static inner class, so building one by hand needs an enclosing LoginRespond instance.
	   */
	  public class AttendanceTemplate{
		 public Long templateId;//时间唯一标识
		 public String type;
		 public String userType;
		 public String dayType;
		 public String timeStart;
		 public String timeEnd;
		 public String activeTime;//汉字表示   "周一,周二,周三,周四,周五,周六,周日"
	  }
	  public class AttendanceCard{
		  public String cardSignature;//刷的是此卡则表示是该人
		  public String userName;
		  public Long onlyId;//和该唯一标示id那一行的刷卡信息相关的都是该人
		  public Long classId;//这是只有学生使用，一个人可能有多个卡，但班级确是一个
		  public String className;
		  public String userType;//用户类型  1:老师  2:家长 
		  public String String;//卡信息
		  public String studentName;
	  }
	  public class AttendanceClass{
		  public String className;
		  public Long classId;
		  public String classPersonNum;//班级总人数
	  }
	
}
