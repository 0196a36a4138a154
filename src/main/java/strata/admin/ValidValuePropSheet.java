/*
 * Edits one feature-property valid value in a small property sheet and hands the result back to
 * the UserFeatValidValuesPropSheet that opened it. The constructor fills fpvv either from a
 * passed-in value or, for a new value, from the owner's selected available-features row. init then
 * builds the labels and data panel and loads the form from fpvv, so the constructor must run
 * before init. Prompt choices come from a query through the station admin service, and picking one
 * sets the kind of value txfValue accepts. OK stays enabled only while the form is complete, and
 * saveChanges writes the form into fpvv, checks for duplicates with the owner, notifies it and
 * closes.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.c3c.gui.GUIAdapter;
import strata.c3c.gui.PropertySheet;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JTableComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.common.service.switchtype.FeatureIndex;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.Nonserializing;

import uk.co.westhawk.tablelayout.TableLayout;

public class ValidValuePropSheet extends PropertySheet implements Nonserializing
{

	private JPanel pnlData;
	private JLabel lblSwitchtype, lblFeature, lblPrompt, lblValue, lblDefault;
	private JTextField txfSwitchtype, txfFeature;
	private JTableComboBox cboPrompt;
	private PropTypeTextField txfValue;
	private JCheckBox cbxDefault;
	/**
	 * saveChanges sets this to null after passing it to the owner, so populateComponents and
	 * saveChanges must not run again on this sheet afterwards.
	 */
	private FeaturePropertyValidValue fpvv = new FeaturePropertyValidValue();
	/**
	 * Set only when the constructor builds fpvv from the owner's selected row; saveChanges uses it
	 * to choose between adding to and changing the owner's list.
	 */
	private boolean newValidValue;
	/**
	 * May be null, in which case saveChanges skips notifying an owner.
	 */
	public UserFeatValidValuesPropSheet notifyObject;

	class Adapter extends GUIAdapter
	{
		public Adapter(ValidValuePropSheet vvps)
		{
			super(vvps);
		}
	}
	public Adapter getAdapter(ValidValuePropSheet vvps)
	{
		return new Adapter(vvps);
	}

	public ValidValuePropSheet (FeaturePropertyValidValue prmFpvv, UserFeatValidValuesPropSheet prmNotifyObj)
	{
		setButtonAlignment("BOTTOM_RIGHT");
		// With both arguments null, fpvv stays the empty default and newValidValue stays false.
		if (prmFpvv == null)
		{
			if (prmNotifyObj != null)
			{
				// Elements 2 and 0 of the owner's selected row fill the second and third
				// constructor arguments, and the last three are passed as null.
				Vector data = prmNotifyObj.availableFeaturesTable.getRowData(
					prmNotifyObj.availableFeaturesTable.getSelectedRow());
				fpvv = new FeaturePropertyValidValue(
					prmNotifyObj.customer.getPkCustomer(),
					(String)data.elementAt(2),
					(String)data.elementAt(0),
					null, null, null);
				newValidValue = true;
			}
		}
		else
		{
			// Fills the sheet's own fpvv from prmFpvv instead of keeping the caller's reference.
			fpvv.copyFields(prmFpvv);
		}
		notifyObject = prmNotifyObj;
	}

	public void init()
	{
		super.init();
		showStatusBar(false);
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);
		// Labels must exist before getDataPanel places them, and getDataPanel must create the text
		// fields before setEditable and populateComponents use them.
		registerComponents();
		JPanel emptyBorder = new JPanel(new BorderLayout());
		emptyBorder.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		emptyBorder.add(getDataPanel(), BorderLayout.CENTER);
		add(emptyBorder, BorderLayout.NORTH);
		txfSwitchtype.setEditable(false);
		txfFeature.setEditable(false);
		populateComponents();
	}

	public void registerComponents()
	{
		lblSwitchtype = new JLabel();
		register("lblSwitchtype", lblSwitchtype);
		lblFeature = new JLabel();
		register("lblFeature", lblFeature);
		lblPrompt = new JLabel();
		register("lblPrompt", lblPrompt);
		lblValue = new JLabel();
		register("lblValue", lblValue);
		lblDefault = new JLabel();
		register("lblDefault", lblDefault);
	}

	private void populateComponents()
	{
		// OK starts disabled; setting txfValue's text below fires MyDocListener, which
		// re-evaluates it.
		btnOK.setEnabled(false);
		// The stored switch type "DMS100" is shown as "C20/DMS100"; getSelectedFeatureProperty
		// maps the display text back before looking up the switch type index.
		txfSwitchtype.setText(fpvv.getKey().switchtype.equals("DMS100") ? "C20/DMS100" : fpvv.getKey().switchtype);
		txfFeature.setText(fpvv.getKey().featureCode);
		// Prompts must be loaded before the stored prompt code can be selected by its string.
		loadPromptComboBox(fpvv.getKey().featureCode);
		cboPrompt.setSelectedItemByString(fpvv.getKey().featurePropertyCode);
		txfValue.setText(fpvv.getKey().validValue);
		cbxDefault.setSelected(Boolean.TRUE.equals(fpvv.getKey().defaultVal));
	}

	private JPanel getDataPanel()
	{
		// Built once; later calls return the same panel.
		if (pnlData != null)
		{
			return pnlData;
		}
		else
		{
			txfSwitchtype	= new JTextField(15);
			txfFeature	= new JTextField(15);
			cboPrompt		= new JTableComboBox();
			txfValue = new PropTypeTextField(50);
			txfSwitchtype	= new JTextField(15);
			cbxDefault 	= new JCheckBox();
			TableLayout dataTableLayout = new TableLayout();
			dataTableLayout.columnSpacing(5);
			dataTableLayout.rowSpacing(5);
			pnlData = new JPanel(dataTableLayout);
			JLabel spaceFillerLabel = new JLabel();

			pnlData.add("0 0 hHlwW", lblSwitchtype);
			pnlData.add("1 0 hHlwW", txfSwitchtype);
			pnlData.add("2 0 hHl", spaceFillerLabel); // this is for button constraint (if button is wider than textfield)
			pnlData.add("0 1 hHlwW", lblFeature);
			pnlData.add("1 1 hHlwW", txfFeature);
			pnlData.add("2 1 hHl", spaceFillerLabel);
			pnlData.add("0 2 hHlwW", lblPrompt);
			pnlData.add("1 2 hHlwW", cboPrompt);
			pnlData.add("2 2 hHl", spaceFillerLabel); // this is for button constraint
			pnlData.add("0 3 hHlwW", lblValue);
			pnlData.add("1 3 hHlwW", txfValue);
			pnlData.add("2 5 hHl", spaceFillerLabel); // this is for button constraint
			pnlData.add("0 4 hHlwW", lblDefault);
			pnlData.add("1 4 hHlwW", cbxDefault);
			pnlData.add("2 7 hHl", spaceFillerLabel); // this is for button constraint

			// register listeners
			cboPrompt.addActionListener(new MyActionListener());
			txfValue.getDocument().addDocumentListener(new MyDocListener());

			return pnlData;
		}
	}

	private void setButtonEnabledStates()
	{
		// OK is enabled only when the switch type and value have text and a prompt is
		// selected.
		if (txfSwitchtype.getDocument().getLength() > 0
			&& cboPrompt.getSelectedItem() != null
			&& txfValue.getDocument().getLength() > 0)
		{
			btnOK.setEnabled(true);
		}
		else
		{
			btnOK.setEnabled(false);
		}
	}

	private class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			setButtonEnabledStates();
			// The index is -1 when loadPromptComboBox cleared the selection, so only a real
			// selection changes the type txfValue accepts.
			if (cboPrompt.getSelectedIndex() > -1)
			{
				FeatureProperty fp = getSelectedFeatureProperty();
				txfValue.setPropertyType(fp.propertyTypePkgSID.intValue(), fp.propertyTypeCode);
			}
		}
	}
	public void saveChanges()
	{
		updateCurrentValidValuesModel();
		// If validation fails the sheet stays open with the form values already in fpvv, so the
		// user can correct them and press OK again.
		if (isDataValid())
		{
			if (notifyObject != null)
			{
				if (newValidValue)
				{
					fpvv.setIsModified(true);
					notifyObject.updateCurrentValidValuesList(fpvv);
				}
				else
				{
					notifyObject.changeCurrentValidValuesList(fpvv);
				}
				notifyObject.updateTable();
			}
			fpvv=null;
			getProxy().setClosed(true);
			setWindowBusy(false);
		}
	}
	private boolean isDataValid()
	{
		// An entry in the owner equal to fpvv stops the save with VALID_VALUE_EXISTS; the default
		// check below runs only when the default box is ticked.
		if (notifyObject.getDupValidValue(fpvv) != null)
		{
			Display.message(new SystemMessage("VALID_VALUE_EXISTS"));
			return false;
		}
		if (fpvv.getKey().defaultVal.booleanValue())
		{
			if (notifyObject.getDupDefault(fpvv) != null)
			{
				Display.message(new SystemMessage("VALID_VALUE_DUP_DEFAULT"));
				return false;
			}
		}
		return true;
	}
	private void updateCurrentValidValuesModel()
	{
		// update domain object
		fpvv.getKey().featurePropertyCode = (String)((Object [])cboPrompt.getSelectedItem())[0];
		// The selected combo item is an Object[] row whose element 0 is the prompt code, so a
		// prompt must be selected, which setButtonEnabledStates requires before OK is enabled.
		fpvv.getKey().validValue = txfValue.getText();
		fpvv.getKey().defaultVal = new Boolean(cbxDefault.isSelected());
	}
	private class MyDocListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent e)
		{
			setButtonEnabledStates();
		}
		public void insertUpdate(DocumentEvent e)
		{
			setButtonEnabledStates();
		}
		public void removeUpdate(DocumentEvent e)
		{
			setButtonEnabledStates();
		}
	}
	private void loadPromptComboBox(String prmFeature)
	{
		Object[] featurePrompts = loadAvailableFeaturePrompts(prmFeature);
		cboPrompt.setColumnWidths(new int[] {130});
		for (int i = 0; i < featurePrompts.length; i++)
		{
			cboPrompt.addItem(featurePrompts[i]);
		}
		// With more than one prompt the selection is cleared so the user must pick one, and OK
		// stays disabled until then.
		if (cboPrompt.getItemCount() > 1)
		{
			cboPrompt.setSelectedIndex(-1);
		}
	}
	/**
	 * A feature property's prompt is available if its FPROP row has a VALID_VALUES_FLAG of "Y".
	 */
	private Object[] loadAvailableFeaturePrompts(String prmFeature)
	{
		// quotes are doubled so the feature code stays a single SQL literal
		String qry =
			"SELECT FEATURE_PROPERTY_CODE FROM IN_FPROP "
			+ "WHERE FEATURE_CODE = '" + (prmFeature == null ? null : prmFeature.replace("'", "''")) + "' "
			+ "  AND VALID_VALUES_FLAG = 'Y' "
			+ "ORDER BY FEATURE_PROPERTY_CODE";
		// Each returned row is an Object[] with FEATURE_PROPERTY_CODE as element 0, matching the
		// casts in updateCurrentValidValuesModel and getSelectedFeatureProperty.
		RowDataStore rds = getSaService().executeQuery(qry);
		return rds.getRows();
	}

	/**
	 * Return the StationAdminService used by this bean.
	 * @return saService - The station admin service service.
	 */
	private StationAdminService getSaService()
	{

		StationAdminService saService = null;

		try
		{
			// On failure the user sees NO_SVR_COM, the error is logged and null is returned.
			saService = (StationAdminService)StrataClient.getService("StationAdmin");
		}
		catch (Exception e)
		{
			Display.message(new SystemMessage("NO_SVR_COM"));
			Log.error(e, "C3CE00161-Error getting StationAdminService from StrataClient");
		}
		return saService;
	}
	private FeatureProperty getSelectedFeatureProperty()
	{
		// Uses the switch type, feature code and selected prompt code to find the FeatureProperty
		// whose package SID and type code then set what txfValue accepts.
		FeatureIndex fi =
			SwitchTypeManager.getSwitchTypeIndex(
				txfSwitchtype.getText().equals("C20/DMS100") ? "DMS100" : txfSwitchtype.getText()).getFeatureIndex(txfFeature.getText());
		String prompt = (String)((Object [])cboPrompt.getSelectedItem())[0];
		return fi.getFeatureProperty(prompt);
	}
}
