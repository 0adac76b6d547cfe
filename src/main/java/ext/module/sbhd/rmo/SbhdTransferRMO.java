/*
 * Handles remote requests for transfer data through SbhdTransferDAO: fetching a transfer class,
 * and saving or fetching a transfer record. Each reply is the loaded object, the saved record's
 * id, or null when nothing is found.
 */
package ext.module.sbhd.rmo;

import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbhd.dao.SbhdTransferDAO;
import ext.module.sbhd.model.SbhdTransfer;
import ext.module.sbhd.model.SbhdTransferClass;

/**
 * 移転に対する操作情報
 */

public class SbhdTransferRMO extends RmiAbstractRMO {

    /**
     * 移転分類
     */
    public void getTransferClass(RmiRmoArgument rmoArg) throws Exception {
        //要求情報のパラメータの取得
        SbhdTransferClass transferClass = new SbhdTransferClass();
        // The requested id is narrowed to a short, so values outside the short range wrap instead
        // of failing.
        transferClass.id = rmoArg.getRequest().getDataAsNumber().shortValue();

        //読み込み処理
        if (SbhdTransferDAO.getInstance().getTransferClass(rmoArg.getDtsSession(this), transferClass.id, transferClass)) {
            //応答値にデータを設定
            rmoArg.getRespons().addData(transferClass);
        } else {
            //応答値にnullを設定
            rmoArg.getRespons().addData(null);
        }

    }

    /**
     * 移転情報保存
     */
    public void putTransfer(RmiRmoArgument rmoArg) throws Exception {
        //要求情報のパラメータの取得
        SbhdTransfer transfer = (SbhdTransfer)rmoArg.getRequest().getData();

        //保存処理
        SbhdTransferDAO.getInstance().putTransfer(rmoArg.getDtsSession(this), transfer);

        //応答値にデータを設定
        rmoArg.getRespons().addData(transfer.getDataId());
    }

    /**
     * 移転情報取得
     */
    public void getTransfer(RmiRmoArgument rmoArg) throws Exception {
        //要求情報のパラメータの取得
        SbhdTransfer transfer = new SbhdTransfer();
        // The transfer id is also narrowed to a short. The value passed to setDataId is the same
        // one read back by getDataId for the lookup, and a miss returns null.
        transfer.setDataId(rmoArg.getRequest().getDataAsNumber().shortValue());

        //読み込み処理
        if (SbhdTransferDAO.getInstance().getTransfer(rmoArg.getDtsSession(this), transfer.getDataId(), transfer)) {
            //応答値にデータを設定
            rmoArg.getRespons().addData(transfer);
        } else {
            //応答値にnullを設定
            rmoArg.getRespons().addData(null);
        }
    }

	/**
	 * sbhdtransfer_class の一覧テーブルを取得する
	 */
	public void getTransferClassTable(RmiRmoArgument rmoArg) throws Exception {
		SqlSelectQuery queryStatement = new SqlSelectQuery();
		queryStatement.addSelectColumn("sbhdtransfer_class.id");
		queryStatement.addSelectColumn("sbhdtransfer_class.code");
		queryStatement.addSelectColumn("sbhdtransfer_class.name");
		queryStatement.setFromClause("sbhdtransfer_class");
		queryStatement.getOrderByList().add("sbhdtransfer_class.id");
		ScfSqlUtil.generalList(rmoArg, queryStatement);
	}
} // << class >>
