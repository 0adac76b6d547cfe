/*
 * Product-selection step. setParent creates one left-aligned button per EsinProduct in the root's
 * productContextList, labels each with its appName and wires it to the shared actionListener, then
 * places a read-only, wrapping text area in compoPanel.
 */
package ext.module.estl.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgTabbedPane;
import ext.lib.swg.SwgTextArea;
import ext.module.estl.model.EsinProduct;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * 製品選択画面
 * 
 * 
 */
public class EsinConfigurationPanel11 extends EsinAbstracConfigurationPanel {
    SwgTextArea textArea = new SwgTextArea();
    SwgTabbedPane tabbedPane = new SwgTabbedPane();
    ArrayList productButtonList = new ArrayList();

    public EsinConfigurationPanel11() throws Exception {
    }

    @Override
    public void setParent(EsinInstallerRoot installerRoot) throws Exception {
	super.setParent(installerRoot);
	// On this first step the Next button is relabelled as the start action.
	this.setNextButton("開始");
	this.setCancelButton(BcWords.getInstance().cancel);

	for (int i = 0; i < installerRoot.productContextList.size(); i++) {
	    // Entries of productContextList are cast to EsinProduct, so any other element type throws
	    // ClassCastException here.
	    EsinProduct productContext = (EsinProduct) installerRoot.productContextList.get(i);
	    JButton button = new JButton(productContext.appName);
	    button.setHorizontalAlignment(SwingConstants.LEFT);
	    button.addActionListener(actionListener);
	    productButtonList.add(button);
	}
	textArea.setFont(new Font("Serif", Font.BOLD, 14));
	textArea.setLineWrap(true);
	textArea.setEditable(false);
	// Replacing compoPanel's layout leaves textArea as the only component registered in the centre
	// slot of the new BorderLayout. The description scroll pane added by the base constructor is
	// not given that slot.
	compoPanel.setLayout(new BorderLayout());
	compoPanel.add(textArea, BorderLayout.CENTER);
    }

    @Override
    public void actionPerformed2(ActionEvent ev) throws Exception {
	super.actionPerformed2(ev);
    }

    @Override
    public void nextButtonAction() throws Exception {
	installerRoot.nextStep();
    }
}
