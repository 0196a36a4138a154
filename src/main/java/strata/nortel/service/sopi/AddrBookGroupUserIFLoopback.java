package strata.nortel.service.sopi;

import com.nortelnetworks.ws.addrbook.AddressBookGroupUserIF;

/**
 * The address book group port of a user on the loopback session server (SOPI connection host "LOOPBACK"): an in-memory stand-in keeping what is set on it, as BaseSOPIServiceLoopback does.
 */
public class AddrBookGroupUserIFLoopback extends BaseSOPIServiceLoopback implements AddressBookGroupUserIF
{
	public AddrBookGroupUserIFLoopback(String sipURI)
	{
		super(sipURI);
	}

	public void addAddressBookGroup(com.nortelnetworks.ws.addrbook.AddrBookGroupDO arg0) throws java.rmi.RemoteException
	{
		invoke("addAddressBookGroup", void.class, arg0);
	}

	public com.nortelnetworks.ws.addrbook.AddrBookGroupDO[] getAddressBookGroups() throws java.rmi.RemoteException
	{
		return (com.nortelnetworks.ws.addrbook.AddrBookGroupDO[]) invoke("getAddressBookGroups", com.nortelnetworks.ws.addrbook.AddrBookGroupDO[].class);
	}

	public void modifyAddressBookGroup(com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO arg0, com.nortelnetworks.ws.addrbook.AddrBookGroupDO arg1) throws java.rmi.RemoteException
	{
		invoke("modifyAddressBookGroup", void.class, arg0, arg1);
	}

	public void removeAddressBookGroup(com.nortelnetworks.ws.data.addrbook.AddrBookGroupNaturalKeyDO arg0) throws java.rmi.RemoteException
	{
		invoke("removeAddressBookGroup", void.class, arg0);
	}
}
