package strata.c3c.gui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import strata.common.Config;
import strata.common.service.resource.ResourceManager;

import uk.co.westhawk.tablelayout.TableLayout;

public class AboutDialogPanel extends FrameworkPanel {

    /**
     * Module information handed to the constructor.
     */
    ModuleInfo info;

    /**
     * Creates about dialog panel
     * @param info module information
     */
    public AboutDialogPanel(ModuleInfo info) {
		this.info = info;
    }

    @Override
    public void init() {
        JPanel outerPanel = new JPanel();
        // The outer empty border puts a 5-pixel gap between the window edge and the etched frame.
        outerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        outerPanel.setLayout(new BorderLayout());
        add(outerPanel);

        JPanel etchedPanel = new JPanel();
        etchedPanel.setBorder(BorderFactory.createEtchedBorder());
        etchedPanel.setLayout(new BorderLayout());
        outerPanel.add("Center", etchedPanel);

        JPanel contentPanel = new JPanel();
        // A second 5-pixel gap keeps the labels off the etched line.
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        TableLayout tb = new TableLayout();
        tb.rowSpacing(4);
        tb.columnSpacing(4);
        contentPanel.setLayout(tb);

        etchedPanel.add("Center", contentPanel);

        final Image splashImage = ResourceManager.getBrandedImage("splashScreenImage");
        final ImageIcon image = new ImageIcon(splashImage);
        final int year = Calendar.getInstance().get(Calendar.YEAR);
        String msg = ResourceManager.getBrandedString("aboutDialogCopyrightMsg");
        // Every literal "****" in the branded message becomes the year read from the system clock
        // at the moment init runs.
        msg = msg.replace("****", String.valueOf(year));
        // Wrapping the text in html tags lets the JLabel render any markup the branded message
        // contains.
        final String copyrightMsg = "<html> " + msg + " </html>";
        // When the VERSION property is absent the empty default is used, so the label shows only
        // the localized word for version.
        final String versionString = "<html> " + ResourceManager.getString(this, "version") + " "
                                        + Config.getProperty("VERSION", "") + " </html>";
                // add the content

        JLabel lblSplashScreen = new JLabel(image);
        JLabel lblC = new JLabel(copyrightMsg);
        JLabel lblVersion = new JLabel(versionString);

        contentPanel.add("0 0", lblSplashScreen);
        contentPanel.add("0 1", lblC);
        contentPanel.add("0 2", lblVersion);

        setTitle(ResourceManager.getBrandedString("applicationName"));

        // we don't want resizing
        getProxy().setResizable(false);
    }
}
