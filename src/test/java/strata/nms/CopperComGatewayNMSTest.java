package strata.nms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.IAD;
import strata.common.bo.InterfaceGroup;
import strata.common.bo.OE;
import strata.common.bo.OEIAD;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.service.coppercom.CopperComServiceImpl;
import strata.common.service.pswitch.SwitchManager;
import strata.pswitch.SwitchDriverTestSupport;

/**
 * The NMS CopperCom node: a gateway switch on the loopback DMS100 with an interface group, an
 * IAD and an end point linked to both, built as CopperComPropertySheet, IadPropertySheet and
 * OeIadPropertySheet build them, stored with the switch, read back, changed, and synchronised by
 * the CopperCom service as the sheet's Synch Gateway button does.
 */
public class CopperComGatewayNMSTest extends SwitchDriverTestSupport
{
	@Test
	public void gatewayStoresItsInterfaceGroupsAndIADs() throws Exception
	{
		Switch target = loopbackSwitch("DMS100");
		CopperComServiceImpl service = new CopperComServiceImpl();
		String id = "CC" + (System.nanoTime() % 100000);
		String code = String.format("HOST 77 0 %02d %02d", System.nanoTime() % 100, System.nanoTime() / 100 % 100);
		Switch gateway = new Switch();
		gateway.setSwitchID(id);
		gateway.setSwitchName("Gateway " + id);
		gateway.setSwitchTypeCode("COPPERCOM");
		gateway.setDNLength(10);
		gateway.setGatewayTargetSwitch(target.getPkSwitch());
		InterfaceGroup group = new InterfaceGroup();
		group.setPkSwitch(target.getPkSwitch());
		group.setInterfaceGroupNumber(new Integer(11));
		gateway.addInterfaceGroup(group);
		IAD iad = new IAD();
		iad.setIADNumber(new Integer(10));
		iad.setActive(true);
		iad.setMediaEncoding("ADPCM32");
		gateway.addIAD(iad);
		OE oe = new OE(target.summarize(), code);
		assertEquals(code, oe.getCode());
		OEIAD link = new OEIAD(group, iad, oe);
		link.setIADPort(new Integer(3));
		gateway.addOEIAD(link);
		SwitchManager.getSwitchManager().saveAndInstallSwitch(gateway);
		Integer pk = gateway.getPkSwitch();
		try {
			Switch read = (Switch) BO.read(new SwitchBOKey(pk));
			InterfaceGroup readGroup = (InterfaceGroup) read.getInterfaceGroups().get(0);
			assertEquals(new Integer(11), readGroup.getInterfaceGroupNumber());
			IAD readIad = (IAD) read.getIADs().get(0);
			assertEquals(new Integer(10), readIad.getIADNumber());
			assertTrue(readIad.isActive());
			assertEquals("ADPCM32", readIad.getMediaEncoding());
			OEIAD readLink = (OEIAD) read.getOEIADs().get(0);
			assertEquals(new Integer(3), readLink.getIADPort());
			assertSame(readIad, readLink.getIAD());
			assertSame(readGroup, readLink.getInterfaceGroup());
			assertEquals(code, readLink.getOE().getCode());
			assertEquals(oe.getSID(), readLink.getKey().oeSID);
			// the end point sheet finds the stored end point again by its code
			assertEquals(oe.getSID(), service.getOE(code, target.getPkSwitch()).getSID());

			readIad.setIADNumber(new Integer(77));
			readIad.setIsModified(true);
			read.setIsModified(true);
			SwitchManager.getSwitchManager().saveAndInstallSwitch(read);
			assertEquals(new Integer(77), ((IAD) ((Switch) BO.read(new SwitchBOKey(pk))).getIADs().get(0)).getIADNumber());

			JobListener synch = new JobListener();
			service.initialSync(read.summarize(), synch);
			synch.waitForCompletion(15000);
			assertEquals(1, ((Switch) synch.getClosure()).getInterfaceGroups().size());

			// the IAD sheet's Remove on the end point stored with the gateway
			OEIAD.delete(link.getKey());
			assertEquals(0, ((Switch) BO.read(new SwitchBOKey(pk))).getOEIADs().size());
		} finally {
			SwitchManager.getSwitchManager().uninstallAndDeleteSwitch(pk);
			sql("DELETE FROM IN_OE WHERE CODE = ?", code);
		}
		assertEquals(0, ((Number) value("SELECT COUNT(*) FROM IN_OE_IAD WHERE OE_SID = ?", oe.getSID())).intValue()
				+ ((Number) value("SELECT COUNT(*) FROM IN_INTERFACE_GRP WHERE PK_SWITCH = ?", pk)).intValue());
	}

	/**
	 * The sheet's OK on the loopback gateway: the switch stored and installed, then synched and
	 * stored by the service, which installs the proxy again; the dialog closes on completion and
	 * the gateway keeps a working connection.
	 */
	@Test
	public void okStoresInstallsAndCompletes() throws Exception
	{
		for (int i = 0; i < 5; i++)
		{
			Switch gateway = SwitchManager.getSwitchManager().getSwitch("LB_COPPER");
			gateway.setIsModified(true);
			gateway = SwitchManager.getSwitchManager().saveAndInstallSwitch(gateway);
			JobListener ok = new JobListener();
			new CopperComServiceImpl().synchAndStore(gateway.summarize(), ok);
			ok.waitForCompletion(15000);
			assertTrue(ok.text.toString(), ok.actionSucceeded());
			Switch running = SwitchManager.getSwitchManager().getSwitch("LB_COPPER");
			running.getConnectionPool().free(orderConnection(running));
		}
	}
}
