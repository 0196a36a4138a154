package strata.common.bo;

/**
 * BO key for the Call List entry
 */
public class CallListEntryBOKey extends BOKey {
  static final long serialVersionUID = -1591296245404035403L;


  /** Call List Entry primary key */
  public Integer pkCallListEntry;

  /**
   * Constructor
   */
  public CallListEntryBOKey() {
    super();
  }

  /**
   * Constructor for the primary key
   * @param pkCallListEntry The CallList Entry primary key
   */
  public CallListEntryBOKey(Integer pkCallListEntry) {
    super();
    // Stores the given primary key; the no-arg constructor leaves it null.
    this.pkCallListEntry = pkCallListEntry;
  }

  /**
   * Returns the pkCallListEntry
   * @return the pkCallListEntry
   */
  public Integer getPkCallListEntry() {
    return pkCallListEntry;
  }

  /**
   * @param pkCallListEntry the pkCallListEntry to set
   */
  public void setPkCallListEntry(Integer pkCallListEntry) {
    // Changes the key in place and raises no modified flag, unlike the BO setters.
    this.pkCallListEntry = pkCallListEntry;
  }

}
