package strata.security;

/**
 * Interface denoting that the implementing class is used to represent
 * an identity with its associated roles.
 *
 */
public interface StrataPrincipalIdentity {
    /**
    * role name of reseller web service users
    */
    public static final String ROLE_RESELLER = "c3cResellerWSUser";
    /**
     * role name of SMB users
     */
    public static final String ROLE_SMB = "c3cSMBUser";
    /**
     * role name of self care users
     */
    public static final String ROLE_SELF_CARE = "c3cSelfCareUser";
    /**
     * role name of administrative users
     */
    public static final String ROLE_ADMIN = "c3cUser";


    /**
     * Getters and setters pair by name. getSelfcareSID has no setter here, and the role checks
     * below are decided by each implementing class.
     */
    public String getIdentifier();
    public void setIdentifier(String identifier);
    public String getLocale();
    public void setLocale(String locale);
    public String getSsoRole();
    public void setSsoRole(String role);
    public String getSsoUid();
    public void setSsoUid(String ssoUser);
    public Integer getPkCustomer();
    public void setPkCustomer(Integer pkCustomer);
    public Integer getSelfcareSID();
    public boolean isSystemAdministrator();
    public boolean isCustomerUser();
    public boolean isServiceProvider();
    public boolean isSelfCareUser();
}
