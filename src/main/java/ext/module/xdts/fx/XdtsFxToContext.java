/*
 * Copies what the user entered in the JavaFX condition controls into the query context. storeData
 * walks every select context, looks up its two control-unit lists by select id, and hands the
 * first list to storeDataL2, which starts a fresh where clause and passes each control down; the
 * controls of the second list are passed down after it, adding to the same where clause.
 * storeDataL3 checks the node type and takes the control context from the node's user data.
 * storeDataL4 then writes the matching part of the select context, chosen by contextType. General
 * controls become column conditions through createColumnCondition; these are appended to the where
 * clause and, when a user setting is given, recorded in it.
 */
package ext.module.xdts.fx;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.log.BcLogger;
import ext.base.util.BcSortUtil;
import ext.lib.fx.control.FxNumberField;
import ext.lib.sql.context.SqlContext;
import ext.lib.sql.query.SqlWherecClauseQuery;
import ext.libx.etc.model.EtcColumnCondition;
import ext.libx.fx.FxxPeriodPane;
import ext.libx.fx.FxxRadioButtonControl;
import ext.module.xdts.common.EtcSqlConditionUtil;
import ext.module.xdts.common.XdtsConstants;
import ext.module.xdts.model.XdtsControlContext;
import ext.module.xdts.model.XdtsQueryContext;
import ext.module.xdts.model.XdtsSelectColumn;
import ext.module.xdts.model.XdtsSelectContext;
import ext.module.xdts.model.XdtsSelectElemet;
import ext.module.xdts.model.XdtsUserSetting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

public class XdtsFxToContext {

  public void storeData(SqlContext sqlContext, XdtsQueryContext queryContext, XdtsFxCondition fxCondition,
      XdtsUserSetting userSetting, BcLogger logger) throws Exception {
    logger.debug("");
    logger.debug("storeData ---------------------------");
    // Records the connected database's product name on the query context before any select context
    // is filled.
    queryContext.productName = sqlContext.getDatabaseProduct().name();
    logger.debug("queryContext.selectContextList.size()=" + queryContext.selectContextList.size());
    for (int i = 0; i < queryContext.selectContextList.size(); i++) {
      XdtsSelectContext selectContext = queryContext.selectContextList.get(i);
      logger.debug("selectContext.id=" + selectContext.id);
      // Both maps are keyed by the select context id. The lists fetched here are iterated in
      // storeDataL2 and below, so an id with no entry (a null list) fails there.
      List<XdtsControlUnit> controlUnitList1 = fxCondition.controlUnitMap1.get(selectContext.id);
      storeDataL2(sqlContext, selectContext, controlUnitList1, userSetting, logger);
      List<XdtsControlUnit> controlUnitList2 = fxCondition.controlUnitMap2.get(selectContext.id);
      for (XdtsControlUnit controlUnit : controlUnitList2) {
        storeDataL3(sqlContext, selectContext, controlUnit.abstractControl, userSetting);
      }
    }
  }

  public void storeDataL2(SqlContext sqlContext, XdtsSelectContext selectContext,
      Collection<XdtsControlUnit> controlUnitCollection, XdtsUserSetting userSetting, BcLogger logger)
      throws Exception {
    // Every call replaces the where clause with a new, empty instance. General controls handled in
    // the loop below append their conditions to this instance.
    selectContext.wherecClause = new SqlWherecClauseQuery();
    for (XdtsControlUnit controlUnit : controlUnitCollection) {
      storeDataL3(sqlContext, selectContext, controlUnit.abstractControl, userSetting);
    }
  }

  public void storeDataL3(SqlContext sqlContext, XdtsSelectContext selectContext, Node controlNode,
      XdtsUserSetting userSetting) throws Exception {
    // Only XdtsAbstractControl nodes are accepted. Any other node aborts the whole store with an
    // exception that includes the node.
    if (controlNode instanceof XdtsAbstractControl) {
      XdtsAbstractControl abstractControl = (XdtsAbstractControl)controlNode;
      // The control's user data must hold its XdtsControlContext. Its contextType decides in
      // storeDataL4 which field of the select context is written.
      XdtsControlContext controlContext = (XdtsControlContext)abstractControl.getUserData();
      storeDataL4(sqlContext, selectContext, controlContext, abstractControl, userSetting);
    } else {
      throw new Exception("controlNode=" + controlNode);
    }
  }

  public void storeDataL4(SqlContext sqlContext, XdtsSelectContext selectContext, XdtsControlContext controlContext,
      XdtsAbstractControl abstractControl, XdtsUserSetting userSetting) throws Exception {
    BcLogUtil.debug("storeDataL4:controlContext.contextType=" + controlContext.contextType);
    // SelectColumn: each table-model row gives the template (column 0), alias (column 1) and order
    // (column 2). The list is cleared first so that repeated stores do not pile up rows. Rows
    // whose column name is empty are skipped. The list then keeps only the rows of an order above
    // 0, sorted by order, alias and column name.
    if (XdtsConstants.ContextType.SelectColumn.equals(controlContext.contextType)) {
      XdtsSelectColumnPane selectColumnPane = (XdtsSelectColumnPane)abstractControl.getContentNode();
      selectContext.selectColumnList.clear();
      for (int i = 0; i < selectColumnPane.tableModel.getRowCount(); i++) {
        XdtsSelectColumn selectColumn = new XdtsSelectColumn();
        selectColumn.tableColumnName = new XdtsSelectElemet();
        selectColumn.tableColumnName.template = (String)selectColumnPane.tableModel.getValueAt(i, 0);
        selectColumn.alias = (String)selectColumnPane.tableModel.getValueAt(i, 1);
        selectColumn.order = (Integer)selectColumnPane.tableModel.getValueAt(i, 2);
        if (!BcStringUtil.isEmpty(selectColumn.tableColumnName.template)) {
          selectContext.selectColumnList.add(selectColumn);
        }
      }
      List<XdtsSelectColumn> sortedColumnList = new ArrayList();
      for (int i = 0; i < selectContext.selectColumnList.size(); i++) {
        XdtsSelectColumn selectColumn = new XdtsSelectColumn();
        selectColumn.tableColumnName = new XdtsSelectElemet();
        selectColumn.tableColumnName.template = selectContext.selectColumnList.get(i).tableColumnName.template;
        selectColumn.alias = selectContext.selectColumnList.get(i).alias;
        selectColumn.order = selectContext.selectColumnList.get(i).order;
        if (selectColumn.order > 0) {
          sortedColumnList.add(selectColumn);
        }
      }
      BcSortUtil.sort(sortedColumnList, true, new Object[] { "order", "alias", "tableColumnName" });
      selectContext.selectColumnList = sortedColumnList;
    } else if (XdtsConstants.ContextType.From.equals(controlContext.contextType)) {
      // From: the text becomes the template of a new element, which replaces any previous from
      // element.
      TextInputControl textInputControl = (TextInputControl)abstractControl.getContentNode();
      XdtsSelectElemet elemet = new XdtsSelectElemet();
      elemet.template = textInputControl.getText();
      selectContext.from = elemet;
    } else if (XdtsConstants.ContextType.General.equals(controlContext.contextType)) {
      // General: the control context and the control's current value are combined into one
      // condition, which is appended to this select's where clause. When userSetting is non-null,
      // the value's string form is also stored under the control's name.
      EtcColumnCondition columnCondition = createColumnCondition(abstractControl);
      EtcSqlConditionUtil.createWhereClause_L2(sqlContext, selectContext.wherecClause, columnCondition);
      if (userSetting != null) {
        userSetting.addEntry(controlContext.name, BcStringUtil.toString(columnCondition.value));
      }
    } else if (XdtsConstants.ContextType.Where.equals(controlContext.contextType)) {
      BcLogUtil.debug("abstractControl.getContentNode()=" + abstractControl.getContentNode());
      TextInputControl textInputControl = (TextInputControl)abstractControl.getContentNode();
      // Where: the text goes into the template of the existing whereBase element, so whereBase
      // must already be non-null here.
      selectContext.whereBase.template = textInputControl.getText();
      BcLogUtil.debug("selectContext.whereBase=" + selectContext.whereBase);
    } else if (XdtsConstants.ContextType.OrderBy.equals(controlContext.contextType)) {
      TextInputControl textInputControl = (TextInputControl)abstractControl.getContentNode();
      // OrderBy is stored as raw text, exactly as typed.
      selectContext.orderBy = textInputControl.getText();
      BcLogUtil.debug("selectContext.orderBy=" + selectContext.orderBy);
    } else if (XdtsConstants.ContextType.RowLimit.equals(controlContext.contextType)) {
      FxNumberField contentNode = (FxNumberField)abstractControl.getContentNode();

    }
  }

  /**
   * Copies the column name, SQL type, AND/OR flag and pattern-match setting from the control's
   * context. It then has createColumnCondition_L2 fill in the value from the content node.
   */
  public EtcColumnCondition createColumnCondition(XdtsAbstractControl abstractControl) throws Exception {
    EtcColumnCondition columnCondition = new EtcColumnCondition();
    XdtsControlContext controlContext = (XdtsControlContext)abstractControl.getUserData();
    columnCondition.tableColumnName = controlContext.tableColumnName;
    columnCondition.sqlType = controlContext.sqlType;
    columnCondition.isAnd = controlContext.isAnd;
    columnCondition.patternMatch = controlContext.patternMatch;
    Node controlNode = abstractControl.getContentNode();
    createColumnCondition_L2(columnCondition, controlNode);
    return columnCondition;
  }

  public void createColumnCondition_L2(EtcColumnCondition columnCondition, Node controlNode) throws Exception {
    // The value's type follows the node type: a text control gives a String, a ComboBox its
    // selected item, and a period pane the calendar of its first date-time pane. A radio control
    // gives Boolean true for "Yes" and false for "No". Any other node type, or any other radio
    // text, leaves the value as it was.
    if (controlNode instanceof TextInputControl) {
      TextInputControl textInputControl = (TextInputControl)controlNode;
      columnCondition.value = textInputControl.getText();
    } else if (controlNode instanceof ComboBox) {
      ComboBox comboBox = (ComboBox)controlNode;
      columnCondition.value = comboBox.getValue();
    } else if (controlNode instanceof FxxPeriodPane) {
      FxxPeriodPane periodPane = (FxxPeriodPane)controlNode;
      columnCondition.value = periodPane.dateTimePane1.getCalendar();
    } else if (controlNode instanceof FxxRadioButtonControl) {
      FxxRadioButtonControl radioButtonControl = (FxxRadioButtonControl)controlNode;
      String strValue = radioButtonControl.getInputText();
      if ("Yes".equals(strValue)) {
        columnCondition.value = new Boolean(true);
      } else if ("No".equals(strValue)) {
        columnCondition.value = new Boolean(false);
      }
    }
  }

}
