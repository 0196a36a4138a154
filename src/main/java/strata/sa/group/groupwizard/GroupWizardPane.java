/*
 * Base class for group wizard pages. The constructor sets a heading from the page's localized
 * "heading" text, broken near 40 characters and wrapped in HTML, along with a tooltip and the
 * shared image. By default, next and finish create a panel for the current step through the
 * JWizard. Back asks the previous page to recompute its buttons before returning it. Status text
 * and the busy state go to the GroupWizardPanel container.
 */
package strata.sa.group.groupwizard;

import java.awt.Component;

import javax.swing.JButton;

import strata.c3c.gui.I18NManager;
import strata.common.gui.jwizard.JWizard;
import strata.common.gui.jwizard.WizardPanel;
import strata.util.StringUtil;
import strata.util.wizard.Step;
import strata.util.wizard.WizardException;

/**
* The equivalent of <code>WizardPanel</code> but
* for a group wizard.  Adds convenience methods
* (such as a reference to the Wizard).
*/
public abstract class GroupWizardPane
    extends WizardPanel
{
    private static final String IMAGE_URL
        = I18NManager.getString(GroupWizardPane.class,
        "imageURL");

    public GroupWizardPane(JWizard _jwizard, Step _step)
    {
        super(_jwizard, _step);
        init();
    }

    private void init()
    {
        setHeading(
            StringUtil.wrapInHtml(StringUtil.insertBreakAtNextWhiteSpace(
            I18NManager.getString(this, "heading"),
            40))
            );
        setToolTipText(I18NManager.getString(this, "heading"));
        setImageURL(IMAGE_URL);
    }

    protected void register(Component comp, String key)
    {
        register(this, comp, key);
    }

    protected void register(Object obj, Component comp, String key)
    {
        I18NManager.register(obj, key, comp);
    }

    /**
     * The previous panel must be a GroupWizardPane; its enableButtons restores its own button
     * rules, as in EstablishPrimaryPanel.
     */
    public WizardPanel back()
    {
        ((GroupWizardPane) getPreviousPanel()).enableButtons();
        return prevPanel;
    }

    public WizardPanel next() throws WizardException
    {
        // By default a new panel is built for this same step; subclasses override this to advance.
        return createPanel(getStep());
    }

    public WizardPanel finish()
    {
        return createPanel(getStep());
    }

    protected void enableButtons()
    {
        // The default enables all three buttons; subclasses narrow this.
        getJWizard().getBackButton().setEnabled(true);
        getJWizard().getNextButton().setEnabled(true);
        getJWizard().getFinishButton().setEnabled(true);
    }

    public JButton getBackButton()
    {
        return getJWizard().getBackButton();
    }

    public JButton getNextButton()
    {
        return getJWizard().getNextButton();
    }

    public JButton getFinishButton()
    {
        return getJWizard().getFinishButton();
    }

    public WizardPanel createPanel(Step step)
    {
        return getJWizard().createPanel(step);
    }

    public void setStatusBarText(String text)
    {
        getGroupWizardFramework().setStaticStatusText(text);
    }

    public void clearStatusBar()
    {
        getGroupWizardFramework().clearStaticStatusBar();
    }

    /**
    * Convenience method that passes the busy state
    * of the window on to the wizard framework.
    */
    public void setWindowBusy(boolean isBusy)
    {
        getGroupWizardFramework().setWindowBusy(isBusy);
    }

    /**
     * Setter for property prevPanel.
     *
     * @param prevPanel New value of property prevPanel.
     */
    public void setPreviousPanel(GroupWizardPane prevPanel)
    {
        // Set by a panel that creates the next one, for example EstablishPrimaryPanel linking a
        // KeyAssignmentPanel, so that back can return to it.
        this.prevPanel = prevPanel;
    }

    /**
     * Returns the wizard container as the group wizard framework.
     */
    public GroupWizardPanel getGroupWizardFramework()
    {
        // The wizard container is assumed to be a GroupWizardPanel; any other container makes this
        // cast throw.
        return (GroupWizardPanel) getJWizard().getJWizardContainer();
    }
}
