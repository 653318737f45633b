/*
 * Checks how the diary stores notes for each day. It types and saves with Ctrl+S, moves between
 * days with Fixture's select, and reads back the editor's text, the special-day check box and the
 * day buttons' colour. It also checks that leaving edited notes asks whether to save them, and
 * that hovering a day button shows a preview window of that day's notes, which hides again on
 * leaving the grid or entering the editor.
 */
package dorvitor;

import static dorvitor.Fixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import dorvitor.rteditor.MouseOverNotesDialog;
import dorvitor.ui.WorkDoneDialog;

public class NotesTest {

    /**
     * The background a day's button is expected to take once its notes are saved as special.
     */
    private static final Color SPECIAL = new Color(254, 241, 181);

    /** Types at the end of the day's notes and saves them with Ctrl+S. */
    private static void write(String text, boolean special) {
        JEditorPane pane = pane();
        JCheckBox box = editor().getFavCheckBox();
        run(() -> {
            // The caret goes to the end, so the new text is added after whatever the day already
            // holds.
            pane.setCaretPosition(pane.getDocument().getLength());
            pane.replaceSelection(text);
            // Clicks only when the box differs, so one click always leaves it in the wanted state.
            if (box.isSelected() != special) {
                box.doClick();
            }
        });
        ctrl(pane, KeyEvent.VK_S);
    }

    private static boolean shows(String text) {
        JEditorPane pane = pane();
        // Searches the HTML text, which is enough for words with no characters that HTML escapes.
        return onEdt(() -> pane.getText().contains(text));
    }

    @Test
    public void savedNotesStayWithTheirDayAndLeavingAsksToSave() {
        select(2027, Calendar.MAY, 5);
        write("fifth of May", false);
        // The done mark stays up for a while, and the event thread is free to paint it then.
        Window done = waitForWindow("the done mark", w -> w instanceof WorkDoneDialog);
        waitFor("the done mark to hide", () -> !done.isShowing());
        select(2027, Calendar.MAY, 6);
        // Day 6 must not show day 5's saved notes.
        assertFalse(shows("fifth of May"));
        select(2027, Calendar.MAY, 5);
        assertTrue(shows("fifth of May"));

        JEditorPane pane = pane();
        run(() -> pane.replaceSelection("unsaved edit "));
        // Day 5 now has unsaved text, so pressing day 7 should ask to save, and Yes saves day 5
        // before the move.
        mouse(dayButton(7), MouseEvent.MOUSE_PRESSED);
        answer(yes());
        waitFor("7 May", () -> diary().getTitle().contains("7-5-2027"));
        select(2027, Calendar.MAY, 5);
        assertTrue(shows("unsaved edit"));
    }

    @Test
    public void aSpecialDayIsPaintedAndKeptWithItsNotes() {
        select(2027, Calendar.JULY, 20);
        write("a special day", true);
        // The colour arrives after the save, so it is polled.
        waitFor("the special colour", () -> SPECIAL.equals(dayButton(20).getBackground()));
        select(2027, Calendar.JULY, 21);
        // A day without notes must neither be ticked nor painted special.
        assertFalse(editor().getFavCheckBox().isSelected());
        assertNotEquals(SPECIAL, dayButton(21).getBackground());
        select(2027, Calendar.JULY, 20);
        assertTrue(editor().getFavCheckBox().isSelected());
    }

    /** 11 January and 1 November once shared a key; neither may show the other's state. */
    @Test
    public void daysWithAlikeDigitsKeepTheirOwnNotes() {
        // Both the notes and the special mark are set here, so a shared key would leak both to 1
        // November.
        select(2027, Calendar.JANUARY, 11);
        write("eleventh of January", true);
        select(2027, Calendar.NOVEMBER, 1);
        assertFalse(shows("eleventh of January"));
        assertFalse(editor().getFavCheckBox().isSelected());
        assertNotEquals(SPECIAL, dayButton(1).getBackground());
        // Entering a day's button opens the preview. Day 1 has no notes, so the preview shows the
        // placeholder.
        mouse(dayButton(1), MouseEvent.MOUSE_ENTERED);
        MouseOverNotesDialog preview = (MouseOverNotesDialog) waitForWindow("the preview", w -> w instanceof MouseOverNotesDialog);
        assertTrue(onEdt(() -> find(preview, JEditorPane.class).getText()).contains("No notes found!"));
        // Leaving the grid hides the preview again before the next test.
        mouse(dayButton(1).getParent(), MouseEvent.MOUSE_EXITED);
    }

    @Test
    public void hoveringADayPreviewsItsNotes() {
        select(2027, Calendar.AUGUST, 9);
        write("ninth of August", false);
        select(2027, Calendar.AUGUST, 10);
        // The grid is fetched first so exit events can be sent to it.
        JPanel grid = onEdt(() -> (JPanel) dayButton(9).getParent());
        mouse(dayButton(9), MouseEvent.MOUSE_ENTERED);
        MouseOverNotesDialog preview = (MouseOverNotesDialog) waitForWindow("the preview", w -> w instanceof MouseOverNotesDialog);
        assertTrue(onEdt(() -> find(preview, JEditorPane.class).getText()).contains("ninth of August"));
        // The preview's label shows the date as day-month-year and the weekday.
        assertEquals("9-8-2027 Monday", onEdt(() -> find(preview, JLabel.class).getText()));
        mouse(grid, MouseEvent.MOUSE_EXITED);
        waitFor("the preview to hide", () -> !preview.isShowing());

        // Leaving the grid straight from a day's button hides it too.
        JButton nine = dayButton(9);
        mouse(nine, MouseEvent.MOUSE_ENTERED);
        waitFor("the preview", preview::isShowing);
        // x is relative to the button, so -getX() - 5 is 5 pixels left of the grid's edge, outside
        // the grid.
        send(() -> nine.dispatchEvent(new MouseEvent(nine, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, -nine.getX() - 5, 5, 0, false)));
        waitFor("the preview to hide", () -> !preview.isShowing());

        mouse(dayButton(9), MouseEvent.MOUSE_ENTERED);
        waitFor("the preview", preview::isShowing);
        // Entering the editor hides the preview as well.
        mouse(pane(), MouseEvent.MOUSE_ENTERED);
        waitFor("the preview to hide", () -> !preview.isShowing());
    }
}
