/*
 * Saves and fetches SbhdShhd handling-history records over remote calls through SbhdShhdDAO. put
 * returns the record's id, and get returns the record or null.
 */
package ext.module.sbhd.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbhd.dao.SbhdShhdDAO;
import ext.module.sbhd.model.SbhdShhd;

/**
 * 物質取扱履歴情報に対する操作情報
 *
 */

public class SbhdShhdRMO extends RmiAbstractRMO {

    /**
     * 物質取扱履歴情報保存
     */
    public void putShhd(RmiRmoArgument rmoArg) throws Exception {
        // 要求情報のパラメータの取得
        SbhdShhd shhd = (SbhdShhd)rmoArg.getRequest().getData();
        // 保存処理
        SbhdShhdDAO.getInstance().putShhd(rmoArg.getDtsSession(this), shhd);
        // 応答値にデータを設定
        rmoArg.getRespons().addData(shhd.id);

    }

    /**
     * 物質取扱履歴情報取得
     */
    public void getShhd(RmiRmoArgument rmoArg) throws Exception {
        //要求情報のパラメータの取得
        SbhdShhd shhd = new SbhdShhd();
        // The id is read from the request's numeric data. When the DAO reports no match, the
        // response carries null.
        shhd.id = rmoArg.getRequest().getDataAsNumber().intValue();

        // 読み込み処理
        if (SbhdShhdDAO.getInstance().getShhd(rmoArg.getDtsSession(this), shhd.id, shhd)) {
            // 応答値にデータを設定
            rmoArg.getRespons().addData(shhd);
        } else {
            //応答値にnullを設定
            rmoArg.getRespons().addData(null);
        }
    }
} // << class >>
