package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.ucd.UCDGroupDO;

/**
 * Serializes UCDGroupDO as a bean under the XML type {ucd.ws.nortelnetworks.com}UCDGroupDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class UCDGroupDOSerializerFactory extends BeanSerializerFactory {

	public UCDGroupDOSerializerFactory() {
		super(UCDGroupDO.class, new QName("ucd.ws.nortelnetworks.com", "UCDGroupDO"));
	}
}
