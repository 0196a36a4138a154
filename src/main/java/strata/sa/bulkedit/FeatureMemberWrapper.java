package strata.sa.bulkedit;

import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;

/**
 * <br>
 * This is used by the Blanket Service Feature functions
 * (Deactivate, Add, Modify). It is populated by the BulkEdit wizard 
 * and contains the feature information that should be applied to all
 * stations. It will also include a doWeCareList for Modify and Deactivate
 * functionalities that will show which features to deactivate/modify. 
 */
public class FeatureMemberWrapper extends FeatureMember 
{
	/**
	 * One flag per property, in the same order as getProperties(), all false when constructed.
	 */
	private Boolean[] doWeCare;
	private Object context;
	private Integer pkCustomer;
	private Integer station_sid;
	private boolean isEditingMultipleSwitches;
	private int actionType;
	 /**
	  * The action type starts at 0, which reads as ADD until setBulkActionType is called.
	  */
	 public static final int ADD     = 0;
	 public static final int DELETE  = 1;
	 public static final int MODIFY  = 2;
	 
	/**
	 * Sets the customer number for this instance of FeatureMemberWrapper
	 * @param _pkCustomer
	 */
	public void setPkCustomer(Integer _pkCustomer)
	{
		pkCustomer = _pkCustomer;
	}
	
	public Integer getPkCustomer()
	{
		return pkCustomer;
	}
	
    
	public void setBulkActionType(int type)
	{
	   actionType = type;
	}
	
	public int getBulkActionType()
	{
	   return actionType;	
	}
	
	public boolean getIsEditingMultipleSwitches()
	{
		return isEditingMultipleSwitches;
	}
	
   /**
    * Gets context string for Filtering on custom properties
    * @param propertyTypeCode
    * @return
    */
   public String getContext(String propertyTypeCode)
   {
	   // If pkCustomer and pkSwitch are set, then context  is
	   // set. If they are not, return null
	   if (getPkCustomer() == null || getPkSwitch() == null)
	   	return null;
	   
	   // With pkCustomer 12 and pkSwitch 3 this gives "12:3". NCOS appends the CUSTGRP value. The
	   // ASVM types append the voice mail server switch and "Profile" or "Organization", e.g.
	   // "12:3:7:Profile". LCC_TYPE appends the station type code. If the lookup returns null, the
	   // context stays "12:3".
	   String context = getPkCustomer().intValue() + 
	   	   			  ":" + getPkSwitch().intValue();
	   
	   if (propertyTypeCode.equals("NCOS"))
	   {
			context = context + ":" + getPropertyValue("CUSTGRP");
	   }
	   else if (propertyTypeCode.equals("ASVM_PROFILE_PROP_TYPE") ||
	  			propertyTypeCode.equals("ASVM_ORGANIZATION_PROP_TYPE"))
	   {
		  Customer c = getCustomer(getPkCustomer());
		  if (c != null)
		  context    = context + ":" +
				       getCustomer(getPkCustomer()).getVoiceMailServerSummary().getPkSwitch() + ":" + 
				       (propertyTypeCode.equals("ASVM_PROFILE_PROP_TYPE")?"Profile":"Organization");		           
	   }
	   else if (propertyTypeCode.equals("LCC_TYPE"))
	   {
	  	 Station station = getStation(getStation_sid());
	  	 if (station != null)
	     	 context = context + ":" + station.getStationTypeCode();
	   }
       return context;
   }
    
   /**
    * Any lookup failure is logged and yields null.
    */
   private Customer getCustomer(Integer pkCustomer)
   {
	   Customer customer = null;
	   try
	   {
		   customer = AdminManager.getAdminManager().getCustomer(pkCustomer); 
	   }
	   catch (Exception e)
	   {
			Log.error("Couldn't retrieve customer for pkCustomer = " + pkCustomer, e);
   	   }
	   return customer;
   }
   
   public Object getContext()
   {
   	return context;
   }
   
   public void setContext(Object _context)
   {
   	context = _context;
   }
   
	/**
	 * FeatureMemberWrapper constructor. Populates all properties
	 * and initializes the doWeCare list to false.
	 */
	public FeatureMemberWrapper(Integer pkSwitch, String featureCode)
	{
		super(pkSwitch, featureCode);
		populateAllProperties();
		// The array is sized after populateAllProperties, so its length matches the property count
		// at construction time.
		doWeCare = new Boolean[getProperties().size()];
		for (int i=0; i<doWeCare.length; i++)
			doWeCare[i] = new Boolean(false);
	}

	/**
	 * FeatureMemberWrapper constructor. Populates all properties
	 * and initializes the doWeCare list to false.
	 */
	public FeatureMemberWrapper(Integer pkSwitch, String featureCode, boolean determineProperties)
	{
		super(pkSwitch, featureCode, determineProperties);
		populateAllProperties();
		doWeCare = new Boolean[getProperties().size()];
		for (int i=0; i<doWeCare.length; i++)
			doWeCare[i] = new Boolean(false);
	}

	public Boolean[] getDoWeCareList()
	{
			return doWeCare;
	}
	
	
	public boolean isBeingActivated()
	{
		return getBulkActionType() == ADD;
	}
	
	public boolean isBeingDeactivated()
	{
		return getBulkActionType() == DELETE;
	}
	
	public boolean isBeingModified()
	{
		return getBulkActionType() == MODIFY;
	}
	
	
  protected Object clone() throws CloneNotSupportedException 
  { 
  	return super.clone();
  } 
  
  public Integer getStation_sid() {
      return station_sid;
  }
  
  public void setStation_sid(Integer station_sid) {
      this.station_sid = station_sid;
  }

   /**
    * Any lookup failure is logged and yields null.
    */
   private Station getStation(Integer stationSID)
   {
	   Station station = null;
	   try
	   {
	      station = StationAdminManager.getService().getStationBySID(stationSID);
	   }
	   catch (Exception e)
	   {
			Log.error("Couldn't retrieve station by stationSID = " + stationSID, e);
	   	  
	   }
	   return station;
   }
}
