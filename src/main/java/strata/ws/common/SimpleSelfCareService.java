/*
 * Serializable bean holding a login triple, filled either through the three-argument constructor
 * or through the no-argument constructor and setters.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * A subscriber's self care login: user id, password and locale.
 */
public class SimpleSelfCareService implements Serializable {

	private String userid;
	private String password;
	private String locale;

	/**
	 * The no-argument constructor leaves all three fields null. Bean tooling needs such a
	 * constructor to create the object before calling setters.
	 */
	public SimpleSelfCareService() {
	}

	public SimpleSelfCareService(String userid, String password, String locale) {
		this.userid = userid;
		this.password = password;
		this.locale = locale;
	}

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getLocale() {
		return locale;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
}
