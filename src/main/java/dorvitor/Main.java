/*
 * Starts the program by installing the Nimbus look and feel, then opening the login window; if
 * Nimbus is unsupported, the error is logged and no window opens.
 */
package dorvitor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import dorvitor.ui.LoginFrame;

public class Main {

	public static void main(String[] args) {
		try 
		{
			// Set before LoginFrame is built, so its components take Nimbus.
			UIManager.setLookAndFeel(new NimbusLookAndFeel());
			Logger.getGlobal().log(Level.INFO,"Nimbus theme set");
			new LoginFrame();
			Logger.getGlobal().log(Level.INFO,"Window created");
  } 
		catch (UnsupportedLookAndFeelException ex)
		{
   Logger.getGlobal().log(Level.SEVERE,ex.getMessage());
		}

	}

}
