/*
 * Starts the colour palette demo through its main method and clicks its toggle button. It then
 * checks that the popup palette appears with 36 colour buttons and its two text buttons, placed
 * with its top-left corner at the click point.
 */
package dorvitor.rteditor;

import static dorvitor.Fixture.*;
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ColorPaletteDemoTest {

    @Test
    public void aClickShowsThePaletteWhereItIs() {
        ColorPaletteDemo.main(new String[0]);
        Window demo = waitForWindow("the demo", w -> w instanceof ColorPaletteDemo);
        JToggleButton button = find(demo, JToggleButton.class);
        // The window manager places the new window; the click comes once it stands still.
        pause(1000);
        mouse(button, MouseEvent.MOUSE_CLICKED);
        ColorPalettePopup palette = ((ColorPaletteDemo) demo).colorPalette;
        waitFor("the palette", palette::isShowing);
        // Counts the components in the container holding the first ColorButton, which is the
        // palette's colour grid.
        assertEquals(36, (int) onEdt(() -> find(palette, ColorButton.class).getParent().getComponentCount()));
        assertNotNull(button(palette, "Reset To Defalt . . ."));
        assertNotNull(button(palette, "Show more . . ."));
        // The assertion expects the palette's corner at (5, 5) inside the button, converted to
        // screen coordinates, where the click lands.
        Point click = new Point(5, 5);
        SwingUtilities.convertPointToScreen(click, button);
        assertEquals(click, onEdt(palette::getLocationOnScreen));
        // Hides the palette and disposes the demo so no windows are left for later tests.
        run(() -> {
            palette.setVisible(false);
            demo.dispose();
        });
    }
}
