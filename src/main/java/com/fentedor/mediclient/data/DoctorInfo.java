package com.fentedor.mediclient.data;

/**
 * A doctor or consultation entry of the doctor lists. daoru, chuzhi, weishu and jiangjie are the
 * four parts of a stored nutrition note.
 */
public class DoctorInfo {
	/**
	 * count and score are strings, so sorting or arithmetic needs parsing first.
	 */
	public String id;
	public String name;
	public String title;
	public String field;
	public String address;
	public String description;
	public String count;
	public String score;
	public String signStatus;
	public String judge;
	public String member;
	public String memberName;
	public String familyMemberId;
	public String imageUrl;
	public String avatar;
	public String avatarUrl;
	public String url;
	public String daoru;
	public String chuzhi;
	public String weishu;
	public String jiangjie;
}
