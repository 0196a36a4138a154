package strata.sa.authcode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import strata.c3c.gui.I18NManager;
import strata.common.bo.AuthGroup;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * This class extends AuthCodeWizardBasePanel.  It displays a text box for users to enter
 * a single range expression.
 * Typical range expression look like: <br>1000-1100, 1200, etc.
 * <br><br>
 *
 */
public class EnterRangeStepPanel extends AuthCodeWizardBasePanel
{
	private JTextField txfRange;

	/**
	 * Evaluated after the super constructor returns and before init(), so the wizard must already
	 * hold AUTH_GROUP when this panel is built.
	 */
	private AuthGroup currentAuthGroup = (AuthGroup) getJWizard().getProperty("AUTH_GROUP");

	/**
	 * Constructor
	 *
	 * @param _jwizard  the wizard
     * @param _step  the step
	 */
	public EnterRangeStepPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		init();
	}

    /*
     * Creates the graphical components of the panel        
     */
    private void init()
    {
        setBorder(BorderFactory.createEmptyBorder(5,5,10,10));
        setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(5, 5, 5, 5);

		//----------------------------------------------------------------------------------------
        // ROW 1
        //----------------------------------------------------------------------------------------
        JLabel lblMsg = new JLabel();
        register(lblMsg, "lblMsg");

        gbc.gridy++;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(lblMsg, gbc);

		//----------------------------------------------------------------------------------------
        // ROW 2
        //----------------------------------------------------------------------------------------
        JLabel lblRange = new JLabel();
        register(lblRange, "lblRange");

        gbc.gridwidth = 1;
        gbc.gridy++;
        add(lblRange, gbc);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        // Input is capped at 200 characters.
        txfRange = new JLimitedTextField(200);
	    // Every caret move re-runs enableButtons(), so Next follows whether the field is empty.
	    MyCaretListener myCaretListener = new MyCaretListener();
	    txfRange.addCaretListener(myCaretListener);
        // Same row as the label: gridy went from 0 to 1 for the message and from 1 to 2 here.
        gbc.gridy = 2;
        gbc.gridx++;
        add(txfRange, gbc);

		txfRange.requestFocus();
    }
	protected void enableButtons()
	{
		// txfRange is null until init() has assigned it.
		if (txfRange == null
		|| txfRange.getText() == null
		|| txfRange.getText().equals(""))
		{
			getJWizard().getNextButton().setEnabled(false);
		}
		else
		{
			getJWizard().getNextButton().setEnabled(true);
		}
		getJWizard().getBackButton().setEnabled(true);
	}
	//------------------------------------------------------------------------------------------------
	public WizardPanel next() throws WizardException
	{
		if (validateRange())
		{
			// Stored only after validateRange() succeeded, which has already set AUTHCODE_LIST.
			setProperty("RANGE_EXPRESSION", txfRange.getText());
			return super.next();
		}
		else
		{
			// Invalid input gives no next panel; the error message has already been shown.
			return null;
		}
	}
	/**
	 *  Parse and validate the range.  Generate a list of codes.
	 *
	 * @return boolean valid
	 */
	//------------------------------------------------------------------------------------------------
	private boolean validateRange()
	{
		ArrayList codeList = new ArrayList();
		String rangeStr = txfRange.getText(); 						// "100-200, 304, 305, 0200-0500"
		String[] parts = rangeStr.split(","); 						// [0] = 100-200, [1]=304, [2]=305, [3]=0200-0500

		for (int i=0;i<parts.length;i++)
		{
			String str = parts[i].trim();
			// An empty entry, as in "100,,200", passes the digit check below and is added as an
			// empty code; only the length check can reject it.
			if (str.indexOf("-") == -1) 						// no dash: single code
			{
				for (int j=0;j<str.length();j++)				// is every char a digit?
				{
					if (! Character.isDigit(str.charAt(j)))
					{
						Display.message(new SystemMessage("NOT_A_NUMBER", new String[]{str}));
						return false;
					}
				}
				codeList.add(str); 								// yup, a number.  Add to codes.
			}
			else 												// range found proceed
			{
				try
				{
					//  [0100, 0200]
					String[] values = str.split("-"); 			// [0] = 100, [1] = 200
					// Equal widths fix the zero-padding width below. "-5" fails here, and "100-"
					// fails on values[1] because split drops the trailing empty part; both end in
					// NOT_A_VALID_RANGE.
					if (values[0].length() != values[1].length())
					{
						throw new Exception(""); 						// throw blank exception, no error message or code
					}
					int low = (new Integer(values[0])).intValue(); 		// 100
					int high = (new Integer(values[1])).intValue(); 	// 200
					if (high < low) throw new Exception(); 				// high value less than low value
					// Example: "0100-0102" gives width 4, so 100 becomes "0100" and the codes are
					// 0100, 0101, 0102.
					int origLength = values[0].length(); 				// (0 digit counts)
					for (int j=low;j<=high;j++) 						// foreach value in range
					{
						String jStr = j + "";
						StringBuffer sb = new StringBuffer();
						for (int x=0;x<(origLength-jStr.length());x++) 	// create prefix using 0s
						sb.append("0");
						sb.append(j);									// add the original value
						codeList.add(sb.toString()); 					// zero-padded code
					}
				}
				catch (Exception e)
				{
					Display.message(new SystemMessage("NOT_A_VALID_RANGE", new String[]{str}));
					return false;
				}
			}
		}
		// Codes are checked only after every part has parsed; duplicates such as "100, 100" are
		// kept.
		Iterator iter = codeList.iterator(); 						// check length of every value in range
		while (iter.hasNext())
		{
			String code = (String) iter.next();
			if (!isValidLength(code))
			{
				Display.message(I18NManager.getString(this, "badLengthMsg", new String[]{currentAuthGroup.getCodeLength() + ""}));
				return false;
			}
		}
		// On any failure above, this property is left unchanged.
		setProperty("AUTHCODE_LIST", codeList); 					// if we get this far, set the property.
		return true;
	}
	/**
	 * Check here for a configured authcode length
	 */
	//------------------------------------------------------------------------------------------------
	private boolean isValidLength(String code)
	{
		int validLength = currentAuthGroup.getCodeLength();
		// A configured length of zero or less turns the length check off.
		if (validLength > 0)
		return code.length() == validLength;
		else
		return true;
	}
	/**
	 * CaretListener
	 */
	//------------------------------------------------------------------------------------------------
	class MyCaretListener implements CaretListener
	{
		public void caretUpdate(CaretEvent ce)
		{
			enableButtons();
		}
	}
}
