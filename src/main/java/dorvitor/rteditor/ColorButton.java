/*
 * Draws a fixed 16-by-16 button filled with a single colour and outlines it in black while the
 * pointer is over it. paintComponent reads the colour field, so a colour passed to setColor
 * appears at the next repaint. The tooltip keeps the RGB values given at construction even if the
 * colour changes later.
 */
package dorvitor.rteditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.border.LineBorder;

public class ColorButton extends JButton {

    private Color colorOfLabel;

    private Dimension size = new Dimension(16, 16);
    private LineBorder lineBorder = new LineBorder(Color.BLACK, 1, false);
    
    public ColorButton(Color color) {
        this.colorOfLabel = color;
        setColor(color);
        setToolTipText("r,g,b (" + color.getRed() + ", " + color.getGreen() + ", " + color.getBlue() + " )");
        // Setting minimum, preferred and maximum to the same size keeps layouts such as a grid or
        // box from stretching the swatch.
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                setBorder(lineBorder);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setBorder(null);
            }
        });
    }

    public Color getColor() {
        return this.colorOfLabel;
    }

    public void setColor(Color color) {
        colorOfLabel = color;
    }

    /**
     * The superclass is never called, so no text or background is drawn and the whole area is the
     * plain fill; Swing paints the hover border separately.
     */
    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(colorOfLabel);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
