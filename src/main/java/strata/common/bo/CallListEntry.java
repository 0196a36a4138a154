package strata.common.bo;

import strata.util.RuleViolationException;
import strata.util.XMLUtil;

/**
 * Provides the BusinessObject functionality for a call list entry.
 */
public class CallListEntry extends BO implements BusinessState {
  static final long serialVersionUID = 1863410494901039632L;
  /**
   * Static, so it is hidden rather than overridden by CallListEntryC15SwitchType.LIST_SIZE. Code
   * reading CallListEntry.LIST_SIZE gets 40 whatever the instance's runtime class.
   */
  public static final int LIST_SIZE = 40;
  /**
   * Checked in setAlphaTag against the raw argument, before any XML code replacement.
   */
  public static final int maxAlphaTagLength = 128;
  public Integer featureMemberSID;
  /** CCD2_BRCSFeatureMember FEATURECODE field */
  public String featureCode;
  /** CCD2_BRCSFeatureMember FEATURE_CODE_PROPCODE field */
  public String featurePropertyCode;
  public Integer pkSwitch;
  /** CCD2_Directory DIRECTORYNUMBER field */
  public String dn;
  public String alias;
  public String description;
  public boolean active;
  public boolean privateNumber;
  public int sequence;
  public String alphaTag;

  /**
   * Create a new instance
   */
  public CallListEntry() {
    this(new CallListEntryBOKey());
  }

  /**
   * Create an CallListEntry using a key which consists of the pk_CallListEntry
   * @param key The CallListEntry key
   */
  public CallListEntry(CallListEntryBOKey key) {
    setBOKey(key);
  }

  /**
   * Get the key for this CallListEntry
   * @return The key
   */
  public CallListEntryBOKey getKey() {
    return (CallListEntryBOKey) getBOKey();
  }

  /**
   * Get the active flag
   * @return true if the directory number is active.
   */
  public boolean isActive() {
    return active;
  }

  /**
   * Set the active flag
   * @param active The active state of the CallListEntry
   */
  public void setActive(boolean active) {
    if (didItChange(this.active, active)) {
      this.active = active;
      setIsModified(true);
    }
  }

  /**
   * Get the description
   * @return The description
   */
  public String getDescription() {
    // Writes "" back into the field. After the first get, the field is no longer null, which also
    // changes what toString prints.
    if (description == null) {
      description = "";
    }
    // The getter applies replaceInvalidXmlCharacters, while setDescription stores the result of
    // replaceXmlCompliantCodes. Alias uses the two functions the other way round.
    return XMLUtil.replaceInvalidXmlCharacters(description);
  }

  /**
   * Set the description
   * @param description The description to set
   */
  public void setDescription(String description) {
    // The change test compares the unconverted argument with the stored, converted value.
    if (didItChange(this.description, description)) {
      description = XMLUtil.replaceXmlCompliantCodes(description);
      this.description = description;
      setIsModified(true);
    }
  }

  /**
   * Get the directory number
   * @return The directory number
   */
  public String getDirectoryNumber() {
    // Never returns null: a null dn is replaced by "" in the field itself.
    if (dn == null) {
      dn = "";
    }
    return dn;
  }

  /**
   * Set the directory number
   * @param dn The directory number to set
   */
  public void setDirectoryNumber(String dn) {
    if (didItChange(this.dn, dn)) {
      this.dn = dn;
      setIsModified(true);
    }
  }

  /**
   * Get the alias
   * @return the alias
   */
  public String getAlias() {
    if (alias == null) {
      alias = "";
    }
    return XMLUtil.replaceXmlCompliantCodes(alias);
  }

  /**
   * Set the alias
   * @param alias alias to set
   */
  public void setAlias(String alias) {
    if (didItChange(this.alias, alias)) {
      // Converted only when the raw argument differs from the stored value.
      alias = XMLUtil.replaceInvalidXmlCharacters(alias);
      this.alias = alias;
      setIsModified(true);
    }
  }

  /**
   * Get the sequence
   * @return sequence number
   */
  public int getSequence() {
    return sequence;
  }

  /**
   * Set the sequence
   * @param seq The sequence to set
   */
  public void setSequence(int seq) {
    if (didItChange(sequence, seq)) {
      sequence = seq;
      setIsModified(true);
    }
  }

  /**
   * Get the private number
   * @return private number
   */
  public boolean isPrivateNumber() {
    return privateNumber;
  }

  /**
   * Set the private number flag
   * @param privateNumber The privateNumber flag to set
   */
  public void setPrivateNumber(boolean privateNumber) {
    if (didItChange(this.privateNumber, privateNumber)) {
      this.privateNumber = privateNumber;
      setIsModified(true);
    }
  }

  /**
   * Retrieve the alpha tag.  Will return an empty string if null.
   * @return alphaTag
   */
  public String getAlphaTag() {
    if (alphaTag == null) {
      alphaTag = "";
    }
    return XMLUtil.replaceInvalidXmlCharacters(alphaTag);
  }

  /**
   * Set the alphaTag and test to make sure it isn't too long.
   * @param alphaTag alphaTag to set
   * @throws RuleViolationException if alphaTag is too long
   */
  public void setAlphaTag(String alphaTag) throws RuleViolationException {
    // check for max length
    if (alphaTag.length() > maxAlphaTagLength) {
      // Message arguments are the quoted current dn and the limit. For example, dn 5551234 gives
      // "'5551234'" and "128".
      SystemMessage sm = new SystemMessage("WS_ALPHATAG_ERROR_TOO_LONG",
          new String[] {"'" + dn + "'",
          String.valueOf(maxAlphaTagLength)});
      throw new RuleViolationException(sm);
    }
    // Reached only for tags of at most 128 characters. A null tag fails earlier, on length().
    if (didItChange(this.alphaTag, alphaTag)) {
      alphaTag = XMLUtil.replaceXmlCompliantCodes(alphaTag);
      this.alphaTag = alphaTag;
      setIsModified(true);
    }
  }

  /**
   * Retrieve the feature member SID
   * @return the feature member SID
   */
  public Integer getFeatureMemberSID() {
    return featureMemberSID;
  }

  /**
   * Set the feature member SID
   * @param featureMemberSID The new feature member SID
   */
  public void setFeatureMemberSID(Integer featureMemberSID) {
    if (didItChange(this.featureMemberSID, featureMemberSID)) {
      this.featureMemberSID = featureMemberSID;
      setIsModified(true);
    }
  }

  /**
   * Retrieve the feature code
   * @return the feature code
   */
  public String getFeatureCode() {
    return featureCode;
  }

  /**
   * Set the feature code
   * @param featureCode the new feature code
   */
  public void setFeatureCode(String featureCode) {
    if (didItChange(this.featureCode, featureCode)) {
      this.featureCode = featureCode;
      setIsModified(true);
    }
  }

  /**
   * Retrieve the feature property code
   * @return the feature property code
   */
  public String getFeaturePropertyCode() {
    return featurePropertyCode;
  }

  /**
   * Set the feature property code
   * @param featurePropertyCode the new feature property code
   */
  public void setFeaturePropertyCode(String featurePropertyCode) {
    if (didItChange(this.featurePropertyCode, featurePropertyCode)) {
      this.featurePropertyCode = featurePropertyCode;
      setIsModified(true);
    }
  }
 
  /**
   * Gets the switch primary key of this entry.
   * @return Returns the pkSwitch.
   */
  public Integer getPkSwitch()
  {
    return pkSwitch;
  }

  /**
   * Sets the switch primary key of this entry
   * @param pkSwitch the pkSwitch to set.
   */
  public void setPkSwitch(Integer pkSwitch)
  {
    if (didItChange(this.pkSwitch, pkSwitch))
    {
      this.pkSwitch = pkSwitch;
      setIsModified(true);
    }
  }

  /**
   * Return true if the business state of the this instance and the specified
   * instance are equal. This method intentionally does not check
   * the models' key and SIDs.
   *
   * @param bo the BO to compare against
   * @return Return true if the business state of this instance and the specified
   *         instance are equal; false otherwise.
   * @throws ClassCastException
   *
   */
  @Override
  public boolean businessStateEquals(BusinessState bo) throws ClassCastException {
	  // Casting null succeeds, so a null argument reaches the check below and returns false. A
	  // BusinessState of another class throws ClassCastException here.
	  CallListEntry entry = (CallListEntry)bo;

    if (bo == null) {
      return false;
    }
    
    // Only dn, description, alias, active and sequence are compared. Feature codes, privateNumber,
    // alphaTag and pkSwitch are ignored. The getters also replace null fields with "" on both
    // objects.
    if ((entry.getDirectoryNumber() != null)&&
      !entry.getDirectoryNumber().equals(
        getDirectoryNumber())) {
      return false;
    }
    if ((entry.getDescription() != null)&&
      !entry.getDescription().equals(
        getDescription())) {
      return false;
    }
    if ((entry.getAlias() != null)&&
      !entry.getAlias().equals(getAlias())) {
      return false;
    }
    if (entry.isActive() != isActive()) {
      return false;
    }
    if (entry.getSequence() != getSequence()) {
      return false;
    }
    
    return true;
  }

  /**
   * Utility method to determine model attributes contents.
   * @return the structure of the BO
   */
  @Override
  public String dumpStructure() {
    // Uses the getters, so calling this replaces null dn, description and alias fields with "".
    return getDirectoryNumber() + " -- " + getDescription() + " -- " +
           getAlias() + " -- " + getSequence();
  }
  
  @Override
  public String toString() {
    // Reads the fields directly, so a field prints as "null" until its getter has run.
    return "CallListEntry [dn=" + dn + ", description=" + description + 
    			 ", active=" + active + ", privateNumber=" + privateNumber +
    			 ", alias=" + alias + ", alphaTag=" + alphaTag + "]";
  }
}
