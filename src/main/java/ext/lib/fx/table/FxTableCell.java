/*
 * Renders and edits one JavaFX table cell from field metadata. updateItem, startEdit and
 * cancelEdit all rebuild the graphic through getGraphicNode, which converts the value and lets
 * FxTableUtil pick a number, calendar, boolean, Swing or text node. The label, fields, check box
 * and Swing node are created lazily once per cell and reused across updates. Editors commit
 * through commitEdit on focus loss or, for the check box, on each toggle, and commitEdit writes
 * the value back via FxTableUtil with the column's index.
 */
package ext.lib.fx.table;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdDefaultRenderingConverter;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdRenderingConverter;
import ext.base.mmd.MmdUtil;
import ext.base.reflect.BcReflectUtil;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.util.FxUtil;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.SwingNode;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;

public class FxTableCell<S, T> extends TableCell<S, T> {
	private FxTableColumn tableColumn;
	private Label label;
	private FxTextField textField;
	private FxNumberField numberField;
	private FxCheckBox checkBox;
	private SwingNode swingNode;

	public FxTableCell(FxTableColumn tableColumn) throws Exception {
		this.tableColumn = tableColumn;
		this.setEditable(tableColumn.isEditable());
	}

	@Override
	public void updateItem(T cellValue, boolean empty) {
		// The super call keeps TableCell's item and empty state in step; empty cells then show no
		// graphic at all.
		super.updateItem(cellValue, empty);

		if (empty) {
			this.setGraphic(null);
			return;
		}

		Node graphicNode = this.getGraphicNode(false, cellValue);
		this.setGraphic(graphicNode);
	}


	@Override
	public void startEdit() {
		super.startEdit();
		// Builds the editor graphic for the current item and focuses it, so that leaving the
		// editor later fires its focus-out commit.
		final Node graphicNode = this.getGraphicNode(true, this.getItem());
		this.setGraphic(graphicNode);
		graphicNode.requestFocus();
	}


	@Override
	public void commitEdit(T newValue) {
		// After the standard commit, the value is also handed to FxTableUtil with this row's index
		// and the column's index field.
		super.commitEdit(newValue);
		FxTableUtil.setCellValue(this.getTableView(), this.getIndex(), tableColumn.index, newValue);
	}

	@Override
	public void cancelEdit() {
		super.cancelEdit();
		// Restores the display (non-edit) graphic for the unchanged item.
		Node graphicNode = this.getGraphicNode(false, this.getItem());
		this.setGraphic(graphicNode);
	}

	protected Node getGraphicNode(boolean isEdit, T cellValue) {
		// Raised for the whole build so the check box selection listener ignores any selection
		// changes made while the node is prepared.
		isSettinng = true;
		Node node = null;
		try {
			node = getGraphicNode_L2(isEdit, cellValue);
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			this.getLabel().setText(ex.getMessage());
			node = this.getLabel();
		}

		isSettinng = false;
		return node;
	}

	protected Node getGraphicNode_L2(boolean isEdit, T cellValue) throws Exception {
		MmdField mmdField = tableColumn.mmdField;
		// Missing metadata falls back to a default MmdField so rendering still proceeds, with a
		// warning.
		if (mmdField == null) {
			mmdField = new MmdField();
			BcLogUtil.warning("mmdField Is Null!");
		}
		// Horizontal alignment comes from the metadata; vertical is always centered.
		javafx.geometry.HPos hPos = FxUtil.toHPos(MmdUtil.getHorizonalAlignment(mmdField));
		javafx.geometry.Pos pos = FxUtil.toPos(hPos, javafx.geometry.VPos.CENTER);
		this.setAlignment(pos);

		Object value = null;
		Class valueClass = null;
		MmdRenderingConverter renderingConverter = MmdDefaultRenderingConverter.getInstance();
		// A null value stays null and takes its class from the metadata; otherwise the class is
		// read from the converted result, so a converter returning null makes getClass throw,
		// which getGraphicNode turns into the label message.
		if (cellValue == null) {
			valueClass = mmdField.javaClassType;
		} else {
			value = cellValue;
			if (!BcStringUtil.isEmpty(mmdField.renderingConverterClassName)) {
				// A converter named in the metadata is loaded by class name and instantiated
				// reflectively for every non-null value; otherwise the shared default converter is
				// used.
				Class clazz = Class.forName(mmdField.renderingConverterClassName);
				renderingConverter = (MmdRenderingConverter) BcReflectUtil.getInstance(clazz);
			}
			value = renderingConverter.convertValue(mmdField, cellValue);
			valueClass = value.getClass();
		}

		Node node;
		//NumericCell
		node = FxTableUtil.getCellNode_Number(mmdField, valueClass, value, isEdit, renderingConverter, this.getLabel(), this.getNumberField());
		if (node != null) {
			return node;
		}
		//Special Cell
		node = FxTableUtil.getCellNode_Calendar(mmdField, valueClass, value, isEdit, this.getLabel());
		if (node != null) {
			return node;
		}

		node = FxTableUtil.getCellNode_Boolean(mmdField, valueClass, value, isEdit, this.getCheckBox(), this.getLabel());
		if (node != null) {
			return node;
		}

		node = FxTableUtil.getCellNode_jComponent(mmdField, valueClass, value, isEdit, this.getSwingNode());
		if (node != null) {
			return node;
		}

		//Text
		node = FxTableUtil.getCellNode_text(mmdField, valueClass, value, isEdit, this.getLabel(), this.getTextField());
		return node;
	}

	protected Label getLabel() {
		if (label != null) {
			return label;
		}
		label = new InnerLabel();
		label.setMinWidth(20);

		return label;
	}


	protected javafx.scene.control.TextField getTextField() {
		if (textField != null) {
			return textField;
		}
		textField = this.createTextField();
		return textField;
	}

	protected FxTextField createTextField() {
		return new InnerTextField();
	}

	public class InnerTextField extends FxTextField {

		@Override
		protected void focusOut() throws Exception {
			super.focusOut();
			// Commits the raw text, cast to T without conversion.
			FxTableCell.this.commitEdit((T) this.getText());
		}
	}

	protected FxNumberField getNumberField() {
		if (numberField != null) {
			return numberField;
		}
		numberField = this.createNumberField();
		return numberField;
	}

	protected FxNumberField createNumberField() {
		return new InnerNumberField();
	}

	public class InnerNumberField extends FxNumberField {

		@Override
		protected void focusOut() throws Exception {
			super.focusOut();
			// Commits the field's text, not a parsed number, cast to T.
			FxTableCell.this.commitEdit((T) this.getText());
		}
	}

	protected CheckBox getCheckBox() {
		if (checkBox != null) {
			return checkBox;
		}
		checkBox = new FxCheckBox();
		// Each user toggle commits immediately, except while isSettinng is true during graphic
		// building.
		checkBox.selectedProperty().addListener((ov, oldValue, newValue) -> {
			if (isSettinng) {
				return;
			}
			FxTableCell.this.commitEdit((T) newValue);
		});

		// Losing focus commits the current selection again, so toggling and then leaving the box
		// commits twice.
		checkBox.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (!newValue) {
					Boolean bool = checkBox.isSelected();
					FxTableCell.this.commitEdit((T) bool);
				}
			}
		});

		return checkBox;
	}

	protected SwingNode getSwingNode() {
		if (swingNode != null) {
			return swingNode;
		}

		swingNode = new SwingNode();
		return swingNode;
	}



	/**
	 * True only inside getGraphicNode; read by the check box selection listener.
	 */
	private boolean isSettinng;


	class InnerLabel extends Label {

		public InnerLabel() {
		}
	}

}
