package strata.sipdevice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.junit.Test;

import strata.sipdevice.bo.SIPDeviceTemplate;

/**
 * Template export and import (SIPDeviceExportImportToolSheet): a template written to XML as the
 * service writes it is read back by the service with its localized names and descriptions.
 */
public class SIPDeviceTemplateXMLTest extends strata.common.db.PersisterTestSupport
{
	@Test
	public void templateXMLKeepsLocalizedNames() throws Exception
	{
		SIPDeviceTemplate template = new SIPDeviceTemplate();
		template.setName("en_US", "Lobby phone");
		template.setName("fr_CA", "T\u00e9l\u00e9phone du hall");
		template.descriptions.put("en_US", "Phone & <desk>");

		Marshaller marshaller = JAXBContext.newInstance(SIPDeviceTemplate.class).createMarshaller();
		StringWriter xml = new StringWriter();
		marshaller.marshal(template, xml);

		SIPDeviceTemplate read = new SIPDeviceServiceImpl().getSIPDeviceTemplateFromXML(xml.toString());
		assertNotNull(read);
		assertEquals("Lobby phone", read.getName("en_US"));
		assertEquals("T\u00e9l\u00e9phone du hall", read.getName("fr_CA"));
		assertEquals("Phone & <desk>", read.descriptions.get("en_US"));
		assertEquals(2, read.names.size());
	}
}
