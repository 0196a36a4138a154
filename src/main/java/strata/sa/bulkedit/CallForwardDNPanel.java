/*
 * Swing page for the call forward DN step: a read-only localized description above a labelled DN
 * field. Each caret update enables next and finish whenever the field has text. nextOrFinish
 * accepts only text exactly ten characters long, stores it in the step, asks the step for its next
 * or finish step and builds the panel for it.
 */
package strata.sa.bulkedit;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.I18NManager;
import strata.common.gui.PropTypeTextField;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;

import uk.co.westhawk.tablelayout.TableLayout;

public class CallForwardDNPanel
extends BulkWizardPanel
implements CaretListener
{

	private final static Class thisClass = CallForwardDNPanel.class;
	private static final String cfdnDesc = I18NManager.getString(thisClass,"cfdnDesc");
	/**
	 * setMaxCharacters(10) in init caps this field at the ten characters that nextOrFinish
	 * requires.
	 */
	private PropTypeTextField txfDN = new PropTypeTextField(10,1,"DN_10DIGITS_TYPE",true);
	private JTextArea txaInfo;


	public CallForwardDNPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();
	}//constructor


	private void init()
	{
		TableLayout tblLayout = new TableLayout();

		tblLayout.columnSpacing(5);
		tblLayout.rowSpacing(15);
		JPanel pnlCenter = new JPanel(tblLayout);

		// make description area
		txaInfo = new JTextArea(cfdnDesc);
		txaInfo.setEditable(false);
		// Giving the text area the panel's own background makes it read as a label rather than an
		// input box.
		txaInfo.setBackground(getBackground());
		txaInfo.setWrapStyleWord(true);
		txaInfo.setLineWrap(true);
		txaInfo.setColumns(40);
		txaInfo.setFont(new Font("SansSerif", Font.PLAIN, 12));
		pnlCenter.add(txaInfo,"0 0 lwWhH");

		// make DN field
		JLabel lblDN = new JLabel();
		register(this,lblDN,"lblDN");
		txfDN.setMaxCharacters(10);
		txfDN.addCaretListener(this);

		TableLayout tblLayout2 = new TableLayout();
		tblLayout2.columnSpacing(6);
		JPanel pnlDN = new JPanel(tblLayout2);
		pnlDN.add(lblDN,"0 0 lwWhH");
		pnlDN.add(txfDN,"1 0 lwWhW");
		pnlCenter.add(pnlDN,"0 1 lwWhH");

		// add content to this
		add(pnlCenter,"North");
	}//init


	private CallForwardDN getCallForwardDNStep()
	{
		return (CallForwardDN) step;
	}//getCallForwardDNStep


	protected WizardPanel nextOrFinish(String what)
	{
		CallForwardDN thisStep = getCallForwardDNStep();
		String text = txfDN.getText();
		Step nextStep;

		// A nine-character entry enables the buttons through updateButtons but returns null here
		// instead of a panel.
		if (text.length() != 10)
		{
			return null;
		}
		else
		{
			thisStep.setDNPrompt(text);
			// Any value other than "next" is handled as finish.
			if (what.equals("next"))
			{
				nextStep = thisStep.next();
			}
			else
			{
				nextStep = thisStep.finish();
			}
			return createPanel(nextStep);
		}
	} // nextOrFinish


	public void caretUpdate(CaretEvent ce)
	{
		updateButtons();
	}//caretUpdate


	private void updateButtons()
	{
		String text = txfDN.getText();

		// Only emptiness is checked here; the exact length is enforced in nextOrFinish.
		if (text == null || text.equals(""))
		{
			getNextButton().setEnabled(false);
			getFinishButton().setEnabled(false);
		}
		else
		{
			getNextButton().setEnabled(true);
			getFinishButton().setEnabled(true);
		}

	}//updateButtons

}//CallForwardDNPanel
