/*
 * Model business object for a session border controller type, identified by a
 * SessionBorderControllerTypeBOKey that holds the sbcType string. Every constructor installs a
 * key, so getKey and getSbcType can always read one. Instances order by comparing sbcType strings,
 * and the other fields are plain data exposed through getters.
 */
package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

import strata.pswitch.SwitchMessage;
import strata.util.Unimplemented;

public class SessionBorderControllerTypeBO extends ModelBO
{
    static final long serialVersionUID = -5266236196751086305L;

    //---FIELDS---//
    public Integer propertyTypePackageSID;
    public String description;
    public String manufacturer;
    public String notes;
    public String pkLocaleCode;
    public String typeDescription;
    public BOCollection sbcReleases;
    public BOCollection propertyDefs;
    public String abbreviation;

    //---CTOR---//

    public SessionBorderControllerTypeBO()
    {
        super();
        this.setBOKey(new SessionBorderControllerTypeBOKey());

    }

    public SessionBorderControllerTypeBO(SessionBorderControllerTypeBOKey key)
    {
        super();
        this.setBOKey(key);
    }

    /**
     * Wraps the given string as the sbcType of a new key.
     */
    public SessionBorderControllerTypeBO(String switchType)
    {
        this(new SessionBorderControllerTypeBOKey(switchType));
    }


    //---ACCESSORS---//
    public SessionBorderControllerTypeBOKey getKey()
    {
        // The cast holds as long as the key set by the constructors is not replaced with a key of
        // another type.
        return (SessionBorderControllerTypeBOKey) this.getBOKey();
    }

    public SwitchMessage getChangeOECommand(StationAction.OEAction oeAction)
    {
        throw new Unimplemented();
    }

    public Integer getPropertyTypePackageSID()
    {
        return propertyTypePackageSID;
    }

    //--- METHODS ---//
    public int compareTo(Object obj)
    {
        SessionBorderControllerTypeBO switchType = (SessionBorderControllerTypeBO) obj;

        // The cast is unchecked, so an argument of any other class throws ClassCastException. A
        // null sbcType on this side throws NullPointerException.
        return this.getSbcType().compareTo(switchType.getSbcType());
    }

    public String getSbcType()
    {
        return this.getKey().getSbcType();
    }

    public void propertyChange(PropertyChangeEvent event)
    {
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public BOCollection getSBCReleases()
    {
        return sbcReleases;
    }

    public String getImageName()
    {
        return null;
    }

    public Collection getPropertyDefs()
    {
        return propertyDefs;
    }
}
