/*
 * Carries one hospital between screens as a Parcelable. writeToParcel and CREATOR move the fifteen
 * fields in one fixed order: eleven strings, then the int flag, then latitude, longitude and
 * distance. Both sides must therefore change together. Getters under other names return the stored
 * fields unchanged, and two setters write the same favorite field.
 */
package com.fentedor.mediclient.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A community hospital. The screens read the id as the city, the name as the hospital name, the
 * address as the region, the image URL as the grade, the type ("1" when the hospital lists its
 * family doctors) as the address, the number of applicants as the level, the phone numbers
 * (comma separated) as the introduction, the description (HTML) as the phone or info, and the
 * favorite flag (0 or 1) as the hospital type.
 */
public class NearHospitalData implements Parcelable {
	private String id;
	private String name;
	private String address;
	private String type;
	private String applyNumber;
	private String description;
	private String phone;
	/**
	 * districtId, districtName and website can be set and are carried through the parcel, but
	 * nothing in this class reads them back.
	 */
	private String districtId;
	private String districtName;
	private String website;
	private String imageUrl;
	private int favorite;
	private double latitude;
	private double longitude;
	/**
	 * Stored as given; it stays 0.0 until setDistance runs.
	 */
	private double distance;

	/**
	 * Android looks up this public static field named CREATOR to rebuild the object from a parcel.
	 */
	public static final Parcelable.Creator<NearHospitalData> CREATOR = new Parcelable.Creator<NearHospitalData>() {
		@Override
		public NearHospitalData createFromParcel(Parcel in) {
			NearHospitalData hospital = new NearHospitalData();
			// Reads must follow the write order exactly. If a string were added before id in
			// writeToParcel only, id would receive that string and every later field would shift
			// by one.
			hospital.id = in.readString();
			hospital.name = in.readString();
			hospital.address = in.readString();
			hospital.type = in.readString();
			hospital.applyNumber = in.readString();
			hospital.description = in.readString();
			hospital.phone = in.readString();
			hospital.districtId = in.readString();
			hospital.districtName = in.readString();
			hospital.website = in.readString();
			hospital.imageUrl = in.readString();
			hospital.favorite = in.readInt();
			hospital.latitude = in.readDouble();
			hospital.longitude = in.readDouble();
			hospital.distance = in.readDouble();
			return hospital;
		}

		@Override
		public NearHospitalData[] newArray(int size) {
			// Returns an array of nulls of the given size, as the Parcelable contract expects.
			return new NearHospitalData[size];
		}
	};

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getHospitalName() {
		return name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return address;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAddress() {
		return type;
	}

	public void setApplyNumber(String applyNumber) {
		this.applyNumber = applyNumber;
	}

	public String getLevel() {
		return applyNumber;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPhone() {
		return description;
	}

	public String getInfo() {
		return description;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIntroduction() {
		return phone;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getGrade() {
		return imageUrl;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}

	/**
	 * Shares the favorite field with setFavorite, so whichever runs last decides what
	 * getHospitalType returns; for example, setFavorite(1) then setHospitalType(0) yields 0.
	 */
	public void setHospitalType(int hospitalType) {
		this.favorite = hospitalType;
	}

	public int getHospitalType() {
		return favorite;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the content flag mask is 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(address);
		dest.writeString(type);
		dest.writeString(applyNumber);
		dest.writeString(description);
		dest.writeString(phone);
		dest.writeString(districtId);
		dest.writeString(districtName);
		dest.writeString(website);
		dest.writeString(imageUrl);
		dest.writeInt(favorite);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(distance);
	}
}
