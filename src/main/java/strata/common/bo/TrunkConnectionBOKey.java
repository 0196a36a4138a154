/*
 * Key of a trunk connection: originating switch key, trunk group and member. TrunkConnection fills
 * it from its origin fields, or from its terminating fields for the reversed opposite.
 */
package strata.common.bo;

public class TrunkConnectionBOKey extends BOKey {
    static final long serialVersionUID = 2808192784820733472L;

    public Integer origPkSwitch = new Integer(0);    
    public String  origTrunkGroup = "";   
    public String  origTrunkMember = "";  

  
    public TrunkConnectionBOKey() { }
    /**
     * Passed values replace the 0 and empty-string defaults as given, null included.
     */
    public TrunkConnectionBOKey(Integer origPkSwitch, String origTrunkGroup, String origTrunkmember) {
        this.origPkSwitch = origPkSwitch;
        this.origTrunkGroup = origTrunkGroup; 
        this.origTrunkMember = origTrunkmember;
    }
    
}
