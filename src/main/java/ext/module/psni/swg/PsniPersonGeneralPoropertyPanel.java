/*
 * Shows one checkbox for the person's dose-confirmation property, filled once from the wrapper's
 * property map on first show and guarded by the data load flag.
 */
package ext.module.psni.swg;

import ext.base.log.BcLogUtil;
import ext.lib.swg.SwgUtil;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.model.PsniPersonWrapper;

import java.awt.event.ComponentEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class PsniPersonGeneralPoropertyPanel extends PsniPersonAtributePanel
{
	private static final long serialVersionUID = 9038468518737938767L;

	// 本人による被ばく確認の有効・無効
	protected JCheckBox confirmDoseCheckBox;

	public PsniPersonGeneralPoropertyPanel()
	{
		setAtributeName("WEB サービス関連");
		confirmDoseCheckBox = new JCheckBox();
		setComponenet();
	}

	protected void setComponenet()
	{
		final int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		final int colGap = SwgUtil.getColGap(getFont());

		final int c1x, c1w, c2x;

		c1x = 8;
		c1w = 160;
		c2x = c1x + c1w + colGap;

		int ly = 8;

		SwgUtil.setLocation(centerPanel, new JLabel("本人による被ばく確認", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, confirmDoseCheckBox, c2x, ly, 78.0, rowHeight);
	}

	@Override
	public void componentShownFirst(ComponentEvent ev)
			throws Exception
	{
		super.componentShownFirst(ev);

		if (getDataLoadFlag())
			return;

		PsniPersonWrapper personWrapper = getPerson();

		String value = personWrapper.getProperties().get(Integer.valueOf(PsniConstants.SPK_doseConfirmEnabled));
		BcLogUtil.debug("confirmDoseCheckBox=" + confirmDoseCheckBox);

		// Boolean.parseBoolean is true only for "true" in any letter case, so a missing property
		// (null) or any other text leaves the box unchecked.
		confirmDoseCheckBox.setSelected(Boolean.parseBoolean(value));

		setDataLoadFlag(true);
	}
}
