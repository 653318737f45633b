/*
 * Shows notes as HTML in a borderless, slightly transparent window with a header label, and the
 * window never takes focus. Callers set the header and the HTML and then show it. The window hides
 * itself as soon as the pointer enters or moves over it, so it does not stay over what the user is
 * pointing at.
 */
package dorvitor.rteditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

public class MouseOverNotesDialog extends JDialog {

    private JEditorPane notesPane;
    private JLabel headerLabel;

    public MouseOverNotesDialog() {
        setUndecorated(true);
        // setOpacity requires an undecorated window, so setUndecorated must come before this call,
        // or it throws.
        setOpacity(0.95f);
        setModal(false);
        // Without focus the dialog can appear over the main window without taking keyboard focus
        // away from it.
        setFocusableWindowState(false);
        setFocusable(false);
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                // The shape is rebuilt on every resize so that the rounded outline matches the
                // window's current size.
                setShape(new RoundRectangle2D.Double(0.0, 0.0, getWidth(), getHeight(), 2, 2));
            }
        });
        notesPane = new JEditorPane("text/html", "");
        notesPane.setDoubleBuffered(true);
        JScrollPane scrollPane = new JScrollPane(notesPane);
        headerLabel = new JLabel("Notes");
        scrollPane.setColumnHeaderView(headerLabel);
        // The header takes its font family from the look and feel's button font but is forced to
        // bold at 12 points.
        String fontName = UIManager.getDefaults().getFont("Button.font").getName();
        headerLabel.setFont(new Font(fontName, Font.BOLD, 12));
        scrollPane.setBorder(new LineBorder(Color.CYAN, 3, true));
        setMinimumSize(new Dimension(500, 250));
        setPreferredSize(new Dimension(500, 250));
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
        MouseAdapter hideAdapter = new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                setVisible(false);
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                setVisible(false);
            }
        };
        // One adapter is registered twice because moves reach only motion listeners and enters
        // reach only mouse listeners.
        addMouseListener(hideAdapter);
        addMouseMotionListener(hideAdapter);
    }

    public void setHTML(String text) {
        notesPane.setText(text);
        // Setting the caret to zero scrolls back to the start of the new text instead of leaving
        // the view at the end.
        notesPane.setCaretPosition(0);
    }

    public void setHeader(String headerText) {
        headerLabel.setText(headerText);
    }
}
