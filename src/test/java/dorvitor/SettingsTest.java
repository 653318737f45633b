/*
 * Tests the settings menu through the running diary window. changePassword drives the password
 * dialog and returns the message it shows, and two tests compare that message and the stored
 * password read through DatabaseOperations. A third test opens the About dialog and reads its
 * properties text. The password tests share the stored database password, so each leaves PASSWORD
 * in place when it ends.
 */
package dorvitor;

import static dorvitor.Fixture.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

import org.junit.Test;

import dorvitor.persistence.DatabaseOperations;
import dorvitor.ui.AboutDialog;
import dorvitor.ui.ChangePasswordDialog;

public class SettingsTest {

    /** Fills Settings > Password top to bottom, presses Change Password and returns the message. */
    private static String changePassword(String present, String new1, String new2) {
        click(button(diary().getJMenuBar(), "Password"));
        Window dialog = waitForWindow("the password dialog", w -> w instanceof ChangePasswordDialog);
        // The fields are sorted by their y coordinate, so the code does not rely on their order in
        // the container: index 0 is the topmost (present password) and 1 and 2 are the new ones.
        List<JPasswordField> fields = onEdt(() -> Arrays.stream(((ChangePasswordDialog) dialog).getContentPane().getComponents())
                .filter(c -> c instanceof JPasswordField).map(c -> (JPasswordField) c)
                .sorted(Comparator.comparingInt(JPasswordField::getY)).collect(Collectors.toList()));
        run(() -> {
            fields.get(0).setText(present);
            fields.get(1).setText(new1);
            fields.get(2).setText(new2);
        });
        click(button(dialog, "Change Password"));
        // The cast on return expects this message to be a String.
        Object text = answer(ok());
        // If the dialog is still open, for example after a rejected change, a WINDOW_CLOSING event
        // closes it so the next call waits for a new dialog.
        if (dialog.isShowing()) {
            run(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        }
        return (String) text;
    }

    @Test
    public void thePasswordChangesWithTheRightOneAndTwoAlikeNewOnes() throws Exception {
        // Changes to n3w, then changes back so later checks against PASSWORD still hold.
        assertEquals("Password Changed . . .", changePassword(PASSWORD, "n3w", "n3w"));
        // Confirms the change reached the database, not just the message.
        assertTrue(DatabaseOperations.getDatabaseOperations().checkPassword("n3w"));
        assertEquals("Password Changed . . .", changePassword("n3w", PASSWORD, PASSWORD));
    }

    @Test
    public void aWrongPasswordOrTwoDifferentNewOnesChangeNothing() throws Exception {
        // The present password is wrong while both new ones match, so only the first check can be
        // the cause.
        assertEquals("Password is not correct . . .", changePassword("wrong", "n3w", "n3w"));
        // The present password is right but the new ones differ.
        assertEquals("Both passwords are not equal . . .", changePassword(PASSWORD, "n3w", "other"));
        // After both rejections the stored password must still be the original.
        assertTrue(DatabaseOperations.getDatabaseOperations().checkPassword(PASSWORD));
    }

    @Test
    public void aboutShowsItsTabAndTheSystemProperties() {
        click(button(diary().getJMenuBar(), "About"));
        Window about = waitForWindow("the about dialog", w -> w instanceof AboutDialog);
        JTabbedPane tabs = find(about, JTabbedPane.class);
        // The dialog opens with the About tab selected, and Properties is the second tab.
        assertEquals("About", tabs.getTitleAt(tabs.getSelectedIndex()));
        assertEquals("Properties", tabs.getTitleAt(1));
        String properties = onEdt(() -> {
            JTextPane pane = find(about, JTextPane.class);
            // Reading from 0 to the document length returns the pane's whole text.
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        });
        assertTrue(properties.contains("Number of Processors"));
        assertTrue(properties.contains("Maximum Memory For JVM"));
        // The value comes from this JVM, so the pane must list live system properties.
        assertTrue(properties.contains("java.version : " + System.getProperty("java.version")));
        // Only the key is checked, because the PATH value differs between machines.
        assertTrue(properties.contains("PATH : "));
        run(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
        // Waits for the dialog to close so it is gone before the next test.
        waitFor("the about dialog to close", () -> !about.isShowing());
    }
}
