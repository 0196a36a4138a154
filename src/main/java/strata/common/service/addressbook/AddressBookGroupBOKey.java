/*
 * Business-object key that identifies an address-book group by a DN string and a group name, both
 * public fields that also have getters.
 */
package strata.common.service.addressbook;

import strata.common.bo.BOKey;

public class AddressBookGroupBOKey extends BOKey { 

    static final long serialVersionUID = 2108379987561070966L;
    
    public String dn;
    public String groupName;
   
    public AddressBookGroupBOKey(){
        
    }
    
    /**
     * The second argument becomes groupName, so callers pass the group's nickname here.
     */
    public AddressBookGroupBOKey( String dn, String nickname){
        this.dn = dn;
        this.groupName = nickname;
    }
    
    public String getGroupName() {
        return groupName;
    }    

    public String getDN() {
        return dn;
    }
}
