/*
 * Holds the editor's toolbar and menu icons as shared constants. Each one is built once, when the
 * class is first initialized, from a PNG under /dorvitor/rteditor/icons on the classpath. Every
 * component that reads a field gets the same Icon object, so each image is loaded a single time
 * rather than once per button. The paths start with a slash, so they resolve from the classpath
 * root whatever this class's package is.
 */
package dorvitor.rteditor.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class EditorIcons {

    /**
     * For a missing file getResource returns null and ImageIcon's URL constructor then throws. One
     * absent PNG therefore makes initialization of the whole class fail, and none of the constants
     * can be used.
     */
    public static final Icon FONT_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/font.png"));

    public static final Icon FONT_SIZE_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/fontSize.png"));

    public static final Icon BOLD_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/bold.png"));

    public static final Icon ITALIC_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/italic.png"));

    /**
     * This icon is loaded from underline.png, so code that wants the underline image must use this
     * field name.
     */
    public static final Icon UNDERSCORE_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/underline.png"));

    public static final Icon CUT_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/cut.png"));

    public static final Icon COPY_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/copy.png"));

    public static final Icon PASTE_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/paste.png"));

    public static final Icon LINK_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/link.png"));

    /**
     * The four alignment constants from here on load alignLeft, alignRight, alignCenter and
     * alignJustify in that order.
     */
    public static final Icon LEFT_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/alignLeft.png"));

    public static final Icon RIGHT_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/alignRight.png"));

    public static final Icon CENTER_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/alignCenter.png"));

    public static final Icon JUSTIFY_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/alignJustify.png"));

    public static final Icon FORE_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/foreground.png"));

    public static final Icon BACK_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/background.png"));

    public static final Icon UL_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/unList.png"));

    public static final Icon OL_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/orList.png"));

    public static final Icon SAVE_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/save.png"));

    public static final Icon UNDO_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/undo.png"));

    public static final Icon REDO_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/redo.png"));

    public static final Icon POWER_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/power.png"));

    public static final Icon PRINT_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/print.png"));

    public static final Icon FAV_ICON =
            new ImageIcon(EditorIcons.class.getResource("/dorvitor/rteditor/icons/fav.png"));
}
