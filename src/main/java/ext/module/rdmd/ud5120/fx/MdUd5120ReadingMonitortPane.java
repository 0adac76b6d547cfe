/*
 * Shows Ud5120Reading objects in a table that reads straight from dataList. InnerTableModel
 * answers row counts and cells from the list by index, so the view reflects the list's contents at
 * its next refresh. setComponant2 selects the first row and then refreshes and lays out the table.
 */
package ext.module.rdmd.ud5120.fx;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.rdmd.ud5120.model.Ud5120Reading;

import java.util.ArrayList;
import java.util.List;

class MdUd5120ReadingMonitortPane extends FxBorderPane {
    FxTableView tableView = new FxTableView();
    BcTableModel tableModel;
    /**
     * This is the only row store: InnerTableModel indexes into this list on every cell request
     * instead of keeping its own copy.
     */
    List<Ud5120Reading> dataList = new ArrayList();
    FxTableRowList tableRowList;

    public MdUd5120ReadingMonitortPane() throws Exception {
        setComponant();
    }

    protected void setComponant() throws Exception {
        BcTableColumnModel tableColumnModel = Ud5120FxUtil.createReadingColumnModel();
        FxTableUtil.createColumn(tableColumnModel, tableView);

        tableModel = new InnerTableModel(tableColumnModel);
        tableRowList = new FxTableRowList(tableModel);
        tableView.setItems(tableRowList);

        setCenter(tableView);
    }

    /**
     * Selecting index 0 and then refreshing makes the view re-read dataList and highlights the
     * first row.
     */
    protected void setComponant2() throws Exception {
        tableView.getSelectionModel().select(0);
        tableView.refresh();
        tableView.layout();
    }

    class InnerTableModel extends BcTableModel {

        public InnerTableModel(BcTableColumnModel tableColumnModel) throws Exception {
            super(tableColumnModel);
        }

        /**
         * The row count tracks dataList.size(), so adding to the list grows the table after the
         * next refresh.
         */
        public int getRowCount() {
            return dataList.size();
        }

        /**
         * Column ids map to fields in a fixed order that must match
         * Ud5120FxUtil.createReadingColumnModel. For example, 0 gives the data id, 3 gives
         * readerNo and 14 gives abMode. Any id outside 0 to 14 falls through the switch and
         * returns null.
         */
        public Object getValueAtModel(int rowModelId, int columnModelId) {
            Ud5120Reading reading = dataList.get(rowModelId);
            Object value = null;
            int idx = -1;

            switch (columnModelId) {
                case 0:
                    value = reading.getDataId();
                    break;

                case 1:
                    // The reading time is shown as text with a four-digit year, a 24-hour clock
                    // and seconds, for example "yyyy/MM/dd HH:mm:ss" filled in with zero-padded
                    // fields.
                    value = BcTimeUtil.toString(reading.readingDateTime, "yyyy/MM/dd HH:mm:ss");
                    break;

                case 2:
                    value = reading.readingSeq;
                    break;

                case 3:
                    value = reading.readerNo;
                    break;

                case 4:
                    value = reading.dosimeterCode;
                    break;

                case 5:
                    value = reading.exposure;
                    break;

                case 6:
                    value = reading.exposureUnit;
                    break;

                case 7:
                    value = reading.bgExposure;
                    break;

                case 8:
                    value = reading.bgExposureUnit;
                    break;

                case 9:
                    value = reading.elementAdjustCoeficient;
                    break;

                case 10:
                    value = reading.outputAdjustCoeficient;
                    break;

                case 11:
                    value = reading.hotomaruVoltage;
                    break;

                case 12:
                    value = reading.heaterTemperature;
                    break;

                case 13:
                    value = reading.sensitivityCoefficient;
                    break;

                case 14:
                    value = reading.abMode;
                    break;
            }

            return value;
        }
    }
}
