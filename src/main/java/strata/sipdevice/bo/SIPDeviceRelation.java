/*
 * Business object linking a SIP device, by sipDeviceSID, to a relation type and value, with
 * display fields such as device name, MAC address, subscriber name and directory number. Setters
 * for relation type, relation value, device SID, order SID and registration number mark the object
 * modified only when the value really changes. The other setters assign the field without touching
 * the modified flag. The device instance is read from the database on first request and cached.
 * equals and hashCode compare four fields, while compareTo also compares the relation SID in the
 * key.
 */
package strata.sipdevice.bo;

import java.util.Date;

import strata.common.bo.BO;
import strata.common.db.DBUtil;
import strata.common.service.log.Log;

public class SIPDeviceRelation extends BO implements Comparable
{

    private static final long serialVersionUID = 4936072441626533736L;

    public static String STATION = "STATION";

    public static String SUBSCRIBER = "SUBSCRIBER";

    public String relationType;

    public String relationValue;

    public Integer sipDeviceSID;

    public Integer registrationNumber;

    public String deviceName;

    public String deviceCode;

    public Integer orderSID;

    public String macAddress;

    public String subscriberName;

    private String userProfile;

    public String directoryNumber;

    public String sipURI;

    /**
     * Cache filled by getSIPDeviceInstance; it is not cleared when sipDeviceSID changes.
     */
    private SIPDeviceInstance sipDeviceInstance;

    public String vendorName;

    public SIPDeviceRelation()
    {
        // Installs an empty key so getKey returns a key object even for a new relation.
        this(new SIPDeviceRelationBOKey());
    }

    public SIPDeviceRelation(SIPDeviceRelationBOKey key)
    {
        this.setBOKey(key);
    }

    public SIPDeviceRelationBOKey getKey()
    {

        return ((SIPDeviceRelationBOKey) this.getBOKey());
    }

    public SIPDeviceInstance getSIPDeviceInstance()
    {
        // The read happens only while nothing is cached and a device SID is set. It picks this
        // device's row whose active time is no later than the newest version with status below 2
        // that became active before now, taking the highest SIP_DEVICE_VERSION first.
        if (this.sipDeviceInstance == null && this.sipDeviceSID != null)
        {
            try
            {

                this.sipDeviceInstance = ((SIPDeviceInstance) BO.read(SIPDeviceInstanceBOKey.class,
                        "sd.SIP_DEVICE_SID=" + this.sipDeviceSID
                                + " AND sd.ACTIVE_DATE_TIME <= (select max(sd2.active_date_time) from SIP_DEVICE sd2 WHERE sd2.sip_device_sid = sd.sip_device_sid AND sd2.status_code < 2  AND sd2.active_date_time < "
                                + DBUtil.q(new Date()) + ")  order by SIP_DEVICE_VERSION desc"));
            }
            catch (Exception e)
            {
                // A failure is logged and null is returned; the cache stays null, so the next call
                // tries the read again.
                Log.error(e, "Error loading SIPDeviceInstance from Relation Object");
            }
        }
        return sipDeviceInstance;
    }

    public String getRelationType()
    {
        return relationType;
    }

    public void setRelationType(String relationType)
    {
        // Sets the modified flag and assigns only when the value differs, so writing the same type
        // again leaves the object unmodified.
        if (didItChange(relationType, this.relationType))
        {
            this.setIsModified(true);
            this.relationType = relationType;
        }
    }

    public String getRelationValue()
    {
        return relationValue;
    }

    public void setRelationValue(String relationValue)
    {
        if (didItChange(relationValue, this.relationValue))
        {
            this.setIsModified(true);
            this.relationValue = relationValue;
        }
    }

    public Integer getSipDeviceSID()
    {
        return sipDeviceSID;
    }

    public void setSipDeviceSID(Integer deviceID)
    {
        if (didItChange(deviceID, this.sipDeviceSID))
        {
            this.setIsModified(true);
            this.sipDeviceSID = deviceID;
        }
    }

    public Integer getOrderSID()
    {
        return this.orderSID;
    }

    public void setOrderSID(Integer orderSID)
    {
        if (didItChange(orderSID, this.orderSID))
        {
            this.setIsModified(true);
            this.orderSID = orderSID;
        }
    }

    public Integer getRegistrationNumber()
    {
        return registrationNumber;
    }

    public void setRegistrationNumber(Integer registrationNumber)
    {
        if (didItChange(registrationNumber, this.registrationNumber))
        {
            this.setIsModified(true);
            this.registrationNumber = registrationNumber;
        }
    }

    public String getDirectoryNumber()
    {
        return directoryNumber;
    }

    public void setDirectoryNumber(String directoryNumber)
    {
        // Plain assignment with no modified flag; the same holds for the display setters below.
        this.directoryNumber = directoryNumber;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public String getDeviceCode()
    {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode)
    {
        this.deviceCode = deviceCode;
    }

    public String getMacAddress()
    {
        return macAddress;
    }

    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }

    public String getSubscriberName()
    {
        return subscriberName;
    }

    public void setSubscriberName(String subscriberName)
    {
        this.subscriberName = subscriberName;
    }

    public String getSipURI()
    {
        return sipURI;
    }

    public void setSipURI(String sipURI)
    {
        this.sipURI = sipURI;
    }

    public String getVendorName()
    {
        return vendorName;
    }

    public void setVendorName(String vendorName)
    {
        this.vendorName = vendorName;
    }

    public String getUserProfile()
    {
        return userProfile;
    }

    public void setUserProfile(String userProfile)
    {
        this.userProfile = userProfile;
    }

    public int compareTo(Object o)
    {
        if (o instanceof SIPDeviceRelation)
        {
            SIPDeviceRelation r = (SIPDeviceRelation) o;
            // Returns 0 only when type, value, registration number and device SID all match and
            // both relation SIDs are equal or both null; otherwise it returns -1 and never a
            // positive number. A null in any of those four fields on the argument throws
            // NullPointerException.
            if (r.getRelationType().equals(this.getRelationType()) && r.getRelationValue().equals(this.getRelationValue())
                    && r.getRegistrationNumber().equals(this.getRegistrationNumber()) && r.getSipDeviceSID().equals(this.getSipDeviceSID())
                    && ((r.getKey().relationSID != null && this.getKey().relationSID != null
                            && r.getKey().relationSID.intValue() == this.getKey().relationSID.intValue())
                            || r.getKey().relationSID == null && this.getKey().relationSID == null))
            {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public int hashCode()
    {
        // Uses the same four fields as equals, so equal relations hash alike; the relation SID
        // that compareTo checks plays no part here.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((registrationNumber == null) ? 0 : registrationNumber.hashCode());
        result = prime * result + ((relationType == null) ? 0 : relationType.hashCode());
        result = prime * result + ((relationValue == null) ? 0 : relationValue.hashCode());
        result = prime * result + ((sipDeviceSID == null) ? 0 : sipDeviceSID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a plain relation.
        if (getClass() != obj.getClass())
            return false;
        SIPDeviceRelation other = (SIPDeviceRelation) obj;
        if (registrationNumber == null)
        {
            if (other.registrationNumber != null)
                return false;
        }
        else if (!registrationNumber.equals(other.registrationNumber))
            return false;
        if (relationType == null)
        {
            if (other.relationType != null)
                return false;
        }
        else if (!relationType.equals(other.relationType))
            return false;
        if (relationValue == null)
        {
            if (other.relationValue != null)
                return false;
        }
        else if (!relationValue.equals(other.relationValue))
            return false;
        if (sipDeviceSID == null)
        {
            if (other.sipDeviceSID != null)
                return false;
        }
        else if (!sipDeviceSID.equals(other.sipDeviceSID))
            return false;
        return true;
    }

}
