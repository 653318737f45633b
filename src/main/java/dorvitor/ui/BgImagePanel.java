/*
 * Paints a shared splash image from the top-left corner, beneath the panel's child components.
 */
package dorvitor.ui;

import java.awt.Graphics;

import dorvitor.ui.icons.DorviTorIcons;

public class BgImagePanel extends javax.swing.JPanel {

    @Override
    protected void paintComponent(Graphics g) {
        g.drawImage(DorviTorIcons.splashImage, 0, 0, null);
    }
}
