/*
 * Extends the base status panel with two centred labels stacked in a two-row grid. The labels are
 * static and shared by every instance. A Swing component has only one parent, so each new panel
 * takes them over from the previous one.
 */
package ext.module.zctm.z004.swg;

import ext.scf4.swg.HswgStatusPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Z004StatusPanel extends HswgStatusPanel {

    protected JPanel panel;

    public Z004StatusPanel() {
        super();
    }

    public static JLabel label1 = new JLabel();
    public static JLabel label2 = new JLabel();

    @Override
    protected void setComponent() {
        super.setComponent();

        label1.setHorizontalAlignment(JLabel.CENTER);
        label2.setHorizontalAlignment(JLabel.CENTER);

        panel = new JPanel();
        panel.setLayout(new GridLayout(2, 1));
        panel.add(label1);
        panel.add(label2);
        add(panel, BorderLayout.CENTER);
    }
}
