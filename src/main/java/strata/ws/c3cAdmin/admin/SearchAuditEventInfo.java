/*
 * Serializable bean carrying the criteria of an audit trail search. The date range, the provider
 * and customer keys, the user fields, the five index values and the payload are all set and read
 * through plain accessors; this class does not interpret or combine them.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;
import java.util.Date;

/**
 * Criteria of an audit trail search: a date range and the audit record fields to match.
 */
public class SearchAuditEventInfo implements Serializable {

	/**
	 * java.util.Date is mutable and the reference is kept as given, so a caller changing the
	 * object after setFromDate or setToDate changes the criteria. Nothing here checks that
	 * fromDate precedes toDate.
	 */
	private Date fromDate;
	private Date toDate;
	/**
	 * Integer keys allow null, unlike int, which would read as 0 when left unset.
	 */
	private Integer serviceProviderSID;
	private Integer customerSID;
	private String type;
	/**
	 * The effective user fields and userId are kept apart, so a search can name each one
	 * separately.
	 */
	private String effectiveUserId;
	private String effectiveUserRole;
	private String userId;
	/**
	 * Five free-text index values, kept separate; their order is part of the criteria.
	 */
	private String index1;
	private String index2;
	private String index3;
	private String index4;
	private String index5;
	private String payload;

	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	public Integer getServiceProviderSID() {
		return serviceProviderSID;
	}
	public void setServiceProviderSID(Integer serviceProviderSID) {
		this.serviceProviderSID = serviceProviderSID;
	}
	public Integer getCustomerSID() {
		return customerSID;
	}
	public void setCustomerSID(Integer customerSID) {
		this.customerSID = customerSID;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getEffectiveUserId() {
		return effectiveUserId;
	}
	public void setEffectiveUserId(String effectiveUserId) {
		this.effectiveUserId = effectiveUserId;
	}
	public String getEffectiveUserRole() {
		return effectiveUserRole;
	}
	public void setEffectiveUserRole(String effectiveUserRole) {
		this.effectiveUserRole = effectiveUserRole;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getIndex1() {
		return index1;
	}
	public void setIndex1(String index1) {
		this.index1 = index1;
	}
	public String getIndex2() {
		return index2;
	}
	public void setIndex2(String index2) {
		this.index2 = index2;
	}
	public String getIndex3() {
		return index3;
	}
	public void setIndex3(String index3) {
		this.index3 = index3;
	}
	public String getIndex4() {
		return index4;
	}
	public void setIndex4(String index4) {
		this.index4 = index4;
	}
	public String getIndex5() {
		return index5;
	}
	public void setIndex5(String index5) {
		this.index5 = index5;
	}
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
}
