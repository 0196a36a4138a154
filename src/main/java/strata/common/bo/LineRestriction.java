/*
 * Holds one line restriction on a switch, identified through its LineRestrictionBOKey by switch
 * key and line class code, with two descriptions and two lazily created collections: station types
 * the restriction is valid for and customer associations. The add helpers stamp each new child
 * with this restriction's class code and switch key before appending it, so the BO key should be
 * filled in before they are called. Switch ID and switch type code are looked up through the
 * SwitchManager singleton.
 */
package strata.common.bo;

import java.util.Collection;
import java.util.Iterator;

import strata.common.service.pswitch.SwitchManager;

public class LineRestriction extends BO
{

    static final long serialVersionUID = 3706361097572481027L;
    public String origDescription;
    public String termDescription;
    public strata.common.bo.BOCollection validStationTypes;
    public strata.common.bo.BOCollection customerAssociations;

    public LineRestriction()
    {
        // The new BO key has a null switch key and class code until they are set.
        setBOKey(new LineRestrictionBOKey());
    }

    /**
     * Returns the LineRestrictionBOKey for this LineRestriction.
     * Crashes if this.bOKey not a LineRestrictionBOKey.
     */
    public LineRestrictionBOKey getKey()
    {
        return (LineRestrictionBOKey)getBOKey();
    }

    //add line restriction station type
    public void addStationTypeCode(String type, String switchType)
    {
        // The child copies the class code and switch key at this moment; later changes to this
        // restriction's key do not reach it.
        LineRestrictionStationType bo = new LineRestrictionStationType();
        bo.setLineClassCode(getLineRestriction());
        bo.setPKSwitch(this.getPkSwitch());
        bo.setStationTypeCode(type);
        bo.setSwitchTypeCode(switchType);
        this.add(bo);
    }
    public boolean contains(String stationTypeCode)
    {
        // Linear scan with exact string matching; every stored station type needs a non-null code,
        // because equals is called on it.
        Collection stationTypes = this.getValidStationTypes();
        Iterator i = stationTypes.iterator();
        while(i.hasNext())
        {
            LineRestrictionStationType bo = (LineRestrictionStationType) i.next();
            String code = bo.getStationTypeCode();
            if (code.equals(stationTypeCode))
                return true;
        }
        return false;
    }
    public void add(LineRestrictionStationType bo)
    {
        // A null argument is ignored, so the collection never holds a null entry.
        if (bo != null)
        {
            this.getValidStationTypes().add(bo);
        }
    }
    public void addPkCustomer(Integer pk)
    {
        // Built like addStationTypeCode but appended to the customer associations.
        LineRestrictionCust bo = new LineRestrictionCust();
        bo.setLineRestriction(this.getLineRestriction());
        bo.setPkSwitch(this.getPkSwitch());
        bo.setPkCustomer(pk);
        this.add(bo);
    }
    public boolean containsCustomer(Integer pk)
    {
        Collection custs = this.getLineRestrictionCusts();
        Iterator i = custs.iterator();
        while(i.hasNext())
        {
            LineRestrictionCust bo = (LineRestrictionCust) i.next();
            // Integer equals compares values, so a different Integer object with the same number
            // still counts as a match.
            if (bo.getPkCustomer().equals(pk))
                return true;
        }
        return false;
    }
    public void add(LineRestrictionCust bo)
    {
        if (bo != null)
        {
            this.getLineRestrictionCusts().add(bo);
        }
    }
    public Collection getLineRestrictionCusts()
    {
        // Created on first access, so callers never see null even when no customers were loaded.
        if (customerAssociations == null)
            customerAssociations = new BOCollection();
        return customerAssociations;
    }
    /**
     * Returns line restriction.
     */
    public String getLineRestriction()
    {
        // The restriction's name is the class code stored in the BO key, not a field of this
        // object.
        return getKey().getLineClassCode();
    }
    /**
     * Sets line restriction.
     */
    public void setLineRestriction(String authGroup)
    {
        getKey().setLineClassCode(authGroup);
    }
    public Integer getPkSwitch()
    {
        return getKey().getPKSwitch();
    }
    public void setPkSwitch(Integer pkSwitch)
    {
        getKey().setPKSwitch(pkSwitch);
    }
    /**
     * @return Returns the validStationTypes.
     */
    public strata.common.bo.BOCollection getValidStationTypes()
    {
        if (validStationTypes == null)
            validStationTypes = new BOCollection();
        return validStationTypes;
    }
    /**
     * @param v The validStationTypes to set.
     */
    public void setValidStationTypes(
                                              strata.common.bo.BOCollection v)
    {
        this.validStationTypes = v;
    }
    /**
     * @return Orig customer requested name.
     */
    public String getOrigDescription()
    {
        return origDescription;
    }
    /**
     * Set orig customer requested name.
     */
    public void setOrigDescription(String v)
    {
        // Marks the object modified only when the value actually changes.
        if (didItChange(this.origDescription,v))
        {
            this.origDescription = v;
            setIsModified(true);
        }
    }
    /**
     * @return Term office assigned name.
     */
    public String getTermDescription()
    {
        return this.termDescription;
    }
    /**
     * Set term office assigned name.
     */
    public void setTermDescription(String v)
    {
        if (didItChange(termDescription,v))
        {
            termDescription = v;
            setIsModified(true);
        }
    }
    public String getSwitchID()
    {
        // Uses this restriction's own switch key; the lookup needs a switch summary for that key
        // to exist.
        return SwitchManager.getSwitchManager().getSwitchSummary(getPkSwitch()).getSwitchId();
    }
    public String getSwitchTypeCode(Integer pkSwitch)
    {
        // Uses the switch key passed in, not this restriction's own.
        return SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchTypeCode();
    }
}
