/*
 * Three-step wizard in a modal dialog whose pages share one CardLayout. The constructor builds the
 * dialog, moves to step 1 through nextStep and then blocks in setVisible until the dialog is
 * disposed. nextStep and previousStep change stepSeq by one and call setStep, which creates each
 * page on its first visit, adds it under the key "11", "21" or "31", updates the title counter and
 * shows it; step 5 disposes the dialog.
 */
package ext.module.sbab.swg;

import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;

import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SbabDataExchange {
    
    JPanel basePanel = new JPanel();
    CardLayout cardLayout = new CardLayout();
    JDialog dialog;
    
    CrcDataExchange11 panel11;
    CrcDataExchange21 panel21;
    CrcDataExchange31 panel31;
    
    int transId = -1;
    
    /**
     * Starts at 0 so that the constructor's first nextStep lands on step 1.
     */
    int stepSeq = 0;
    
    String title = "データ変換";
    
    // 11
    SwgTextField filePathField1 = new SwgTextField();
    SwgTextField filePathField2 = new SwgTextField();
    JCheckBox subDirEnableCheckBox = new JCheckBox();
    // 21
    // 31
    JCheckBox crCodeCheckBox = new JCheckBox();
    
    public SbabDataExchange(Frame ownerWindow, int transId) throws Exception {
        this.transId = transId;
        
        setDialog(ownerWindow);
        
        dialog.getContentPane().setLayout(new GridLayout());
        dialog.getContentPane().add(basePanel);
        basePanel.setLayout(cardLayout);
        
        SwgUtil.setCenter(dialog, 640.0, 380.0);
        
        nextStep(); // 1
        dialog.setVisible(true);
    }

    final void setDialog(Frame ownerWindow) {
        dialog = new JDialog(ownerWindow);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowListener() {
            public void windowActivated(WindowEvent ev) {
            }

            public void windowClosed(WindowEvent ev) {
            }

            // The title-bar close goes to checkExit, which disposes the dialog whatever step is
            // shown.
            public void windowClosing(WindowEvent ev) {
                checkExit();
            }

            public void windowDeactivated(WindowEvent ev) {
            }

            public void windowDeiconified(WindowEvent ev) {
            }

            public void windowIconified(WindowEvent ev) {
            }

            public void windowOpened(WindowEvent ev) {
            }
        });
        dialog.setModal(true);
        dialog.setResizable(false);
    }
    
    final void closeTransaction() {
        dialog.dispose();
    }

    public final void checkExit() {
        closeTransaction();
    }

    /**
     * 次のステップに進む
     */
    public final void nextStep() throws Exception {
        stepSeq++;
        setStep(stepSeq);
    }

    /**
     * 直前のステップに戻る
     */
    public final void previousStep() throws Exception {
        stepSeq--;
        setStep(stepSeq);
    }
    
    public void setStep(int stepSeq) throws Exception {
        // Values other than 1, 2, 3 and 5 match no case and leave the dialog unchanged while
        // stepSeq keeps the new value; for example nextStep from step 3 gives 4 and shows nothing
        // new.
        switch (stepSeq) {
        case 1:
            if (panel11 == null) {
                panel11 = new CrcDataExchange11(this);
                // Each page is built with this wizard as its argument and kept for later visits,
                // so going back shows the same page instance instead of a new one.
                basePanel.add("11",panel11);
            }
            dialog.setTitle(title + " 1/3");
            cardLayout.show(basePanel, "11");
            break;
            
        case 2:
            if (panel21 == null) {
                panel21 = new CrcDataExchange21(this);
                basePanel.add("21",panel21);
            }
            
            dialog.setTitle(title + " 2/3");
            cardLayout.show(basePanel, "21");
            break;
        case 3:
            if (panel31 == null) {
                panel31 = new CrcDataExchange31(this);
                basePanel.add("31",panel31);
            }
            
            dialog.setTitle(title + " 3/3");
            // setOption runs on every visit to step 3, not only when the page is first created.
            panel31.setOption();
            cardLayout.show(basePanel, "31");
            break;
        case 5:
            closeTransaction();
            break;
        }
    }
}
