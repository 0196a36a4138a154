package strata.c3c.gui;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Image;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import strata.common.service.resource.ResourceManager;

/**
 * Creates a processing dialog which allows the loading of application
 * resources to occur.
 */
public class LoadingFlash
    extends JFrame
{
    private JDialog dialog;
    private JOptionPane pane;
    private JProgressBar progressBar;
    private String strMsg;
    private String strTitle;
    private JLabel time;
    private Image image;
    private Component parent;
    private Timer timer;
    /**
     * Captured when the object is built, so the time shown by showLoadingFlash2 counts from
     * construction, not from when the dialog appears.
     */
    private long initTime = System.currentTimeMillis();

    /**
     * Creates a new LoadingFlash dialog.
     * @param strMsg the message that will be displayed in the progress bar
     * @param strTitle the title of the dialog
     * @param image the image that will be displayed in the upper left
     * corner of the dialog
     * @param parent the parent Component of the dialog
     */
    public LoadingFlash(String strMsg, String strTitle, Image image,
                        Component parent) {
        this.strMsg = strMsg;
        this.strTitle = strTitle;
        this.image = image;
        this.parent = parent;
    }

    /**
     * Builds its own 400x200 frame to own the dialog. That frame is never shown and only carries
     * the branded icon.
     */
    public LoadingFlash(String strMsg, String strTitle) {

        // create a frame to act as the dialog's parent

        JFrame parentFrame = new JFrame();

        // do all necessary sizing and layout

        parentFrame.setSize(400, 200);
        parentFrame.setLayout(new GridLayout(3, 1));

        // set the image to be the icon image

        String brandedImageName = "mainFrameIcon";
        // If no branded image is found, image stays null and the dialog gets no icon from this
        // constructor.
        Image icon = ResourceManager.getBrandedImage(
            brandedImageName);
        if (icon != null) {
            parentFrame.setIconImage(icon);
            // Read back from the frame so the dialog shows the same icon as its owner.
            image = parentFrame.getIconImage();
        }

        // set the data members of the class

        this.strMsg = strMsg;
        this.strTitle = strTitle;
        this.parent = parentFrame;
    }

    /**
     * Shows the dialog.  This method should  be called first. The dialog is
     * set to be indeterminate, which means that it will continue running until hideLoadingFlash() is called.
     */
    public void showLoadingFlash() {
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setString(strMsg);
        progressBar.setStringPainted(true);
        // The empty options array gives a pane with no buttons. Together with DO_NOTHING_ON_CLOSE,
        // the user cannot dismiss it; only hideLoadingFlash or updateLoadingFlash can end or
        // change it.
        pane = new JOptionPane(progressBar, JOptionPane.PLAIN_MESSAGE,
                               JOptionPane.DEFAULT_OPTION, null,
                               new Object[] {}, null);
        dialog = pane.createDialog(parent, strTitle);
        dialog.setIconImage(image);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // createDialog returns a modal dialog, so this call blocks until the dialog is disposed.
        // hideLoadingFlash or updateLoadingFlash must therefore run from another thread or event.
        dialog.setVisible(true);
    }

    /**
     * Shows the dialog with time elapsed since it was started.
     * This method should be called first.
     * The dialog is set to be indeterminate, which means that it will continue
     * running until hideLoadingFlash() is called.
     */
    public void showLoadingFlash2() {
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setString(strMsg);
        progressBar.setStringPainted(true);
        pane = new JOptionPane(progressBar, JOptionPane.PLAIN_MESSAGE,
                               JOptionPane.DEFAULT_OPTION, null,
                               new Object[] {}, null);
        time = new JLabel();
        // Fires every millisecond to refresh the elapsed-time label from initTime.
        timer = new Timer(1, actionEvent -> {
            SwingUtilities.invokeLater(() ->
                    time.setText(formatDateTime(System.currentTimeMillis() -
                                                initTime))
            );
        });
        timer.start();
        // The label is added to the option pane after the progress bar, so it appears below it.
        pane.add(time);
        timer.setInitialDelay(0);
        dialog = pane.createDialog(parent, strTitle);
        dialog.setIconImage(image);
        dialog.setVisible(true);
    }

    /**
     * Splits elapsed milliseconds into whole minutes and the remaining seconds, e.g. 125000 ms
     * gives min 2, sec 5. The FormatTimeRunning resource receives minutes first, then seconds.
     */
    private String formatDateTime(long time) {
        long min = TimeUnit.MILLISECONDS.toMinutes(time);
        long sec = TimeUnit.MILLISECONDS.toSeconds(
            time - TimeUnit.MINUTES.toMillis(min));
        return String.format(ResourceManager.getString(LoadingFlash.class,
                                                       "FormatTimeRunning"),
                             min, sec);
    }

    /**
     * Updates the dialog with new a new message and button.
     * @param optionName the name of the option button
     * @param message the new message to be displayed
     * @param typeMessage the JoptionPane message type.See JOptionPane for
     * details.
     */
    public void updateLoadingFlash(String optionName, String message,
                                   int typeMessage) {
        // pane and dialog exist only after a show method has run; calling this earlier throws
        // NullPointerException. The progress bar is replaced by the message text, with a single
        // button labelled optionName.
        pane.setMessage(message);
        pane.setOptions(new Object[] {optionName});
        pane.setMessageType(typeMessage);
        // Once a result is shown, closing the window disposes the dialog.
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Hides the dialog.  This method should be called after showLoadingFlash()
     * and/or updateLoadingFlash().
     */
    public void hideLoadingFlash() {
        // Only showLoadingFlash2 creates a timer, so it is null after showLoadingFlash.
        if (timer != null) {
            timer.stop();
        }
        // Throws NullPointerException if neither show method has run.
        dialog.dispose();
    }

}
