/*
 * Lets the user replace the diary password by entering the present password and the new one twice.
 * The button's listener calls changePassword, which needs a database helper, three non-empty
 * fields and two matching new entries. It verifies the present password through the helper, then
 * stores the new one and closes the dialog. Feedback comes through message dialogs owned by the
 * parent frame, and SQL or headless failures are logged globally and reported as a save error. The
 * fields are wiped on every visibility change, so typed passwords do not reappear at the next
 * showing.
 */
package dorvitor.ui;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import dorvitor.persistence.DatabaseOperations;
import dorvitor.ui.icons.DorviTorIcons;

public class ChangePasswordDialog extends javax.swing.JDialog {

    /**
     * Obtained from the shared accessor in the constructor; changePassword does nothing while this
     * is null.
     */
    private DatabaseOperations databaseOperations;
    /**
     * Kept as a field so the message dialogs and the initial position all use the same frame.
     */
    private javax.swing.JFrame parentFrame;

    public ChangePasswordDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        this.parentFrame = parent;
        setTitle("Little Diary - Change Password.");
        setIconImages(DorviTorIcons.APP_ICONS);
        // initComponents must run before the listener is attached, because changePwdButton is
        // created there.
        initComponents();
        databaseOperations = DatabaseOperations.getDatabaseOperations();
        changePwdButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                changePassword();
            }
        });
        setResizable(false);
        setLocationRelativeTo(parentFrame);
    }

    /**
     * For a modal dialog, super.setVisible(true) returns only after the dialog is hidden. The
     * fields are therefore cleared on close, as well as whenever visibility is set to false.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        presentPasswordField.setText("");
        newPasswordField1.setText("");
        newPasswordField2.setText("");
    }

    /**
     * Returns silently when any field is empty or no helper is available. If the two new entries
     * are equal, the present password is checked: on success the second entry is stored, the
     * dialog is disposed and a confirmation is shown; on failure an error appears and the dialog
     * stays open. Unequal entries skip the check and show only a mismatch message.
     */
    private void changePassword() {
        if (databaseOperations != null &&
                presentPasswordField.getPassword().length > 0 &&
                newPasswordField1.getPassword().length > 0 &&
                newPasswordField2.getPassword().length > 0) {
            String newPassword1,
                    newPassword2, presentPassword;
            try {
                newPassword1 = new String(newPasswordField1.getPassword());
                newPassword2 = new String(newPasswordField2.getPassword());
                presentPassword = new String(presentPasswordField.getPassword());
                // compareTo returns 0 only when both strings have the same characters, so this is
                // an exact, case-sensitive equality test.
                if (newPassword1.compareTo(newPassword2) == 0) {
                    if (databaseOperations.checkPassword(presentPassword)) {
                        databaseOperations.checkPassword(newPassword2);
                        databaseOperations.changePassword(newPassword2);
                        // dispose runs before the confirmation, so the message appears after the
                        // dialog has gone.
                        dispose();
                        JOptionPane.showMessageDialog(parentFrame, "Password Changed . . .", "Little Diary", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(parentFrame, "Password is not correct . . .", "Little Diary", JOptionPane.ERROR_MESSAGE);
                    }
                }
                // This is a separate test rather than an else, but it is the exact opposite of the
                // earlier condition, so only one of the two branches runs.
                if (newPassword1.compareTo(newPassword2) != 0) {
                    JOptionPane.showMessageDialog(parentFrame, "Both passwords are not equal . . .", "Little Diary", JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (SQLException | HeadlessException ex) {
                Logger.getGlobal().log(Level.SEVERE, ex.getMessage());

                JOptionPane.showMessageDialog(parentFrame, "Error while saving password.", "Little Diary", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Creates the lock icon, three right-aligned labels, three password fields and the button,
     * then lays them out as two columns beside the icon.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        presentPasswordField = new javax.swing.JPasswordField();
        jLabel6 = new javax.swing.JLabel();
        newPasswordField1 = new javax.swing.JPasswordField();
        jLabel7 = new javax.swing.JLabel();
        newPasswordField2 = new javax.swing.JPasswordField();
        changePwdButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/dorvitor/ui/icons/lock128.png"))); // NOI18N

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel2.setText("Present Password :");

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel6.setText("New Password :");

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel7.setText("Type Again :");

        changePwdButton.setText("Change Password");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jLabel1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel7, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel6, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING)).addGap(10, 10, 10).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(changePwdButton, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(newPasswordField2, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(newPasswordField1).addComponent(presentPasswordField, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap())
        );

        // linkSize gives the three labels one common width, and the next call does the same for
        // the three fields, so both columns line up.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jLabel2, jLabel6, jLabel7});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{newPasswordField1, newPasswordField2, presentPasswordField});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addGroup(layout.createSequentialGroup().addGap(17, 17, 17).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel2).addComponent(presentPasswordField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel6).addComponent(newPasswordField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(6, 6, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabel7).addComponent(newPasswordField2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(changePwdButton).addGap(12, 12, 12)).addComponent(jLabel1)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }


    private javax.swing.JButton changePwdButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPasswordField newPasswordField1;
    private javax.swing.JPasswordField newPasswordField2;
    private javax.swing.JPasswordField presentPasswordField;
}
