package dorvitor;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

import dorvitor.rteditor.ColorPaletteDemoTest;

/**
 * One program runs in the test JVM, so the order is fixed: the login comes first, while the login
 * window is still open.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({StartLoginTest.class, CalendarTest.class, NotesTest.class, EditorTest.class,
    SettingsTest.class, QuitTest.class, ColorPaletteDemoTest.class})
public class AllTests {
}
