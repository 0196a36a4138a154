package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.util.KeyOrderingComparator;
import strata.common.db.DBUtil;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.property.OeFactory;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.session.Session;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.xml.adapter.HashMapStringXmlAdapter;
import strata.pswitch.CallListUtils;
import strata.pswitch.SwitchType;
import strata.sa.StationUtil;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.sa.featurePackage.VoiceFeaturePackageBOKey;
import strata.sa.macro.Macro;
import strata.sa.macro.MacroParser;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceInstance;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.bo.SIPDeviceRelationBOKey;
import strata.util.CollectionUtil;
import strata.util.Filter;
import strata.util.IndentedStringBuffer;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;
import strata.util.Versionable;

/**
 * This class represents a Station entity.  A Station at a high level consists
 * of a set of keys.  The order of these keys may be used to determine primary
 * DN, pilot DN and other home line intrinsics.
 *
 * To increase the size of a station, extension modules are attached which increases
 * the number of key elements.
 *
 * A Station also contains a reference to the OE code (end point) it is placed on.
 * 
 * The overall structure of a station looks as follows:  
 
 STATION
 - +KEY     (1....n)
 - - FM (FeatureMember)  (0....n)
 - - - FPM (FeaturePropertyMember)      (0.....n)
 
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Station extends SwitchModelBO implements BusinessState, OptimisticLocked, 
    StationState, Versionable, PropertyChangeListener
{
	static final long serialVersionUID = -9177232210893201714L;
	
	/**
	 * Only used internally. Denotes a station type as Residence.
	 */
	static final String STATION_TYPE_CODE_RES = "RES";
	static final String STATION_TYPE_CODE_1FR = "1FR";
	static final String STATION_TYPE_CODE_IBN = "IBN";
	
	/**
	 * The overall status for the station, whether it is active or planned.
	 */
	@XmlElement(nillable=true)
	public int statusCode = PLANNED;
	@XmlElement(nillable=true)
	public String switchTypeCode;
	@XmlElement(nillable=true)
	public String stationTypeCode;
	@XmlElement(nillable=true)
	public String modelCode;
	@XmlElement(nillable=true)
	public boolean isTemplate;
	@XmlElement(nillable=true)
	public boolean isFromStEditor;
	@XmlElement(nillable=true)
	public boolean isModifiable = true;
	@XmlElement(nillable=true)
	public boolean isSwappable = true;
	@XmlElement(nillable=true)
	public boolean isCopy = false;
	@XmlElement(nillable=true)
	public boolean isFromTemplate = false;
	@XmlElement(nillable=true)
	public Integer pkSwitch;
	@XmlElement(nillable=true)
	public Integer pkCustomer;
	@XmlElement(nillable=true)
	public String description = "";
	@XmlElement(nillable=true)
	public String location;
	@XmlElement(nillable=true)
	public String billingTelephoneNumber;
	@XmlElement(nillable=true)
	public Date activeDateTime;

	// The endpoint of this station.
	@XmlElement(nillable=true)
	public OE p_oe;

	@XmlElement(nillable=true)
	public String directoryNumber;

	@XmlElement(nillable=true)
	public Integer oeSID;
	@XmlElement(nillable=true)
	public Integer subscriberAddressSID;

	public SubscriberAddress p_address;

	/**
	 * This defines the station "module instances" attached to this station
	 */
	public BOCollection extensionModules = new BOCollection();

	/**
	 * This defines the stanard buttons of this station, from which line and feature
	 * data is captured
	 */
	@XmlElementWrapper(name = "stationKeys")
	@XmlElement(type= Key.class, nillable=true, name = "stationKey")
	public BOCollection stationKeys= new BOCollection();

	/**
	 * If this station belongs to a particular user folder, this is the SID of that folder.
	 */
	@XmlElement(nillable=true)
	public Integer groupSID;

	@XmlElement(nillable=true)
	public Integer configGroupSID;

	@XmlElement(nillable=true)
	public Integer brcsFtGroupSID;
	@XmlElement(nillable=true)
	public Integer clusterFtGroupSID;
	/**
	 * Defines directory listing information in the public directory, subject to the attributes
	 * currently supported.
	 */
	public DirectoryInfo directoryInfo = new DirectoryInfo();

	@XmlElement(nillable=true)
	public String terminalID;
	
	@XmlElement(nillable=true)
	public String ltClass;

	public Integer dmsISDNKeys;

	// functional issue
	public Integer functionalIssue;
	
	@XmlElement(nillable=true)
	public String ekts; 
	
	private StationAction parentStationAction;
	
	/**
	 * Applied by setDescription; longer text is cut to this length.
	 */
	private int MAX_DESCRIPTION_LENGTH = 50;

	@XmlElement(nillable=true)
	public Integer voiceFeaturePackageSid;
	public Integer featurePackagePOSID;

	private transient VoiceFeaturePackage voiceFeaturePackage;
	/**
	 * This is a cache of voice feature packages by SID.
	 * Used to avoid re-reading from the database. 
	 */
	private transient HashMap voiceFeaturePackageCache = new HashMap();
	
	@XmlElement(nillable=true)
	public Integer pkCustResourceProf;
	private boolean IDPDefinedByCustomer;
	
	/**
	 * Serves as the read timestamp for optimistic locking; see getReadTimeStamp.
	 */
	protected long constructionTime = System.currentTimeMillis();
	
	private OeFactory endPointFactory = new OeFactory();
	
	@XmlElement(name = "TemplateDescriptions", nillable=true)
	@XmlJavaTypeAdapter(HashMapStringXmlAdapter.class)
	public HashMap templateDescriptions = new HashMap();
	@XmlElement(name = "TemplateNames", nillable=true)
	@XmlJavaTypeAdapter(HashMapStringXmlAdapter.class)
	public HashMap templateNames = new HashMap();


	public boolean needsUpdate;
	public Integer subscriberSID;
	public BOCollection sipDeviceRegistrations;
	
	private Boolean isInSwitchSyncOrder = Boolean.FALSE;

	private Integer stationUID;
	private String stationID;

	/**
	 * This simply makes sure the private key instance is set up.
	 */
	public Station()
	{
		setBOKey(new StationBOKey());
	}

	public Station(StationBOKey key)
	{
		setBOKey(key);
	}

	public StationBOKey getKey()
	{
		return (StationBOKey)getBOKey();
	}

	/**
	 * Checksum over the switch, the OE code, each key number, and each feature's code with its
	 * property names and values. Keys and members are taken in stored order, so reordering them
	 * changes the result. CRC32.update(int) uses only the low eight bits, so switch keys 1 and 257
	 * feed the same byte, and so do key numbers 1 and 257.
	 */
	public long computeCRC()
	{
	    CRC32 crc32 = new CRC32();
	    int pkSwitch = getSwitchSummary().getPkSwitch();
	    crc32.update(pkSwitch);
	    String oeCode = getOECode();
	    // getOECode gives "" when there is no OE, so a station without an end point still hashes.
	    // getBytes uses the platform default charset.
	    crc32.update(oeCode.getBytes());
	   Iterator i = stationKeys.iterator();
	   while (i.hasNext())
	   {
	       Key key = (Key)i.next(); 
	       crc32.update(key.getNumber());
	       Iterator j = key.getFeatureMembers().iterator();
	       while (j.hasNext())
	       {
	           FeatureMember fm = (FeatureMember)j.next();
	           crc32.update(fm.getFeatureCode().getBytes());
	           Iterator k = fm.getProperties().iterator();
	           while (k.hasNext())
	           {
	               FeaturePropertyMember fpm = (FeaturePropertyMember)k.next(); 
	               crc32.update(fpm.getName().getBytes());
	               // Every feature code, property name and value must be non-null here.
	               crc32.update(fpm.getValue().getBytes());
               }
           }
       }
	    return crc32.getValue();
	}

	/* (non-Javadoc)
	 * @see strata.common.bo.BO#destroy()
	 */
	public void destroy() 
	{
	    // Drops keys and modules. After this, only null-tolerant calls such as getNumberKeys can
	    // be used.
	    super.destroy();
	    stationKeys = null;
	    extensionModules = null;
	}

	/**
	 * Formats the code with the switch type's OE_TYPE. When the formatted value differs from the
	 * current one, the end point is replaced and "<switch type>.STATION_OE_CHANGE" fires. A code
	 * that fails formatting leaves the current OE untouched and fires nothing.
	 */
	public void setOE(String oeCode)
	{
	    String oldOECode = p_oe == null ? null : p_oe.getCode();
	    if (oeCode == null || oeCode.equals(""))
	    {
	        if (p_oe == null)
	            return;
	        // There is no return after clearing. The comparison below still runs, so the change
	        // event can fire for a removal.
	        setOE((OE)null);
	    }

	    strata.util.PropertyType myOEType = SwitchTypeManager.getPropertyType(switchTypeCode, "OE_TYPE");
	    // only format the passed in OE if it is not null.  If it is null, erase it.
	    if (oeCode != null && !oeCode.equals("")) 
	    {
	        try
	        {
	            // Formatting can normalize the input, so the comparison and the event use the
	            // formatted value, not the caller's text.
	            oeCode = myOEType.formatValue(oeCode, getPkSwitch());
	        }
	        catch (Exception e)
	        {
	            // not a valid OE, AND it's not blank, so do nothing.
	            return;
	        }
	    }

	    String newOECode = oeCode;

	    if (didItChange(oldOECode, oeCode))
	    {
	        if (StringUtil.isEmpty(oeCode))
	        {
	            this.setOE((OE)null);
	        }
	        else
	        {
	            // Determine properties using the admin parameters to be use for the service provider and customer properties.
	            Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
	            ServiceProvider serviceProvider = cust.getServiceProvider(); 
	            // Each pooling key goes to the OE only where that level's ENABLE_ENDPOINT_POOLING
	            // is "Y" in any letter case; otherwise that argument is null. pkCustomer must
	            // resolve to a customer with a service provider.
	            boolean customerEPEnabled = cust.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
	            boolean servprovEPEnabled = serviceProvider.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
	            Integer pkCust = customerEPEnabled ? pkCustomer : null;
	            Integer pkServProv = servprovEPEnabled ? serviceProvider.getServiceProviderID() : null;

	            String type = determineEndpointType();
	            String lineCardCode = null;
	            this.setOE(new OE(switchTypeCode, pkSwitch, oeCode, lineCardCode, pkCust, pkServProv, type));
	        }

	        String eventName = this.getSwitchTypeCode() + ".STATION_OE_CHANGE";
	        PropertyChangeEvent event = new PropertyChangeEvent(this, eventName, oldOECode, newOECode);
	        firePropertyChange(event);
	    }
	}

    /**
     * A DPL feature takes precedence over USERID. Without a station action, or with neither
     * feature present, the type is null.
     */
    private String determineEndpointType() {
        StationAction sa = getStationAction();
        if (sa != null)
        {
            if (!(sa.findFeatureMember("DPL") == null))
                return "SIP";
            else if (!(sa.findFeatureMember("USERID") == null))
                return "UNISTIM";
        }

        return null;
    }

	/**
	 * Set a full OECode object for this station.
	 * @param oe
	 */
	public void setOE(OE oe)
	{
		// Keeps oeSID in step with the OE object. The station is marked modified even when the
		// same OE is set again. No change event fires here.
		p_oe = oe;
		if (oe == null)
		{
			oeSID = null;
		}
		else
		{
			oeSID = oe.getKey().oeSID;
		}
		
		setIsModified(true);
	}

	/**
	 * Return the full object for the end point attached to this object.
	 * @return
	 */
	public OE getOE()
	{
		return p_oe;
	}

	/**
	 * Does this station have a valid OE Code at the moment?
	 * @return True if OE Code is valid
	 */
	public boolean hasValidOE()
	{
		return p_oe != null && p_oe.getCode() != null && !p_oe.getCode().equals("");
	}
	
	/**
	 * Get the OE code for this station. Return empty string if not found.
	 * @return
	 */
	public String getOECode()
	{
		if (p_oe != null)
			return p_oe.getCode();
		
		return "";
	}

	/**
	 * 5ESS and EWSD always use the OE code; other switch types prefer a non-empty terminal ID. The
	 * switch type code must be set.
	 */
	public String getTerminal()
	{
		if (getSwitchTypeCode().equals("5ESS")) 
		    return getOECode();
        else if (getSwitchTypeCode().equals("EWSD")) 
            return getOECode();
		else if (terminalID != null && !terminalID.equals(""))
		    return terminalID;
	    else
	        return getOECode();
	}
	
		
	/**
	 * Get the  BO ID, which is either the SID or the OID
	 * @return 
	 */
	public Integer getUID()
	{
		// The SID is cached the first time it is non-zero; before that, the OID is returned. The
		// cached value is not refreshed if the SID changes later.
		int sid = getStationSID();
		if (sid != 0)
		{
			if (stationUID == null) stationUID = new Integer(sid);
			return stationUID;
		}
		
		return getOID();
	}

	public String getLTClass()
	{
		return ltClass;
	}

	public void setLTClass(String ltClass)
	{
		this.ltClass = ltClass;
	}

	public boolean isTemplate()
	{
		return isTemplate;
	}
	
	public void setTemplate(boolean template){
		isTemplate = template;
	}

	public boolean isFromStEditor()
	{
		return isFromStEditor;
	}

	public void setFromStEditor(boolean isFromStEditor)
	{
		this.isFromStEditor = isFromStEditor;
	}

	/**
	 * Covers keys 1 to getNumberOfKeys, never key 0. A plain DN counts only on a key without MDN,
	 * DLH or MLH. MDN counts when PRIMARY is Y, and DLH and MLH count when PILOT is Y. The vector
	 * holds those members themselves, and one key can add more than one.
	 */
	public Vector getEndUserKeyDns()
	{
		Vector keyDns = new Vector();
		int keys = getNumberOfKeys();
		for (int ndx = 1; ndx <= keys; ndx++)
		{
           FeatureMember dlhFm = findFeatureMember(ndx, "DLH");
           FeatureMember dnFm = findFeatureMember(ndx, "DN");
           FeatureMember mdnFm = findFeatureMember(ndx, "MDN");
           FeatureMember mlhFm = findFeatureMember(ndx, "MLH");
            if (dnFm != null && mdnFm == null && dlhFm == null && mlhFm == null)
            {
                keyDns.add(dnFm);
		}

			if (mdnFm != null)
			{
				if (mdnFm.getPropertyValue("PRIMARY").equals("Y"))
					keyDns.add(mdnFm);
			}

			if (dlhFm != null)
			{
				if (dlhFm.getPropertyValue("PILOT").equals("Y"))
				{
					keyDns.add(dlhFm);
				}
			}
			
			if (mlhFm != null)
			{
				if (mlhFm.getPropertyValue("PILOT").equals("Y"))
				{
					keyDns.add(mlhFm);
				}
			}

		}
		return keyDns;
	}

	/**
	 * Unlike getEndUserKeyDns, this starts at key 0. For a primary MDN or a pilot DNH, the DN
	 * member on that key is added instead. A DN next to a DLH or MLH is still added on its own.
	 * Numbers without a key yield nothing.
	 */
	public Vector<FeatureMember> getAllKeyDns()
	{
		Vector<FeatureMember> keyDns = new Vector<FeatureMember>();
		int keys = getNumberOfKeys();
		for (int ndx = 0; ndx <= keys; ndx++)
		{
			FeatureMember dnhFm = findFeatureMember(ndx, "DNH");
            FeatureMember dlhFm = findFeatureMember(ndx, "DLH");
            FeatureMember dnFm = findFeatureMember(ndx, "DN");
            FeatureMember mdnFm = findFeatureMember(ndx, "MDN");
            FeatureMember mlhFm = findFeatureMember(ndx, "MLH");
            if (dnFm != null && mdnFm == null && dnhFm == null )
            {
                keyDns.add(dnFm);
		}
			if (mdnFm != null && dnFm != null)
			{
				if (mdnFm.getPropertyValue("PRIMARY").equals("Y"))
					keyDns.add(dnFm);
			}
			if (dlhFm != null)
			{
				if (dlhFm.getPropertyValue("PILOT").equals("Y"))
				{
					keyDns.add(dlhFm);
				}
			}
			if (dnhFm != null && dnFm != null)
			{
				if (dnhFm.getPropertyValue("PILOT").equals("Y"))
				{
					keyDns.add(dnFm);
				}
			}
			
			if (mlhFm != null)
			{
				if (mlhFm.getPropertyValue("PILOT").equals("Y"))
				{
					keyDns.add(mlhFm);
				}
			}

		}
		return keyDns;
	}
	
	/**
	 * Sets the number of key elements for this station.  By default, the number
	 * of keys corresponds to the inherent set type attributes.  For ISDN sets
	 * however, the number of keys can vary, so the dmsISDNKeys should be used
	 * to override the number of keys for this station.
	 * 
	 * @param numKeys the number of keys to override with.
	 */
	public void setDMSISDNKeys(Integer numKeys)
	{
	    // The keys are reshaped at once, so lowering the count removes the higher keys and their
	    // features. The override is honoured only for station type ISDNKSET.
	    dmsISDNKeys = numKeys;
	    adjustKeys();
	}

	/**
	 * Return the override values for the number of keys, when overridden
	 * @return the number of keys.
	 */
	public Integer getDMSISDNKeys()
	{
	    return dmsISDNKeys;
	}
	
	/**
	 * Gets the DMS number for the functional issue
	 * @return
	 */
	public Integer getFunctionalIssue()
	{
		return functionalIssue;
	}
	
	/**
	 * Set the DMS number for the functional issue
	 * @param functionalIssue
	 */
	public void setFunctionalIssue(Integer functionalIssue)
	{
		this.functionalIssue = functionalIssue;
	}
	
	public String getEKTS()
	{
		return ekts;
	}
	
	public void setEKTS(String ekts)
	{
		this.ekts = ekts;
	}
	
	public String getInstanceID()
	{
		// Format is "sid.version": SID 1234 at version 2 gives "1234.2". setInstanceID parses the
		// same format.
		return getKey().stationSID + "." + getKey().stationVersion;
	}
	
	public void setInstanceID(String id)
	{
		// Needs at least two parts that parse as integers. Otherwise an exception is thrown, and
		// the SID may already have been set.
		String[] parts = StringUtil.split(id, ".");
		getKey().stationSID = Integer.parseInt(parts[0]);
		getKey().stationVersion = Integer.parseInt(parts[1]);
	}
	
	/**
	 * With an existing OE, the code is changed in place on that object, which copies and planned
	 * versions share. Unlike setOE, neither path updates oeSID, marks the station modified or
	 * fires an event.
	 */
	public void setOECode(String oeCode)
	{
		if (p_oe != null) 
		{
			p_oe.setOECode(oeCode);
		}
		else
		{
		    // Determine properties using the admin parameters to be use for the service provider and customer properties.
		    Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
		    ServiceProvider serviceProvider = cust.getServiceProvider(); 
            boolean customerEPEnabled = cust.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
            boolean servprovEPEnabled = serviceProvider.getPropertyValue("ENABLE_ENDPOINT_POOLING").equalsIgnoreCase("Y");
            Integer pkCust = customerEPEnabled ? pkCustomer : null;
            Integer pkServProv = servprovEPEnabled ? serviceProvider.getServiceProviderID() : null;
			p_oe = new OE(switchTypeCode, pkSwitch, oeCode, null, pkCust, pkServProv, null);
		}
	}
	
	public Integer getOESID()
	{
		return oeSID;
	}
	
	public void setOESID(Integer oeSID)
	{
		this.oeSID = oeSID;
	}
	
	public void setConfigGroupSID(Integer configGroupSID)
	{
	    if (didItChange(this.configGroupSID, configGroupSID))
	    {
	        setIsModified(true);
	        Integer oldSID = this.configGroupSID; 
		this.configGroupSID = configGroupSID;
	        firePropertyChange("station.cfggroup", oldSID, configGroupSID);
	    }
	}

	public Integer getConfigGroupSID()
	{
		return configGroupSID;
	}
	
	public void setDirectoryInfo(DirectoryInfo dirInfo)
	{
		this.directoryInfo = dirInfo;
		if (directoryInfo != null)
			directoryInfo.setParentStation(this);
	}
	 
	public DirectoryInfo getDirectoryInfo()
	{
		return directoryInfo;
	}

	/**
	 * Set the terminal ID.
	 * 
	 * @param id new terminal ID.
	 */
	public void setTerminalID(String id)
	{
	    if (didItChange(terminalID, id)) 
	    {
	        setIsModified(true); 
		    terminalID = id;
	    }
	}
	
	/**
	 * Return the terminal ID for this station.
	 * 
	 * @return terminal ID
	 */
	public String getTerminalID()
	{
		return terminalID;
	}

	public void setBRCSFeatureGroup(Integer bfgSID)
	{
	    if (didItChange(this.brcsFtGroupSID, bfgSID)) 
	    {
	        setIsModified(true);
	        Integer oldSID = brcsFtGroupSID;
	        brcsFtGroupSID = bfgSID;
	        this.firePropertyChange("station.brcsFtGroup", oldSID, brcsFtGroupSID);
	    }
	}

    public void setClusterFeatureGroup(Integer clusterSID)
    {
        if (didItChange(this.clusterFtGroupSID, clusterSID)) 
        {
            setIsModified(true);
            Integer oldSID = clusterFtGroupSID;
            clusterFtGroupSID = clusterSID;
            this.firePropertyChange("station.clusterFtGroup", oldSID, clusterFtGroupSID);
        }
    }

	public Integer getBRCSFeatureGroupSID()
	{
		return this.brcsFtGroupSID;
	}

    public Integer getClusterFeatureGroupSID()
    {
        return clusterFtGroupSID;
    }

	/**
	 * Get the directory number of this station.
	 * @return
	 */
	public String getDirectoryNumber()
	{
	    if (directoryNumber != null) return directoryNumber;
		return "";
	}

	/**
	 * @param directoryNumber The directoryNumber to set.
	 */
	public void setDirectoryNumber(String directoryNumber)
	{
	    // Listeners get "" rather than null for a missing old or new number.
	    if (didItChange(this.directoryNumber, directoryNumber)) 
	    {
			String oldDN = getDirectoryNumber();
			String newDN = StringUtil.safeString(directoryNumber);
			setIsModified(true);
			this.directoryNumber = directoryNumber;
			firePropertyChange("station.directoryNumber", oldDN, newDN);
		}
	}

	public StationType getStationType()
	{
		if (switchTypeCode != null && stationTypeCode != null)
		{
		    StationType rc = SwitchTypeManager.getStationType(switchTypeCode, stationTypeCode);
		    return rc;
		}
		else
		{
			return null;
		}
	}

	public boolean isAnalog()
	{
	    StationType stType = getStationType();
	    if (stType == null) return false;
	    return stType.isAnalog();
	}
	
	public String getSetCategory()
	{
	    StationType stType = getStationType();
	    if (stType == null) return null;
	    return stType.getSetCategory();
	}

	public String getStationTypeCode()
	{
		return stationTypeCode;
	}

	/**
	 * Keys are adjusted before the event fires, so listeners already see the key layout of the new
	 * type.
	 */
	public void setStationTypeCode(String type)
	{
	    if (didItChange(this.stationTypeCode, type)) 
	    {
	        setIsModified(true);
	        String oldType = stationTypeCode;
		this.stationTypeCode = type;
	        adjustKeys();

	        firePropertyChange(new PropertyChangeEvent(this, this.getSwitchTypeCode() + ".STATION.TYPE", oldType, this.stationTypeCode));
	    }
	}

	public String getStationModelCode()
	{
		return modelCode;
	}

	public StationModel getStationModel()
	{
		if (switchTypeCode != null && modelCode != null)
		{
		    StationModel rc = SwitchTypeManager.getStationModel(switchTypeCode, modelCode);
		    return rc;
		}
		else
		{
			return null;
		}
		
	}
	
	/**
	 * Set the model code for this station, auto-adding the default features.
	 * @param modelCode
	 */
	public void setStationModelCode(String modelCode)
	{
		setStationModelCode(modelCode, true);
	}

	/**
	 * Set the model code for this station and correspondingly set the station type code.
	 * @param modelCode
	 */
	public void setStationModelCode(String modelCode, boolean autoAdd)
	{
		// Resolves the model through SwitchTypeManager, stores its canonical model code and sets
		// the type code, which rebuilds the keys. Default features are added only when autoAdd is
		// true and the station had no model or type before. An empty code clears model and type
		// without an event. An unknown code is logged and leaves both codes as they were, though
		// the modified flag may already be set.
		boolean newStation = false;
		String oldModel = this.modelCode;
		
		if (didItChange(this.modelCode, modelCode)) setIsModified(true);

		if (modelCode != null && !modelCode.equals(""))
		{
			// Decided before the codes change below; once both are set, this would be false.
			if (this.modelCode == null || stationTypeCode == null) newStation = true;
			
			try
			{
				StationModel stm = SwitchTypeManager.getStationModel(switchTypeCode, modelCode);
				this.modelCode = stm.getKey().modelCode;
				setStationTypeCode(stm.getKey().stationTypeCode);

				//Try to auto-add keys and directory numbers. 
				if (newStation && autoAdd)
				{
				    // The key that gets the default line feature: 1, or 0 on switch types whose
				    // keys start at 0.
				    int baseKey = 1;
				    
					if (!isMultiButton())
					{
						if (switchTypeCode.equals("5ESS") || switchTypeCode.equals("VOCAL") || switchTypeCode.equals("EWSD") || switchTypeCode.equals("CS1000") || switchTypeCode.equals("SAFARI") || switchTypeCode.equals("C15"))
							baseKey = 0;						
						
						// If you are modifying, just add the logical feature to the action, rather than create
						// a top level feature member.
						String dnFeature = "DN";

                        if (switchTypeCode.equals("CS1000")) {
                            dnFeature = "SCR";
                        }
                        else if ( switchTypeCode.equals("A2") )
                        {
                            dnFeature = "USER";
                        }
 						// While the station is edited in an order, the feature is activated
 						// through the station action. Otherwise a plain member is created on the
 						// key.
 						StationAction sa = getStationAction();
						if (sa != null)
						{
							FeatureMember fm = sa.activate(baseKey, dnFeature);
							fm.reevaluateRequiredProperties();
						}
						else
							new FeatureMember(findStationKey(baseKey), pkSwitch, dnFeature);						
				    }
					else if (switchTypeCode.equals("DMS100"))
					{
					    new FeatureMember(findStationKey(baseKey), pkSwitch, "DN");
				}
					else if (switchTypeCode.equals("EWSD"))
					{
					    new FeatureMember(findStationKey(baseKey), pkSwitch, "DN");
					}
                    else if (switchTypeCode.equals("CS1000"))
                    {
                        baseKey = 0;
                        new FeatureMember(findStationKey(baseKey), pkSwitch, "SCR");
                        
                        autoAddCs1kFeatures(stm);
					}
					// Added on top of the line feature above, for single- and multi-button
					// stations alike.
					if(switchTypeCode.equals("5ESS") && !isVirtual())
					{
						new FeatureMember(findStationKey(0), pkSwitch, "/IDP");
					}
					else if (switchTypeCode.equals("DMS100"))
					{
						if (STATION_TYPE_CODE_IBN.equals(stm.getKey().stationTypeCode))
						{
							new FeatureMember(findStationKey(1), pkSwitch, ("DGT"));
                        }
					}
                    else if (switchTypeCode.equals("SAFARI"))
                    {
						new FeatureMember(findStationKey(0), pkSwitch, "LSR");
					}
				}

				// Listeners receive the code as passed in, not the canonical code stored above.
				firePropertyChange("station.model", oldModel, modelCode);
			}
			catch (ItemNotFoundException e)
			{
				Log.error(e, "C3CE00293-Station type: " + modelCode + " not found. Cache may not be loaded.");
			}
		}
		else
		{
			this.modelCode = null;
			this.stationTypeCode = null;
		}
	}

    /**
     * Default features for CS1000 IP sets on keys 17 to 26, with key 23 left free. These keys must
     * already exist, which setStationTypeCode ensures by adjusting the keys first.
     */
    private void autoAddCs1kFeatures(StationModel stationModel)
{
    if (stationModel.getKey().stationTypeCode.equals("IP")) {
        new FeatureMember(findStationKey(17), pkSwitch, "TRN");
        new FeatureMember(findStationKey(18), pkSwitch, "AO6");
        new FeatureMember(findStationKey(19), pkSwitch, "CFW");
        // A LENGTH value the property type rejects is ignored.
        try {
            //Set default softphone CFW len value to 16.
            findFeatureMember(19, "CFW").getProperty("LENGTH").setValue("16");
        } catch (PropertyTypeException e) {
        }
        new FeatureMember(findStationKey(20), pkSwitch, "RGA");
        new FeatureMember(findStationKey(21), pkSwitch, "PRK");
        new FeatureMember(findStationKey(22), pkSwitch, "RNP");
        new FeatureMember(findStationKey(24), pkSwitch, "PRS");
        new FeatureMember(findStationKey(25), pkSwitch, "CHG");
        new FeatureMember(findStationKey(26), pkSwitch, "CPN");
    }
}

	/* (non-Javadoc)
	 * @see strata.common.bo.StationState#getStationDescription()
	 */
	public String getStationDescription() {
		return getDescription();
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() 
	{
	    // Templates report their template name for the session locale, not the description field.
	    if (isTemplate())
	        return getTemplateName();
	    else
	        return this.description;
	}

	/* (non-Javadoc)
	 * @see strata.common.bo.StationState#setStationDescription(java.lang.String)
	 */
	public void setStationDescription(String desc) {
		setDescription(desc);
	}
	
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String desc)
	{
	    // The comparison uses the untruncated text. A 60-character value whose first 50 characters
	    // equal the current description still marks the station modified and fires. desc must be
	    // non-null once it differs, because its length is read.
	    if (didItChange(description, desc)) 
	    {
			setIsModified(true);
			String oldDesc = this.description;
			
			// Limit the description to the maximum length.
			if(desc.length() > MAX_DESCRIPTION_LENGTH)
				desc = desc.substring(0, MAX_DESCRIPTION_LENGTH);
			
			this.description = desc;
			firePropertyChange("station.description", oldDesc, desc);
		}
	}

	/* (non-Javadoc)
	 * @see strata.common.bo.StationState#getStationLocation()
	 */
	public String getStationLocation() {
			return this.location;
	}

	/* (non-Javadoc)
	 * @see strata.common.bo.StationState#setStationLocation(java.lang.String)
	 */
	public void setStationLocation(String _location) {
	    if (didItChange(location, _location)) 
	    {
			setIsModified(true);
			String oldLoc = location;
			location = _location;
			firePropertyChange("station.location", oldLoc, _location);
		}
	}
	
	/**
	 * @return the billing telephone number.
	 */
	public String getBillingTelephoneNumber()
	{
	    return this.billingTelephoneNumber;
	}

	/**
	 * Set the billing telephone number for this station.
	 * @param btn billing telephone number
	 */
	public void setBillingTelephoneNumber(String btn)
	{
	    if (didItChange(billingTelephoneNumber, btn)) 
	    {
	        setIsModified(true);
	        String oldBTN = this.billingTelephoneNumber;
	        this.billingTelephoneNumber = btn;
	        firePropertyChange("station.billingTelephoneNumber", oldBTN, btn);
	    }
	}
	
	/**
	 * Gets the line card type for this station.
	 * @return
	 */
	public String getLineCardType()
	{
	    // Falls back to the localized "unavailable" text when there is no OE or no line card code.
	    if (getOE() != null)
	    {
	        String type = getOE().getLineCardCode();
	        if (type != null && !type.equals("")) return type;
	    }
	    
	    return ResourceManager.getString(this, "unavailable");
	}
	
	public void setLineCardType(String type)
	{
	    if (getOE() != null)
	        getOE().setLineCardCode(type);
	}
	
	public Integer getPkSwitch()
	{
	    return pkSwitch;
	}

	public Date getActiveDateTime()
	{
		return activeDateTime;
	}
	
	/**
	 * When the station moves to another switch, the switch type is looked up only if none is set
	 * yet. The OE is cleared unless its code begins with "=". Every feature member on every key
	 * gets the new switch key before the event fires.
	 */
	public void setPkSwitch(Integer pkSwitch)
	{       
        if (didItChange(this.pkSwitch, pkSwitch))
        {
            Integer oldPkSwitch = this.pkSwitch;
            
            setIsModified(true);
            this.pkSwitch = pkSwitch;
            
            if (switchTypeCode == null)
            {
            	String swTypeCode = null;
            	try
        		{
            	// A failed lookup is only logged; the switch key is still changed.
            	swTypeCode = SwitchManager.getSwitchManager().getSwitchTypeCode(pkSwitch);
            	setSwitchTypeCode(swTypeCode);
        		}
            	catch(Exception exp){
            		Log.error(exp);
            	}
            }
            
            // The OE must have a non-null code here. Codes starting with "=" are kept across the
            // change.
            if (getOE() != null && !getOE().getCode().startsWith("="))
            {
                setOE((OE)null);
            }
            
            Iterator iter = stationKeys.iterator();
            
            while (iter.hasNext())
            {
                Key key = (Key)iter.next();
                
                Iterator iter2 = key.getFeatureMembers().iterator();
                
                while (iter2.hasNext())
                {
                    FeatureMember fm = (FeatureMember)iter2.next();
                    
                    fm.setPkSwitch(this.pkSwitch);
                }
            }
            
            firePropertyChange("station.pkSwitch", oldPkSwitch, pkSwitch);
        }

    }

	public String getSwitchTypeCode() 
	{
		return switchTypeCode;
	}

	public SwitchType getSwitchType() 
	{
		if (switchTypeCode != null)
		{
		    SwitchType rc = SwitchTypeManager.getSwitchType(switchTypeCode);
		    return rc;
		}
		else
		{
			return null;
		}
	}

    public SwitchType getSwitchTypeObject() 
    {
        return getSwitchType();
    }

	public void setSwitchType(String switchType)
	{
		setSwitchTypeCode(switchType);
	}
	
	public void setSwitchTypeCode(String switchTypeCode) 
	{
	    if (didItChange(this.switchTypeCode, switchTypeCode)) 
	    {
		    setIsModified(true);
		    String oldType = this.switchTypeCode;
		    this.switchTypeCode = switchTypeCode;
		    firePropertyChange("station.switch.type", oldType, switchTypeCode);
	    }
	}

	public boolean getIsTemplate()
	{
		return isTemplate;
	}
	
	/**
	 * Set state of the template flag for this station.  When the state changes, the end point,
	 * directory numbers, credentials and SIP device assignments are cleared.
	 *  
	 * @param state true if is a template, false if not.
	 */
	public void setIsTemplate(boolean state)
	{
	    // The same clearing runs whichever way the flag flips: the OE is removed, line and
	    // credential properties are blanked, and unique template values are cleared. SIP device
	    // relations are deleted, pending SIP device activations are taken out of the order, the
	    // subscriber is cleared, and unsupported features are removed. A station action with an
	    // order is required, since getOrder() is used unconditionally.
	    if (isTemplate != state) 
	    {
	        boolean oldValue = isTemplate;
		isTemplate = state;
		setIsModified(true);
		setOE((OE) null);
		
		// Set the DN to blank on Templates, as well as MDN, DLH, DN, MLH.  Depending on switch type,
		// we can look at the DN feature, or the USER feature.
		int keyNum = 0;
		// DMS100 and A2 keep the line feature on key 1; other switch types use key 0. The type
		// here comes from the switch summary, not from switchTypeCode.
		if ("DMS100".equals(this.getSwitchSummary().getSwitchTypeCode()) || "A2".equals(this.getSwitchSummary().getSwitchTypeCode())) keyNum = 1;
		FeatureMember lf = this.findOtherLineFeatureMember(keyNum, "");
		
		if (lf != null)
		{
			// The query is used for its side effect: each matching property member is blanked
			// while it is tested. A value the property type rejects is left as it was.
			lf.query(new BOFilter() 
			{

				public boolean meetsCriteria(BO bo) 
				{
					if (bo instanceof FeaturePropertyMember)
		      		{
		      			FeaturePropertyMember fpm = (FeaturePropertyMember)bo;
		      			if ("DN".equals(fpm.getName()) || "DLH".equals(fpm.getName()) || "MLH".equals(fpm.getName()) || "MDN".equals(fpm.getName()) || "MADN".equals(fpm.getName())
		      					|| "ServiceId".equals(fpm.getName()) || "USERNAME".equals(fpm.getName()) || "PASSWORD".equals(fpm.getName()) || "CONFIRM_PASSWORD".equals(fpm.getName()))
		      			{
					        try
					        {
		      				((FeaturePropertyMember)bo).setValue("");
					        }
					        catch (PropertyTypeException e)
					        {}
		      			
		      				return true;
		      			}
		      		}
					return false;
				}
			});
		}
		clearUniqueTemplatePropertyValues();
		//remove SIP Devices from the station
		if(getSipDeviceRegistrations().size()>0)
		{
			Iterator iterator = getSipDeviceRegistrations().iterator();
			while (iterator.hasNext())
			{
				SIPDeviceRelation relation = (SIPDeviceRelation)iterator.next();
				relation.delete();
			}
		}
		Iterator iterator = getOrder().getSIPDeviceActions(getSubscriberSID(),
				getStationAction()).iterator();
		while (iterator.hasNext())
		{
			SIPDeviceAction sdAction = (SIPDeviceAction) iterator.next();
			// Only activations are withdrawn; other SIP device actions stay in the order.
			if (sdAction.isActivate())
			{
				getOrder().removeSIPDeviceAction(getSubscriberSID(), sdAction);
			}
		}
		setSubscriberSID(null);
		removeAnyUnsupportedFeatures();
		firePropertyChange("station.template", oldValue, state);
	    }
	}
	
	/**
	 * This method clears out all the values of unique template properties and enables that
	 * value to be set from scratch in order for this particular station
	 */
    private void clearUniqueTemplatePropertyValues(){
        // Blanks the listed per-station properties on CALLGRAB and VOICEMAIL-NATIVE, whose names
        // differ on A2. Only the first member of each feature found on the station is cleared. The
        // switch type code must be set.
        Map<String,String> fmPropertyMap = new HashMap<String, String>(10);
    	ArrayList<String> fmList = new ArrayList<String>();
    	fmList.add("CALLGRAB");
    	fmList.add("VOICEMAIL-NATIVE");
 
    	if(switchTypeCode.equals("A2")){
     	    fmPropertyMap.put("CALLGRAB", "SUS");
     	    fmPropertyMap.put("VOICEMAIL-NATIVE", "VOICEMAIL_ID");
     	}
    	else{
     	    fmPropertyMap.put("CALLGRAB", "authorizedCallingPartyID");
     	    fmPropertyMap.put("VOICEMAIL-NATIVE", "voiceMail");
    	}
    	
		for(String fmName : fmList){
			FeatureMember fm = findFeatureMember(fmName);
			if(fm!=null){
				FeaturePropertyMember fpm = (FeaturePropertyMember)fm.getProperty(fmPropertyMap.get(fmName));
				try 
				{
					if (fpm != null){
						fpm.setValue("");
					}
				} catch (PropertyTypeException e) {}
			}
		}
    }
	
	
	/**
	 * Determine if this station can be swap placed.
	 * @return true if this station can be swap placed
	 */
	public boolean getIsSwappable()
	{
	    return isSwappable;
	}
	
	public void setIsSwappable(boolean val)
	{
	    isSwappable = val;
	}


	public boolean getIsModifiable()
	{
	    return isModifiable;
	}

	public void setIsModifiable(boolean val)
	{
	    this.isModifiable = val;
	}

	public Integer getUserFolderSID()
	{
	    return groupSID;
	}

	public void setUserFolderSID(Integer _groupSID)
	{
	    if (didItChange(groupSID, _groupSID)) 
	    {
	        setIsModified(true);
	        Integer oldValue = this.groupSID;
	        this.groupSID = _groupSID;
			firePropertyChange("station.folder", oldValue, _groupSID);
	    }
	}

	/**
	 * Gets the user folder name assigned to this station. 
	 * @return
	 */
	public String getUserFolderName()
	{
        // Searches every root folder of the customer for the assigned folder SID. Returns "" when
        // no folder holds it.
        strata.util.PropertyType propType = PropertyTypeManager.getType(1, "USER FOLDER");
        Map map = propType.getValues(this.getPkCustomer());
        Iterator i = map.values().iterator();

        while (i.hasNext())
        {
            UserFolderNode rootSfn = (UserFolderNode)i.next();
            UserFolderNode sfn = rootSfn.findFolder(this.getUserFolderSID());

            if (sfn != null) return sfn.getNodeName();
        }
		
        return "";
	}
	
	public Integer getPkCustomer()
	{
	    return this.pkCustomer;
	}

	public void setPkCustomer(Integer pkCustomer) 
	{
	    if (didItChange(this.pkCustomer, pkCustomer)) 
	    {
	        Integer oldPk = this.pkCustomer;
	        setIsModified(true);
		    this.pkCustomer = pkCustomer;
		    setUserFolderSID(pkCustomer);
			firePropertyChange("station.customer", oldPk, pkCustomer);
	    }
	}
	
	public void setIsModified(boolean val)
	{
	    super.setIsModified(val);
	}
	
	public int getStationSID()
	{
	    return this.getKey().stationSID;
	}
	
	public void setStationSID(int stationSID)
	{
		if(isPersistent)
			throw new IllegalStateException("Can't change SID of persistent station.");
	    getKey().setSID(stationSID);
	}

	public int getStationVersion()
	{
	    return this.getKey().stationVersion;
	}
	
	public void setStationVersion(int stationVersion)
	{
	    // Always throws. The version is changed only through the key itself, as setInstanceID and
	    // the copy methods do.
	    throw new IllegalStateException("Should You really be setting this ???");
	}
	
	public String getStationID()
	{
	    // Rebuilt on every call as "sid-version", for example "1234-2".
	    stationID = getStationSID() + "-" + getStationVersion();
		return stationID;
	}
	
	public void setActiveDateTime(Date activeDateTime)
	{
		if (didItChange(this.activeDateTime, activeDateTime)) 
		{
		    setIsModified(true);
		    this.activeDateTime = activeDateTime;
		}
	}
	
	public int getStatusCode() 
	{
		return this.statusCode;
	}

	public void setStatusCode(int stationStatusCode)
	{
	    if (this.statusCode != stationStatusCode)
	    {
	        setIsModified(true);
	        this.statusCode = stationStatusCode;
	    }
	}
	
    public String getStationDN()
    {
        return getDirectoryNumber();
    }
    
    /**
     * Counts key positions, not Key objects. With the ISDNKSET override set, that value is used.
     * Otherwise the count is the type's keys, plus one for key 0 on 5ESS, plus every extension
     * module's keys. Example: a 5ESS type with 10 keys and one 20-key module gives 31. Without a
     * resolvable station type the count is 0.
     */
    public int getNumberOfKeys()
    {
        StationType stationType = this.getStationType();
        if (stationType == null) return 0;
        
        if (stationTypeCode.equals("ISDNKSET") && dmsISDNKeys != null) return (int)dmsISDNKeys;
        
        int total = stationType.getNumberOfKeys();
        
        if (switchTypeCode.equals("5ESS"))
        {
        	total++;
        }

        Iterator i = extensionModules.iterator();
        
        while (i.hasNext())
        {
            ExtensionModule e = (ExtensionModule)i.next();
            total += e.getNumberOfKeys();
        }
        
        return total;
    }
    
    
    /**
     * The highest key number, not a count. Without modules it is the type's key count. With
     * modules it is the end of the last module iterated: a module starting at key 30 with 18 keys
     * gives 47.
     */
    public int getMaximumKeyNumber()
    {
        StationType stationType = this.getStationType();
        if (stationType == null) return 0;

        if (stationTypeCode.equals("ISDNKSET") && dmsISDNKeys != null) return (int)dmsISDNKeys;
        
        int total = stationType.getNumberOfKeys();

        Iterator i = extensionModules.iterator();
        
        while (i.hasNext())
        {
            ExtensionModule e = (ExtensionModule)i.next();
			total = e.getStartKey() + e.getNumberOfKeys() - 1;
        }
        
        return total;
    }

	public boolean isMultiButton() 
	{
		// On 5ESS, key 0 is left out, so a one-key type plus key 0 counts as single-button. The
		// switch type code must be set.
		if(switchTypeCode.equals("5ESS"))
		{
			return (getNumberOfKeys() - 1) > 1;
		}
		else
		{
			return  getNumberOfKeys() > 1;
		}
	}

	/**
	 * Set to false by add(Key) and adjustKeys; getStationKeys sorts once and sets it.
	 */
	private boolean keysSorted = false;
	
	// ------------------------------------------------------------------------
	// START Station Key Methods
	// ------------------------------------------------------------------------
	
	/**
	 * Add a station key for this station.
	 * @param stationKey key to add
	 */
	public void add(Key stationKey)
	{
		// Marks the list unsorted so the next getStationKeys call sorts again.
		stationKeys.add(stationKey);
		stationKey.setParentStation(this);
		keysSorted = false;
	}

	public void remove(Key key)
	{
		stationKeys.remove(key);
	}

	/**
	 * Returns a feature member by key and feature code. Null is returned if no match is found.
	 * @param keyNumber number to find
	 * @param code code to find
	 * @return feature member for this key and code
	 */
	public FeatureMember findFeatureMember(int keyNumber, String code)
	{
	    // Index 1 selects the first instance of the feature on the key.
	    return findFeatureMember(keyNumber, code, new Integer(1));
	}
	
    /**
	 * Returns a feature member by key, feature code and index. Null is returned if no match is found.
	 * @param keyNumber number to find
	 * @param code code to find
	 * @return feature member for this key and code
	 */
	public FeatureMember findFeatureMember(int keyNumber, String code, Integer index)
	{
		Key k = findStationKey(keyNumber);
		
		if (k == null) return null;
		
		Iterator i = k.featureMembers.iterator();
		while (i.hasNext())
		{
			FeatureMember fm = (FeatureMember)i.next();

			// Matches either the feature's own code or its parent feature code.
			if (fm.getFeatureCode().equals(code) || fm.getFeature().getParentFeatureCode().equals(code))
			{
				if( fm.getIndex().intValue() == index.intValue())
					return fm;
			}
		}
		
		return null;
	}
	
	public FeatureMember findFeatureMember(int keyNumber, String code, int featureSID)
	{
		Key key = findStationKey(keyNumber);
		if (key == null) return null;
		for (Object o : key.featureMembers)
		{
			FeatureMember fm = (FeatureMember) o;
			if (fm.getFeatureCode().equals(code) || fm.getFeature().getParentFeatureCode().equals(code))
			{
				// Matches on the group member's SID instead of the instance index.
				if( fm.getGroupMember().getFeatureMemberSID() == featureSID)
					return fm;
			}
		}
		return null;
	}
	
	/**
	 * Get the line feature member on the specified key, other than the excluded code.  If the key
	 * is not found, then null is returned.
	 *
	 * @param keyNumber to find
	 * @return line feature member object, or null if not found
	 * @see Station#getStationKey(int)
	 * @see Key#findOtherLineFeatureMember(String)
	 */
	public FeatureMember findOtherLineFeatureMember(int keyNumber, String codeToExclude)
	{
	    Key k = this.findStationKey(keyNumber);
	    if (k == null) return null;
	    
	    return k.findOtherLineFeatureMember(codeToExclude);
	}

	/**
	 * Gets feature member by key number and feature code, also matching features
	 * that start with the code and end with MBS_STATUS.
	 *
	 * @param keyNumber the key number to look in
	 * @param code the feature code to search on
	 * @return FeatureMember found, or null if none matching.
	 */
	public FeatureMember findTUIFeatureMember(int keyNumber, String code)
	{
        // Returns the first member in stored order that matches the code exactly or by parent, or
        // that starts with the code and ends with MBS_STATUS. An exact match later on the key does
        // not win over an earlier MBS_STATUS match.
        Key k = this.findStationKey(keyNumber);

		if (k == null) return null;

		Iterator i = k.featureMembers.iterator();
		while (i.hasNext())
		{
			FeatureMember fm = (FeatureMember)i.next();

			if (fm.getFeatureCode().equals(code) || fm.getFeature().getParentFeatureCode().equals(code))
			{
				return fm;
			}
			if ((fm.getFeatureCode().startsWith(code) || fm.getFeature().getParentFeatureCode().startsWith(code)) && fm.getFeatureCode().endsWith("MBS_STATUS"))
			{
				return fm;
			}
		}

		return null;
	}

	/**
	 * Returns a feature member by feature code. Null is returned if no match is found.
	 * @param featureCode  code to find
	 * @return feature member for this key and code
	 */
	public FeatureMember findFeatureMember(String featureCode)
	{
	    // Walks keys in stored order, not sorted order, and looks only at index 1 on each key. The
	    // first hit wins.
	    FeatureMember featureMember = null;

	    //See if there is a key elements that has a feature matching featureCode.
	    Iterator keyIter = stationKeys.iterator();

	    while(keyIter.hasNext())
	    {
		    Key key = (Key)keyIter.next();
		    FeatureMember fm = findFeatureMember(key.getNumber(),featureCode);

		    if(fm != null){
			    featureMember = fm;
			    break;
		    }
	    }

	    return(featureMember);
	}

	/**
	 * Find all feature members by a matching feature code.
	 *
	 * @param prmFeatureCode the feature code to match on.
	 * @return a array of matching feature members.
	 */
	public FeatureMember []findFeatureMembers(String prmFeatureCode)
	{
        // Collects matches from all keys. For a feature allowed once per key, the scan of that key
        // stops at the first match. Multi-instance features contribute every instance.
        Iterator i;
        Vector victor = new Vector();

        //See if there is a key elements that has a feature matching featureCode.
        Iterator keyIter = stationKeys.iterator();
        while(keyIter.hasNext())
        {
            Key key = (Key)keyIter.next();
            i = key.featureMembers.iterator();
            while (i.hasNext())
            {
              FeatureMember fm = (FeatureMember)i.next();

              if (fm.getFeatureCode().equals(prmFeatureCode) || fm.getFeature().getParentFeatureCode().equals(prmFeatureCode))
              {
                  victor.add(fm);
                  if (!fm.isMultiInstancePerKeyFeature())
                      break;
              }
            }
        }
        return (FeatureMember []) victor.toArray(new FeatureMember[victor.size()]);
	}

	/**
	 * Determines if this station has a feature member of the same name as passed AND meets the property based
	 * criteria passed in via a Map, where the key is the property name and the value of the map is the property value
	 * to look for, for the property name specified.
	 * @param featureCode feature code to look for members in
	 * @param propertyCriteria map containing the property name (key) and value (value) to look for on this FM
	 * @return feature member, or null if none was found
	 */
	public FeatureMember findFeatureMember(String featureCode, Map propertyCriteria)
	{
		// Each candidate is the first instance on a key. All map entries must match, so an empty
		// map returns the first candidate.
		Collection ftMbrs = getFeatureMembersOnStation(featureCode);
		Iterator i = ftMbrs.iterator();
		while (i.hasNext())
		{
			FeatureMember ftMbr = (FeatureMember)i.next();
			
			boolean matched = true;
			
			Iterator j = propertyCriteria.keySet().iterator();
			while (j.hasNext())
			{
				String name = (String)j.next();
				String value = (String)propertyCriteria.get(name);
				
				if (!ftMbr.getPropertyValue(name).equals(value))
				{
					matched = false;
					break;
				}
			}
			
			// has feature property name and value matching the map passed in?
			if (matched)
				return ftMbr;
		}
		
		return null;
	}
	
	/**
	 * Returns the feature members with the given feature code on all keys.
	 * @param featureCode  code to find
	 * @return list or feature members for this key and code
	 */
	public List getFeatureMembersOnStation(String featureCode)
	{
		// At most one member per key, the first instance, in sorted key order.
		List featureMembers = new ArrayList();
		
		FeatureMember featureMember = null;
		
		Iterator i = getStationKeys().iterator();
		
		while (i.hasNext())
		{
			Key key = (Key)i.next();
			featureMember = this.findFeatureMember(key.getNumber(), featureCode);

			if (featureMember != null)
			{
				featureMembers.add(featureMember);
			}
		}
		
		return featureMembers;
	}

	public List<FeatureMember> getFeatureMembersOnStation()
	{
		List<FeatureMember> featureMembers = new ArrayList<FeatureMember>();

		Iterator<Key> i = getStationKeys().iterator();

		while (i.hasNext())
		{
			Key key = i.next();
			Collection<FeatureMember> feats = key.getFeatureMembers();
			if (feats != null)
			{
				featureMembers.addAll(feats);
			}
		}

		return featureMembers;
	}

	/**
	 * Returns true if the specified feature member is on any key
	 * @param featureCode feature to check
	 * @return true if present
	 */
	public boolean isFeatureMemberPresent(String featureCode)
	{
	    return findFeatureMember(featureCode) != null;
	}
	
	public Key getStationKey(int keyNumber)
	{
		Iterator i = stationKeys.iterator();
		
		while (i.hasNext())
		{
			Key key = (Key)i.next();
			
			if (key.getNumber() == keyNumber)
			{
				return key;
			}
		}
		
		return null;
	}
	
    /**
     * The OE code is parsed as a macro. When the parse yields criteria, a free end point is
     * generated. On success, the code of the existing OE is rewritten in place through setOECode.
     * When generation fails, p_oe is set to null directly, leaving oeSID and the modified flag as
     * they were. A parser exception is only logged and keeps the OE.
     */
    public void evaluateMacros()
    {
        if (p_oe != null)
        {
            String endPointValue = p_oe.code;
	        try
	        {
	            MacroParser mp = new MacroParser();
	            Macro macro = new Macro(1, endPointValue);
				    	String[] endPointCriteria = (String[])mp.parse(macro);
				    
				    	if(endPointCriteria != null)
							{
								// fetch for free terminal id with endPointCriteria
								String endPoint = autoGenerateEndPoint(endPointCriteria);
								if(endPoint !=null){
									// OE returned by service
									setOECode(endPoint);
								}
								else{
									// if auto population failed clear the value
									p_oe = null;
								}
							}
					}
	        catch (Exception e)
	        {
	            Log.error(e, e.getMessage());
	        }
        }
    }
		
		private String autoGenerateEndPoint(String[] endPointCriteria)
		{
			try { 
			   String freeOe = null;
			   // The parser's result must hold at least two entries. Entry 1 and entry 0 are
			   // passed in this order.
			   freeOe = endPointFactory.determineOE(switchTypeCode).autoGenerate(this.pkCustomer, this.pkSwitch, endPointCriteria[1], this, null, endPointCriteria[0]);
			   return freeOe;
			}
			catch(Exception e)
			{ 
				Log.error("Error auto-generating End Point... " + e.getMessage());
				e.printStackTrace();
				return null;
			}
		}


	
	public boolean hasUnsupportedFeatures(){
		Iterator keyIter = getStationKeys().iterator();
		while (keyIter.hasNext()) {
			Key key = (Key)keyIter.next();
			Iterator i = key.getFeatureMembers().iterator();
			while (i.hasNext()) {
				FeatureMember fm = (FeatureMember)i.next();
				if(!fm.isSupported())
					return true;
			}
		}
		return false;
	}
	
	private void removeAnyUnsupportedFeatures(){
		Iterator keyIter = getStationKeys().iterator();
		while (keyIter.hasNext()) {
			Key key = (Key)keyIter.next();
			Iterator i = key.getFeatureMembers().iterator();
			while (i.hasNext()) {
				FeatureMember fm = (FeatureMember)i.next();
				// Removal goes through the iterator, so the scan of the key continues after each
				// removal.
				if(!fm.isSupported())
					i.remove();
			}
		}		
	}
	public Key findStationKey(int keyNumber)
	{
		Iterator i = stationKeys.listIterator();
		
		while (i.hasNext())
		{
			Key retVal;
			
			retVal = (Key)i.next();
			
			if (retVal.keyNumber == keyNumber) 
			{
			    return retVal;
			}
		}
		
		return null;
	}

	public List findKeys(String featureCode)
	{
		List toReturn = new ArrayList();

		//See if there is a key elements that has a feature matching featureCode.
		Iterator keyIter = getStationKeys().iterator();

		while(keyIter.hasNext())
		{
			Key key = (Key)keyIter.next();
			FeatureMember fm = this.findFeatureMember(key.getNumber(),featureCode);
			
			if(fm != null)
			{
				toReturn.add(key);
			}
		}
		
		return toReturn;
	}

	// ------------------------------------------------------------------------
	// END Station Key Methods
	// ------------------------------------------------------------------------
	
	// ------------------------------------------------------------------------
	// START Extension Module Methods
	// ------------------------------------------------------------------------

	/**
	 * Remove all extension modules from this station.
	 */
	public void clearExtensionModules()
	{
		// Keys that belonged to the removed modules stay until adjustKeys runs.
		extensionModules.removeAll();
	}
	
	public void synchronizeExtensionModules()
	{
	    
	    if (switchTypeCode == null || switchTypeCode.equals("")) return;

	    // The switch type decides which modules the station carries, and the keys are then rebuilt
	    // to match.
	    SwitchTypeManager.getSwitchType(switchTypeCode).synchronizeExtensionModules(this);
		adjustKeys();
	}
	
	private void addExtensionModule(String code, int startKey)
	{
	    add(new ExtensionModule(switchTypeCode, code, startKey));
	}
	
	/**
	 * @param extensionModule The extensionModule to add.
	 */
	public void add(ExtensionModule extensionModule)
	{
			// Station SID and version are copied when the module is added. Later changes to the
			// station key do not reach the module.
			extensionModules.addOrRestore(extensionModule);
	        extensionModule.stationSID = this.getKey().stationSID;
	        extensionModule.stationVersion = this.getKey().stationVersion;
	}
	
	/**
	 * Modules are placed back to back from the type's start key: start 30 with 18 keys and
	 * quantity 2 gives start keys 30 and 48. Keys are not adjusted here.
	 */
	public void addExtensionModules(String code, int quantity)
	{
	    ExtensionModuleType emType = SwitchTypeManager.getExtensionModuleType(switchTypeCode, code);
	    int startKey = emType.getStartKey();

	    for (int i = 0; i < quantity; i++)
	    {
	        addExtensionModule(emType.getCode(), startKey);
	        startKey += emType.getNumberOfKeys();
	    }
	}
	
	/**
	 * @param extensionModule The extensionModule to remove.
	 */
	public void remove(ExtensionModule extensionModule)
	{
		extensionModules.remove(extensionModule);
	}
	
	/**
	 * Gets the number of keys on this station, usually 1 or greater.
	 * @return len of keys
	 */
	public int getNumberKeys() {
		// Counts the Key objects actually present, unlike getNumberOfKeys. Returns 0 after
		// destroy.
		if(stationKeys != null)
			return stationKeys.size();
		return 0;
	}

	/**
	 * @return Collection
	 */
	public Collection<Key> getStationKeys()
	{
	    // Sorts lazily and returns the live collection. Adding through it directly does not reset
	    // keysSorted, so use add(Key).
	    if (!keysSorted)
        {
            Collections.sort(stationKeys, KeyOrderingComparator.INSTANCE);
	        keysSorted = true;
	    }
	    
		return this.stationKeys;
	}
	
	/**
	 * @return Collection
	 */
	public Collection getKeysUnsorted()
	{
		return this.stationKeys;
	}

	/**
	 * @return Collection
	 */
    public Collection getLineFeatureKeys()
    {
        Collection lineFeatureKeys = new ArrayList();
        Iterator i = this.getKeysUnsorted().iterator();
        
        while (i.hasNext())
        {
            Key key = (Key)i.next();
            if (key.getDirectoryNumber() != null && !key.getDirectoryNumber().equals("")) lineFeatureKeys.add(key);
        }
        
        return lineFeatureKeys;
    }
    
	/**
	 * @return Collection
	 */
	public Collection getExtensionModules()
	{
	    // Sorts the stored collection in place on every call.
	    CollectionUtil.sort(extensionModules);
		return this.extensionModules;
	}

	
	// ------------------------------------------------------------------------
	// END Extension Module Methods
	// ------------------------------------------------------------------------

	/**
	 * Two stations have the same business state when their descriptions and keys are unchanged.
	 */
	public boolean businessStateEquals(BusinessState bo) throws ClassCastException 
	{
		// Only description and keys are compared. A non-Station argument throws
		// ClassCastException.
		if(bo == null)return false;
		
		Station station = (Station)bo;
		if (!BusinessState.Util.changed(this.description, station.description) &&
			!BusinessState.Util.changed(this.stationKeys, station.stationKeys))
		{
			return true;
		}
		else
			return false;
		
	}
	
	public String toString()
	{
	 	String s = "Station: " + description + "\n";
	 	s += "Customer Resource Profile: "+ pkCustResourceProf +"\n";
	 	return s;
	}
	
	
	/**
	 * Read a station that has an IN_STATION_SID = sid AND
	 * a STATUS_CODE = ACTIVE
	 * 
	 *	@param sid of the station to read
	 *  @return active version of the station
	 */
	public static Station readActiveStation(int sid)
		throws BOException
	{
        String query =   
		    "IN_STATION.STATION_SID = " 
		    + sid
		    + " AND STATUS_CODE = " 
		    + ACTIVE;
		// TODO:  Is there a better/cheaper (ie. without extra round trip to server) way 
		// to accomplish this test for a Station?
		Station activeStation = null;
		// Returns null when no active version exists, while the OE-based readers throw
		// NoSuchBOException.
		try
		{
			activeStation = (Station)BO.read(StationBOKey.class, query);
			return activeStation;
		}
		catch(NoSuchBOException e)
		{
			return null;
		}
	}
	
	/**
	 * Read a station on the given oe, which will be active. If no active station
	 * is found, an exception is thrown.
	 * 
	 * @param oe to read on
	 * @return station currently on this oe
	 * @throws BOException on any error
	 * @throws NoSuchBOException If no station active on this oe.
	 */
	public static Station readActiveStation(OE oe)
	    throws BOException, NoSuchBOException
	{
	    return (Station)BO.read(Station.class, 
					      "oe_sid = " + oe.getKey().oeSID +
					      " and status_code = " + Station.ACTIVE);
	}

	/**
	 * Reads the active station on the given oe for a terminalId
	 * 
	 * @param oe to read on
	 * @param terminalID to be read
	 * @return station for the terminalID
	 * @throws BOException on any error
	 * @throws NoSuchBOException If no active stations for the given lineId and located
	 *  on the given oe.
	 */
	public static Station readActiveStation(OE oe, String terminalID) 
	throws BOException, NoSuchBOException
	{
		return Station.readActiveStation(oe, terminalID, null);
	}

	public static Station readActiveStation(OE oe, String terminalID, String dn) 
	throws BOException, NoSuchBOException
	{
		return Station.readActiveStation(oe, terminalID, dn, null);
	}
		
	public static Station readActiveStation(OE oe, String terminalID, String dn, Integer orderSize) 
		throws BOException, NoSuchBOException
	{ 
		Station s = null;
		try
		{
			if (terminalID != null && !terminalID.equals(""))
			{
				// Single quotes are doubled so the terminal ID stays inside the SQL string
				// literal.
				s = (Station)BO.read(Station.class,
						"oe_sid = " + oe.getKey().oeSID +
						   " and terminal_id='" + StringUtils.replace(terminalID, "'", "''") +
						     "' and status_code = " + Station.ACTIVE);
			}
			else
			{
				 s = Station.readActiveStation(oe);
			}
		}
		catch (NoSuchBOException nsboe)
		{
			// Only fall back to a DN lookup when the order size is unknown or below one.
			if(orderSize != null && orderSize.intValue() >= 1)
				throw nsboe;
			
			//Only check if a DN has been specified...
			if (s != null || dn == null || dn.equals(""))
				throw nsboe;
			
			//Go find all active stations that match on this DN and OE... only a single match is used
			BOCollection boc = Station.readActiveStations(dn, String.valueOf(oe.getKey().oeSID));
			// Exactly one active station on this DN and OE is required. None or several rethrow
			// the original exception.
			if (boc.size() != 1)
				throw nsboe;
			
			s = (Station)boc.get(0);
			
			// Before returning the station, check to see if there is an MADN on this station
			// If there is, then the station is associated with a DN... you don't want to mess with it.
			FeatureMember[] ftMembers = s.findFeatureMembers("MADN");
			
			// A station that carries this DN on an MADN is not matched.
			for (int i = 0; i < ftMembers.length; i++)
			{
				FeatureMember fm = ftMembers[i];
				if (fm.getPropertyValue("DN").equals(dn))
					throw nsboe;
			}

			// On DMS100, a station whose key 1 holds a DLH, MLH or MDN is not matched by DN.
			if (s.getSwitchSummary().getSwitchTypeCode().equals("DMS100"))
			{
				// On DMS100, key 1 must exist and carry a line feature.
				FeatureMember lineFeature = s.getStationKey(1).getLineFeature();
			
				if ("DLH".equals(lineFeature.getFeatureCode()) || "MLH".equals(lineFeature.getFeatureCode()))
					throw nsboe;
				
				FeatureMember mdn = s.findFeatureMember(1, "MDN");
				if (mdn != null)
					throw nsboe;	
			}		
		}
		return s;
	}	

	public static Station readActiveStation(String DN) 
	throws BOException, NoSuchBOException
	{
		return (Station)BO.read(Station.class,
			    "directory_number = '" + StringUtils.replace(DN, "'", "''") +
			        "' and status_code = " + Station.ACTIVE);
	}

	public static Station readActiveStation(String DN, int pkSwitch) throws BOException, NoSuchBOException 
	{
		return (Station)BO.read(Station.class,
				  "directory_number = '" + StringUtils.replace(DN, "'", "''") +
				      "' and status_code = " + Station.ACTIVE +
				      		" and pk_switch = " + pkSwitch);
	}
	
	/**
	 * oe_sid is compared against a quoted value.
	 */
	private static BOCollection readActiveStations(String dn, String oeSID) 
		throws BOException, NoSuchBOException
	{
		return BO.readCollection(Station.class,
		    "directory_number = '" + StringUtils.replace(dn, "'", "''") 
		    + "' and oe_sid = '" 
		    + oeSID
		    + "' and status_code = " + Station.ACTIVE);

	}
	
	public static Station readPlannedStation(int sid)
		throws BOException
	{
        String query =   
		    "IN_STATION.STATION_SID = " 
		    + sid
		    + " AND STATUS_CODE = " 
		    + PLANNED;
		// TODO:  Is there a better/cheaper (ie. without extra round trip to server) way 
		// to accomplish this test for a Station?
		Station plannedStation = null;
		try
		{
			plannedStation = (Station)BO.read(StationBOKey.class, query);
			return plannedStation;
		}
		catch(NoSuchBOException e)
		{
			return null;
		}
	}
	
    /**
     * Selects the planned station on the OE with this terminal ID whose active date time equals
     * the latest past one among all planned stations on the OE. The subquery ignores the terminal
     * ID, so a later planned row for another terminal yields no match.
     */
    public static Station readPlannedStation(Station st, OE oe)
    	throws BOException, NoSuchBOException
	{
    	String ti = st.getTerminalID();
	    return (Station)BO.read(Station.class,
			      "oe_sid=" + oe.getKey().oeSID + " and status_code=" + Station.PLANNED +
			      " and terminal_ID = '" + StringUtils.replace(ti, "'", "''") + 
			      "' and active_date_time= (select max(active_date_time) from " +
				" in_station s1 " + 
				" where s1.oe_sid=" + oe.getKey().oeSID + 
				"   and s1.status_code=" + Station.PLANNED + 
				"   and s1.active_date_time < sysdate)");
	}
		
	
	/**
	 * Read a station on the given OECode, which will be planned. 
	 * @param oe OE Code object to read on
	 * @return station currently on this oe
	 * @throws BOException on any error
	 * @throws NoSuchBOException If no planned station on this oe exists
	 */
	public static Station readPlannedStation(OE oe)
		throws BOException, NoSuchBOException
	{
	    // The planned station on this OE with the latest active_date_time that is already past.
	    return (Station)BO.read(Station.class,
					  "oe_sid=" + oe.getKey().oeSID + " and status_code=" + PLANNED + 
					  " and active_date_time= (select max(active_date_time) from " +
						" in_station s1 " + 
						" where s1.oe_sid=" + oe.getKey().oeSID + 
						"   and s1.status_code=" + PLANNED + 
						"   and s1.active_date_time < sysdate)");
	}
	
	public static Station readPlannedStation(OE oe, String terminalID)
		throws BOException, NoSuchBOException
	{	    
		if(terminalID != null && !terminalID.equals(""))
			return (Station)BO.read(Station.class,
					      "oe_sid=" + oe.getKey().oeSID + " and terminal_id='"+StringUtils.replace(terminalID, "'", "''")+"' and status_code=" + PLANNED + 
					      " and active_date_time= (select max(active_date_time) from " +
						" in_station s1 " + 
						" where s1.oe_sid=" + oe.getKey().oeSID + 
						"   and s1.status_code=" + PLANNED + 
						"   and s1.active_date_time < sysdate)");
		else
			return readPlannedStation(oe);
	}
	
	
	/**
	 * Only DMS100 and A2 qualify. On those switch types a station action is required, because the
	 * model is taken from it.
	 */
	public boolean supportsSIP()
	{
		if(!switchTypeCode.equals("DMS100") && !switchTypeCode.equals("A2"))
		{
			return false;
		}
		
		StationModel model = SwitchTypeManager.getStationModel(switchTypeCode, getStationAction().getStationModelCode());
		return model.supportsSIP();
	}

	public static boolean isSIPStation(StationModel stationModel)
	{
		if (stationModel == null)
			return false;
		return stationModel.supportsSIP();
	}

	/**
	 * Rebuilds the key list to fit the station type and the extension modules. Every existing Key
	 * whose number is still required is kept as the same object, so its feature members survive. A
	 * key whose number is no longer required is dropped together with its features.
	 */
	public void adjustKeys()
	{
		if(getStationType()==null){return;}
	
	    ArrayList newKeys = new ArrayList();   

	    // Allow 5ESS keys to start at 0, so that we can have a DN on key 0.
		int startKeyButton = 1;
	    int numberSetKeys = getStationType().getNumberOfKeys();
	    
	    // ISDN sets support variable number of keys.
	    if (stationTypeCode.equals("ISDNKSET") && getDMSISDNKeys() != null) numberSetKeys = getDMSISDNKeys();

	    //TO DO : Get all these values from switch_type.xml
	    if(switchTypeCode.equals("5ESS") || switchTypeCode.equals("VOCAL") || switchTypeCode.equals("EWSD") 
                || switchTypeCode.equals("CS1000") || switchTypeCode.equals("SAFARI") || switchTypeCode.equals("C15"))
	    {
			startKeyButton = 0;
	    }
	    // Base keys run from startKeyButton up to the type's key count inclusive. A 10-key type
	    // gives 1 to 10, or 0 to 10 on the switch types that use key 0.
	    for(int i = startKeyButton; i <= numberSetKeys; i++)
	    {
			newKeys.add(new Key((int)i));
		}

		//add keys on extension modules
		Iterator i = extensionModules.iterator();

		while( i.hasNext())
		{
			ExtensionModule em = (ExtensionModule)i.next();
			int startKey = em.getStartKey();
			//start at the respective keys on each module
			for(int j = 0; j < em.getNumberOfKeys(); j++)
			{
			    newKeys.add(new Key((int)(j+startKey)));
			}
		}

		//merge the oldKeys with the new ones
		int curKeyIndex = 0;
		int newKeyIndex = 0;

		// Forces a sort so the stored keys are in the same order as the required numbers before
		// the merge walks both lists in step.
		keysSorted = false;
		getStationKeys();

		// Both lists must ascend by key number for this merge to work. Example: existing keys 1,
		// 2, 5 against required 1 to 4. Keys 1 and 2 match and are kept. Key 5 is compared with 3
		// and then 4, and each time only the required index moves on. The loop ends with 3 and 4
		// still in newKeys. Key 5 is then removed and keys 3 and 4 are added.
		while (curKeyIndex < stationKeys.size() && newKeyIndex <  newKeys.size())
		{
			int diff = ((Key)stationKeys.get(curKeyIndex)).keyNumber - ((Key)newKeys.get(newKeyIndex)).keyNumber;

			if(diff == 0)
			{
				curKeyIndex++;
				// The existing key stays and the required number is used up, so newKeys ends up
				// holding only numbers that have no key yet.
				newKeys.remove(newKeyIndex);
			}
			else if(diff < 0)
			{
				// This existing number lies below the next required one and is not required, so
				// the key is removed. curKeyIndex stays where it is because the list shifted down.
				stationKeys.remove(curKeyIndex);
			}
			else
			{
				newKeyIndex++;
			}
		}

		//remove extra keys from oldKeys
		int keyIndexToRemove = curKeyIndex;
		// Every existing key past the last required number is removed.
		while (keyIndexToRemove < stationKeys.size())
		{
		    stationKeys.remove(keyIndexToRemove);
		}
		
		//add newly created keys that havent been removed
		Iterator i2 = newKeys.iterator();
		
		int lastKeyNumberAdded = -1;
		
		while (i2.hasNext()) 
 		{
		    Key k = (Key)i2.next();
		    
		    // A number equal to the one just added is skipped, so a module overlapping the
		    // previous range does not give two keys the same number. Only adjacent repeats are
		    // caught.
		    if (lastKeyNumberAdded != k.keyNumber)
		    {
			    add(k);
			    lastKeyNumberAdded = k.keyNumber;
		    }
		}
	}

    public Station shallowCopy()
    {
        return shallowCopy(false);
    }
    
    /**
     * Copies intrinsics only. adjustKeys rebuilds the keys empty, with no features and no
     * extension modules, and the OE object is shared with this station. activeDateTime and
     * directoryInfo must be non-null.
     */
    public Station shallowCopy(boolean asVersion)
    {
        Station ret = new Station();
        ret.activeDateTime = (Date)this.activeDateTime.clone();
        ret.brcsFtGroupSID = this.brcsFtGroupSID;
        ret.clusterFtGroupSID = this.clusterFtGroupSID;
        ret.configGroupSID = this.configGroupSID;
        ret.description = this.description;
        ret.directoryInfo = (DirectoryInfo)this.directoryInfo.clone();
        ret.directoryNumber = this.directoryNumber;
        ret.dmsISDNKeys = this.dmsISDNKeys;
        ret.ekts = this.ekts;
        ret.functionalIssue = this.functionalIssue;
        ret.groupSID = this.groupSID;
        ret.location = this.location;
        ret.modelCode = this.modelCode;
        ret.p_oe = this.p_oe;
        // The customer must be in place before the feature package below, because that check uses
        // the copy's customer. The copy is not a template, so the check applies, and a refused
        // package leaves the copy's SID null.
        ret.pkCustomer = this.pkCustomer;
        ret.pkSwitch = this.pkSwitch;
        ret.oeSID = this.oeSID;
        ret.stationTypeCode = this.stationTypeCode;
        ret.switchTypeCode = this.switchTypeCode;
        ret.terminalID = this.terminalID;
        ret.setVoiceFeaturePackageSid(this.voiceFeaturePackageSid);
        ret.featurePackagePOSID = this.featurePackagePOSID;
        // Needs the switch and station type codes copied above. Without a resolvable station type,
        // no keys are created.
        ret.adjustKeys();
        // Works only while the copy is not persistent.
        ret.setStationSID(this.getStationSID());

	ret.subscriberSID = subscriberSID;
	ret.pkCustResourceProf = pkCustResourceProf;

        return ret;
            
    }
    
    public Station deepCopy()
    {
        return deepCopy(false);
    }
    
    /**
     * Builds on shallowCopy, then replaces its empty keys with deep copies of every key and clones
     * the extension modules and SIP device relations. activeDateTime is shared here, not cloned.
     * sipDeviceRegistrations must be non-null.
     */
    public Station deepCopy(boolean asVersion)
    {
        Station ret = shallowCopy(asVersion);
        // Carrying the construction time over gives the copy the same optimistic-lock read
        // timestamp as the source.
        ret.constructionTime = this.constructionTime;
        ret.activeDateTime = this.activeDateTime;
        ret.brcsFtGroupSID = this.brcsFtGroupSID;
        ret.clusterFtGroupSID = this.clusterFtGroupSID;
        ret.configGroupSID = this.configGroupSID;
        ret.description = this.description;
        ret.directoryInfo = (DirectoryInfo)this.directoryInfo.clone();
        ret.directoryNumber = this.directoryNumber;
        ret.dmsISDNKeys = this.dmsISDNKeys;
        ret.ekts = this.ekts;
        ret.extensionModules = new BOCollection(extensionModules.size());
        
        Iterator i = this.extensionModules.iterator();
        while (i.hasNext())
        {
            ExtensionModule em = (ExtensionModule)i.next();
            ret.extensionModules.add(em.clone());
        }
        ret.functionalIssue = this.functionalIssue;
        ret.groupSID = this.groupSID;
        ret.location = this.location;
        ret.modelCode = this.modelCode;
        ret.p_oe = this.p_oe;
        ret.pkCustomer = this.pkCustomer;
        ret.pkSwitch = this.pkSwitch;
        ret.oeSID = this.oeSID;
        ret.stationTypeCode = this.stationTypeCode;
        ret.switchTypeCode = this.switchTypeCode;
        ret.terminalID = this.terminalID;
        ret.setVoiceFeaturePackageSid(this.voiceFeaturePackageSid);
        ret.featurePackagePOSID = this.featurePackagePOSID;
        ret.setPkCustomerResourceProfile(pkCustResourceProf);
        ret.stationKeys = new BOCollection(stationKeys.size());
        Iterator keyIter = stationKeys.iterator();
        while (keyIter.hasNext())
        {
            Key key = (Key)keyIter.next();
            Key newKey = key.deepCopy();
            // add makes the copy the parent of each copied key and marks the keys unsorted.
            ret.add(newKey);
        }
        //Copy SIP Device relationships
        ret.sipDeviceRegistrations = new BOCollection(sipDeviceRegistrations.size());
        Iterator sdrIter = sipDeviceRegistrations.iterator();
		while (sdrIter.hasNext())
		{
			SIPDeviceRelation sdr = (SIPDeviceRelation) sdrIter.next();
			ret.sipDeviceRegistrations.add(sdr.duplicate());
		}
        return ret;    
    }

	/**
	 * Creates a copy of a given station (template or otherwise). This reads the station
	 * from the database, via a server call. No station reference is assumed prior to entering this
	 * call.
	 * 
	 * @param stationSID to copy
	 * @param stationVersion to copy
	 * @return a the new station, with planned status. May need to set active date/time, and any additional
	 *  intrinsics. Also Please Note: When making your own method call to do this, you need to know that
	 *  the actual pattern you will follow in terms of destroy() calls. This call will attempt to destroy
	 *  the sourceStation passed.
	 */
	public static Station createCopy(int stationSID, int stationVersion)
	    throws BOException, NoSuchBOException
	{
	    Station sourceStation = null;

		Station stationCopy = null;
		// Internal connections read the row directly; other clients go through the station admin
		// service.
		if(StrataClient.isConnectedInternal())
		{
			sourceStation = (Station)BO.read(StationBOKey.class,
									  "IN_STATION.STATION_SID = " + stationSID +
									  " AND STATION_VERSION = " + stationVersion +
									  " AND STATUS_CODE != 2");				
		}
		else
		{
			sourceStation = StationAdminManager.instance().getStationVersion(stationSID, stationVersion);
		}
		if(sourceStation == null)
			throw new BOException("Station Not found for Copying");

		    stationCopy = sourceStation.createCopy();
		    // The source is destroyed after copying, so callers must not keep using it.
		    sourceStation.destroy();
	    return stationCopy;
    }        

    /**
     * Create a "copy" of the existing station, in that we are returning a new station with the same attributes.
     * This resets the key sid, key version and BOID objects, so the object can't be confused with the source
     * object.  The station copy is marked as a planned station upon completion.
     */
    public Station createCopy()
    {
	    Station stationCopy = null;
	    
		stationCopy = (Station)duplicate();

		//null out returned sid/version infromation
		stationCopy.getKey().stationSID = 0;
		stationCopy.getKey().stationVersion = 0;
		stationCopy.statusCode = Station.PLANNED;
		if(stationCopy.getIsTemplate())
		{
			stationCopy.setDescription(ResourceManager.getString(this,"templateDesc") + stationCopy.description);	
		}
		else
		{
			// setDescription truncates to 50 characters. A 45-character description becomes 53
			// characters with the prefix and is cut to 50.
			stationCopy.setDescription("Copy_of_"+stationCopy.description);
			// Only non-template copies lose the OE; template copies keep whatever OE the source
			// has.
			stationCopy.setOE((OE) null);
		}
		// null out active station data, so this station will be in a "planned" state
		stationCopy.activeDateTime = null;		
		// null out terminal information.  
		stationCopy.setTerminalID(null);
		stationCopy.setAddress(null);
		stationCopy.setBillingTelephoneNumber("");
		stationCopy.synchronizeDirectoryInfo();
		// Let each feature determine its property values for the copy
		Iterator i = stationCopy.getStationKeys().iterator();
		while (i.hasNext())
		{
			Key key = (Key) i.next();
			Iterator j = key.getFeatureMembers().iterator();
			while (j.hasNext())
			{
				FeatureMember member = (FeatureMember) j.next();
				member.getFeature().determinePropertiesOnStnCopy(member);
			}
		}
		
		stationCopy.setVoiceFeaturePackageSid(this.voiceFeaturePackageSid);
		stationCopy.featurePackagePOSID = this.featurePackagePOSID;
		stationCopy.setPkCustomerResourceProfile(this.pkCustResourceProf);
		stationCopy.setSipDeviceRegistrations(new BOCollection());
		// Prepare sip device relations for SIP products copies is present
		// in template
		if(isTemplate()) {
			// isTemplate() here refers to the source station. Its template SIP device relations
			// are looked up by the source SID and handed to the copy through the context map under
			// SIP_DEVICE_RELATIONS. A failed read is logged and the copy goes on without them.
			BOCollection sipDeviceRelations = new BOCollection(); 
		    try 
		    {
		      sipDeviceRelations = (BOCollection)BO.readCollection(SIPDeviceRelationBOKey.class, " RELATION_TYPE='TEMPLATE' AND RELATION_VALUE=" + getStationSID());
			  stationCopy.putInContextMap("SIP_DEVICE_RELATIONS", sipDeviceRelations);
		    }
		    catch (BOException e) {
		      Log.error(e, "Error reading in SIP Devices for Station Template: " + getStationSID());
		    }
		}
		// Remove the unsupported features from the station copy
		stationCopy.removeAnyUnsupportedFeatures();
		stationCopy.subscriberSID = null;
		return stationCopy;
	}

	/**
	 * When this station is built in an order, to get the station version that is to be modified.
	 * @return planned station
	 */
	public Station getNextStationVersion()
	{
		// Keeping the SID with version 0 marks a new version of this station. The OE object and
		// the SIP device registration collection are shared with this station, so changes to
		// either show in both.
		Station plannedStation = null;
			
		plannedStation = (Station)duplicate();
		plannedStation.setPkCustomerResourceProfile(this.getPkCustomerResourceProfile());
	
		plannedStation.getKey().stationSID = this.getKey().stationSID;
		plannedStation.getKey().stationVersion = 0;
		plannedStation.p_oe = this.getOE(); 	 	
		if(this.getOE() != null){
			plannedStation.oeSID = this.getOE().getKey().oeSID; 
		}
		plannedStation.statusCode = PLANNED;		
		plannedStation.description = this.getDescription();
		// null out active station data, so this station will be in a "planned" state
		plannedStation.activeDateTime = null;
	
		plannedStation.directoryInfo.getKey().dirInfoSID = this.directoryInfo.getSID();
		// Carry over the address SID and persistence state
		SubscriberAddress plannedAddress = plannedStation.getAddress();
		if(plannedAddress != null)
		{
			// When the duplicate carries an address, this station's p_address must be non-null.
			// Its SID and persistence state carry over to the planned address.
			plannedAddress.getKey().subscriberAddressSID = this.p_address.getKey().subscriberAddressSID;
			plannedAddress.setIsPersistent(this.p_address.isPersistent());
		}
			plannedStation.synchronizeDirectoryInfo();		
			plannedStation.configGroupSID = this.getConfigGroupSID();
			plannedStation.brcsFtGroupSID = this.getBRCSFeatureGroupSID();
	    	plannedStation.clusterFtGroupSID = this.getClusterFeatureGroupSID();	
		plannedStation.sipDeviceRegistrations = this.sipDeviceRegistrations; //copy only reference for update

		return plannedStation;
		
	}

	public SwitchSummary getSwitchSummary()
	{
		return SwitchManager.getSwitchManager().getSwitchSummary(this.getPkSwitch());
	}
	
	/**
	 * Applies a template to this station. This is invoked when
	 * the user selects a template on their Station instance.
	 * @param template to apply to this station
	 */
	public synchronized void applyTemplate(Station template)
	{
	    // Merges the template's features into this station key by key, without the template
	    // intrinsics. A feature missing here is deep-copied onto the key of the same number, if
	    // that key exists. A feature already present gets each non-empty template value copied
	    // onto the property of the same name.
	    if(!template.getIsTemplate()) return;
	 
		// This version of apply template does not apply the template intrinsics.
		// 
	    Iterator keyIter = template.getKeysUnsorted().iterator();
	    
	    while (keyIter.hasNext())
	    {
	        Key keyObject = (Key)keyIter.next();
	        int keyNum = keyObject.getNumber();
	        
	        Iterator ftMemIter = keyObject.getFeatureMembers().iterator();
	        while (ftMemIter.hasNext())
	        {
	            FeatureMember ftMemTempl = (FeatureMember)ftMemIter.next();
	            
	            // Skip voice mail when the voice mail system is not licensed.
	            if(ftMemTempl.equals("VOICEMAIL") && !ClientLicenseManager.getInstance().licenseActive("Network", "VoiceMailSystem"))
	            {
	                continue;
	            }
	            
	            FeatureMember ftMemReal = findFeatureMember(keyNum, ftMemTempl.getFeatureCode());
	            
	            if (ftMemReal == null)
	            {
	                ftMemReal = (FeatureMember)ftMemTempl.deepCopy();
	                ftMemReal.setParentKey(ftMemTempl.getParentKey());
	                Key key = findStationKey(keyNum); 
	                
	                if (key != null)
                    { 
	                	key.add(ftMemReal);
                    }
	            }
	            else
	            {
                    Iterator ftPMemIterTempl = ftMemTempl.featurePropertyMembers.iterator();
                    
                     while (ftPMemIterTempl.hasNext())
                     {
                        FeaturePropertyMember ftPMemTempl = (FeaturePropertyMember)ftPMemIterTempl.next();
                        
                        // Don't ever copy LATANAME from a template.
                        if ("DN".equals(ftMemReal.getFeatureCode()) && "LATANAME".equals(ftPMemTempl.getName()))
                            continue;
                        
                        Iterator ftPMemIterReal = ftMemReal.featurePropertyMembers.iterator();
                        
                        while (ftPMemIterReal.hasNext())
                        {
                           FeaturePropertyMember ftPMemReal = (FeaturePropertyMember)ftPMemIterReal.next();

							if (ftPMemTempl.getName().equals(ftPMemReal.getName()))
                           {
							   // Do not copy a blank SIP URI, or one without a user part, from the template
							   if (ftPMemTempl.getFeatureProperty().getPropertyTypeCode().equals("SIP_URI"))
							   {
								   // A blank SIP URI, or one starting with '@', is not copied. The
								   // break ends the search for this property.
								   if (ftPMemTempl.getValue() == null || ftPMemTempl.getValue().equals("") || ftPMemTempl.getValue().indexOf('@') == 0)
									   break;
							   }
							   // When modifying, do not copy these SIP account properties from the template.
							   if(("LCC".equals(ftPMemTempl.getFeatureProperty().getPropertyTypeCode())
							   || "DOMAIN".equals(ftPMemTempl.getFeatureProperty().getFeaturePropertyCode())
							   || "USERNAME".equals(ftPMemTempl.getFeatureProperty().getFeaturePropertyCode())
							   || "USER_TYPE".equals(ftPMemTempl.getFeatureProperty().getFeaturePropertyCode())
							   || "SIP_CLIENT_TYPE".equals(ftPMemTempl.getFeatureProperty().getFeaturePropertyCode())
							   || "SIP_URI".equals(ftPMemTempl.getFeatureProperty().getFeaturePropertyCode()))
							   && (getStationAction() != null && getStationAction().isModify()))
							   {
								  continue;
							   }
							   // Blank template values never overwrite existing values.
							   if(ftPMemTempl.getValue() != null && 
					                     !ftPMemTempl.getValue().equals(""))
							   { 
	                                  
								   try
								   {
								       ftPMemReal.setValue(ftPMemTempl.getValue());
								   }
				        		   catch (PropertyTypeException pte)
				        		   {
				        		       // A value the property type rejects is logged at debug
				        		       // level and skipped.
				        		       Log.debug(pte);
				        		   }
							   }
	                       
							   break;
	                       }
	                    }
	                }
	            }
	        }
	    }		
		

		// Apply Voice Feature Package 
		 Integer vfpSID = template.getVoiceFeaturePackageSid();
		 // A template without a package leaves this station's package as it is. A non-template
		 // station may still refuse the package; see setVoiceFeaturePackageSid.
		 if (vfpSID != null){
			 setVoiceFeaturePackageSid(vfpSID);
		 }
	}

	public void setStationAction(StationAction stationAction)
	{
		this.parentStationAction = stationAction;
	}
	
	public StationAction getStationAction() 
	{
		return parentStationAction;
	}
    
    public Order getOrder() 
    {
    	if (parentStationAction == null)
    		return null;
    	
    	return parentStationAction.getOrder();
    }
    
	public void appendStructure(IndentedStringBuffer buf)
	{
		buf.append("[OID=")
		   .append(getOID())
		   .append(", StID=")
		   .append(getStationID())
		   .append(", status=")
		   .append(getStatusCodeName())
		   .append(", term=")
		   .append(this.getTerminal())
		   .append(", oe=")
		   .append(this.getOECode())
		   .append(", pdn=")
		   .append(this.getDirectoryNumber())
		   .append(", multiline=")
		   .append(isMultiButton())
		   .append("]")
		   .newLine();
		   
		Iterator i = stationKeys.iterator();
		while (i.hasNext())
		{
			Key key = (Key)i.next();
			key.appendStructure(buf);
		}
	}
	
	public String getStatusCodeName()
	{
		// statusCode indexes names directly and must lie within that array.
		return names[statusCode];
	}
	
	public String dumpStructure()
	{
		IndentedStringBuffer buf = new IndentedStringBuffer(25000);
		appendStructure(buf);
		return buf.toString();
	}

	public void setIsPersistent(boolean value)
    {
		if (isPersistent != value && value)
        {
			stationID = null;
		}
		super.setIsPersistent(value);
	}
	
	public void synchronizeDirectoryInfo()
	{
	    directoryInfo.setParentStation(this);
	    directoryInfo.determineRequiredProperties();
	}

	public String getCustomerGroupName()
	{
	    return getSwitchType().getCustomerGroupName(this);
	}
	
	public VoiceFeaturePackage getVoiceFeaturePackage(){
		// Null without a SID. Otherwise the package is read from the database once per SID and
		// cached.
		if (voiceFeaturePackageSid == null) return null;
		if (voiceFeaturePackage != null){
			return voiceFeaturePackage;
		}
		return getVoiceFeaturePackageFromDB(this.voiceFeaturePackageSid);
		
	}
	
	public Integer getVoiceFeaturePackageSid(){
		
		return voiceFeaturePackageSid;
	}
	public Integer getPkCustomerResourceProfile(){
		// Zero or negative keys count as no profile.
		if(pkCustResourceProf != null && pkCustResourceProf.intValue() > 0)
		{
			return pkCustResourceProf;
		}
		else
		{
			return null;
		}
		
	}
	
	public void setPkCustomerResourceProfile(Integer pkCustomerResourceProfile){
		// Marks the station modified even when the value is unchanged.
		setIsModified(true);
		pkCustResourceProf = pkCustomerResourceProfile;
		
	}
	
	public boolean setVoiceFeaturePackageSid(Integer pkgSid){
		// Returns false only when a non-template station's customer may not use the package; every
		// other path returns true. Removing or replacing a package goes through the current
		// package, so it must be readable.
		if (didItChange(voiceFeaturePackageSid, pkgSid))
		{

			if (!isTemplate() && 
					(!AdminManager.getAdminManager().canApplyFeaturePackage(this.pkCustomer, pkgSid))) return false;

			VoiceFeaturePackage vfp = this.getVoiceFeaturePackage();
			Integer oldSid = this.voiceFeaturePackageSid;
			if (oldSid != null && vfp != null){ 
				if(pkgSid != null){
					this.removeVoiceFeaturePackage(vfp);
					voiceFeaturePackageSid = pkgSid;
				}
				else //Feature pack sid is null... removing feat pkg
				{
					this.removeVoiceFeaturePackage(vfp);
				}
				this.setIsModified(true);				
			}
			else if (pkgSid != null){
				this.voiceFeaturePackageSid = pkgSid;
				this.setIsModified(true);
			}
		}
		return true; 
	}
	
	public boolean isVirtual()
	{
		if (getSwitchType() == null) return false;
		return getSwitchType().isVirtualStation(this);
	}
	
	/**
	 * Get the Feature Package object from the database.
	 * 
	 * @param sid the sid of the feature package
	 * @return a voice feature package
	 */
	private VoiceFeaturePackage getVoiceFeaturePackageFromDB(Integer sid){
		try {
			// Transient fields are not restored on deserialization, so the cache can be null and
			// is recreated here.
			if (voiceFeaturePackageCache == null){
				voiceFeaturePackageCache = new HashMap();
			}
			 if (voiceFeaturePackageCache.containsKey(sid)){ 
				 return (VoiceFeaturePackage) voiceFeaturePackageCache.get(sid);
			 }
			 VoiceFeaturePackage vfp = (VoiceFeaturePackage)BO.read(VoiceFeaturePackageBOKey.class, " FT_PKG_SID = " + sid);
			 //Add the feature package to the hash. 
			 voiceFeaturePackageCache.put(sid, vfp); 
			 return vfp;
		}
		catch (Exception e)
		{
			// Read failures return null and are not cached, so a later call reads again.
			return null;
		}
		
	}
	
	/**
	 * Remove voice feature package information. Set the SID to null, removing all traces of it.
	 * 
	 * @param vfp an instance of a feature package.
	 * @return true if successfully removed. 
	 */
	private boolean removeVoiceFeaturePackage(VoiceFeaturePackage vfp){
		if(vfp == null) return false;
		
		
		voiceFeaturePackageSid = null;
		voiceFeaturePackage = null;
		setIsModified(true);
		return true;
		 
	}
	
	
	/**
	 * Convenience method to determine if IDP was defined by Customer at the time of order submission.
	 * 
	 * @return true if IDP was defined by customer 
	 */
	public boolean isIDPDefinedByCustomer(){
		return IDPDefinedByCustomer;
	}
	
	/**
	 * Convenience method to set whether IDP was defined by the customer. 
	 * 
	 */
	public void setIDPDefinedByCustomer(boolean definedByCustomer){
		IDPDefinedByCustomer = definedByCustomer;
	}

	/**
	 * Clear out voice feature package. 
	 */
	public void clearVoiceFeaturePackage(){
		voiceFeaturePackage = null;
		voiceFeaturePackageSid = null;
	}

	/**
	 * Return a unique ID for this Station for the purpose of becoming part of a lock set.
	 * The station SID is used for this purpose.
	 * 
	 * @return the lock element ID, which is the station SID
	 */
	@Override
	public long getLockID()
	{
	    return getStationSID();
	}

	/**
	 * Return the time that this item was read from the DB as a timestamp, in miliseconds format.
	 * @return time we read this item
	 */
	@Override
	public long getReadTimeStamp()
	{
	    // Set at construction unless setReadTimeStamp overrides it. deepCopy carries it over.
	    return constructionTime;
	}

	public void setReadTimeStamp(long timeStamp)
	{
	    this.constructionTime = timeStamp;
	}
	
	/**
	 * Set the address that goes with this station.
	 * @param address new address
	 */
	public void setAddress(SubscriberAddress address)
	{
		// The address takes this station's customer, so set the customer before the address.
		this.p_address = address;
		if (address != null)
		{
			this.subscriberAddressSID = address.getKey().getSID();
			address.setPkCustomer(this.getPkCustomer());
		}
		else
			this.subscriberAddressSID = null;
	}
	
	/**
	 * Gets the address associated with this station
	 * @return the address
	 */
	public SubscriberAddress getAddress()
	{
	    return p_address;
	}
	
	/**
	 * Get all the directory numbers that are in use on this station,
	 * as well as any current station actions.
	 * 
	 * @param locallyUsedDNs the list of DNs that are not currently used. This is
	 * used to determine if for no other station/order action has reserved it.
	 * 
	 * @return directory numbers in use on this armed station, on another
	 * station as part of this edit action
	 */ 
	public Collection<String> filterCurrentOrderDNs(Collection<String> locallyUsedDNs)
	{
		// Collects DNs used on this station and on the other actions of its order, and removes
		// every DN found from locallyUsedDNs. On each key the DN property is read from DN, else
		// DLH, else MLH. Returns null when there is no order and no DN on this station.
		if ( "A2".equals(switchTypeCode) )
		{
			return filterCurrentOrderDNs_A2(locallyUsedDNs);
		}
		
		Collection<String> dnList = null;
		
		StationAction sa;
		Order order;
		
		FeatureMember dnFt = findFeatureMember("DN");
		if (dnFt != null && dnFt.getAction() != null)
		{
			sa = dnFt.getAction().getStationAction();
			order = sa.getOrder();
			
			if (order != null)
			{			
				dnList = new ArrayList<String>();
				Iterator<StationAction> i = order.getStationActions().iterator();
				
				while (i.hasNext())
				{
					StationAction s2 = (StationAction)i.next();
					
					// Skips this station's own action, whose keys are read from this station
					// below, and deactivating actions.
					if (sa == s2 || s2.isDeactivate()) continue;
										
					Iterator<Key> kiter = s2.getTargetStation().getStationKeys().iterator();
					while (kiter.hasNext())
					{
						Key key = (Key)kiter.next();
						FeatureMember dnForKey = key.findFeatureMember("DN");
		                if (dnForKey == null) dnForKey = key.findFeatureMember("DLH");
		                if (dnForKey == null) dnForKey = key.findFeatureMember("MLH");
						if (dnForKey != null)
						{
							String dnValue = dnForKey.getPropertyValue("DN");

							// Values from other actions are added even when blank.
							dnList.add(dnValue);
							// contains followed by remove drops a single occurrence of the value.
							if (locallyUsedDNs != null && locallyUsedDNs.contains(dnValue)) locallyUsedDNs.remove(dnValue);
						}						
					}
				}
			}
		}
		
		Iterator<Key> i = getStationKeys().iterator();
		while (i.hasNext())
		{
			Key key = (Key)i.next();			
			FeatureMember keyDn = key.findFeatureMember("DN");
            if (keyDn == null) keyDn = key.findFeatureMember("DLH");
            if (keyDn == null) keyDn = key.findFeatureMember("MLH");
			if (keyDn != null)
			{
				String dnValue = keyDn.getPropertyValue("DN");
				if (!dnValue.equals("")) 
				{
					if (dnList == null) dnList = new ArrayList<String>();
					dnList.add(dnValue);
				
					Collection<String> cll= new ArrayList<String>();
					FeatureMember sipDataMember = key.findFeatureMember("SIP_DATA");
					if (sipDataMember != null)
					{
						// Extended DNs from SIP_DATA count as used as well. A value that cannot be
						// parsed adds nothing.
						String extendedDNsValue = sipDataMember.getPropertyValue("EXTENDED_DNs");
						String[] dns = null;
						try
						{
							dns = CallListUtils.getCallListEntryDNvalues(extendedDNsValue);
						}
						catch (Exception e)
						{
							// Unparsable extended DNs are ignored
						}
						if ((dns != null))
						    dnList.addAll(Arrays.asList(dns));							 
					}
				}
						
				if (locallyUsedDNs != null && locallyUsedDNs.contains(dnValue)) locallyUsedDNs.remove(dnValue);
			}			
		}
		
		return dnList;
	}
	
	/**
	 * Get all the directory numbers that are in use on this station, as well as any current station actions.
	 * 
	 * @param locallyUsedDNs the list of DNs that are not currently used. This is used to determine if for no other
	 *  station/order action has reserved it.
	 *  
	 * @return directory numbers in use on this armed station, on another
	 * station as part of this edit action
	 */ 
	private Collection<String> filterCurrentOrderDNs_A2(Collection<String> locallyUsedDNs)
	{
		// On A2 the numbers live in the DIRECTORY_NUMBERS call list of the USER feature. DNs from
		// other actions in the order are only removed from locallyUsedDNs, never added to the
		// result. Only this station's non-empty DNs are returned: an empty list when there is an
		// order, and null when there is no order and none here.
		Collection<String> dnList = null;
		Collection<CallListEntry> callList = null;
		
		StationAction sa;
		Order order;
		
		FeatureMember dnFt = findFeatureMember("USER");
		if (dnFt != null && dnFt.getAction() != null)
		{
			sa = dnFt.getAction().getStationAction();
			order = sa.getOrder();
			
			if (order != null)
			{			
				dnList = new ArrayList<String>();
				Iterator<StationAction> i = order.getStationActions().iterator();
				
				while (i.hasNext())
				{
					StationAction s2 = (StationAction)i.next();
					
					if (sa == s2 || s2.isDeactivate()) continue;
										
					Iterator<Key> kiter = s2.getTargetStation().getStationKeys().iterator();
					while (kiter.hasNext())
					{
						Key key = (Key)kiter.next();
						FeatureMember dnForKey = key.findFeatureMember("USER");
						if (dnForKey != null)
						{
							String dnValue = dnForKey.getPropertyValue("DIRECTORY_NUMBERS");
							callList = CallListUtils.generateCallListFromXML(dnValue, 0);
							
							Iterator<CallListEntry> callListIter = callList.iterator();
								while (callListIter.hasNext())
								{
									CallListEntry callListEntry = (CallListEntry)callListIter.next();
									// remove any matches from the currentDNList
									if (locallyUsedDNs != null && locallyUsedDNs.contains(callListEntry.dn)) locallyUsedDNs.remove(callListEntry.dn);
								}
						}						
					}
				}
			}
		}
		
		Iterator<Key> i = getStationKeys().iterator();
		while (i.hasNext())
		{
			Key key = (Key)i.next();			
			FeatureMember keyDn = key.findFeatureMember("USER");
			if (keyDn != null)
			{
				String dnValue = keyDn.getPropertyValue("DIRECTORY_NUMBERS");
				callList = CallListUtils.generateCallListFromXML(dnValue, 0);
				
				//Add the DN values to the list of reserved DNs to check against. Skip any that are blank.
				Iterator<CallListEntry> callListIter = callList.iterator();
					while (callListIter.hasNext())
					{
						CallListEntry callListEntry = (CallListEntry)callListIter.next();
						if (!StringUtils.isEmpty(callListEntry.dn))
						{
							if (dnList == null) dnList = new ArrayList<String>();
							dnList.add(callListEntry.dn);
						}
						
						// remove any matches from the currentDNList
						if (locallyUsedDNs != null && locallyUsedDNs.contains(callListEntry.dn)) locallyUsedDNs.remove(callListEntry.dn);
					}
			}			
		}
		
		return dnList;
	}
	
	/**
	 * Returns the End Points of the other, non-deactivating station actions in this station's order.
	 * @param _vec
	 */
	public Collection filterCurrentOrderOEs(Vector _vec)
	{
	    // Needs a station action. Returns null when that action has no order; otherwise it holds
	    // the OE code of each other non-deactivating action.
	    Collection oeList = null;
		StationAction sa = this.getStationAction();
		Order order = sa.getOrder();
		
		if (order != null)
		{			
			oeList = new ArrayList();
			Iterator i = order.getStationActions().iterator();
			while (i.hasNext())
			{
				StationAction s2 = (StationAction)i.next();
				if (sa == s2 || s2.isDeactivate()) continue;
					
				oeList.add(s2.getOECode());
			}
		}
		
		return oeList;
	}

	public Integer getFeaturePackagePOSID() {
		return featurePackagePOSID;
	}

	public void setFeaturePackagePOSID(Integer featurePackagePOSID) {
		if(didItChange(this.featurePackagePOSID,featurePackagePOSID))
		{
			this.featurePackagePOSID = featurePackagePOSID;
			setIsModified(true);
		}
			
	}

	// return value 0 means res type station, -1 means IBN, 1 means any other type
	public int isRes(){
		// stationTypeCode = 1FR means single family residential household tye
    	// stationTypeCode = RES means Residence type
		if(STATION_TYPE_CODE_1FR.equals(stationTypeCode) || STATION_TYPE_CODE_RES.equals(stationTypeCode))
		{
			return 0;
		}
		
		// stationTypeCode = IBN
		if(STATION_TYPE_CODE_IBN.equals(stationTypeCode))
		{
			return -1;
		}
		return 1;
	}
	
	/**
	 * Get the template description for the locale of the current session.
	 * @return template description
	 */
	public String getTemplateDescription()
	{
		// Requires a current session.
		return getTemplateDescription(Session.getCurrentSession().getLocale().toString());
	}

	/**
	 * Set the template description for the specfied locale
	 */
	public void setTemplateDescription(String localeString, String description)
	{
		String oldDesc = (String)this.templateDescriptions.get(localeString);
		if (this.didItChange(oldDesc, description))
		{
			this.templateDescriptions.put(localeString, description);
			this.setIsModified(true);
		}
	}
		
	/**
	 * Get the template description only for a specified locale. Do not fall back to another locale, return 
	 * a null value.
	 * @param localeString locale to get for
	 * @return the locale specific string
	 */
	public String getTemplateDescriptionStrict(String localeString)
	{
		String desc = (String)templateDescriptions.get(localeString);
		return desc;
	}
	
	/**
	 * Get the template description for this station, in the specified locale.
	 * This defaults has some locale fallback. 
	 * @param localeString
	 * @return template description in the specified locale
	 */
	public String getTemplateDescription(String localeString)
	{
		// Tries the locale, then each fallback locale from DBUtil, then the station description.
		// For a template, that last step gives the template name for the session locale, since
		// getDescription does so.
		String retval = "";
		
		if (templateDescriptions == null)
			return "";
		
		retval = (String)templateDescriptions.get(localeString);
		if(StringUtil.isEmpty(retval))
		{
			while(DBUtil.isNextLocale(localeString))
			{
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String)templateDescriptions.get(localeString);
				if(StringUtil.isEmpty(retval) == false)
					return retval;
			}
		}
		// If no descrition found out then simply
		// return the station description.
		if (retval == null || "".equals(retval))
		{
			retval = this.getDescription();
		}
		return retval;
	}

	/**
	 * Get the template name for the locale of the current session.
	 * @return template name
	 */
	public String getTemplateName()
	{
		return getTemplateName(Session.getCurrentSession().getLocale().toString());
	}

	/**
	 * Set the template name for the specified locale
	 */
	public void setTemplateName(String localeString, String name)
	{
		String old = (String)this.templateNames.get(localeString);
		if (this.didItChange(old, name))
		{
			this.templateNames.put(localeString, name);
			this.setIsModified(true);
		}
	}
	
	/**
	 * Get the template name only for a specified locale. Do not fall back to another locale, return 
	 * a null value.
	 * @param localeString locale to get for
	 * @return the locale specific string
	 */
	public String getTemplateNameStrict(String localeString)
	{
		String name = (String)templateNames.get(localeString);
		return name;
	}

	/**
	 * Get the template name for this station, in the specified locale.
	 * @param localeString
	 * @return template name in the specified locale
	 */
	public String getTemplateName(String localeString)
	{
		// Same locale fallback without a final default, so the result may be null or "".
		String retval = "";
		
		if (templateNames == null) return "";
		
		retval = (String)templateNames.get(localeString);
		
		if(StringUtil.isEmpty(retval))
		{
			while(DBUtil.isNextLocale(localeString))
			{
				localeString = DBUtil.getNextLocaleString(localeString);
				retval = (String)templateNames.get(localeString);
				
				if(StringUtil.isEmpty(retval) == false)
					return retval;
			}
		}		
		return retval;
	}

	// Fires value change events for the SIP credential properties of this station,
	// so that listeners pick up SIP device registration changes.
	private void forceSIPCredentials() {
		FeaturePropertyMember userIdFPM = null;
		FeaturePropertyMember passwdFPM = null;
		FeaturePropertyMember pmcPasswdFPM = null;
		if ("DMS100".equals(getSwitchTypeCode())) {
			FeatureMember fm = findFeatureMember("SIP_DATA");
			if (fm != null) {
				userIdFPM = (FeaturePropertyMember) fm.getProperty("SIP_URI");
				passwdFPM = (FeaturePropertyMember) fm.getProperty("SIP_PASSWD");
				pmcPasswdFPM = (FeaturePropertyMember) fm.getProperty("SIP_PMC_PASSWD");
			}
		}
		else if ("C15".equals(getSwitchTypeCode())) {
			FeatureMember fm = findFeatureMember("DN");
			if (fm != null) {
				userIdFPM = (FeaturePropertyMember) fm.getProperty("SIP_USERID");
				passwdFPM = (FeaturePropertyMember) fm.getProperty("SIP_PASSWORD");
			}
		} else if ("SAFARI".equals(getSwitchTypeCode())) {
			FeatureMember fm = findFeatureMember("DN");
			if (fm != null) {
				userIdFPM = (FeaturePropertyMember) fm.getProperty("sipAuthUser");
				passwdFPM = (FeaturePropertyMember) fm.getProperty("sipAuthPassword");
			}
		} else if ("A2".equals(getSwitchTypeCode())) {
			FeatureMember fm = findFeatureMember("USER");
			if (fm != null) {
				userIdFPM = (FeaturePropertyMember) fm.getProperty("USERNAME");
				passwdFPM = (FeaturePropertyMember) fm.getProperty("PASSWORD");
				pmcPasswdFPM = (FeaturePropertyMember) fm.getProperty("PMC_PASSWORD");
			}
		}
		if (userIdFPM != null) {
			// The source is the property member, as propertyChange expects for
			// feature.property.value events. The 1 and 2 only make the old and new values differ.
			PropertyChangeEvent evt = new PropertyChangeEvent(userIdFPM, "feature.property.value", 1, 2);
			this.firePropertyChange(evt);
		}
		if (passwdFPM != null) {
			PropertyChangeEvent evt = new PropertyChangeEvent(passwdFPM, "feature.property.value", 1, 2);
			this.firePropertyChange(evt);
		}
		if (pmcPasswdFPM != null) {
			PropertyChangeEvent evt = new PropertyChangeEvent(pmcPasswdFPM, "feature.property.value", 1, 2);
			this.firePropertyChange(evt);
		}
	}
	
	/**
	 * Every event is relayed to this station's listeners after the SIP check. The condition reads
	 * as four switch and feature pairs because && binds tighter than ||: DMS100 with SIP_DATA, C15
	 * or SAFARI with DN, and A2 with USER. The source of a feature.property.value event must be a
	 * FeaturePropertyMember.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// SIP Devices: Station related changes
		if (event.getPropertyName().equals("feature.property.value"))
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember) event.getSource();
			FeatureMember fm = fpm.getFeatureMember();
			if(("DMS100".equals(fm.getSwitchTypeCode())) 
				&& fm.getFeatureCode().equals("SIP_DATA")
					|| "C15".equals(fm.getSwitchTypeCode()) && fm.getFeatureCode().equals("DN")
						|| "SAFARI".equals(fm.getSwitchTypeCode()) && fm.getFeatureCode().equals("DN")
						|| "A2".equals(fm.getSwitchTypeCode()) && fm.getFeatureCode().equals("USER") )
			{
				// make sure the SIP device relations are loaded into the order
				if(this.getStationAction() != null && this.getStationAction().getOrder() != null)
				{
					Iterator iterator = getSipDeviceRegistrations().iterator();
					while (iterator.hasNext())
					{
						SIPDeviceRelation relation = (SIPDeviceRelation)iterator.next();
						//inject parent relation
						this.getStationAction().getOrder().ensureLoaded(relation);
					}
				}
			}
		}
		
		
		firePropertyChange(event);
	}
	
	public boolean needsUpdate(){
    	SwitchSummary sum = getSwitchSummary();
		// Emulator switches and templates never need an update, whatever the flag says.
		if(sum.isEmulator() || isTemplate())
    	{
    		return false;
    	}
    	return needsUpdate;
	}
	
	private int getSIPDevicesLimit()
	{
		// Defaults to 5 when the setting is absent.
		return NumberUtil.getInt(strata.common.Config.getProperty("SIPDevicesPerStationLimit", "5"));
	}

	public Integer getSubscriberSID() 
	{
		return subscriberSID;
	}
	
	public void setSubscriberSID(Integer subscriberSID) 
	{
		this.subscriberSID = subscriberSID;
	}

	public BOCollection getSipDeviceRegistrations()
	{
		// Created on first use, so this getter never returns null.
		if(this.sipDeviceRegistrations == null) 
		{
			this.sipDeviceRegistrations = new BOCollection();
		}
		return this.sipDeviceRegistrations;
	}

	public void setSipDeviceRegistrations(BOCollection sipDeviceRegistrations) 
	{
		this.sipDeviceRegistrations = sipDeviceRegistrations;
	}

	/**
	 * Determines whether this is a DMS100 station with a TUI feature, or with an
	 * available long distance (LDSA/LDSO) feature.
	 * 
	 * @return true if this is a TUI station
	 */
	public boolean isTUIStation() {
		// Applies to DMS100 only. A listed TUI feature on any key decides it. Otherwise the
		// station action is asked for available LDSA or LDSO features, so it must exist.
		boolean isTUIStation = false;
		
		if(!getSwitchTypeCode().equals("DMS100")) {
			return isTUIStation;
		}
		
		List<FeatureMember> featureMembers = this.getFeatureMembersOnStation();
		Iterator<FeatureMember> i = featureMembers.iterator();
		
		while (i.hasNext()) {
			FeatureMember fm = (FeatureMember) i.next();
			if (StationUtil.dmsTuiFeatures.contains(fm.featureCode)) {
				isTUIStation = true;
				break;
			}
		}
		if (!isTUIStation) {
			Filter longDistanceFilter = new Filter() {
				public boolean meetsCriteria(Object o) {
					strata.pswitch.Feature feat = (strata.pswitch.Feature) o;
					if ("LDSA".equals(feat.getFeatureCode()) || "LDSO".equals(feat.getFeatureCode())) {
						return true;
					}
					return false;
				}
			};
		
			Collection longDistanceFeats = getStationAction().getAvailableFeatures(longDistanceFilter, null);
			if (longDistanceFeats != null && longDistanceFeats.size() > 0) {
				isTUIStation = true;
			}
		}
		return isTUIStation;
	}
	
	public void addSIPDeviceRegistration(SIPDeviceRelation relation)
	{
		if (relation == null)
			return;

		if (this.sipDeviceRegistrations == null)
			this.sipDeviceRegistrations = new BOCollection();
		// A relation equal by compareTo is not added again, but the credential events fire either
		// way.
		boolean found = false;

		for (Object sipDeviceRegistration : sipDeviceRegistrations)
		{
			SIPDeviceRelation r = (SIPDeviceRelation) sipDeviceRegistration;
			if (r.compareTo(relation) == 0)
			{
				found = true;
				break;
			}
		}

		if (!found)
			this.sipDeviceRegistrations.addOrRestore(relation);
		// Instead of the default propertyChange firing for station
		// we are directly calling
		forceSIPCredentials();
	}

	public void removeSIPDeviceRegistration(SIPDeviceRelation relation)
	{
		// Make sure the objects and the sipDeviceRegistrations are not null.
		if (relation == null || this.sipDeviceRegistrations == null)
			return;

		// Only the first matching relation is removed.
		Iterator iterator = this.sipDeviceRegistrations.iterator();
		while (iterator.hasNext())
		{
			SIPDeviceRelation r = (SIPDeviceRelation) iterator.next();
			if (r.compareTo(relation) == 0)
			{
				iterator.remove();
				break;
			}
		}
		// Instead of the default propertyChange firing for station
		// we are directly calling
		forceSIPCredentials();
	}


	/**
	 * Returns the SIP Domain Name of this station, as determined by its switch type.
	 * 
	 * @return SIPDomainName
	 */
	public String getSIPDomainName() {
		return this.getSwitchType().getSIPDomainName(this);
	}
	
    /**
     * Returns whether station is included in a switch sync order
     * 
     * @return boolean Whether station is included in a switch sync order
     */
    public Boolean isInSwitchSyncOrder() 
    {
        return isInSwitchSyncOrder;
    }
    
    public void setIsInSwitchSyncOrder(Boolean isInSwitchSyncOrder) 
    {
        this.isInSwitchSyncOrder = isInSwitchSyncOrder;
    }
    
	public void enableE911FeatureForDevice(SIPDeviceInstance sipDeviceInstance)
	{
		try
		{
			// Only stations carrying an E911 feature enable it on the device; a rejected value is
			// logged.
			if( this.findFeatureMember("E911") != null )
				sipDeviceInstance.getDeviceDef().enableE911Feature( sipDeviceInstance );
		}
		catch (PropertyTypeException ex)
		{
			Log.error(ex,"Error enabling E911 feature.");
		}
	}    
}
