package strata.sa.bulkedit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.StationAction;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.admin.UserFeatAccRoleFacade;
import strata.pswitch.Feature;
import strata.sa.FeatureComboBox;
import strata.util.Filter;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

/** 
 * 
 * FeatureOperationPanel is an abstract class which extends BulkWizardPanel. It
 * contains the code shared by the feature operation panels. Subclasses
 * may override getPromptsScrollPane to prompt for custom properties.
 * 
 */
public abstract class FeatureOperationPanel extends BulkWizardPanel implements ItemListener, CaretListener, ActionListener
{
	/**
	 * The feature list, the key-choice radio buttons and the key text field all report to this
	 * panel. It hands their state to the FeatureOperation step.
	 */
	private static final Class thisClass = FeatureOperationPanel.class;
	
	protected FeatureComboBox cbxFeature;
	protected JTextField txfKeys;
	protected JLabel lblRbtnQue;
	protected ButtonGroup btnGroup;
	protected JRadioButton rbtnWherever;
	protected JRadioButton rbtnKeys;

	
	/**
	 * FeatureOperationPanel constructor
	 */
	public FeatureOperationPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();
	}
	

	private void init()
	{
		TableLayout tblLayout = new TableLayout();
		tblLayout.columnSpacing(5);
		tblLayout.rowSpacing(6);
		JPanel pnlCenter = new JPanel(tblLayout);
		
		JLabel addFeat = new JLabel(getMainQuestion());
		pnlCenter.add(addFeat, "0 0 lwWhH");
		
		// Filter the combo box list to only include those features where
		// the user has modify permission (for ModifyFeature) and
		// those features where the user has deactivate permission (for
		// DeactivateFeature)
		Filter filter = new Filter()
			{
				// A feature is kept if any key on any station in the job carries it and the user
				// holds the needed permission. Modify also requires the member to have at least
				// one property. Any other step type excludes every feature.
				public boolean meetsCriteria(Object o)
				{
					Feature feat = (Feature)o;
					Iterator i = getFeatureOperationStep().getStationActions().iterator();
					while (i.hasNext())
					{
						StationAction stAction = (StationAction)i.next();
						Iterator iter = stAction.getTargetStation().getStationKeys().iterator();
						while (iter.hasNext())
						{
							Key key = (Key)iter.next();
							Iterator feats = key.getFeatureMembers().iterator();
							while (feats.hasNext())
							{
								FeatureMember ftMbr = (FeatureMember)feats.next();
								if (getFeatureOperationStep() instanceof ModifyFeature)
								{
									if (ftMbr.getFeatureCode().equals(feat.getFeatureCode()) &&
									    ftMbr.getProperties().size() > 0 && 								        									                      
									    UserFeatAccRoleFacade.getInstance().isFeatModificationAllowed(ftMbr))
									{
										return true;
									}
								}
								else if (getFeatureOperationStep() instanceof DeactivateFeature)
								{
									if (ftMbr.getFeatureCode().equals(feat.getFeatureCode()) &&
									    UserFeatAccRoleFacade.getInstance().isFeatDeactivationAllowed(ftMbr))
									{
										return true;
									}
								}
							}
						}
					}
					return false;
				}
			};

		cbxFeature = new FeatureComboBox(getFeatureOperationStep().getPkSwitch(), filter);
		// Select the blank item
		cbxFeature.setSelectedIndex(-1);
		// Registered after the initial -1 selection, so that setting carries no user choice.
		cbxFeature.addItemListener(this);
		pnlCenter.add(cbxFeature, "0 1 lwWhH");
		
		// Only subclasses that prompt for custom properties
		// return a scroll pane here.
		JScrollPane scrPane = getPromptsScrollPane();
		if (scrPane != null)
			pnlCenter.add(scrPane, "0 2 lwWhH");
		
		lblRbtnQue = new JLabel(getOptionQuestion());
		pnlCenter.add(lblRbtnQue, "0 3 lwWhH");
				btnGroup = new ButtonGroup();
		
		rbtnWherever = new JRadioButton();
		rbtnWherever.setText(getAnyKeyLabel());
		btnGroup.add(rbtnWherever);
		// "Wherever" is the default, so the key field starts disabled.
		rbtnWherever.setSelected(true);
		rbtnWherever.addActionListener(this);
		pnlCenter.add(rbtnWherever, "0 4 lwWhH");
		
		rbtnKeys = new JRadioButton();
		register(thisClass, rbtnKeys, "rbtnKeys");
		btnGroup.add(rbtnKeys);
		rbtnKeys.setToolTipText(getKeysToolTip());
		rbtnKeys.addActionListener(this);
		
		txfKeys = new JTextField(10);
		txfKeys.setToolTipText(getKeysToolTip());
		txfKeys.setEnabled(false);
		txfKeys.addCaretListener(this);
		
		JPanel pnlKey = new JPanel(new TableLayout());
		pnlKey.add(rbtnKeys, "0 0 lwWhH");
		pnlKey.add(txfKeys, "1 0 lwWhH");
		pnlCenter.add(pnlKey, "0 5 lwWhH");

		add(pnlCenter, "North");
		
		setStatusBarText();
	}

	/**
	 * Returns the question shown above the feature list.
	 * @return String
	 */
	abstract protected String getMainQuestion();
	

	/**
	 * Returns the question shown above the key options.
	 * @return String
	 */
	abstract protected String getOptionQuestion();

	
	/**
	 * Default implementation of the method will return null.
	 * Subclasses may override it in order to prompt for
	 * custom properties.
	 * @return JScrollPane
	 */
	protected JScrollPane getPromptsScrollPane()
	{
		return null;
	}


	private FeatureOperation getFeatureOperationStep()
	{
		return (FeatureOperation)getStep();
	}


	protected WizardPanel nextOrFinish(String what)
	{
		// Set the Feature Member in the Feature Operation step
		FeatureOperation thisStep = getFeatureOperationStep();
		// ftMember stays null until a feature is picked in the list.
		thisStep.setFeatureMember(ftMember);

		if (rbtnKeys.isSelected())
		{
			try
			{
				Set keySet = BulkEditUtil.formatSetOfKeys(txfKeys.getText(), thisStep.getSwitchTypeCode()); // If not formatted correctly, throws an ImproperFormatException 
				thisStep.setKeysToOperate(keySet);
				thisStep.setWherever(false);
			}
			catch (ImproperFormatException ife)
			{
				Display.message(new SystemMessage(ife.getMessage()));
				// Focus returns to the key field so the entry can be corrected.
				txfKeys.requestFocus();
				return null;
			}
		}
		else
		{
			thisStep.setWherever(true);
		}

		Step nextStep;
		// Any value other than "next" is handled as finish.
		if (what.equals("next")) {
			nextStep = thisStep.next();
		}
		else {
			nextStep = thisStep.finish();
		}
		return createPanel(nextStep); 
	}


	/**
	 * Responds to Feature list box events ONLY.
	 */	
	public void itemStateChanged(ItemEvent ie)
	{
		if (ie.getStateChange() == ItemEvent.SELECTED)
		{
			// Column 1 of the selected entry holds the feature code.
			String featureCode  = (String)cbxFeature.getSelectedValue(1);
			ftMember = createFeatureMemberWrapper(getFeatureOperationStep().getPkSwitch(), featureCode);
			updateButtons();
		}
	}

	public void caretUpdate(CaretEvent ce)
	{
		updateButtons();
	}


	/**
	 * Responds to Radio button events.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		Object object = ae.getSource();
		if (object == rbtnWherever)
		{
			// Clearing the text keeps an old key list from being read when "wherever" is chosen.
			txfKeys.setText("");
			txfKeys.setEnabled(false);
		}
		else if (object == rbtnKeys)
		{
			txfKeys.setEnabled(true);
		}
		updateButtons();
	}


	/**
	 * Until a feature is selected, the buttons and the status bar are left untouched.
	 */
	private void updateButtons()
	{
		// Nothing to enable until a feature has been selected
		if (ftMember == null)
		{
			return; 
		}
		else if (rbtnWherever.isSelected())
		{
			getNextButton().setEnabled(true);
			getFinishButton().setEnabled(true);
		}
		else if (rbtnKeys.isSelected())
		{
			String text = txfKeys.getText();
			// Any non-empty text enables the buttons. The key format is checked only at next or
			// finish.
			if (text != null && !text.equals(""))
			{
				getNextButton().setEnabled(true);
				getFinishButton().setEnabled(true);
			}	
			else
			{
				getNextButton().setEnabled(false);
				getFinishButton().setEnabled(false);
			}
		}
		setStatusBarText(); 	
	}


	public void destroy()
	{
		cbxFeature.removeItemListener(this);
		rbtnWherever.removeActionListener(this);
		rbtnKeys.removeActionListener(this);
		txfKeys.removeCaretListener(this);
	}


	private void setStatusBarText()
	{
		if (cbxFeature.getSelectedIndex() == -1)
		{
			setStatusBarText(featureStatusText);
		}
		else if (rbtnWherever.isSelected()) 
		{
			clearStatusBar();
		}
		else if (rbtnKeys.isSelected()) 
		{
			setStatusBarText(keyStatusText);
		}
	}

    
	/**
	 * Field initializers run before the constructor body, so these texts exist when init() uses
	 * them. Subclasses may overwrite them afterwards.
	 */
	protected String keyStatusText     = I18NManager.getString(thisClass, "keyStatusText");
	protected String featureStatusText = I18NManager.getString(thisClass, "featureStatusText");
}
