/*
 * Placeholder action named from a string and a number; it prints a fixed line.
 */
package strata.c3c.gui;

import java.awt.event.ActionEvent;

public class TempAction extends SessionAction {
	
	public TempAction() {
		// String concatenation gives this form the name "null 0".
		this(null, 0);
	}
	
	public TempAction(String name, int num) {
		super(name + " " + num);
	}
	
	public void actionPerformed(ActionEvent ae) {
		System.out.println("Temp Action performed");
	}

}
