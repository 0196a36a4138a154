package strata.sipdevice.gui.explorer;

import static org.junit.Assert.assertFalse;

import java.util.Locale;

import org.junit.Test;

import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateBOKey;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;

/**
 * The template sheet's group editor (a group's row opened in the template's tree).
 */
public class SIPDeviceTemplateEditorPanelTest
{
	/** In a copy, a group that is required in the template it was copied from stays required. */
	@Test
	public void copyOfARequiredGroupCannotBeMadeOptional()
	{
		final SIPDeviceTemplate parent = new SIPDeviceTemplate(new SIPDeviceTemplateBOKey());
		SIPDeviceTemplateGroup parentGroup = new SIPDeviceTemplateGroup();
		parentGroup.names.put(Locale.getDefault().toString(), "Lines");
		parentGroup.required = true;
		parent.groups.add(parentGroup);
		SIPDeviceTemplate copy = new SIPDeviceTemplate(new SIPDeviceTemplateBOKey())
		{
			@Override
			public SIPDeviceTemplate getParentTemplate()
			{
				return parent;
			}
		};
		copy.ancesterTemplateSID = Integer.valueOf(1);
		SIPDeviceTemplateGroup group = new SIPDeviceTemplateGroup();
		group.names.put(Locale.getDefault().toString(), "Lines");
		group.setTemplate(copy);
		new SIPDevicePropertySheet(null, null, true, false); // the sheet of a copy
		try
		{
			SIPDeviceTemplateEditorPanel panel = new SIPDeviceTemplateEditorPanel(group, true);
			panel.getAdapter(panel);
			panel.init();
			assertFalse(panel.cbRequired.isEnabled());
		}
		finally
		{
			new SIPDevicePropertySheet(null, null, false, false);
		}
	}
}
