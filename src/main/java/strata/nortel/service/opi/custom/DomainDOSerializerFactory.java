package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.domain.DomainDO;

/**
 * Serializes DomainDO as a bean under the XML type {domain.ws.nortelnetworks.com}DomainDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class DomainDOSerializerFactory extends BeanSerializerFactory {

	public DomainDOSerializerFactory() {
		super(DomainDO.class, new QName("domain.ws.nortelnetworks.com", "DomainDO"));
	}
}
