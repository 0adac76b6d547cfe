/*
 * Wizard step that collects the start and end data numbers and the skip-on-exception flag for an
 * import. nextButtonAction copies the two number fields and the check box into the shared
 * pa.importCondition, then scans pa.importDefine's mappers to pick the next step. When an import
 * is being resumed (resumeImportId above zero), preShow locks the start number to the row after
 * the last completed one.
 */
package ext.module.impt.swg;

import ext.base.core.BcNumberUtil;
import ext.base.core.BcStringUtil;
import ext.base.util.BcWords;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.SwgWizerdStep;
import ext.module.impt.common.ImptWords;
import ext.module.impt.model.ImptMapper;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ImptImportGeneralOptionPanel extends SwgDecoratePanel implements SwgWizerdStep
{
	private static final long serialVersionUID = 8893174644779293704L;
	
	protected SwgNumberField startDataNoField = new SwgNumberField(-1, 0, false, "1");
	protected SwgNumberField endDataNoField = new SwgNumberField(-1, 0, false, "-1");
	protected JCheckBox skipOnException = new JCheckBox();
	/**
	 * Owning wizard; it holds the shared importCondition, importDefine and importContext, and it
	 * switches steps by class name through setPanel.
	 */
	protected ImptImportPanel pa;

	public ImptImportGeneralOptionPanel(ImptImportPanel pa) throws Exception {
		this.pa = pa;
		this.setBorderSize(64, 48, 10, 10);
		this.setLine(); 
		this.setPreviousButton(BcWords.getInstance().previous);

		// A positive resumeImportId marks a resumed import. Both branches set the next and cancel
		// buttons, and the previous button is set above in either case.
		if (pa.importCondition.resumeImportId <= 0) {
			this.setPreviousButton(BcWords.getInstance().previous);
			this.setNextButton(BcWords.getInstance().next);
			this.setCancelButton(BcWords.getInstance().cancel);
		} else {
			this.setNextButton(BcWords.getInstance().next);
			this.setCancelButton(BcWords.getInstance().cancel);
		}
		this.setDescription(ImptWords.getInstance().データ取込 + "に関するオプションを設定して下さい。", -1);
		
		skipOnException.setSelected(false);
		
		setComponent();
	}
	
	protected void setComponent() {
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());
		
		int c1x = 0;
		int c1w = 120;
		int c2x = c1x + c1w + colGap;

		// Rows stack downward starting one row height from the top. For example, rowHeight 20 and
		// rowGap 5 put the start row at y=20 and the end row at 45; after the extra blank step,
		// the check box lands at 95.
		int ly = rowHeight;

		SwgUtil.setLocation(centerPanel, new JLabel(ImptWords.getInstance().取込開始データNo, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, startDataNoField, c2x, ly, 60.0, rowHeight);

		ly += rowHeight + rowGap;

		SwgUtil.setLocation(centerPanel, new JLabel(ImptWords.getInstance().取込終了データNo, SwingConstants.RIGHT), c1x, ly, c1w, rowHeight);
		SwgUtil.setLocation(centerPanel, endDataNoField, c2x, ly, 60.0, rowHeight);

		ly += rowHeight + rowGap;
		
		ly += rowHeight + rowGap;
		skipOnException.setText("例外の行をスキップ");		
		SwgUtil.setLocation(centerPanel, skipOnException, c1x, ly, -1.0, rowHeight);
	}	

	@Override
	protected void previousButtonAction() {
		pa.setPanel(ImptImportMappingPanel.class.getName());
	}
	
	@Override
	protected void nextButtonAction() {
		pa.importCondition.startDataNo = BcNumberUtil.parseInteger(startDataNoField.getText());
		pa.importCondition.endDataNo = BcNumberUtil.parseInteger(endDataNoField.getText());
		pa.importCondition.skipOnException = skipOnException.isSelected();

		// The loop stops at the first mapper whose name equals the fixed literal. Only that match
		// sends the wizard to the rdex configuration panel, named by string, instead of the final
		// confirmation panel.
		boolean isDoseData = false;
		for (int i = 0; i < pa.importDefine.getMapperCount(); i ++) {
			ImptMapper mapper = pa.importDefine.getMapper(i);
			if (BcStringUtil.equals(mapper.name, "外部被ばく測定開始日")) {
				isDoseData = true;
				break;
			}
		}
		
		if (isDoseData == true) {
			pa.setPanel("ext.module.rdex.swg.RdexImportConfigPanel");
		} else {			
			pa.setPanel(ImptImportFinalConfirmPanel.class.getName());
		}
	}
	
	@Override
	protected void cancelButtonAction() {
		pa.cancelButtonAction();
	}

	@Override
	public void preShow() throws Exception {
		if (pa.importCondition.resumeImportId > 0) {
			// If completeRow is 250, the field shows 251 and is made read-only, so a resumed
			// import starts after the rows already done.
			startDataNoField.setText(Integer.toString(pa.importContext.completeRow + 1));
			startDataNoField.setEditable(false);
		}
	}

	@Override
	public void shown() throws Exception {
		;
	}

	@Override
	public void exit() throws Exception {
		;		
	}
}
