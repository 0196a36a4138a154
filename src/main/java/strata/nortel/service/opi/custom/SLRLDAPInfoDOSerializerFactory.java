package strata.nortel.service.opi.custom;

import javax.xml.namespace.QName;

import org.apache.axis.encoding.ser.BeanSerializerFactory;

import com.nortelnetworks.ws.slrldap.SLRLDAPInfoDO;

/**
 * Serializes SLRLDAPInfoDO as a bean under the XML type {slrldap.ws.nortelnetworks.com}SLRLDAPInfoDO, the type the callers
 * register it for.
 */
@SuppressWarnings("serial")
public class SLRLDAPInfoDOSerializerFactory extends BeanSerializerFactory {

	public SLRLDAPInfoDOSerializerFactory() {
		super(SLRLDAPInfoDO.class, new QName("slrldap.ws.nortelnetworks.com", "SLRLDAPInfoDO"));
	}
}
