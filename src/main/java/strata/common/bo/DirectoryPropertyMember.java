/*
 * Holds one directory field value of one DirectoryInfo, linked to the DirectoryProperty that
 * defines it. The definition comes from the constructor or is resolved lazily by name through the
 * owning DirectoryInfo, and it supplies the value type, the name, the description and the sequence
 * used by compareTo. Values are stored formatted and mark the member modified only on change.
 */
package strata.common.bo;

import strata.util.GCHelper;
import strata.util.IndentedStringBuffer;
import strata.util.Property;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

public class DirectoryPropertyMember extends BO implements Property, Comparable, GCHelper
{
    static final long serialVersionUID = -3338454836641624914L;

    private DirectoryInfo dirInfo;
    private DirectoryProperty dirProp;
    public String value;

    public Integer dirPropSID;
    public Integer dirInfoSID;
    public String name;

    public DirectoryPropertyMember()
    {
        this(new DirectoryPropertyMemberBOKey());
    }

    /**
     * Copies the SIDs of both objects at creation; either may be null if that object's key has
     * none.
     */
    public DirectoryPropertyMember(DirectoryInfo dirInfoPar, DirectoryProperty dirProp)
    {
		this(new DirectoryPropertyMemberBOKey());
        this.dirInfo = dirInfoPar;
        this.dirProp = dirProp;

        this.dirInfoSID = dirInfoPar.getSID();
        this.dirPropSID = dirProp.getSID();
    }

    public DirectoryPropertyMember(DirectoryPropertyMemberBOKey boKey)
    {
        setBOKey(boKey);
    }

    public DirectoryPropertyMemberBOKey getKey()
    {
        return (DirectoryPropertyMemberBOKey)getBOKey();
    }

	public Integer getSID()
    {
        return getKey().getSID();
    }
    
    // Implement the comparable interface: used for sorting the DirectoryPropertyMembers as per
    // their Directory Property Sequence.

    public int compareTo(Object o)
    {
        // A null argument or one without a definition sorts after this member, and if either
        // sequence is null the two count as equal. Otherwise sequences compare ascending, so 3
        // against 7 is negative. This member's own definition must resolve.
        if(o == null)
		    return -1;

        DirectoryPropertyMember otherDPM = (DirectoryPropertyMember)o;

        if(otherDPM.getDirectoryProperty() == null)
            return -1;

        if(getDirectoryProperty().getSequence() == null || otherDPM.getDirectoryProperty().getSequence() == null)
            return 0;

	    return getDirectoryProperty().getSequence().compareTo(otherDPM.getDirectoryProperty().getSequence());
    }

    // Property interface methods
    public void setPropertyDef(PropertyDef pd)
    {
    }
    
    public PropertyDef getPropertyDef()
    {
        return getDirectoryProperty();
    }

    public DirectoryInfo getDirectoryInfo()
    {
        return dirInfo;
    }

    public void setDirectoryInfo(DirectoryInfo dirInfo)
    {
        this.dirInfo = dirInfo;
    }

    /**
     * Caches the definition on first lookup; otherwise it asks dirInfo by the name field, so a
     * member built from only a key needs dirInfo and name set first.
     */
    public DirectoryProperty getDirectoryProperty()
    {
        if (dirProp != null)
            return dirProp;

        dirProp = dirInfo.getPropertyDef(name);
        return dirProp;
    }

    public String getDescription()
    {
        return getDirectoryProperty().getDescription();
    }

    public String getAbbreviation()
    {
        return getDirectoryProperty().getAbbreviation();
    }

	public String toString()
	{
	    StringBuffer strBuffer = new StringBuffer();
	    strBuffer.append("Information about DirectoryPropertyMember")
	    		 .append(getDirectoryInfo().toString())
	    		 .append(getDirectoryProperty().toString())
				 .append("\nValue="+getValue());

	    return strBuffer.toString();
	}


    // Property interface methods
    public void setName(String name)
    {
        // Renames the shared definition, not this member's cached name field.
        getDirectoryProperty().setName(name);
    }

    public String getName()
    {
        // Caches the definition's name on the first call; a later rename of the definition is not
        // reflected afterwards.
        if (name != null)
            return name;

        return name = getDirectoryProperty().getName();
    }

    public void setValue(String value)throws PropertyTypeException
    {
        // Null or empty input is stored as an empty string without consulting the type, and other
        // input is stored as formatValue returns it, which may throw PropertyTypeException.
        // Setting null when the value is already empty changes nothing and leaves the member
        // unmodified.
        String newValue = "";
        if(value != null && !value.equals(""))
            newValue = getType().formatValue(value,this);

        if(didItChange(this.value, newValue))
        {
            setIsModified(true);
            this.value = newValue;
        }
    }

    public String getValue()
    {
        // Normalises a null value to an empty string and keeps it.
        if(value == null)
            value = "";

        return value;
    }

    public Object getValueSID()
    {
        // Passes the raw field, which is null until a value is set or read.
        return getType().getValueSID(this, value);
    }

    public boolean valueEquals(String value)
    {
        return PropertyUtil.valueEqualsValue(getValue(), value);
    }
    
    public void setType(strata.util.PropertyType type)
    {
    
    }

    public strata.util.PropertyType getType()
    {
        return getPropertyDef().getType();
    }
    
    public boolean isRequired()
    {
        return true;
    }

    public boolean isEditable()
    {
        return true;
    }

    public void clearKey()
    {
        // Drops only the member's own SID; dirPropSID and dirInfoSID stay.
        getKey().dirPropMbrSID = null;
    }

    public Station getStation()
    {
        return null;
    }

    public void appendStructure(IndentedStringBuffer buffer)
    {
        buffer.append("Prop [OID=").append(getOID()).append(", name=").append(getName()).append(", val=").append(getValue()).append(", SID=").append(getKey().getSID()).append("]").newLine();
    }

    public String dumpStructure()
    {
        IndentedStringBuffer buf = new IndentedStringBuffer(100000);
        appendStructure(buf);
        return buf.toString();
    }
}
