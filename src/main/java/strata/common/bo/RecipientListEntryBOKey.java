/*
 * Key for RecipientListEntry that holds one integer id, readable through a getter and replaceable
 * through a setter after construction, which the other keys here do not offer.
 */
package strata.common.bo;

public class RecipientListEntryBOKey extends BOKey {

    private static final long serialVersionUID = 322522319538860982L;
    
    public Integer pkRecipientListEntry;

    public RecipientListEntryBOKey() {
    }
    
    public RecipientListEntryBOKey(Integer pkRecipientListEntry) {
        this.pkRecipientListEntry = pkRecipientListEntry;
    }

    public Integer getPkRecipientListEntry() {
        return pkRecipientListEntry;
    }

    public void setPkRecipientListEntry(Integer pkRecipientListEntry) {
        this.pkRecipientListEntry = pkRecipientListEntry;
    }
    
}
