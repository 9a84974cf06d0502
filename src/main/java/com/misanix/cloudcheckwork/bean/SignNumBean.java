package com.misanix.cloudcheckwork.bean;

/**
 * Counts for the current class; any count left unset stays 0.
 */
public class SignNumBean{
	public int status; //0-正常 1-失败或错误 2- 参数错误 3- 未校验标识
	public int sumCount;//当前班级总数
	public int askCount;//班级通知总数
	public int toCount;//当前项要到总数
	
}
