package com.misanix.cloudcheckwork.bean;

public class HeartBeatRespond {
	/**
	 * 0-正常
	 * 1-失败或错误
	 * 2- 参数错误
	 * 3- 未校验标识
	 * 4-校验错误
	 * 7-重复
	 * 8- 设备校验错误
	 */
	
	public int     state;
	
	/**
	 * Server's current time as a long; its unit is set by the server.
	 */
	public long      time;//服务器当前时间
}
