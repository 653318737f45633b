/*
 * Shows a two-tab dialog: an About tab with a white HTML label over a painted background image,
 * and a Properties tab that lists runtime figures, system properties and environment variables as
 * HTML. The constructor builds the widgets before filling the Properties text, so the pane is
 * already in HTML mode when its text is set. Each later setVisible call rebuilds that text and
 * returns to the first tab, so changing figures such as free memory are current at the next
 * display.
 */
package dorvitor.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

import dorvitor.ui.icons.DorviTorIcons;

public class AboutDialog extends JDialog {

    private BgImagePanel aboutPanel;
    private JLabel jLabel1;
    private JScrollPane jScrollPane2;
    private JPanel propertiesPanel;
    private JTextPane propsPane;
    private JTabbedPane tabPane;

    /**
     * parent and modal are passed straight to JDialog; DorviTor passes true for modal.
     */
    public AboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setResizable(false);
        setIconImages(DorviTorIcons.APP_ICONS);
        setTitle("Little Diary");
        // A null argument centres the dialog on the screen rather than over the parent frame.
        setLocationRelativeTo(null);
        getSystemInfo();
    }

    /**
     * For a modal dialog, super.setVisible(true) blocks until the dialog is hidden. The refresh
     * and the tab reset therefore run after it closes and take effect the next time it is shown;
     * when visible is false they run at once.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        getSystemInfo();
        tabPane.setSelectedIndex(0);
    }

    /**
     * Builds one HTML string: the processor count and three memory lines first, then every system
     * property and every environment variable. Each list is sorted by key, and each entry sits on
     * its own row followed by a horizontal rule.
     */
    private void getSystemInfo() {
        String propMsg = "<html><body>";
        propMsg += "<center><b  style='color:blue'><u>System Properties</u></b></center>";

        propMsg += "<b style='color:red'>Number of Processors : </b>" +
                Runtime.getRuntime().availableProcessors() + "<br><hr/>";

        // Dividing by 1000000 as a double gives decimal megabytes with a fraction, so 268435456
        // bytes shows as 268.435456 MB.
        propMsg += ("<b style='color:red'>Maximum Memory For JVM : </b>" +
                (Runtime.getRuntime().maxMemory() / ((double) 1000000)) + " MB" + "<br><hr/>");

        propMsg += ("<b style='color:red'>Total Memory In JVM : </b>" +
                (Runtime.getRuntime().totalMemory() / ((double) 1000000)) + " MB" + "<br><hr/>");

        propMsg += ("<b style='color:red'>Free Memory In JVM : </b>" +
                (Runtime.getRuntime().freeMemory() / ((double) 1000000)) + " MB" + "<br><hr/>");

        // Keys are copied into a list of strings and sorted because the property set returns them
        // in no defined order.
        ArrayList<String> keys = new ArrayList<>();
        for (Object key : System.getProperties().keySet()) {
            keys.add(key.toString());
        }
        Collections.sort(keys);
        for (String key : keys) {
            propMsg += ("<b style='color:red'>" + key + " : </b>" +
                    System.getProperty(key) + "<br><hr/>");
        }

        ArrayList<String> envKeys = new ArrayList<>();
        for (Object key : System.getenv().keySet()) {
            envKeys.add(key.toString());
        }
        Collections.sort(envKeys);
        for (String key : envKeys) {
            propMsg += ("<b style='color:red'>" + key + " : </b>" +
                    System.getenv(key) + "<br><hr/>");
        }

        propMsg += "</body></html>";
        // Replacing the whole text discards the previous listing, and moving the caret to 0 makes
        // the scroll pane show the top of the new one.
        propsPane.setText(propMsg);
        propsPane.setCaretPosition(0);
    }

    /**
     * Creates the widgets and places the label near the bottom of the background panel, with at
     * least 179 pixels above it and 38 below, then packs the dialog to its preferred size.
     */
    private void initComponents() {

        tabPane = new JTabbedPane();
        aboutPanel = new BgImagePanel();
        jLabel1 = new JLabel();
        propertiesPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        propsPane = new JTextPane();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setForeground(new Color(255, 255, 255));
        jLabel1.setText("<html>\n<body>\n<center>\n<table>\n<tr><td style='text-align:right'>Developer :</td><td style='color:red'> <b>Jordan Example</b></td></tr>\n<tr><td style='text-align:right'>Mail :</td><td> <a   style='color:white' href='mailto:developer@mail.example'>developer@mail.example</a></td></tr>\n<tr><td style='text-align:right'>Blog :</td><td> <a  style='color:white' href='diaryblog.example'>diaryblog.example</a></td></tr>\n<table>\n<center>\n</body></html>");

        GroupLayout aboutPanelLayout = new GroupLayout(aboutPanel);
        aboutPanel.setLayout(aboutPanelLayout);
        aboutPanelLayout.setHorizontalGroup(
                aboutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(aboutPanelLayout.createSequentialGroup().addContainerGap().addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE).addContainerGap())
        );
        aboutPanelLayout.setVerticalGroup(
                aboutPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, aboutPanelLayout.createSequentialGroup().addContainerGap(179, Short.MAX_VALUE).addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(38, 38, 38))
        );

        tabPane.addTab("About", aboutPanel);

        propertiesPanel.setLayout(new BorderLayout());

        // This must be set before getSystemInfo runs, or the markup would appear as literal
        // characters.
        propsPane.setContentType("text/html"); // NOI18N
        jScrollPane2.setViewportView(propsPane);

        propertiesPanel.add(jScrollPane2, BorderLayout.CENTER);

        tabPane.addTab("Properties", propertiesPanel);

        getContentPane().add(tabPane, BorderLayout.CENTER);

        tabPane.getAccessibleContext().setAccessibleName("About");

        pack();
    }

}
