/*
 * Holds the parameters of a station search and turns raw user input into query-ready values. Text
 * setters map null or empty input to null and convert the user wildcards * and ? into % and _.
 * They also keep the unconverted text so that belongs can test a StationSummaryView in memory with
 * StringUtil.matchString. setStationID splits a "sid-version" string into integers and records bad
 * input through Display and the allValid flag, which everythingIsValid reports. setTerminal
 * chooses between an OE code and a terminal ID by asking the switch type of pkSwitch, so the
 * switch must be set before it is called.
 */
package strata.common.service.sa;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.sa.StationSummaryView;
import strata.util.StringUtil;

/** A station find criteria contains the parameters to be used for station queries.
  * Customer and switch are identified by their object primary keys; the names are kept alongside.
  */

public class StationFindCriteria implements Serializable 
{
  /**
   * The resource profile key and name are only stored and returned; belongs does not consult them.
   */
  private Integer pkCustomerResourceProfile;	
  private String customerResourceProfileName; 

  private Integer servProvID;
  private String servProvName;
  
 //********** DATA MEMBERS THAT ARE USED FOR HETEROGENEOUS SEARCHING************
  // CUSTOMER SEARCH DATA
  private Integer pkCustomer;        
  private String customerName;
  
  // SWITCH SEARCH DATA
  private Integer pkSwitch;        
  private String switchName;

  // FOLDER SEARCH DATA
  private Integer  folderSID;        
  private String folderName;        
  
  // STATION SPECIFIC DATA
  private String  oeCode;
  /**
   * Untouched OE text, still holding the user wildcards, used by belongs. Clearing the OE sets it
   * to "" rather than null.
   */
  private String  oeCodeNoReplacements;
  private String  stationID;
  private Integer stationSID;
  private Integer stationVersion;
  private boolean isSecondary = false;
  private String  DN;
  private String  DNNoReplacements; //holds the untouched value for matching, where wildcard replacements would fail
  /**
   * Outcome of the last setStationID call. It is reset to true at the start of each call and set
   * false when the text does not parse.
   */
  private boolean allValid = true;
  
  // Template Specific Data
  private String description;
  private String descriptionNoReplacements;
  
 //**********END HETEROGENOUS SEARCHING DATA MEMBERS ******************************
 
  //advanced search
  private AdvancedStationQuery aSQuery;

 private String switchTypeCode;
  
  /**
   * belongs filters only on "Stations Only" and "Templates Only"; this default and any other value
   * let both stations and templates through.
   */
  private String stationOrTemplate = "STATIONS";     //can be "STATIONS" or "Stations Only" or "Templates Only"
	
 
  private String terminalID;
  private boolean swapEnabled;
  private boolean modifiable;
  
  private String macAddress;

  /**
   * Construct a station find criteria.
   */
  public StationFindCriteria() 
  {
    // The advanced query receives this criteria; setAdvancedStationQuery can later replace it.
    aSQuery = new AdvancedStationQuery(this); //ALWAYS INSTANTIATE
  }
  
  public void setPkCustomer(Integer pkCustomer) 
  {
    this.pkCustomer = pkCustomer;
  }

  public void setCustomerName(String custName) 
  {
    customerName = custName;
  }

  public void setPkSwitch(Integer pkSwitch) 
  {
    this.pkSwitch = pkSwitch;
  }

  public void setSwitchName(String switchName) 
  {
    this.switchName = switchName;
  }
  
  public void setFolderSID(Integer folderSID) 
  {
    this.folderSID = folderSID;
  }

  public void setFolderName(String folderName) 
  {
    this.folderName = folderName;
  }

  public void setOE(String oe) 
  {
    if ((oe == null) || (oe.equals(""))) 
    {
      oeCodeNoReplacements = "";
      oeCode = null;
    } 
    else 
    {
      // Keeps the raw text for belongs, while oeCode gets the query form, for example "1*" becomes
      // "1%".
      oeCodeNoReplacements = oe;
      oeCode = replaceWildcards(oe);
    }
  }
  
  public boolean everythingIsValid()
  {
    return allValid;
  }
  
  public void setStationID(String stationID) {
    allValid = true;

    if ((stationID == null) || (stationID.equals(""))) 
    {
      this.stationID = null;
      this.stationSID = null;
      this.stationVersion = null;
      return;
    }

    // Only a dash after the first character splits the text, so "-5" takes the else branch and
    // parses as the SID -5.
    if (stationID.indexOf('-') > 0) 
    {
      // Examples: "123-4" gives SID 123 and version 4, and "123-4-9" ignores the extra token.
      // "123-" has no second token, so the NoSuchElementException leaves the version null but
      // keeps the ID.
      StringTokenizer t = new StringTokenizer(stationID);
      try
      {
        this.stationSID = new Integer(t.nextToken("-"));
        try {
          this.stationVersion = new Integer(t.nextToken("-"));
          this.stationID = stationID;
        } catch (NoSuchElementException nsee)
        {
          this.stationID = stationID;
          this.stationVersion = null; 
        }
      } catch (NumberFormatException nfe) {
        this.stationID = null;
        this.stationSID = null;
        this.stationVersion = null; 
        Display.message(new SystemMessage("FF_INVAL"));
        allValid = false;
      }
    } 
    else 
    {
      try
      {
        // A plain number such as "42" gives SID 42 with no version.
        this.stationSID = new Integer(stationID);
        this.stationID = stationID;
        this.stationVersion = null;
      }
      catch (NumberFormatException nfe)
      {
        allValid = false;
        this.stationID = null;
        this.stationSID = null;
        this.stationVersion = null;
        Display.message(new SystemMessage("FF_INVAL"));
      }      
    }
  }

  public void setDN(String DN) 
  {
    if ((DN == null) || (DN.equals(""))) 
    {
      this.DN = null;
    } 
    else 
    {
      // replace '-' in DN (npa-nnx-nxxx)
      StringTokenizer stErr = new StringTokenizer(DN, "-");
      this.DN = "";
      while (stErr.hasMoreTokens()) 
      {
        this.DN += stErr.nextToken();
      }
      // The stripped value is reused so that both copies lack the dashes.
      DN = this.DN;
      DNNoReplacements = DN;
      this.DN = replaceWildcards(DN);
    }
  }

  //This method is for setting a DN without parsing the '-' char 
  //such that DN not just digits can be searched for.
  public void setDNForA2User(String DN)
  {
    if ((DN == null) || (DN.equals("")))
    {
      this.DN = null;
    }
    else
    {
      // Unlike setDN, dashes stay in both the matching copy and the query value.
      DNNoReplacements = DN;
      this.DN = replaceWildcards(DN);
    }    
  }    

  public void setDescription(String desc) 
  {
    if ((desc == null) || (desc.equals(""))) 
    {
      description = null;
    } 
    else 
    {
      descriptionNoReplacements = desc;
      description = replaceWildcards(desc);
    }
  }
  // turns the user wildcards '*' and '?' into the query wildcards '%' and '_'
  private String replaceWildcards(String withWildcards)
  { 
    // String.replace changes every occurrence, so each loop body runs at most once; for example
    // "12*3?" becomes "12%3_".
    while(withWildcards.indexOf("*") >= 0)
    {
      String formatted = "";
      formatted = withWildcards.replace('*','%');
      withWildcards = formatted;
    }
    while(withWildcards.indexOf("?") >= 0)
    {
      String formatted = "";
      formatted = withWildcards.replace('?','_');
      withWildcards = formatted;
    }
    return withWildcards;    
  }
  
    
  public void setIsSecondary(boolean b)
  {
    isSecondary = b;
  }
  
  public void setStationsOrTemplates(String code)
  {
    this.stationOrTemplate = code;
  }
  
  public void setSwitchTypeCode(String switchType)
  {
    switchTypeCode = switchType;
  }
  
  public void setAdvancedStationQuery(AdvancedStationQuery aSQuery)
  {
    this.aSQuery = aSQuery;
  }
    
  public String getDescription() 
  {
    return description;
  }
  
  public Integer getPkCustomer() 
  {
    return pkCustomer;
  }

  public String getCustomerName()
  {
    return customerName;
  }
  
  public Integer getPkSwitch() 
  {
    return pkSwitch;
  }
  
  public String getSwitchName()
  {
    return switchName;
  }

  public Integer getFolderSID() 
  {
    return folderSID;
  }
    
  public String getFolderName() 
  {
    return folderName;
  }
    
  public String getOECode() 
  {
    return oeCode;
  }

  public String getStationID() 
  {
    return stationID;
  }

  public Integer getStationSID()
  {
    return stationSID;
  }

  public Integer getStationVersion()
  {
    return stationVersion;
  }
    
  public String getDN() 
  {
    return DN;
  }

  public boolean getIsSecondary() 
  {
    return isSecondary;
  }

  public AdvancedStationQuery getAdvancedStationQuery() 
  {
    return aSQuery;
  }

  public String getSwitchTypeCode()
  {
    return switchTypeCode;
  }

  public String getStationsOrTemplates()
  {
    return stationOrTemplate;
  }
  
  /**
   * A filter that is null is skipped, and every filter that is set must hold for the view. The
   * checks run in the order below, and the first failing one returns false.
   */
  public boolean belongs(StationSummaryView ssv)
  {
    if (getPkCustomer() != null)
    {
      if (!(getPkCustomer().equals(ssv.getPkCustomer())))
      {
        return false;
      }
    }    
    if (getPkSwitch() != null)
    {
      if (!(getPkSwitch().equals(ssv.getPkSwitch())))
      {
        return false;
      }
    }  
    if (getFolderSID() != null)
    {
      if (!(getFolderSID().equals(ssv.getUserFolderSID())))
      {
        return false;
      }
    }         
    // DN, OE and description return their match result directly, so once one of them is set, the
    // checks after it are not applied. Matching uses the unconverted text with the user wildcards,
    // not the query form.
    if (getDN() != null)
    {
      return StringUtil.matchString(DNNoReplacements, ssv.getDn(), true);
    }         
    if (getOECode() != null)
    {
      return StringUtil.matchString(oeCodeNoReplacements, ssv.getOe(), true);      
    }    
    if (getStationID() != null)
    {
      if (!(getStationID().equals(ssv.getStationID())))
      {
       return false;
      }
    }
    if (getDescription() != null)
    {
      return StringUtil.matchString(descriptionNoReplacements, ssv.getDescription(), false);
    }
    // A view is rejected only when the mode names one kind and the view's isTemplate flag says it
    // is the other kind.
    if (getStationsOrTemplates() != null)
    {
      if ((getStationsOrTemplates()).equals("Stations Only"))
      {
        if (ssv.isTemplate())
        {
          return false;
        }
      }
      else if ((getStationsOrTemplates()).equals("Templates Only"))
      {
        if (!(ssv.isTemplate()))
        {
          return false;
        }
      }
    }
    // getMacAddress is only tested for emptiness here, while the match itself uses the stored
    // value with user wildcards. A single matching address among the view's addresses is enough.
    if (StringUtil.isNotEmpty(getMacAddress()))
    {
      boolean macAddressMatch = false; //initialize
      Iterator<String> iter = (ssv.getMacAddresses()).iterator();
      while (iter.hasNext())
      {
        String ssvMacAddress = iter.next();
        if (StringUtil.matchString(macAddress, ssvMacAddress, false))
        {
          macAddressMatch = true;
          break;
        }
      }
      if (!macAddressMatch)
      {
        return false;
      }
      return true;
    }
  
    return true;
  }

  public void setTerminal(String terminal) 
  {
    if ((terminal == null) || (terminal.equals(""))) 
    {
      this.oeCodeNoReplacements = "";
      this.oeCode = null;
      this.terminalID = null;
    } 
    else 
    {
      // Text with a wildcard is taken as an OE without consulting the switch type.
      if((terminal.indexOf("*") >= 0) || (terminal.indexOf("?") >= 0) )
      {// has a wildcard so default to an OE search
       setOE(terminal);
       this.terminalID = null;
      }
      else if(isOE(terminal))
      {
        setOE(terminal);
        this.terminalID = null;
      }
      else if(isTerminalID(terminal))
      {
        // Wildcards cannot reach this branch, so setTerminalID stores the text unchanged.
        this.setTerminalID(terminal);
        this.oeCode = null;
      }
    }
  }

  private boolean isOE(String terminal)
  {
    return !isTerminalID(terminal);
  }

  private boolean isTerminalID(String terminal)
  {
    // The summary is looked up by pkSwitch, so setPkSwitch must run before setTerminal; the switch
    // type then judges the terminal ID format.
    SwitchSummary summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
    return SwitchTypeManager.getSwitchType(summary.getSwitchTypeCode()).isTerminalID(terminal);
  }

  private void setTerminalID(String terminalID) 
  {
    this.terminalID = replaceWildcards(terminalID);
  }
  
  public String getTerminalID()
  {        
    return terminalID;
  }

  public Integer getServProvID()
  {
    return this.servProvID;
  }

  public void setServProvID(Integer servProvID)
  {
    this.servProvID = servProvID;
  }

  public String getServProvName()
  {
    return this.servProvName;
  }

  public void setServProvName(String servProvName)
  {
    this.servProvName = servProvName;
  }

  public boolean isModifiable()
  {
  	return modifiable;
  }

  public void setModifiable(boolean modifyable)
  {
  	this.modifiable = modifyable;
  }

  public boolean isSwapEnabled()
  {
  	return swapEnabled;
  }

  public void setSwapEnabled(boolean swappable)
  {
  	this.swapEnabled = swappable;
  }
  	
  public void setMacAddress(String macAddress)
  {
    if ((macAddress == null) || (macAddress.equals("")))
    {
      this.macAddress = null;
    }
    else
    {
      // Stored with the user wildcards, which belongs matches against; getMacAddress returns the
      // converted query form.
      this.macAddress = macAddress;
    }
  }
  
  public String getMacAddress()
  {
    // The conversion happens on every read, for example a stored "00:1A*" is returned as "00:1A%".
    return (this.macAddress == null) ? null : replaceWildcards(this.macAddress);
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
