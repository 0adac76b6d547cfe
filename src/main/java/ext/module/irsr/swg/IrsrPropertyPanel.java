/*
 * Swing settings panel for the IRS link properties. The constructor fills the datasource combos
 * with preset choices and the printer combo with the print service names from DcfPrintUtil, then
 * places every control. setProperty copies values from ZScfIntProperties into the fields,
 * storeProperty writes them back under the same IrsConstants keys, and evaluatePropertyValue adds
 * a message when the chosen printer cannot be resolved. The panel returns itself from
 * getComponent, so the host edits these fields directly.
 */
package ext.module.irsr.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.lib.print.DcfPrintUtil;
import ext.lib.swg.SwgComboBox;
import ext.lib.swg.SwgNumberField;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgUtil;
import ext.module.irsr.common.IrsConstants;
import ext.module.irsr.common.IrsWords;
import ext.module.rdex.common.RdexWords;
import ext.scf5.model.ZScfIntProperties;
import ext.scf5.swg.IswgIntPropertyEditor;
import ext.scf8.swg.HswgDatasourcePanel;

import java.awt.Component;
import java.util.List;
import java.util.Properties;

import javax.print.PrintService;
import javax.swing.JLabel;

public class IrsrPropertyPanel extends SwgPanel implements IswgIntPropertyEditor {

	/**
	 * Holds the driver and URL combos; the inner DatasourcePanel subclass replaces the parent
	 * class layout.
	 */
	protected DatasourcePanel datasourcePanel = new DatasourcePanel("Datasource");
	protected SwgNumberField backgroudField = new SwgNumberField(-1, 0, false, "0");
	protected SwgNumberField cvDecimalPositionField = new SwgNumberField(-1, 0, false, "0");
	/**
	 * Every numeric field starts with text "0" or "-1", but setProperty overwrites all of them
	 * with the stored value or "-1".
	 */
	protected SwgNumberField monitorIntervalField = new SwgNumberField(-1, 0, false, "-1");
	protected SwgComboBox printServceNameCombo = new SwgComboBox();
	protected SwgNumberField latestReadIdField = new SwgNumberField(-1, 0, false, "-1");

	public IrsrPropertyPanel() throws Exception {
		super();

		// The first entry in each combo is a placeholder, and the preset strings follow it.
		this.datasourcePanel.dbDriverComboBox.addItem("未設定");
		this.datasourcePanel.dbDriverComboBox.addItem("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		this.datasourcePanel.dbDriverComboBox.addItem("sun.jdbc.odbc.JdbcOdbcDriver");
		this.datasourcePanel.dbUrlComboBox.addItem("未設定");
		this.datasourcePanel.dbUrlComboBox.addItem("jdbc:sqlserver://HOSTNAME:1433;databaseName=InLightDB");
		this.datasourcePanel.dbUrlComboBox.addItem("jdbc:sqlserver://host1.example:1433;databaseName=InLightDB");
		this.datasourcePanel.dbUrlComboBox.addItem("jdbc:sqlserver://host2.example;INLIGHT;databaseName=InLightDB");
		this.datasourcePanel.dbUrlComboBox.addItem("jdbc:sqlserver://host2.example;instanceName=INLIGHT;databaseName=InLightDB");

		// The printer list is read once, at construction; printers that appear later can still be
		// typed in because the combo is made editable.
		List<String> printServiceNameList = DcfPrintUtil.getPrintServiceNameList();
		for (int i = 0; i < printServiceNameList.size(); i++) {
			this.printServceNameCombo.addItem(printServiceNameList.get(i));
		}

		// Layout runs after the combos are filled, so the first placement already has every item
		// in it.
		this.setComponent();
	}

	protected void setComponent() throws Exception {

		// Sizes come from the current font, so rows and gaps scale with it.
		int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
		SwgUtil.getBrowsButtonHeight(this.getFont(), null);
		int rowGap = SwgUtil.getRowGap(this.getFont());
		int colGap = SwgUtil.getColGap(this.getFont());

		int c1x = 8;
		int c1w = 120;
		// Labels sit at x=8 with width 120, and inputs start after one column gap; with colGap 4,
		// c2x is 8+120+4=132.
		int c2x = c1x + c1w + colGap;

		int ly = 0 + 4;

		SwgUtil.setLocation(this, this.datasourcePanel, c1x, ly, 640.0, 110.0);
		// The datasource block is 110 high, and ly moves down by 110 plus one more row height
		// before the first labelled row.
		ly += rowHeight + 110;

		SwgUtil.setLocation(this,
				new JLabel(RdexWords.getInstance().バックグランド値 + "(uSv)", JLabel.RIGHT),
				c1x, ly,
				c1w, rowHeight);
		SwgUtil.setLocation(this, this.backgroudField, c2x, ly,
				60.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this,
				new JLabel("Dose 小数部桁数", JLabel.RIGHT),
				c1x, ly,
				c1w, rowHeight);
		SwgUtil.setLocation(this, this.cvDecimalPositionField, c2x, ly,
				40.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this,
				new JLabel("監視間隔（秒）", JLabel.RIGHT),
				c1x, ly,
				c1w, rowHeight);
		SwgUtil.setLocation(this, this.monitorIntervalField, c2x, ly,
				40.0, rowHeight);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this,
				new JLabel("プリントサービス名", JLabel.RIGHT),
				c1x, ly,
				c1w, rowHeight);
		SwgUtil.setLocation(this, this.printServceNameCombo, c2x, ly,
				400.0, rowHeight);
		// Editable, so a print service name that is not in the list can be entered and stored.
		this.printServceNameCombo.setEditable(true);
		ly += rowHeight + rowGap;

		SwgUtil.setLocation(this,
				new JLabel("最終 ReadID", JLabel.RIGHT),
				c1x, ly,
				c1w, rowHeight);
		SwgUtil.setLocation(this, this.latestReadIdField, c2x, ly,
				60.0, rowHeight);

		return;
	}

	@Override
	public String getTitle() {
		return IrsWords.getInstance().IRS連携;
	}

	@Override
	public void evaluatePropertyValue(List msgList) {

		try {
			String printServiceName = (String)this.printServceNameCombo.getSelectedItem();
			if (!BcStringUtil.isEmpty(printServiceName)) {
				PrintService printService = DcfPrintUtil.lookupPrintService(printServiceName);
				if (printService == null) {
					msgList.add("プリントサービスが取得できませんでした。");
				}
			}
		}
		catch (Exception ex) {
			BcLogUtil.debug(ex);
		}

		return;
	}

	@Override
	public void storeProperty(ZScfIntProperties intProps) throws Exception {

		Properties props;
		// The shown code reads the driver and URL back from the keys "driver" and "url".
		props = this.datasourcePanel.getParameter();
		intProps.put(IrsConstants.SPK_dbDriver, props.getProperty("driver"));
		intProps.put(IrsConstants.SPK_dbUrl, props.getProperty("url"));

		// The numeric values are stored as BigDecimal, but the last read ID is stored as the raw
		// field text.
		intProps.put(IrsConstants.SPK_backgroundUsv, this.backgroudField.getBigDecimal());
		intProps.put(IrsConstants.SPK_cvDecimalPosition, this.cvDecimalPositionField.getBigDecimal());
		intProps.put(IrsConstants.SPK_monitorInterval, this.monitorIntervalField.getBigDecimal());
		intProps.put(IrsConstants.SPK_printServiceName, (String)this.printServceNameCombo.getSelectedItem());
		intProps.put(IrsConstants.SPK_latestReadId, this.latestReadIdField.getText());

		return;
	}

	@Override
	public void setProperty(ZScfIntProperties intProps) throws Exception {

		// Empty stored driver or URL values are left out of props, not set as empty strings.
		Properties props = new Properties();
		String propVal = intProps.get(IrsConstants.SPK_dbDriver);
		if (!BcStringUtil.isEmpty(propVal)) {
			props.setProperty("driver", propVal);
		}
		propVal = intProps.get(IrsConstants.SPK_dbUrl);
		if (!BcStringUtil.isEmpty(propVal)) {
			props.setProperty("url", propVal);
		}
		this.datasourcePanel.setParameter(props);

		// A missing value defaults to "-1", not to the field's initial text.
		this.backgroudField.setText(
				intProps.get(IrsConstants.SPK_backgroundUsv, "-1"));
		this.cvDecimalPositionField.setText(
				intProps.get(IrsConstants.SPK_cvDecimalPosition, "-1"));
		this.monitorIntervalField.setText(
				intProps.get(IrsConstants.SPK_monitorInterval, "-1"));
		this.printServceNameCombo.setSelectedItem(
				intProps.get(IrsConstants.SPK_printServiceName, ""));
		this.latestReadIdField.setText(
				intProps.get(IrsConstants.SPK_latestReadId, "-1"));

		return;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	/**
	 * Lays the driver and URL combos out in two rows whose width follows the panel's current
	 * width.
	 */
	class DatasourcePanel extends HswgDatasourcePanel {

		public DatasourcePanel(String title) throws Exception {
			super(title);
		}

		@Override
		protected void setComponent() {

			int rowHeight = SwgUtil.getTextFieldHeight(this.getFont(), null);
			int rowGap = SwgUtil.getRowGap(this.getFont());
			int colGap = SwgUtil.getColGap(this.getFont());

			int c1x = 0;
			int c1w = 120;
			int c2x = c1x + c1w + colGap;

			// The first row starts one row height down, leaving that height free at the top.
			int ly = rowHeight;

			// The combo width is the panel width minus the label column and four gaps; at width
			// 640 with colGap 4 it is 640-120-16=504.
			int field1Width = this.getWidth() - c1w - colGap * 4;

			SwgUtil.setLocation(this, new JLabel("JDBC Driver", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, this.dbDriverComboBox, c2x, ly, field1Width, rowHeight);
			ly += rowHeight + rowGap;

			SwgUtil.setLocation(this, new JLabel("Data Source URL", JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(this, this.dbUrlComboBox, c2x, ly, field1Width, rowHeight);

			// Revalidates so the new bounds take effect at once.
			this.validate();

			return;
		}
	}

}
