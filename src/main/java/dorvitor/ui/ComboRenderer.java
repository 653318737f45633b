/*
 * Draws each list entry as a new label whose font is the typeface named by the entry's text, so
 * every name is shown in its own face. Each label has a fixed 250 by 25 size, rows alternate
 * between grey and white, and the selected row is blue.
 */
package dorvitor.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class ComboRenderer extends DefaultListCellRenderer {

    Color alternateColor = new Color(240, 240, 240);
    Color selectedColor = new Color(150, 150, 255);
    Dimension size = new Dimension(250, 25);

    @Override
    public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = new JLabel(value.toString());
        label.setOpaque(true);
        label.setMaximumSize(size);
        label.setMinimumSize(size);
        label.setPreferredSize(size);
        label.setFont(new Font(value.toString(), Font.PLAIN, 14));
        label.setToolTipText(value.toString());
        if (!isSelected) {
            // A combo box renders its own display area with index -1, and -1 % 2 is -1 in Java, so
            // that area gets white rather than the grey stripe.
            if (index % 2 == 0) {
                label.setBackground(alternateColor);
            } else {
                label.setBackground(Color.white);
            }
        }
        if (isSelected) {
            label.setBackground(selectedColor);
        }
        return label;
    }
}
