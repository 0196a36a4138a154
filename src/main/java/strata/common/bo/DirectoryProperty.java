/*
 * Defines one custom directory field for a customer, with its name, display sequence, description
 * and value type, identified by a customer-scoped DirectoryPropertyBOKey. The type is resolved on
 * demand from propertyTypePkgSID and propertyTypeCode, which every constructor defaults to a fixed
 * code and package 1. The name, sequence and description setters mark the object modified only
 * when didItChange reports a difference. SequenceComparator and DirectoryPropertyMember.compareTo
 * both order by sequence.
 */
package strata.common.bo;

import java.io.Serializable;
import java.util.Comparator;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;

public class DirectoryProperty extends BO implements PropertyDef
{
    static final long serialVersionUID = 2644266424718873419L;

    private static final String PROP_TYPE_CODE = "UDF_VALUE_TYPE";
    private static final Integer PROP_TYPE_PKG = new Integer(1);


    public String name;
    public Integer sequence;
    public String description;
    public String propertyTypeCode;
    public Integer propertyTypePkgSID;

    public DirectoryProperty()
    {
        this(new DirectoryPropertyBOKey());
    }

    public DirectoryProperty(DirectoryPropertyBOKey key)
    {
        setBOKey(key);

        // default type
        this.propertyTypeCode = PROP_TYPE_CODE;
        this.propertyTypePkgSID = PROP_TYPE_PKG;
    }

    /**
     * The key gets the customer but a null dirPropSID.
     */
    public DirectoryProperty(Integer pkCustomer, String propName)
    {
        this(new DirectoryPropertyBOKey(pkCustomer, null));
        this.name = propName;
    }

    public static final SequenceComparator SEQUENCE_COMPARATOR = new SequenceComparator();
    /**
     * Orders by sequence ascending, e.g. 2 before 5; when either sequence is null it returns 0, so
     * such entries count as equal to every other.
     */
    public static class SequenceComparator implements Comparator, Serializable
    {
        static final long serialVersionUID = 2644266424718873419L;
        public int compare(Object object1, Object object2)
        {
            DirectoryProperty prop1 = (DirectoryProperty)object1;
            DirectoryProperty prop2 = (DirectoryProperty)object2;
            if (prop1.getSequence() != null && prop2.getSequence() != null)
                return prop1.getSequence().compareTo(prop2.getSequence());
            else
                return 0;
        }
    }

    public void setDescription(String descr)
    {
        // Compares against getDescription, which maps a null description to an empty string.
        if(didItChange(getDescription(), descr))
        {
            description = descr;
            setIsModified(true);
        }
    }

    public String getDescription()
    {
        return description == null ? "" : description;
    }

    public DirectoryPropertyBOKey getKey()
    {
        return (DirectoryPropertyBOKey)getBOKey();
    }

    public Integer getSID()
    {
        return getKey().getSID();
    }

    public String toString()
    {
        StringBuffer toReturn = new StringBuffer();
        toReturn.append("This is the description of DirectoryProperty")
                .append("\nName="+getName())
                .append("\nPkCustomer="+getPkCustomer())
                .append("\nProp Type Code="+getPropertyTypeCode())
                .append("\nSequence="+getSequence())
                .append("\nDescription="+getDescription());

        return toReturn.toString();
    }

    // PropertyDef interface methods
    public void setName(String name)
    {
        if(didItChange(getName(), name))
        {
            this.name = name;
            setIsModified(true);
        }
    }

    public String getName()
    {
        return name;
    }

    /**
     * Looked up from PropertyTypeManager on each call by package and code, so changing either
     * field changes the type returned.
     */
    public strata.util.PropertyType getType()
    {
        return PropertyTypeManager.getType(propertyTypePkgSID, propertyTypeCode);
    }

    public void setType(strata.util.PropertyType propertyType)
    {

    }

    public String getPropertyTypeCode()
    {
        return propertyTypeCode;
    }

    /**
     * Unlike the name, sequence and description setters, this does not mark the object modified.
     */
    public void setPropertyTypeCode(String propertyTypeCode)
    {
        this.propertyTypeCode = propertyTypeCode;
    }

    /**
     * Unboxes the package id, so it throws NullPointerException if the id was set to null.
     */
    public int getPropertyTypePackageID()
    {
        return propertyTypePkgSID.intValue();
    }

    public void setPropertyTypePackageID(Integer propTypePackageID)
    {
        propertyTypePkgSID = propTypePackageID;
    }

    public void setSequence(Integer sequence)
    {
        if(didItChange(getSequence(), sequence))
        {
            this.sequence = sequence;
            setIsModified(true);
        }
    }

    public Integer getSequence()
    {
        return sequence;
    }
    
    /**
     * The customer key comes from the CustomerBOKey part of the key.
     */
    public Integer getPkCustomer()
    {
        return getKey().getPkCustomer();
    }

    public void setDefaultValue(String value) throws PropertyTypeException
    {
    
    }

    public String getDefaultValue()
    {
        return "";
    }

    public String getAbbreviation()
    {
        return "";
    }

}
