package strata.ws.common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import strata.common.bo.BOCollection;
import strata.common.bo.SwitchSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.session.Session;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.admin.AdminUserInfo;

/**
 * Customer Resource Profile Info
 */
public class CustomerResourceProfileInfo implements Serializable
{
    /** PK Value of the CRP */
    public int pkCustResourceProf;
    /** PK Value of the Customer owning the CRP */
    private int pkCustomer;
    /** PK Value of the Switch the CRP is on. */
    private int pkSwitch;
    /**
     * Customer facing name of the Resource Profile.
     */
    private String resourceProfileName;
    /**
     * Domain of the CRP.
     */
    private String domain;
    private String custGroup;
    /**
     * The DN's that are contained in this CRP
     */
    private String[] resourceProfileDNs;
    /**
     * The Endpoints that are contained in this CRP
     */
    private EndPoint[] resourceProfileEndpoints;
    /** The Users that are assigned to this CRP */
    private AdminUserInfo[] assignedUsers;
    /** The sub domains assigned to this CRP */
    private String[] subdomains;

    /**
     * Keyed by locale string such as "en_US". getNames and setNames expose this map as
     * NameValuePair arrays.
     */
    public HashMap<String,String> names = new HashMap<String, String>(); 
    
    public HashMap<String,String> descriptions = new HashMap<String, String>();
     
    

    private String selectedDN;
    /**
     * The EndPoint that was made a selected
     */
    private EndPoint selectedEndpoint;

    private String externalID;
    
    
    /** The PK value of the Customer owning the CRP */
    public int getPkCustomer()
    {
        return pkCustomer;
    }
    /** The PK value of the Customer owning the CRP */
    public void setPkCustomer(int pkCustomer)
    {
        this.pkCustomer = pkCustomer;
    }
    /** The PK value of the Switch where the CRP exists */
    public int getPkSwitch()
    {
        return pkSwitch;
    }
    /** The PK value of the Switch where the CRP exists */
    public void setPkSwitch(int pkSwitch)
    {
        this.pkSwitch = pkSwitch;
    }
    /**
     * Customer facing name of the Resource Profile.
     */
    public String getResourceProfileName()
    {
        return resourceProfileName;
    }
    /**
     * Customer facing name of the Resource Profile.
     */
    public void setResourceProfileName(String resourceProfileName)
    {
        this.resourceProfileName = resourceProfileName;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getCustGroup()
    {
        return custGroup;
    }

    public void setCustGroup(String custGroup)
    {
        this.custGroup = custGroup;
    }
    /**
     * The DNs to be contained in this CRP
     */
    public String[] getResourceProfileDNs()
    {
        return resourceProfileDNs;
    }
    /**
     * The DNs to be contained in this CRP
     */
    public void setResourceProfileDNs(String[] resourceProfileDNs)
    {
        this.resourceProfileDNs = resourceProfileDNs;
    }
    /**
     * The Endpoints to be contained in this CRP
     */
    public EndPoint[] getResourceProfileEndpoints()
    {
        return resourceProfileEndpoints;
    }
    /**
     * The Endpoints to be contained in this CRP
     */
    public void setResourceProfileEndpoints(EndPoint[] resourceProfileEndpoints)
    {
        this.resourceProfileEndpoints = resourceProfileEndpoints;
    }

    /**
     * The DN that was made "Selected" in this CRP
     */
    public String getSelectedDN()
    {
        return selectedDN;
    }

    public void setSelectedDN(String selectedDN)
    {
        this.selectedDN = selectedDN;
    }

    public EndPoint getSelectedEndpoint()
    {
        return selectedEndpoint;
    }

    public void setSelectedEndpoint(EndPoint selectedEndpoint)
    {
        this.selectedEndpoint = selectedEndpoint;
    }

    public String getExternalID() {
		return externalID;
	}
	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}
	
	
	public CustomerResourceProfileInfo()
	{
		
	}
	
	/**
	 * Builds a new array on each call, so changing the returned array leaves the map untouched.
	 * Order follows HashMap key iteration and is not stable.
	 */
	public NameValuePair[]getDescriptions()
	{
		 NameValuePair [] nvp = new NameValuePair [descriptions.size()];
		 int i = 0;
		 for(String name: descriptions.keySet())
		 {
			 nvp[i++] = new NameValuePair(name, descriptions.get(name));
		 }
		 
		 return nvp;
	}
	/**
	 * Merges into the existing map rather than replacing it. Keys missing from the input stay, and
	 * a repeated name keeps the last value given. A null array throws NullPointerException.
	 */
	public void setDescriptions(NameValuePair [] nvpDescriptions)
	{
		 for (NameValuePair nvp:nvpDescriptions)
		 {
			 descriptions.put(nvp.getName(),nvp.getValue());
		 }
	}
	public NameValuePair[]getNames()
	{
		 NameValuePair [] nvp = new NameValuePair [names.size()];
		 int i = 0;
		 for(String name: names.keySet())
		 {
			 nvp[i++] = new NameValuePair(name, names.get(name));
		 }
		 
		 return nvp;
	}
	
	/**
	 * Same merge rules as setDescriptions: existing keys are kept and the last duplicate wins.
	 */
	public void setNames(NameValuePair [] nvpNames)
	{
		 for (NameValuePair nvp:nvpNames)
		 {
			 names.put(nvp.getName(),nvp.getValue());
		 }
	}
	
	public void setLocalizedDescription(String localeString, String description) 
	{
		descriptions.put(localeString, description);
	}
	
	public String getLocalizedDescription(String localeString)
	{
		String description = getLocalizedData(localeString,descriptions);
		
		return description;
	}
	
	public void setLocalizedName(String localeString, String name)
	{
		names.put(localeString, name);
	}
	
	public String getLocalizedName(String localeString)
	{
		String name = getLocalizedData(localeString,names);
		return name;

	}
	
	/**
	 * Tries the exact key first, then falls back to "en_US" unless the request already is English.
	 * For example, asking for "fr_FR" when only "en_US" is stored returns the English text.
	 * Returns null when neither key is present. localeString must be non-null, because
	 * equalsIgnoreCase is called on it after a miss. A case variant such as "EN_US" counts as
	 * English and skips the fallback, while the map lookup itself is case-sensitive.
	 */
	private String getLocalizedData(String localeString, HashMap<String,String> data)
	{
		String result = data.get(localeString);
		
		if ((result==null)&&(!localeString.equalsIgnoreCase("en_US")))
		{
			// fall back to English
			result =  data.get("en_US");
		}
		return result;
	}
	public void setPkCustResourceProf(int pkCustResourceProf) {
		this.pkCustResourceProf = pkCustResourceProf;
	}
	public int getPkCustResourceProf() {
		return pkCustResourceProf;
	}

	public AdminUserInfo[] getAssignedUsers() {
		return assignedUsers;
	}
	public void setAssignedUsers(AdminUserInfo[] assignedUsers) {
		this.assignedUsers = assignedUsers;
	}
	
	public String [] getSubdomains() {
		return subdomains;
	}
	public void setSubdomains(String [] subdomains) {
		this.subdomains = subdomains;
	}
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer("CustomerResourceProfile: ");
		sb.append("\n--ResourceProfileName: " + getResourceProfileName());
		sb.append("\n--PK_CUSTRESOURCEPROF: " + getPkCustResourceProf());
		sb.append("\n--A2Domain: " + getDomain());
		sb.append("\n--subdomains: " + Arrays.toString(getSubdomains()));
		sb.append("\n--CustGroup: " + getCustGroup());
		sb.append("\n--Assigned DNs: " + Arrays.toString(getResourceProfileDNs()));
		sb.append("\n--Assigned EndPoints: " + Arrays.toString(getResourceProfileEndpoints()));
		// Arrays.toString prints "null" for a null array.
		sb.append("\n--Assigned Users: " + Arrays.toString(getAssignedUsers()));
		
		return sb.toString();
	}
	
	/**
	 * Needs a current Session, because name and description are resolved for that session's
	 * locale, with the en_US fallback. Switch lookups run only when pkSwitch is above zero.
	 * Otherwise the switch type code and config-server flag are never set here.
	 */
	public CRPSummary getSummary()
	{
		CRPSummary summary = new CRPSummary();
		
		summary.setSid(getPkCustResourceProf());
		summary.setName(getLocalizedName(Session.getCurrentSession().getLocale().toString()));
		summary.setDescription(getLocalizedDescription(Session.getCurrentSession().getLocale().toString()));
		summary.setDomain(getDomain());
		summary.setSubDomains(subdomains);
		summary.setPkSwitch(getPkSwitch());
		if (getPkSwitch()>0)
		{
			SwitchSummary swSummary = SwitchManager.getSwitchManager().getSwitchSummary(getPkSwitch());
			summary.setSwitchTypeCode(swSummary.getSwitchTypeCode());
			
			// check whether the switch has a config server set up
    		BOCollection serverSwitchCollection = AdminManager.getAdminManager().getServerSwitch(getPkSwitch());
    		// A config server counts as present when at least one server-switch entry exists for
    		// this switch. With none, the flag is left as it was.
    		if (serverSwitchCollection.size()>0)
    		{
    			summary.setHasConfigServer(true);
    		}
		}
		
		
		return summary;
	}
}
