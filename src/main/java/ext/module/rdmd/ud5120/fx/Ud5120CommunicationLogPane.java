/*
 * Logs serial traffic. A top row shows the text set by Ud5120AbstractMonitorPane.setOnlineStatus,
 * and MdDataEventTablePane lists entries with the newest first. Each add builds a row of
 * timestamp, direction word and data, then inserts it straight into the table model.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableModel;
import ext.lib.comm.common.CommWords;
import ext.lib.fx.control.FxLabel;
import ext.lib.fx.control.FxTextField;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;
import ext.module.rdmd.common.RdmdWords;

import java.util.ArrayList;
import java.util.List;

public class Ud5120CommunicationLogPane extends FxBorderPane {
    FxFlowPane topPane = new FxFlowPane(21);
    FxTextField textField = new FxTextField();
    MdDataEventTablePane dataEventTablePane = new MdDataEventTablePane();

    public Ud5120CommunicationLogPane() throws Exception {
        topPane.setPrefHeight(32);

        setTop(topPane);

        textField.setPrefColumnCount(10);
        FxNodeUnit nodeUnit = new FxNodeUnit(new FxLabel(BcStringUtil.marge2(CommWords.getInstance().Online)),
                textField);
        topPane.addNodeUnit(nodeUnit);

        setCenter(dataEventTablePane);
    }

    public void addSendingData(String data) throws Exception {
        addData(RdmdWords.getInstance().送信, data);
    }

    public void addReceivingData(String data) throws Exception {
        addData(RdmdWords.getInstance().受信, data);
    }

    protected void addData(String type, String data) throws Exception {
        // The element order, timestamp then direction then data, must match the column order of
        // RdmdUtil's common column model.
        List<Object> row = new ArrayList();
        row.add(BcTimeUtil.createCalendar());
        row.add(type);
        row.add(data);

        BcTableModel tableModel = dataEventTablePane.tableModel;
        // Inserting at index 0 keeps the newest entry on top, and nothing here ever removes rows.
        tableModel.getRowList().add(0, row);

        // The row list was changed directly, so the view is refreshed and laid out to show the new
        // row.
        dataEventTablePane.tableView.refresh();
        dataEventTablePane.tableView.layout();
    }
}
