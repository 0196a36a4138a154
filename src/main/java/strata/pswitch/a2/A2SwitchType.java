package strata.pswitch.a2;

import java.beans.PropertyChangeEvent;
import java.util.HashSet;

import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.StationModel;
import strata.common.bo.StationType;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.common.service.switchtype.IsSupportedFilter;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.Collector;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Filter;
import strata.util.ModelChangeEvent;
import strata.util.StringUtil;
import strata.util.Unimplemented;

/**
 * Switch-type business object for A2 switches: fixed editor, message and property codes, feature
 * filters by user type and switch version, and version checks on the switch generic string.
 */
public class A2SwitchType extends SwitchTypeBO
{
    static final long serialVersionUID = -2948360227986009301L;
    private static final String EDITOR = "strata.sa.A2StationEditorPanel";
    
    public static final String A2_USER_TYPE_ASIMS = "asims";
    /**
     * Feature codes that ByUserTypeFilter refuses when the user type is "IMS" or "asims"; every
     * other code passes that check.
     */
    public static HashSet<String> nonImsFeatures;
    // Exclude these special characters for sending to the switch 
    public static final char[] A2_SPECIAL_CHARS = { '!', '#', '$', '%', '&', 
    	'\'', '(', ')', '*', '+', ',', '-', '.', '/', ':', ';', '"', '<', '=', 
    	'>', '?', '@', '[', ']', '^', '_', '`', '{', '|', '}', '~' };
        
    // the capability the A2 jobs ask of an OPI connection (A2GroupSyncJobDelegate: canOPI)
    public java.util.ArrayList getSwitchConnectionCapablities() {
        java.util.ArrayList switchConnectionCapabilities = new java.util.ArrayList();
        switchConnectionCapabilities.add("canOPI");
        return switchConnectionCapabilities;
    }

    private static final String version17_0_18 = "17.0.18";
    private static final String version17_0_18_4 = "17.0.18.4";
    private static final String version17_0_22_0 = "17.0.22.0";
    private static final String version18_0_0 = "18.0.0";
    private static final String version18_0_20_0 = "18.0.20.0";
    private static final String version18_2_0_0 = "18.2.0.0";
    private static final String version19_0_0_0 = "19.0.0.0";
    private static final String version19_0_20_2 = "19.0.20.2";
    private static final String version20_0_0_0 = "20.0.0.0";
    private static final String version21_0_0_0 = "21.0.0.0";
    private static final String version21_0_20_0 = "21.0.20.0";
    private static final String version22_0_0_0 = "22.0.0.0";

    /**
     * One comparator serves every static version check; its only field is a constant delimiter.
     */
    private static A2SwitchVersionComparator a2SwitchVersionComparator = new A2SwitchVersionComparator();
    
    static
    {
	// Filled once at class load, before any ByUserTypeFilter can read it.
	nonImsFeatures = new HashSet<String>();
	nonImsFeatures.add("CALLWAITINGDISABLE");
	nonImsFeatures.add("CONVMOBILITY");
	nonImsFeatures.add("IPRESTRICTION");
	nonImsFeatures.add("MOBILITY");  // MOBILITY-SENS is always allowed
	nonImsFeatures.add("MULTIPLEREGISTER");
	nonImsFeatures.add("MULTISITEMOBILITY");
	nonImsFeatures.add("TDMMWI");
	nonImsFeatures.add("TEENSERVICE");
	nonImsFeatures.add("UCD");
	nonImsFeatures.add("UCDADMIN");
	nonImsFeatures.add("UCOMM");
    }
    
    /* (non-Javadoc)
     * @see strata.common.bo.SwitchType#getStation(strata.common.bo.SwitchSummary, java.lang.String)
     */
    public Station getStation(SwitchSummary pswitchSummary, String oeCode) throws NoSuchBOException, SwitchUnavailable
    {
        return null;
    }

    /* (non-Javadoc)
     * @see strata.common.bo.SwitchType#synchronizeExtensionModules(strata.common.bo.Station)
     */
    public void synchronizeExtensionModules(Station station)
    {
        //no work to do
    }
    
    public SwitchCommandFactory getSwitchCommandFactory()
    {
        return new A2CommandFactory();
    }
    
    /* (non-Javadoc)
     * @see strata.common.bo.SwitchTypeBO#getStationEditor()
     */
    public String getStationEditor()
    {
        return EDITOR;
    }
    
	/* (non-Javadoc)
	 * @see strata.common.bo.SwitchTypeBO#getSystemMessageCodeSuffix()
	 */
	public String getSystemMessageCodeSuffix() {
		return "_A2";
	}


    /* (non-Javadoc)
     * @see strata.common.bo.SwitchTypeBO#getOELenPropertyTypeCode()
     */
    public String getOELenPropertyTypeCode()
    {
        return "A2_OE_TYPE";
    }

    /* (non-Javadoc)
     * @see strata.common.bo.SwitchTypeBO#isPrimary(strata.common.bo.FeatureMember)
     */
    public boolean isPrimary(FeatureMember ftMem)
    {
        // Only key number 1 counts as primary; every other key number is secondary.
        return (ftMem.getKeyNumber() == 1);
    }
    
    /* (non-Javadoc)
     * @see strata.common.bo.SwitchTypeBO#isAnalog(strata.common.bo.StationModel)
     */
    public boolean isAnalog(StationModel stationModel)
    {
        if(stationModel == null)
        {
            return false;
        }
        // The station type is looked up by this switch's code plus the model's type code; a null
        // lookup result makes the overload below return false.
        StationType stType = SwitchTypeManager.getStationType(getCode(), stationModel.getTypeCode());
        return isAnalog(stType);
    }
    
    /* (non-Javadoc)
     * @see strata.common.bo.SwitchTypeBO#isAnalog(strata.common.bo.StationType)
     */
    public boolean isAnalog(StationType stType)
    {
        if(stType == null)
        {
            return false;
        }
        // A known station type with zero keys is analog; any key count above zero is not.
        if(stType.getNumberOfKeys() == 0)
        {
            return true;
        }
        return false;
    }
    
    public StationActionMsg validateDNPresent(StationAction stAction)
	{
    	return super.validateDNPresent(stAction);
	}

    /* (non-Javadoc)
     * @see strata.common.bo.SwitchType#getImageName()
     */
    public String getImageName()
    {
        throw new Unimplemented();
    }

    /* (non-Javadoc)
     * @see strata.common.bo.SwitchTypeBO#getOECode(strata.common.bo.OE)
     */
    public String getOECode(OE oe)
    {
        // The OE code is passed through unchanged; oe must not be null.
        return oe.getCode();
    }

    
	public Collector getCollector(Station station, SwitchSummary synchSwitchSummary, StatusListener listener)
			throws Exception {

		String oe = station.getOECode();
		// Progress is set to 10% before the collector exists; the collector gets a one-element OE
		// array holding only this station's OE.
		listener.sendPercentComplete(10);
        Collector collector = new A2Collector(synchSwitchSummary, 
        		new String[] {oe}, listener);

        return collector;
	}

	/**
	 * Just fire the BO property change event.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		firePropertyChange(event);
	}

	/**
	 * Just fire the BO model change event.
	 */
	public void modelChange(ModelChangeEvent event)
	{
		fireModelChange(event);
	}

	/**
	 * Finds the activatable features.
	 * @param stnAction The StationAction for a new station.
	 * @return A <code>Filter</code> to find the activatable features on the specified station.
	 */
	public Filter getActivatableFeatureFilter(StationAction stnAction)
	{
		// With no station action there is no USER member to inspect, so the superclass filter
		// decides.
		if (stnAction != null)
		{
			// The USER member's USER_TYPE property decides which features ByUserTypeFilter lets
			// through.
			FeatureMember user = (FeatureMember) stnAction.findFeatureMember("USER");
			
			if (user == null)
			{	// If there is no user feature then the special user type fields don't matter, so can't have any features
				return Filter.INCLUDE_NONE;
			}
			
			// Limit the features by the user type of the station
			return new ByUserTypeFilter(user.getPropertyValue("USER_TYPE"));
		}
		else
		{
			// Only reached when stnAction is null, so the superclass receives null.
			return super.getActivatableFeatureFilter(stnAction);
		}
	}

	/**
	 * Finds the activatable features.
	 * @return A <code>Filter</code> to find the activatable features on the specified station.
	 */
	public Filter getActivatableFeatureFilter()
	{
		// Return A2 station feature that is available on A2 
		Filter filter = new BySwitchVersionFilter();	
		
		// A new filter object is built on every call.
		return filter;
	}
	
	/**
	 * Filter to limit features by user type 
	*/
    public class ByUserTypeFilter extends IsSupportedFilter
    {
    	/**
    	 * Must not be null: meetsCriteria calls equals on it for every SwitchFeature.
    	 */
    	private String userType;

    	
		public ByUserTypeFilter(String userType)
		{
			super();
			this.userType = userType;
		}
	
		/* (non-Javadoc)
		 * @see strata.util.ValueFilter#meetsCriteria(java.lang.Object)
		 */
		public boolean meetsCriteria(Object obj)
		{
			// The superclass check runs first, so anything it rejects stays rejected whatever the
			// user type.
			if (super.meetsCriteria(obj) == false)
			{
				return false;
			}

			// Only SwitchFeature objects can pass; any other object falls through to false.
			if (obj instanceof SwitchFeature)
			{	
				SwitchFeature f = (SwitchFeature) obj;
					
				// The user type is compared exactly and case-sensitively: only "IMS" or "asims"
				// brings the nonImsFeatures exclusion, so "ims" allows every feature.
				if (userType.equals(""))
				{	// We have no user type, so no further features can be activated
					return false;
				}
			
				// asims is the COMMON encoding for IMS 
		    	if ((userType.equals("IMS") || userType.equals(A2_USER_TYPE_ASIMS)) 
				    	&& nonImsFeatures.contains(f.getFeatureCode())) 
		    	{
			    	return false;
		    	}
				// Otherwise, all features are supported.
				return true;
			}
			
			return false;
		}
    }
	
	public FeatureMember getSIPFeature(Station st)
	{
		// Returns the USER member, or whatever findFeatureMember returns when the station has
		// none.
		return st.findFeatureMember("USER");
	}
	  
	public String getSIPDomainName(Station st)
	{
		FeatureMember ft = st.findFeatureMember("USER");
			
		if (ft != null)
		{	
			return ft.getPropertyValue("DOMAIN");
		}

		// A station without a USER member gives an empty domain, not null.
		return "";
	}


	/**
	 * Determines if A2 version is 17.0.18 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 17.0.18 or later, otherwise false
	 */
	public static boolean isVersion17_0_18OrLater(SwitchSummary a2Summary) {
		// a2Summary must not be null; only its switch generic is checked.
		return isVersion17_0_18OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 17.0.18 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 17.0.18 or later, otherwise false
	 */
	public static boolean isVersion17_0_18OrLater(String switchGeneric) {
	
		// A generic that StringUtil.isEmpty reports as empty returns false without parsing. Any
		// other value must be all numeric dot-separated parts, or the comparator throws
		// NumberFormatException.
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version17_0_18) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 17.0.18.4 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 17.0.18.4 or later, otherwise false
	 */
	public static boolean isVersion17_0_18_4OrLater(SwitchSummary a2Summary) {
		return isVersion17_0_18_4OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 17.0.18.4 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 17.0.18.4 or later, otherwise false
	 */
	public static boolean isVersion17_0_18_4OrLater(String switchGeneric) {
		
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version17_0_18_4) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 17.0.22.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 17.0.22.0 or later, otherwise false
	 */
	public static boolean isVersion17_0_22_0OrLater(SwitchSummary a2Summary) {
		return isVersion17_0_22_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 17.0.22.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 17.0.22.0 or later, otherwise false
	 */
	public static boolean isVersion17_0_22_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version17_0_22_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 18.0.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 18.0.0 or later, otherwise false
	 */
	public static boolean isVersion18_0_0OrLater(SwitchSummary a2Summary) {
		return isVersion18_0_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 18.0.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 18.0.0 or later, otherwise false
	 */
	public static boolean isVersion18_0_0OrLater(String switchGeneric) {
		// "18.0" and "18" also pass, since their missing parts count as zero.
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version18_0_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 18.0.20.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 18.0.20.0 or later, otherwise false
	 */
	public static boolean isVersion18_0_20_0OrLater(SwitchSummary a2Summary) {
		return isVersion18_0_20_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 18.0.20.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 18.0.20.0 or later, otherwise false
	 */
	public static boolean isVersion18_0_20_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version18_0_20_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 18.2.0.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 18.2.0.0 or later, otherwise false
	 */
	public static boolean isVersion18_2_0_0OrLater(SwitchSummary a2Summary) {
		return isVersion18_2_0_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 18.2.0.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 18.2.0.0 or later, otherwise false
	 */
	public static boolean isVersion18_2_0_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version18_2_0_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 19.0.0.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 19.0.0.0 or later, otherwise false
	 */
	public static boolean isVersion19_0_0_0OrLater(SwitchSummary a2Summary) {
		return isVersion19_0_0_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 19.0.0.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 19.0.0.0 or later, otherwise false
	 */
	public static boolean isVersion19_0_0_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version19_0_0_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 19.0.20.2 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 19.0.20.2 or later, otherwise false
	 */
	public static boolean isVersion19_0_20_2OrLater(SwitchSummary a2Summary) {
		return isVersion19_0_20_2OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 19.0.20.2 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 19.0.20.2 or later, otherwise false
	 */
	public static boolean isVersion19_0_20_2OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version19_0_20_2) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 20.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 20.0 or later, otherwise false
	 */
	public static boolean isVersion20_0OrLater(SwitchSummary a2Summary) {
		return isVersion20_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 20.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 20.0 or later, otherwise false
	 */
	public static boolean isVersion20_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version20_0_0_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 21.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 21.0 or later, otherwise false
	 */
	public static boolean isVersion21_0OrLater(SwitchSummary a2Summary) {
		return isVersion21_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 21.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 21.0 or later, otherwise false
	 */
	public static boolean isVersion21_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version21_0_0_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 21.0.20.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 21.0.20.0 or later, otherwise false
	 */
	public static boolean isVersion21_0_20_0OrLater(SwitchSummary a2Summary) {
		return isVersion21_0_20_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 21.0.20.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 21.0.20.0 or later, otherwise false
	 */
	public static boolean isVersion21_0_20_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version21_0_20_0) >= 0) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Determines if A2 version is 22.0 or later
	 * 
	 * @param a2Summary A2 switch summary
	 * @return Indicator is set to ture if A2 version is 22.0 or later, otherwise false
	 */
	public static boolean isVersion22_0_0OrLater(SwitchSummary a2Summary) {
		return isVersion22_0_0OrLater(a2Summary.getSwitchGeneric());
	}
	
	/**
	 * Determines if A2 version is 22.0 or later
	 * 
	 * @param switchGeneric A2 version
	 * @return Indicator is set to ture if A2 version is 22.0 or later, otherwise false
	 */
	public static boolean isVersion22_0_0OrLater(String switchGeneric) {
		if (! StringUtil.isEmpty(switchGeneric) 
				&& a2SwitchVersionComparator.compare(switchGeneric, version22_0_0_0) >= 0) {
			return true;
		}
		
		return false;
	}
}
