/*
 * Exercises the rich-text editor through its keys, toolbar buttons, menus, popup menu and dialogs.
 * Each test types into its own January 2028 day, so its text never meets another test's. Positions
 * come from the document's plain text and are checked against the styled document's character
 * runs. Modal dialogs opened by a click or key are closed with Fixture's answer. Printing goes to
 * FilePrinterLookup's file, and the test reads back only the part that print added.
 */
package dorvitor;

import static dorvitor.Fixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.CSS;

import org.junit.Test;

import dorvitor.rteditor.AnchorDialog;
import dorvitor.rteditor.ColorButton;
import dorvitor.rteditor.ColorPalettePopup;
import dorvitor.rteditor.RichTextPanel;

public class EditorTest {

    /** A fresh day with the given text in the editor, which has the focus. */
    private static JEditorPane typed(int day, String text) {
        // select answers No to any save prompt, so the day opens with only what was stored for it.
        select(2028, Calendar.JANUARY, day);
        JEditorPane pane = focusEditor();
        // Inserts at the caret, replacing any selection.
        run(() -> pane.replaceSelection(text));
        return pane;
    }

    private static String text(JEditorPane pane) {
        // Reads the document's plain text rather than the HTML from getText(), so the offsets
        // found in it are the offsets that select and getCharacterElement take.
        return onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength()));
    }

    private static int at(JEditorPane pane, String text) {
        // Gives -1 when the text is absent, which some tests assert.
        return text(pane).indexOf(text);
    }

    private static AttributeSet attributes(JEditorPane pane, int position) {
        // Attributes of the character run that contains position.
        return onEdt(() -> ((StyledDocument) pane.getDocument()).getCharacterElement(position).getAttributes());
    }

    private static AbstractButton tool(Action action) {
        // Matches the action by identity. The isShowing test passes over buttons that are not on
        // screen, such as a menu item bound to the same action while its menu is closed.
        return onEdt(() -> find(diary(), AbstractButton.class, b -> b.getAction() == action && b.isShowing()));
    }

    @Test
    public void stylesFontsAndSizesApplyAndFollowTheCaret() {
        JEditorPane pane = typed(10, "plain styled");
        RichTextPanel editor = editor();
        int start = at(pane, "styled");
        run(() -> pane.select(start, start + 6));
        // Dispatches a Ctrl+B key press to the pane, which should bold the selected six
        // characters.
        ctrl(pane, KeyEvent.VK_B);
        assertTrue(StyleConstants.isBold(attributes(pane, start)));
        JComboBox<String> fonts = editor.getFontsCombo();
        // The second font in the list.
        String font = fonts.getItemAt(1);
        run(() -> fonts.setSelectedItem(font));
        // Selects "styled" again so the size change applies to the same six characters.
        run(() -> pane.select(start, start + 6));
        run(() -> editor.getFontSizeCombo().setSelectedItem(18));
        assertEquals(font, StyleConstants.getFontFamily(attributes(pane, start)));
        // The HTML document keeps sizes in its own steps: 18 reads back as 15 here, still a listed size.
        int size = StyleConstants.getFontSize(attributes(pane, start));
        // start - 3 falls inside "plain", so the sizes of the two words must differ.
        assertNotEquals(StyleConstants.getFontSize(attributes(pane, start - 3)), size);

        // With the caret inside the styled word, the bold button and both combos should show that
        // run's attributes.
        run(() -> pane.setCaretPosition(start + 3));
        assertTrue(editor.getBoldButton().isSelected());
        assertEquals(font, fonts.getSelectedItem());
        assertEquals(size, editor.getFontSizeCombo().getSelectedItem());
        run(() -> pane.setCaretPosition(start - 3));
        assertFalse(editor.getBoldButton().isSelected());
        // 13 is the size the combo shows for the unstyled text here.
        assertEquals(13, editor.getFontSizeCombo().getSelectedItem());
    }

    @Test
    public void thePaletteColoursResetsAndOffersMore() {
        JEditorPane pane = typed(11, "plain coloured");
        int start = at(pane, "coloured");
        run(() -> pane.select(start, start + 8));
        // Ctrl+F should open the colour palette. The wait is for the window that holds a showing
        // ColorPalettePopup.
        ctrl(pane, KeyEvent.VK_F);
        ColorPalettePopup palette = find(waitForWindow("the palette", w -> find(w, ColorPalettePopup.class, ColorPalettePopup::isShowing) != null),
                ColorPalettePopup.class);
        click(find(palette, ColorButton.class, b -> b.getColor().equals(Color.RED)));
        // The text selected above is still selected, so the red swatch colours it.
        assertEquals(Color.RED, StyleConstants.getForeground(attributes(pane, start)));

        click(editor().getForeButton());
        click(button(palette, "Reset To Defalt . . ."));
        // Reset removes the CSS colour attribute altogether rather than writing a colour.
        assertNull(attributes(pane, start).getAttribute(CSS.Attribute.COLOR));

        click(editor().getForeButton());
        click(button(palette, "Show more . . ."));
        assertNotNull(find(waitForWindow("the colour chooser", w -> find(w, JColorChooser.class) != null), JColorChooser.class));
        // Uses the look and feel's own Cancel label, so the button is found in any locale.
        answer(UIManager.getString("ColorChooser.cancelText"));
    }

    /** Waits for the link dialog and types the address, and the text where one is given. */
    private static AnchorDialog link(String address, String text) {
        // find returns the first text field in depth-first order, which is taken to be the link
        // field. The text field is the other one.
        AnchorDialog dialog = (AnchorDialog) waitForWindow("the link dialog", w -> w instanceof AnchorDialog);
        run(() -> {
            JTextField linkField = find(dialog, JTextField.class);
            // A null address leaves whatever the dialog was filled with.
            if (address != null) {
                linkField.setText(address);
            }
            find(dialog, JTextField.class, f -> f != linkField).setText(text);
        });
        return dialog;
    }

    @Test
    public void insertLinkPutsTheAnchorAtTheCaretUnlessCancelled() {
        JEditorPane pane = typed(12, "see http://link.example");
        int start = at(pane, "http://");
        run(() -> pane.select(start, start + 19));
        ctrl(pane, KeyEvent.VK_L);
        AnchorDialog dialog = link(null, "the site");
        // The selected address should fill the link field in advance.
        assertEquals("http://link.example", find(dialog, JTextField.class).getText());
        answer("OK");
        // The anchor should replace the selection and show the typed text.
        assertTrue(onEdt(pane::getText).contains("see <a href=\"http://link.example\">the site</a>"));

        click(tool(editor().getAnchorAction()));
        link("http://no.example", "");
        answer("Cancel");
        // With Cancel, nothing is inserted.
        assertFalse(onEdt(pane::getText).contains("no.example"));

        click(button(diary().getJMenuBar(), "Insert Link (Ctrl+L)"));
        link("http://bare.example", "");
        answer("OK");
        // With empty text, the address itself becomes the link's text.
        assertTrue(onEdt(pane::getText).contains("<a href=\"http://bare.example\">http://bare.example</a>"));
    }

    @Test
    public void cutCopyPasteUndoAndRedoActOnTheText() {
        JEditorPane pane = typed(13, "alpha beta");
        RichTextPanel editor = editor();
        int start = at(pane, "beta");
        run(() -> pane.select(start, start + 4));
        click(tool(editor.getCopyAction()));
        run(() -> pane.setCaretPosition(start));
        click(button(diary().getJMenuBar(), "Paste (Ctrl+P)"));
        // The paste is polled until a second "beta" follows the first.
        waitFor("the paste", () -> text(pane).lastIndexOf("beta") > text(pane).indexOf("beta"));
        // Six characters, so the cut takes "alpha" together with its following space.
        run(() -> pane.select(at(pane, "alpha"), at(pane, "alpha") + 6));
        click(button(pane.getComponentPopupMenu(), "Cut"));
        assertEquals(-1, at(pane, "alpha"));
        click(tool(editor.getUndoAction()));
        assertTrue(at(pane, "alpha ") >= 0);
        // Ctrl+R should redo the cut.
        ctrl(pane, KeyEvent.VK_R);
        assertEquals(-1, at(pane, "alpha"));

        // Another day starts with no undo history: undo never brings back the day left.
        select(2028, Calendar.JANUARY, 15);
        // Two undos on the new day's empty history must not bring back day 13's text.
        click(tool(editor.getUndoAction()));
        click(tool(editor.getUndoAction()));
        assertEquals(-1, at(pane, "beta"));
    }

    @Test
    public void printSendsTheDayToTheChosenPrinter() throws Exception {
        typed(14, "printed notes");
        // The file is only appended to, so its length beforehand marks where this printout starts.
        File printed = FilePrinterLookup.OUTPUT;
        long before = printed.length();
        click(button(diary().getJMenuBar(), "Print (Ctrl+P)"));
        Window dialog = waitForWindow("the print dialog", w -> button(w, "Print") != null);
        // Chooses the test printer by name in the print dialog's combo box.
        String printer = new FilePrinterLookup().getDefaultPrintService().getName();
        run(() -> find(dialog, JComboBox.class).setSelectedItem(printer));
        answer("Print");
        waitFor("the printout", () -> printed.length() > before);
        // ISO-8859-1 maps each byte to one char, so the substring starts at the first byte this
        // print added.
        String postScript = new String(Files.readAllBytes(printed.toPath()), "ISO-8859-1").substring((int) before);
        assertTrue(postScript.startsWith("%!PS"));
        assertTrue(postScript.contains("%%Page:"));
    }
}
