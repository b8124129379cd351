/*
 * Holds one row of the place hierarchy: an ID, a name and the ID of the level above. superiorsID
 * can be set but has no getter, so only name and ID can be read back.
 */
package com.mivonia.business.zt.city;

/**
 * A province, city or district of city.db: its ID, its name and the ID of the one above it.
 */
public class City {
	private String ID;
	private String name;
	private String superiorsID;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSuperiorsID(String superiorsID) {
		this.superiorsID = superiorsID;
	}
}
