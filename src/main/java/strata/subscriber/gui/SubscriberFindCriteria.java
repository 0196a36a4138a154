/*
 * Holds subscriber search criteria. Most string setters store null for null or empty input and
 * translate the user wildcards * and ? into % and _. DN is kept in two forms, both with dashes
 * removed: a translated form returned by getDN, and an untranslated form that belongs() uses to
 * filter a StationSummaryView locally by customer and DN.
 */
package strata.subscriber.gui;

import java.io.Serializable;
import java.util.StringTokenizer;

import strata.sa.StationSummaryView;
import strata.util.StringUtil;

public class SubscriberFindCriteria  implements Serializable
{
    private Integer pkCustomerResourceProfile;
    private String customerResourceProfileName;

    private Integer servProvID;
    private String servProvName;
    private Integer pkCustomer;
    private String customerName;
    private Integer subSID;
    
    /**
     * DN holds the translated form and DNNoReplacements the untranslated one; setDN sets both of
     * them together.
     */
    private String DN;
    private String macAddress;
    private String ownerId;
    private Integer userFolderSID;
    private String DNNoReplacements;    
    private String subName;
    /**
     * Nothing in this class reassigns it after initialization, so everythingIsValid reports true.
     */
    private boolean allValid = true;
    private String selfcareUserID;
    private String sipURI;
   
    public void setPkCustomer(Integer pkCustomer)
    {
        this.pkCustomer = pkCustomer;
    }
    
    public void setCustomerName(String custName)
    {
        this.customerName = custName;
    }
    
    public void setUserFolderSID(Integer sid)
    {
        this.userFolderSID = sid;
    }
    
    public Integer getUserFolderSID()
    {
        return this.userFolderSID;
    }
   
    
    public boolean everythingIsValid()
    {
        return this.allValid;
    }
    public void setSubscriberID(String subID)
   {
       // Null or empty clears the ID; any other text is parsed as a decimal Integer, and
       // non-numeric text throws NumberFormatException.
       if(subID == null || subID.equals(""))
           this.subSID = null;
       else
          this.subSID = new Integer(subID);
   }
   
   public void setDN(String DN)
   {
       
       if(DN == null || DN.equals(""))
           this.DN = null;
       else
       {
           //take out all '-' characters
            StringTokenizer st = new StringTokenizer(DN,"-");
            this.DN = "";
            while(st.hasMoreTokens())
            {
                this.DN = this.DN + st.nextToken();
            }
            DN = this.DN;
           
            this.DNNoReplacements = DN;
            this.DN = replaceWildcards(DN);
       }
       
   }

    /**
     * @param macAddress The macAddress to set.
     */
    public void setMacAddress(String macAddress) 
    {
        if(macAddress == null || macAddress.equals(""))
            this.macAddress = null;
        else
            this.macAddress = replaceWildcards(macAddress);
    }

    /**
     * @return Returns the macAddress.
     */
    public String getMacAddress() 
    {
        return this.macAddress;
    }

    /**
     * @param ownerId The ownerId to set.
     */
    public void setOwnerId(String ownerId)
    { 
        
      if(ownerId == null || ownerId.equals(""))
          this.ownerId = null;
      else
          this.ownerId = replaceWildcards(ownerId);

    }

    /**
     * @return Returns the ownerId.
     */
    public String getOwnerId() 
    {
        return this.ownerId;
    }
   public void setName(String name)
   {
      if(name == null || name.equals(""))
          subName = null;
      else
          this.subName = replaceWildcards(name);
   }
   public String getName()
   {
       return this.subName;
   }
   
   /**
    * Each loop body runs at most once, because String.replace swaps every occurrence; "ab*c?d*"
    * becomes "ab%c_d%". A % or _ already in the input passes through unchanged.
    */
   private String replaceWildcards(String withWildcards)
   {
          //check for * and replace them with %
           while(withWildcards.indexOf("*") >= 0)
           {
               String formattedStars="";
               formattedStars = withWildcards.replace('*','%');
               withWildcards = formattedStars;
           }
           
           //check for ? and replace them with _
           while(withWildcards.indexOf("?") >= 0)
           {
               String formattedMarks="";
               formattedMarks = withWildcards.replace('?','_');
               withWildcards = formattedMarks;
           }
           return withWildcards;
   }

   public Integer getPkCustomer()
   {
       return this.pkCustomer;
   }
    
   public String getCustomerName()
   {
       return this.customerName;
   }
    public Integer getSubscriberSID()
    {
        return this.subSID;
    }
    public String getDN()
    {
        return this.DN;
    }
    public String getSipURI()
    {
        return this.sipURI;
    }

    public boolean belongs(StationSummaryView ssv)
    {
            
            // The customer check comes first: if the criteria hold customer 7 and the view holds
            // 9, the result is false whatever the DN. With no customer set, this check is skipped.
            if(this.getPkCustomer() != null && ! this.getPkCustomer().equals(ssv.getPkCustomer()))
                return false;
              
            // When a DN is set, the result rests only on matchString against the untranslated DN,
            // so the user's * and ? reach matchString unchanged. MAC, owner and name never affect
            // belongs.
            if(this.getDN()!= null)
            {
                boolean passed =false;
                passed = StringUtil.matchString(this.DNNoReplacements,ssv.getDn(),true);
                return passed;

            }
            else
                return true;
                

    }

/**
 * @return Returns the servProvID.
 */
public Integer getServProvID()
{
    return servProvID;
}
/**
 * @param servProvID The servProvID to set.
 */
public void setServProvID(Integer servProvID)
{
    this.servProvID = servProvID;
}
/**
 * @return Returns the servProvName.
 */
public String getServProvName()
{
    return servProvName;
}
/**
 * @param servProvName The servProvName to set.
 */
public void setServProvName(String servProvName)
{
    this.servProvName = servProvName;
}
/**
 * @return Returns the selfcareUserID.
 */
public String getSelfcareUserID()
{
    return selfcareUserID;
}
/**
 * @param selfcareUserID The selfcareUserID to set.
 */
public void setSelfcareUserID(String selfcareUserID)
{
    // Unlike the other wildcard setters, there is no empty check here: the value must be non-null,
    // because replaceWildcards calls indexOf on it, and "" is stored as "" rather than null.
    this.selfcareUserID = replaceWildcards(selfcareUserID);
}
    public void setSipURI(String sipURI)
    {
        // The same non-null precondition and empty-string behaviour apply as in setSelfcareUserID.
        this.sipURI =  replaceWildcards(sipURI);
    }
public Integer getPkCustomerResourceProfile()
{
    return pkCustomerResourceProfile;
}
public void setPkCustomerResourceProfile(Integer pkCustomerResourceProfile)
{
    this.pkCustomerResourceProfile = pkCustomerResourceProfile;
}
public String getCustomerResourceProfileName()
{
    return customerResourceProfileName;
}
public void setCustomerResourceProfileName(String customerResourceProfileName)
{
    this.customerResourceProfileName = customerResourceProfileName;
}

}
