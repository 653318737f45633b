/*
 * Keeps one borderless, transparent, always-on-top dialog that shows a done icon.
 * getWorkDoneDialog creates this single instance on first call. showAndHideOK then uses the static
 * field directly, so getWorkDoneDialog must have run first. The dialog is shown on the event
 * thread, and a one-shot Swing timer hides it again.
 */
package dorvitor.ui;

import java.awt.Color;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Borderless, OSD like dialog that shows the done icon and
 * hides again after some milli seconds.
 */
public class WorkDoneDialog extends JDialog {

    private static WorkDoneDialog workDoneDialog;
    private JLabel jLabel1;

    /**
     * Creates the instance lazily and returns the same object on every later call.
     */
    public static WorkDoneDialog getWorkDoneDialog() {
        if (workDoneDialog == null) {
            workDoneDialog = new WorkDoneDialog();
        }
        return workDoneDialog;
    }

    private WorkDoneDialog() {
        // This must come before initComponents, because the pack there makes the dialog
        // displayable and decorations can no longer be changed after that.
        this.setUndecorated(true);
        initComponents();
        // The dialog is centered after pack, so its final size is known.
        this.setLocationRelativeTo(null);
        this.setAlwaysOnTop(true);
        // Because the window cannot take focus, showing it does not pull keyboard focus from the
        // window the user is working in.
        this.setFocusableWindowState(false);
        // A fully transparent background, which needs the undecorated window set above, leaves
        // only the icon visible.
        this.setBackground(new Color(0, 0, 0, 0));
    }

    public static void showAndHideOK() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                workDoneDialog.setVisible(true);
                // The dialog stays visible for 250 ms; a timer hides it, so the event thread is
                // free to paint it meanwhile.
                Timer hideTimer = new Timer(250, e -> workDoneDialog.setVisible(false));
                // With repeats off, the timer fires once and hides the dialog only one time.
                hideTimer.setRepeats(false);
                hideTimer.start();
            }
        });
    }

    private void initComponents() {

        jLabel1 = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/dorvitor/ui/icons/done.png"))); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jLabel1)
        );

        pack();
    }
}
