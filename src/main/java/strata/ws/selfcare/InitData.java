/*
 * Serializable bean of startup state for the self care side: subscriber and customer keys, the
 * switches in use, a broadband flag, timeout settings, three URLs and a clock format flag.
 * Accessors read and store fields directly, and the switches array is shared by reference with
 * whoever set or read it.
 */
package strata.ws.selfcare;

import java.io.Serializable;
import strata.ws.common.SimpleSwitch;

/**
 * What the self care client reads when it starts: the subscriber, its switches, and the URLs, clock and timeout to use.
 */
public class InitData implements Serializable {

	/**
	 * subscriberSID and pkCustomer are Integer here and null until set, while SimpleSubscriber
	 * keeps the SID as an int.
	 */
	private Integer subscriberSID;
	private Integer pkCustomer;
	/**
	 * An array of SimpleSwitch that is null until set; an empty array and null are different
	 * states.
	 */
	private SimpleSwitch[] switches;
	private boolean hasBroadbandService;
	/**
	 * The interval may be null while clientTimeoutActive defaults to false. These mirror the
	 * fields of the SMB InitData, but the two classes are separate and share no state.
	 */
	private Integer clientTimeoutInterval;
	private boolean clientTimeoutActive;
	private String homeUrl;
	private String helpUrl;
	private String logoutUrl;
	/**
	 * Reads false until set.
	 */
	private boolean use24HourClock;

	public Integer getSubscriberSID() {
		return subscriberSID;
	}
	public void setSubscriberSID(Integer subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
	public Integer getPkCustomer() {
		return pkCustomer;
	}
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	public SimpleSwitch[] getSwitches() {
		return switches;
	}
	public void setSwitches(SimpleSwitch[] switches) {
		this.switches = switches;
	}
	public boolean isHasBroadbandService() {
		return hasBroadbandService;
	}
	public void setHasBroadbandService(boolean hasBroadbandService) {
		this.hasBroadbandService = hasBroadbandService;
	}
	public Integer getClientTimeoutInterval() {
		return clientTimeoutInterval;
	}
	public void setClientTimeoutInterval(Integer clientTimeoutInterval) {
		this.clientTimeoutInterval = clientTimeoutInterval;
	}
	public boolean isClientTimeoutActive() {
		return clientTimeoutActive;
	}
	public void setClientTimeoutActive(boolean clientTimeoutActive) {
		this.clientTimeoutActive = clientTimeoutActive;
	}
	public String getHomeUrl() {
		return homeUrl;
	}
	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}
	public String getHelpUrl() {
		return helpUrl;
	}
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}
	public String getLogoutUrl() {
		return logoutUrl;
	}
	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}
	public boolean isUse24HourClock() {
		return use24HourClock;
	}
	public void setUse24HourClock(boolean use24HourClock) {
		this.use24HourClock = use24HourClock;
	}
}
