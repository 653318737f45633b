/*
 * Builds the diary's main window: a split pane with the rich-text editor on the left and the
 * calendar on the right, a toolbar and menus that reuse the editor's actions, and the About and
 * password dialogs. The constructor must create the body first, because the toolbar and the menus
 * ask richTextPanel for its actions and buttons. The frame registers itself as a calendar listener
 * and puts the chosen date into its title on each calendar change. Closing the window goes through
 * the editor's askToSave and performExit.
 */
package dorvitor.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import dorvitor.calendar.CalendarComponent;
import dorvitor.calendar.CalendarInterface;
import dorvitor.rteditor.RichTextPanel;
import dorvitor.ui.icons.DorviTorIcons;

public class DorviTor extends JFrame implements CalendarInterface {

    private SimpleDateFormat simpleDateFormat;
    private JMenuBar menuBar;
    private JMenu fileMenu, editMenu, settingsMenu, helpMenu;
    private Action changePasswordAction,
            aboutAction;
    private JToolBar toolBar;
    private JButton saveButton, undoButton, redoButton, cutButton, copyButton,
            pasteButton, foregroundButton,
            anchorButton;
    private JSplitPane splitPane;
    private CalendarComponent calendarComponent;
    private RichTextPanel richTextPanel;
    private AboutDialog aboutDialog;
    private ChangePasswordDialog changePasswordDialog;

    /**
     * Base class for the menu actions below. The name is also stored as the short description,
     * which Swing shows as a tooltip, and each subclass supplies actionPerformed.
     */
    abstract class LittleDiaryAction extends AbstractAction {

        LittleDiaryAction(String name, Icon icon) {
            super(name, icon);
            super.putValue(Action.SHORT_DESCRIPTION, name);

        }
    }

    public DorviTor() throws HeadlessException {
        setTitle("Little Diary");
        // The window fills the screen width and the screen height minus the bottom screen inset,
        // so it does not extend under a bottom panel such as a taskbar.
        setSize(Platform.getScreenX(),
                Platform.getScreenY() - (Platform.getScreenInsets(this).bottom));
        setLocationRelativeTo(null);
        // The default close does nothing, so the windowClosing handler added in otherSettings is
        // the only response to closing the window.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setLayout(new BorderLayout());
        setIconImages(DorviTorIcons.APP_ICONS);
        createBody();
        createToolbar();
        createMenu();
        otherSettings();
        // setVisible comes last so the window first appears with every part in place.
        setVisible(true);
    }

    private void createBody() {
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        calendarComponent = CalendarComponent.getCalendarComponent();
        calendarComponent.setPreferredSize(new Dimension(300, 400));
        richTextPanel = new RichTextPanel();
        richTextPanel.setPreferredSize(new Dimension(700, 400));
        // The editor is the left component and the calendar the right; the one-touch arrows let
        // either side be collapsed.
        splitPane.setLeftComponent(richTextPanel);
        splitPane.setRightComponent(calendarComponent);
        add(splitPane, BorderLayout.CENTER);
    }

    private void createToolbar() {
        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        Dimension bigGap = new Dimension(10, 20);
        Dimension smallGap = new Dimension(5, 20);
        // Each button is built from one of the editor's Action objects, so it shares that action's
        // enabled state and handler; clearing the text leaves only the icon.
        saveButton = new JButton(richTextPanel.getSaveAction());
        saveButton.setText("");
        undoButton = new JButton(richTextPanel.getUndoAction());
        undoButton.setText("");
        redoButton = new JButton(richTextPanel.getRedoAction());
        redoButton.setText("");
        cutButton = new JButton(richTextPanel.getCutAction());
        cutButton.setText("");
        copyButton = new JButton(richTextPanel.getCopyAction());
        copyButton.setText("");
        pasteButton = new JButton(richTextPanel.getPasteAction());
        pasteButton.setText("");
        anchorButton = new JButton(richTextPanel.getAnchorAction());
        anchorButton.setText("");
        foregroundButton = new JButton(richTextPanel.getForegroundAction());
        foregroundButton.setText("");

        toolBar.add(saveButton);

        toolBar.add(undoButton);
        toolBar.add(redoButton);
        toolBar.add(new JToolBar.Separator(bigGap));
        toolBar.add(cutButton);
        toolBar.add(copyButton);
        toolBar.add(pasteButton);
        toolBar.add(new JToolBar.Separator(bigGap));
        toolBar.add(richTextPanel.getBoldButton());
        toolBar.add(richTextPanel.getItalicButton());
        toolBar.add(richTextPanel.getUnderlineButton());
        toolBar.add(anchorButton);
        toolBar.add(new JToolBar.Separator(bigGap));
        toolBar.add(richTextPanel.getForeButton());
        toolBar.add(new JToolBar.Separator(bigGap));
        toolBar.add(richTextPanel.getFontsCombo());
        toolBar.add(new JToolBar.Separator(smallGap));
        toolBar.add(richTextPanel.getFontSizeCombo());
        toolBar.add(new JToolBar.Separator(smallGap));
        toolBar.add(richTextPanel.getFavCheckBox());
        add(toolBar, BorderLayout.PAGE_START);

    }

    private void createMenu() {
        menuBar = new JMenuBar();
        setJMenuBar(menuBar);

        fileMenu = new JMenu("Diary");
        // The toolbar and the menus use the same Action instances, so enabling or disabling one
        // updates both.
        fileMenu.add(richTextPanel.getPrintAction());
        fileMenu.add(richTextPanel.getQuitAction());
        menuBar.add(fileMenu);

        editMenu = new JMenu("Edit");
        editMenu.add(richTextPanel.getCopyAction());
        editMenu.add(richTextPanel.getCutAction());
        editMenu.add(richTextPanel.getPasteAction());
        editMenu.add(richTextPanel.getAnchorAction());
        menuBar.add(editMenu);

        settingsMenu = new JMenu("Settings");
        changePasswordAction = new LittleDiaryAction("Password",
                DorviTorIcons.LOCK) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // changePasswordDialog is assigned in otherSettings, after createMenu has
                        // run; the field is read only when the action fires, not when the menu is
                        // built.
                        changePasswordDialog.setVisible(true);
                    }
                };
        settingsMenu.add(changePasswordAction);
        menuBar.add(settingsMenu);

        helpMenu = new JMenu("Help");
        // Created modal with this frame as parent, so its setVisible blocks until the user closes
        // it.
        aboutDialog = new AboutDialog(this, true);
        aboutAction = new LittleDiaryAction("About",
                DorviTorIcons.DEV) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        aboutDialog.setVisible(true);
                    }
                };
        helpMenu.add(aboutAction);
        menuBar.add(helpMenu);
    }

    private void otherSettings() {
        // The pattern gives the day and month without leading zeros, a four-digit year, then the
        // full weekday name in the default locale.
        simpleDateFormat = new SimpleDateFormat("d-M-yyyy EEEE");
        changePasswordDialog = new ChangePasswordDialog(this, true);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                richTextPanel.askToSave();
                richTextPanel.performExit();
            }
        });

        // simpleDateFormat is set before the listener is registered and before the calendar is set
        // to today, so any change notice from here on can format the title.
        CalendarComponent.addCalendarListener(this);
        calendarComponent.setCalendar(Calendar.getInstance());
    }

    @Override
    public void calendarChanged(Calendar calendar) {
        try {
            if (simpleDateFormat != null) {
                setTitle("Little Diary ( " + simpleDateFormat.format(calendar.getTime()) + " )");
            }
        } catch (Exception ex) {
            setTitle("Little Diary");
        }
    }

    /**
     * Hover events are ignored: the interface requires these methods, but this window reacts only
     * to date changes.
     */
    @Override
    public void calendarMouseOver(Calendar calendar) {
    }

    @Override
    public void calendarMouseExit() {
    }
}
