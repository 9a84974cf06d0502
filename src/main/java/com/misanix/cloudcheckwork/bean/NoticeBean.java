package com.misanix.cloudcheckwork.bean;

import java.util.List;

public class NoticeBean { //学校通知接口
	/**
	 * 0-正常
	 * 1-失败或错误
	 * 2- 参数错误
	 * 3- 未校验标识
	 */
	public int             status;
	/**
	 * noticeCount is sent separately and is not checked against the size of notices.
	 */
	public int         noticeCount;
	public List<SchoolNotice> notices;
	
	/**
	 * Non-static inner class, tied to an enclosing NoticeBean instance.
	 */
	public class SchoolNotice{
	  public int    noticeId;//通知id
	  public String  type;//通知类型
	  public String content; //通知内容
	  public int              schoolId;//学校的id
	  public String    noticeDatetime; //通知时间
	  public  String     remark;//通知备注
	  public String noticeTitle; //通知标题
	}
}
