/*
 * A Swing panel that runs a step-by-step wizard, with an icon on the left, a heading over a card
 * area that shows the current step's WizardPanel, and Back, Next, Finish and Cancel buttons along
 * the bottom. Each button click goes to actionPerformed, which asks the current panel for its
 * back, next or finish panel and passes the result to displayPanel. Panels are built by
 * createPanel through a PanelFactory keyed by the step's class. Cancel calls closeWizard, which
 * clears the wizard's state and notifies the container once. A lazily created property map lets
 * panels share values.
 */
package strata.common.gui.jwizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import strata.common.gui.Display;
import strata.common.service.log.Log;
import strata.util.ExtraWeakHashMap;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

public class JWizard extends JPanel implements
    ActionListener
{
    /**
     * Held weakly, so getJWizardContainer returns null once the container has been garbage
     * collected.
     */
    private WeakReference jwizContainer;                    //  a reference to the wizard container

    /**
     * Keyed by each created panel's hash code boxed as an Integer; closeWizard clears it.
     */
    private ExtraWeakHashMap wizPanels;

    /**
     * The panel the buttons act on. It is null before the first displayPanel and after
     * closeWizard, and while it is null actionPerformed ignores every click.
     */
    private WizardPanel currentWizPanel;

    private PanelFactory panelFactory;

    private JPanel pnlGif;
    private JLabel lblGif;

    private JPanel pnlWizPanel;
    private JLabel lblHeading;
    private CardLayout cardLayout;

    protected JPanel pnlButtons;
    
    /**
     * Set by closeWizard so that the container is told to cancel at most once.
     */
    private boolean destroyed = false;

    /**
     * Created on the first setProperty and shared by all panels of this wizard through
     * WizardPanel.setProperty and getProperty.
     */
    private HashMap properties;
    
    private JButton btnNext;
    private JButton btnBack;
    private JButton btnFinish;
    private JButton btnCancel;

    public JWizard(JWizardContainer jwizContainer)
    {
        this.jwizContainer = new WeakReference(jwizContainer);

        panelFactory = new PanelFactory();
        wizPanels = new ExtraWeakHashMap();

        init();
    }
    
    private void init()
    {
        setLayout(new BorderLayout());

        //////////////   Image Panel///////////////
        pnlGif = new JPanel();
        lblGif = new JLabel();
        pnlGif.add(lblGif);

        add(pnlGif,"West");
        
        //////////////   Center Panel///////////////
        JPanel pnlCenter = new JPanel(new BorderLayout());
	pnlCenter.setBorder(BorderFactory.createEmptyBorder(5,0,5,5));

        JPanel pnlHeading = new JPanel(new BorderLayout());
	lblHeading = new JLabel();
	lblHeading.setFont(new Font("Helvetica", Font.PLAIN, 24));
        pnlHeading.add(lblHeading,"West");
	pnlHeading.add(new JSeparator(),"South");

        pnlCenter.add(pnlHeading,"North");
        
	// Holds one card at a time, because displayPanel removes the old card before adding the new
	// one.
	pnlWizPanel = new JPanel();
	pnlWizPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
	
	// pnlWizPanel is a card layout
	cardLayout = new CardLayout();
	pnlWizPanel.setLayout(cardLayout);

	pnlCenter.add(pnlWizPanel,"Center");

	add(pnlCenter,"Center");
	//////////////  end of Center Panel ///////////


	// create the 4 Buttons
	pnlButtons = new JPanel(new BorderLayout());

	// One row of four equal-width cells, placed on the east side so the buttons sit at the bottom
	// right.
	JPanel pnlBtnInt = new JPanel(new GridLayout(1,4)
                                     );
        pnlBtnInt.setBorder(BorderFactory.createEmptyBorder(0,0,5,5));
	// The buttons are created without text. Back, Next and Finish stay disabled until a panel's
	// enableButtons changes them, while Cancel is enabled from the start.
	btnBack = new JButton();
	pnlBtnInt.add(btnBack);
	btnBack.addActionListener(this);
	btnBack.setEnabled(false);



	btnNext = new JButton();
	pnlBtnInt.add(btnNext);
	btnNext.addActionListener(this);
	btnNext.setEnabled(false);


	btnFinish = new JButton();
	pnlBtnInt.add(btnFinish);
	btnFinish.addActionListener(this);
	btnFinish.setEnabled(false);

	btnCancel = new JButton();
	pnlBtnInt.add(btnCancel);
	btnCancel.addActionListener(this);

	pnlButtons.add(pnlBtnInt, "East");

	btnBack.setEnabled(false);
	btnNext.setEnabled(false);

	add(pnlButtons, "South");
    }


  public void setImage(Icon image){
		lblGif.setIcon(image);
  }

  /**
   * The panel's name is used as its card key. Because the old card is removed first, two panels of
   * the same class, which share a default name, do not clash.
   */
  public void displayPanel(WizardPanel wizPanel){

			pnlWizPanel.removeAll();
			pnlWizPanel.add(wizPanel,wizPanel.getName());
			pnlWizPanel.invalidate();
			pnlWizPanel.revalidate();
			pnlWizPanel.repaint();

			// currentWizPanel, the heading and the image are set before enableButtons, so the
			// panel's own button state is applied last.
			currentWizPanel = wizPanel;
			lblHeading.setText(wizPanel.getHeading());
			setImage(wizPanel.getImage());

			//  FLIP TO THE CARD
			cardLayout.show(pnlWizPanel, wizPanel.getName());

		wizPanel.enableButtons();
  }


  public void actionPerformed( ActionEvent ae ){
    Object source = ae.getSource();
    if (currentWizPanel == null)
      return;

    try
    {  //throw wizard exceptions

      if(source == btnBack){
	// A null result, such as no previous or following panel or a Finish with nothing after it,
	// leaves the current panel on screen.
	WizardPanel wizP = currentWizPanel.back();
	if (wizP == null)
	  return;

	displayPanel(wizP);

      }else if (source == btnNext){
	WizardPanel wizP = currentWizPanel.next();
	if (wizP == null)    //could be the end
	  return;

	displayPanel(wizP);

	} else if (source == btnFinish){
	WizardPanel wizP = currentWizPanel.finish();
	if (wizP != null)
	  displayPanel(wizP);

      } else if (source == btnCancel)
	closeWizard();

    }catch (WizardException wizException)
    {
      // Any failure leaves the current panel shown. A WizardException carrying a system message is
      // shown to the user; otherwise it, like any other Exception, is only logged.
      if (wizException.getSystemMessage()!= null)
        Display.message(wizException.getSystemMessage());
      else
        Log.error(wizException);

      return;
    } catch (Exception exp)
    {
      Log.error(exp);
      return;
    }
  }

  /**
   * The first call drops the current panel, clears the panel map and tells the container to
   * cancel; later calls return at once.
   */
  public void closeWizard(){

  	if (destroyed)
  		return;
  		
  	currentWizPanel = null;
	wizPanels.clear();
	getJWizardContainer().cancelWizard();
	destroyed = true;

  }


  /**
   * Builds and records the panel but does not show it; next and finish return it, and
   * actionPerformed then passes it to displayPanel.
   */
  public WizardPanel createPanel(Step step){

	// this panel factory would get the name of the class from the config prop file
	// by passing in the name of the step class
    WizardPanel panel = panelFactory.createPanel(this, step);

    //  Weak reference the panel, in case we remove it
    wizPanels.put(new Integer(panel.hashCode()), panel);

    return panel;
  }


/** functions for the panels ******/

public JButton getBackButton()
{
    return btnBack;
}

public JButton getNextButton()
{
	return btnNext;
}

public JButton getFinishButton()
{
	return btnFinish;
}

public JButton getCancelButton()
{
	return btnCancel;
}

public JWizardContainer getJWizardContainer()
{
	return (JWizardContainer) jwizContainer.get();
}

public WizardPanel getCurrentWizardPanel()
{
	return currentWizPanel;
}

    //  Gets the property for the wizard
    public Object getProperty(Object key)
    {
        // Returns null both when no property was ever set and when the key is absent.
        if (properties != null)
        {
            return properties.get( key );
        }

        return null;
    }

    //  Sets the property for the wizard
    public void setProperty(Object key, Object value)
    {
        if (properties == null)
        {
            properties = new HashMap();
        }

        properties.put( key, value );
    }

}
