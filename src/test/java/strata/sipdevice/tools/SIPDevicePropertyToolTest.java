/*
 * Drives the definition tool's panel directly, without its dialogs. Each test loads a model, adds
 * group and setting definitions through setData while the tree table's selection marks the parent
 * row, and saves. It then builds a template from the stored definition, checks its values against
 * each setting's type, stores it and rereads it through the service. The property type service and
 * the cache manager are started once for the class, and group codes get a time-based suffix so
 * that reruns against one database add new groups.
 */
package strata.sipdevice.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.SIPDeviceTemplateAssignment;
import strata.common.bo.SIPDeviceTemplateAssignmentBOKey;
import strata.common.db.PersisterTestSupport;
import strata.common.service.ehcache.EHCacheManager;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.sipdevice.service.SIPDeviceManager;
import strata.sipdevice.service.SIPDeviceServiceImpl;
import strata.util.PropertyTypeException;

/**
 * The SIP device definition tool: a group and a setting given to a seeded model through the tool's dialogs'
 * data are stored with the model, and a template of the model, assigned to the seed customer,
 * holds them and reopens with its groups visible.
 */
public class SIPDevicePropertyToolTest extends PersisterTestSupport
{
	/**
	 * Runs once before any test of the class, so every tool and template call below finds both
	 * getInstance singletons already started.
	 */
	@BeforeClass
	public static void start()
	{
		PropertyTypeServiceController.getInstance().start();
		EHCacheManager.getInstance().startup();
	}

	@Test
	public void groupAndSettingOfAModelFillATemplateOfACustomer() throws Exception
	{
		// The suffix is nanoTime modulo 100000, so it runs from 0 to 99999; a nanoTime ending in
		// 1234567 gives "Network34567".
		String code = "Network" + System.nanoTime() % 100000;
		SIPDevicePropertyTool.Panel tool = new SIPDevicePropertyTool.Panel();
		// The panel is initialised before a model is loaded; load takes model and version as one
		// string, the same pair later passed apart to getSIPDeviceDef.
		tool.init();
		tool.load("SPIP670-1.0");
		SIPDeviceGroupDef group = new SIPDeviceGroupDef(); // as NewGroupDialog gives it
		group.groupCode = code;
		group.setName("en_US", code);
		tool.setData(group);
		// Selecting the last row, where the group just added is taken to be, makes it the parent
		// of the setting passed next to setData.
		tool.treeTable.setRowSelectionInterval(tool.treeTable.getRowCount() - 1, tool.treeTable.getRowCount() - 1);
		SIPDeviceSettingDef setting = new SIPDeviceSettingDef(); // as NewSettingDialog gives it
		// The setting code goes into the definition's key, not a plain field.
		setting.getKey().settingCode = "tcpIpApp.sntp.address";
		setting.setName("en_US", "tcpIpApp.sntp.address");
		// Package SID 1 and the type code pick the property type; the default is the value a new
		// template's setting is expected to start with.
		setting.setPropertyTypePkgSid(Integer.valueOf(1));
		setting.setPropertyTypeCode("SIMPLE_STRING");
		setting.setDefaultValue("pool.ntp.org");
		tool.setData(setting);
		// Only after save does getSIPDeviceDef see the new group and setting.
		tool.save();

		SIPDeviceDef def = SIPDeviceManager.getInstance().getSIPDeviceDef("SPIP670", "1.0");
		SIPDeviceTemplate template = def.createTemplate();
		template.setName("en_US", "Lab " + code);
		SIPDeviceTemplateSetting sntp = null;
		// sntp stays null if no group has the new code, which assertNotNull then reports;
		// settings.get(0) is the one setting given to the group.
		for (Object g : template.groups)
			if (((SIPDeviceTemplateGroup) g).getGroupCode().equals(code))
				sntp = (SIPDeviceTemplateSetting) ((SIPDeviceTemplateGroup) g).settings.get(0);
		assertNotNull("the template has the new group", sntp);
		assertEquals("pool.ntp.org", sntp.getValue());
		// Assigned to the field directly, not through setValue.
		sntp.value = "ntp.lab.local";
		// Storing gives the template the SID read next.
		SIPDeviceManager.storeTemplate(template);
		Integer sid = template.getTemplateSID();
		// Links the template to customer 900, the customer the final COUNT query checks.
		new SIPDeviceTemplateAssignment(new SIPDeviceTemplateAssignmentBOKey(Integer.valueOf(1), Integer.valueOf(900), sid)).store();

		// Reread through the service rather than reusing the in-memory template, so values and
		// visibility flags come from the store.
		SIPDeviceTemplate read = new SIPDeviceServiceImpl().getTemplate(sid);
		boolean found = false;
		for (Object g : read.groups)
		{
			SIPDeviceTemplateGroup readGroup = (SIPDeviceTemplateGroup) g;
			// Every group of the reread template, not only the new one, must be visible to both
			// SMB and subscriber.
			assertTrue(readGroup.isSmbVisible() && readGroup.isSubscriberVisible());
			if (readGroup.getGroupCode().equals(code))
				found = "ntp.lab.local".equals(((SIPDeviceTemplateSetting) readGroup.settings.get(0)).getValue());
		}
		assertTrue(found);
		assertEquals(1, count("SELECT COUNT(*) FROM SIP_DEVICE_TEMPLATE_ASSIGNMENT WHERE PK_CUSTOMER = 900 AND TEMPLATE_SID = ?", sid));
	}

	/** A refreshed tree node shows each setting of its group once. */
	@Test
	public void refreshedNodeKeepsOneNodePerSetting()
	{
		SIPDeviceGroupDef group = new SIPDeviceGroupDef();
		group.addSetting(new SIPDeviceSettingDef());
		SIPDevicePropertyToolTreeNode node = new SIPDevicePropertyToolTreeNode(group);
		// With one setting in the group, a child count of 2 would mean refreshing added nodes
		// beside those already there.
		node.refreshNode();
		assertEquals(1, node.getChildCount());
	}

	/**
	 * A setting of each yes/no type the tool offers: the template's value takes only the type's
	 * values, is stored, and its row's type is found when the template sheet paints it.
	 */
	@Test
	public void yesNoSettingsOfATemplatePaintAndStore() throws Exception
	{
		String code = "YesNo" + System.nanoTime() % 100000;
		SIPDevicePropertyTool.Panel tool = new SIPDevicePropertyTool.Panel();
		tool.init();
		tool.load("SPIP670-1.0");
		SIPDeviceGroupDef group = new SIPDeviceGroupDef();
		group.groupCode = code;
		group.setName("en_US", code);
		tool.setData(group);
		// Each row holds a type code, a value the type takes and one it refuses; for Y_N_TYPE, "N"
		// is taken and "maybe" refused.
		String[][] types = { { "Y_N_TYPE", "N", "maybe" }, { "YES_NO_TYPE", "Yes", "Y" }, { "TRUE_FALSE", "true", "1" } };
		// Taken once, before settings are added, since each added setting can add rows below the
		// group.
		int groupRow = tool.treeTable.getRowCount() - 1;
		for (String[] type : types)
		{
			// Reselected on each pass so all three settings go under the same group.
			tool.treeTable.setRowSelectionInterval(groupRow, groupRow);
			SIPDeviceSettingDef setting = new SIPDeviceSettingDef();
			setting.getKey().settingCode = type[0];
			setting.setName("en_US", type[0]);
			setting.setPropertyTypePkgSid(Integer.valueOf(1));
			setting.setPropertyTypeCode(type[0]);
			setting.setDefaultValue("");
			tool.setData(setting);
		}
		tool.save();

		SIPDeviceTemplate template = SIPDeviceManager.getInstance().getSIPDeviceDef("SPIP670", "1.0").createTemplate();
		template.setName("en_US", "Lab " + code);
		SIPDeviceTemplateGroup yesNo = null;
		for (Object g : template.groups)
			if (((SIPDeviceTemplateGroup) g).getGroupCode().equals(code))
				yesNo = (SIPDeviceTemplateGroup) g;
		for (int i = 0; i < types.length; i++)
		{
			// Settings are expected in the order added, so index i matches types[i].
			SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) yesNo.settings.get(i);
			try
			{
				setting.setValue(types[i][2]);
				// fail throws AssertionError, which the catch below does not take, so an accepted
				// wrong value ends the test.
				fail(types[i][2] + " taken as " + types[i][0]);
			}
			catch (PropertyTypeException e)
			{
			}
			// After the refused value, the accepted one is set and kept for storing.
			setting.setValue(types[i][1]);
		}
		SIPDeviceManager.storeTemplate(template);

		for (Object g : new SIPDeviceServiceImpl().getTemplate(template.getTemplateSID()).groups)
			if (((SIPDeviceTemplateGroup) g).getGroupCode().equals(code))
				for (int i = 0; i < types.length; i++)
				{
					SIPDeviceTemplateSetting setting = (SIPDeviceTemplateSetting) ((SIPDeviceTemplateGroup) g).settings.get(i);
					// The reread setting's type must be resolved and enumerated, as the template
					// sheet needs to paint its row.
					assertTrue(setting.getType().isEnumerated());
					assertEquals(types[i][1], setting.getValue());
				}
	}
}
