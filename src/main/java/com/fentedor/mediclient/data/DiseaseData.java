package com.fentedor.mediclient.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A selectable disease, health or option item. The id is also the code sent to the server, and
 * the type is read back as the level (2 marks a health element). Two items are equal when id and
 * name match, so items read back from storage match the freshly parsed ones.
 */
public class DiseaseData implements Parcelable {
	private String id;
	private String name;
	private String bodyPartId;
	private String bodyPartName;
	private int type;
	private boolean checked;

	/**
	 * Reads the fields in the exact order writeToParcel writes them; a change to one must go into
	 * the other.
	 */
	public static final Parcelable.Creator<DiseaseData> CREATOR = new Parcelable.Creator<DiseaseData>() {
		@Override
		public DiseaseData createFromParcel(Parcel in) {
			DiseaseData disease = new DiseaseData();
			disease.id = in.readString();
			disease.name = in.readString();
			disease.bodyPartId = in.readString();
			disease.bodyPartName = in.readString();
			disease.type = in.readInt();
			// checked travels as an int: 1 is true, anything else false.
			disease.checked = in.readInt() == 1;
			return disease;
		}

		@Override
		public DiseaseData[] newArray(int size) {
			return new DiseaseData[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the id itself, so changing the id changes the code that is sent.
	 */
	public String getCode() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBodyPartId() {
		return bodyPartId;
	}

	public void setBodyPartId(String bodyPartId) {
		this.bodyPartId = bodyPartId;
	}

	public String getBodyPartName() {
		return bodyPartName;
	}

	public void setBodyPartName(String bodyPartName) {
		this.bodyPartName = bodyPartName;
	}

	/**
	 * Returns type; there is no getType.
	 */
	public int getLevel() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/** The screens mark a choice with setSelected and read it back with isChecked: one flag. */
	public void setSelected(boolean selected) {
		this.checked = selected;
	}

	/**
	 * bodyPartId, bodyPartName, type and checked are ignored, so a checked item and an unchecked
	 * item with the same id and name are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DiseaseData)) return false;
		DiseaseData other = (DiseaseData) o;
		return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, with null counted as 0. A null id and a null name
		// give 0.
		return (id == null ? 0 : id.hashCode()) * 31 + (name == null ? 0 : name.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(bodyPartId);
		dest.writeString(bodyPartName);
		dest.writeInt(type);
		dest.writeInt(checked ? 1 : 0);
	}
}
