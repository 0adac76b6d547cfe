/*
 * Option step of the E6 exchange (wizard mode 21): the same data range and skip-on-exception
 * options as ImptImportGeneralOptionPanel, going straight to the final confirmation (no dose-import
 * settings for exchange data).
 */
package ext.module.impt.swg;

/**
 * E6交換のオプション
 */
public class ImptE6ExchangeGeneralOptionPanel extends ImptImportGeneralOptionPanel
{
	private static final long serialVersionUID = -5427098314466902172L;

	public ImptE6ExchangeGeneralOptionPanel(ImptImportPanel pa) throws Exception
	{
		super(pa);
		this.setDescription("E6交換に関するオプションを設定して下さい。", -1);
	}

	@Override
	protected void nextButtonAction()
	{
		pa.importCondition.startDataNo = ext.base.core.BcNumberUtil.parseInteger(startDataNoField.getText());
		pa.importCondition.endDataNo = ext.base.core.BcNumberUtil.parseInteger(endDataNoField.getText());
		pa.importCondition.skipOnException = skipOnException.isSelected();
		pa.setPanel(ImptImportFinalConfirmPanel.class.getName());
	}
}
