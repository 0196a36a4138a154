package strata.sipdevice.tools;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.StartToolAction;
import strata.common.bo.BO;
import strata.common.bo.SystemMessage;
import strata.common.db.DBUtil;
import strata.common.gui.DataDialogListener;
import strata.common.gui.Display;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.treetable.JTreeTable;
import strata.common.gui.treetable.TreeTableModel;
import strata.common.gui.treetable.TreeTableModelAdapter;
import strata.common.service.log.Log;
import strata.sipdevice.bo.SIPDeviceDef;
import strata.sipdevice.bo.SIPDeviceGroupDef;
import strata.sipdevice.bo.SIPDeviceSettingDef;
import strata.sipdevice.service.SIPDeviceManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

/**
 * The SIP device property tool (a tool of the SIP device module): the groups and settings of a SIP
 * device model and firmware, as a tree of SIPDevicePropertyToolTreeNode. New groups and settings
 * come from the definition dialogs of this package, a setting's property type is chosen (or
 * defined) in its cell, and Save stores the model's definition for its templates. Every SQL
 * statement the dialogs run is also appended to a session file, so that the same definitions can
 * be loaded into another database. The file sits beside the dialogs' temp-propType.sql.
 */
public class SIPDevicePropertyTool extends FrameworkAdapter
{
	static final String dirName = "c:/provision/sql/";
	static final String fileName = "session-propType.sql";

	private StartToolAction startToolAction = new StartToolAction("strata.sipdevice.tools.SIPDevicePropertyTool");

	public SIPDevicePropertyTool()
	{
		super("strata.sipdevice.tools.SIPDevicePropertyTool$Panel");
		register("starttool", startToolAction);
	}

	public Vector getMenuBarItems()
	{
		Vector v = new Vector();
		v.add(buildMenuItem("starttool", startToolAction));
		return v;
	}

	public Vector getToolBarItems()
	{
		return new Vector();
	}

	public void sessionWriter(String writeLine)
	{
		File dir = new File(dirName);
		if (!dir.exists())
			dir.mkdirs();
		BufferedWriter out = null;
		try
		{
			out = new BufferedWriter(new FileWriter(new File(dir, fileName), true));
			out.write(writeLine);
		}
		catch (IOException e)
		{
			Log.error(e, "Error writing the property type session file.");
		}
		finally
		{
			try
			{
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{}
		}
	}

	/**
	 * The tool's panel: a model and firmware (SIP_DEVICE_FIRMWARE_TYPE), the tree table of its
	 * definition (name, property type, default value) and the buttons of the dialogs.
	 */
	public static class Panel extends FrameworkPanel implements DataDialogListener
	{
		private PropTypeComboBox cboModel;
		JTreeTable treeTable;
		private SIPDeviceDef def;
		/** "package.code" of the property types a setting may take. */
		private ArrayList propTypeNames = new ArrayList(Arrays.asList(new String[] { "1.SIMPLE_STRING", "1.Y_N_TYPE",
				"1.YES_NO_TYPE", "1.TRUE_FALSE", "1.LARGE_INTEGER" }));

		public void init()
		{
			super.init();
			cboModel = new PropTypeComboBox(22, "SIP_DEVICE_FIRMWARE_TYPE", false);
			cboModel.setColumnWidths(new int[] { 200 });
			cboModel.getValues(new ParamSet());
			cboModel.addActionListener(e -> load((String) cboModel.getSelectedValue(0)));
			JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
			top.add(cboModel);
			add(top, BorderLayout.NORTH);
			treeTable = new JTreeTable(new Model(null));
			add(new JScrollPane(treeTable), BorderLayout.CENTER);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(new JButton(new Open("New Group", () -> new NewGroupDialog(this))));
			buttons.add(new JButton(new Open("New Setting", () -> new NewSettingDialog(this, propTypeNames))));
			buttons.add(new JButton(new Open("Ranged Groups", () -> new RangedGroupSettingsDialog(this, propTypeNames))));
			buttons.add(new JButton(new Open("Ranged Settings", () -> new RangedSettingDialog(this, propTypeNames))));
			buttons.add(new JButton(new AbstractAction("Save") {
				public void actionPerformed(ActionEvent e)
				{
					save();
				}
			}));
			add(buttons, BorderLayout.SOUTH);
		}

		/** Reads the chosen model's definition ("code-firmware") and shows its tree. */
		void load(String key)
		{
			if (key == null || key.lastIndexOf('-') < 0)
				return;
			String code = key.substring(0, key.lastIndexOf('-'));
			String firmware = key.substring(key.lastIndexOf('-') + 1);
			try
			{
				def = (SIPDeviceDef) BO.read(SIPDeviceDef.class, " DEVICE_CODE=" + DBUtil.q(code) + " AND FIRMWARE_VERSION=" + DBUtil.q(firmware));
				refresh();
			}
			catch (Exception e)
			{
				Log.error(e, "Error reading SIP device definition " + key);
				Display.message(new SystemMessage("GEN_PERERR", new String[] { "SIPDeviceDef" }));
			}
		}

		private void refresh()
		{
			treeTable.setModel(new Model(new SIPDevicePropertyToolTreeNode(def)));
			treeTable.getColumnModel().getColumn(1).setCellEditor(new DefinePropertyTypeEditor(treeTable, propTypeNames));
			treeTable.expandTree();
		}

		/** The definition of the selected row (the model's when none), as the dialogs' data goes under it. */
		private Object selected()
		{
			int row = treeTable.getSelectedRow();
			Object node = row < 0 ? null : ((TreeTableModelAdapter) treeTable.getModel()).nodeForRow(row);
			return node == null ? def : ((SIPDevicePropertyToolTreeNode) node).getUserObject();
		}

		/** A new group goes under the selected group (or the model), a new setting into the selected group. */
		public void setData(Object data)
		{
			Object parent = selected();
			if (def == null)
				return;
			if (data instanceof SIPDeviceGroupDef)
			{
				SIPDeviceGroupDef group = (SIPDeviceGroupDef) data;
				group.deviceCode = def.getDeviceCode();
				group.firmwareVersion = def.getFirmwareVersion();
				group.fullPath = group.getGroupCode(); // "parent+child", as the defs' loader makes it
				if (parent instanceof SIPDeviceGroupDef)
				{
					group.fullPath = ((SIPDeviceGroupDef) parent).fullPath + "+" + group.getGroupCode();
					group.parentGroupID = ((SIPDeviceGroupDef) parent).getKey().groupID;
					((SIPDeviceGroupDef) parent).addGroup(group);
				}
				else
				{
					if (def.groups == null)
						def.groups = new strata.common.bo.BOCollection();
					group.setSequence(def.groups.size());
					def.groups.add(group);
				}
			}
			else if (data instanceof SIPDeviceSettingDef && parent instanceof SIPDeviceGroupDef)
			{
				((SIPDeviceSettingDef) data).getKey().groupID = ((SIPDeviceGroupDef) parent).getKey().groupID;
				((SIPDeviceGroupDef) parent).addSetting((SIPDeviceSettingDef) data);
			}
			else
			{
				Display.message("Select the group of the new setting.");
				return;
			}
			refresh();
		}

		/** Stores the definition, and has the server read it again for its templates. */
		void save()
		{
			if (def == null)
				return;
			treeTable.stopAllCellEditing();
			try
			{
				def.store();
				SIPDeviceManager.getInstance().clearDef(def.getDeviceCode(), def.getFirmwareVersion());
				setStatusText("Saved " + def.getDeviceCode() + "-" + def.getFirmwareVersion());
				load(def.getDeviceCode() + "-" + def.getFirmwareVersion());
			}
			catch (Exception e)
			{
				Log.error(e, "Error storing SIP device definition " + def.getDeviceCode());
				Display.message(new SystemMessage("GEN_PERERR", new String[] { "SIPDeviceDef" }));
			}
		}

		private class Open extends AbstractAction
		{
			private final Supplier<Dialog> dialog;

			Open(String name, Supplier<Dialog> dialog)
			{
				super(name);
				this.dialog = dialog;
			}

			public void actionPerformed(ActionEvent e)
			{
				if (def != null)
					dialog.get().setVisible(true);
			}
		}

		/** Name (the tree), property type ("package.code") and default value of each definition. */
		private class Model extends TreeTableModel
		{
			Model(Object root)
			{
				super(root);
				cNames = new String[] { "Name", "Property Type", "Default Value" };
				cTypes = new Class[] { TreeTableModel.class, String.class, String.class };
			}

			public Object getValueAt(Object node, int column)
			{
				Object bo = ((SIPDevicePropertyToolTreeNode) node).getUserObject();
				if (column == 0 || !(bo instanceof SIPDeviceSettingDef))
					return column == 0 ? node : "";
				SIPDeviceSettingDef setting = (SIPDeviceSettingDef) bo;
				return column == 1 ? setting.getPropertyTypePackageID() + "." + setting.getPropertyTypeCode() : setting.getDefaultValue();
			}

			public boolean isCellEditable(Object node, int column)
			{
				return column == 0 || ((SIPDevicePropertyToolTreeNode) node).getUserObject() instanceof SIPDeviceSettingDef;
			}

			public void setValueAt(Object value, Object node, int column)
			{
				SIPDeviceSettingDef setting = (SIPDeviceSettingDef) ((SIPDevicePropertyToolTreeNode) node).getUserObject();
				String text = String.valueOf(value);
				if (column == 1 && text.indexOf('.') > 0)
				{
					setting.setPropertyTypePkgSid(NumberUtil.getInteger(text.substring(0, text.indexOf('.'))));
					setting.setPropertyTypeCode(text.substring(text.indexOf('.') + 1));
				}
				else if (column == 2)
					setting.setDefaultValue(text);
				setting.setIsModified(true);
			}
		}
	}
}
