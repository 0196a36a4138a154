package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.mobextn.MobileExtensionUserProfileDO;

/**
 * Serializes MobileExtensionUserProfileDO as a bean under the XML type {mobextn.ws.nortelnetworks.com}MobileExtensionUserProfileDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class MobileExtensionUserProfileDOSerializerFactory extends BeanSerializerFactory {

	public MobileExtensionUserProfileDOSerializerFactory() {
		super(MobileExtensionUserProfileDO.class, new QName("mobextn.ws.nortelnetworks.com", "MobileExtensionUserProfileDO"));
	}
}
