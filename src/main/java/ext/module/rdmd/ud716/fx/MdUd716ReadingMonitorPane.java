/*
 * Shows Ud716Reading rows in a read-only table whose columns come from
 * Ud716FxUtil.createReadingColumnModel. The inner table model reads the pane's dataList directly,
 * so the rows show whatever the list holds when the table asks for them. setComponant runs from
 * the constructor, while setComponant2 selects the first row and refreshes the table and is meant
 * to run after the pane is shown.
 */
package ext.module.rdmd.ud716.fx;

import ext.base.core.BcTimeUtil;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.fx.layout.FxBorderPane;
import ext.lib.fx.table.FxTableRowList;
import ext.lib.fx.table.FxTableUtil;
import ext.lib.fx.table.FxTableView;
import ext.module.rdmd.ud716.model.Ud716Exposure;
import ext.module.rdmd.ud716.model.Ud716Reading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**計測データをモニターで確認する画面
 */
class MdUd716ReadingMonitorPane extends FxBorderPane {

	FxTableView tableView = new FxTableView();  //テーブル表示
	BcTableModel tableModel;                    //テーブルモデル
	/**
	 * InnerTableModel takes its row count and cell values from this list, so an empty list gives
	 * an empty table.
	 */
	List<Ud716Reading> dataList = new ArrayList<>();  //表示対象のデータ群
	/** 線量計ID → 線量計番号 (addReading で取得) */
	Map<Integer, String> dosimeterCodeMap = new HashMap<>();

	/**コンストラクタ
	 * @throws Exception
	 */
	public MdUd716ReadingMonitorPane() throws Exception {
		setComponant();
	}
	/**パネルを生成する
	 * @throws Exception
	 */
	protected void setComponant() throws Exception {
    	//カラムパネルをセットする
        BcTableColumnModel tableColumnModel = Ud716FxUtil.createReadingColumnModel();
        FxTableUtil.createColumn(tableColumnModel, tableView);
        tableModel = new InnerTableModel(tableColumnModel);

        //テーブルにカラム割り当て
        FxTableRowList tableRowList = new FxTableRowList(tableModel);
        tableView.setItems(tableRowList);
    	setCenter(tableView);
	}
	/**パネル表示後にセットする
	 * @throws Exception
	 */
	protected void setComponant2() throws Exception {
	    tableView.getSelectionModel().select(0);
	    tableView.refresh();
	    tableView.layout();
	}

	/**表示用テーブルモデル
	 */
	class InnerTableModel extends BcTableModel {

		// コンストラクタ
		public InnerTableModel(BcTableColumnModel tableColumnModel) throws Exception {
			super(tableColumnModel);
		}

		// データ数
		@Override
	    public int getRowCount() {
			return dataList.size();
		}
		/**カラムモデルIDに対応したデータを作成して返す
		 * @param rowModelId
		 * @param columnModelId
		 * @return
		 */
		@Override
		public Object getValueAtModel(int rowModelId, int columnModelId) {
			// rowModelId must be a valid index into dataList; otherwise get throws
			// IndexOutOfBoundsException.
			Ud716Reading reading = dataList.get(rowModelId);
			Object value = null;
			int idx = -1;
			Ud716Exposure exposure = null;
        	switch (columnModelId) {
        		case 0: value=reading.getDataId(); break;
        		case 1: value=BcTimeUtil.toString(reading.readingDateTime, "yyyy/MM/dd HH:mm:ss"); break;
        		case 2: value=reading.readingSeq; break;
        		case 3: value=reading.readerNo; break;
        		case 4: value=reading.slotNo; break;
        		case 5: value=reading.dosimeterType; break;
        		case 6: value=dosimeterCodeMap.get(reading.dosimeterId); break;
        		case 7: case 9: case 11: case 13:
        			// ELM1～4 の線量値
        			idx = (columnModelId-7)/2;
            		exposure = reading.doses[idx];
            		value = exposure.exposure;
            		break;
        		case 8: case 10: case 12: case 14:
        			// ELM1～4 の単位
        			idx = (columnModelId-8)/2;
                	exposure = reading.doses[idx];
                	value = exposure.exposureUnit;
                	break;
        		case 15: value=reading.sensitivityCoefficient; break;
        		case 16: value=reading.growFlag;break;
        		
        		// Column ids outside 0 to 16 give null.
        		default: break;
        	}
            return value;
		}
	}
}
