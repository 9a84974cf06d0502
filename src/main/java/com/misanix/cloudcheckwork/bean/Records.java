/*
 * Plain holder for one row of the records table, with one field per column; MyRecords fills it
 * through the six-argument constructor when it reads rows.
 */
package com.misanix.cloudcheckwork.bean;

public class Records {
	
	private int id; 
	private String cardSignature; 
	private String date;
	private String localPhoto; 
	private String cloudPhoto;
	/**
	 * Boxed Long, so an instance from the no-argument constructor returns null from getFlag, and
	 * unboxing that throws NullPointerException.
	 */
	private Long  flag;
	/**
	 * Leaves id at 0; since records IDs come from AUTOINCREMENT and start at 1, an id of 0 marks
	 * the empty result that MyRecords.query_table(String) returns when no row matches.
	 */
	public Records() {
		
	}
	public Records(int id, String cardSignature, String date,
			String localPhoto, String cloudPhoto, Long flag) {
		super();
		this.id = id;
		this.cardSignature = cardSignature;
		this.date = date;
		this.localPhoto = localPhoto;
		this.cloudPhoto = cloudPhoto;
		this.flag = flag;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCardSignature() {
		return cardSignature;
	}
	public void setCardSignature(String cardSignature) {
		this.cardSignature = cardSignature;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getLocalPhoto() {
		return localPhoto;
	}
	public void setLocalPhoto(String localPhoto) {
		this.localPhoto = localPhoto;
	}
	public String getCloudPhoto() {
		return cloudPhoto;
	}
	public void setCloudPhoto(String cloudPhoto) {
		this.cloudPhoto = cloudPhoto;
	}
	public Long getFlag() {
		return flag;
	}
	

	public void setFlag(Long flag) {
		this.flag = flag;
	}
	@Override
	public String toString() {
		return "Records [id=" + id + ", cardSignature=" + cardSignature
				+ ", date=" + date + ", localPhoto=" + localPhoto
				+ ", cloudPhoto=" + cloudPhoto + ", flag=" + flag + "]";
	}
}
