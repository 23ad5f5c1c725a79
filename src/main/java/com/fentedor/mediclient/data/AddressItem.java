package com.fentedor.mediclient.data;

/**
 * One row of the local region tables: a province, city, district or town.
 */
public class AddressItem {
	/**
	 * All fields are public Strings and stay null until set.
	 */
	public String id;
	public String name;
	public String provinceId;
	public String cityId;
	public String districtId;
	public String createTime;
	public String updateTime;
}
