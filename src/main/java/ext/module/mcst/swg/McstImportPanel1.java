/*
 * First wizard step: choose the enterprise to import readings for. preShow pre-selects the
 * enterprise id held in the domain property McstConstants.SPK_enterpriseId, falling back to -1
 * when it does not parse. OK copies the chosen id into the owning McstImportPanel and advances to
 * McstImportPanel2; cancel closes the whole wizard through the owner.
 */
package ext.module.mcst.swg;

import ext.base.core.BcNumberUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.entp.common.EntpWords;
import ext.module.entp.swg.EntpEnterpriseControl;
import ext.module.mcst.common.McstConstants;
import ext.module.mcst.common.McstWords;
import ext.scf5.stub.ZScfDomainPropertyStub;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class McstImportPanel1
extends SwgDecoratePanel
implements SwgWizerdStep {

	EntpEnterpriseControl enterpriseControl = new EntpEnterpriseControl();

	/**
	 * Owner passed in by McstImportPanel.setPanel; used to share enterpriseId and to switch or
	 * close steps.
	 */
	McstImportPanel importPanel;

	public McstImportPanel1(McstImportPanel importPanel)
			throws Exception {

		this.importPanel = importPanel;

		setBorderSize(16, 40, 0, 0);
		setOkButton("読込み開始");
		setCancelButton(BcWords.getInstance().cancel);

		setDescription(
				McstWords.getInstance().リーディングデータ + "を読込みます。",
				-1);

		setComponent();
	}

	protected void setComponent()
			throws Exception {
		SwgUtil.getTextFieldHeight(getFont(), null);
		int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		int rowGap = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 100;
		int c2x = c1x + c1w + colGap;
		int c2w = 80;
		int c3w = 60;
		int c3x = c2x + c2w + colGap;

		int ly = 4;

		SwgUtil.setLocation(centerPanel, new JLabel(
				EntpWords.getInstance().enterprise, SwingConstants.RIGHT),
				c1x, ly, c1w, rowHeight2);
		SwgUtil.setLocation(centerPanel, enterpriseControl, c2x, ly, 360,
				rowHeight2);
		ly += rowHeight2 + rowGap;

	}

	@Override
	public void preShow()
			throws Exception {

		String propValue;
		propValue = ZScfDomainPropertyStub.getInstance().getDomainProperty(
				McstConstants.SPK_enterpriseId);
		// This runs every time setPanel shows this step, so coming back to it resets the control
		// to the stored property value.
		enterpriseControl.setDataId(BcNumberUtil.parseInt(propValue, -1));
	}

	@Override
	public void shown()
			throws Exception {
	}

	@Override
	public void exit()
			throws Exception {
	}

	@Override
	protected void okButtonAction()
			throws Exception {
		// getDataId must yield an Integer here, because the cast and the unboxing into the int
		// field fail on null.
		importPanel.enterpriseId = (Integer) enterpriseControl.getDataId();
		importPanel.setPanel(McstImportPanel2.class.getName());
	}

	@Override
	protected void cancelButtonAction()
			throws Exception {
		super.cancelButtonAction();
		importPanel.close();
	}
}
