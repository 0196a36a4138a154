/*
 * Models a connection on a switch as a named business object that can be enabled or disabled, with
 * a collection of SwitchConnectionProperty entries. Building it from a ConnectionTypeBO creates
 * one property per definition of that type, seeded with that definition's default value. Each
 * property is linked back to this connection, which it later needs in order to look up its
 * definition. The setters mark the object modified only when the value changes. An optional Switch
 * reference supplies switch-level values, and deepCopy clones the fields and properties into a
 * connection with a fresh key, no switch reference and enabled set to true.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;

import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.PropertyUtil;

public class SwitchConnectionBO extends BO implements PropertyContainer {

    static final long serialVersionUID = -7295219691528669381L;

    public Integer pkSwitch;
    public String switchTypeCode;
    public String connectionTypeCode;
    public String name;
    public String description;
    public boolean isEnabled = true;
    /**
     * Set only through setSwitch; the switch getters below treat null as empty.
     */
    private Switch pswitch; // reference to switch object

    /**
     * Stays null with the no-argument constructors until addProperty or setProperties runs.
     * getProperty, removeProperty, dumpProperties and deepCopy use it directly, so they need it to
     * be set.
     */
    public BOCollection properties;



    /**
     * Returns the key's connectionSID, which is null for a key built with its no-argument
     * constructor.
     */
    public Integer getSID() {
        return getKey().getSID();
    }

    public SwitchConnectionBO() {
        setBOKey(new SwitchConnectionBOKey());
    }

    public SwitchConnectionBO(SwitchConnectionBOKey key) {
        setBOKey(key);
    }

    public SwitchConnectionBO(String switchTypeCode, ConnectionTypeBO connectionTypeBO) {
        this();
        this.switchTypeCode = switchTypeCode;
        ConnectionTypeBO ctb = connectionTypeBO;
        // The name starts as an empty string rather than null, and the description comes from the
        // connection type.
        this.name = new String();
        this.properties = new BOCollection();
        this.connectionTypeCode = ctb.getConnectionTypeCode();
        this.description = ctb.getDescription();

        Iterator i = ctb.propertyDefs.iterator();
        while (i.hasNext()) {
            PropertyDef propertyDef = (PropertyDef) i.next();
            SwitchConnectionProperty property = 
                new SwitchConnectionProperty(propertyDef, 
                                             switchTypeCode, 
                                             connectionTypeCode);
            // The back-link is set before adding because each property resolves its definition
            // through this connection's switch and connection type codes.
            property.setSwitchConnection(this);
            this.properties.add(property);
        }
    }

    public SwitchConnectionBOKey getKey() {
        return (SwitchConnectionBOKey) getBOKey();
    }



    public String getSwitchTypeCode() {
        return this.switchTypeCode;
    }

    public void setSwitchTypeCode(String st_Value) {
        if (didItChange(this.switchTypeCode, st_Value)) {
            this.switchTypeCode = st_Value;
            this.setIsModified(true);
        }
    }


    public void setSwitch(Switch pswitch) {
        this.pswitch = pswitch;
    }


    public String getSwitchProperty(String name) {
        // Returns "" when no switch is attached instead of asking the switch.
        if (this.pswitch == null)
            return "";
        else
            return this.pswitch.getPropertyValue(name);
    }

    public String getSwitchID() {
        // Both a missing switch and a switch without an ID give "".
        if ((this.pswitch == null) || 
            (this.pswitch.getSwitchID() == null))
            return "";
        else
            return this.pswitch.getSwitchID();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String st_Value) {
        if (didItChange(this.name, st_Value)) {
            this.name = st_Value;
            this.setIsModified(true);
        }
    }

    public String getTypeCode() {
        return connectionTypeCode;
    }

    /**
     * Joins the name with the string form of the property collection, for example "trunk1: "
     * followed by each property's name=value.
     */
    public String toString() {
        return getName() + ": " + getProperties();
    }

    /**
     * No property definition is treated as required for a connection.
     */
    public boolean propertyIsRequired(PropertyDef propertyDef) {
        return false;
    }

    /**
     * Creates the collection on first use. The argument must be a SwitchConnectionProperty,
     * because it is cast to set its back-link to this connection.
     */
    public void addProperty(Property property) {
        if (properties == null) {
            properties = new BOCollection();
        }
        properties.add(property);
        ((SwitchConnectionProperty) property).setSwitchConnection(this);
    }

    public void removeProperty(Property property) {
        properties.remove(property);
    }

    /**
     * Adds each element through addProperty without clearing first, so existing properties remain
     * and the same name can end up twice.
     */
    public void setProperties(Collection propertyCollection) {
        Iterator i = propertyCollection.iterator();
        while (i.hasNext()) {
            addProperty((Property) i.next());
        }
    }

    public Collection getProperties() {
        return properties;
    }

    /**
     * Returns the first property whose name matches, or null. Comparing interned strings with ==
     * gives the same result as equals, and a null name throws.
     */
    public Property getProperty(String name) {
        Iterator i = properties.iterator();
        while (i.hasNext()) {
            Property p = (Property) i.next();
            if (p.getName().intern() == name.intern()) {
                return p;
            }
        }
        return null;
    }

    public String getPropertyValue(String name) {
        return PropertyUtil.getValue(this, name);
    }

    public void setPropertyValue(String name, String value)
        throws PropertyTypeException {
        // Names with no matching property are ignored, and nothing is thrown.
        Property p = getProperty(name);
        if (p != null) {
            p.setValue(value);
        }
    }


    public String getDescription() {
        return this.description;
    }

    public void setDescription(String st_Value) {
        if (didItChange(this.description, st_Value)) {
            this.description = st_Value;
            this.setIsModified(true);
        }
    }

    /**
     * Writes one line per property in the form prepend + name + "=" + value. For example, prepend
     * "  " with a property speed of value 64 gives "  speed=64\n".
     */
    public String dumpProperties(String prepend) {
        StringBuffer buf = new StringBuffer(500);

        Iterator i = getProperties().iterator();
        while (i.hasNext()) {
            Property p = (Property) i.next();
            buf.append(prepend).append(
                p.getName()).append(
                "=").append(p.getValue()+"\n");
        }
        return buf.toString();
    }


    public SwitchConnectionBO deepCopy() {
        // The copy gets a new empty key and starts enabled, and its pswitch is not set.
        SwitchConnectionBO ret = new SwitchConnectionBO();
        ret.connectionTypeCode = this.connectionTypeCode;
        ret.description = this.description;
        ret.name = this.name;
        ret.pkSwitch = this.pkSwitch;
        Iterator i = this.properties.iterator();
        while(i.hasNext()) {
            SwitchConnectionProperty prop = (SwitchConnectionProperty)i.next();
            // Each property is cloned with its own deepCopy and then re-linked to the copy by
            // addProperty.
            SwitchConnectionProperty newProp = prop.deepCopy();
            ret.addProperty(newProp);
        }
        ret.switchTypeCode = this.switchTypeCode;
        return ret;
    }


    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        // Compares the primitive directly, so the modified flag is set only on a real change.
        if (this.isEnabled != isEnabled) {
            this.isEnabled = isEnabled;
            this.setIsModified(true);
        }
    }

    public Integer getPkSwitch() {
        return pkSwitch;
    }

    public void setPkSwitch(Integer pk) {
        if (didItChange(this.pkSwitch, pk)) {
            this.pkSwitch = pk;
            this.setIsModified(true);
        }
    }

}
