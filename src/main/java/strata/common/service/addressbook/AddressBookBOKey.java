/*
 * Business-object key that identifies an address book by an integer SID, which getSID returns.
 */
package strata.common.service.addressbook;

import strata.common.bo.BOKey;

public class AddressBookBOKey extends BOKey {

    static final long serialVersionUID = 2108379987561070966L;
    
    public Integer addressBookSID;
    
    public Integer getSID(){
        return addressBookSID;
    }
    

}
