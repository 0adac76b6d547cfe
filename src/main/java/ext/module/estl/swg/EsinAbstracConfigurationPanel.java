/*
 * Base for each installer step panel. It frames an etched center area holding compoPanel, whose
 * centre starts out with the description scroll pane, and it routes the Next and Cancel buttons to
 * the EsinInstallerRoot given to setParent. Subclasses fill compoPanel or centerPanel in their
 * setParent overrides.
 */
package ext.module.estl.swg;

import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgPanel;

import java.awt.BorderLayout;

import javax.swing.border.EtchedBorder;

/**
 * インストレーター １つの設定パネル
 * 
 * 
 */
public class EsinAbstracConfigurationPanel extends SwgDecoratePanel {
    EsinInstallerRoot installerRoot;
    SwgImagePanel headerImagePanel = new SwgImagePanel();
    SwgPanel compoPanel = new SwgPanel();

    public EsinAbstracConfigurationPanel() throws Exception {
	setBorderSize(32, 32, 16, 16);
	EtchedBorder etchedBorder = new EtchedBorder();
	centerPanel.setBorder(etchedBorder);
	compoPanel.setLayout(new BorderLayout());
	compoPanel.add(descriptionScrollPane, BorderLayout.CENTER);
	centerPanel.setLayout(new BorderLayout());
	centerPanel.add(compoPanel, BorderLayout.CENTER);
    }

    /**
     * setParent must run before any button action, because the next and cancel handlers
     * dereference installerRoot.
     */
    public void setParent(EsinInstallerRoot installerRoot) throws Exception {
	this.installerRoot = installerRoot;
    }

    public void preTrans() throws Exception {

    }

    public void shown() throws Exception {

    }

    @Override
    public void previousButtonAction() throws Exception {

    }

    @Override
    public void nextButtonAction() throws Exception {
	installerRoot.nextStep();
    }

    @Override
    public void cancelButtonAction() throws Exception {
	installerRoot.confirmExit();
    }

}
