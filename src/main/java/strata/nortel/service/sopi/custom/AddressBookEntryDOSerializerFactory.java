package strata.nortel.service.sopi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.addrbook.AddressBookEntryDO;

/**
 * Serializes AddressBookEntryDO as a bean under the XML type {addrbook.ws.nortelnetworks.com}AddressBookEntryDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class AddressBookEntryDOSerializerFactory extends BeanSerializerFactory {

	public AddressBookEntryDOSerializerFactory() {
		super(AddressBookEntryDO.class, new QName("addrbook.ws.nortelnetworks.com", "AddressBookEntryDO"));
	}
}
