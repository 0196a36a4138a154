/*
 * Shows the user's subscribed messages as a read-only HTML list with a dismiss button. init builds
 * the text area and button panel, then registers a local "USER_MSG_BOARD" action. Each time that
 * action fires, UpdateMessageDef reloads the messages and passes them to setMessageList on the
 * Swing thread. setMessageList rebuilds the whole document, with each entry formatted by
 * getMessageBody from escaped text. destroy unregisters the action using the ID kept from
 * registration.
 */
package strata.admin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.rmi.server.ObjID;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.SubscribedMessage;
import strata.common.bo.User;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.messageboard.MessageBoardClientManager;
import strata.common.service.messageboard.UserMessageEvaluate;
import strata.util.ParamSet;

/**
 * This Panel displays Published Messages; it does not support
 * editablity.
 *
 */
public class MessageBoardViewerPanel extends FrameworkPanel{
	
	private JPanel pnlButtons;
	private JPanel pnlMsgArea;
	private JTextPane textPane;
	private JButton dismissButton;
	/**
	 * The ID returned by registerLocalAction, which unregisterForEvent passes back to the
	 * registry.
	 */
	private ObjID messageEventID;	
	/**
	 * Compared with equals against each subject, so only an exact, case-sensitive match is drawn
	 * in red.
	 */
	private final String CRITICAL_FAULT_SUBJECT= "Critical Error";
	
	public MessageBoardViewerPanel() {
		super();
	}
	
	public void init() {
		super.init();
		// set the panel characteristics
		showStatusBar(false);		
		getProxy().setMaximizable(false);
		getProxy().setIconifiable(false);
			
		// set the MessageBoard Panel
		add(getMessageAreaPanel(), BorderLayout.CENTER);
		add(getButtonPanel(), BorderLayout.SOUTH);
		
		// register for Event
        registerForEvent();
        
        // register components
        registerComponents();
	}
	
	public void destroy() {
		unregisterForEvent();
	}
	
	/**
	 * Builds the read-only HTML area that shows the messages.
	 */
	
	private JPanel getMessageAreaPanel() {
		// Built once and cached, so later calls return the same panel and text pane.
		if(pnlMsgArea != null) 
		 return pnlMsgArea;
		
		
		textPane = new JTextPane();
		// HTML content type makes the pane render the markup that setMessageList builds instead of
		// showing the tags.
		textPane.setContentType("text/html");
		textPane.setEditable(false);
	
		// With horizontal scrolling turned off, the HTML is laid out to the viewport width and
		// long lines wrap.
		JScrollPane scrollPane = new JScrollPane(textPane, 
													JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
													JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pnlMsgArea = new JPanel(new BorderLayout());
		pnlMsgArea.add(scrollPane, BorderLayout.CENTER);
		pnlMsgArea.setPreferredSize(new Dimension(400, 400));
		
		
		return pnlMsgArea;	
	}
	
	private JPanel getButtonPanel() {
		if(pnlButtons == null) {
			pnlButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	        // dismiss
			dismissButton = new JButton();
			dismissButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getProxy().setClosed(true);
				}
			});
	        pnlButtons.add(dismissButton);
		}
        return pnlButtons;
    }
	
	/**
	 * Needs textPane from getMessageAreaPanel, so it works only after init. messages must not be
	 * null. An empty list gives a page with an empty body.
	 */
	public void setMessageList(List messages) {
		StringBuffer buffer = new StringBuffer(500);
		
		buffer.append("<html><body>");
		buffer.append("");
		Iterator i = messages.iterator();
		
		while(i.hasNext()) {
			SubscribedMessage m = (SubscribedMessage)i.next();
			getMessageBody(buffer, m);
		}
		
		buffer.append("");
		buffer.append("</body></html>");
		
		textPane.setCaretPosition(0);
		
		textPane.setText(buffer.toString());
		// Set again after setText so the view opens at the first message.
		textPane.setCaretPosition(0);
		
	}
	
	public void registerForEvent() {
    	EventRegistry registry = EventRegistry.getEventRegistry();
    	try {
    		// The evaluator is built from the current identity. If registration throws, the error
    		// is only logged and the panel gets no live updates.
    		messageEventID = registry.registerLocalAction("USER_MSG_BOARD",
    													new UpdateMessageDef(),
    													new UserMessageEvaluate((User)StrataClient.getIdentity()));
    	}catch (Exception exp) {
    		Log.error(exp);
    	}
    	
    }
    
    public void unregisterForEvent() {
    	EventRegistry registry = EventRegistry.getEventRegistry();
    	try {
    		registry.unregisterAction("USER_MSG_BOARD", messageEventID);
    	}catch (Exception exp) {
    		Log.error(exp);
    	}
    }
    
    private void registerComponents() {
    	register("dismissButton", dismissButton);
    }
    
   
    /**
     * The fetch runs on whatever thread the registry calls doAction on. Only the pane update is
     * handed to the Swing thread.
     */
    private class UpdateMessageDef implements ActionDef {

    	/**
    	 * Reloads the subscribed messages and shows them on the Swing thread.
    	 */
    	public void doAction(String eventName, ParamSet args) throws IOException {        	
    		// Declared final so the anonymous Runnable below can capture it.
    		final List messages;
    		try {
    			messages = MessageBoardClientManager.getInstance().getSubscribedMessages();
    		} catch (RuntimeException exp) {
    			// The list shown stays; the action stays registered for the next update.
    			Log.error(exp);
    			return;
    		}
    		
    		Framework.invokeSwingSafe(new Runnable() {
				public void run() {
					setMessageList(messages);
				
				}
			});
        }
    }

	private void getMessageBody(StringBuffer buffer, SubscribedMessage m) {
		// Each message becomes one LI entry: a bold subject, a dash and the date, a break, then
		// the description and another break.
		if(m.getSubject().equals(CRITICAL_FAULT_SUBJECT)) {
			buffer.append("<LI > <B style=\"color:red\">" + escapeHtml(m.getSubject()) 
					+ "</B>    - "+ escapeHtml(m.getDateString())).append("<BR>").
               append(escapeHtml(m.getDescription()))
               .append("<BR>");
			
		}else {
			buffer.append("<LI > <B>" + escapeHtml(m.getSubject()) 
					+ "</B>    - "+ escapeHtml(m.getDateString())).append("<BR>").
               append(escapeHtml(m.getDescription()))
               .append("<BR>");
		}
	}

	/**
	 * Subject, date and description are inserted into an HTML pane, so markup characters are
	 * replaced with entities and shown as text. Example: "a<b & c" becomes "a&lt;b &amp; c". Null
	 * gives an empty string.
	 */
	private static String escapeHtml(String text) {
		if(text == null) {
			return "";
		}
		StringBuffer out = new StringBuffer(text.length() + 16);
		// Each character is read once, so entities produced here are never escaped again. For
		// example, an input of "&lt;" becomes "&amp;lt;" and shows literally.
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch(c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
}
