package dorvitor;

import static dorvitor.Fixture.*;
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import javax.swing.JEditorPane;
import javax.swing.UIManager;

import org.junit.Test;

import dorvitor.ui.DorviTor;

/**
 * Quitting ends the JVM, so the program runs in child JVMs here, one after the other in one new
 * folder: the second start must find what the first saved on its way out.
 */
public class QuitTest {

    private static final String MARK = "kept over a restart";

    /** In the child: log in, say whether today's notes hold MARK, add it, quit by menu or window. */
    public static void main(String[] args) {
        DorviTor diary = diary();
        JEditorPane pane = pane();
        System.out.println("loaded: " + onEdt(pane::getText).contains(MARK));
        run(() -> pane.replaceSelection(MARK));
        if (args[0].equals("menu")) {
            click(button(diary.getJMenuBar(), "Close (Alt+F4)"));
        } else {
            later(() -> diary.dispatchEvent(new WindowEvent(diary, WindowEvent.WINDOW_CLOSING)));
        }
        answer(args[0].equals("menu") ? yes() : UIManager.getString("OptionPane.noButtonText"));
        pause(10000);
        System.exit(3);
    }

    private static String child(File folder, String how) throws Exception {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", classPath, QuitTest.class.getName(), how).directory(folder).redirectErrorStream(true).start();
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        String output = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset());
        assertEquals(output, 0, process.exitValue());
        return output;
    }

    @Test
    public void closeOffersToSaveThenExits() throws Exception {
        File folder = new File("quit-" + System.nanoTime());
        assertTrue(folder.mkdir());
        assertTrue(child(folder, "menu").contains("loaded: false"));
        assertTrue(child(folder, "window").contains("loaded: true"));
    }
}
