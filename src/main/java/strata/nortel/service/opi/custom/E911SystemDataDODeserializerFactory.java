package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanDeserializerFactory;

import com.nortelnetworks.ws.e911.E911SystemDO;

/**
 * Deserializes E911SystemDO as a bean under the XML type {e911.ws.nortelnetworks.com}E911SystemDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class E911SystemDataDODeserializerFactory extends BeanDeserializerFactory {

	public E911SystemDataDODeserializerFactory() {
		super(E911SystemDO.class, new QName("e911.ws.nortelnetworks.com", "E911SystemDO"));
	}
}
