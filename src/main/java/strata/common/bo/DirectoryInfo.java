/*
 * Holds the custom directory field values of one station version as DirectoryPropertyMember
 * objects and serves them through the PropertyContainer interface. The owning Station is passed in
 * or loaded lazily from stationSID and stationVersion, and its customer's CustomerSummary supplies
 * the DirectoryProperty definitions. Building from a Station adds one member per definition, and
 * setPropertyValue adds members on demand for defined names. Adding a member flags the list, and
 * getProperties then sorts it by definition sequence before returning it.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

@XmlAccessorType(XmlAccessType.NONE)
public class DirectoryInfo extends BO  implements Cloneable, PropertyContainer
{
    static final long serialVersionUID = 5163687440356222048L;
    /**
     * Boolean flags, all false each time the array is rebuilt; its length follows the member count
     * only at the moment it is built.
     */
    private Boolean[] doWeCare;
    public int stationSID;
    public int stationVersion;
    public BOCollection dirPropMembers = new BOCollection();
    private boolean needsSorting = false;
    private Station station;

    public DirectoryInfo()
    {
        this(new DirectoryInfoBOKey());
    }

    public DirectoryInfo(DirectoryInfoBOKey boKey)
    {
        setBOKey(boKey);
        // Built during construction from the member list as it stands then, so a later
        // refreshDoWeCare or initDoWeCare is needed for the length to match members added
        // afterwards.
        doWeCare = new Boolean[getProperties().size()];
        for(int i = 0;i < doWeCare.length;i++)
            doWeCare[i] = new Boolean(false);


    }

    /**
     * Rebuilds the flags to the current member count and discards the earlier values.
     */
    public void refreshDoWeCare()
    {
        doWeCare = new Boolean[getProperties().size()];
        for(int i = 0;i < doWeCare.length;i++)
            doWeCare[i] = new Boolean(false);
    }

    /**
     * Sizes the flags from the given list rather than from this object's members, e.g. three false
     * entries for a three-element list.
     */
    public void initDoWeCare(List<DirectoryPropertyMember> members)
    {
        doWeCare = new Boolean[members.size()];
        for(int i = 0;i < members.size();i++)
            doWeCare[i] = new Boolean(false);
    }

    /**
     * The station must be set before determineRequiredProperties, which reaches the customer
     * through getStation; a new object has stationSID and stationVersion at 0, so no station could
     * be loaded otherwise.
     */
    public DirectoryInfo(Station station)
    {
        this();
        this.station = station;
        determineRequiredProperties();
    }

    public DirectoryInfoBOKey getKey()
    {
        return (DirectoryInfoBOKey)getBOKey();
    }
    
    public Integer getSID()
    {
        return getKey().getSID();
    }

    /**
     * True when every value is null or empty, and also when there are no members.
     */
    public boolean allFieldsBlank()
    {
		Iterator iter = dirPropMembers.iterator();
		while(iter.hasNext())
		{
			DirectoryPropertyMember dpm = (DirectoryPropertyMember)iter.next();
			String value = dpm.getValue();
			if(value != null && !value.equals(""))
                return false;                    
		}

        return true;
    }

    public int getStationSID()
    {
        return stationSID;
    }

    public void setStationSID(int stationSID)
    {
        this.stationSID = stationSID;
    }

    public int getStationVersion()
    {
        return stationVersion;
    }

    public void setStationVersion(int stationVersion)
    {
        this.stationVersion = stationVersion;
    }

    /**
     * Returns the cached station, or loads and caches it when both stationSID and stationVersion
     * are non-zero; otherwise returns null.
     */
    public Station getStation()
    {
        if(station != null)
        {
            return station;
        }
        else if(stationSID != 0 && stationVersion != 0)
        {
            return station = StationAdminManager.instance().getStationVersion(stationSID,stationVersion);
        }
        return null;
    }
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n/** Info on directory info*/").append("\nDIR_INFO_SID = "+getSID())
				  .append("\nStation Sid = "+stationSID).append("\nStation Version = "+stationVersion)
				  .append("\nDirInfoSID = "+getKey().dirInfoSID);

        return buffer.toString();
    }

    /**
     * Returns null if super.clone throws CloneNotSupportedException.
     */
    public Object clone()
    {
        try
        {
            DirectoryInfo result = (DirectoryInfo)super.clone();
            return result;
        }
        catch(CloneNotSupportedException e)
        {
        }
        return null;
    }

    // PropertyContainer Interface Methods.
    public boolean propertyIsRequired(PropertyDef propertyDef)
    {
        return propertyDef instanceof DirectoryProperty;
    }

    /**
     * Only DirectoryPropertyMember instances pass the cast. A member already in the list is
     * ignored, while a new one is appended, linked back here and flagged for sorting, and this
     * object is marked modified.
     */
    public void addProperty(Property property)
    {
        DirectoryPropertyMember dirPropMbr = (DirectoryPropertyMember)property;
        if(!dirPropMembers.contains(dirPropMbr))
        {
            dirPropMembers.add(dirPropMbr);
            needsSorting = true;
            dirPropMbr.setDirectoryInfo(this);
            setIsModified(true);
        }
    }


    public void removeProperty(Property property)
    {
        dirPropMembers.remove(property);
    }

    public void setProperties(Collection properties)
    {
        dirPropMembers = (BOCollection)properties;
    }

    /**
     * Recreates an empty list if it is null, and sorts in place only after addProperty has set the
     * flag, using DirectoryPropertyMember.compareTo.
     */
    public Collection getProperties()
    {
        if(dirPropMembers == null)
        {
            dirPropMembers = new BOCollection();
        }
        if(needsSorting)
        {
            Collections.sort(dirPropMembers); 
            needsSorting = false;
        }
        return dirPropMembers;
    }

    public DirectoryPropertyMember getProperties(int index)
    {
        return (DirectoryPropertyMember)((BOCollection)getProperties()).get(index);
    }

    /**
     * Searches the list by member name and returns the first match or null; it reads the list
     * without sorting it.
     */
    public Property getProperty(String name)
    {
        Iterator i = dirPropMembers.iterator();
        while(i.hasNext())
        {
            Property p = (Property)i.next();
            if(p.getName().equals(name))
            {
                return p;
            }
        }
        return null;
    }

    public String getPropertyValue(String name)
    {
        return PropertyUtil.getValue(this, name);
    }

    /**
     * A missing member is created from the customer's definition of that name and added before the
     * value is set; with members A and B and a definition C, setting C adds a third member. A name
     * with no definition throws IllegalArgumentException.
     */
    public void setPropertyValue(String name, String value) throws PropertyTypeException
    {
        DirectoryPropertyMember p = (DirectoryPropertyMember)getProperty(name);
        if(p == null)
        {
            DirectoryProperty pd = getPropertyDef(name);
            if(pd == null)
            {
                throw new IllegalArgumentException("No such Field [" + name + "] for Station [" + getStationSID() + "]");
            }
            else
            {
                p = new DirectoryPropertyMember(this, pd);
                addProperty(p);
            }
        }
        p.setValue(value);
    }

    /*
     * Adds a DirectoryPropertyMember for every custom directory property of the
     * customer that has none yet. Members without a matching customer property
     * are left untouched.
     */
    public void determineRequiredProperties()
    {
        // Each step from station to customer key to CustomerSummary to its definitions may yield
        // null, which is logged and ends the method with the list unchanged.
        Integer pkCustomer = getPkCustomer();
        if(pkCustomer == null)
        {
            Log.info("DirectoryInfo.determinRequiredProperties getPkCustomer returned null.");
            return;
        }

        CustomerSummary custSummary = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
        if(custSummary == null)
        {
            Log.info("DirectoryInfo.determinRequiredProperties AdminManager getCustomerSummary(pkCust) returned null.");
            return;
        }

        BOCollection dirProps = custSummary.getDirectoryProperties();
        if(dirProps == null)
        {
            Log.info("DirectoryInfo.determinRequiredProperties custSummary.getDirectoryProperties() returned null.");
            return;
        }

        Iterator iter = dirProps.iterator();
        while(iter.hasNext())
        {
            DirectoryProperty dirProp = (DirectoryProperty)iter.next();
            DirectoryPropertyMember dpm = (DirectoryPropertyMember)getProperty(dirProp.getName());
            if(dpm == null)
            {
                dpm = new DirectoryPropertyMember(this,dirProp);
                addProperty(dpm);
            }
        }
    }

    /**
     * Searches the customer's directoryProperties for an exact name match and returns null when
     * the station, customer key, summary or match is missing. The name must be non-null once a
     * summary is found.
     */
    public DirectoryProperty getPropertyDef(String name)
    {
        Integer pkCustomer = getPkCustomer();
        if(pkCustomer == null)
            return null;
        CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
        if(customerSummary == null)
            return null;
        Iterator iter = customerSummary.directoryProperties.iterator();
        while(iter.hasNext())
        {
            DirectoryProperty dirProp = (DirectoryProperty)iter.next();
            if(name.equals(dirProp.getName()))
                return dirProp;
        }

        return null;
    }

    public Integer getPkCustomer()
    {
        if(getStation() == null)
            return null;

        return getStation().getPkCustomer();
    }

    public void setParentStation(Station station)
    {
        this.station = station;
    }

    /**
     * Creates all-false flags only when none exist; otherwise returns the existing array itself,
     * so changes a caller makes to it persist.
     */
    public Boolean[] getDoWeCareList()
    {
        if(doWeCare == null)
        {
            doWeCare = new Boolean[getProperties().size()];
            for(int i = 0;i < doWeCare.length;i++)
                doWeCare[i] = new Boolean(false);
        }

        return doWeCare;
    }
            
}
