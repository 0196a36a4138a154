package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.hunting.HuntGroupDO;

/**
 * Serializes HuntGroupDO as a bean under the XML type {hunting.ws.nortelnetworks.com}HuntGroupDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class HuntGroupDOSerializerFactory extends BeanSerializerFactory {

	public HuntGroupDOSerializerFactory() {
		super(HuntGroupDO.class, new QName("hunting.ws.nortelnetworks.com", "HuntGroupDO"));
	}
}
