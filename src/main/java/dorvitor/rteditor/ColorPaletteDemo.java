/*
 * Opens a small window with a single toggle button, and clicking it shows a ColorPalettePopup at
 * the click position. The popup is created once with no action, so its swatches and menu items do
 * nothing when chosen here; the window only shows how the palette looks and where it appears. main
 * tries to switch to the Nimbus look and feel and then builds the window on the event dispatch
 * thread.
 */
package dorvitor.rteditor;

import javax.swing.JFrame;

public class ColorPaletteDemo extends JFrame {

    /**
     * A single popup instance is reused for every click instead of being rebuilt each time.
     */
    ColorPalettePopup colorPalette = new ColorPalettePopup();

    public ColorPaletteDemo() {
        initComponents();
    }

    private void initComponents() {

        jToggleButton1 = new javax.swing.JToggleButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        jToggleButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jToggleButton1MouseClicked(evt);
            }
        });

        jToggleButton1.setText("jToggleButton1");
        getContentPane().add(jToggleButton1, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void jToggleButton1MouseClicked(java.awt.event.MouseEvent evt) {
        // The click coordinates are relative to the button that fired the event, so the popup
        // opens where the pointer was.
        colorPalette.show(evt.getComponent(), evt.getX(), evt.getY());
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // If Nimbus is not installed, the loop ends without a change and the default look and
            // feel stays; any failure is logged and startup continues.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(ColorPaletteDemo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ColorPaletteDemo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ColorPaletteDemo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ColorPaletteDemo.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The frame is created and shown on the event dispatch thread, as Swing requires.
                new ColorPaletteDemo().setVisible(true);
            }
        });
    }

    private javax.swing.JToggleButton jToggleButton1;
}
