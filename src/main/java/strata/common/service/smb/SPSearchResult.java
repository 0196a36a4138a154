package strata.common.service.smb;

import java.io.Serializable;

/**
 * One hit of a reseller search (SPService.resellerSearch): a station found by directory number
 * or a subscriber found by name, with its customer and folder.
 */
public class SPSearchResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Most hits one search returns; the last one returned is flagged searchLimitReached. */
	public static final int SEARCH_LIMIT = 100;

	public static final int SEARCH_TYPE_DN = 0;
	public static final int SEARCH_TYPE_SUBSCRIBER = 1;

	private String dn;
	private int stationSID;
	private int pkCustomer;
	private int folderSid;
	private String customerName;
	private String subscriberName;
	private int searchType;
	private boolean searchLimitReached;

	public String getDn() {
		return dn;
	}

	public void setDn(String dn) {
		this.dn = dn;
	}

	public int getStationSID() {
		return stationSID;
	}

	public void setStationSID(int stationSID) {
		this.stationSID = stationSID;
	}

	public int getPkCustomer() {
		return pkCustomer;
	}

	public void setPkCustomer(int pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	public int getFolderSid() {
		return folderSid;
	}

	public void setFolderSid(int folderSid) {
		this.folderSid = folderSid;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getSubscriberName() {
		return subscriberName;
	}

	public void setSubscriberName(String subscriberName) {
		this.subscriberName = subscriberName;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public boolean isSearchLimitReached() {
		return searchLimitReached;
	}

	public void setSearchLimitReached(boolean searchLimitReached) {
		this.searchLimitReached = searchLimitReached;
	}
}
