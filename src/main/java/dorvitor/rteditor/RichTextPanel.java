/*
 * Provides an HTML rich-text editor for one day's notes, driven by calendar callbacks. On a day
 * change, calendarChanged offers to save pending edits, builds a ddMMyyyy key and loads that day's
 * Notes from DatabaseOperations. saveNotes writes the text and special flag back under the same
 * key, reloads it and tells every registered NotesInteface to reload. Document edits and the
 * special check box set needToSave, which the load and save paths clear. Caret moves copy the
 * formatting under the caret into the font combos and style toggles, and flags stop combo actions
 * and caret sync from feeding back into each other.
 */
package dorvitor.rteditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.UndoManager;

import dorvitor.calendar.CalendarComponent;
import dorvitor.calendar.CalendarInterface;
import dorvitor.persistence.DatabaseOperations;
import dorvitor.persistence.Notes;
import dorvitor.rteditor.icons.EditorIcons;
import dorvitor.ui.ComboRenderer;
import dorvitor.ui.WorkDoneDialog;

public class RichTextPanel extends JPanel implements CalendarInterface
{

    //components
    private JEditorPane                     editorPane;

    /**
     * Pink one-pixel border put on the editor while the mouse is over it and removed when the
     * mouse leaves.
     */
    private LineBorder                      editorPaneBorder;

    /**
     * Receives every undoable edit of htmlDocument; its history is cleared each time a day is
     * loaded.
     */
    private UndoManager                     undoManager;

    /**
     * Document created by htmlEditorKit and installed in editorPane; attribute changes and link
     * insertion write to it directly.
     */
    private HTMLDocument                    htmlDocument;

    /**
     * Kit whose input attributes decide the style of newly typed text, and which inserts link HTML
     * at the caret.
     */
    private HTMLEditorKit                   htmlEditorKit;

    private JPopupMenu                      editorPopupMenu;

    /**
     * Dialog whose linkField, textField and dialogResult are read by insertLink after it is shown.
     */
    private AnchorDialog                    anchorDialog;

    /**
     * Lists UNKNOWN_FONT first, then the name of each font in the local graphics environment;
     * every selection change fires fontChangeAction.
     */
    private JComboBox<String>               fontsCombo;

    /**
     * Offers fixed sizes from 8 to 25; every selection change fires fontSizeAction.
     */
    private JComboBox<Integer>              fontSizeCombo;

    /**
     * One renderer instance shared by both combos.
     */
    private ComboRenderer                   comboRenderer;

    /**
     * Built around foregroundAction, whose handler expects the action commands Reset or Select, or
     * a ColorButton as event source.
     */
    private ColorPalettePopup               colorPalette;

    /**
     * Hover preview of a day's notes, filled by calendarMouseOver and hidden on calendar exit or
     * when the mouse enters the editor.
     */
    private MouseOverNotesDialog            mouseOverNotesDialog;

    //state variables
    private SimpleDateFormat                simpleDateFormat;

    /**
     * Formats the hover preview header as unpadded day and month followed by the weekday name.
     */
    private SimpleDateFormat                dashDateFormat;

    /**
     * Key of the day currently in the editor; it stays null until the first calendarChanged, and
     * saveNotes does nothing while it is null or empty.
     */
    private String                          dateString;

    /**
     * Persistence handle fetched at the end of construction; getNotes, saveNotes and
     * calendarMouseOver skip the database when it is null.
     */
    private DatabaseOperations              dbOperations;

    //action for edit
    private Action                          cutAction,
            copyAction,
            pasteAction,
            boldAction,
            italicAction,
            underLineAction,
            fontChangeAction,
            saveAction,
            undoAction,
            redoAction,
            fontSizeAction,
            printAction,
            anchorAction,
            foregroundAction,
            foregroundSelectAction,
            quitAction;

    //buttons
    private JButton                         foregroundButton;

    /**
     * Toggles driven by the bold, italic and underline actions; caretUpdated sets their state from
     * the text before the caret.
     */
    private JToggleButton                   boldButton,
            italicButton,
            underlineButton;

    /**
     * Special-day flag stored with each day's notes; clicking it marks the notes as needing a
     * save.
     */
    private JCheckBox                       favCheckBox;

    /**
     * True once the document or the special flag changed since the last load or save; askToSave
     * prompts only while it is set.
     */
    private boolean                         needToSave;

    /**
     * Set while the font family action runs, so caretUpdated leaves the font combo and style
     * toggles alone.
     */
    protected boolean                       changingFont            = false;

    /**
     * Set while caretUpdated pushes values into the combos, so the combo actions those selections
     * fire skip applying fonts or sizes to the text.
     */
    protected boolean                       caretWorking            = false;

    /**
     * Set while the font size action runs, so caretUpdated leaves the size combo alone.
     */
    boolean                                 changingSize            = false;

    /**
     * First entry of the font combo, selected whenever the text at the caret has no font family
     * attribute.
     */
    private String                          UNKNOWN_FONT            = "";

    /**
     * Static, so the listeners are shared by every instance of this panel; each successful save
     * calls reloadNotes on all of them in insertion order.
     */
    private static ArrayList<NotesInteface> NOTES_LISTENERS         = new ArrayList<>();

    //custom actions
    abstract class EditorAction extends AbstractAction
    {

        /**
         * Uses the name, shortcut text included, as the tooltip, so buttons that clear their text
         * still show it on hover.
         */
        EditorAction(String name, Icon icon)
        {
            super(name, icon);
            super.putValue(SHORT_DESCRIPTION, name);
        }

        /**
         * Same tooltip rule as the icon constructor, for actions without an icon.
         */
        EditorAction(String name)
        {
            super(name);
            super.putValue(SHORT_DESCRIPTION, name);
        }
    }

    /**
     * Builds the editor and its controls; initActions must run before the buttons and the palette
     * are made because they are constructed from its actions, and the document listener attaches
     * to htmlDocument, the document installed just above.
     */
    public RichTextPanel()
    {
        this.editorPane = new JEditorPane("text/html", "");
        this.htmlEditorKit = new HTMLEditorKit();
        this.htmlDocument = (HTMLDocument) htmlEditorKit.createDefaultDocument();
        this.editorPane.setEditorKit(htmlEditorKit);
        this.editorPane.setDocument(htmlDocument);
        // Registering the undo manager on the document records each edit, including the ones
        // setText makes while a day loads.
        htmlDocument.addUndoableEditListener(undoManager = new UndoManager());
        editorPaneBorder = new LineBorder(Color.PINK, 1);
        simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        dashDateFormat = new SimpleDateFormat("d-M-yyyy EEEE");
        mouseOverNotesDialog = new MouseOverNotesDialog();
        initActions();
        boldButton = new JToggleButton(boldAction);
        boldButton.setText("");
        italicButton = new JToggleButton(italicAction);
        italicButton.setText("");
        underlineButton = new JToggleButton(underLineAction);
        underlineButton.setText("");
        anchorDialog = new AnchorDialog(null, true);
        // The palette receives foregroundAction, so initActions must already have created it.
        colorPalette = new ColorPalettePopup(foregroundAction);
        Font fonts[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        Stack<String> fontNames = new Stack<>();
        // UNKNOWN_FONT is added before any real font name so it heads the list; the Stack is only
        // used as a list here.
        fontNames.add(this.UNKNOWN_FONT);
        for (Font font : fonts)
        {
            fontNames.add(font.getName());
        }
        this.fontsCombo = new JComboBox<>(new DefaultComboBoxModel<>(fontNames));
        fontsCombo.setMaximumRowCount(10);
        fontsCombo.setEditable(false);
        fontsCombo.setLightWeightPopupEnabled(true);
        fontsCombo.setPreferredSize(new Dimension(250, 30));
        fontsCombo.setMinimumSize(new Dimension(250, 30));
        fontsCombo.setMaximumSize(new Dimension(250, 100));
        fontsCombo.setAction(fontChangeAction);
        fontsCombo.setRenderer(this.comboRenderer = new ComboRenderer());
        Integer[] fontSizes =
        {
            8, 9, 10, 11, 12, 13, 14, 15, 18, 19, 24, 25
        };
        this.fontSizeCombo = new JComboBox<>(new DefaultComboBoxModel<>(fontSizes));
        fontSizeCombo.setAction(fontSizeAction);
        fontSizeCombo.setMaximumSize(new Dimension(50, 30));
        fontSizeCombo.setPreferredSize(new Dimension(50, 30));
        fontSizeCombo.setMinimumSize(new Dimension(50, 30));
        fontSizeCombo.setRenderer(comboRenderer);
        foregroundButton = new JButton(foregroundSelectAction);
        // Icon-only button; its tooltip still comes from the action name.
        foregroundButton.setText("");
        //popup menu
        editorPopupMenu = new JPopupMenu();
        JMenuItem copyItem = new JMenuItem(copyAction);
        copyItem.setText("Copy");
        JMenuItem cutItem = new JMenuItem(cutAction);
        cutItem.setText("Cut");
        JMenuItem pasteItem = new JMenuItem(pasteAction);
        pasteItem.setText("Paste");
        editorPopupMenu.add(copyItem);
        editorPopupMenu.add(cutItem);
        editorPopupMenu.add(pasteItem);
        //adding components
        setLayout(new BorderLayout());
        add(new JScrollPane(editorPane), BorderLayout.CENTER);
        // The popup items reuse the toolbar actions but show short labels instead of the shortcut
        // names.
        editorPane.setComponentPopupMenu(editorPopupMenu);
        editorPane.addCaretListener(new CaretListener()
        {
            @Override
            public void caretUpdate(CaretEvent e)
            {
                // Keeps the combos and toggles in step with the formatting at each new caret
                // position.
                caretUpdated();
            }
        });
        //setting attributes
        fontsCombo.setSelectedItem(UIManager.getFont("Button.font").getName());
        // Registers this panel for day changes and hover events from the calendar.
        CalendarComponent.addCalendarListener(this);
        //document listener
        editorPane.getDocument().addDocumentListener(new DocumentListener()
        {

            @Override
            public void insertUpdate(DocumentEvent e)
            {
                // Any insertion counts as a change, including the text setText writes while a day
                // loads, so the load paths clear the flag afterwards.
                needToSave = true;
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                needToSave = true;
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
                // Attribute-only changes such as bold or color also mark the notes unsaved.
                needToSave = true;
            }
        });
        //add a mouse listener on editor pane
        editorPane.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                // Entering the editor closes any hover preview left open from the calendar.
                mouseOverNotesDialog.setVisible(false);
                editorPane.setBorder(editorPaneBorder);
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                editorPane.setBorder(null);
            }
        });
        //init
        dbOperations = DatabaseOperations.getDatabaseOperations();

    }

    /**
     * Duplicates are kept, so a listener added twice is told twice on each save.
     */
    public static void addNotesListener(NotesInteface listener)
    {
        if (NOTES_LISTENERS != null)
        {
            NOTES_LISTENERS.add(listener);
        }
    }

    /**
     * Removes one occurrence; a listener that is null or not registered is ignored.
     */
    public static void removeNotesListener(NotesInteface listener)
    {
        if (NOTES_LISTENERS != null && listener != null)
        {
            if (NOTES_LISTENERS.contains(listener))
            {
                NOTES_LISTENERS.remove(listener);
            }
        }
    }

    /**
     * Initialize actions.
     */
    private void initActions()
    {
        // Each action delegates to a Swing or local handler and then returns focus to the editor,
        // so a toolbar click doesn't leave focus on the button.
        fontChangeAction = new EditorAction("Change Font", EditorIcons.FONT_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                fontFamilyActionPerformed(e);
                editorPane.requestFocus();
            }
        };
        fontSizeAction = new EditorAction("Change Font Size", EditorIcons.FONT_SIZE_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                fontSizeActionPerformed(e);
                editorPane.requestFocus();
            }
        };
        foregroundSelectAction = new EditorAction("Text Color (Ctrl+F)", EditorIcons.FORE_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Opens the palette just below the button; the actual color change comes later
                // through foregroundAction.
                colorPalette.show(foregroundButton, 0, foregroundButton.getHeight());
                editorPane.requestFocus();
            }
        };
        cutAction = new EditorAction("Cut (Ctrl+X)", EditorIcons.CUT_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // DefaultEditorKit actions pick their text component from the event source or,
                // failing that, the focused text component.
                new DefaultEditorKit.CutAction().actionPerformed(e);
                editorPane.requestFocus();
            }
        };
        copyAction = new EditorAction("Copy (Ctrl+C)", EditorIcons.COPY_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                new DefaultEditorKit.CopyAction().actionPerformed(e);
                editorPane.requestFocus();
            }
        };
        pasteAction = new EditorAction("Paste (Ctrl+P)", EditorIcons.PASTE_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                new DefaultEditorKit.PasteAction().actionPerformed(e);
                editorPane.requestFocus();
            }
        };
        boldAction = new EditorAction("Bold (Ctrl+B)", EditorIcons.BOLD_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Toggles bold on the selection, or on the input attributes when nothing is
                // selected.
                new StyledEditorKit.BoldAction().actionPerformed(e);
                editorPane.requestFocus();
            }
        };
        italicAction = new EditorAction("Italic (Ctrl+I)", EditorIcons.ITALIC_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                new StyledEditorKit.ItalicAction().actionPerformed(e);
                editorPane.requestFocus();
            }
        };
        underLineAction = new EditorAction("Underline (Ctrl+U)", EditorIcons.UNDERSCORE_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                new StyledEditorKit.UnderlineAction().actionPerformed(e);
                editorPane.requestFocus();
            }
        };
        anchorAction = new EditorAction("Insert Link (Ctrl+L)", EditorIcons.LINK_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {

                // insertLink shows a dialog and edits the document; focus returns only after that.
                insertLink();
                editorPane.requestFocus();

            }
        };
        foregroundAction = new EditorAction("Text Color (Ctrl+F)", EditorIcons.FORE_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setSelectedForeground(e);
                editorPane.requestFocus();
            }
        };
        saveAction = new EditorAction("Save (Ctrl+S)", EditorIcons.SAVE_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                saveNotes();
                editorPane.requestFocus();
            }
        };
        undoAction = new EditorAction("Undo (Ctrl+Z)", EditorIcons.UNDO_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // With nothing to undo this throws, the catch turns the action into a no-op,
                    // and focus is not requested in that case.
                    undoManager.undo();
                    editorPane.requestFocus();
                }
                catch (Exception ex)
                {
                }
            }
        };
        redoAction = new EditorAction("Redo (Ctrl+R)", EditorIcons.REDO_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    undoManager.redo();
                    editorPane.requestFocus();
                }
                catch (Exception ex)
                {
                }
            }
        };
        printAction = new EditorAction("Print (Ctrl+P)", EditorIcons.PRINT_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Shows the print dialog and prints interactively with no header or footer; a
                    // printer failure is only logged.
                    editorPane.print(null, null, true, null, null, true);
                    editorPane.requestFocus();
                }
                catch (PrinterException ex)
                {
                    Logger.getGlobal().log(Level.SEVERE, ex.getMessage());
                }

            }
        };
        favCheckBox = new JCheckBox("Special", null);
        favCheckBox.setToolTipText("Mark as a special day.");
        // Only user clicks reach this listener; the setSelected calls in loadNotes and
        // calendarChanged don't fire it.
        favCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                needToSave = true;
            }
        });
        quitAction = new EditorAction("Close (Alt+F4)", EditorIcons.POWER_ICON)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The exit follows the save prompt whatever its outcome, whether the user saved,
                // declined or the save failed.
                askToSave();
                performExit();
            }
        };
        //key strokes
        final ActionMap actionMap = new ActionMapUIResource();
        // These names must match the InputMap values below; cut, copy, paste, foreground and quit
        // get no key binding here.
        actionMap.put("saveAction", saveAction);
        actionMap.put("undoAction", undoAction);
        actionMap.put("redoAction", redoAction);
        actionMap.put("boldAction", boldAction);
        actionMap.put("italicAction", italicAction);
        actionMap.put("underLineAction", underLineAction);
        actionMap.put("anchorAction", anchorAction);
        actionMap.put("foregroundSelectAction", foregroundSelectAction);
        actionMap.put("printAction", printAction);
        // Tied to this panel and installed for WHEN_IN_FOCUSED_WINDOW, so the shortcuts work
        // wherever focus sits inside the panel's window.
        final InputMap keyMap = new ComponentInputMap(this);

        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK), "saveAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK), "undoAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK), "redoAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK), "boldAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK), "italicAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, InputEvent.CTRL_MASK), "underLineAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK), "anchorAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "foregroundSelectAction");
        keyMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK), "printAction");

        // Installs both maps as the panel's UI-level maps.
        SwingUtilities.replaceUIActionMap(this, actionMap);
        SwingUtilities.replaceUIInputMap(this, JComponent.WHEN_IN_FOCUSED_WINDOW, keyMap);
    }

    /**
     * Sets the selected foreground.
     *
     * @param e ActionEvent
     */
    private void setSelectedForeground(ActionEvent e)
    {
        // Hides the palette first, then picks the color from the action command: Reset removes the
        // CSS color at the caret, Select asks through JColorChooser, and any other command reads
        // the color of a ColorButton source.
        colorPalette.setVisible(false);
        String command = e.getActionCommand();
        Color selectedForeground = null;
        if (command.equalsIgnoreCase("Reset"))
        {
            resetAttribute(CSS.Attribute.COLOR);
        }
        else if (command.equalsIgnoreCase("Select"))
        {
            selectedForeground = JColorChooser.showDialog(editorPane, "Select text color . . .", editorPane.getForeground());
        }
        else
        {
            if (e.getSource() instanceof ColorButton)
            {
                selectedForeground = ((ColorButton) e.getSource()).getColor();

            }
        }
        // Null covers the Reset path, a cancelled chooser and a source that is not a ColorButton,
        // so nothing more is applied then.
        if (selectedForeground != null)
        {
            // With a null event the Swing action targets the text component that has, or last had,
            // focus.
            new StyledEditorKit.ForegroundAction("", selectedForeground).actionPerformed(null);
        }
    }

    /**
     * Reset attribute.
     *
     * @param attribute
     */
    private void resetAttribute(Object attribute)
    {
        // Copies the attributes of the character before the caret, drops the one key and writes
        // the rest back with replace, so every other attribute is kept.
        SimpleAttributeSet sas = new SimpleAttributeSet(getCharacterAttributes());
        sas.removeAttribute(attribute);
        setCharacterAttributes(editorPane, sas, true);
    }

    /**
     * Sets the character attributes.
     *
     * @param editor  JEditorPane
     * @param attr    AttributeSet
     * @param replace boolean
     */
    protected final void setCharacterAttributes(JEditorPane editor, AttributeSet attr, boolean replace)
    {
        // With a selection, for example start 4 and end 10, the six characters in between get the
        // attributes; with no selection only the input attributes change, which style the next
        // typed text.
        int startPoint = editor.getSelectionStart();
        int endPoint = editor.getSelectionEnd();
        if (startPoint != endPoint)
        {
            htmlDocument.setCharacterAttributes(startPoint, endPoint - startPoint, attr, replace);
        }
        MutableAttributeSet inputAttributes = htmlEditorKit.getInputAttributes();
        // With replace, the input attributes are emptied first so they end up holding exactly
        // attr.
        if (replace)
        {
            inputAttributes.removeAttributes(inputAttributes);
        }
        inputAttributes.addAttributes(attr);
    }

    /**
     * Returns character attributes for current caret location.
     *
     * @return AttributeSet
     */
    private AttributeSet getCharacterAttributes()
    {
        // Reads the character before the caret, whose style new typing continues; at position 0
        // there is none, so the first character is read. Example: caret 5 reads the element at 4.
        int caretPosition = editorPane.getCaretPosition();
        if (caretPosition > 0)
        {
            return getCharacterAttributes(caretPosition - 1);
        }
        else
        {
            return getCharacterAttributes(caretPosition);
        }
    }

    /**
     * Returns character attributes for a given position.
     *
     * @param pos Position of caret.
     * @return AttributeSet
     */
    private AttributeSet getCharacterAttributes(int pos)
    {
        // The leaf element covering pos carries the character attributes read by the caller.
        Element element = htmlDocument.getCharacterElement(pos);
        return element.getAttributes();
    }

    /**
     * Informs all interested listeners to reload the notes.
     */
    private void informNotesReload()
    {
        // Called after a successful save so other views can refresh from the database.
        if (NOTES_LISTENERS != null)
        {
            for (NotesInteface listener : NOTES_LISTENERS)
            {
                listener.reloadNotes();
            }
        }
    }

    /**
     * Called when the caret is updated.
     */
    private void caretUpdated()
    {

        // Raised before any combo selection, so the actions those selections fire know not to
        // apply anything.
        this.caretWorking = true;
        AttributeSet characterAttributes = getCharacterAttributes();
        Object fontObject = characterAttributes.getAttribute(StyleConstants.FontFamily);
        Object boldObject = characterAttributes.getAttribute(StyleConstants.Bold);
        Object italicObject = characterAttributes.getAttribute(StyleConstants.Italic);
        Object underlineObject = characterAttributes.getAttribute(StyleConstants.Underline);
        // While the user is changing the font, the family combo and toggles are left alone so they
        // don't jump back to the old values.
        if (!changingFont)
        {
            if (fontObject != null)
            {
                // A family missing from the combo list leaves the selection unchanged because the
                // combo is not editable.
                this.fontsCombo.setSelectedItem(fontObject);
            }
            else
            {
                this.fontsCombo.setSelectedItem(UNKNOWN_FONT);
            }
            // Text without the attribute is plain, and String.valueOf(null) clears the toggle.
            this.boldButton.setSelected(Boolean.valueOf(String.valueOf(boldObject)));
            this.italicButton.setSelected(Boolean.valueOf(String.valueOf(italicObject)));
            this.underlineButton.setSelected(Boolean.valueOf(String.valueOf(underlineObject)));
        }
        Object selectedSize = characterAttributes.getAttribute(StyleConstants.FontSize);
        if (!changingSize)
        {
            if (selectedSize != null)
            {
                // The size is parsed as an integer, so a stored 14 selects the 14 entry, while a
                // size missing from the list, such as 16, leaves the combo unchanged.
                this.fontSizeCombo.setSelectedItem(Integer.parseInt(selectedSize.toString()));
            }
            else
            {
                // Text with no size attribute shows 13 in the combo.
                this.fontSizeCombo.setSelectedItem(13);
            }
        }
        this.caretWorking = false;
    }

    /**
     * Inserts an anchor or link.
     */
    private void insertLink()
    {
        // Both fields are cleared each time, and a selection prefills the link field.
        anchorDialog.setLocationRelativeTo(null);
        anchorDialog.linkField.setText("");
        anchorDialog.textField.setText("");
        if (editorPane.getSelectedText() != null)
        {
            anchorDialog.linkField.setText(editorPane.getSelectedText());
        }
        anchorDialog.setVisible(true);
        // dialogResult is read right after setVisible, so this relies on setVisible returning only
        // once the dialog closes.
        if (anchorDialog.dialogResult)
        {
            String anchorTag = "<a";
            // Builds the tag by string concatenation with the field values as typed. Example: link
            // page with empty text gives <a href="page">page</a>; empty link with text Home gives
            // <a>Home</a>.
            if (anchorDialog.linkField.getText().length() > 0)
            {
                anchorTag = anchorTag + " href=\"" + anchorDialog.linkField.getText() + "\"";
            }
            String text = anchorDialog.textField.getText();
            if (text == null || text.length() == 0)
            {
                text = anchorDialog.linkField.getText();
            }
            anchorTag = anchorTag + ">" + text + "</a>";
            // The selection is removed first so the link takes its place at the caret.
            editorPane.replaceSelection("");
            try
            {
                // popDepth and pushDepth of 0 insert the anchor into the current paragraph without
                // closing or opening blocks.
                htmlEditorKit.insertHTML(htmlDocument, editorPane.getCaretPosition(), anchorTag, 0, 0, HTML.Tag.A);
            }
            catch (BadLocationException | IOException ex)
            {
                Logger.getGlobal().log(Level.SEVERE, ex.getMessage());
            }
        }
    }

    /**
     * Returns Notes on a given date.
     *
     * @param dateString Date string.
     * @return Notes
     */
    private Notes getNotes(String dateString)
    {
        // Returns null when there is no database handle, when the query fails after logging and a
        // message dialog, or when the database call itself returns null.
        if (this.dbOperations != null)
        {
            try
            {
                return this.dbOperations.getNotes(dateString);
            }
            catch (SQLException ex)
            {
                Logger.getGlobal().log(Level.SEVERE, ex.getMessage());
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Fetches the notes on a given date and loads it in the editor.
     */
    private void loadNotes()
    {
        Logger.getGlobal().log(Level.INFO, "getting notes on : {0}", dateString);
        // A null result, from a missing day or a failed read, empties the editor, and the special
        // flag then keeps whatever the caller set.
        Notes notes = getNotes(this.dateString);
        if (notes != null)
        {
            this.editorPane.setText(notes.getNotes());
            this.favCheckBox.setSelected(notes.isSpecialFlag());
            // Moves the caret to the start so the view opens at the top and the controls show the
            // first character's style.
            this.editorPane.setCaretPosition(0);
            Logger.getGlobal().log(Level.INFO, "notes loaded on : {0}", dateString);
        }
        else
        {
            this.editorPane.setText("");
        }
        // A loaded day starts with no undo history, so undo never brings back another day's text.
        undoManager.discardAllEdits();
    }

    /**
     * Saves the notes for the current date.
     */
    private void saveNotes()
    {
        Logger.getGlobal().log(Level.INFO, "Saving notes for : {0}", dateString);
        // Without a database handle or a day key, only the first log line runs.
        if (dbOperations != null)
        {
            if (dateString != null && dateString.length() > 0)
            {
                try
                {
                    Notes notes = new Notes();
                    notes.setDateString(dateString);
                    notes.setNotes(editorPane.getText());
                    notes.setSpecialFlag(this.favCheckBox.isSelected());
                    dbOperations.saveNotes(notes);
                    // Reloading right after the write shows the stored text and resets undo
                    // history; it also fires document events, so needToSave is cleared only after
                    // it.
                    loadNotes();
                    informNotesReload();
                    Logger.getGlobal().log(Level.INFO, "Notes saved for : {0}", dateString);
                    needToSave = false;
                    // The confirmation appears only on the success path.
                    WorkDoneDialog.getWorkDoneDialog();
                    WorkDoneDialog.showAndHideOK();
                }
                catch (SQLException ex)
                {
                    // On failure needToSave stays true, so the user is asked again on the next day
                    // change or exit.
                    Logger.getGlobal().log(Level.SEVERE, ex.getMessage());
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                }
            }
        }
    }

    /**
     * Prompts the user to save the notes.
     */
    public void askToSave()
    {
        // Does nothing unless there are unsaved changes; answering No leaves them in the editor,
        // where a following day change replaces them.
        if (needToSave)
        {
            if (JOptionPane.showConfirmDialog(this, "Save changes ? ", "Little Diary", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                //save
                saveNotes();
            }
        }
    }

    /**
     * Ends the whole JVM with status 0; quitAction calls it right after askToSave.
     */
    public void performExit()
    {

        System.exit(0);
    }

    /**
     * Changes font family.
     *
     * @param e ActionEvent
     */
    public void fontFamilyActionPerformed(ActionEvent e)
    {
        // Raised for the whole apply, so any caretUpdated call in between leaves the font controls
        // alone.
        changingFont = true;
        // When caretUpdated caused this call by selecting a combo entry, nothing is applied to the
        // text.
        if (!caretWorking)
        {
            //reset selection
            int selStart = editorPane.getSelectionStart();
            int selEnd = editorPane.getSelectionEnd();
            editorPane.select(selStart, selEnd);
            String font = fontsCombo.getSelectedItem().toString();
            if (font == null)
            {
                return;
            }
            // The (default) entry removes the CSS font family at the caret instead of naming a
            // font.
            if (font.equalsIgnoreCase("(default)"))
            {
                resetAttribute(CSS.Attribute.FONT_FAMILY);
                return;
            }
            // Applies the family to the selection, or to the input attributes when nothing is
            // selected.
            new StyledEditorKit.FontFamilyAction("fontFamily", font).actionPerformed(e);
        }
        changingFont = false;
    }

    /**
     * Changes font size.
     *
     * @param e ActionEvent
     */
    public void fontSizeActionPerformed(ActionEvent e)
    {
        // Mirrors the font handling: raised during the apply, and skipped when caretUpdated
        // selected the size.
        changingSize = true;
        if (!caretWorking)
        {
            // The combo item is turned into an Integer through its string form, so item 18 applies
            // size 18.
            new StyledEditorKit.FontSizeAction("fontSize", Integer.valueOf(fontSizeCombo.getSelectedItem().toString())).actionPerformed(e);
        }
        changingSize = false;
    }

    /**
     * Order matters: the save prompt runs while dateString still names the old day, the flag is
     * cleared before loading so a day without notes shows unchecked, and needToSave is reset last
     * because loading fires document events.
     */
    @Override
    public void calendarChanged(Calendar calendar)
    {
        //prompt user for save
        askToSave();
        favCheckBox.setSelected(false);
        // Day and month are zero-padded in this key, so no two days share it.
        dateString = simpleDateFormat.format(calendar.getTime());
        loadNotes();
        needToSave = false;
    }

    /**
     * Builds a preview for the hovered day only when a database handle and a calendar are present,
     * using the same key format as the editor.
     */
    @Override
    public void calendarMouseOver(Calendar calendar)
    {
        if (dbOperations != null && calendar != null)
        {
            Notes notes = getNotes(simpleDateFormat.format(calendar.getTime()));
            if (notes != null)
            {
                mouseOverNotesDialog.setHTML(notes.getNotes());
            }
            else
            {
                mouseOverNotesDialog.setHTML("No notes found!");
            }
            mouseOverNotesDialog.setHeader(dashDateFormat.format(calendar.getTime()));
            // Sized from the editor: for a 600 by 400 editor the preview is 580 by 200, placed 10
            // pixels in from the editor's left, with its top at the panel's screen top plus 400
            // minus 200 minus 5, which is 195 pixels down.
            mouseOverNotesDialog.setSize(editorPane.getWidth() - 20, editorPane.getHeight() / 2);
            mouseOverNotesDialog.setLocation(editorPane.getLocationOnScreen().x + 10, getLocationOnScreen().y + editorPane.getHeight() - mouseOverNotesDialog.getHeight() - 5);
            mouseOverNotesDialog.setVisible(true);
        }
    }

    /**
     * Hides the preview whenever the pointer leaves the calendar.
     */
    @Override
    public void calendarMouseExit()
    {
        mouseOverNotesDialog.setVisible(false);
    }

    /**
     * The getters hand out the same action and control instances this panel uses, so a toolbar
     * built from them shares their enabled state and key bindings.
     */
    public Action getAnchorAction()
    {
        return anchorAction;
    }

    public Action getBoldAction()
    {
        return boldAction;
    }

    public Action getCopyAction()
    {
        return copyAction;
    }

    public Action getCutAction()
    {
        return cutAction;
    }

    public JComboBox<Integer> getFontSizeCombo()
    {
        return fontSizeCombo;
    }

    public JComboBox<String> getFontsCombo()
    {
        return fontsCombo;
    }

    public Action getForegroundAction()
    {
        return foregroundAction;
    }

    public Action getItalicAction()
    {
        return italicAction;
    }

    public Action getPasteAction()
    {
        return pasteAction;
    }

    public Action getUnderLineAction()
    {
        return underLineAction;
    }

    public JButton getForeButton()
    {
        return foregroundButton;
    }

    public Action getRedoAction()
    {
        return redoAction;
    }

    public Action getSaveAction()
    {
        return saveAction;
    }

    public Action getUndoAction()
    {
        return undoAction;
    }

    public Action getPrintAction()
    {
        return printAction;
    }

    /**
     * Returns the special-day box created in initActions; placing it elsewhere keeps its
     * needToSave listener.
     */
    public JCheckBox getFavCheckBox()
    {
        return favCheckBox;
    }

    public Action getQuitAction()
    {
        return quitAction;
    }

    /**
     * The style toggles are updated by caretUpdated, so a toolbar showing them reflects the text
     * at the caret.
     */
    public JToggleButton getBoldButton()
    {
        return boldButton;
    }

    public JToggleButton getItalicButton()
    {
        return italicButton;
    }

    public JToggleButton getUnderlineButton()
    {
        return underlineButton;
    }

}
