/*
 * Builds a dialog that asks for a link's address and text, lays it out with GroupLayout and packs
 * it once, at construction. OK and Cancel each set dialogResult and then hide the dialog. Closing
 * the window also just hides it, so one instance can be shown again with whatever its fields held.
 * Showing it resets the result first, so after a modal showing returns, the flag is true only if
 * OK was pressed.
 */
package dorvitor.rteditor;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Asks for a link's address and text. RichTextPanel fills and reads linkField and textField, and
 * reads dialogResult once the modal setVisible returns: true only when OK closed the dialog.
 */
public class AnchorDialog extends JDialog {

    /**
     * Package-private, so callers in this package read and set these fields directly. The dialog
     * never clears them, so text from the last showing stays until a caller replaces it.
     */
    JTextField linkField;
    JTextField textField;
    /**
     * Written only by the two button handlers and by the reset in setVisible.
     */
    boolean dialogResult;
    private JLabel linkLabel;
    private JLabel textLabel;
    private JButton okButton;
    private JButton cancelButton;

    /**
     * When modal is true, setVisible(true) blocks the caller until the dialog is hidden again.
     */
    public AnchorDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setTitle("Insert Link");
        // This runs after initComponents has packed the dialog, so the packed size is the size it
        // keeps.
        setResizable(false);
    }

    /**
     * Each showing starts as cancelled, so closing the window or Cancel inserts nothing.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            dialogResult = false;
        }
        // The reset has to come before this call. For a modal dialog, this call returns only once
        // the dialog is hidden, and a reset placed after it would overwrite the true that OK set.
        super.setVisible(visible);
    }

    private void initComponents() {

        linkLabel = new JLabel();
        linkField = new JTextField();
        textLabel = new JLabel();
        textField = new JTextField();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing only hides the dialog and leaves dialogResult at the false it was given on
        // showing.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

        linkLabel.setText("Link :");

        textLabel.setText("Text :");

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels are right-aligned in one column, then a 10-pixel gap, then a column holding both
        // fields and the button row. Each field prefers 300 pixels of width and may widen without
        // limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(linkLabel)
                    .addComponent(textLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(linkField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(textField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(okButton)
                        .addGap(6, 6, 6)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        // Gives OK and Cancel one width, that of the wider button.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelButton, okButton});
        // Each row aligns its label and field on the text baseline. There are 6 pixels between the
        // two field rows and 12 above the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(linkLabel)
                    .addComponent(linkField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(textLabel)
                    .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );

        pack();
    }

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The flag is set before hiding because hiding releases a caller blocked in a modal
        // setVisible(true), and that caller reads the flag at once.
        dialogResult = true;
        setVisible(false);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dialogResult = false;
        setVisible(false);
    }
}
