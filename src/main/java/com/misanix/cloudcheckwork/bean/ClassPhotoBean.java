package com.misanix.cloudcheckwork.bean;

import java.util.List;

public class ClassPhotoBean {
	/**
	 * 0-正常
	 * 1-失败或错误
	 * 2- 参数错误
	 * 4-校验错误
	 * 7-已赞
	 */
	public int status;
	/**
	 * Elements are the non-static inner class, so each one holds a reference to an enclosing
	 * ClassPhotoBean.
	 */
	public List<photoAlbums> photoAlbums;
	public class photoAlbums{
		/**班级圈表主键**/
		public int photoAlbumId;
		/**班级id**/
		public 	int classId;
		/**发布人id**/
		public	int userId;
		/**日志描述**/
		public	String description;
		/**日志日期  YYYY-MM-DD**/
		public	String datetime;
		/**点赞个数**/
		public	int praiseCount;
		/**图片路径**/
		public	String photoPath;
		}
}
