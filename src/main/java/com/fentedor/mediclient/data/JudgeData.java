package com.fentedor.mediclient.data;

/**
 * One comment on a doctor. JudgeAdapter reads the commenter name as the province, the time in
 * milliseconds as the city, the score as the detail and the text as the district.
 */
public class JudgeData {
	/**
	 * id and imageUrl can be set but have no getter.
	 */
	private String id;
	private String imageUrl;
	private String content;
	private String memberName;
	private String createTime;
	private String score;

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getProvince() {
		return memberName;
	}

	/**
	 * The time is text; parse the milliseconds before formatting.
	 */
	public String getCity() {
		return createTime;
	}

	public String getDetail() {
		return score;
	}

	public String getDistrict() {
		return content;
	}
}
