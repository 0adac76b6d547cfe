/*
 * JavaFX table column holding its model column index (-1 until assigned), field metadata, and a
 * header pane that only the no-argument constructor installs as graphic.
 */
package ext.lib.fx.table;

import ext.base.mmd.MmdField;

import javafx.scene.control.TableColumn;

public class FxTableColumn extends TableColumn {
	public int index = -1;
	public MmdField mmdField;
	public FxTableHeaderPane tableHeaderPane = new FxTableHeaderPane();

	public FxTableColumn(String text) throws Exception {
		super(text);
	}

	public FxTableColumn() throws Exception {
		this.setGraphic(tableHeaderPane);
	}
}
