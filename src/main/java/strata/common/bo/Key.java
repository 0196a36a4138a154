/*
 * Models one key on a station: its number, label, directory number and the feature members
 * assigned to it, bound to XML through JAXB. Features enter through add, which numbers repeated
 * feature codes with a per-code index and links each member back to this key; removal resyncs the
 * key's directory number from its line feature. Many methods read through the parent station
 * (switch type, station action, order, summary), so that link must be set first, either by
 * setParentStation or by JAXB's afterUnmarshal callback. Changes mark the station modified and
 * fire model-change events.
 */
package strata.common.bo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import strata.pswitch.SwitchType;
import strata.util.CollectionUtil;
import strata.util.GCHelper;
import strata.util.IndentedStringBuffer;
import strata.util.StringUtil;

/**
 * With access type NONE, JAXB binds only the annotated members: keyNumber, directoryNumber,
 * keyLabel and the wrapped featureMembers list.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class Key extends SwitchModelBO implements BusinessState, GCHelper
{

    static final long serialVersionUID = 796135744890387111L;

    /**
     * Not bound to XML; set by setParentStation, or by afterUnmarshal when the key is read inside
     * a Station element.
     */
    private Station parentStation;

    public int stationSID;

    public int stationVersion;

    @XmlElement(nillable=true)
    public int keyNumber;

    @XmlElement(nillable=true)
    public String directoryNumber;

    @XmlElement(nillable=true)
    public String keyLabel;

    private KeyAction keyAction;

    /**
     * Each member's index counts from 1 per feature code, so two members with the same code carry
     * indices 1, 2 and so on.
     */
    @XmlElementWrapper(name="featureMembers")
	@XmlElement(type=FeatureMember.class, nillable=true, name="featureMember")
	public BOCollection featureMembers = new BOCollection(0);

    /**
     * Starts with a fresh KeyBOKey, so the SID is the int default 0 until setSID is called.
     */
    public Key()
    {
        this(new KeyBOKey());
    }

    public Key(int keyNumber)
    {
        this();
        this.keyNumber = keyNumber;
    }

    public Key(int keyNumber, String keyLabel)
    {
        this();
        this.keyNumber = keyNumber;
        this.keyLabel = keyLabel;
    }

    public Key(KeyBOKey boKey)
    {
        setBOKey(boKey);
    }

    /**
     * Recreates the collection if it is null, as it is after destroy, and sorts it in place on
     * every call, so callers see the sorted order.
     */
    public BOCollection getFeatureMembers()
    {
    	if (featureMembers == null) {
    		featureMembers = new BOCollection();
    	}
        CollectionUtil.sort(featureMembers);
        needsSort = false;
        return featureMembers;
    }

    /**
     * A TreeSet both sorts the codes and drops duplicates, so two members with code "MDN" give one
     * entry.
     */
    public Collection getCodesOfFeaturesOnKey()
    {
        Collection featureCodesOnKey = new TreeSet();
        if (featureMembers == null)
        {
            return featureCodesOnKey;
        }
        Iterator i = featureMembers.iterator();
        while (i.hasNext())
        {
            FeatureMember mbr = (FeatureMember) i.next();
            featureCodesOnKey.add(mbr.getFeatureCode());
        }
        return featureCodesOnKey;
    }

    /**
     * Returns a List of FeatureMembers with the given category.
     */
    public Collection getFeatureMembersOfCategory(String category)
    {
        Collection featMembers = new ArrayList();
        // A null or empty category matches nothing, so members with no category are never returned
        // even though their category reads as a safe string below.
        if (featureMembers == null || category == null || category.equals(""))
            return featMembers;
        Iterator i = featureMembers.iterator();
        while (i.hasNext())
        {
            FeatureMember ftMbr = (FeatureMember) i.next();
            // The member's category goes through safeString before equals, so a member with a null
            // category is compared without a NullPointerException.
            String safeCategoryString = StringUtil.safeString(ftMbr.getFeatureCategory());
            if (safeCategoryString.equals(category))
                featMembers.add(ftMbr);
        }
        return featMembers;
    }

    /**
     * Returns the KeyBOKey for this Key.
     * Crashes if this.bOKey not a KeyBOKey.
     */
    public KeyBOKey getKey()
    {
        // The cast holds because every constructor passes a KeyBOKey to setBOKey.
        return (KeyBOKey)getBOKey();
    }

    /** Returns parent Station.
     */
    public Station getParentStation()
    {
        return parentStation;
    }

    /** Sets parent Station.
     */
    public void setParentStation(Station station)
    {
        parentStation = station;
    }

    /**
     * A key read from a station's XML (a template import) belongs to the station it is read with;
     * JAXB calls this after reading the key.
     */
    void afterUnmarshal(javax.xml.bind.Unmarshaller unmarshaller, Object parent)
    {
        // JAXB finds this package-private callback by its signature; a key read under any other
        // parent keeps its current parent station.
        if (parent instanceof Station)
            parentStation = (Station) parent;
    }

    public SwitchType getSwitchType()
    {
        if (parentStation == null)
            return null;
        return parentStation.getSwitchType();
    }

    /**
     * The SID lives in the KeyBOKey, not in this object, so setSID also changes what equals and
     * hashCode of that BO key use.
     */
    public int getSID()
    {
        return getKey().keySID;
    }

    public void setSID(int sid)
    {
        getKey().keySID = sid;
    }

    /**
     * Set by add and cleared by getFeatureMembers after it sorts.
     */
    private boolean needsSort = true;

    /** Adds a FeatureMember.<br>
     *  Skipped if the feature is already on this key and allows only one instance per key.<br>
     *  Sets featureMember's index, key SID and parent key.<br>
    */
    public void add(FeatureMember featureMember)
    {

    	// The lookup only finds index 1, so a single-instance feature is refused once a member
    	// with that code holds index 1.
    	if (!featureMember.isMultiInstancePerKeyFeature() && findFeatureMember(featureMember.getFeatureCode()) != null) {
    		return;
    	}
    	
        // Takes the highest index in use for this code plus one, before the member is added, so
        // its own index is not counted.
        Integer index = getNextIndexValue(featureMember.getFeatureCode());

        featureMember.setIndex(index);
        featureMembers.add(featureMember);

        // Copies the key SID at add time; a later setSID on this key does not update members
        // already added.
        featureMember.keySID = this.getKey().keySID;
        featureMember.setParentKey(this);
        needsSort = true;
        // Adding marks only the station modified, not this key; remove below marks both.
        if (parentStation != null)
            parentStation.setIsModified(true);
        fireModelChange("key.featureAdded", featureMember);
    }

    public void remove(FeatureMember featureMember)
    {
        if ( getParentStation().getSwitchType().isPrimary(featureMember) )
        {
        }
        // After removal the key's directory number is rebuilt from whatever line feature is left,
        // or cleared if none is left.
        featureMembers.remove(featureMember);
        synchronizeDirectoryNumber();
        setIsModified(true);
        if (parentStation != null)
        	parentStation.setIsModified(true);
        fireModelChange("key.featureRemoved", featureMember);
    }

    public void remove(String featureCode)
    {
        // Only the member at index 1 is removed; members with the same code at higher indices
        // stay.
        FeatureMember fm = findFeatureMember(featureCode);
        if ( fm != null )
        {
            remove(fm);
            setIsModified(true);
        }
    }


	/** Find feature member with the default index of 1 */
    public FeatureMember findFeatureMember(String featureCode)
    {
    	return findFeatureMember(featureCode, null);
    }
    /** Find feature member by feature code and index; a null index means 1.
     */
    public FeatureMember findFeatureMember(String featureCode, Integer index)
    {
    	boolean matched = false;
    	// A null index is treated as 1, the index the first member of each code gets from
    	// getNextIndexValue.
    	if (index == null) {
    		index = new Integer(1);
    	}
        Iterator i = featureMembers.iterator();
        while (i.hasNext())
        {
            FeatureMember fm = (FeatureMember) i.next();
            // Indices are compared by int value, so two distinct Integer objects holding the same
            // number still match.
            if ((fm.getFeatureCode().equals(featureCode)) && (fm.getIndex().intValue() == index.intValue()))
                return fm;
        }
        return null;
    }

    /** return "other" FeatureMember which is on this key
     *
     */
    public FeatureMember findOtherLineFeatureMember(String featureCode)
    {
        FeatureAction retVal;
        // Searches the station action's feature actions rather than this key's own members, so the
        // parent station and its station action must be set.
        BOCollection featActions = this.getParentStation().getStationAction().getFeatureActions();
        Iterator i = featActions.iterator();
        while (i.hasNext())
        {
            retVal = (FeatureAction) i.next();

            // Returns the first action that has a different feature code, is a line feature,
            // points at this key's number and is being activated or kept.
            if ( (!(retVal.getFeatureCode().equals(featureCode)))
                    && (retVal.getFeature().isLineFeature())
                    && (retVal.getParentKey() == this.getNumber())
                    && (retVal.isActivate() || retVal.isKeep()))
            {
                return retVal.getFeatureMember();
            }
        }
        return null;
    }


    public int getNumber()
    {
        return keyNumber;
    }

    public String getDirectoryNumber()
    {
        // Never returns null: a missing directory number reads as an empty string.
        if (directoryNumber != null)
            return directoryNumber;
        else
            return "";
    }

    /** Also sets the station's directory number when ftMember is the primary feature. */
    public void setDirectoryNumber(String directoryNumber,
                                   FeatureMember ftMember)
    {
        // The key is marked modified only when the value actually changes.
        if (didItChange(this.directoryNumber, directoryNumber))
        {
            this.setIsModified(true);
            this.directoryNumber = directoryNumber;
        }
        // The station's directory number is set whenever ftMember is primary, even if the key's
        // own value did not change; this needs a parent station.
        boolean isPrimary = getParentStation().getSwitchType().isPrimary(ftMember);
        if ( isPrimary )
            getParentStation().setDirectoryNumber(directoryNumber);
    }

    public void setDirectoryNumber(String directoryNumber)
    {
        if (didItChange(this.directoryNumber, directoryNumber))
        {
            this.setIsModified(true);
            this.directoryNumber = directoryNumber;
        }
    }

    /**
     * Picks the label by the first rule that applies: key 0 on a non-analog station gives blank;
     * then the line feature's directory number, or on a DMS100 switch the code of its MDN or DNH
     * member, or its own code; then a GIC member's code; then "DNA" plus its DN property; then the
     * first feature's code with a trailing space; then keyLabel; else blank.
     */
    public String getKeyLabel()
    {
        //if its key 0 and its not an analog station, then we show blank
        if (keyNumber == 0 && !getParentStation().isAnalog())
            return "";

        FeatureMember fm = getLineFeature();

        if (fm != null)
        {
            String tmp = fm.getDirectoryNumber();
            if (tmp != null && !tmp.equals(""))
                return tmp;


            // Reached only when the line feature has no directory number; MDN is tried before DNH.
            if (fm.getStation().getSwitchTypeCode().equals("DMS100"))
            {

                FeatureMember mdn = fm.findFeatureMember("MDN");
                if (mdn != null)
                {
                    return mdn.getFeatureCode();
                }

                mdn = fm.findFeatureMember("DNH");
                if (mdn != null)
                {
                    return mdn.getFeatureCode();
                }
            }

            return fm.getFeatureCode();
        }
        else if (this.keyHasGic()) {
        	// keyHasGic has just confirmed the first feature has a GIC member, so this lookup does
        	// not return null.
        	return getFirstFeature().findFeatureMember("GIC").getFeatureCode();
        } 

        // For DNA features, the key label is "DNA <DN property value>"
        if (getFirstFeature() != null && getFirstFeature().getFeatureCode().equals("DNA"))
        {
        	// A missing DN property gives "DNA null", because string concatenation prints null as
        	// the word "null".
        	String tmp = getFirstFeature().getPropertyValue("DN");
        	return getFirstFeature().getFeatureCode() + " " + tmp;
        }


    	// The first feature comes from getFeatureMembers, so it is first in the sorted order, not
    	// in insertion order.
    	if (getFirstFeature() != null) {
    		return getFirstFeature().getFeatureCode() + " ";
    	} else 
    	if (keyLabel != null) {
    		return keyLabel;
    	} else 
    	return "";
    }

    public String getSecondaryKeyLabel()
    {
        // Non-empty only when the key has a line feature with a non-empty directory number; then
        // it is the MDN or DNH code on a DMS100 switch, else the line feature's own code.
        FeatureMember fm = getLineFeature();
        if (fm != null)
        {
            String tmp = fm.getDirectoryNumber();
            String desc = fm.getFeature().getFeatureCode();

            if (tmp != null && !tmp.equals(""))
            {
                if (fm.getStation().getSwitchTypeCode().equals("DMS100"))
                {
                    FeatureMember mdn = fm.findFeatureMember("MDN");
                    if (mdn != null)
                    {
                        return mdn.getFeature().getFeatureCode();
                    }

                    mdn = fm.findFeatureMember("DNH");
                    if (mdn != null)
                    {
                        return mdn.getFeature().getFeatureCode();
                    }
                }

                return desc;
            }
            else
                return "";
        } else
            return "";
    }

    public boolean businessStateEquals(BusinessState bo)
    throws ClassCastException
    {
        if (bo == null)
            return false;

        // Any non-Key argument throws ClassCastException; only keyLabel and the feature members
        // are compared, not the key number or directory number.
        Key key = (Key) bo;
        if (BusinessState.Util.changed(this.keyLabel, key.keyLabel) ||
                BusinessState.Util.changed(this.featureMembers, key.featureMembers))
            return false;
        else
            return true;
    }

    public String toString()
    {
        return String.valueOf(keyNumber);
    }

    public FeatureMember getLineFeature()
    {
        // Walks the unsorted collection, so with two line features the one that comes first in the
        // current order wins.
        Iterator iter = featureMembers.iterator();
        while (iter.hasNext())
        {
            FeatureMember fm = (FeatureMember) iter.next();
            if (fm.isLineFeature())
                return fm;
        }
        return null;
    }

    public FeatureMember getGroupFeature()
    {
        Iterator iter = featureMembers.iterator();
        while (iter.hasNext())
        {
            FeatureMember fm = (FeatureMember) iter.next();
            if (fm.isGroupFeatureMember())
                return fm;
        }
        return null;
    }

    public FeatureMember getFirstFeature()
    {
    	// Goes through getFeatureMembers, which sorts the collection as a side effect of every
    	// call.
    	Iterator iter = getFeatureMembers().iterator();
    	FeatureMember fm = null;
        if (iter.hasNext())
        {
            fm = (FeatureMember) iter.next();
            return fm;
        }
        return null;

    }

    public SwitchSummary getSwitchSummary()
    {
        return getParentStation().getSwitchSummary();
    }

    /**
     * Attempt to maintain correctness between line feature's Directory Number
     * and this key.
     */
    public void synchronizeDirectoryNumber()
    {
        FeatureMember lineFeature = getLineFeature();
        if ( lineFeature == null )
        {
            // Clears only when a value is present, so a key that is already blank is not marked
            // modified.
            if ( getDirectoryNumber().length() != 0 )
            {
                directoryNumber = "";
                setIsModified(true);
            }
            return;
        }
        // Goes through the two-argument setter, so a primary line feature also pushes its number
        // up to the station.
        setDirectoryNumber( lineFeature.getDirectoryNumber(), getLineFeature() );
    }

    /** prevents future use of this object. */
    public void destroy()
    {
        // After this both featureMembers and parentStation are null; getFeatureMembers recreates
        // an empty list, but methods that iterate the field directly throw a NullPointerException.
        super.destroy();
        parentStation = null;
        featureMembers = null;
    }
    public void setKeyAction(KeyAction keyAction)
    {
        this.keyAction = keyAction;
    }
    public KeyAction getKeyAction()
    {
        return keyAction;
    }

    /** Returns true if this key has a feature member with the given feature code and index 1.
     */
    public boolean hasFeature(String featureCode)
    {
        // Like findFeatureMember, this only sees the member at index 1.
        return findFeatureMember(featureCode) != null;
    }

    public Order getOrder()
    {
        // Throws a NullPointerException when no parent station is set.
        return this.parentStation.getOrder();
    }

    /* (non-Javadoc)
     * @see strata.util.StructureAppender#appendStructure(strata.util.IndentedStringBuffer)
     */
    public void appendStructure(IndentedStringBuffer buffer)
    {
        // Writes one header line, then nests the cross references and each member's own structure
        // one indent deeper.
        buffer.append("Key")
                    .append(" [")
                    .append("OID=")
                    .append(getOID())
                    .append(", num=")
                    .append(this.keyNumber)
                    .append(", dn=")
                    .append(this.getDirectoryNumber())
                    .append(", SID=")
                    .append(getSID())
                    .append("]")
                    .newLine();

        buffer.indent();

        appendCrossReference("keyAction", keyAction, buffer);
        appendCrossReference("parentStation", parentStation, buffer);

        Iterator i = featureMembers.iterator();
        while (i.hasNext())
        {
            FeatureMember featureMember = (FeatureMember) i.next();
            featureMember.appendStructure(buffer);

        }

        buffer.outdent();
    }

    public String dumpStructure()
    {
        IndentedStringBuffer buf = new IndentedStringBuffer(10000);
        appendStructure(buf);
        return buf.toString();
    }

    /**
     * The copy gets a new KeyBOKey (SID 0) and no parent station, keyAction or feature-member
     * links back to this key.
     */
    public Key deepCopy()
    {
        Key ret = new Key();
        ret.directoryNumber = this.directoryNumber;
        ret.featureMembers = new BOCollection(featureMembers.size());
        {
            Iterator i = featureMembers.iterator();
            while (i.hasNext())
            {
                FeatureMember fm = (FeatureMember) i.next();
                FeatureMember newFM = fm.deepCopy();
                // Each copy passes through add, so it takes the new key's SID, gets an index from
                // getNextIndexValue and a single-instance duplicate is skipped.
                ret.add(newFM);
            }
        }
        ret.keyLabel = this.keyLabel;
        ret.keyNumber = this.keyNumber;
        // Set last because add has already set needsSort to true on the copy.
        ret.needsSort = this.needsSort;

        return ret;
    }
    
    private boolean keyHasGic() {
    	FeatureMember featMem = this.getFirstFeature();
    	// True only for a first feature on a DMS100 switch that carries a GIC member; the null
    	// check on the station comes before its switch type is read.
    	if ((featMem != null) && (featMem.getStation() != null) && (featMem.getStation().getSwitchTypeCode().equals("DMS100")) && (featMem.findFeatureMember("GIC") != null)) {
    		return true;
    	}
    	return false;
    }
    
    /**
     * Gets the next index value for the specified feature.
     * Note: featureCode must already be a valid, non-null (not empty or blank) feature code.
     * @param featureCode
     * @return The next available index value.
     * 
     */
    public Integer getNextIndexValue(String featureCode) {
    	// Starting at 0 means a code with no members yet gets index 1. Example: members of this
    	// code at indices 1 and 3 give 3 + 1 = 4, so gaps are not reused.
    	Integer index = 0;
		Iterator<FeatureMember> iter = featureMembers.iterator();
		while (iter.hasNext()) {
			FeatureMember fm = iter.next();
			if (fm.getFeatureCode().equals(featureCode)) {
				Integer currentIndex = fm.getIndex();
				if (currentIndex > index)
					index = currentIndex;
			}
		}
		// Unboxes, increments and reboxes; a member with a null index would throw a
		// NullPointerException at the comparison above.
		index++;
		return index;
    }
}
