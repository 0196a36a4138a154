/*
 * Shows one line of status in either of two stacked cards: a transient message card and a static
 * card with two sections, switched through the shared CardLayout by the card names "First" and
 * "Second". Every text setter and clearer wraps its Swing changes in a Runnable handed to
 * Framework.invokeSwingSafe. setText fills the transient label and brings its card forward, while
 * clearStatusBar empties it and falls back to the static card. The static card's second section,
 * with its separator, stays hidden until text is set for section 2, and setStaticText(String)
 * hides it again.
 */
package strata.common.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import strata.c3c.gui.Framework;
import strata.c3c.gui.SessionFrame;

public class StatusBar extends JPanel { 
    /**
     * Card switcher shared by the constructor and the show methods; the names passed to show must
     * match the card keys registered in the constructor.
     */
    private CardLayout panelManager = new CardLayout(); 
    private JSeparator separator;
    private JSeparator separator2; 
    private JPanel staticMesgPanel; 
    private JPanel transientMesgPanel; 
    private JLabel transientMesgLabel; 
    private JLabel labelOne; 
    private JLabel labelTwo; 
    private JPanel sepPanelSec2; 
    /**
     * Set only by the SessionFrame constructor; while it is null, setText never forces an
     * immediate paint.
     */
    private SessionFrame parentFrame; 

    public StatusBar() { 
        this(0); 
    } 
    
    public StatusBar(int alignment) {
        setLayout(panelManager); 

        staticMesgPanel = new JPanel(); 
        transientMesgPanel = new JPanel(); 
        transientMesgPanel.setLayout(new BorderLayout()); 
        staticMesgPanel.setLayout(new BorderLayout()); 

        transientMesgPanel.setPreferredSize(new Dimension(10, 20)); 
        staticMesgPanel.setPreferredSize(new Dimension(10, 20)); 
        
        separator = new JSeparator(SwingConstants.VERTICAL); 
        separator2 = new JSeparator(SwingConstants.VERTICAL); 
        labelOne = new JLabel(); 
        labelTwo = new JLabel(); 

        JPanel sepPanelSec3 = new JPanel(new BorderLayout()); 
        sepPanelSec3.add(separator, "Center"); 
        transientMesgPanel.add(sepPanelSec3, "East"); 
        transientMesgLabel = new JLabel(); 
        transientMesgPanel.add(transientMesgLabel, "Center"); 
        sepPanelSec2 = new JPanel(new BorderLayout()); 
        sepPanelSec2.add(separator2, "Center"); 
        sepPanelSec2.add(labelTwo, "East"); 

        JPanel p = new JPanel(new BorderLayout()); 
        p.add(sepPanelSec2, "West"); 
        // Section two starts hidden so its separator and label appear only after setStaticText(2,
        // ...) makes the panel visible.
        sepPanelSec2.setVisible(false); 
        staticMesgPanel.add(labelOne, "West"); 
        staticMesgPanel.add(p, "Center"); 

        // The keys "First" (transient card) and "Second" (static card) are the names later passed
        // to panelManager.show.
        panelManager.addLayoutComponent(transientMesgPanel, "First"); 
        panelManager.addLayoutComponent(staticMesgPanel, "Second"); 
        add(transientMesgPanel, "First"); 
        add(staticMesgPanel, "Second"); 

        setBorder(BorderFactory.createLoweredBevelBorder()); 
        setVisible(true); 
    } 
    
    public StatusBar(SessionFrame parentFrame) { 
        this(0); 
        this.parentFrame = parentFrame; 
    } 
    
    public void showStaticStatusBar(boolean b) { 
        panelManager.show(this, "Second"); 
        setVisible(true); 
    } 
    
    public void showStatusBar(boolean b) { 
        panelManager.show(this, "First"); 
        setVisible(true); 
    } 
    
    public void setStaticText(final String str) { 
        Runnable myRunnable = new Runnable() 
        { 
            public void run() 
            { 
                // Going back to single-section text hides section two, but labelTwo keeps its old
                // text until clearStaticStatusBar empties it.
                sepPanelSec2.setVisible(false); 
                setStaticText(1, str); 
            } 
        }; // END Runnable CLASS 
        Framework.invokeSwingSafe(myRunnable); 
    } 
    
    public void setStaticText(final int section,final String _str) { 
        final int sec = section; 
        final String str = _str;
        Runnable myRunnable = new Runnable() 
        { 
            public void run() 
            { 
                // Only sections 1 and 2 are handled; any other section number changes nothing, and
                // each text gets a trailing space appended.
                if(sec==1) 
                { 
                    labelOne.setText(str+" "); 
                } 
                if(sec==2) 
                { 
                    sepPanelSec2.setVisible(true); 
                    labelTwo.setText(str+" "); 
                } 
            } 
        }; // END Runnable CLASS 
        Framework.invokeSwingSafe(myRunnable); 
    } 
    
    public void setText(String str) { 
        final String tmpstr = str; 
        
        Runnable myRunnable = new Runnable() 
        { 
            public void run() 
            { 
                showStatusBar(true); 
                transientMesgLabel.setText(tmpstr+" "); 
                // Paints at once only when a graphics context exists and the owning frame is set
                // and selected; otherwise the new label text waits for Swing's own repaint.
                if (getGraphics() != null 
                        && parentFrame != null 
                        && parentFrame.isSelected()) 
                { 
                    paint(getGraphics()); 
                }					 
            } 
        }; // END Runnable CLASS 
        Framework.invokeSwingSafe(myRunnable); 
    } 
    
    public void clearStaticStatusBar() { 
        Runnable myRunnable = new Runnable() 
        { 
            public void run() 
            { 
                // Empties both static sections but leaves section two's visibility and the
                // currently shown card unchanged.
                labelOne.setText(""); 
                labelTwo.setText(""); 
            } 
        }; // END Runnable CLASS 
        Framework.invokeSwingSafe(myRunnable); 
    } 
    
    public void clearStatusBar() { 
        Runnable myRunnable = new Runnable() 
        { 
            public void run() 
            { 
                // Clearing the transient message also switches the bar back to the static card.
                showStaticStatusBar(true); 
                transientMesgLabel.setText(""); 
            } 
        }; // END Runnable CLASS 
        Framework.invokeSwingSafe(myRunnable); 
    } 
}
