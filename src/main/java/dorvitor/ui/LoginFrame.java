/*
 * Shows a fixed-size login window with a password field placed over a background panel. Releasing
 * Enter while the field holds at least one character checks the password through the database
 * layer. A match opens the diary window on the event queue and hides this frame. A mismatch logs a
 * warning, shakes the window and clears the field, and a SQL error shows a message dialog. The
 * constructor must build the layout before it centers the window, adds the key listener and shows
 * the frame.
 */
package dorvitor.ui;

import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import dorvitor.persistence.DatabaseOperations;
import dorvitor.ui.icons.DorviTorIcons;

/**
 * Login frame with background image.
 */
public class LoginFrame extends javax.swing.JFrame {

    /**
     * Shake settings: milliseconds per half swing, number of left-right swings and horizontal
     * offset in pixels; with 2 rounds of two 50 ms pauses, one shake takes about 200 ms.
     */
    private long duration = 50;
    private int rounds = 2;
    private int distance = 5;
    private BgImagePanel bgImagePanel;
    private JPasswordField passwordField;

    /**
     * Creates new form LoginFrame
     */
    public LoginFrame() {
        initComponents();
        this.setIconImages(DorviTorIcons.APP_ICONS);
        this.setTitle("Little Diary");
        // This must follow the pack in initComponents, because centering uses the frame's already
        // computed size.
        this.setLocationRelativeTo(null); // this  centers the window
        this.setResizable(false);
        this.passwordField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // The check runs only on release of Enter with a non-empty field, so an empty
                // password never reaches the database.
                if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                        passwordField.getPassword() != null &&
                        passwordField.getPassword().length > 0) {
                    checkLogin();
                }
            }
        });
        setVisible(true);
    }

    /**
     * Local login check password
     */
    private void checkLogin() {
        try {
            // The char array from the field is turned into a String before it is passed to
            // checkPassword.
            if (DatabaseOperations.getDatabaseOperations().checkPassword(new String(passwordField.getPassword()))) {
                openDiaryWindow();
            } else {
                Logger.getGlobal().log(Level.WARNING, "Wrong password");
                shakeWindow();
                // The field is cleared after the shake, so the next attempt starts empty.
                passwordField.setText("");
            }
        } catch (SQLException ex) {
            // The frame stays open after this dialog, so the user can try again.
            JOptionPane.showMessageDialog(null, "Error while checking password . . .");
        }
    }

    /**
     * Opens the little diary window on the event queue after a
     * successful log in and hides this frame.
     */
    private void openDiaryWindow() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // disable the password field before everything else
                passwordField.setEditable(false);
                // update ui change editable before doing other things
                bgImagePanel.updateUI();
                new DorviTor();
                // The login frame is only hidden here, not disposed.
                LoginFrame.this.setVisible(false);
            }
        });
    }

    /**
     * Simple method to animate window like shake, used in this case on wrong
     * password input
     */
    private void shakeWindow() {
        // An interruption during a pause ends the shake early and leaves the window at its last
        // shifted position.
        try {
            int x = this.getLocation().x;
            int y = this.getLocation().y;
            // Example with x = 100: the window goes to 95, 105, 95 and 105, then returns to 100
            // after the loop.
            for (int round = 1; round <= rounds; round++) {
                this.setLocation(x - distance, y);
                Thread.sleep(duration);
                this.setLocation(x + distance, y);
                Thread.sleep(duration);
            }
            this.setLocation(x, y);
        } catch (Exception ex) {
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        bgImagePanel = new BgImagePanel();
        passwordField = new JPasswordField();

        // Closing this window disposes only this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        bgImagePanel.setToolTipText("Enter Password");

        passwordField.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        passwordField.setEchoChar('.');

        javax.swing.GroupLayout bgImagePanelLayout = new javax.swing.GroupLayout(bgImagePanel);
        bgImagePanel.setLayout(bgImagePanelLayout);
        // The field is 145 px wide, has a fixed 119 px gap on its right and a left gap of at least
        // 121 px, so the preferred width is 385 px.
        bgImagePanelLayout.setHorizontalGroup(
            bgImagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bgImagePanelLayout.createSequentialGroup()
                .addContainerGap(121, Short.MAX_VALUE)
                .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(119, 119, 119))
        );
        // A fixed 180 px top gap and a bottom gap of at least 74 px set the field's height on the
        // background.
        bgImagePanelLayout.setVerticalGroup(
            bgImagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bgImagePanelLayout.createSequentialGroup()
                .addGap(180, 180, 180)
                .addComponent(passwordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(74, Short.MAX_VALUE))
        );

        getContentPane().add(bgImagePanel, java.awt.BorderLayout.CENTER);

        // Pack sets the frame to the layout's preferred size, which the constructor's centering
        // then uses.
        pack();
    }
}
