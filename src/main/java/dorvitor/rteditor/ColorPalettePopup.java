/*
 * Builds a popup with a reset item on top, a six-by-six grid of colour swatches in the middle, and
 * a show-more item at the bottom. A single Action receives every event. The two menu items send
 * the commands "Reset" and "Select", while each swatch is a ColorButton, so a listener can tell a
 * swatch apart by its source and read the colour from it.
 */
package dorvitor.rteditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ColorPalettePopup extends JPopupMenu {

    /**
     * There are 36 entries, exactly filling the six-by-six grid, and they are laid out in this
     * order row by row.
     */
    private static Integer[] HEX_COLORS = {0x000000, 0x993300, 0x333300, 0x000080, 0x333399, 0x333333, 0x800000, 0xFF6600, 0x808000, 0x008000,
        0x008080, 0x0000FF, 0x666699, 0x808080, 0xFF0000, 0xFF9900, 0x99CC00, 0x339966, 0x33CCCC, 0x3366FF, 0x800080, 0x999999, 0xFF00FF,
        0xFFCC00, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x00CCFF, 0x993366, 0xC0C0C0, 0xFF99CC, 0xFFCC99, 0xFFFF99, 0xCCFFFF, 0x99CCFF, 0xFFFFFF};
    private JPanel colorButtonsPanel = new JPanel();
    private JMenuItem selectButton;
    private JMenuItem resetButton;

    public ColorPalettePopup() {
        this(null);
    }

    public ColorPalettePopup(Action action) {
        colorButtonsPanel.setLayout(new GridLayout(6, 6));
        fillColors(action);
        // The action command, not the visible text, is what a listener should compare.
        resetButton = new JMenuItem("Reset To Defalt . . .");
        resetButton.setActionCommand("Reset");
        resetButton.setToolTipText("Reset color.");
        resetButton.addActionListener(action);
        selectButton = new JMenuItem("Show more . . .");
        selectButton.setActionCommand("Select");
        selectButton.setToolTipText("Show more colours . . .");
        selectButton.addActionListener(action);
        setLayout(new BorderLayout());
        add(resetButton, BorderLayout.PAGE_START);
        add(colorButtonsPanel, BorderLayout.CENTER);
        add(selectButton, BorderLayout.PAGE_END);
        // The fixed 200-by-200 size leaves the 16-pixel swatches room to spread across the grid
        // cells.
        Dimension size = new Dimension(200, 200);
        setMinimumSize(size);
        setPreferredSize(size);
    }

    private void fillColors(Action action) {
        for (Integer hexInteger : HEX_COLORS) {
            // new Color(int) reads the low 24 bits as red, green and blue and makes the colour
            // fully opaque.
            ColorButton colorButton = new ColorButton(new Color(hexInteger));
            colorButton.addActionListener(action);
            colorButtonsPanel.add(colorButton);
        }
    }
}
