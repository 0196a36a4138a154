/*
 * Shows the results of a DN range change. The WARNINGS labels are laid out in a grid, and the
 * ERRORS label texts are listed, numbered, in a read-only text area inside a scroll pane. Both
 * lists are read from wizard properties before the constructor body runs. Either list may be null,
 * which drops its section. Only Back is enabled, so the user cannot go forward from here.
 */
package strata.admin.dnRange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/*
 * EditsStepPanel.java
 *
 * This is a step in the DNRange Wizard 
*/
public class EditsStepPanel 
    extends DNRangeWizardBasePanel 
    implements ActionListener
{
	private JScrollPane scrollPane; 
	/**
	 * Field initializers run after the superclass constructor returns, so these property lookups
	 * can use state set up there.
	 */
	private Vector warnings = (Vector)getProperty("WARNINGS");
	private Vector errors = (Vector)getProperty("ERRORS");
	  
	/**
	* Constructs the panel. Calls init on panel for initialization.
	**/
    public EditsStepPanel(JWizard _jwizard, Step _step) throws WizardException 
	{
	    super(_jwizard, _step);
	    this.step = _step;
	    init();
    }
    
    /**
	 * Creates/Initializes the components for panel.
	 *
	 * @param none
	 * @return void 
	 */
    private void init() throws WizardException
    {
		buildPanel(warnings, errors);
    }
    
    private void buildPanel(Vector warnings, Vector errors){
    	this.setBorder(BorderFactory.createEmptyBorder(0,15,5,5));
       	this.setLayout(new FlowLayout());
       	// addScrollPane() runs again below and reassigns scrollPane; only that later instance is
       	// added to this panel.
       	addScrollPane();
       	
       	JPanel pan = new JPanel(new GridBagLayout());
       	GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
 		gbc.insets 		= new Insets(5, 5, 5, 5);
 		
 		//-- warnings label
 		if (warnings != null){
			gbc.gridwidth	= GridBagConstraints.REMAINDER; 
			gbc.anchor		= GridBagConstraints.NORTH;
			JLabel lblWarnings       = new JLabel();
			register(this, lblWarnings, "lblWarnings");
			pan.add(lblWarnings, gbc);
			
			//-- DN warnings 
			gbc.gridy++;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			// Each warning label is registered under lblWarnings and gets its own grid row beneath
			// the heading.
			for (int i = 0; i < warnings.size(); i++){	
				JLabel warning  = (JLabel) warnings.get(i);
				register(this, warning, "lblWarnings");
				pan.add(warning, gbc);
				gbc.gridy++;
			}
 		}
		
		//-- error messages label
		if (errors != null){
			gbc.gridwidth = GridBagConstraints.REMAINDER; 
			gbc.anchor	  = GridBagConstraints.NORTH;
			JLabel lblErrors = new JLabel();
			register(this, lblErrors, "lblErrors");
			// Only the heading goes in the grid; the error texts are shown in the scroll pane's
			// text area.
			pan.add(lblErrors, gbc);
			gbc.gridy++;
			gbc.anchor  = GridBagConstraints.NORTHWEST;  
		
		}
		
		addScrollPane();
		this.add(pan, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.NORTH);
	
	}
    
    
	protected void enableButtons()
	{
	  
		// Finish and Next stay off whatever the event, leaving Back the only one of these three
		// enabled.
		this.getJWizard().getFinishButton().setEnabled(false);
		this.getJWizard().getNextButton().setEnabled(false);
		this.getJWizard().getBackButton().setEnabled(true);
	}
	
	public void actionPerformed(ActionEvent event){
		this.enableButtons();
	}
	
	private void addScrollPane() 
	{ 
		JTextArea textArea = new JTextArea();
		textArea.setFont(new Font("Arial", Font.BOLD, 12));
		textArea.setLineWrap(true);
		// Disabling the area makes it read-only for the user.
		textArea.setEnabled(false);
		textArea.setWrapStyleWord(true);
		textArea.setSize(new Dimension(180 + 216, 216));
		scrollPane = new JScrollPane();
		scrollPane.setBackground(Color.WHITE);
		scrollPane.setPreferredSize(new Dimension (400, 220));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx		= 0;
		gbc.gridy		= 0;
		gbc.weightx		= 1.0;
		gbc.weighty		= 1.0;
		gbc.anchor		= GridBagConstraints.NORTHWEST;
		gbc.gridwidth	= GridBagConstraints.REMAINDER; 
	    
		// Errors are numbered from 1 with a blank line after each, e.g. labels 'A' and 'B' give
		// '1. A', blank, '2. B', blank; with no errors the area stays empty.
		if (errors != null){
			for(int i = 0; i < errors.size(); i++){
				JLabel error  = (JLabel) errors.get(i);	
				textArea.append((i+1) + ". " + error.getText() + "\n\n");
			}
		}
		
		textArea.validate();	
		scrollPane.getViewport().add(textArea, gbc);
		scrollPane.getViewport().validate();
		
	}
		

	public WizardPanel next() throws WizardException{
		return super.next();
	}	
}
