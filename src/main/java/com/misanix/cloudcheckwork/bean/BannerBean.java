package com.misanix.cloudcheckwork.bean;

//状态
//	0-正常
//	1-失败或错误
//	2- 参数错误
//	4-校验错误
public class BannerBean { //轮播图接口
	/**
	 * Uses the status codes listed above the class: 0 normal, 1 failure, 2 parameter error, 4
	 * check error.
	 */
	public int                     status;
	public String                picture;  //轮播图图片
	}
