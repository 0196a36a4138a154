package strata.common.bo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.C3CAdminSecurityValidator;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.session.Session;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.common.CustomerResourceProfileInfo;
import strata.ws.common.EndPoint;
import strata.ws.common.StrataWSException;

public class CustomerResourceProfile extends ModelBO implements Comparable
{
    static final long serialVersionUID = -3991408965347791389L;

    public String resourceProfileName;
    /**
     * Both maps are keyed by locale string, such as "en_US", and read through the locale fallback
     * chain.
     */
    public HashMap<String, String> names = new HashMap<>();
    public HashMap<String, String> descriptions = new HashMap<>();

    private Map<String, String> dnMap = new HashMap<>();
    private Map<String, EndPoint> endpointsMap = new HashMap<>();
    private Map<String, AdminUserInfo> assignedUsersMap = new HashMap<>();
    /**
     * The key is a subdomain SID as a string; the value is that subdomain's name.
     */
    private Map<String, String> assignedSubdomainsMap = new HashMap<>();

    public String localeCode = "en_US";
    private Integer pkCustomer;
    private Integer pkSwitch;
    private String switchID;
    private Integer domain_sid;
    private String domain;
    private Integer pk_custGroup;
    private String custGroup;
    private ArrayList<Integer> allStationSIDs = new ArrayList<Integer>();

    /**
     * An optional external identifier for the CustomerResourceProfile.
     */
    private String externalID;

    private boolean isCRPAssignedToStation;

    /**
     * Creates a new CustomerResourceProfile object.
     * 
     * @param boKey the BOKey
     */
    public CustomerResourceProfile(CustomerResourceProfileBOKey boKey)
    {
        this.setBOKey(boKey);
        // A profile built from a key starts unmodified. The pkCustomer-only constructor leaves the
        // flag as ModelBO sets it.
        this.setIsModified(false);
    }

    /**
     * Creates a new CustomerResourceProfile object.
     * 
     * @param pkCustomer the PKCustomer
     */
    public CustomerResourceProfile(Integer pkCustomer)
    {
        this.setBOKey(new CustomerResourceProfileBOKey());
        this.pkCustomer = pkCustomer;
    }

    /**
     * Creates a new CustomerResourceProfile object.
     * 
     * @param pkCustomer the PKCustomer
     * @param pkSwitch the PKSwitch
     * @param pk_custResourceProf the PK_ResourceProfile
     */
    public CustomerResourceProfile(Integer pkCustomer, Integer pkSwitch, Integer pk_custResourceProf)
    {
        this.setBOKey(new CustomerResourceProfileBOKey(pk_custResourceProf));
        this.pkCustomer = pkCustomer;
        this.pkSwitch = pkSwitch;
        this.setIsModified(false);
    }

    /**
     * Creates a new CustomerResourceProfile object.
     * 
     * @param crpi the CustomerResourceProfileInfo
     * @throws APIException if the CustomerResourceProfileInfo fails validation
     */
    public CustomerResourceProfile(CustomerResourceProfileInfo crpi) throws APIException
    {
        this.setBOKey(new CustomerResourceProfileBOKey());

        // Validation runs before any field is copied from crpi, so an invalid request throws
        // before this object holds partial state. validate() itself already sets domain and
        // domain_sid.
        validate(crpi);


        this.setPkSwitch(crpi.getPkSwitch());
        this.setPkCustomer(crpi.getPkCustomer());

        Customer cust = AdminManager.getAdminManager().getCustomer(crpi.getPkCustomer());

        // Domain
        if (StringUtil.isNotEmpty(crpi.getDomain()))
        {
            this.setDomain(crpi.getDomain());

            A2Domain dom = cust.getDomain(crpi.getDomain());
            if (dom != null)
            {
                this.setDomain_sid(dom.getSID());
            }
        }

        // Customer Group
        if (StringUtil.isNotEmpty(crpi.getCustGroup()))
        {
            this.setCustGroup(crpi.getCustGroup());

            CustomerGroup cg = cust.getCustomerGroup(crpi.getCustGroup());
            if (cg != null)
            {
                this.setPk_custGroup(cg.getPkCustGroup());
            }
        }

        this.setResourceProfileName(crpi.getResourceProfileName());
        this.setExternalID(crpi.getExternalID());

        Map<String, String> dnsMap = new HashMap<>();
        if (crpi.getResourceProfileDNs() != null)
        {
            for (int i = 0; i < crpi.getResourceProfileDNs().length; i++)
            {
                // Each DN is both key and value, so duplicate DNs in the request collapse into one
                // entry.
                dnsMap.put(crpi.getResourceProfileDNs()[i], crpi.getResourceProfileDNs()[i]);
            } // for
        } // if
        this.setDnMap(dnsMap);

        Map<String, EndPoint> endpointsMap = new HashMap<>();
        if (crpi.getResourceProfileEndpoints() != null)
        {
            for (int i = 0; i < crpi.getResourceProfileEndpoints().length; i++)
            {
                // Endpoints are keyed by their endpoint string, so a later duplicate replaces an
                // earlier one.
                endpointsMap.put(crpi.getResourceProfileEndpoints()[i].getEndpoint(), crpi.getResourceProfileEndpoints()[i]);
            } // for
        } // if
        this.setEndpointsMap(endpointsMap);

        Map<String, AdminUserInfo> usersMap = new HashMap<>();
        if (crpi.getAssignedUsers() != null)
        {
            for (int i = 0; i < crpi.getAssignedUsers().length; i++)
            {
                // Users are keyed by admin ID, so a repeated ID keeps only the last AdminUserInfo.
                usersMap.put(crpi.getAssignedUsers()[i].getAdminID(), crpi.getAssignedUsers()[i]);
            } // for
        } // if
        this.setAssignedUsersMap(usersMap);


        if (crpi.getSubdomains() != null)
        {
            this.assignedSubdomainsMap = new HashMap<>();
            for (int i = 0; i < crpi.getSubdomains().length; i++)
            {
                String subdomain = crpi.getSubdomains()[i];
                // look up the subdomain by name among all subdomains of the domain
                List<A2Domain> allChilds = A2DomainUtils.getAllSubdomains(cust.getDomain(crpi.getDomain()));
                for (Iterator iterator = allChilds.iterator(); iterator.hasNext();)
                {
                    A2Domain subDom = (A2Domain) iterator.next();
                    if (subdomain.equals(subDom.getName()))
                    {
                        // keyed by the subdomain SID, valued by its name
                        this.assignedSubdomainsMap.put(subDom.getSID() + "", subdomain);
                        break;
                    }

                }


            }
        }

        // Locales, names and descriptions
        if (crpi.names.isEmpty())
        {
            HashMap<String, String> convertedNames = new HashMap<String, String>();
            convertedNames.put("en_US", crpi.getResourceProfileName());
            names = convertedNames;
        }
        else
        {
            // crpi.names and crpi.descriptions are assigned directly, so this object and crpi
            // share the same maps. Later edits through setName or setDescription are visible in
            // both.
            this.names = crpi.names;
        }

        this.descriptions = crpi.descriptions;

    }

    /**
     * Gets the key
     * 
     * @return CustomerResourceProfileBOKey the key
     */
    public CustomerResourceProfileBOKey getKey()
    {
        return (CustomerResourceProfileBOKey) this.getBOKey();
    }

    /**
     * Gets the PKResourceProfile
     * 
     * @return Integer the PKResourceProfile
     */
    public Integer getPkResourceProfile()
    {
        return this.getKey().getPkCustResourceProf();
    }
    

    /**
     * Gets the PKSwitch
     * 
     * @return Integer the PKSwitch
     */
    public Integer getPkSwitch()
    {
        return this.pkSwitch;
    }

    /**
     * Sets the PKSwitch
     * 
     * @param pkSwitch the PKSwitch
     */
    public void setPkSwitch(int pkSwitch)
    {
        this.pkSwitch = pkSwitch;
    }

    /**
     * Gets this resource profile's name.
     * 
     * @return String the name
     */
    public String getResourceProfileName()
    {
        return resourceProfileName;
    }

    /**
     * Sets this resource profile's name.
     * 
     * @param resourceProfileName the name
     */
    public void setResourceProfileName(String resourceProfileName)
    {
        this.resourceProfileName = resourceProfileName;
    }

    /**
     * Checks that all required fields of this instance have at least a value.
     * 
     * @return Vector a Vector of SystemMessage objects that indicate the values that are required and thus are missing from the CustomerResourceProfile instance
     */
    public Vector<SystemMessage> allRequiredFieldsEntered()
    {
        Vector<SystemMessage> results = new Vector<SystemMessage>();

        // Checks stop at the first failure, so the returned Vector holds at most one message. It
        // is empty when all checks pass.
        if (pkSwitch == null || pkSwitch == 0)
        {
            results.addElement(new SystemMessage("NO_SWITCH"));
            return results;
        }

        if (pkCustomer == null || pkCustomer == 0)
        {
            results.addElement(new SystemMessage("WS_PKCUSTOMER_UNDEFINED"));
            return results;
        }

        Customer cust = AdminManager.getAdminManager().getCustomer(this.pkCustomer);

        if (cust == null)
        {
            results.addElement(new SystemMessage("WS_CUSTOMER_NOT_EXIST"));
            return results;
        }

        if (StringUtil.isEmpty(this.getResourceProfileName()))
        {
            results.addElement(new SystemMessage("VLD_NO_RESOURCE_PROFILE_NAME"));
            return results;
        }

        // check for duplicate resource profile names within a customer
        Collection<CustomerResourceProfile> crps = cust.getCustomerResourceProfiles();

        Iterator<CustomerResourceProfile> iterator = crps.iterator();
        while (iterator.hasNext())
        {
            CustomerResourceProfile crp = iterator.next();

            // duplicate name found on another profile
            if (crp.getName().equalsIgnoreCase(this.getResourceProfileName()))
            {
                // A profile with a null key (not yet stored) conflicts with any name match. A
                // stored profile does not conflict with itself because it is excluded by matching
                // primary key.
                if (this.getPkResourceProfile() == null || !this.getPkResourceProfile().equals(crp.getPkResourceProfile()))
                {
                    results.addElement(new SystemMessage("VLD_DUP_RESOURCE_PROFILE_NAME"));
                    return results;
                }
            }
        }

        return results;
    }

    /**
     * Validates a CustomerResourceProfileInfo against the customer, switch, domain, customer group, DNs and endpoints.
     * 
     * @param crpi the CustomerResourceProfileInfo to validate
     * @throws APIException if validation fails
     */
    public void validate(CustomerResourceProfileInfo crpi) throws APIException
    {
        SwitchSummary ss = null;
        Collection<CustomerResourceProfile> crps = null;

        // Verify customer info was provided
        if (crpi.getPkCustomer() < 1)
        {
            throw WSUtilities.getAPIException("WS_PKCUSTOMER_UNDEFINED");
        }

        Customer cust = AdminManager.getAdminManager().getCustomer(crpi.getPkCustomer());

        // Validate customer exists
        if (cust == null)
        {
            throw WSUtilities.getAPIException("WS_CUSTOMER_NOT_EXIST", String.valueOf(crpi.getPkCustomer()));
        }

        // Validate user has access to customer
        try
        {
            C3CAdminSecurityValidator.checkAccessToCustomer(cust.getPkCustomer());
        }
        catch (StrataWSException e)
        {
            // An access failure is rethrown as an APIException so that callers see a single
            // exception type.
            throw WSUtilities.getAPIException(e);
        }

        // Verify a switch was provided
        if (crpi.getPkSwitch() < 1)
        {
            throw WSUtilities.getAPIException("NO_SWITCH");
        }

        // Validate switch exists
        ss = SwitchManager.getSwitchManager().getSwitchSummary(crpi.getPkSwitch());
        if (ss == null)
        {
            throw WSUtilities.getAPIException("WS_SWITCH_NOT_FOUND", String.valueOf(crpi.getPkSwitch()));
        }

        // Verify a Resource Profile name was provided
        if (StringUtil.isEmpty(crpi.getResourceProfileName()))
        {
            throw WSUtilities.getAPIException("VLD_NO_RESOURCE_PROFILE_NAME");
        }

        // check for duplicate resource profile names within a customer and switch
        crps = cust.getResourceProfilesByCustAndSwitch(crpi.getPkSwitch());
        if (crps != null)
        {
            Iterator<CustomerResourceProfile> iterator = crps.iterator();
            while (iterator.hasNext())
            {
                CustomerResourceProfile crp = iterator.next();

                if (crp.getName().equalsIgnoreCase(crpi.getResourceProfileName()))
                {
                    throw WSUtilities.getAPIException("VLD_DUPLICATE_RESOURCE_PROFILE_NAME");
                }
            }
        }

        if (StringUtil.isNotEmpty(crpi.getDomain()))
        {
            A2Domain dom = cust.getDomain(crpi.getDomain());
            if (dom == null)
            {
                throw WSUtilities.getAPIException("WS_CUSTOMER_DOMAIN_NOT_EXIST", new String[]
                    { crpi.getDomain() });
            }
        }

        // Set Domain
        if (StringUtil.isNotEmpty(crpi.getDomain()))
        {
            this.setDomain(crpi.getDomain());

            A2Domain dom = cust.getDomain(crpi.getDomain());
            if (dom != null)
            {
                this.setDomain_sid(dom.getSID());
            }
        }

        // Validate Customer Group - if customer group is passed in, throw exception if it doesn't exist
        if (StringUtil.isNotEmpty(crpi.getCustGroup()))
        {
            CustomerGroup cg = cust.getCustomerGroup(crpi.getCustGroup());
            if (cg == null)
            {
                throw WSUtilities.getAPIException("WS_CUSTOMER_GROUP_NOT_FOUND", new String[]
                    { crpi.getCustGroup() });
            }
        }

        if (crpi.getResourceProfileDNs() != null)
        {
            checkDnsBelongsToCust(crpi.getPkCustomer(), crpi.getPkSwitch(), crpi.getResourceProfileDNs());
        }

        if (crpi.getResourceProfileEndpoints() != null)
        {
            checkEndpointsBelongsToCust(crpi.getPkSwitch(), crpi.getPkCustomer(), crpi.getResourceProfileEndpoints());

        }

    }

    /**
     * Checks all of the DNs that are part of the CRPI object to verify whether on the switch the dns belong to the customer.
     * 
     * @param pkCustomer The PK of the customer
     * @param pkSwitch The PK of the switch
     * @param custResourceProfileDNs A String[] with all of the dns
     * @throws APIException an API exception
     */
    public void checkDnsBelongsToCust(Integer pkCustomer, Integer pkSwitch, String[] custResourceProfileDNs) throws APIException
    {
        Vector<String> allCustDns = new Vector<>();
        try
        {
            // Any failure reading the customer's DNs becomes WS_DN_READ_ERROR. The first DN not
            // owned by the customer is named in the thrown exception, and an empty array passes.
            allCustDns = AdminManager.getAdminManager().getService().getCustomerDNs(pkCustomer, pkSwitch);
        }
        catch (Exception e1)
        {
            throw WSUtilities.getAPIException("WS_DN_READ_ERROR");
        }

        for (int i = 0; i < custResourceProfileDNs.length; i++)
        {
            if (!allCustDns.contains(custResourceProfileDNs[i]))
            {
                String[] arr =
                    { custResourceProfileDNs[i] };
                throw WSUtilities.getAPIException("WS_DN_NOT_OWNER", arr);
            }
        }
    }

    /**
     * Gets the PK_SWITCH of the A2 that is associated with the Customer Resource Profile's PK_SWITCH.
     * 
     * @param switchType Valid values are "A2" and "DMS100"
     * @return PK_SWITCH of the associated A2
     */
    public Integer getAssociatedA2PkSwitch(String switchType)
    {
        // Only "DMS100" can yield a value: the primary key of the A2 switch associated with this
        // profile's switch, or null when there is none. "A2" and any other type return null.
        // switchType must be non-null.
        Integer associatedA2PkSwitch = null;

        if (switchType.equals("DMS100"))
        {
            // basic null check
            if (OPIManager.getInstance().getAssociatedA2ByPkSwitch(this.getPkSwitch()) == null)
            {
                associatedA2PkSwitch = null;
            }
            else
            {
                associatedA2PkSwitch = OPIManager.getInstance().getAssociatedA2ByPkSwitch(this.getPkSwitch()).getPkSwitch();
            }
        }
        else if (switchType.equals("A2"))
        {
            associatedA2PkSwitch = null;
        }

        return associatedA2PkSwitch;
    }


    @Override
    public int compareTo(Object o)
    {
        // Profiles sort by resource profile name, case-sensitively. A null argument sorts before
        // this object, and an object that is not a CustomerResourceProfile sorts after it.
        if (o == null)
        {
            return 1;
        }
        if (!(o instanceof CustomerResourceProfile))
        {
            return -1;
        }

        CustomerResourceProfile crp = (CustomerResourceProfile) o;
        return this.getResourceProfileName().compareTo(crp.getResourceProfileName());
    }

    /**
     * @return the domain_sid
     */
    public Integer getDomain_sid()
    {
        return domain_sid;
    }

    /**
     * @param domain_sid the domain_sid to set
     */
    public void setDomain_sid(Integer domain_sid)
    {
        this.domain_sid = domain_sid;
    }

    /**
     * @return the pk_custGroup
     */
    public Integer getPk_custGroup()
    {
        return pk_custGroup;
    }

    /**
     * @param pk_custGroup the pk_custGroup to set
     */
    public void setPk_custGroup(Integer pk_custGroup)
    {
        this.pk_custGroup = pk_custGroup;
    }

    public String getLocaleCode()
    {
        return localeCode;
    }

    public void setLocaleCode(String localeCode)
    {
        // The field is updated and the object marked modified only when didItChange reports a
        // difference, so an unchanged value leaves the flag as it was.
        if (didItChange(this.localeCode, localeCode))
        {
            this.localeCode = localeCode;
            this.setIsModified(true);
        }
    }

    /**
     * Sets the description for a locale.
     * 
     * @param localeString the locale string
     * @param description the description
     */
    public void setDescription(String localeString, String description)
    {
        String oldDesc = descriptions.get(localeString);
        if (didItChange(oldDesc, description))
        {
            descriptions.put(localeString, description);
            this.setIsModified(true);
        }
    }

    /**
     * Gets the description.
     * 
     * @return String the description
     */
    public String getDescription()
    {
        // This default uses the JVM default locale, while getName() uses the current session's
        // locale.
        return getDescription(Locale.getDefault().toString());
    }

    public String getDescriptionStrict(String localeString)
    {
        return descriptions.get(localeString);
    }

    /**
     * Get the description with support for fall back mechanism.
     * 
     * @param localeString the locale string
     * @return String the description
     */
    public String getDescription(String localeString)
    {
        String retval = "";
        if (descriptions == null)
        {
            return "";
        }

        // Lookup tries the exact locale key first, then walks the chain given by
        // DBUtil.getNextLocaleString until a non-empty value is found or no next locale exists. If
        // nothing matches, the result may be null or empty. "" is returned only when the map
        // itself is null.
        retval = descriptions.get(localeString);
        if (StringUtil.isEmpty(retval))
        {
            do
            {
                if (DBUtil.isNextLocale(localeString))
                {
                    localeString = DBUtil.getNextLocaleString(localeString);
                    retval = descriptions.get(localeString);
                    if (!StringUtil.isEmpty(retval))
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            } while (StringUtil.isEmpty(retval));
        }
        return retval;
    }

    /**
     * Sets the name for a locale.
     * 
     * @param localeString the locale string
     * @param name the name
     */
    public void setName(String localeString, String name)
    {
        String old = names.get(localeString);
        if (didItChange(old, name))
        {
            names.put(localeString, name);
            this.setIsModified(true);
        }
    }

    /**
     * Gets the name.
     * 
     * @return String the name
     */
    public String getName()
    {
        return getName(Session.getCurrentSession().getLocale().toString());
    }

    public String getNameStrict(String localeString)
    {
        return names.get(localeString);
    }

    /**
     * Gets the name with support for fall back mech.
     * 
     * @param localeString the locale string
     * @return String the name
     */
    public String getName(String localeString)
    {
        String retval = "";
        if (names == null)
        {
            return "";
        }

        // The fallback works the same way as in getDescription(String): exact key first, then the
        // DBUtil locale chain. It may return null or empty when no locale in the chain has a name.
        retval = names.get(localeString);
        if (StringUtil.isEmpty(retval))
        {
            do
            {
                if (DBUtil.isNextLocale(localeString))
                {
                    localeString = DBUtil.getNextLocaleString(localeString);
                    retval = names.get(localeString);
                    if (!StringUtil.isEmpty(retval))
                    {
                        break;
                    }
                }
                else
                {
                    break;
                }
            } while (StringUtil.isEmpty(retval));
        }
        return retval;
    }

    /**
     * @return the domain
     */
    public String getDomain()
    {
        return domain;
    }

    /**
     * @param domain the domain to set
     */
    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    /**
     * @return the custGroup
     */
    public String getCustGroup()
    {
        return custGroup;
    }

    /**
     * @param custGroup the custGroup to set
     */
    public void setCustGroup(String custGroup)
    {
        this.custGroup = custGroup;
    }

    /**
     * @return the switchID
     */
    public String getSwitchID()
    {
        // The switch ID is resolved from pkSwitch on first use and cached. It stays null while
        // pkSwitch is null.
        if (StringUtil.isEmpty(this.switchID))
        {
            if (pkSwitch != null)
                this.switchID = SwitchManager.getSwitchIDBySid(this.pkSwitch);
        }
        return switchID;
    }

    /**
     * @param switchID The switchID used in SwitchManager to set
     */
    public void setSwitchID(String switchID)
    {
        this.switchID = switchID;
    }

    public Map<String, String> getDnMap()
    {
        return dnMap;
    }

    public void setDnMap(Map<String, String> dnMap)
    {
        // Unlike the locale-based setters, this marks the object modified even when the new map
        // equals the old one.
        this.dnMap = dnMap;
        this.setIsModified(true);
    }


    /**
     * @return the endpointsMap
     */
    public Map<String, EndPoint> getEndpointsMap()
    {
        return endpointsMap;
    }

    /**
     * @param endpointsMap the endpointsMap to set
     */
    public void setEndpointsMap(Map<String, EndPoint> endpointsMap)
    {
        this.endpointsMap = endpointsMap;
        this.setIsModified(true);
    }

    public Integer getPkCustomer()
    {
        return this.pkCustomer;
    }

    /**
     * @param pkCustomer the pkCustomer to set
     */
    public void setPkCustomer(Integer pkCustomer)
    {
        this.pkCustomer = pkCustomer;
    }

    /**
     * @return the isCRPAssignedToStation
     */
    public boolean isCRPAssignedToStation()
    {
        return isCRPAssignedToStation;
    }

    /**
     * @param isCRPAssignedToStation the isCRPAssignedToStation to set
     */
    public void setCRPAssignedToStation(boolean isCRPAssignedToStation)
    {
        this.isCRPAssignedToStation = isCRPAssignedToStation;
    }

    public boolean isUserAssignedToCRP()
    {

        // Self-care users, system administrators and service providers pass without any
        // assignment. Other users pass only if their identity's identifier is one of the keys of
        // the assigned-users map.
        return StrataClient.getIdentity().isSelfCareUser()
                        || StrataClient.getIdentity().isSystemAdministrator()
                        || StrataClient.getIdentity().isServiceProvider()
                        || (this.getAssignedUsersMap() != null && !this.getAssignedUsersMap().isEmpty() && this.getAssignedUsersMap()
                                        .containsKey(StrataClient.getIdentity().getIdentifier()));
    }

    public boolean isUserAssigned(Integer pkUser)
    {
        if (pkUser == null)
        {
            return false;
        }

        if (this.getAssignedUsersMap().isEmpty())
        {
            return false;
        }

        for (AdminUserInfo inf : this.getAssignedUsersMap().values())
        {
            if (inf != null)
            {
                // The match is made on the admin user SID of each entry, not on the map key. Null
                // entries are skipped.
                if (inf.getAdminUserSID() == pkUser.intValue())
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the subdomain is on any of the Stations on the CustomerResourceProfile
     * 
     * @param subDomainName the subdomain name
     * @return true if a station on this profile uses the subdomain
     */
    public boolean isSubdomainAssignedToStation(String subDomainName)
    {
        List<Integer> stationSIDs = StationAdminManager.getService().getAllStationSIDsOnCRP(this.getPkResourceProfile());

        List<FeatureMember> userFMs;
        for (Iterator iterator = stationSIDs.iterator(); iterator.hasNext();)
        {
            Integer stationSID = (Integer) iterator.next();
            try
            {
                Station st = StationAdminManager.getService().getStationBySID(stationSID);
                // Get User FM
                userFMs = st.getFeatureMembersOnStation("USER");
                if (userFMs != null && userFMs.size() > 0)
                {
                    for (Iterator iterator2 = userFMs.iterator(); iterator2.hasNext();)
                    {
                        FeatureMember fm = (FeatureMember) iterator2.next();
                        String subDomainVal = fm.getPropertyValue("SUBDOMAIN");
                        if (subDomainName.equals(subDomainVal))
                            return true;
                    }
                    // If a station has any USER feature members, only their SUBDOMAIN values are
                    // checked and its SIP_DATA members are never examined. SIP_SUBDOMAIN is
                    // consulted only for stations with no USER members.
                    continue;
                }
                // If no User FMs then check SIP-Data
                List<FeatureMember> sipDataFMs = st.getFeatureMembersOnStation("SIP_DATA");
                if (sipDataFMs != null && sipDataFMs.size() > 0)
                {
                    for (Iterator iterator2 = sipDataFMs.iterator(); iterator2.hasNext();)
                    {
                        FeatureMember fm = (FeatureMember) iterator2.next();
                        String subDomainVal = fm.getPropertyValue("SIP_SUBDOMAIN");
                        if (subDomainName.equals(subDomainVal))
                            return true;
                    }
                }


            }
            catch (Exception e)
            {
                Log.error("Error on isSubdomainAssignedToStation" + e.getMessage());
            }

        }

        return false;
    }

    public void setUserAssigned(AdminUserInfo info, boolean assignToUser)
    {
        if (assignToUser)
        {
            // Make sure user is not already on the list
            if (!this.getAssignedUsersMap().containsKey(info.getAdminID()))
            {
                this.getAssignedUsersMap().put(info.getAdminID(), info);
                this.setIsModified(true);
            }
        }
        else
        {
            if (this.getAssignedUsersMap().containsKey(info.getAdminID()))
            {
                this.getAssignedUsersMap().remove(info.getAdminID());
                this.setIsModified(true);
            }
        }
    }

    public boolean isValidForStation(Station sta)
    {
        if (sta == null)
        {
            return false;
        }

        return this.isValidFor(sta.getPkSwitch(), sta.getPkCustomer(), sta.getCustomerGroupName(), sta.getSIPDomainName());

    }

    public boolean isValidFor(Integer pkSwitch, Integer pkCustomer, String custgrp, String domain)
    {
        // The switch and customer must both match before the domain and group are considered. A
        // mismatch on either returns false.
        if (this.getPkSwitch().intValue() == pkSwitch.intValue() && this.getPkCustomer().intValue() == pkCustomer.intValue())
        {
            FeatureMember fm = null;

            // Validate Domain

            String crpDomain = this.getDomain();
            ArrayList<String> validDomainNames = new ArrayList<String>();

            // always add cust resource profile domain
            validDomainNames.add(crpDomain);
            // add all sub domains
            for (Iterator iterator = assignedSubdomainsMap.values().iterator(); iterator.hasNext();)
            {
                String subDomainName = (String) iterator.next();
                validDomainNames.add(subDomainName);

            }

            // An empty domain argument places no restriction. Otherwise it must equal,
            // case-sensitively, the profile's domain or one of its assigned subdomain names.
            if (StringUtil.isNotEmpty(domain))
            {
                if (!validDomainNames.contains(domain))
                {
                    return false;
                }

            }

            String crpCustGrp = this.getCustGroup();
            // The customer group restricts only when both the profile and the caller supply one.
            // If either is empty, any group is accepted.
            if (StringUtil.isNotEmpty(crpCustGrp) && StringUtil.isNotEmpty(custgrp))
            {
                if (!crpCustGrp.equals(custgrp))
                {
                    return false;
                }
            }
        }
        else
        {
            return false;
        }

        return true;
    }

    public boolean isValidForGroup(Group grp)
    {
        if (grp == null)
        {
            return false;
        }
        // The customer group is passed as null, so for groups only the switch, customer and domain
        // are checked.
        return this.isValidFor(grp.getPKSwitch(), grp.getPKCustomer(), null, grp.getPropertyValue("DOMAIN"));
    }

    public String getExternalID()
    {
        return externalID;
    }

    public void setExternalID(String externalID)
    {
        this.externalID = externalID;
    }

    /**
     * Gets array of CustomerResourceProfileInfo objects for a Customer.
     * 
     * @param cust the Customer BO instance
     * @return CustomerResourceProfileInfo[] the array of CRPI objects
     */
    public static CustomerResourceProfileInfo[] getCustomerResourceProfileInfoObjects(Customer cust)
    {
        // get all CRPs for the customer
        Collection<CustomerResourceProfile> crpBos = cust.getCustomerResourceProfiles();
        if (crpBos.isEmpty())
        {
            // A customer with no profiles gets an empty array, never null.
            return new CustomerResourceProfileInfo[0];
        }

        ArrayList<CustomerResourceProfileInfo> crpInfoList = new ArrayList<CustomerResourceProfileInfo>();
        boolean isAdmin = StrataClient.isSystemAdministrator();

        // keep only the CRPs visible to the current user
        crpBos.forEach(item -> {

            // isUserAssignedToCRP() already admits system administrators. The isAdmin flag just
            // skips that per-item call, and the result is the same.
            if (isAdmin || item.isUserAssignedToCRP())
            {
                CustomerResourceProfileInfo crp = convertToInfoObject(item);
                crpInfoList.add(crp);
            }

        });

        // convert arraylist to array
        CustomerResourceProfileInfo[] crps = new CustomerResourceProfileInfo[0];
        crps = crpInfoList.toArray(crps);
        return crps;
    }

    /**
     * Converts a BO to an InfoObject
     * 
     * @param boCrp the Customer Resource Profile BO instance
     * @return CustomerResourceProfileInfo the Customer Resource Profile InfoObject
     */
    public static CustomerResourceProfileInfo convertToInfoObject(CustomerResourceProfile boCrp)
    {
        if (boCrp == null)
        {
            // A null profile converts to null.
            return null;
        }

        // convert crp to crpi
        CustomerResourceProfileInfo crp = new CustomerResourceProfileInfo();
        crp.setPkCustResourceProf(boCrp.getPkResourceProfile());
        crp.setPkSwitch(boCrp.getPkSwitch());
        crp.setPkCustomer(boCrp.getPkCustomer());
        crp.setDomain(boCrp.getDomain());
        // Array contents follow HashMap iteration order, not the order in which the values were
        // supplied.
        crp.setSubdomains(boCrp.assignedSubdomainsMap.values().toArray(new String[boCrp.assignedSubdomainsMap.size()]));
        crp.setCustGroup(boCrp.getCustGroup());
        crp.setResourceProfileName(boCrp.getResourceProfileName());
        crp.setExternalID(boCrp.getExternalID());
        crp.setResourceProfileDNs(boCrp.getDnMap().values().toArray(new String[boCrp.getDnMap().size()]));
        crp.setResourceProfileEndpoints(boCrp.getEndpointsMap().values().toArray(new EndPoint[boCrp.getEndpointsMap().size()]));
        crp.setAssignedUsers(boCrp.getAssignedUsersMap().values().toArray(new AdminUserInfo[boCrp.getAssignedUsersMap().size()]));

        // Locales, names and descriptions
        crp.names = boCrp.names;
        crp.descriptions = boCrp.descriptions;

        return crp;
    }

    /**
     * Converts this instance into an InfoObject
     * 
     * @return CustomerResourceProfileInfo the CustomerResourceProfileInfo instance
     */
    public CustomerResourceProfileInfo convertToInfoObject()
    {
        return convertToInfoObject(this);
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer("CustomerResourceProfile: ");
        sb.append("\n--ResourceProfileName: " + this.getResourceProfileName());
        sb.append("\n--Is Assigned To Station: " + this.isCRPAssignedToStation());
        sb.append("\n--PK_CUSTRESOURCEPROF: " + this.getPkResourceProfile());
        sb.append("\n--A2Domain: " + this.getDomain());
        sb.append("\n--A2DomainSID: " + this.getDomain_sid());
        sb.append("\n--A2SubdomainsSID: " + this.getAssignedSubdomainsMap().keySet().toString());
        sb.append("\n--CustGroup: " + this.getCustGroup());
        sb.append("\n--CustGroupSID: " + this.getPk_custGroup());
        sb.append("\n--Assigned DNs: " + this.getDnMap().values().toString());
        sb.append("\n--Assigned EndPoints: " + this.getEndpointsMap().keySet().toString());
        sb.append("\n--Assigned Users: " + this.getAssignedUsersMap().keySet().toString());

        return sb.toString();
    }

    public void checkEndpointsBelongsToCust(Integer pkSwitch, Integer pkCustomer, EndPoint[] custResourceProfileEndpoints) throws APIException
    {
        ArrayList<String> allCustEndpoints = new ArrayList<String>();
        try
        {
            // Read failures inside getEndpointsWithoutType are logged there and rethrown.
            allCustEndpoints = getEndpointsWithoutType(pkSwitch, pkCustomer, null);
        }
        catch (Exception e1)
        {
            throw WSUtilities.getAPIException("WS_ENDPOINT_RETRIEVAL_ERROR");
        }

        for (int i = 0; i < custResourceProfileEndpoints.length; i++)
        {
            // The first endpoint not owned by the customer on this switch is named in the
            // exception.
            if (!allCustEndpoints.contains(custResourceProfileEndpoints[i].getEndpoint()))
            {
                String[] arr =
                    { custResourceProfileEndpoints[i].getEndpoint() };
                throw WSUtilities.getAPIException("WS_ENDPOINT_NOT_OWNER", arr);
            }
        }
    }

    private ArrayList<String> getEndpointsWithoutType(Integer pkSwitch, Integer pkCustomer, String partialEndpoint) throws Exception
    {
        ArrayList<String> endpoints = new ArrayList<String>();
        EndPointFindCriteria efc = new EndPointFindCriteria();
        efc.setPkSwitch(pkSwitch);
        efc.setPkCustomer(pkCustomer);
        if (StringUtil.isNotEmpty(partialEndpoint))
        {
            // A trailing "%" is appended so the partial value acts as a prefix pattern. A null or
            // empty partialEndpoint leaves the endpoint filter unset, so all endpoints of the
            // customer on the switch are returned.
            efc.setEndPoint(partialEndpoint.concat("%"));
        }
        RowDataStore rds = null;

        try
        {
            rds = AdminManager.getAdminManager().getService().queryOEs(efc);
        }
        catch (Exception e)
        {
            Log.error("Error reading EndPoints for Customer: " + pkCustomer);
            throw e;
        }

        // A failed query is logged and rethrown, so a caller checking ownership can report a
        // retrieval error.
        if (rds != null && rds.countRows() > 0)
        {
            Object[] rows = rds.getRows();
            for (int i = 0; i < rows.length; i++)
            {
                // Each row is an Object[] whose column 1 holds the endpoint string; no other
                // column is read.
                endpoints.add((String) ((Object[]) rows[i])[1]);
            }
        }

        return endpoints;
    }

    /**
     * @return the assignedUsersMap
     */
    public Map<String, AdminUserInfo> getAssignedUsersMap()
    {
        return assignedUsersMap;
    }

    /**
     * @param assignedUsersMap the assignedUsersMap to set
     */
    public void setAssignedUsersMap(Map<String, AdminUserInfo> assignedUsersMap)
    {
        // Replacing the whole map does not set the modified flag, unlike setDnMap and
        // setEndpointsMap.
        this.assignedUsersMap = assignedUsersMap;
    }

    /**
     * This makes a call to database to get the assigned users for the Resource Profile
     */
    public Map<String, AdminUserInfo> getAssignedUsersPersisted() throws PersisterException
    {
        try
        {
            // Reads the persisted user relations of this profile and keys them by admin ID. Both
            // lookup failures are rethrown as PersisterException.
            String queryTail = " PK_CUSTRESOURCEPROF = " + this.getPkResourceProfile();
            BOCollection assignedUsers = BO.readCollection(UserCustomerResourceProfileRelation.class, queryTail);
            Map<String, AdminUserInfo> persistedUsers = new HashMap<String, AdminUserInfo>(assignedUsers.getSize());
            for (Iterator i = assignedUsers.iterator(); i.hasNext();)
            {
                UserCustomerResourceProfileRelation ucrc = (UserCustomerResourceProfileRelation) i.next();
                AdminUserInfo inf = ucrc.getAdminUserInfo();
                persistedUsers.put(inf.getAdminID(), inf);
            }
            return persistedUsers;
        }
        catch (NoSuchBOException e)
        {
            throw new PersisterException(e);
        }
        catch (BOException e)
        {
            throw new PersisterException(e);
        }
    }

    /**
     * @return the assignedSubdomainsMap
     */
    public Map<String, String> getAssignedSubdomainsMap()
    {
        return assignedSubdomainsMap;
    }

    /**
     * @param assignedSubdomainsMap the assignedSubdomainsMap to set
     */
    public void setAssignedSubdomainsMap(Map<String, String> assignedSubdomainsMap)
    {
        this.assignedSubdomainsMap = assignedSubdomainsMap;
    }

    /**
     * Get All Domains SID, the main domain and all sub-domains
     * 
     * @return the SIDs of the main domain and all sub-domains
     */
    public ArrayList<Integer> getAssignedDomainSIDs()
    {
        ArrayList<Integer> allDomainSIDs = new ArrayList<Integer>();
        // The main domain SID always comes first and may be null. Each subdomain key after it is
        // parsed as an int, and a non-numeric key would throw NumberFormatException.
        allDomainSIDs.add(domain_sid);
        for (Iterator i = assignedSubdomainsMap.keySet().iterator(); i.hasNext();)
        {
            String domainSId = (String) i.next();
            allDomainSIDs.add(Integer.valueOf(Integer.parseInt(domainSId)));
        }

        return allDomainSIDs;
    }

    /**
     * Get all Domain names, the main domain and all sub-domains
     * 
     * @return the names of the main domain and all sub-domains
     */
    public ArrayList<String> getAssignedDomainNames()
    {
        ArrayList<String> allDomainNames = new ArrayList<String>();
        // The main domain name always comes first and may be null. Subdomain names follow in map
        // iteration order.
        allDomainNames.add(domain);
        for (Iterator i = assignedSubdomainsMap.values().iterator(); i.hasNext();)
        {
            String domainName = (String) i.next();
            allDomainNames.add(domainName);
        }

        return allDomainNames;
    }

    /**
     * Get all sub-domain names
     * 
     * @return the names of all sub-domains
     */
    public ArrayList<String> getAssignedSubDomainNames()
    {
        ArrayList<String> allDomainNames = new ArrayList<String>();
        for (Iterator i = assignedSubdomainsMap.values().iterator(); i.hasNext();)
        {
            String domainName = (String) i.next();
            allDomainNames.add(domainName);
        }

        return allDomainNames;
    }

    /**
     * @return the allStationSIDs
     */
    public ArrayList<Integer> getAllStationSIDs()
    {
        return allStationSIDs;
    }

    /**
     * @param allStationSIDs the allStationSIDs to set
     */
    public void setAllStationSIDs(ArrayList<Integer> allStationSIDs)
    {
        this.allStationSIDs = allStationSIDs;
    }


}
