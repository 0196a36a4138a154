/*
 * Serializable set of search filters for resources: switch, customer, service provider, folder,
 * type, status, name pattern and several further keys. Most members are plain getters and setters.
 * setResource is the exception: it turns the user's * and ? wildcards into %, and _, the wildcards
 * of SQL LIKE.
 */
package strata.admin.resourcePool;

import java.io.Serializable;

public class ResourceFindCriteria implements Serializable {

	private Integer pkSwitch;
	private String switchId;

	private Integer pkCustomer;
	/**
	 * Each Unassigned flag is stored apart from its key, so setting one does not change the key.
	 */
	private boolean pkCustomerUnassigned;

	private Integer servProvID;
	private boolean servProvIDUnassigned;

	private Integer folderSID;
	/**
	 * getType/setType and getResourceType/setResourceType both read and write this one field.
	 */
	private String resourceType;

	private String status;
	private String resource;

	private boolean allValid = true;
	/**
	 * Defaults to true until setDbOnly is called.
	 */
	protected boolean dbOnly=true;

	protected Integer pkClli;
	protected Integer pkGWC;
	protected String GWCName;
	protected Integer pkVMGNAME;
	
	public Integer getPkSwitch() {
		return pkSwitch;
	}

	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}

	public String getSwitchId() {
		return switchId;
	}

	public void setSwitchId(String switchId) {
		this.switchId = switchId;
	}

	public Integer getServProvID() {
		return servProvID;
	}

	public void setServProvID(Integer servProvID) {
		this.servProvID = servProvID;
	}

	public Integer getPkCustomer() {
		return pkCustomer;
	}

	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	public void setFolderSID(Integer folderSID) {
		this.folderSID = folderSID;
	}

	public Integer getFolderSID() {
		return folderSID;
	}

	public String getType() {
		return resourceType;
	}

	public void setType(String type) {
		this.resourceType = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean everythingIsValid() {
		return allValid;
	}

	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		// Null and the empty string both set the pattern to null, so no name filter is kept.
		if (resource == null || resource.equals("")) {
			this.resource = null;
			return;
		}
		this.resource = replaceWildcards(resource);
	}

	public boolean isPkCustomerUnassigned() {
		return pkCustomerUnassigned;
	}

	public void setPkCustomerUnassigned(boolean pkCustomerUnassigned) {
		this.pkCustomerUnassigned = pkCustomerUnassigned;
	}

	public boolean isServProvIDUnassigned() {
		return servProvIDUnassigned;
	}

	public void setServProvIDUnassigned(boolean servProvIDUnassigned) {
		this.servProvIDUnassigned = servProvIDUnassigned;
	}

	/**
	 * Example: "ab*c?" becomes "ab%c_"; String.replace changes every occurrence in one call, so
	 * each loop body runs at most once.
	 */
	private String replaceWildcards(String s) {
		String out;
		while (s.indexOf("*") >= 0) {
			out = "";
			out = s.replace('*', '%');
			s = out;
		}
		while (s.indexOf("?") >= 0) {
			out = "";
			out = s.replace('?', '_');
			s = out;
		}
		return s;
	}
	public void setDbOnly(boolean dbOnly) {
		this.dbOnly=dbOnly;
	}
	public boolean isDbOnly() {
		return dbOnly;
	}
	
	public String getResourceType() {
		return resourceType;
	}
	
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	
	public Integer getPkClli() {
		return pkClli;
	}
	
	public void setPkClli(Integer pkClli) {
		this.pkClli = pkClli;
	}
	public Integer getPkGWC() {
		return pkGWC;
	}
	public void setPkGWC(Integer pkGWC) {
		this.pkGWC = pkGWC;
	}
	public Integer getPkVMGNAME() {
		return pkVMGNAME;
	}
	public void setPkVMGNAME(Integer pkVMGNAME) {
		this.pkVMGNAME = pkVMGNAME;
	}
	public String getGWCName() {
		return GWCName;
	}
	public void setGWCName(String gWCName) {
		GWCName = gWCName;
	}
	 
}
