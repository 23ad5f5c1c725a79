package com.fentedor.mediclient.data;

import java.io.Serializable;

/**
 * A food, a food category or a food's details. The screens read the food id as the record number
 * (the details' id as the visit date), the name as the clinic name, the image URL as the remark
 * or prescription, the details text as the diagnosis, the favorite flag (0 or 1) as the visit
 * count, and the category id and name as hospital name and department.
 */
public class MedicalRecord implements Serializable {
	/**
	 * An explicit UID keeps the stream ID from being derived from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String foodId;
	private String foodName;
	/**
	 * aliasName and pinyin have setters only.
	 */
	private String aliasName;
	private String pinyin;
	private String imageUrl;
	private String content;
	private int favorite;
	private String favoriteStatus;
	private String cateId;
	private String cateName;

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	/**
	 * setId and setFoodId write the same field, so the last call wins.
	 */
	public void setId(String id) {
		this.foodId = id;
	}

	public String getRecordNo() {
		return foodId;
	}

	public String getVisitDate() {
		return foodId;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getClinicName() {
		return foodName;
	}

	public String getName() {
		return foodName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * setImageUrl and setFoodImg share one field, so the last call wins.
	 */
	public void setFoodImg(String foodImg) {
		this.imageUrl = foodImg;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getRemark() {
		return imageUrl;
	}

	public String getPrescription() {
		return imageUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDiagnosis() {
		return content;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	public int getVisitCount() {
		return favorite;
	}

	/**
	 * Visit count and favorite are one int, so setVisitCount(1) marks a favorite.
	 */
	public void setVisitCount(int visitCount) {
		this.favorite = visitCount;
	}

	/**
	 * favoriteStatus has no getter and is separate from the int favorite.
	 */
	public void setFavoriteStatus(String favoriteStatus) {
		this.favoriteStatus = favoriteStatus;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getCateId() {
		return cateId;
	}

	public String getHospitalName() {
		return cateId;
	}

	public void setCateName(String cateName) {
		this.cateName = cateName;
	}

	public String getCateName() {
		return cateName;
	}

	public String getDepartment() {
		return cateName;
	}
}
