/*
 * Represents one switch type, identified by the code in its SwitchTypeBOKey, with descriptive
 * fields and collections of related definitions such as station types, features, connection types
 * and switch entities. As a SwitchType it supplies base behaviour: several operations throw
 * Unimplemented, many hooks return null, false or fresh empty containers, and the change-listener
 * methods do nothing. Connection types are found by code and switch entities by name, each by a
 * linear scan of its collection. When a station action is given, feature activation is limited by
 * a ByLCCFilter combined with a per-customer, per-switch access filter. Ordering comes from the
 * code.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import strata.common.service.StatusListener;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.common.service.switchtype.ByLCCFilter;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Collector;
import strata.pswitch.DataIntegrityChecker;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchMessage;
import strata.pswitch.SwitchType;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Filter;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeVetoException;
import strata.util.Unimplemented;

public class SwitchTypeBO extends ModelBO implements SwitchType
{
	static final long serialVersionUID = -5266236196751086305L;
	public String categoryCode;
	public Integer propertyTypePackageSID;
	public String description;
	public String explicitCOM;
	public Integer defPDNKey;
	public String manufacturer;
	public String notes;
	public String pkLocaleCode;
	public String typeDescription;

	/**
	 * These collections are public and start null; only getStationTypes and getGroupTypes swap a
	 * null for an empty collection, so getConnectionType and getStationModels need their fields
	 * set before use.
	 */
	public BOCollection switchGenerics;
	public BOCollection extensionModules;

	public BOCollection stationTypes;
	public BOCollection features;
	public BOCollection incompatibleFeatures;
	public BOCollection featureCategories;
	public BOCollection configDefs;
	public BOCollection propertyDefs;
	public BOCollection groupTypes;
	public BOCollection connectionTypes;

	//map a featurecategory to a list of packageSubcategories valid for the family
	public HashMap featurePackageSubcategories = new HashMap();
	
	public String abbreviation;
	
	public BOCollection switchEntities ;

	/**
	 * Installs an empty key, so getCode returns null until a key with a code is set.
	 */
	public SwitchTypeBO()
	{
		super();
		setBOKey(new SwitchTypeBOKey());
	}

	public SwitchTypeBO(SwitchTypeBOKey key)
	{
		super();
		setBOKey(key);
	}

	public SwitchTypeBO(String switchType)
	{
		this(new SwitchTypeBOKey(switchType));
	}

	public SwitchTypeBOKey getKey()
	{
		return (SwitchTypeBOKey)getBOKey();
	}	

	// Not supported by the base switch type
	public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction)
	{
		throw new Unimplemented();	
	}

	public String getCategoryCode()
	{
		return categoryCode;
	}
	
	public void setCategoryCode(String categoryCode)
	{
		this.categoryCode = categoryCode;
	}
	
	public ConnectionTypeBO getConnectionType(String code) {
	      
    	// Compares interned strings by reference, which gives the same result as equals; a null
    	// code throws NullPointerException, and no match returns null.
    	Iterator i = connectionTypes.iterator();
    	while(i.hasNext()) {
    		ConnectionTypeBO type = (ConnectionTypeBO) i.next();
    		if(type.getConnectionTypeCode().intern() == code.intern()) 
    			return type;
    	 
    	}
    	return null;
   }	
	
	public BOCollection getConnectionTypes() {
	      
    	return connectionTypes;
   }	
	

	/**
	 * The base type also throws Unimplemented for station lookup and for the command factory
	 * below.
	 */
	public Station getStation(SwitchSummary pswitchSummary, String oeCode)
	    throws    NoSuchBOException, SwitchUnavailable
	{
		throw new Unimplemented();
	}

	public Integer getPropertyTypePackageSID() {
		return propertyTypePackageSID;
	}

	// Not supported by the base switch type
	public SwitchMessage getChangeStationTypeCommand(StationAction.StationTypeAction stationAction)
	{
		throw new Unimplemented();	
	}	
	
	// Not supported by the base switch type
	public void synchronizeExtensionModules(Station station)
	{
		throw new Unimplemented();
	}

	public SwitchCommandFactory getSwitchCommandFactory()
	{
		throw new Unimplemented();
	}

	public int compareTo(Object obj)
	{
		// Orders switch types by their code strings; an argument that is not a SwitchTypeBO throws
		// ClassCastException.
		SwitchTypeBO switchType = (SwitchTypeBO) obj;
		return getCode().compareTo(switchType.getCode());
	}

	/**
	Get the code for this switch type, taken from its key.
	@return The String representing the switch type's code
	*/
	public String getCode()
	{
		return getKey().getCode();
	}

    /**
     * Check if the station model is analog.
     *
     * @param stationModel StationModel
     * @return boolean
     */
    public boolean isAnalog(StationModel stationModel)
    {
      if (stationModel == null)
      {
          return false;
      }
      // Resolves the model's station type through SwitchTypeManager from this switch type's code
      // and the model's type code, then applies the key-count rule; an unknown type yields null
      // and so false.
      StationType stType = SwitchTypeManager.getStationType(getCode(), stationModel.getTypeCode());
      return isAnalog(stType);
    }

    public boolean isAnalog(StationType stType)
    {
      if (stType == null)
      {
        return false;
      }
      // A station type with at most one key counts as analog: 0 or 1 keys gives true, 2 or more
      // gives false.
      if(stType.getNumberOfKeys() <= 1)
      {
        return true;
      }
      else
      {
        return false;
      }
    }

	public BOCollection getStationTypes()
	{
		// Creates the collection lazily so this getter never returns null.
		if(stationTypes == null)
		{
			stationTypes = new BOCollection();
		}
		return stationTypes;
	}

	 /*
     * Collects the station models of all station types of this switch type, sorted
     */
    public java.util.Collection getStationModels()
    {
        java.util.ArrayList ret = new java.util.ArrayList();

        // Gathers every station type's stationModels into one list and sorts it by the models'
        // natural order, which needs them to be Comparable; it reads the field directly, so
        // stationTypes must already be set.
        Iterator i = stationTypes.iterator();
        while(i.hasNext())
        {
        	StationType st = (StationType)i.next();
            ret.addAll( st.stationModels );
        }
        Collections.sort(ret);
        return ret;
    }

	public BOCollection getGroupTypes()
	{
		if(groupTypes == null)
		{
			groupTypes = new BOCollection();
		}
		return groupTypes;
	}

	public void propertyChange(PropertyChangeEvent propertyChangeEvent)
	{
	}

	public void vetoableChange(PropertyChangeEvent vetoableChangeEvent)
	{
	}

	public void modelChange(ModelChangeEvent modelChangeEvent)
	{
	}

	public void vetoableModelChange(ModelChangeEvent vetoableModelChangeEvent)
	    throws    ModelChangeVetoException
	{
	}

    public boolean isTerminalID(String ID)
    {
        return false;

    }

	public Properties getOrderProcessingParamSet()
	{
		// A new empty Properties on each call, so changes a caller makes are not kept here; the
		// two similar methods below behave the same way.
		Properties orderProcessingParamSet = new Properties();
		return orderProcessingParamSet;
	}
	
    
	public ArrayList getSwitchConnectionCapablities()
	{
		ArrayList switchConnectionCapabilities = new ArrayList();
		return switchConnectionCapabilities;
	}

	public java.util.Properties getSwitchJobParamSet()
	{
		java.util.Properties orderSwitchJobParamSet = new java.util.Properties();
		return orderSwitchJobParamSet;
	}
	
	public Filter getActivatableFeatureFilter(StationAction stnAction)
    {
		// With an action, the activatable set is the combined filter built below; without one, the
		// next method allows every feature.
		return getLCCCompatAccessibleFeatFilter(stnAction);
    }
	
	
	public Filter getActivatableFeatureFilter()
	{
		return Filter.INCLUDE_ALL;
	}

	public Filter getLCCCompatAccessibleFeatFilter(StationAction stnAction)
	{
		Filter filter = null;  
		// A missing switch key, a missing customer key or a station type code that is null or
		// empty means nothing can be activated, so INCLUDE_NONE is returned.
		if(stnAction.getPkSwitch() == null || stnAction.getStationTypeCode() == null || stnAction.getStationTypeCode().equals("")
				|| stnAction.getPkCustomer() == null )
		{
			filter = Filter.INCLUDE_NONE;
		}	
		else  
		{
			// The ByLCCFilter is built from the action's switch type code, not this object's code;
			// each feature must also pass the access filter that UserFeatAccRoleFacade returns for
			// the action's customer and switch, fetched again for every feature tested.
			filter = new ByLCCFilter(stnAction.getSwitchTypeCode(),stnAction.getStationTypeCode())
			{
				public boolean meetsCriteria(Object obj)
			    {
					strata.pswitch.Feature f = (strata.pswitch.Feature) obj;
					return super.meetsCriteria(f) && UserFeatAccRoleFacade.getInstance()
						.getActivateFeatureAccessFilter(stnAction.getPkCustomer(),stnAction.getPkSwitch()).meetsCriteria(f);
			    }
			};
		}	
		return filter;

	}
	
    public String getOECode(OE oe)
    {
        return oe.getCode();
    }

    public BOCollection getConfigDefs()
	{		
		return configDefs;
	}
	
	/**
	 * @param configDefs
	 */
	public void setConfigDefs(BOCollection configDefs)
	{		
		this.configDefs = configDefs;
	}

  public DataIntegrityChecker getDataIntegrityChecker()
  {
      return DataIntegrityChecker.NULL_CHECKER;
  }

	public String getCustomerGroupName(Station st)
	{
		return null;
	}

	
	public String getAbbreviation() 
	{
		return abbreviation;
	}
	
	public BOCollection getSwitchGenerics()
	{
        return switchGenerics;
	}
                                                                   
	public boolean isVirtualStation(Station station)
	{
		return false;
	}
	
    public String getStationEditor()
    {
        return null;
    }
    
    public boolean isPrimary(FeatureMember featMem)
    {
        return false;
    }
    
    
    public String getSystemMessageCodeSuffix()
    {
    	return null;
    }

	public StationActionMsg validateDNPresent( StationAction stAction)
	{
		// default implementation
		return null;
	}

	
	public String getOELenPropertyTypeCode()
	{
		return null;
	}

	public String getImageName()
	{
		return null;
	}
	

	/*
	Default implementation returns no collector.
	@param station
	@param synchSwitchSummary switchsummary
	@param listener for reporting status
	@return Collector
	*/
    public Collector getCollector(Station station,  SwitchSummary synchSwitchSummary, StatusListener listener) throws Exception
    {
        return null;
    }
    
    public java.util.Collection getFeaturePackageSubcategories(String fg)
    {
    	// A category with no entry gives null, and each stored value must be a Collection for the
    	// cast to succeed.
    	return (java.util.Collection)featurePackageSubcategories.get(fg);
    }
    
    
    /**
     * This method will return property defs
     */
    public java.util.Collection getPropertyDefs() 
    {
    	return this.propertyDefs;
    }
    
    public boolean isVoiceMailOnlyServer()
    {
    	return false;
    }
    
    public FeatureMember getSIPFeature(Station st)
    {
    	return null;
    }
    
    public BOCollection getSwitchEntities()
    {
        return switchEntities;
    }
    
    public SwitchEntityType getSwitchEntity(String type) {
		// Returns the first entity whose name equals type, or null when switchEntities is unset or
		// no name matches.
		if (switchEntities != null) {
			Iterator iterator = switchEntities.iterator();
			while (iterator.hasNext()) {
				SwitchEntityType swType = (SwitchEntityType) iterator.next();
				if (swType.getName().equals(type)) {
					return swType;
				}
			}
		}
		return null;
	}

  public String getSIPDomainName(Station sipStation)
  {
    return null;
  }


}
