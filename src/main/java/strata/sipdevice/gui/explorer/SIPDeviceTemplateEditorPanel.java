/*
 * Edits one SIP device template, or one group or setting within it. Each constructor picks a
 * single mode. Editing covers per-locale names and descriptions, plus, for groups and settings,
 * visibility, editability and required checkboxes. For settings it also edits a typed default
 * value. init builds the controls, then locates the parent template (if any), fills the controls
 * from the business object, and finally decides which checkboxes may be toggled. In copy mode that
 * decision mirrors the matching group or setting in the parent template, found by comparing
 * colon-joined group ancestry strings. Checkbox clicks and saveChanges push control state back
 * into the business object through updateBO.
 */
package strata.sipdevice.gui.explorer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.Config;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeComponent;
import strata.common.gui.PropTypePswdField;
import strata.common.gui.PropTypeTextField;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.resource.ResourceManager;
import strata.sipdevice.bo.SIPDeviceTemplate;
import strata.sipdevice.bo.SIPDeviceTemplateGroup;
import strata.sipdevice.bo.SIPDeviceTemplateSetting;
import strata.util.NumberUtil;
import strata.util.ParameterNotFoundException;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class SIPDeviceTemplateEditorPanel extends PropertySheet implements ActionListener {

	// In template mode this comes from the group panel. In group and setting modes,
	// loadParentGroups overwrites it with the template that owns the group or setting.
	SIPDeviceTemplate sipDeviceTemplate = null;

	SIPDeviceTemplate parentSIPDeviceTemplate = null;

	// Copied from the template's ancesterTemplateSID. Only when it is non-null are the parent
	// template and its groups loaded.
	Integer parentTemplateSID = null;

	// Groups of the parent template, sorted in place by their natural ordering. These are searched
	// by getParentTemplateGroup.
	ArrayList parentGroups = null;

	SIPDeviceTemplateGroup sipDeviceTemplateGroup;

	SIPDeviceTemplateSetting sipDeviceTemplateSetting;

	SIPDeviceTemplateGroupPanel sipDeviceTemplateGroupPanel;

	// Split from the supported-locales config value. The name and description arrays below share
	// its indexes, one tab per locale.
	String locales[];

	JTextArea txaDescs[];

	JLimitedTextField txfNames[];

	// Each constructor sets exactly one of these three mode flags, and the mode decides which
	// panels init builds and which branch every method takes.
	boolean processingTemplate = false;

	boolean processingGroup = false;

	boolean processingSetting = false;

	// The five checkboxes exist only in group and setting modes. In template mode they stay null,
	// which is why setEditability null-checks them.
	JCheckBox cbSmbVisible;

	JCheckBox cbSmbEditable;

	JCheckBox cbSubscriberVisible;

	JCheckBox cbSubscriberEditable;

	JCheckBox cbRequired;

	// Typed as Object because it may be a plain JTextField or any class named by the property
	// type's editorClassName parameter.
	Object editor;

	boolean isEditable = false;
	
	// Cache of the last match found by getParentTemplateGroup. loadParentGroups resets it to null.
	// A later search returns it directly when its name matches.
	private SIPDeviceTemplateGroup parentTemplateGroup;
	// Shared buffer that buildHieararchyString appends to across recursive calls. Callers must
	// clear it with setLength(0) before building another string, or the new ancestry is appended
	// to the old one.
	private StringBuilder hierArchyString;
	
	// The four group-level parent flags are assigned only in setEditability's copy branch for
	// groups. populateGUI and the required-checkbox handler read them, and on the first
	// populateGUI call from init they still hold false.
	private boolean isParentSubscriberGroupVisible;
	private boolean isParentSubscriberGroupEditable;
	private boolean isParentSmbGroupVisible;
	private boolean isParentSmbGroupEditable;
	// Setting-level counterparts of the group flags above. They are assigned only when
	// setEditability finds a matching setting in the parent template.
	private boolean isParentSmbVisible;
	private boolean isParentSubscriberVisible;
	private boolean isParentSmbEditable;
	private boolean isParentSubscriberEditable;

	// Template mode: takes the template from the given group panel, which updateBO later asks to
	// refresh the template name.
	public SIPDeviceTemplateEditorPanel(SIPDeviceTemplateGroupPanel sipdtgp, boolean editable) {
		this.sipDeviceTemplateGroupPanel = sipdtgp;
		this.sipDeviceTemplate = sipdtgp.sipDeviceTemplate;
		processingTemplate = true;
		isEditable = editable;
	}

	// Group mode. sipDeviceTemplate stays null until loadParentGroups fetches the group's
	// template.
	public SIPDeviceTemplateEditorPanel(SIPDeviceTemplateGroup sipdtg, boolean editable) {
		this.sipDeviceTemplateGroup = sipdtg;
		processingGroup = true;
		isEditable = editable;
	}

	// Setting mode. The setting's property type decides which default-value editor is built.
	public SIPDeviceTemplateEditorPanel(SIPDeviceTemplateSetting sipdts, boolean editable) {
		this.sipDeviceTemplateSetting = sipdts;
		processingSetting = true;
		isEditable = editable;
	}

	// The order of the steps matters. The controls must exist before populateGUI fills them.
	// loadParentGroups must run first because populateGUI checks parentSIPDeviceTemplate.
	// setEditability runs last so its enable decisions override the ones populateGUI made.
	@Override
	public void init() {
		setButtonAlignment("BOTTOM_RIGHT");
		setResizable(true);
		showApply(false);
		super.init();

		JPanel panel = new JPanel(new BorderLayout());
		if (!processingTemplate) {
			panel.add(this.getVisibilityPanel(), BorderLayout.NORTH);
		}
		if (processingSetting) {
			panel.add(this.getDefaultValuePanel(), BorderLayout.CENTER);
		}
		panel.add(this.getNameDescriptionPanel(), BorderLayout.SOUTH);
		add(panel, BorderLayout.NORTH);
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		this.loadParentGroups();
		populateGUI();
		setEditability();
	}

	// In each mode, the template's parent template (if it has one) and that parent's groups are
	// fetched. Any exception is printed and swallowed, leaving the parent fields as far as they
	// got.
	private void loadParentGroups() {
		parentTemplateGroup = null;
		if (processingTemplate && sipDeviceTemplate != null) {
			parentTemplateSID = sipDeviceTemplate.ancesterTemplateSID;
			try {
				if (parentTemplateSID != null) {
					parentSIPDeviceTemplate = sipDeviceTemplate.getParentTemplate();
					this.parentGroups = parentSIPDeviceTemplate.getGroups();
					Collections.sort(parentGroups);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Group and setting modes also replace sipDeviceTemplate with the owning template here.
		if (this.processingGroup) {
			try {
				SIPDeviceTemplate template = this.sipDeviceTemplateGroup.getTemplate();
				sipDeviceTemplate = template;
				parentTemplateSID = template.ancesterTemplateSID;
				if (null != parentTemplateSID) {
					parentSIPDeviceTemplate = template.getParentTemplate();
					this.parentGroups = parentSIPDeviceTemplate.getGroups();
					Collections.sort(parentGroups);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (this.processingSetting) {
			try {
				SIPDeviceTemplate template = this.sipDeviceTemplateSetting.getTemplate();
				sipDeviceTemplate = template;
				parentTemplateSID = template.ancesterTemplateSID;
				if (null != parentTemplateSID) {
					parentSIPDeviceTemplate = template.getParentTemplate();
					this.parentGroups = parentSIPDeviceTemplate.getGroups();
					Collections.sort(parentGroups);
				}
				sipDeviceTemplate = template;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Registers this panel as the listener for every checkbox, so each toggle reaches
	// actionPerformed.
	private JPanel getVisibilityPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		cbSubscriberVisible = new JCheckBox(ResourceManager.getString(this, "subVisible"));
		cbSubscriberVisible.addActionListener(this);
		cbSubscriberEditable = new JCheckBox(ResourceManager.getString(this, "subEditable"));
		cbSubscriberEditable.addActionListener(this);
		cbSmbVisible = new JCheckBox(ResourceManager.getString(this, "smbVisible"));
		cbSmbVisible.addActionListener(this);
		cbSmbEditable = new JCheckBox(ResourceManager.getString(this, "smbEditable"));
		cbSmbEditable.addActionListener(this);
		cbRequired = new JCheckBox(ResourceManager.getString(this, "required"));
		cbRequired.addActionListener(this);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		panel.add(cbSubscriberVisible, gbc.gridx++);
		panel.add(cbSubscriberEditable, gbc.gridx++);
		panel.add(cbSmbVisible, gbc.gridx++);
		panel.add(cbSmbEditable, gbc.gridx++);
		panel.add(cbRequired, gbc.gridx++);
		return panel;
	}

	// Builds the editor as a side effect of setDefaultValuePropertyType, so the editor field is
	// set before populateGUI writes the stored value into it.
	private JPanel getDefaultValuePanel() {
		JPanel panel = new JPanel();
		JLabel label = new JLabel(ResourceManager.getString(this, "defaultValue"));
		setDefaultValuePropertyType();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		panel.add(label, gbc);
		gbc.gridx = 2;
		panel.add((java.awt.Component) editor, gbc);
		return panel;
	}

	// Picks the editor from the setting's property type. With no editorClassName parameter it is a
	// plain JTextField. Otherwise the named class is instantiated reflectively and bound to the
	// property type. A combo box gets column widths, and a password field or any other class gets
	// a preferred width of 120 pixels while keeping its height.
	private void setDefaultValuePropertyType() {
		Integer propTypePkg = sipDeviceTemplateSetting.getPropertyTypePkgSid();
		String propTypeCode = sipDeviceTemplateSetting.getPropertyTypeCode();
		PropertyType pt = PropertyTypeManager.getType(propTypePkg, propTypeCode);
		String editorClassName = null;
		String guiTableColumnWidths = null;
		try {
			// If editorClassName is missing, the exception skips the guiTableColumnWidths read as
			// well, and both stay null.
			try {
				editorClassName = pt.getParameterValue("editorClassName");
				guiTableColumnWidths = pt.getParameterValue("guiTableColumnWidths");
			} catch (ParameterNotFoundException pnfe) {
			} // do nothing
			if (editorClassName == null) {
				editor = new JTextField();
			} else {
				editor = Class.forName(editorClassName).newInstance();
				if (editor == null) {
					throw new ParameterNotFoundException("The editor is null");
				} else if (editor instanceof PropTypeComboBox) {
					// Width fallback for combo boxes when the type has no guiTableColumnWidths
					// parameter: two columns of 75 each.
					if (guiTableColumnWidths == null) {
						guiTableColumnWidths = "75,75";
					}
					((PropTypeComponent) editor).setPropertyType(propTypePkg.intValue(), propTypeCode, true, null);
					((PropTypeComboBox) editor).setColumnWidths(getTableColumnWidths(pt, guiTableColumnWidths));
				} else if (editor instanceof PropTypePswdField) {
					((PropTypeComponent) editor).setPropertyType(propTypePkg.intValue(), propTypeCode);
					Dimension d = ((PropTypePswdField) editor).getPreferredSize();
					d.setSize(120, d.getHeight());
					((PropTypePswdField) editor).setPreferredSize(d);
				} else {
					((PropTypeComponent) editor).setPropertyType(propTypePkg.intValue(), propTypeCode);
					Dimension d = ((PropTypeTextField) editor).getPreferredSize();
					d.setSize(120, d.getHeight());
					((PropTypeTextField) editor).setPreferredSize(d);
					System.out.println(((PropTypeTextField) editor).getPreferredSize());
				}
			}
		} catch (Exception e) {
			// Any exception from the block lands here, and the editor, cast to JTextField, gets a
			// 175 by 20 preferred size.
			Dimension d = new Dimension(175, 20);
			((JTextField) editor).setPreferredSize(d);
		}
	}

	// The property type's own guiTableColumnWidths wins over defaultWidths. For example, "75,75"
	// splits into two parts, and each is converted with NumberUtil.getInt, giving {75, 75}.
	private int[] getTableColumnWidths(PropertyType thisType, String defaultWidths) {
		String guiTableColumnWidths = null;
		try {
			guiTableColumnWidths = thisType.getParameterValue("guiTableColumnWidths");
		} catch (ParameterNotFoundException pnfe) {
		} // do nothing;
		if (guiTableColumnWidths == null) {
			guiTableColumnWidths = defaultWidths;
		}
		String[] columnSize = StringUtil.split(guiTableColumnWidths, ",");
		int[] columnWidths = new int[columnSize.length];
		for (int i = 0; i < columnSize.length; i++) {
			columnWidths[i] = NumberUtil.getInt(columnSize[i]);
		}
		return columnWidths;
	}

	private static final Insets topInsets = new Insets(5, 5, 5, 5);

	private static final Insets topCenterInsets = new Insets(5, 0, 5, 5);

	// Builds one tab per configured locale, defaulting to just en_US. Each tab holds a name field
	// and a wrapping description area, stored at the locale's index. The name label's resource key
	// depends on the mode, and each tab title is the resource string keyed by the locale code.
	private JTabbedPane getNameDescriptionPanel() {
		JTabbedPane tabbedPane = new JTabbedPane();

		String locs = Config.getProperty("strata.service.messages.supportedLocales", "en_US");
		String labelname = "";
		if (processingTemplate) {
			labelname = "templateLblName.name";
		} else if (processingGroup) {
			labelname = "groupLblName.name";
		} else if (processingSetting) {
			labelname = "settingLblName.name";
		}
		locales = locs.split(",");
		txaDescs = new JTextArea[locales.length];
		txfNames = new JLimitedTextField[locales.length];
		for (int i = 0; i < locales.length; i++) {
			JPanel iPanel = new JPanel(new GridBagLayout());

			JLabel lblName = new JLabel(ResourceManager.getString(this, labelname));
			addComponent(iPanel, lblName, 0, 0, 1, 1, topInsets, GridBagConstraints.LINE_END, GridBagConstraints.NONE);
			txfNames[i] = new JLimitedTextField(80, 40);
			addComponent(iPanel, txfNames[i], 1, 0, 1, 1, topCenterInsets, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL);

			JLabel lblDesc = new JLabel(ResourceManager.getString(this, "lblDescription.name"));
			addComponent(iPanel, lblDesc, 0, 1, 1, 1, topInsets, GridBagConstraints.LINE_END, GridBagConstraints.NONE);
			txaDescs[i] = new JTextArea(8, 80);
			txaDescs[i].setLineWrap(true);
			addComponent(iPanel, txaDescs[i], 1, 1, 1, 1, topCenterInsets, GridBagConstraints.LINE_START,
					GridBagConstraints.HORIZONTAL);

			tabbedPane.add(ResourceManager.getString(this, locales[i]), iPanel);
		}

		return tabbedPane;
	}

	// Places a component in a GridBagLayout cell with horizontal weight 0.5, no vertical weight
	// and no internal padding.
	private void addComponent(Container container, Component component, int gridx, int gridy, int gridwidth,
			int gridheight, Insets insets, int anchor, int fill) {

		GridBagConstraints gbc = new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 0.5, 0.0, anchor, fill,
				insets, 0, 0);

		container.add(component, gbc);
	}

	public Adapter getAdapter(SIPDeviceTemplateEditorPanel ps) {
		return new Adapter(ps);
	}

	// Binds this panel to the GUIAdapter base, adding nothing of its own.
	public class Adapter extends GUIAdapter {
		public Adapter(SIPDeviceTemplateEditorPanel ups) {
			super(ups);
		}
	}

	// Copies the business object into the controls. It is called from init and again after every
	// checkbox click, once updateBO has stored the new state. This method only ever enables
	// checkboxes, never disables them. With a parent template, an editable box is enabled only
	// when the matching parent flag is true, and without one it is always enabled.
	private void populateGUI() {
		if (processingTemplate) {

			for (int i = 0; i < locales.length; i++) {
				txaDescs[i].setText(sipDeviceTemplate.getDescriptionStrict(locales[i]));
				txfNames[i].setText(sipDeviceTemplate.getNameStrict(locales[i]));
			}

		} else if (processingGroup) {
			for (int i = 0; i < locales.length; i++) {
				txaDescs[i].setText(sipDeviceTemplateGroup.getDescriptionStrict(locales[i]));
				txfNames[i].setText(sipDeviceTemplateGroup.getNameStrict(locales[i]));
			}
			cbSmbVisible.setSelected(sipDeviceTemplateGroup.isSmbVisible());
			cbSmbEditable.setSelected(sipDeviceTemplateGroup.isSmbEditable());
			// Uses the group-level parent flags; the setting branch below uses the setting-level
			// ones.
			if (parentSIPDeviceTemplate != null) {
				if (isParentSmbGroupEditable) {
					cbSmbEditable.setEnabled(true);
				}
			} else {
				cbSmbEditable.setEnabled(true);
			}
			cbSubscriberVisible.setSelected(sipDeviceTemplateGroup.isSubscriberVisible());
			cbSubscriberEditable.setSelected(sipDeviceTemplateGroup.isSubscriberEditable());
			if (parentSIPDeviceTemplate != null) {
				if (isParentSubscriberGroupEditable) {
					cbSubscriberEditable.setEnabled(true);
				}
			} else {
				cbSubscriberEditable.setEnabled(true);
			}
			cbRequired.setSelected(sipDeviceTemplateGroup.isRequired());
		} else if (processingSetting) {

			for (int i = 0; i < locales.length; i++) {
				txaDescs[i].setText(sipDeviceTemplateSetting.getDescriptionStrict(locales[i]));
				txfNames[i].setText(sipDeviceTemplateSetting.getNameStrict(locales[i]));
			}
			cbSmbVisible.setSelected(sipDeviceTemplateSetting.isSmbVisible());
			cbSmbEditable.setSelected(sipDeviceTemplateSetting.isSmbEditable());
			if (parentSIPDeviceTemplate != null) {
				if (isParentSmbEditable) {
					cbSmbEditable.setEnabled(true);
				}
			} else {
				cbSmbEditable.setEnabled(true);
			}
			cbSubscriberVisible.setSelected(sipDeviceTemplateSetting.isSubscriberVisible());
			cbSubscriberEditable.setSelected(sipDeviceTemplateSetting.isSubscriberEditable());
			if (parentSIPDeviceTemplate != null) {
				if (isParentSubscriberEditable) {
					cbSubscriberEditable.setEnabled(true);
				}
			} else {
				cbSubscriberEditable.setEnabled(true);
			}		
			cbRequired.setSelected(sipDeviceTemplateSetting.isRequired());
			// Loads the stored default into the editor by its type. Any editor not matched earlier
			// is treated as a JTextField.
			String value = sipDeviceTemplateSetting.getValue();
			if (editor instanceof PropTypeTextField) {
				((PropTypeTextField) editor).setValue(value);
			} else if (editor instanceof PropTypeComboBox) {
				((PropTypeComboBox) editor).setSelectedItemByString(value);
			} else if (editor instanceof PropTypePswdField) {
				((PropTypePswdField) editor).setText(sipDeviceTemplateSetting.getValue());
			} else {
				((JTextField) editor).setText(sipDeviceTemplateSetting.getValue());
			}
		}
		// Refreshes the OK button so it follows the view-only and editable state on every
		// repopulation.
		processButtonStates();
	}

	// Read-only panels disable every control. Editable template panels have no checkboxes, so
	// nothing further applies. For groups and settings outside copy mode, or in copy mode without
	// a parent template, each editable box is enabled only if its visible box is checked and the
	// parent is editable. Required is enabled only when the parent is editable and not itself
	// required.
	private void setEditability() {
		if (!isEditable) {
			if (cbSmbVisible != null)
				cbSmbVisible.setEnabled(false);
			if (cbSmbEditable != null)
				cbSmbEditable.setEnabled(false);
			if (cbSubscriberVisible != null)
				cbSubscriberVisible.setEnabled(false);
			if (cbSubscriberEditable != null)
				cbSubscriberEditable.setEnabled(false);
			if (cbRequired != null)
				cbRequired.setEnabled(false);
			// The name and description arrays always exist after init, so unlike the checkboxes
			// they need no null check.
			for (int i = 0; i < txfNames.length; i++) {
				JLimitedTextField txf = txfNames[i];
				txf.setEditable(false);
			}
			for (int i = 0; i < txaDescs.length; i++) {
				JTextArea txa = txaDescs[i];
				txa.setEditable(false);
			}
			if (editor instanceof PropTypeComboBox) {
				((PropTypeComboBox) editor).setEnabled(false);
			} else if (editor instanceof JTextField) {
				((JTextField) editor).setEnabled(false);
			} else if (editor instanceof PropTypeTextField) {
				((PropTypeTextField) editor).setEnabled(false);
			}
		} else {
			if (processingTemplate) {
				return;
			}

			if (processingGroup) {
				if (!SIPDevicePropertySheet.isCopy()) {
					if (!sipDeviceTemplateGroup.isSmbVisible()) {
						cbSmbEditable.setEnabled(false);
					} else {
						cbSmbEditable.setEnabled(sipDeviceTemplateGroup.isParentEditable());
					}
					if (!sipDeviceTemplateGroup.isSubscriberVisible()) {
						cbSubscriberEditable.setEnabled(false);
					} else {
						cbSubscriberEditable.setEnabled(sipDeviceTemplateGroup.isParentEditable());
					}
					cbRequired.setEnabled(sipDeviceTemplateGroup.isParentEditable()
							&& !sipDeviceTemplateGroup.isParentRequired());
				} else {

					// Copy mode with a parent template: the parent's group with the same name and
					// the same ancestry string is looked up, and its four flags set both the
					// recorded parent flags and which boxes are enabled. A required parent group
					// locks the required box.
					if (this.parentSIPDeviceTemplate != null) {
						hierArchyString = new StringBuilder();
						// The buffer is created fresh so the string starts from this group's own
						// name. It is then cleared so getParentTemplateGroup can build candidate
						// strings into it.
						String hrString = this.buildHieararchyString(sipDeviceTemplateGroup);
						hierArchyString.setLength(0);
						SIPDeviceTemplateGroup parentTemplateGroup = this.getParentTemplateGroup(parentGroups,
								sipDeviceTemplateGroup, hrString);
						hierArchyString.setLength(0);
						if (parentTemplateGroup != null) {
							isParentSmbGroupVisible = parentTemplateGroup.isSmbVisible();
							isParentSubscriberGroupVisible = parentTemplateGroup.isSubscriberVisible();
							isParentSmbGroupEditable = parentTemplateGroup.isSmbEditable();
							isParentSubscriberGroupEditable = parentTemplateGroup.isSubscriberEditable();
							cbSmbVisible.setEnabled(parentTemplateGroup.isSmbVisible());
							cbSmbEditable.setEnabled(parentTemplateGroup.isSmbEditable());
							cbSubscriberVisible.setEnabled(parentTemplateGroup.isSubscriberVisible());
							cbSubscriberEditable.setEnabled(parentTemplateGroup.isSubscriberEditable());
							if (parentTemplateGroup.isRequired()) {
								cbRequired.setEnabled(false);
							} else {
								cbRequired.setEnabled(true);
							}
						} else {
							// No matching group in the parent template, so nothing is restricted,
							// and all four parent flags read as true.
							isParentSmbGroupVisible = true;
							isParentSubscriberGroupVisible = true;
							isParentSmbGroupEditable = true;
							isParentSubscriberGroupEditable = true;
							cbSmbVisible.setEnabled(true);
							cbSmbEditable.setEnabled(true);
							cbSubscriberVisible.setEnabled(true);
							cbSubscriberEditable.setEnabled(true);
						}
					} else {
						if (!sipDeviceTemplateGroup.isSmbVisible()) {
							cbSmbEditable.setEnabled(false);
						} else {
							cbSmbEditable.setEnabled(sipDeviceTemplateGroup.isParentEditable());
						}
						if (!sipDeviceTemplateGroup.isSubscriberVisible()) {
							cbSubscriberEditable.setEnabled(false);
						} else {
							cbSubscriberEditable.setEnabled(sipDeviceTemplateGroup.isParentEditable());
						}
						cbRequired.setEnabled(sipDeviceTemplateGroup.isParentEditable()
								&& !sipDeviceTemplateGroup.isParentRequired());
					}

				}
			}
			// Setting mode also gates both visible boxes on the parent being editable, which group
			// mode leaves untouched.
			if (processingSetting) {

				if (!SIPDevicePropertySheet.isCopy()) {
					if (!sipDeviceTemplateSetting.isSmbVisible()) {
						cbSmbEditable.setEnabled(false);
					} else {
						cbSmbEditable.setEnabled(sipDeviceTemplateSetting.isParentEditable());
					}
					if (!sipDeviceTemplateSetting.isSubscriberVisible()) {
						cbSubscriberEditable.setEnabled(false);
					} else {
						cbSubscriberEditable.setEnabled(sipDeviceTemplateSetting.isParentEditable());
					}
					cbSubscriberVisible.setEnabled(sipDeviceTemplateSetting.isParentEditable());
					cbSmbVisible.setEnabled(sipDeviceTemplateSetting.isParentEditable());
					
					cbRequired.setEnabled(sipDeviceTemplateSetting.isParentEditable()
							&& !sipDeviceTemplateSetting.isParentRequired());
				} else {

					if (this.parentSIPDeviceTemplate != null) {
						// The ancestry used for matching is that of the group holding the setting.
						// The parent setting is then found in the matched group by setting code.
						SIPDeviceTemplateGroup settingGroup = this.sipDeviceTemplateSetting.getParentGroup();
						hierArchyString = new StringBuilder();
						String hrString = this.buildHieararchyString(settingGroup);
						hierArchyString.setLength(0);
						SIPDeviceTemplateGroup parentTemplateGroup = this.getParentTemplateGroup(parentGroups,
								settingGroup, hrString);
						// the group may not exist in the parent template
						SIPDeviceTemplateSetting parentTemplateSetting = parentTemplateGroup == null ? null
								: parentTemplateGroup.getSetting(this.sipDeviceTemplateSetting.getSettingCode());
						hierArchyString.setLength(0);
						// When no parent setting matches, the checkboxes keep whatever state
						// populateGUI gave them, and the setting-level parent flags are not
						// changed.
						if (parentTemplateSetting != null) {
							isParentSmbVisible = parentTemplateSetting.isSmbVisible();
							isParentSubscriberVisible = parentTemplateSetting.isSubscriberVisible();
							isParentSmbEditable = parentTemplateSetting.isSmbEditable();
							isParentSubscriberEditable = parentTemplateSetting.isSubscriberEditable();
							cbSmbVisible.setEnabled(parentTemplateSetting.isSmbVisible());
							cbSmbEditable.setEnabled(parentTemplateSetting.isSmbEditable());
							cbSubscriberVisible.setEnabled(parentTemplateSetting.isSubscriberVisible());
							cbSubscriberEditable.setEnabled(parentTemplateSetting.isSubscriberEditable());
							if (parentTemplateSetting.isRequired()) {
								cbRequired.setEnabled(false);
							} else {
								cbRequired.setEnabled(true);
							}
						}
					} else {
						if (!sipDeviceTemplateSetting.isSmbVisible()) {
							cbSmbEditable.setEnabled(false);
						} else {
							cbSmbEditable.setEnabled(sipDeviceTemplateSetting.isParentEditable());
						}
						if (!sipDeviceTemplateSetting.isSubscriberVisible()) {
							cbSubscriberEditable.setEnabled(false);
						} else {
							cbSubscriberEditable.setEnabled(sipDeviceTemplateSetting.isParentEditable());
						}
						 cbSubscriberVisible.setEnabled(sipDeviceTemplateSetting.isParentEditable());
						 cbSmbVisible.setEnabled(sipDeviceTemplateSetting.isParentEditable());
						cbRequired.setEnabled(sipDeviceTemplateSetting.isParentEditable()
								&& !sipDeviceTemplateSetting.isParentRequired());
					}
				}
			}
		}
	}

	// Walks up the parent-group chain, appending each name followed by a colon. For example, group
	// "Codecs" under "Audio" under no parent gives "Codecs:Audio:". The empty buffer takes
	// "Codecs:", "Audio:" is appended, and the recursive call on Audio adds nothing because Audio
	// has no parent. The group's own name is added only when the buffer is empty, so a non-empty
	// buffer yields a string without it.
	private String buildHieararchyString(SIPDeviceTemplateGroup settingGroup) {
		if (hierArchyString.length() == 0) {
			hierArchyString.append(settingGroup.getName());
			hierArchyString.append(":");
		}
		SIPDeviceTemplateGroup sipDeviceTemplateGroup = settingGroup.getParentGroup();
		if (sipDeviceTemplateGroup != null) {
			hierArchyString.append(sipDeviceTemplateGroup.getName());
			hierArchyString.append(":");
			this.buildHieararchyString(sipDeviceTemplateGroup);
		}
		return hierArchyString.toString();
	}

	// Searches the given groups, then their subgroups depth-first, for a group whose name matches
	// case-insensitively and whose ancestry string equals hrString. A match is kept in the
	// parentTemplateGroup field. Later recursive calls then return it at the cache check, so it
	// survives the remaining loop iterations.
	private SIPDeviceTemplateGroup getParentTemplateGroup(ArrayList pg2, SIPDeviceTemplateGroup settingGroup,String hrString) {

		// The cache check compares only names, not ancestry strings.
		if (parentTemplateGroup != null
				&& parentTemplateGroup.getName().equalsIgnoreCase(settingGroup.getName())) {
			return parentTemplateGroup;
		}

		for (Object deviceTemplateGroup : pg2) {
			SIPDeviceTemplateGroup tempGroup = (SIPDeviceTemplateGroup) deviceTemplateGroup;
			if (tempGroup.getName().equalsIgnoreCase(settingGroup.getName())) {
				// Built into the shared buffer, so it depends on the buffer being empty here. On a
				// mismatch the buffer is cleared for the next candidate. On a match it is left for
				// the caller to clear.
				String tempHrString = this.buildHieararchyString(tempGroup);
				if (tempHrString.equalsIgnoreCase(hrString)) {
					return tempGroup;
				} else {
					hierArchyString.setLength(0);
				}
			}
		}
		
		// The result of each subtree search is written to the field, and the field is what gets
		// returned. If nothing matches anywhere, this is whatever the field held, which is null
		// after loadParentGroups.
		for (Object deviceTemplateGroup : pg2) {
			SIPDeviceTemplateGroup tempGroup = (SIPDeviceTemplateGroup) deviceTemplateGroup;
			ArrayList groups = tempGroup.getGroups();
			if (groups.size() > 0) {
				parentTemplateGroup = getParentTemplateGroup(groups,settingGroup,hrString);
			}
		}
		return parentTemplateGroup;
	}	
	
	// OK is enabled only when the sheet is not view-only and the panel was opened as editable.
	private void processButtonStates() {
		if ((isViewOnly()) || (!isEditable)) {
			btnOK.setEnabled(false);
		} else {
			btnOK.setEnabled(true);
		}
	}

	// Stores the controls into the business object and then closes the proxy unconditionally, even
	// if updateBO showed a blank-field message.
	@Override
	public void saveChanges() {
		updateBO();
		getProxy().setClosed(true);
	}

	// Visible toggles also adjust their editable box. Outside copy mode the editable box is always
	// checked and enabled. In copy mode, if it is currently enabled, it follows the visible box,
	// so unchecking visible unchecks and disables it. Every handled click then runs updateBO
	// followed by populateGUI.
	@Override
	public void actionPerformed(ActionEvent ae) {
		super.actionPerformed(ae);
		if (ae.getSource() == cbSubscriberVisible) {
			if (!SIPDevicePropertySheet.isCopy()) {
				cbSubscriberEditable.setSelected(true);
				cbSubscriberEditable.setEnabled(true);
			} else {
				if (cbSubscriberEditable.isEnabled()) {
					cbSubscriberEditable.setSelected(cbSubscriberVisible.isSelected());
					cbSubscriberEditable.setEnabled(cbSubscriberVisible.isSelected());
				}
			}
			// updateBO writes an editable flag only while its box is enabled. A box disabled just
			// above therefore leaves the business object's previous editable value in place, and
			// populateGUI then shows that value.
			updateBO();
			populateGUI();
		} else if (ae.getSource() == cbSubscriberEditable) {
			updateBO();
			populateGUI();
		} else if (ae.getSource() == cbSmbVisible) {
			if (!SIPDevicePropertySheet.isCopy()) {
				cbSmbEditable.setSelected(true);
				cbSmbEditable.setEnabled(true);
			} else {
				if (cbSmbEditable.isEnabled()) {
					cbSmbEditable.setSelected(cbSmbVisible.isSelected());
					cbSmbEditable.setEnabled(cbSmbVisible.isSelected());
				}
			}
			updateBO();
			populateGUI();
		} else if (ae.getSource() == cbSmbEditable) {
			updateBO();
			populateGUI();
		} else if (ae.getSource() == cbRequired) {
			if (parentSIPDeviceTemplate != null) {
				if (processingGroup) {
					if (!SIPDevicePropertySheet.isCopy()) {
						cbSmbVisible.setEnabled(true);
						cbSmbEditable.setEnabled(true);
						cbSubscriberVisible.setEnabled(true);
						cbSubscriberEditable.setEnabled(true);
					} else {
						if (isParentSmbGroupVisible) {
							cbSmbVisible.setEnabled(true);
						} else {
							cbSmbVisible.setEnabled(false);
						}
						if (isParentSubscriberGroupVisible) {
							cbSubscriberVisible.setEnabled(true);
						} else {
							cbSubscriberVisible.setEnabled(false);
						}
						if (isParentSmbGroupEditable) {
							cbSmbEditable.setEnabled(true);
						} else {
							cbSmbEditable.setEnabled(false);
						}
						if (isParentSubscriberGroupEditable) {
							cbSubscriberEditable.setEnabled(true);
						} else {
							cbSubscriberEditable.setEnabled(false);
						}
					}
				}
				if (processingSetting) {
					if (!SIPDevicePropertySheet.isCopy()) {
						cbSmbVisible.setEnabled(true);
						cbSmbEditable.setEnabled(true);
						cbSubscriberVisible.setEnabled(true);
						cbSubscriberEditable.setEnabled(true);
					} else {
						if (isParentSmbVisible) {
							cbSmbVisible.setEnabled(true);
						} else {
							cbSmbVisible.setEnabled(false);
						}
						if (isParentSubscriberVisible) {
							cbSubscriberVisible.setEnabled(true);
						} else {
							cbSubscriberVisible.setEnabled(false);
						}
						if (isParentSmbEditable) {
							cbSmbEditable.setEnabled(true);
						} else {
							cbSmbEditable.setEnabled(false);
						}
						if (isParentSubscriberEditable) {
							cbSubscriberEditable.setEnabled(true);
						} else {
							cbSubscriberEditable.setEnabled(false);
						}
					}
				}
			} else {
				cbSmbVisible.setEnabled(true);
				cbSubscriberVisible.setEnabled(true);
				cbSmbEditable.setEnabled(true);
				cbSubscriberEditable.setEnabled(true);
			}
			updateBO();
			populateGUI();
		}
	}

	// Writes control state into the business object for the current mode. Template names are
	// trimmed and written for every locale, and descriptions are written as typed. The group panel
	// is then told to refresh the template name.
	public void updateBO() {
		if (processingTemplate) {
			for (int i = 0; i < locales.length; i++) {
				sipDeviceTemplate.setName(locales[i], txfNames[i].getText().trim());
				sipDeviceTemplate.setDescription(locales[i], txaDescs[i].getText());
			}
			this.sipDeviceTemplateGroupPanel.refreshTemplateName();
		} else if (processingGroup) {
			// Group mode skips empty fields, so clearing a name or description keeps the stored
			// text for that locale.
			for (int i = 0; i < locales.length; i++) {
				if (!txfNames[i].getText().equals("")) {
					sipDeviceTemplateGroup.setName(locales[i], txfNames[i].getText());
				}
				if (!txaDescs[i].getText().equals("")) {
					sipDeviceTemplateGroup.setDescription(locales[i], txaDescs[i].getText());
				}
			}
			sipDeviceTemplateGroup.setSmbVisible(cbSmbVisible.isSelected());
			if (cbSmbEditable.isEnabled()) {
				sipDeviceTemplateGroup.setSmbEditable(cbSmbEditable.isSelected());
			}
			sipDeviceTemplateGroup.setSubscriberVisible(cbSubscriberVisible.isSelected());
			if (cbSubscriberEditable.isEnabled()) {
				sipDeviceTemplateGroup.setSubscriberEditable(cbSubscriberEditable.isSelected());
			}
			sipDeviceTemplateGroup.setRequired(cbRequired.isSelected());
		} else if (processingSetting) {
			// For each locale a field is written only when it differs from the stored text
			// ignoring case and is not empty. A case-only edit, such as stored "Codec" typed as
			// "codec", is therefore not saved. Emptying a field that held text shows a message
			// instead, and the rest of the method still runs.
			for (int i = 0; i < locales.length; i++) {
				if (!sipDeviceTemplateSetting.getNameStrict(locales[i]).equalsIgnoreCase(txfNames[i].getText())
						&& txfNames[i].getText().equals(
								"")
						&& !sipDeviceTemplateSetting.getDescriptionStrict(locales[i]).equalsIgnoreCase(
								txaDescs[i].getText())
						&& txaDescs[i].getText().equals(
								"")) {
					JOptionPane
							.showMessageDialog(
									null,
									ResourceManager.getString(this, locales[i])
											+ "\nSetting Name and Description Section can not be blank.");
				} else {
					if (!sipDeviceTemplateSetting.getNameStrict(locales[i]).equalsIgnoreCase(
							txfNames[i].getText())
							&& txfNames[i].getText().equals(
									"")) {
						JOptionPane.showMessageDialog(null,
								ResourceManager.getString(this, locales[i]) + "\nSetting Name can not be blank.");
					} else if (!sipDeviceTemplateSetting.getNameStrict(locales[i]).equalsIgnoreCase(
							txfNames[i].getText())
							&& !txfNames[i].getText().equals(
									"")) {
						sipDeviceTemplateSetting.setName(locales[i], txfNames[i].getText());
					}
					if (!sipDeviceTemplateSetting.getDescriptionStrict(locales[i]).equalsIgnoreCase(
							txaDescs[i]
									.getText())
							&& txaDescs[i].getText().equals(
									"")) {
						JOptionPane.showMessageDialog(null,
								ResourceManager.getString(this, locales[i]) + "\nDescription Section can not be blank.");
					} else if (!sipDeviceTemplateSetting.getDescriptionStrict(locales[i]).equalsIgnoreCase(txaDescs[i]
							.getText())
							&& !txaDescs[i].getText().equals("")) {
						sipDeviceTemplateSetting.setDescription(locales[i], txaDescs[i].getText());
					}
				}
			}
			// A combo box gives its first selected column as the value, and any other editor is
			// read as a JTextField.
			String value = "";
			if (editor instanceof PropTypeComboBox) {
				value = (String) ((PropTypeComboBox) editor).getSelectedValue(0);
			} else {
				value = ((JTextField) editor).getText();
			}
			sipDeviceTemplateSetting.setSmbVisible(cbSmbVisible.isSelected());
			if (cbSmbEditable.isEnabled()) {
				sipDeviceTemplateSetting.setSmbEditable(cbSmbEditable.isSelected());
			}
			sipDeviceTemplateSetting.setSubscriberVisible(cbSubscriberVisible.isSelected());
			if (cbSubscriberEditable.isEnabled()) {
				sipDeviceTemplateSetting.setSubscriberEditable(cbSubscriberEditable.isSelected());
			}
			sipDeviceTemplateSetting.setRequired(cbRequired.isSelected());
			// If the property type rejects the value, the failure is logged and an empty value is
			// tried instead. A second rejection is ignored, leaving whatever the setting then
			// holds.
			try {
				sipDeviceTemplateSetting.setValue(value);
			} catch (PropertyTypeException pte1) {
				Log.debug("C3CD00016-Caught a PropertyTypeException: " + pte1.getMessage());
				try {
					sipDeviceTemplateSetting.setValue("");
				} catch (PropertyTypeException pte2) {
				}
			}
		}
	}
}
