/*
 * Property-editor page that the host embeds by asking for its component, which is the panel
 * itself. Its title is the shared 従事者管理 word. Its evaluate, store and set hooks take the host's
 * message list and property object but do nothing with them.
 */
package ext.module.rdwk.swg;

import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.rdwk.common.RdwkWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;

import java.awt.Component;
import java.util.List;

import javax.swing.JCheckBox;

public class RdwkAuthorityPanel extends SwgPanel implements IswgIntPropertyEditor {
	JCheckBox updateWorkerCheckBox = new JCheckBox();

	public RdwkAuthorityPanel() {
		setComponent();
	}

	void setComponent() {
		int comboHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());
		int c1x = 8;
		int c1w = 180;
		int c2x = c1x + c1w + colGap;
		int ly = 8;
	}

	public String getTitle() {
		return RdwkWords.getInstance().従事者管理;
	}

	public void evaluatePropertyValue(List msgList) {
	}

	public void storeProperty(ZScfIntProperties intProps) throws Exception {
	}

	public void setProperty(ZScfIntProperties intProps) throws Exception {
	}

	/**
	 * Returns this panel, so the host lays out this very instance rather than a wrapper.
	 */
	public Component getComponent() {
		return this;
	}
}
