package com.fentedor.mediclient.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One member row of the main page: the member's profile, the name shown as the title (relation),
 * the summary shown as the content (name), the avatar URL (note) and the recommended food
 * categories (records).
 */
public class FamilyMember {
	private PersonInfo personInfo;
	private String name;
	private String summary;
	private String avatarUrl;
	private boolean selected;
	/**
	 * Never null. getFoodRecommendations and getRecords return this same list, so an entry added
	 * through one shows in the other.
	 */
	private List<HashMap> foodRecommendations = new ArrayList<HashMap>();

	public PersonInfo getPersonInfo() {
		return personInfo;
	}

	public void setPersonInfo(PersonInfo personInfo) {
		this.personInfo = personInfo;
	}

	/**
	 * A name set here comes back from getRelation, not from getName.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getRelation() {
		return name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getName() {
		return summary;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getNote() {
		return avatarUrl;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<HashMap> getFoodRecommendations() {
		return foodRecommendations;
	}

	public List<HashMap> getRecords() {
		return foodRecommendations;
	}
}
