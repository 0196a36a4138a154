package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import strata.common.bo.BOCollection;
import strata.common.bo.SystemMessage;
import strata.common.bo.SystemMessageParameter;
import strata.common.gui.StatusBar;

/**
 * Base dialog with OK and Cancel buttons and a status bar. Shows a glass pane
 * with a busy cursor while the window is busy.
 */
public class FrameworkDialog extends JDialog implements
        UpdateableFrameworkComponent
{

    /**
     * A component at the bottom of the dialog for displaying user friendly
     * messages
     */
    public StatusBar statusBar = new StatusBar();
    /** Primary buttons to add to panel */
    public JButton btnOk, btnCancel;
    /** Panel to hold the buttons */
    public JPanel buttonsPanel;

    /**
     * GridLayout with one fixed row adds columns as buttons are added, so more than three buttons
     * still fit.
     */
    JPanel holderPanel;

    public FrameworkDialog(Frame parent, boolean isModal)
    {
        super(parent, isModal);
        // The static part of the status bar is visible from the start.
        statusBar.showStaticStatusBar(true);
        holderPanel = new JPanel(new GridLayout(1, 3));
        holderPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        btnOk = new JButton();
        btnCancel = new JButton();

        holderPanel.add(btnOk);
        holderPanel.add(btnCancel);
        buttonsPanel = new JPanel(new BorderLayout());
        buttonsPanel.add(holderPanel, BorderLayout.EAST);

        // closing the window acts like pressing the cancel button
        addWindowListener(new WindowAdapter()
        {

            // Closing the window fires the cancel button's action listeners. This still happens
            // after removeCancelButton, because btnCancel stays non-null.
            @Override
            public synchronized void windowClosing(WindowEvent e)
            {
                if (btnCancel != null)
                {
                    btnCancel.doClick();
                }
            }
        });
    }

    public void addButton(JButton btn, int position)
    {
        // A negative position appends. Otherwise the position must not exceed the current button
        // count, or Container.add throws IllegalArgumentException.
        if (position > -1)
        {
            holderPanel.add(btn, position);
        }
        else
        {
            holderPanel.add(btn);
        }
    }

    /**
     * used for yes, no, cancel dialogs
     */
    protected void removeCancelButton()
    {
        holderPanel.remove(getCancelButton());
        // Re-lays out the button row after the removal.
        validate();
    }

    /**
     * @return JButton
     */
    protected JButton getOKButton()
    {
        return btnOk;
    }

    /**
     * @return JButton
     */
    protected JButton getCancelButton()
    {
        return btnCancel;
    }

    /**
     * @return JPanel
     */
    protected JPanel getButtonsPanel()
    {
        return buttonsPanel;
    }

    /**
     * @return StatusBar
     */
    protected StatusBar getStatusBar()
    {
        return statusBar;
    }

    /**
     * Register the given component with the I18NManager under the given name.
     * 
     * @param comp
     *            Component
     * @param name
     *            String
     */
    public void register(Component comp, String name)
    {
        I18NManager.register(this, name, comp);
    }

    /**
     * Show or clear the busy cursor and glass pane
     * 
     * @param isBusy
     *            boolean Whether the cursor should be busy or not
     */
    @Override
    public void setWindowBusy(boolean isBusy)
    {
        // The Runnable goes through invokeSwingSafe. isBusy is captured, so it must stay
        // effectively final.
        Runnable busyUpdater = new Runnable()
        {

            @Override
            public void run()
            {
                if (isBusy)
                {
                    // The wait cursor is set on both the dialog and the glass pane before the
                    // glass pane is shown.
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    getGlassPane().setCursor(
                            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    getGlassPane().setVisible(true);
                    // Busy shows the dynamic status bar; not busy returns to the static one.
                    statusBar.showStatusBar(true);

                }
                else
                {
                    // The glass pane is hidden first, then both cursors are reset.
                    getGlassPane().setVisible(false);
                    getGlassPane().setCursor(
                            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    // revert the cursor on non busy click
                    setCursor(Cursor.getDefaultCursor());
                    statusBar.showStaticStatusBar(true);
                }
            }
        };

        Framework.invokeSwingSafe(busyUpdater);
    }

    /**
     * De-activate the ok button to prevent from acting more than once.
     */
    public void deactivateOkButton()
    {
        btnOk.setEnabled(false);
    }

    /**
     * Activate the ok button again after it was disabled.
     */
    public void activateOkButton()
    {
        btnOk.setEnabled(true);
    }

    public void setDialogLocation()
    {
        int width = getWidth();
        int height = getHeight();

        // Position this dialog in the center of screen, treating wide
        // screens as 1260 pixels wide
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        int screenWidth = screen.width;
        // Only widths above 1280 are capped, and the cap is 1260. Example: 1920x1080 screen,
        // 400x300 dialog gives x = (1260-400)/2 = 430 and y = (1080-300)/2 = 390.
        if (screenWidth > 1280)
        {
            screenWidth = 1260;
        }
        // Becomes negative when the dialog is wider or taller than the space it is centred in.
        int x = (screenWidth - width) / 2;
        int y = (screen.height - height) / 2;

        this.setLocation(x, y);
    }

    /**
     * Convenience method to get the I18N string from I18NManager
     * 
     * @param clazz
     *            Class
     * @param resource
     *            String
     * @return String
     */
    public static String getI18NString(Class clazz, String resource)
    {
        return (I18NManager.getString(clazz, resource));
    }

    /**
     * Set text in dynamic section of the status bar
     * 
     * @param text
     *            String
     */
    @Override
    public void setStatusText(String text)
    {
        statusBar.showStatusBar(true);

        statusBar.setText(text);
    }

    /**
     * Called to set the static text area in status bar
     * 
     * @param text
     *            String
     */
    @Override
    public void setStaticStatusText(String text)
    {
        statusBar.setStaticText(text);
    }

    /**
     * Called to set the text of the status bar, defining the
     * section(StatusBar.TIME_SECTION, for example)
     * 
     * @param section
     *            int
     * @param text
     *            String
     */
    @Override
    public void setStatusText(int section, String text)
    {

        // Sets the static text of the given section, not the dynamic text.
        statusBar.setStaticText(section, text);

    }

    /**
     * Clear the status bar
     */
    @Override
    public void clearStatusBar()
    {
        statusBar.clearStatusBar();
    }

    /**
     * Clear the status bar
     */
    @Override
    public void clearOnlyStatusBar()
    {
        // All three clear methods call the same statusBar.clearStatusBar().
        statusBar.clearStatusBar();
    }

    /**
     * Clear the status bar
     */
    @Override
    public void clearStaticStatusBar()
    {
        statusBar.clearStatusBar();
    }

    /**
     * @param close
     *            boolean, disposes the dialog when true
     */

    @Override
    public void setClosed(boolean close)
    {

        // False does nothing; the dialog is not reopened.
        if (close)
        {
            dispose();
        }
    }

    /**
     * @param visible
     *            boolean
     */
    @Override
    public void showStatusBar(boolean visible)
    {
        statusBar.setVisible(visible);

    }

    /**
     * @param visible
     *            boolean
     */
    @Override
    public void showStaticStatusBar(boolean visible)
    {
        statusBar.showStaticStatusBar(visible);
    }

    /**
     * Return a full system message
     * 
     * @param addValue
     *            String
     * @param code
     *            String
     * @return SystemMessage
     */
    public SystemMessage buildSystemMessage(String addValue, String code)
    {
        // The added value is the only message parameter, placed under "0".
        SystemMessageParameter msgParam = new SystemMessageParameter("0",
                addValue);

        BOCollection params = new BOCollection();
        params.add(msgParam);
        return (new SystemMessage(null, code, params));
    }
}
