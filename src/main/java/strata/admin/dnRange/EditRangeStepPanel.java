/*
 * Shows the current DN range read-only and lets the user enter any number of new low/high ranges
 * in a scrolling grid. Each row's two fields are kept in a Hashtable under LOW and HIGH, stored in
 * additionalDnRanges in display order. Typing that fills both fields of the last row appends
 * another empty row. On next(), every non-blank row becomes a DNRange and its '+' prefix format is
 * checked against the existing low DN. The sorted set is then published as the NEW_DN_RANGES
 * property.
 */
package strata.admin.dnRange;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import strata.common.bo.DNRange;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.JLimitedTextField;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/*
 * EditRangeStepPanel.java 
 *
 * This panel is used in the DNRange Wizard.
 */
public class EditRangeStepPanel extends DNRangeWizardBasePanel implements ActionListener{

	private JScrollPane scrollPane; 
	private JLabel  lblExisting = new JLabel();	
	private JLabel  lblNew      = new JLabel();	
	private JLabel  lblExLower  = new JLabel();	
	private JLabel  lblExUpper  = new JLabel();	
	private JLimitedTextField txfExistingLowDn;
	private JLimitedTextField txfExistingHighDn;
	/**
	 * One Hashtable per row, mapping LOW and HIGH to that row's text fields; the last entry is
	 * always the newest row.
	 */
	private Vector additionalDnRanges = new Vector();
	/**
	 * Grid row index for the next added row, equal to the number of rows added so far.
	 */
	private int dnNdx = 0;
	
	//----------------------------------------------------------------------
	public EditRangeStepPanel(JWizard _jwizard, Step _step) 
	{
		super(_jwizard, _step);
		init();
	}
	
	//----------------------------------------------------------------------
	private void init() 
    {
    	
		this.setBorder(BorderFactory.createEmptyBorder(0,64,5,5));
       	this.setLayout(new FlowLayout());
       	
       	JPanel pan = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
 		gbc.insets 		= new Insets(5, 5, 5, 5);
 		gbc.gridwidth	= GridBagConstraints.REMAINDER; 
		gbc.anchor 		= GridBagConstraints.NORTH;  
 		
 		register(this, lblExisting, "lblExisting");
		pan.add(lblExisting, gbc);
		
		//-- existing DN range lower label
		gbc.gridy++;
		gbc.gridwidth	= 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		register(this, lblExLower, "lblLower");
		pan.add(lblExLower, gbc);

		//-- existing DN range lower value(s)
		gbc.gridx++;
		// CUR_DN_RANGE holds the existing range as strings, low at index 0 and high at index 1;
		// both fields are disabled, so they are display-only.
		Vector curDnRange = (Vector)getProperty("CUR_DN_RANGE");
		txfExistingLowDn = new JLimitedTextField((String) curDnRange.get(0), 12, 64);
		txfExistingLowDn.setEnabled(false);
		pan.add(txfExistingLowDn, gbc);
	
		gbc.gridx++;
		register(this, lblExUpper, "lblUpper");
		pan.add(lblExUpper, gbc);

		gbc.gridx++;
		txfExistingHighDn = new JLimitedTextField((String) curDnRange.get(1), 12, 64);
		txfExistingHighDn.setEnabled(false);
		pan.add(txfExistingHighDn, gbc);

		
		gbc.gridy++;
		gbc.gridx = 0;
		gbc.gridwidth	= GridBagConstraints.REMAINDER; 
		gbc.anchor = GridBagConstraints.NORTH;
		register(this, lblNew, "lblNew");
		pan.add(lblNew, gbc);

		// The scroll pane must exist before addRow(), which puts the first empty entry row into
		// its viewport panel.
		addScrollPane();
		addRow();
		
		this.add(pan, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.SOUTH);
		
	}
	
	protected void enableButtons()
	{
		this.getJWizard().getFinishButton().setEnabled(false);
		this.getJWizard().getBackButton().setEnabled(true);
		
		// Enables Next when both fields of the first row hold text and disables it when there are
		// no rows; otherwise Next is left as it is.
		if (additionalDnRanges != null){
			if (additionalDnRanges.size() > 0){
				Hashtable tempHt = (Hashtable) additionalDnRanges.firstElement();
				JLimitedTextField tempLow  = (JLimitedTextField) tempHt.get("LOW");
				JLimitedTextField tempHigh = (JLimitedTextField) tempHt.get("HIGH");
				
				if (tempLow != null && tempLow.getText() != null && tempLow.getText().length() > 0 &&
				    tempHigh != null && tempHigh.getText() != null && tempHigh.getText().length() > 0){
					this.getJWizard().getNextButton().setEnabled(true);
				}
			}else{
				this.getJWizard().getNextButton().setEnabled(false);			
			}
		}else{
			this.getJWizard().getNextButton().setEnabled(false);			
		}
	}
	
	private void addRow(){
		// Capacity 2 with a load factor above 1 keeps the two entries, LOW and HIGH, from
		// triggering a rehash.
		Hashtable dnHt    = new Hashtable(2, 1.01f);
		JLabel lblNewUpper  = new JLabel();	
		JLabel lblNewLower  = new JLabel();	
		JLimitedTextField newLow  = new JLimitedTextField(64, 12);
		JLimitedTextField newHigh = new JLimitedTextField(64, 12);
		
       	// All rows share the single GridBagLayout panel created in addScrollPane(); gridy = dnNdx
       	// puts each new row below the previous one, e.g. the third row goes at gridy 2.
       	JPanel pan = (JPanel) scrollPane.getViewport().getView();
       	
       	GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= dnNdx;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
		gbc.insets 		= new Insets(5, 5, 5, 5);
		gbc.anchor		= GridBagConstraints.NORTH;  
		register(this, lblNewLower, "lblLower");
		pan.add(lblNewLower, gbc);

		//-- new DN range lower value(s)
		gbc.gridx++;
		// Listeners on both fields mean that filling either one last triggers the check that adds
		// a new row.
		newLow.getDocument().addDocumentListener(new DocumentHandler());
		pan.add(newLow, gbc);
	
		gbc.gridx++;
		register(this, lblNewUpper, "lblUpper");
		pan.add(lblNewUpper, gbc);
		
		// -- add a document listener for new high DN
		gbc.gridx++;
		newHigh.getDocument().addDocumentListener(new DocumentHandler());
		pan.add(newHigh, gbc);

		scrollPane.getViewport().add(pan, BorderLayout.NORTH);
		// enableButtons() runs before the new row is stored, so it sees only earlier rows; on the
		// first call from init() the list is empty and Next is disabled.
		this.enableButtons();
		this.add(scrollPane);
		this.validate();
			
		try{			
			dnHt.put("HIGH", newHigh);
			dnHt.put("LOW", newLow);
			additionalDnRanges.add(dnHt);
		}catch(Exception e){
			System.err.println("Error creating DN Range ht");
			e.printStackTrace();
		}	
		
		dnNdx++;
		
	}
	
	/**
	 * Creates the scroll pane that holds the rows for the new DN ranges.
	 */
	private void addScrollPane()
	{
		
		scrollPane = new JScrollPane();
		
		scrollPane.setPreferredSize(new Dimension (530, 130));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.getViewport().add(new JPanel(new GridBagLayout()));	
		
	}
	
	class DocumentHandler implements DocumentListener {
		
		public void insertUpdate(DocumentEvent event){
			// Only the last row is checked, so typing into an earlier row never adds rows. Once
			// the newest row has text in both fields, an empty row is appended, focus returns to
			// the completed row's high field, and the view scrolls 30 pixels past that row's top
			// to reveal the new one.
			Hashtable tempHt = (Hashtable) additionalDnRanges.lastElement();
			JLimitedTextField tempLow  = (JLimitedTextField) tempHt.get("LOW");
			JLimitedTextField tempHigh = (JLimitedTextField) tempHt.get("HIGH");
			
			if (tempLow != null && tempLow.getText() != null && tempLow.getText().length() > 0 &&
			    tempHigh != null && tempHigh.getText() != null && tempHigh.getText().length() > 0){
				addRow();
				tempHigh.requestFocus();
				scrollPane.getViewport().setViewPosition(new Point(tempLow.getX(), tempHigh.getY() + 30));
			}
		}
			
		/**
		 * Deleting text never removes rows.
		 */
		public void removeUpdate(DocumentEvent e){}
		public void changedUpdate(DocumentEvent e){}
	}
	
	public void actionPerformed(ActionEvent event){
		this.enableButtons();
	}
	
	public WizardPanel next() throws WizardException{
		// Sorted by DNRange's comparator; ranges it ranks equal are kept once.
		TreeSet newDnRanges = new TreeSet(DNRange.getComparator()); 
		// Customer and switch ids come from wizard properties; Integer.valueOf throws
		// NumberFormatException on non-numeric text.
		Integer customer  = Integer.valueOf(getProperty("CUSTOMER").toString());
		Integer pkSwitch  = Integer.valueOf(getProperty("PKSWITCH").toString());
		DNRange dnRange;
		Iterator iter     = additionalDnRanges.iterator();
		while(iter.hasNext()){
			Hashtable tempHt = (Hashtable) iter.next();
			// Rows with both fields empty, including the trailing blank row, are skipped; a row
			// with either field filled becomes a DNRange.
			if(  ((JLimitedTextField) tempHt.get("HIGH")).getText().length() > 0
			  || ((JLimitedTextField) tempHt.get("LOW")).getText().length() > 0){
				dnRange = new DNRange(((JLimitedTextField) tempHt.get("HIGH")).getText(), 
						((JLimitedTextField) tempHt.get("LOW")).getText(), customer, pkSwitch);
						
				if(isDNRangeValid(dnRange)){
					newDnRanges.add(dnRange);	
				}else{
					// The first invalid range stops the loop and keeps the user on this panel,
					// leaving NEW_DN_RANGES unset by this call.
					return this;
				}
			}	
		}
		setProperty("NEW_DN_RANGES", newDnRanges);
		return super.next();
	}	
	
	/**
	* Validates the DN Range format.
	* Assumption: both endpoints of a DNRange either start with '+' or both do not.
	*/
	private boolean isDNRangeValid(DNRange dnRange){
		// If the existing low DN starts with '+', both new endpoints must start with '+';
		// otherwise neither may. A range that passes must also hold at most one '+' per endpoint.
		// Each failure shows DN_INVALID_FORMAT and returns false. For example, with existing
		// '+100', new low '+200' and high '299' fail.
		boolean isValid = true;
		
		// Current DN range starts with '+', so both new endpoints must start with '+'.
		if (txfExistingLowDn.getText().startsWith("+")){
			if (dnRange.getLowDN().startsWith("+") && dnRange.getHighDN().startsWith("+")){
				isValid = true;	
			}else{
				Display.message(new SystemMessage("DN_INVALID_FORMAT"));
				isValid = false;				
			}
		
		// Current DN range has no '+', so no new endpoint may start with '+'.
		}else if (!txfExistingLowDn.getText().startsWith("+")){
			if (dnRange.getLowDN().startsWith("+") || dnRange.getHighDN().startsWith("+")){
				Display.message(new SystemMessage("DN_INVALID_FORMAT"));
				isValid = false;			
			}
		// Mixed endpoints are invalid.
		}else if (dnRange.getLowDN().startsWith("+") && !dnRange.getHighDN().startsWith("+")
		 || (!dnRange.getLowDN().startsWith("+") && dnRange.getHighDN().startsWith("+"))){
			Display.message(new SystemMessage("DN_INVALID_FORMAT"));
			isValid = false;
		}
	
		// Validate endpoints for too many +'s.
		if (isValid){
			if (StringUtil.countOccurrences(dnRange.getLowDN(), '+') > 1 
			  || StringUtil.countOccurrences(dnRange.getHighDN(), '+') > 1){
				Display.message(new SystemMessage("DN_INVALID_FORMAT"));
				isValid = false;
			}
		}
	
		return isValid;
	}
  
}
