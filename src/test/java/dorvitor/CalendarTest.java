/*
 * Drives the calendar the way a user would, through Fixture's select and the calendar's own
 * widgets. It checks the window title, the label under the grid, the placement and colours of the
 * day buttons, and how a day past the end of a newly chosen month falls back to that month's last
 * day.
 */
package dorvitor;

import static dorvitor.Fixture.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.Test;

import dorvitor.calendar.CalendarComponent;

public class CalendarTest {

    @Test
    public void monthYearDayAndPresentDateSetTheSelectedDate() {
        // Changes reach the window on the event thread, so the title is polled until it matches.
        select(2027, Calendar.MARCH, 14);
        waitFor("the title", () -> diary().getTitle().equals("Little Diary ( 14-3-2027 Sunday )"));
        String label = dateLabel();
        // Day 73 is 31 January days plus 28 February days plus 14.
        assertTrue(label, label.contains("14-3-2027 Sunday") && label.contains("Week :</b> 12")
                && label.contains("Day :</b> 73"));
        // 1 March 2027 is a Monday: one blank cell, then 31 days; Sundays are red.
        Component[] cells = onEdt(() -> dayButton(1).getParent().getComponents());
        // Indices 0 to 6 come before the day cells, and here one blank cell leads, so day d sits
        // at 7 + d. Day 1 is at index 8, day 31 at 38, and index 39 is hidden.
        assertFalse(cells[7].isVisible());
        assertEquals("1", ((JButton) cells[8]).getText());
        assertEquals("31", ((JButton) cells[7 + 31]).getText());
        assertFalse(cells[7 + 32].isVisible());
        assertEquals(Color.RED, dayButton(14).getForeground());
        assertEquals(Color.BLACK, dayButton(15).getForeground());

        JButton present = onEdt(() -> (JButton) button(calendar(), "Present Date"));
        // The click is only posted, so this line does not wait. The title is polled below instead.
        later(present::doClick);
        Calendar today = Calendar.getInstance();
        String expected = "Little Diary ( " + new SimpleDateFormat("d-M-yyyy EEEE").format(today.getTime()) + " )";
        waitFor("today's title", () -> diary().getTitle().equals(expected));
        assertEquals(new Color(186, 85, 211), dayButton(today.get(Calendar.DAY_OF_MONTH)).getForeground());
    }

    @Test
    public void aShorterMonthOrYearKeepsItsOwnLastDay() {
        CalendarComponent calendar = calendar();
        // 31 December; November has only 30 days, so switching the month should land on the 30th.
        select(2026, Calendar.DECEMBER, 31);
        JComboBox<?> months = onEdt(() -> find(calendar, JComboBox.class));
        later(() -> months.setSelectedIndex(Calendar.NOVEMBER));
        waitFor("30 November", () -> diary().getTitle().equals("Little Diary ( 30-11-2026 Monday )"));
        assertTrue(dateLabel().contains("30-11-2026"));
        // dayButton gives null when no visible button reads 31.
        assertNull(onEdt(() -> dayButton(31)));

        // 29 February of the leap year 2028. Only the year changes below, to 2027, which has 28
        // February days, and the month must stay February.
        select(2028, Calendar.FEBRUARY, 29);
        JSpinner years = onEdt(() -> find(calendar, JSpinner.class));
        later(() -> {
            Calendar date = Calendar.getInstance();
            date.set(2027, Calendar.JUNE, 1);
            years.setValue(date.getTime());
        });
        waitFor("28 February 2027", () -> diary().getTitle().equals("Little Diary ( 28-2-2027 Sunday )"));
        assertEquals("FEBRUARY", months.getSelectedItem());
    }
}
