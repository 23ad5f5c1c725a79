package com.fentedor.mediclient.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The diseases of one body part; the body part name is the group name.
 */
public class FamilyGroup {
	private String bodyPartId;
	private String bodyPartName;
	/**
	 * Never null: it starts empty and has no setter, so callers add to the returned list.
	 */
	private List<DiseaseData> diseases = new ArrayList<DiseaseData>();

	public String getBodyPartId() {
		return bodyPartId;
	}

	public void setBodyPartId(String bodyPartId) {
		this.bodyPartId = bodyPartId;
	}

	public void setBodyPartName(String bodyPartName) {
		this.bodyPartName = bodyPartName;
	}

	public String getGroupName() {
		return bodyPartName;
	}

	public List<DiseaseData> getDiseases() {
		return diseases;
	}

	/**
	 * Returns the same list as getDiseases, not a copy.
	 */
	public List<DiseaseData> getMembers() {
		return diseases;
	}
}
