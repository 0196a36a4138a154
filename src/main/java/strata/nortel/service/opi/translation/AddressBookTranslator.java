/*
 * Translates the address book system profile between the local value object and its DO, copying
 * only the name and the maximum entry count. Neither static method checks for null, so a null
 * argument throws NullPointerException at its first getter.
 */
package strata.nortel.service.opi.translation;

import com.nortelnetworks.ws.addrbook.AddrBookSystemProfileDO;

import strata.nortel.service.opi.vo.serviceprofile.AddressBookSystemProfile;

public class AddressBookTranslator
{
   public AddressBookTranslator()
   {
      // Empty
   }
   
   // To DO Object Translators
   public static AddrBookSystemProfileDO toA2SystemProfile(AddressBookSystemProfile addressBookSystemProfile)
   {
      AddrBookSystemProfileDO a2AddrBookSystemProfileDO = new AddrBookSystemProfileDO();
      
      a2AddrBookSystemProfileDO.setName(addressBookSystemProfile.getName());
      a2AddrBookSystemProfileDO.setMaxAddrBookEntries(addressBookSystemProfile.getMaximumNumberOfAddressBookEntries());
      
      return a2AddrBookSystemProfileDO;
   }
   
   // From DO Object Translators
   public static AddressBookSystemProfile fromA2SystemProfile(AddrBookSystemProfileDO a2AddrBookSystemProfileDO)
   {
      AddressBookSystemProfile anAddressBookSystemProfile = new AddressBookSystemProfile();
      
      anAddressBookSystemProfile.setName(a2AddrBookSystemProfileDO.getName());
      anAddressBookSystemProfile.setMaximumNumberOfAddressBookEntries(a2AddrBookSystemProfileDO.getMaxAddrBookEntries());
      
      return anAddressBookSystemProfile;
   }
}
