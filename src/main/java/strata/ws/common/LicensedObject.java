package strata.ws.common;

import java.io.Serializable;

/**
 * A licence group and whether it is licensed.
 * isLicensed is public: the admin service reads it directly.
 */
public class LicensedObject implements Serializable {

	private String name;
	public boolean isLicensed;

	public LicensedObject() {
	}

	public LicensedObject(String name, boolean isLicensed) {
		this.name = name;
		this.isLicensed = isLicensed;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isLicensed() {
		return isLicensed;
	}
	public void setIsLicensed(boolean isLicensed) {
		this.isLicensed = isLicensed;
	}
}
