/*
 * Serializable bean with no logic. Each setter stores its argument as given and each getter
 * returns it, so lists passed in stay shared with the caller and are not copied. Fields with
 * wrapper types read null until set, and the primitive flags read false.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the SMB client reads when it starts: the user, its customer or service provider, and the URLs and timeout to use.
 */
public class InitData implements Serializable {

	/**
	 * pkCustomer and serviceProviderID are Integer, so either can be null, and unboxing a null one
	 * throws NullPointerException.
	 */
	private Integer pkCustomer;
	private Integer serviceProviderID;
	private String currentUser;
	private boolean subscriberActivation;
	/**
	 * Raw ArrayList, so the compiler fixes no element type here, unlike the typed customers list
	 * below it.
	 */
	private ArrayList subscribers;
	private ArrayList<SimpleCustomer> customers;
	private String homeUrl;
	private String logoutUrl;
	private String defaultCustomerProfile;
	/**
	 * The interval may be null while clientTimeoutActive defaults to false. The two are set
	 * separately, and nothing here ties them together.
	 */
	private Integer clientTimeoutInterval;
	private boolean clientTimeoutActive;

	public Integer getPkCustomer() {
		return pkCustomer;
	}
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}
	public Integer getServiceProviderID() {
		return serviceProviderID;
	}
	public void setServiceProviderID(Integer serviceProviderID) {
		this.serviceProviderID = serviceProviderID;
	}
	public String getCurrentUser() {
		return currentUser;
	}
	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}
	public boolean isSubscriberActivation() {
		return subscriberActivation;
	}
	public void setSubscriberActivation(boolean subscriberActivation) {
		this.subscriberActivation = subscriberActivation;
	}
	public ArrayList getSubscribers() {
		return subscribers;
	}
	public void setSubscribers(ArrayList subscribers) {
		this.subscribers = subscribers;
	}
	public ArrayList<SimpleCustomer> getCustomers() {
		return customers;
	}
	public void setCustomers(ArrayList<SimpleCustomer> customers) {
		this.customers = customers;
	}
	public String getHomeUrl() {
		return homeUrl;
	}
	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}
	public String getLogoutUrl() {
		return logoutUrl;
	}
	public void setLogoutUrl(String logoutUrl) {
		this.logoutUrl = logoutUrl;
	}
	public String getDefaultCustomerProfile() {
		return defaultCustomerProfile;
	}
	public void setDefaultCustomerProfile(String defaultCustomerProfile) {
		this.defaultCustomerProfile = defaultCustomerProfile;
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
}
