/*
 * Serves remote requests to save, delete and fetch SbhdShev handling records by passing each
 * request's data to SbhdShevDAO and putting the result in the response. Every operation uses the
 * database session taken from the argument.
 */
package ext.module.sbhd.rmo;

import ext.lib.sql.query.SqlSelectQuery;
import ext.scf3.rmo.ScfSqlUtil;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbhd.dao.SbhdShevDAO;
import ext.module.sbhd.model.SbhdShev;

import java.util.List;
import java.util.Vector;

/**
 * 物質取扱情報(移行)に対する操作情報
 */

public class SbhdShevRMO extends RmiAbstractRMO {

    /**
     * 物質取扱履歴移行情報保存
     */
    public void putShev(RmiRmoArgument rmoArg) throws Exception {
        // 要求情報のパラメータの取得
        SbhdShev shev = (SbhdShev)rmoArg.getRequest().getData();
        // 保存処理
        SbhdShevDAO.getInstance().putShev(rmoArg.getDtsSession(this), shev);
        // 応答値にデータを設定
        rmoArg.getRespons().addData(shev.id);
    }

    /**
     * 物質取扱履歴移行情報削除
     */
    public void deleteShev(RmiRmoArgument rmoArg) throws Exception {
        // 要求情報のパラメータの取得
        List<Integer> dataIdList = (List<Integer>)rmoArg.getRequest().getData();
        // 削除処理
        Vector<Integer> deletedDataIdList = new Vector<>(dataIdList.size());
        // Ids are deleted one at a time, and only those whose delete count is above zero are
        // returned. The caller can compare the returned list with its request to see which ids
        // were not removed.
        for (int i = 0; i < dataIdList.size(); i++) {
            // 削除処理
            if (SbhdShevDAO.getInstance().deleteShev(rmoArg.getDtsSession(this), dataIdList.get(i).intValue()) > 0) {
                // 成功したら
                deletedDataIdList.add(dataIdList.get(i));
            }
        }
        // 応答値にデータを設定
        rmoArg.getRespons().addData(deletedDataIdList);
    }

    /**
     * 物質取扱履歴移行情報取得
     */
    public void getShev(RmiRmoArgument rmoArg) throws Exception {
        // 要求情報のパラメータの取得
        SbhdShev shev = new SbhdShev();
        // The id arrives as a number in the request. A missing record produces a null entry in the
        // response, not an exception.
        shev.id = rmoArg.getRequest().getDataAsNumber().intValue();
        // 読み込み処理
        if (SbhdShevDAO.getInstance().getShev(rmoArg.getDtsSession(this), shev.id, shev)) {
            // 応答値にデータを設定
            rmoArg.getRespons().addData(shev);
        } else {
            // 応答値にnullを設定
            rmoArg.getRespons().addData(null);
        }
    }

	/**
	 * sbhdhandling_class の一覧テーブルを取得する
	 */
	public void getHandlingClassTable(RmiRmoArgument rmoArg) throws Exception {
		SqlSelectQuery queryStatement = new SqlSelectQuery();
		queryStatement.addSelectColumn("sbhdhandling_class.id");
		queryStatement.addSelectColumn("sbhdhandling_class.code");
		queryStatement.addSelectColumn("sbhdhandling_class.name");
		queryStatement.setFromClause("sbhdhandling_class");
		queryStatement.getOrderByList().add("sbhdhandling_class.id");
		ScfSqlUtil.generalList(rmoArg, queryStatement);
	}

	/**
	 * sbhdstorage_method の一覧テーブルを取得する
	 */
	public void getStorageMethodTable(RmiRmoArgument rmoArg) throws Exception {
		SqlSelectQuery queryStatement = new SqlSelectQuery();
		queryStatement.addSelectColumn("sbhdstorage_method.id");
		queryStatement.addSelectColumn("sbhdstorage_method.code");
		queryStatement.addSelectColumn("sbhdstorage_method.name");
		queryStatement.setFromClause("sbhdstorage_method");
		queryStatement.getOrderByList().add("sbhdstorage_method.id");
		ScfSqlUtil.generalList(rmoArg, queryStatement);
	}
} // << class >>
