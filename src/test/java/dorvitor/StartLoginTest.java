/*
 * Tests startup and login through the LoginFrame that started() returns. It checks the window's
 * look and feel, title, parts and position. It then checks that Enter on an empty field and a
 * wrong password leave the main DorviTor window closed, and that the right password opens it. A
 * temporary handler on the global logger captures messages to confirm the wrong password is
 * logged.
 */
package dorvitor;

import static dorvitor.Fixture.*;
import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.junit.Test;

import dorvitor.ui.BgImagePanel;
import dorvitor.ui.DorviTor;
import dorvitor.ui.LoginFrame;

public class StartLoginTest {

    @Test
    public void startOpensTheCentredLoginWindowInNimbus() {
        LoginFrame frame = started();
        assertTrue(UIManager.getLookAndFeel() instanceof NimbusLookAndFeel);
        assertEquals("Little Diary", frame.getTitle());
        assertNotNull(find(frame, BgImagePanel.class));
        assertNotNull(find(frame, JPasswordField.class));
        Rectangle bounds = frame.getBounds();
        Point centre = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // Allows 30 pixels either way: a screen centre x of 960 passes for a window centre between
        // 930 and 990.
        assertEquals(centre.x, bounds.getCenterX(), 30);
        assertEquals(centre.y, bounds.getCenterY(), 30);
    }

    @Test
    public void loginOpensTheDiaryOnlyWithTheRightPassword() {
        LoginFrame frame = started();
        JPasswordField field = onEdt(() -> find(frame, JPasswordField.class));
        key(field, KeyEvent.VK_ENTER, 0, KeyEvent.KEY_RELEASED);
        // The pause gives a wrongly opened main window time to show before its absence is
        // asserted.
        pause(300);
        assertNull(showing(w -> w instanceof DorviTor));

        List<String> logged = new ArrayList<>();
        // Collects each logged message so the list can be searched after the wrong login.
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger.getGlobal().addHandler(handler);
        login("wrong");
        // A cleared field shows the wrong password was handled, and the pause after it lets any
        // wrongly opened window appear.
        waitFor("the field to be cleared", () -> field.getPassword().length == 0);
        pause(300);
        assertNull(showing(w -> w instanceof DorviTor));
        assertTrue(frame.isShowing());
        // Removed before the assertion, so a failure does not leave the handler on the global
        // logger for other tests.
        Logger.getGlobal().removeHandler(handler);
        assertTrue(logged.contains("Wrong password"));

        // A new database in the test's folder opens with the initial password.
        login(PASSWORD);
        waitForWindow("the main window", w -> w instanceof DorviTor);
        parkPointer();
        // The login frame hides only after the main window has appeared.
        waitFor("the login window to hide", () -> !frame.isShowing());
    }
}
