package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO;

/**
 * Serializes AdHocConfSystemDataDO as a bean under the XML type {adhocconf.ws.nortelnetworks.com}AdHocConfSystemDataDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class AdHocConfSystemDataDOSerializerFactory extends BeanSerializerFactory {

	public AdHocConfSystemDataDOSerializerFactory() {
		super(AdHocConfSystemDataDO.class, new QName("adhocconf.ws.nortelnetworks.com", "AdHocConfSystemDataDO"));
	}
}
