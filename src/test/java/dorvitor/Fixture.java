package dorvitor;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import dorvitor.calendar.CalendarComponent;
import dorvitor.rteditor.RichTextPanel;
import dorvitor.ui.DorviTor;
import dorvitor.ui.LoginFrame;

/**
 * Drives the running program as a user would: one program a test JVM, started through Main and
 * logged in once; windows, buttons and menus are found in the component tree.
 */
public final class Fixture {

    public static final String PASSWORD = "dorviTor";

    /** Runs the call on the EDT and returns its result; on the EDT it runs at once. */
    public static <T> T onEdt(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void run(Runnable runnable) {
        onEdt(() -> {
            runnable.run();
            return null;
        });
    }

    /** For actions that open a modal dialog: the EDT stays busy until it is answered. */
    public static void later(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(50);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /** Depth first, menus included; null when nothing matches. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T> T find(Component root, Class<T> type) {
        return find(root, type, c -> true);
    }

    public static AbstractButton button(Component root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    public static Window showing(Predicate<Window> test) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && test.test(window)) {
                return window;
            }
        }
        return null;
    }

    public static Window waitForWindow(String what, Predicate<Window> test) {
        Window[] found = new Window[1];
        waitFor(what, () -> (found[0] = showing(test)) != null);
        return found[0];
    }

    /**
     * Waits for a window with this button, presses it and waits for the window to close; returns
     * the message when the window is a message box.
     */
    public static Object answer(String buttonText) {
        Window window = waitForWindow("a window with " + buttonText, w -> button(w, buttonText) != null);
        JOptionPane message = onEdt(() -> find(window, JOptionPane.class));
        run(() -> button(window, buttonText).doClick());
        waitFor("the window to close", () -> !window.isShowing());
        pause(200);
        run(() -> { });
        return message == null ? null : message.getMessage();
    }

    public static String yes() {
        return UIManager.getString("OptionPane.yesButtonText");
    }

    public static String ok() {
        return UIManager.getString("OptionPane.okButtonText");
    }

    /** Runs on the EDT; returns once it is done or has opened a modal dialog. */
    public static void send(Runnable runnable) {
        later(runnable);
        run(() -> { });
    }

    public static void key(Component target, int keyCode, int modifiers, int id) {
        send(() -> target.dispatchEvent(new KeyEvent(target, id, System.currentTimeMillis(), modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    public static void ctrl(Component target, int keyCode) {
        key(target, keyCode, KeyEvent.CTRL_DOWN_MASK, KeyEvent.KEY_PRESSED);
    }

    public static void mouse(Component target, int id) {
        send(() -> target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    public static void click(AbstractButton button) {
        send(button::doClick);
    }

    /** Gives the editor the focus, as a click into it does, so the editing actions act on it. */
    public static JEditorPane focusEditor() {
        JEditorPane pane = pane();
        waitFor("the editor's focus", () -> {
            if (!pane.isFocusOwner()) {
                pane.requestFocusInWindow();
            }
            return pane.isFocusOwner();
        });
        return pane;
    }

    /**
     * Puts the real pointer on the title bar: a preview opened under it would hide at once, as the
     * program means it to when the mouse enters the preview.
     */
    public static void parkPointer() {
        try {
            new Robot().mouseMove(Toolkit.getDefaultToolkit().getScreenSize().width / 2, 3);
        } catch (AWTException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static LoginFrame loginFrame() {
        return (LoginFrame) showing(w -> w instanceof LoginFrame);
    }

    /** The login window, started through Main if none is open. */
    public static LoginFrame started() {
        if (loginFrame() == null) {
            Main.main(new String[0]);
        }
        return (LoginFrame) waitForWindow("the login window", w -> w instanceof LoginFrame);
    }

    /** Types the password into the login window and releases Enter. */
    public static void login(String password) {
        LoginFrame frame = loginFrame();
        JPasswordField field = onEdt(() -> find(frame, JPasswordField.class));
        run(() -> field.setText(password));
        key(field, KeyEvent.VK_ENTER, 0, KeyEvent.KEY_RELEASED);
    }

    /** The main window, started through Main and logged in if this JVM has none yet. */
    public static DorviTor diary() {
        Window open = showing(w -> w instanceof DorviTor);
        if (open != null) {
            return (DorviTor) open;
        }
        started();
        login(PASSWORD);
        DorviTor diary = (DorviTor) waitForWindow("the main window", w -> w instanceof DorviTor);
        parkPointer();
        return diary;
    }

    public static RichTextPanel editor() {
        DorviTor diary = diary();
        return onEdt(() -> find(diary, RichTextPanel.class));
    }

    public static JEditorPane pane() {
        RichTextPanel editor = editor();
        return onEdt(() -> find(editor, JEditorPane.class));
    }

    public static CalendarComponent calendar() {
        diary();
        return CalendarComponent.getCalendarComponent();
    }

    /** The shown button of a day of the month. */
    public static JButton dayButton(int day) {
        return find(calendar(), JButton.class, b -> b.isVisible() && String.valueOf(day).equals(b.getText()));
    }

    /** The label below the grid. */
    public static String dateLabel() {
        CalendarComponent calendar = calendar();
        return onEdt(() -> find(calendar, JLabel.class, l -> l.getParent() == calendar).getText());
    }

    /** Picks year, month and day as a user does, answering No where unsaved edits are asked about. */
    public static void select(int year, int month, int day) {
        CalendarComponent calendar = calendar();
        JSpinner spinner = onEdt(() -> find(calendar, JSpinner.class));
        JComboBox<?> months = onEdt(() -> find(calendar, JComboBox.class));
        later(() -> {
            Calendar date = Calendar.getInstance();
            date.set(year, Calendar.JANUARY, 1);
            spinner.setValue(date.getTime());
        });
        declineSave();
        later(() -> months.setSelectedIndex(month));
        declineSave();
        mouse(onEdt(() -> dayButton(day)), MouseEvent.MOUSE_PRESSED);
        declineSave();
    }

    private static void declineSave() {
        run(() -> { });
        if (showing(w -> find(w, JOptionPane.class, o -> "Save changes ? ".equals(o.getMessage())) != null) != null) {
            answer(UIManager.getString("OptionPane.noButtonText"));
        }
    }
}
