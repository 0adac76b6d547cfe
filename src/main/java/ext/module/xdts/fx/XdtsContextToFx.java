/*
 * Turns query-model objects into JavaFX input controls and builds a default query model from table
 * metadata. createQueryContext makes an XdtsQueryContext with one select context for a table:
 * every column is selected, there is one condition per field, and the select-column, FROM, ORDER
 * BY and row-limit entries follow; the second list holds the field conditions the data view shows,
 * and the WHERE base and HAVING start empty. createFxCondition then walks every select context and, for each
 * of its two control-context lists, sorts the entries and turns each one into a labelled
 * XdtsControlUnit through createControlUnit, which delegates general conditions to createReagion.
 * The resulting unit lists are kept in two maps keyed by select-context id, and each control
 * carries its XdtsControlContext as user data.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.mmd.MmdKey;
import ext.base.mmd.MmdModel;
import ext.base.mmd.MmdUtil;
import ext.lib.fx.control.FxCheckBox;
import ext.lib.fx.control.FxComboBox;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxNumberField;
import ext.lib.fx.control.FxTextArea;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxNodeUnit;
import ext.lib.fx.skin.FxCssUtil;
import ext.lib.fx.util.FxUtil;
import ext.lib.sql.context.SqlContext;
import ext.libx.fx.FxxPeriodPane;
import ext.libx.fx.FxxRadioButtonControl;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.common.XdtsSqlParserUtil;
import ext.module.xdts.common.XdtsUtil;
import ext.module.xdts.common.XdtsWords;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSelectColumn;
import ext.module.xdts.model.XdtsSelectContext;
import ext.module.xdts.model.XdtsSelectElemet;
import ext.module.xdts.model.XdtsUserSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.control.Control;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

public class XdtsContextToFx {

	/**
	 * Picks one control per control type, and any other type throws an exception naming it. Text
	 * becomes a combo box when choices exist, a text area when rowCount is above 1, and a one-line
	 * field otherwise. For example, rowCount 3 with no choices gives a three-row FxTextArea.
	 */
	public Region createReagion(XdtsControlContext controlContext, XdtsUserSetting userSetting) throws Exception {
		Region region = null;

		// The starting value comes from XdtsUtil.getDefaultValue with the user setting. The Date,
		// DateTime and Boolean branches ignore it and read controlContext.defaultValue directly.
		Object val = XdtsUtil.getDefaultValue(controlContext, userSetting);
		String[] choises = XdtsUtil.createChoices(controlContext);
		if (XdtsConstants.ControlType.Text.equals(controlContext.controlType)) {
			if (choises != null) {
				FxComboBox comboBox = new FxComboBox<>();
				FxUtil.setEditable(comboBox, controlContext.isEditable);
				comboBox.columnCount.set(controlContext.columnCount);
				for (String choice : choises) {
					comboBox.getItems().add(choice);
				}
				// Nothing is preselected when there is no default value. A default that is not
				// among the items is passed to select as it is.
				if (val != null) {
					comboBox.getSelectionModel().select(BcStringUtil.toString(val));
				}
				FxUtil.setPrefSize(comboBox);
				region = comboBox;
			} else if (controlContext.rowCount > 1) {
				FxTextArea textArea = new FxTextArea();
				textArea.setPrefColumnCount(controlContext.columnCount);
				textArea.setPrefRowCount(controlContext.rowCount);
				FxUtil.setEditable(textArea, controlContext.isEditable);
				textArea.setText(BcStringUtil.toString(val));
				region = textArea;
			} else {
				FxTextField field = new FxTextField();
				field.setPrefColumnCount(controlContext.columnCount);
				FxUtil.setEditable(field, controlContext.isEditable);
				field.setText(BcStringUtil.toString(val));
				region = field;
			}
		} else if (XdtsConstants.ControlType.CheckBox.equals(controlContext.controlType)) {
			XdtsCheckBoxPane checkBoxPane = new XdtsCheckBoxPane(21);
			checkBoxPane.setPrefWidth(400);
			if (choises != null) {
				for (String choice : choises) {
					FxCheckBox check = new FxCheckBox();
					check.setUserData(choice);
					check.setText(choice);
					check.setPrefWidth(40);
					checkBoxPane.addCheckBox(check, choice);
					// The default value is compared with each choice using equals, so only the
					// choice equal to that single value starts checked.
					if (choice.equals(val)) {
						check.setSelected(true);
					}
				}
			}
			region = checkBoxPane;

		} else if (XdtsConstants.ControlType.RadioButton.equals(controlContext.controlType)) {
			FxxRadioButtonControl radioButtonPane = new FxxRadioButtonControl(true);
			// Non-editable radio groups are disabled outright rather than passed through
			// FxUtil.setEditable as the other control types are.
			radioButtonPane.setDisable(!controlContext.isEditable);
			FxCssUtil.setBackgroundColor(radioButtonPane, Color.PINK);

			if (choises != null) {
				radioButtonPane.setData(choises, choises);
			}

			// The unspecified option is enabled before the default is applied, so a control
			// without a default starts with no concrete choice.
			radioButtonPane.setUnspecified(true);
			if (val != null) {
				radioButtonPane.setInputText(BcStringUtil.toString(val));
			}
			region = radioButtonPane;
		} else if (XdtsConstants.ControlType.Date.equals(controlContext.controlType)) {
			FxxPeriodPane periodPane = new FxxPeriodPane(1); // 1=日付のみ
			FxUtil.setEditable(periodPane, controlContext.isEditable);
			// An empty default value leaves the first date unset. A non-empty one is parsed by
			// BcTimeUtil.toCalendar and shown in dateTimePane1.
			if (!BcStringUtil.isEmpty(controlContext.defaultValue)) {
				Calendar c = BcTimeUtil.toCalendar(controlContext.defaultValue);
				periodPane.dateTimePane1.setCalendar(c);
			}
			region = periodPane;
		} else if (XdtsConstants.ControlType.DateTime.equals(controlContext.controlType)) {
			FxxPeriodPane periodPane = new FxxPeriodPane(2); // 2=日付時間
			FxUtil.setEditable(periodPane, controlContext.isEditable);
			if (!BcStringUtil.isEmpty(controlContext.defaultValue)) {
				Calendar c = BcTimeUtil.toCalendar(controlContext.defaultValue);
				periodPane.dateTimePane1.setCalendar(c);
			}
			region = periodPane;
		} else if (XdtsConstants.ControlType.Boolean.equals(controlContext.controlType)) {
			FxxRadioButtonControl radioButtonPane = new FxxRadioButtonControl(true);
			FxUtil.setEditable(radioButtonPane, controlContext.isEditable);

			radioButtonPane.setUnspecified(true);
			// The stored values are the strings "true" and "false", shown as Yes and No. A default
			// value therefore has to be one of those two strings to select an option.
			String[] actValue = { Boolean.toString(true), Boolean.toString(false) };
			String[] dispValue = { "Yes", "No" };
			radioButtonPane.setData(actValue, dispValue);
			if (!BcStringUtil.isEmpty(controlContext.defaultValue)) {
				radioButtonPane.setInputText(controlContext.defaultValue);
			}
			region = radioButtonPane;
		} else {
			throw new Exception("controlContext.controlType=" + controlContext.controlType);
		}
		return region;
	}

	public XdtsControlUnit createControlUnit(XdtsSelectContext selectContext, XdtsControlContext controlContext,
			XdtsUserSetting userSetting, boolean isEdit, EventHandler<Y_ConditonEvent> eventHandler) throws Exception {
		// The control context is attached as user data so that later code can find which condition
		// a control came from.
		XdtsAbstractControl abstractControl = new XdtsAbstractControl(eventHandler, isEdit);
		abstractControl.setUserData(controlContext);
		BcLogUtil.debug("createControlUnit:controlContext.contextType=" + controlContext.contextType);

		if (XdtsConstants.ContextType.General.equals(controlContext.contextType)) {
			Region region = createReagion(controlContext, userSetting);
			abstractControl.setContentNode(region);
		} else if (XdtsConstants.ContextType.From.equals(controlContext.contextType)) {
			FxTextArea textArea = new FxTextArea();
			textArea.setPrefColumnCount(controlContext.columnCount);
			textArea.setPrefRowCount(controlContext.rowCount);
			FxUtil.setEditable(textArea, controlContext.isEditable);
			textArea.setText(selectContext.from.template);
			FxUtil.setPrefSize(textArea);
			abstractControl.setContentNode(textArea);
		} else if (XdtsConstants.ContextType.Where.equals(controlContext.contextType)) {
			FxTextArea textArea = new FxTextArea();
			textArea.setPrefColumnCount(controlContext.columnCount);
			textArea.setPrefRowCount(controlContext.rowCount);
			FxUtil.setEditable(textArea, controlContext.isEditable);
			textArea.setText(selectContext.whereBase.template);
			FxUtil.setPrefSize(textArea);
			abstractControl.setContentNode(textArea);
		} else if (XdtsConstants.ContextType.OrderBy.equals(controlContext.contextType)) {
			FxTextArea textArea = new FxTextArea();
			textArea.setPrefColumnCount(controlContext.columnCount);
			textArea.setPrefRowCount(controlContext.rowCount);
			FxUtil.setEditable(textArea, controlContext.isEditable);
			textArea.setText(selectContext.orderBy);
			FxUtil.setPrefSize(textArea);
			abstractControl.setContentNode(textArea);
		} else if (XdtsConstants.ContextType.SelectColumn.equals(controlContext.contextType)) {
			// Adds one table row per select column, holding its template text, alias and order,
			// then fixes the pane at 480 by 180.
			XdtsSelectColumnPane sp = new XdtsSelectColumnPane();
			for (int i = 0; i < selectContext.selectColumnList.size(); i++) {
				XdtsSelectColumn s = selectContext.selectColumnList.get(i);
				List<Object> row = new ArrayList<>();
				row.add(s.tableColumnName.template);
				row.add(s.alias);
				row.add(s.order);
				sp.tableModel.addRow(row);
			}
			sp.temp();
			abstractControl.setContentNode(sp);
			abstractControl.setPrefSize(480, 180);
		} else if (XdtsConstants.ContextType.RowLimit.equals(controlContext.contextType)) {
			// A row-limit field shows a default only when getDefaultValue returns one. Its
			// editable flag is applied after the text is set.
			FxNumberField numberField = new FxNumberField(-1, 0, false);
			numberField.setPrefColumnCount(controlContext.columnCount);
			Object val = XdtsUtil.getDefaultValue(controlContext, userSetting);
			if (val != null) {
				numberField.setText(BcStringUtil.toString(val));
			}
			FxUtil.setEditable(numberField, controlContext.isEditable);
			abstractControl.setContentNode(numberField);
		}
		Tooltip tooltip = null;
		// An empty description leaves the tooltip null, so passing it on clears any tooltip the
		// node or label already had.
		if (!BcStringUtil.isEmpty(controlContext.description)) {
			tooltip = new Tooltip(controlContext.description);
		}

		this.setTooltip(abstractControl.getContentNode(), tooltip);

		FxLabel label = new FxLabel();
		label.setText(controlContext.itemName);
		this.setTooltip(label, tooltip);

		FxNodeUnit nodeUnit = new FxNodeUnit();
		nodeUnit.setLeftNode(label);
		nodeUnit.addRightNodes(abstractControl);

		XdtsControlUnit controlUnit = new XdtsControlUnit();
		controlUnit.abstractControl = abstractControl;
		controlUnit.nodeUnit = nodeUnit;
		return controlUnit;
	}

	/**
	 * ツールチップを設定する。
	 */
	public void setTooltip(Region comp, Tooltip tooltip) throws Exception {
		// Only Control subclasses can hold a tooltip, so panes and other plain regions are passed
		// over without error.
		if (comp instanceof Control) {
			Control c = (Control) comp;
			c.setTooltip(tooltip);
		}
	}

	/**
	 * Gives the column text followed by " AS " and the alias when the alias is non-empty, and the
	 * column text alone otherwise.
	 */
	public String conv(XdtsSelectColumn selectColumn) throws Exception {
		StringBuilder sb = new StringBuilder();
		sb.append(selectColumn.tableColumnName);
		if (!BcStringUtil.isEmpty(selectColumn.alias)) {
			sb.append(" AS ");
			sb.append(selectColumn.alias);
		}
		return sb.toString();
	}

	public XdtsFxCondition createFxCondition(XdtsQueryContext queryContext, XdtsUserSetting userSetting,
			EventHandler<Y_ConditonEvent> eventHandler) throws Exception {
		// Both maps are keyed by select-context id, so a repeated id keeps only the unit lists of
		// the last select context with that id.
		XdtsFxCondition fxCondition = new XdtsFxCondition();
		fxCondition.controlUnitMap1 = new HashMap<>();
		fxCondition.controlUnitMap2 = new HashMap<>();

		BcLogUtil.debug("createFxCondition:selectContextList.size()=" + queryContext.selectContextList.size());
		for (int i = 0; i < queryContext.selectContextList.size(); i++) {
			XdtsSelectContext selectContext = queryContext.selectContextList.get(i);
			BcLogUtil.debug("selectContext.id=" + selectContext.id);

			List<XdtsControlUnit> controlUnitList1 = this.createControlUnitList(selectContext,
					selectContext.controlContextList1, userSetting, eventHandler);
			fxCondition.controlUnitMap1.put(selectContext.id, controlUnitList1);

			List<XdtsControlUnit> controlUnitList2 = this.createControlUnitList(selectContext,
					selectContext.controlContextList2, userSetting, eventHandler);
			fxCondition.controlUnitMap2.put(selectContext.id, controlUnitList2);
		}
		return fxCondition;
	}

	public List<XdtsControlUnit> createControlUnitList(XdtsSelectContext selectContext,
			List<XdtsControlContext> controlContextList, XdtsUserSetting userSetting,
			EventHandler<Y_ConditonEvent> eventHandler) throws Exception {
		// The units follow the order returned by sortControlContext, not the order of the list
		// passed in.
		List<XdtsControlContext> controlContextList2 = XdtsSqlParserUtil.sortControlContext(controlContextList);
		BcLogUtil.debug("createControlUnitList:controlContextList2.size()=" + controlContextList2.size());

		List<XdtsControlUnit> controlUnitList = new ArrayList<>();
		boolean isEdit = true;
		for (XdtsControlContext controlContext : controlContextList2) {
			if (!isEdit && controlContext.displayOrder <= 0) {
				continue;
			}
			XdtsControlUnit controlUnit = this.createControlUnit(selectContext, controlContext, userSetting, isEdit,
					eventHandler);
			controlUnitList.add(controlUnit);
		}
		return controlUnitList;
	}

	/**
	 * Only the template is set; the alias and order keep their default values.
	 */
	public static XdtsSelectColumn toSelectColumn(String src) throws Exception {
		XdtsSelectColumn selectColumn = new XdtsSelectColumn();
		selectColumn.tableColumnName = new XdtsSelectElemet();
		selectColumn.tableColumnName.template = src;
		return selectColumn;
	}

	public static XdtsQueryContext createQueryContext(SqlContext sqlContext, MmdModel mmdModel) throws Exception {
		XdtsQueryContext queryContext = new XdtsQueryContext();
		queryContext.name = mmdModel.tableName;
		// The original query and the template start as the same "SELECT * FROM" text built from
		// the table name.
		queryContext.queryOrign = "SELECT * FROM " + mmdModel.tableName;
		queryContext.queryTemplate = queryContext.queryOrign;

		queryContext.selectContextList = new ArrayList<XdtsSelectContext>();
		XdtsSelectContext selectContext = new XdtsSelectContext();
		queryContext.selectContextList.add(selectContext);

		selectContext.selectColumnList = new ArrayList<XdtsSelectColumn>();
		// SELECTの列
		List<String> tableColumnNameList = MmdUtil.toTableColumnNameList(mmdModel);
		// Orders are numbered from 1 in the order MmdUtil lists the columns, so the third column
		// gets order 3.
		for (int i = 0; i < tableColumnNameList.size(); i++) {
			String tableColumnName = tableColumnNameList.get(i);
			XdtsSelectColumn selectColumn = XdtsContextToFx.toSelectColumn(tableColumnName);
			selectColumn.order = (i + 1);
			selectContext.selectColumnList.add(selectColumn);
		}

		selectContext.controlContextList1 = createControlContextList(mmdModel);
		selectContext.controlContextList2 = createControlContextList(mmdModel);
		selectContext.whereBase = new XdtsSelectElemet();
		selectContext.having = new XdtsSelectElemet();

		XdtsControlContext controlContext = new XdtsControlContext();
		controlContext.contextType = XdtsConstants.ContextType.SelectColumn;
		controlContext.name = controlContext.contextType.name();
		controlContext.itemName = "抽出列";
		controlContext.isEditable = true;
		// Each display order is computed from the list size just before the entry is added, so it
		// equals the entry's 1-based position. With five fields, the select-column, FROM, ORDER BY
		// and row-limit entries get 6, 7, 8 and 9.
		controlContext.displayOrder = selectContext.controlContextList1.size() + 1;
		selectContext.controlContextList1.add(controlContext);

		controlContext = XdtsSqlParserUtil.createFrom_Context();
		controlContext.displayOrder = selectContext.controlContextList1.size() + 1;

		XdtsSelectElemet elemet = new XdtsSelectElemet();
		elemet.orign = mmdModel.tableName;
		elemet.template = elemet.orign;
		// The FROM element starts as the bare table name, and the FROM text area later shows this
		// template.
		selectContext.from = elemet;
		selectContext.controlContextList1.add(controlContext);

		controlContext = new XdtsControlContext();
		controlContext.contextType = XdtsConstants.ContextType.OrderBy;
		controlContext.name = controlContext.contextType.name();
		controlContext.itemName = XdtsWords.getInstance().sortColumn;
		controlContext.isEditable = true;
		controlContext.columnCount = 40;
		controlContext.rowCount = 2;
		controlContext.displayOrder = selectContext.controlContextList1.size() + 1;

		selectContext.orderByList = createOrderByList(mmdModel);

		// The default sort uses only the first key, which is the primary key whenever the model
		// has one. Without any keys the ORDER BY default stays unset.
		if (selectContext.orderByList.size() > 0) {
			MmdKey p = selectContext.orderByList.get(0);
			controlContext.defaultValue = EtcSqlConditionUtil.createIndex(p);
		}
		selectContext.controlContextList1.add(controlContext);

		controlContext = XdtsSqlParserUtil.rowLimit_Context();
		// The row-limit default is the string "1000", and its display order again follows the list
		// size.
		controlContext.contextType = XdtsConstants.ContextType.RowLimit;
		controlContext.defaultValue = Integer.toString(1000);
		controlContext.displayOrder = selectContext.controlContextList1.size() + 1;
		selectContext.controlContextList1.add(controlContext);

		return queryContext;
	}

	public static List<XdtsControlContext> createControlContextList(MmdModel mmdModel) throws Exception {
		List<XdtsControlContext> controlContextList1 = new ArrayList<XdtsControlContext>();
		// One condition is made per model field, and its name is its display order as a string:
		// "1", "2" and so on.
		for (int i = 0; i < mmdModel.getFieldCount(); i++) {
			MmdField mmdField = mmdModel.getField(i);
			XdtsControlContext controlContext = XdtsSqlParserUtil.createControlContext(mmdField);
			controlContext.displayOrder = (i + 1);
			controlContext.name = Integer.toString(controlContext.displayOrder);
			controlContextList1.add(controlContext);
		}
		return controlContextList1;
	}

	public static List<MmdKey> createOrderByList(MmdModel mmdModel) throws Exception {
		List<MmdKey> orderByList = new ArrayList<MmdKey>();
		// プライマリーキーを上位にする。
		MmdKey primaryKey = mmdModel.getPrimaryKey();
		// The primary key, when present, is always placed first so that createQueryContext uses it
		// as the default sort. The index keys follow in the iteration order of indexMap.
		if (primaryKey != null) {
			MmdKey order = (MmdKey) primaryKey.clone();
			orderByList.add(order);
		}
		for (MmdKey key : mmdModel.indexMap.values()) {
			MmdKey order = (MmdKey) key.clone();
			orderByList.add(order);
		}
		return orderByList;
	}
}
