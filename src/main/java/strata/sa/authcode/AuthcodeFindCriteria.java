/*
 * Serializable holder for auth code search criteria: service provider, customer, switch, code,
 * group and description, each set and read through plain accessors. Only the description is
 * changed on the way in, where * and ? wildcards become the database's % and _. everythingIsValid
 * reports allValid, which starts as true.
 */
package strata.sa.authcode;

import java.io.Serializable;

/** A container class to hold information about Authcodes
 * that the user has asked to search for.
 */
public class AuthcodeFindCriteria
    implements Serializable
{
    private Integer  servProvID;
    private String   servProvName;
	private Integer	 pkCustomer;
	private String	 customerName;
	private Integer  pkSwitch;
    private String	 authCode;
    private String	 authGroup;
    private String 	 description;
    private boolean  allValid = true;
	
	public void setAuthCode(String code)
	{
		authCode = code;
	}

	public String getAuthCode()
	{
		return authCode;
	}

	public void setAuthGroup(String group)
	{
		authGroup = group;
	}

	public String getAuthGroup()
	{
		return authGroup;
	}

    public Integer getSwitch()
    {
        return pkSwitch;
    }
    public void setSwitch( Integer  sw)
    {
        pkSwitch = sw;
    }
    
    public String getDescription()
    {
        return description;
    }
     public void setDescription( String value)
     {
         // Null and empty values are stored as given, and a value without * or ? is stored
         // unchanged. Otherwise the value is mapped; for example "ab*c?" becomes "ab%c_".
         if (value != null && !value.equals("")) {
             if (value.indexOf("*") == -1 && value.indexOf("?") == -1) {
                 description = value;
             }
             else {
                 description = replaceWildcards(value);
             }
         }
         else {
             description = value;
         }
     }

    public void setPkCustomer(Integer pkCustomer) {
        this.pkCustomer = pkCustomer;
    }
    
    public void setCustomerName(String custName) {
        this.customerName = custName;
    }
    
    public boolean everythingIsValid() {
        return this.allValid;
    }
    
    private String replaceWildcards(String withWildcards) {
        
        // Replace characters with wildcards for the database
        //
        String formatted;
        // String.replace swaps every occurrence in one pass, so each loop body runs at most once.
        // The ? pass works on the result of the * pass. A % or _ already in the input is left as
        // it is.
        for (; withWildcards.indexOf("*") >= 0; withWildcards = formatted) {
            formatted = "";
            formatted = withWildcards.replace('*', '%');
        }
        for (; withWildcards.indexOf("?") >= 0; withWildcards = formatted) {
            formatted = "";
            formatted = withWildcards.replace('?', '_');
        }
        return withWildcards;
    }

    public Integer getPkCustomer() {
        return this.pkCustomer;
    }
    
    public String getCustomerName() {
        return this.customerName;
    }

    public Integer getServProvID() {
        return servProvID;
    }

    public void setServProvID(Integer servProvID) {
        this.servProvID = servProvID;
    }

    public String getServProvName() {
        return servProvName;
    }

    public void setServProvName(String servProvName) {
        this.servProvName = servProvName;
    }
}
