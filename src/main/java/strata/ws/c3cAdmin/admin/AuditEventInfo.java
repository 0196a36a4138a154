/*
 * Records one audit event: nullable SIDs for the event, service provider and customer, a
 * timestamp, an event type, two user id strings and a role, five generic index strings and a
 * payload. It is a mutable serializable bean whose accessors store and return values as given.
 * toString turns the event into one labelled line per field for reading.
 */
package strata.ws.c3cAdmin.admin;

import java.io.Serializable;
import java.util.Date;

public class AuditEventInfo implements Serializable {
	
	/**
	 * All SIDs are boxed Integers, so an unset value stays null and toString prints null for it
	 * rather than 0.
	 */
	private Integer auditEventSID;
	private Integer serviceProviderSID;
	private Integer customerSID;
	/**
	 * A mutable java.util.Date kept by reference: getDts returns this instance and setDts stores
	 * the caller's instance without copying.
	 */
	private Date dts;
	private String type;
	private String effectiveUserId;
	private String effectiveUserRole;
	private String userId;
	/**
	 * Five free-form string slots; the class attaches no meaning to them, and toString labels them
	 * Index1 to Index5.
	 */
	private String index1;
	private String index2;
	private String index3;
	private String index4;
	private String index5;
	private String payload;
	
	/**
	 * Prints every field except auditEventSID, in declaration order. The date is rendered with
	 * Date.toString, so it appears in the JVM's default time zone.
	 */
	public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Service Provider SID = " + serviceProviderSID + "\n");
        buf.append("Customer SID = " + customerSID + "\n");
        buf.append("Date/Time = " + dts + "\n");
        buf.append("Audit Type = " + type + "\n");
        buf.append("Effective User ID = " + effectiveUserId + "\n");
        buf.append("Effective User Role = " + effectiveUserRole + "\n");
        buf.append("User ID = " + userId + "\n");
        buf.append("Index1 = " + index1 + "\n");
        buf.append("Index2 = " + index2 + "\n");
        buf.append("Index3 = " + index3 + "\n");
        buf.append("Index4 = " + index4 + "\n");
        buf.append("Index5 = " + index5 + "\n");
        buf.append("Payload = " + payload + "\n");
        return buf.toString();
	}
	
	public Integer getAuditEventSID() {
		return auditEventSID;
	}
	public void setAuditEventSID(Integer auditEventSID) {
		this.auditEventSID = auditEventSID;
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
	public Date getDts() {
		return dts;
	}
	public void setDts(Date dts) {
		this.dts = dts;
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
