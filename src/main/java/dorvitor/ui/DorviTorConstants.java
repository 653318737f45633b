/*
 * Holds application-wide constants: the application name, developer contact details and one shared
 * font that screens can use for their text.
 */
package dorvitor.ui;

import java.awt.Font;

import javax.swing.UIManager;

public class DorviTorConstants {
    public final static String APP_NAME = "Little Diary";
    public final static String DEV_NAME = "Jordan Miller";
    public final static String DEV_MAIL = "jordan.miller@mail.example";
    public final static String DEV_SITE = "jordanmiller.example";
    /**
     * Takes the font family from the current look and feel's button font but fixes the style to
     * plain and the size to 22; the lookup runs once, when the class is first loaded.
     */
    public final static Font APP_FONT = new Font(UIManager.getFont("Button.font").getName(), Font.PLAIN, 22);
}
