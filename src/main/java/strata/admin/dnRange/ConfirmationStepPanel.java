/*
 * Shows the existing DN range above a scroll list of the new ranges entered earlier in the wizard.
 * It then works out which parts of the existing range no new range covers and lists them as ranges
 * to delete. The constructor reads the current range, the new ranges and the customer key from
 * wizard properties, and init builds the display, which also computes delRanges for nextOrFinish.
 * The check helpers all read the shared dnRange field, so callers set it before each check. With
 * no errors and the user's OK, the uncovered ranges are deleted and the wizard goes to the finish
 * step; otherwise the messages are stored and the wizard moves to the next step.
 */
package strata.admin.dnRange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import strata.common.bo.BOException;
import strata.common.bo.DNRange;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
 * Wizard step to confirm changes to the dn range.
 */
public class ConfirmationStepPanel extends DNRangeWizardBasePanel implements ActionListener
{
	/**
	 * Its view is a panel with a GridBagLayout holding the new-range rows first and the
	 * deleted-range rows below them.
	 */
	private JScrollPane scrollPane;

	private JLabel lblExLower = new JLabel();

	private JLabel lblExUpper = new JLabel();

	private JLabel lblNew = new JLabel();

	private JLabel lblDeleted = new JLabel();

	private JLabel lblOld = new JLabel();

	private JLimitedTextField txfExistingLowDn;

	private JLimitedTextField txfExistingHighDn;

	/**
	 * Existing range from the wizard: element 0 is the low DN and element 1 the high DN, both
	 * strings that the range checks parse as BigInteger, and element 2 is the switch key.
	 */
	private Vector curDnRange;

	private TreeSet newDnRanges;

	/**
	 * Runs of the existing range that no new range covers, built by buildDeletedRows; it stays
	 * null when nothing is uncovered, and checkDnLength, addDeletedRows and nextOrFinish treat
	 * null as nothing to delete.
	 */
	private TreeSet delRanges = null;

	/**
	 * Range under test: checkErrors, checkDeleteErrors and their helpers read this field instead
	 * of taking a parameter, so it is set just before each check and again while deleting.
	 */
	DNRange dnRange;

	private Integer pkCustomer;

	/**
	 * Collects delete-check messages and deleteRanges failures; nextOrFinish copies it into errors
	 * and resets it to null, so a later attempt starts empty.
	 */
	Vector deleteErrors = null;

	/**
	 * Last grid row filled in the scroll view, so the deleted section starts on the row after the
	 * new ranges.
	 */
	private int rowNdx = 0;

	/**
	 * ConfirmationStepPanel constructor.
	 * 
	 * @param _jwizard JWizard
	 * @param _step Step
	 */
	public ConfirmationStepPanel(JWizard _jwizard, Step _step)
	{
		super(_jwizard, _step);
		curDnRange = (Vector) getProperty(Constants.CUR_DN_RANGE);
		newDnRanges = (TreeSet) getProperty(Constants.NEW_DN_RANGES);
		pkCustomer = (Integer) getProperty(Constants.CUSTOMER);
		// init builds the rows and computes delRanges, so it has to run after the three properties
		// above are read.
		init();
	}

	private void init()
	{
		setBorder(BorderFactory.createEmptyBorder(0, 64, 5, 5));
		setLayout(new FlowLayout());
		JPanel pan = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTH;

		register(this, lblOld, "lblOld");
		pan.add(lblOld, gbc);
		
		gbc.gridy++;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		register(this, lblExLower, "lblLower");
		pan.add(lblExLower, gbc);
		gbc.gridx++;
		txfExistingLowDn = new JLimitedTextField((String) curDnRange.get(0), 13, Constants.VLD_DN_LENGTH);
		txfExistingLowDn.setEnabled(false);
		pan.add(txfExistingLowDn, gbc);
		gbc.gridx++;
		register(this, lblExUpper, "lblUpper");
		pan.add(lblExUpper, gbc);
		gbc.gridx++;
		txfExistingHighDn = new JLimitedTextField((String) curDnRange.get(1), 13, Constants.VLD_DN_LENGTH);
		txfExistingHighDn.setEnabled(false);
		pan.add(txfExistingHighDn, gbc);
	
		addScrollPane();
		// add the panels to this panel
		this.add(pan, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.NORTH);
	}

	// enables Save button when table is edited
	protected void enableButtons()
	{
		// Whatever event arrives, Finish is turned off and Next and Back are turned on.
		getJWizard().getFinishButton().setEnabled(false);
		getJWizard().getNextButton().setEnabled(true);
		getJWizard().getBackButton().setEnabled(true);
	}

	public void actionPerformed(ActionEvent event)
	{
		enableButtons();
	}

	/**
	 * wizard panel method
	 * 
	 * @return WizardPanel
	 * @exception WizardException The exception description.
	 */
	public WizardPanel next() throws WizardException
	{
		return nextOrFinish();
	}

	private void addScrollPane()
	{
		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(400, 195));
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getViewport().add(new JPanel(new GridBagLayout()));
		// Order matters: addNewRows sets rowNdx, buildDeletedRows fills delRanges, and
		// addDeletedRows needs both.
		addNewRows();
		buildDeletedRows();
		addDeletedRows();
	}

	private void addNewRows()
	{
		Iterator newDnRanges = ((TreeSet) getProperty(Constants.NEW_DN_RANGES)).iterator();
		JPanel pan = (JPanel) scrollPane.getViewport().getView();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTH;
		register(this, lblNew, "lblNew");
		pan.add(lblNew, gbc);
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.gridwidth = 1;
		int i = 0;
		// i counts every range, including skipped ones, so a range with two empty bounds leaves an
		// empty grid row.
		while (newDnRanges.hasNext())
		{
			gbc.gridx = 0;
			gbc.gridy = (i + 1);
			// This also leaves the shared dnRange field on the last new range read.
			dnRange = (DNRange) newDnRanges.next();
			// Check that new range boundries are specified
			if (dnRange.getHighDN().length() > 0 || dnRange.getLowDN().length() > 0)
			{

				JLabel lblNewUpper = new JLabel();
				JLabel lblNewLower = new JLabel();
				register(this, lblNewLower, "lblLower");
				pan.add(lblNewLower, gbc);
				gbc.gridx++;
				JLimitedTextField newLower = new JLimitedTextField(dnRange.getLowDN(), 13, Constants.VLD_DN_LENGTH);
				newLower.setEnabled(false);
				pan.add(newLower, gbc);
				gbc.gridx++;

				register(this, lblNewUpper, "lblUpper");
				pan.add(lblNewUpper, gbc);
				gbc.gridx++;
				JLimitedTextField newUpper = new JLimitedTextField(dnRange.getHighDN(), 13, Constants.VLD_DN_LENGTH);
				newUpper.setEnabled(false);
				pan.add(newUpper, gbc);
				
			}// End check that new range boundries are specified
			i++;
		}
		// rowNdx takes the row of the last range read even if that range was skipped; with no new
		// ranges it stays 0.
		rowNdx = gbc.gridy;
		scrollPane.getViewport().add(pan, BorderLayout.NORTH);
	}

	/**
	 * Walks every DN of the existing range one at a time and records each run not inside the
	 * current new range. With existing 100 to 109 and one new range 103 to 106: 100 opens a run
	 * with lowDN 100, 103 closes it as 100 to 102, 107 finds no more new ranges and opens a run at
	 * 107, and after the loop 107 to 109 is recorded. The work grows with the size of the existing
	 * range.
	 */
	private void buildDeletedRows()
	{
		Iterator newDnRangesIt = newDnRanges.iterator();
		Vector oldDnRange = (Vector) getProperty(Constants.CUR_DN_RANGE);
		BigInteger oldDnRangeLow = new BigInteger((String) oldDnRange.get(0));
		BigInteger oldDnRangeHigh = new BigInteger((String) oldDnRange.get(1));
		BigInteger lowDN = BigInteger.ZERO;
		BigInteger highDN = BigInteger.ZERO;
		Integer pkSwitch = Integer.valueOf(oldDnRange.get(2).toString());
		// The new-range set has to hold at least one range here, and that range's bounds have to
		// parse as numbers.
		DNRange newDnRange = (DNRange) newDnRangesIt.next();
		BigInteger curRangeLow = new BigInteger(newDnRange.getLowDN());
		BigInteger curRangeHigh = new BigInteger(newDnRange.getHighDN());
		boolean validRangeSw = true;
		// curDn trails the next loop value by one step, so when a run opens it equals currentDn
		// and becomes lowDN.
		BigInteger curDn = oldDnRangeLow;
		int modeSw = 0;
		final int COMPARE_MODE = 0;
		final int BUILD_DELETE_MODE = 1;
		
		for (BigInteger currentDn = curDn; currentDn.compareTo(oldDnRangeHigh) <= 0; currentDn = currentDn
				.add(BigInteger.ONE))
		{
			if ((currentDn.compareTo(curRangeLow) >= 0) && (currentDn.compareTo(curRangeHigh) <= 0)) // Within
																										// current
																										// range
			{
				if (modeSw == BUILD_DELETE_MODE) // Was deleting
				{
					// stop delete mode, load class variable with value
					modeSw = COMPARE_MODE;
					// The run ends on the DN just before the first covered one.
					highDN = currentDn.subtract(BigInteger.ONE);
					if (delRanges == null)
						delRanges = new TreeSet(DNRange.getComparator());
					String high = String.valueOf(highDN);
					String low = String.valueOf(lowDN);
					// If both bounds of the covering new range carry a leading plus sign, the
					// deleted bounds get one too so they match its format.
					if (newDnRange.getLowDN().startsWith("+")
							&& newDnRange.getHighDN().startsWith("+"))
					{
						low = "+" + low;
						high = "+" + high;
					}
					
					// The DNRange constructor receives the high bound before the low bound here.
					delRanges.add(new DNRange(high, low, (Integer) getProperty(Constants.CUSTOMER), pkSwitch)); // Add
																												// to
																												// delete
																												// list
																												// and
																												// end
																												// delete
																												// mode
				}
			}
			else
			{
				// Once a DN lies past the low bound of the current new range, the next new range
				// is fetched; a new range with an empty bound keeps the previous value for that
				// bound.
				if (currentDn.compareTo(curRangeLow) > 0 && validRangeSw)
				// Past current range and valid status, might have a new range
				// and need to switch to get it.
				// if past current range and invalid status wait until it cycles
				// through to a new ranges low not by checking low but first
				// digit
				{
					if (newDnRangesIt.hasNext()) // A valid range
					{
						newDnRange = (DNRange) newDnRangesIt.next();

						if (newDnRange.getLowDN().length() > 0)
						{
							curRangeLow = new BigInteger(newDnRange.getLowDN());
						}
						if (newDnRange.getHighDN().length() > 0)
						{
							curRangeHigh = new BigInteger(newDnRange.getHighDN());
						}
					}
					else
					// No more new ranges
					{
						// From here on no range is fetched, and the last bounds read stay in use
						// for the rest of the walk.
						validRangeSw = false;
					}
				}
				if (modeSw != BUILD_DELETE_MODE) // If was delete don't start
													// another one until range
													// is out of scope
				{
					if ((currentDn.compareTo(curRangeLow) < 0) || (currentDn.compareTo(curRangeHigh) > 0))
					{
						// Set DNs for current range and go into build delete
						// mode
						modeSw = BUILD_DELETE_MODE;
						// Both ends start at the first uncovered DN; highDN is set again when the
						// run closes.
						lowDN = curDn;
						highDN = curDn;
					}
				}
			}
			curDn = currentDn.add(BigInteger.ONE);
		}
		// put in code for checking here in case last items in range are to be
		// deleted. if build delete mode and end of old range
		if (modeSw == BUILD_DELETE_MODE)
		{
			if (curDn == oldDnRangeHigh)
			{
				highDN = curDn;
			}
			else
			{
				// After the loop curDn is the old high DN plus one, so subtracting one ends the
				// final run at the old high DN, as with 107 to 109 in the example.
				highDN = curDn.subtract(BigInteger.ONE);
			}

			// check for delete range
			if (delRanges == null)
				delRanges = new TreeSet(DNRange.getComparator());
			String high = String.valueOf(highDN);
			String low = String.valueOf(lowDN);
			// The plus-sign test here uses the last new range read in the loop.
			if (newDnRange.getLowDN().startsWith("+")
					&& newDnRange.getHighDN().startsWith("+"))
			{
				low = "+" + low;
				high = "+" + high;
			}
			
			delRanges.add(new DNRange(high, low, (Integer) getProperty(Constants.CUSTOMER), pkSwitch)); // Add
																										// to
																										// delete
																										// list
																										// and
																										// end
																										// delete
																										// mode
		}
	}

	/**
	 * Lists delRanges under a heading, starting on the row after rowNdx; nothing is added when
	 * there is nothing to delete.
	 */
	private void addDeletedRows()
	{
		if (delRanges != null)
		{
			JPanel pan = (JPanel) scrollPane.getViewport().getView();
			// Rows follow the TreeSet order given by DNRange.getComparator.
			DNRange[] delRangeArray = (DNRange[]) delRanges.toArray(new DNRange[delRanges.size()]);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = ++rowNdx;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.insets = new Insets(5, 5, 5, 5);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.anchor = GridBagConstraints.NORTH;
			register(this, lblDeleted, "lblDeleted");
			pan.add(lblDeleted, gbc);
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.gridwidth = 1;
			for (int i = 0; delRangeArray.length > i; i++)
			{
				gbc.gridx = 0;
				gbc.gridy++;
				DNRange dnRange = delRangeArray[i];
				JLabel lblNewUpper = new JLabel();
				JLabel lblNewLower = new JLabel();

				register(this, lblNewLower, "lblLower");
				pan.add(lblNewLower, gbc);
				gbc.gridx++;
				JLimitedTextField newLower = new JLimitedTextField(dnRange.getLowDN(), 13, Constants.VLD_DN_LENGTH);
				newLower.setEnabled(false);
				pan.add(newLower, gbc);
				gbc.gridx++;

				register(this, lblNewUpper, "lblUpper");
				pan.add(lblNewUpper, gbc);
				gbc.gridx++;
				JLimitedTextField newUpper = new JLimitedTextField(dnRange.getHighDN(), 13, Constants.VLD_DN_LENGTH);
				newUpper.setEnabled(false);
				pan.add(newUpper, gbc);
			}
			rowNdx = gbc.gridy;
			scrollPane.getViewport().add(pan, BorderLayout.NORTH);
		}
	}

	/**
	 * Extracted method, since we have multiple callers
	 * 
	 * @return The next Wizard JPanel or null.
	 * @exception WizardException
	 */
	protected WizardPanel nextOrFinish() throws WizardException
	{
		// Runs the entry checks on each new range and the delete checks on each delete range, then
		// merges both message lists. Example: existing 100 to 109, new 103 to 106 and no failing
		// checks lead to the confirm dialog, deletion of 100 to 102 and 107 to 109, and the finish
		// step.
		Vector errors = null;
		Vector warnings = null;
		Iterator it = newDnRanges.iterator();
		while (it.hasNext())
		{
			// dnRange has to be set before checkErrors, which reads the field.
			dnRange = (DNRange) it.next();
			if (dnRange != null)
			{
				errors = checkErrors(errors);
			}
		}
		if (delRanges != null)
		{
			Iterator it1 = delRanges.iterator();
			while (it1.hasNext())
			{
				dnRange = (DNRange) it1.next();
				// The delete checks also read the field, so each delete range is placed there
				// first.
				deleteErrors = checkDeleteErrors(deleteErrors);
			}
		}
		if (deleteErrors != null)
		{
			if (errors == null)
				errors = new Vector();

			Iterator it1 = deleteErrors.iterator();
			while (it1.hasNext())
			{
				errors.add(it1.next());
			}
			deleteErrors = null;
		}

		// Any error skips the confirmation dialog and stores the list under ERRORS for the next
		// step.
		if (warnings != null || errors != null)
		{
			/*
			 * Don't show confirmation if errors will cause wizard to backup
			 */
			setProperty(Constants.ERRORS, errors);
		}
		else
		{
			int i = Display.okCancelMessageDialog(new SystemMessage("RM_ARCHIVE_WARN"));
			// Any answer other than OK returns a panel for the step before this one, and nothing
			// is deleted.
			if (i != JOptionPane.OK_OPTION)
			{
				Step step = getStep().back();
				return getJWizard().createPanel(step);
			}
			// deleteRanges can refill deleteErrors, which was reset to null above.
			deleteRanges();
			// deleteErrors may have been set by deleteRanges
			if (deleteErrors == null)
			{
				Step finishStep = getStep().finish();

				// The cached DN_10DIGITS_TYPE property types are cleared only after every delete
				// has succeeded.
				PropertyTypeManager.clearCache(1, "DN_10DIGITS_TYPE");

				return getJWizard().createPanel(finishStep);
			}
			else
			{
				// When a delete fails, the code falls through to the next step with the messages
				// stored.
				setProperty("ERRORS", deleteErrors);
			}
		}
		setProperty(Constants.WARNINGS, warnings);
		Step nextStep = getStep().next();
		WizardPanel newPanel = getJWizard().createPanel(nextStep);
		// The new panel is linked to this panel's previous panel rather than to this one.
		newPanel.setPreviousPanel(getPreviousPanel());
		return newPanel;
	}

	private void deleteRanges()
	{
		// A failure on one range is logged and recorded, and the loop goes on with the rest;
		// ranges already removed stay removed.
		Iterator it = delRanges.iterator();
		while (it.hasNext())
		{
			try
			{
				dnRange = (DNRange) it.next();
				// Each range first has its graph references loaded and its graph destroyed, and is
				// then deleted by its BO key.
				dnRange.establishGraphReferences();
				dnRange.destroyGraph();
				DNRange.delete(dnRange.getBOKey());
			}
			catch (BOException e)
			{
				JLabel lblError = new JLabel("C3CE00022-Exception saving DNRange Information");
				deleteErrors = addMsg(deleteErrors, lblError);
				Log.error(e, "C3CE00022-Exception saving DNRange Information");
			}
		}
	}

	/**
	 * Check the integrity of the range selected for deletion
	 */
	private Vector checkDeleteErrors(Vector errors)
	{
		// checkDnInUse returns at most one message, the usage one before the profile one; the
		// out-of-range test runs either way.
		JLabel templbl = checkDnInUse();
		if (templbl != null)
		{
			errors = addMsg(errors, templbl);
			templbl = null;
		}
		templbl = checkDnOutOfRange();
		if (templbl != null)
		{
			errors = addMsg(errors, templbl);
			templbl = null;
		}

		return errors;
	}

	/**
	 * Check the integrity of the range entered
	 * 
	 * @return vector of labels with errors
	 */
	private Vector checkErrors(Vector errors)
	{

		// The length checks use the bounds from getKey(), while the other checks use dnRange
		// itself.
		JLabel templbl = checkValidDnLength(dnRange.getKey().getLowDN(), "lower");
		if (templbl != null)
		{
			errors = addMsg(errors, templbl);
			templbl = null;
		}
		templbl = checkValidDnLength(dnRange.getKey().getHighDN(), "upper");
		if (templbl != null)
		{
			errors = addMsg(errors, templbl);
			templbl = null;
		}
		// This adds a message for each new range whenever no delete range exists, that is, when
		// the new ranges cover every DN of the existing range.
		templbl = checkDnLength();
		if (templbl != null)
		{
			errors = addMsg(errors, templbl);
			templbl = null;
		}
		templbl = checkDnSize();
		if (templbl != null)
		{
			errors = addMsg(errors, templbl);
			templbl = null;
		}
		templbl = checkDnOutOfRange();
		if (templbl != null)
		{
			errors = addMsg(errors, templbl);
			templbl = null;
		}
		return errors;
	}

	private JLabel checkDnInUse()
	{
		// If the service call throws, delOk stays false and the range is reported as in use.
		boolean delOk = false;
		try
		{
			delOk = AdminManager.getAdminManager().getService().allowedToDeleteThisRange(dnRange.getLowDN(),
					dnRange.getHighDN(), pkCustomer, dnRange.getKey().getPkSwitch());
		}
		catch (Exception e)
		{
			Log.error(e, "Error checking for DN usage");
		}

		if (!delOk)
		{
			JLabel lblDnInUseMsg = new JLabel();
			register(this, lblDnInUseMsg, "lblDnInUseMsg",
					new String[] { dnRange.getLowDN() + " - " + dnRange.getHighDN() });
			return lblDnInUseMsg;
		}

		// Starts false; an exception here is reported as the range being assigned.
		boolean assignedToCrp = false;
		try
		{
			assignedToCrp = AdminManager.getAdminManager().getService()
					.isDnRangeAssignedToCustomerResourceProfile(pkCustomer, dnRange.getLowDN(), dnRange.getHighDN(),
							dnRange.getKey().getPkSwitch());
		}
		catch (Exception e)
		{
			Log.error(e, "Error checking for DN customer resource profile assignment.");
			assignedToCrp = true;
		}
		if (assignedToCrp)
		{
			JLabel lblDnInUseMsg = new JLabel();
			register(this, lblDnInUseMsg,
					"lblDnAssignedCRPMsg", new String[] { dnRange.getLowDN() + " - " + dnRange.getHighDN() });
			return lblDnInUseMsg;
		}

		return null;

	}

	private JLabel checkValidDnLength(String dn, String whichOne)
	{
		String dnToCheck = dn;
		// A leading plus sign is not counted, so a plus sign followed by 64 characters passes,
		// while an empty string or a bare plus fails.
		if (dnToCheck.startsWith("+"))
			dnToCheck = dnToCheck.substring(1);

		if (dnToCheck.length() < 1 || dnToCheck.length() > Constants.VLD_DN_LENGTH)
		{
			JLabel lblDnLengthInvalid = new JLabel();
			if (whichOne.equals("upper"))
			{
				register(this, lblDnLengthInvalid, "lblLowerDnLengthInvalid");
			}
			else
			{
				register(this, lblDnLengthInvalid, "lblLowerDnLengthInvalid");
			}
			return lblDnLengthInvalid;
		}
		else
			return null;
	}

	private JLabel checkDnLength()
	{
		if (delRanges == null)
		{
			JLabel lblDnLengthSame = new JLabel();
			register(this, lblDnLengthSame, "lblDnLengthSame");
			return lblDnLengthSame;
		}
		else
			return null;
	}

	private JLabel checkDnSize()
	{
		boolean tooLarge;
		try
		{
			// Up to 1000 DNs is allowed; 1001 or more gives the too-large message.
			tooLarge = dnRange.getNumOfDNs().compareTo(new BigInteger("1000")) > 0;
		}
		catch (NumberFormatException e)
		{
			// A bound that does not parse is reported by the length and range checks.
			tooLarge = false;
		}
		if (tooLarge)
		{
			JLabel lblDnRangeTooLarge = new JLabel();
			register(this, lblDnRangeTooLarge, "lblDnRangeTooLarge");
			return lblDnRangeTooLarge;
		}
		else
			return null;
	}

	private JLabel checkDnOutOfRange()
	{
		// The existing bounds are parsed outside the try, so a non-numeric stored bound raises
		// NumberFormatException to the caller.
		BigInteger curLow = new BigInteger((String) curDnRange.get(0));
		BigInteger curHigh = new BigInteger((String) curDnRange.get(1));

		boolean inRange;
		try
		{
			// Both bounds have to lie within the existing range; with existing 100 to 109, 103 to
			// 106 passes and 95 to 106 fails on its low bound.
			inRange = ((new BigInteger(dnRange.getLowDN())).compareTo(curLow) >= 0)
					&& ((new BigInteger(dnRange.getHighDN())).compareTo(curHigh) <= 0)
					&& ((new BigInteger(dnRange.getLowDN())).compareTo(curHigh) <= 0)
					&& ((new BigInteger(dnRange.getHighDN())).compareTo(curLow) >= 0);
		}
		catch (NumberFormatException e)
		{
			// A bound that does not parse is reported as out of range.
			inRange = false;
		}
		if (inRange)
		{
			return null;
		}
		else
		{
			JLabel lblDnNotInRangeMsg = new JLabel();
			register(this,lblDnNotInRangeMsg,
					"lblDnNotInRangeMsg",	new String[] { dnRange.getLowDN() + " - " + dnRange.getHighDN(),
									curDnRange.get(0) + " - " + curDnRange.get(1) });
			return lblDnNotInRangeMsg;
		}
	}

	/**
	 * Creates the list on first use, so callers pass null at first and keep the returned list.
	 */
	private Vector addMsg(Vector victor, JLabel msg)
	{
		if (victor == null)
			victor = new Vector();
		victor.add(msg);
		return victor;
	}
}
