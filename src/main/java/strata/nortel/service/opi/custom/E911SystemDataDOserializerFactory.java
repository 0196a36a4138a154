package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.e911.E911SystemDO;

/**
 * Serializes E911SystemDO as a bean under the XML type {e911.ws.nortelnetworks.com}E911SystemDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class E911SystemDataDOserializerFactory extends BeanSerializerFactory {

	public E911SystemDataDOserializerFactory() {
		super(E911SystemDO.class, new QName("e911.ws.nortelnetworks.com", "E911SystemDO"));
	}
}
