/*
 * Exposes three RMI entry points over SbabSubsAttrDAO: register a new substance attribute, fetch
 * one by ID and edition number, and list substance attribute IDs that match a code. Each method
 * reads its inputs from the request in the documented data order, calls the DAO with the session
 * from getDtsSession(this), and adds exactly one data item to the response. Because the inputs are
 * read one after another, a caller must send them in the same order.
 */
package ext.module.sbab.rmo;

import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.sbab.dao.SbabSubsAttrDAO;
import ext.module.sbab.model.SbabSubsAttr;

import java.util.List;

/**
 * 物質属性のRMO(Remote Method Object)
 *
 */
public class SbabSubsAttrRMO extends RmiAbstractRMO {
    /**
     * コンストラクタ
     */
    public SbabSubsAttrRMO() {
	}

    //----------------------------------------------------------------------------------------------
    // Methods
    //----------------------------------------------------------------------------------------------
    /**
     * 新規登録された物質属性の登録
     *
     * <pre>
     * [入力データ]
     * 	data01(SbabSubsAttr) … 物質属性
     *
     * [出力データ]
     * 	data01(BigDecimal) … 物質属性ID
     *
     * [補足説明]
     * 	新規登録された物質属性を登録する。
     * </pre>
     *
     * @param rmoArg 新規型RMO引数
     * @throws Exception 例外
     */
    public void putSubsAttr(RmiRmoArgument rmoArg) throws Exception {
	// 引数
	SbabSubsAttr subsAttr = (SbabSubsAttr)rmoArg.getRequest().getData();

	// 物質属性の登録
	SbabSubsAttrDAO.getInstance().putSubsAttr(rmoArg.getDtsSession(this), subsAttr, "");

	// 出力データのセット
	rmoArg.getRespons().addData(subsAttr.id);
	return;
    }

    /**
     * 物質属性の取得
     *
     * <pre>
     * [入力データ]
     * 	data01(BigDecimal) … 物質属性ID
     * 	data02(BigDecimal) … 版番号
     *
     * [出力データ]
     * 	data01(SbabSubsAttr) … 物質属性
     *
     * [補足説明]
     * 	物質属性IDと版番号をキーとして取得し、存在しなければnullを返す。
     * </pre>
     *
     * @param rmoArg 参照型RMO引数
     * @throws Exception 例外
     */
    public void getSubsAttr(RmiRmoArgument rmoArg) throws Exception {
	// 引数
	SbabSubsAttr subsAttr = new SbabSubsAttr();
	// The two number reads take the request data one after another, so the first gives the ID and
	// the second gives the edition number.
	subsAttr.id					= rmoArg.getRequest().getDataAsNumber().intValue();
	subsAttr.editionNo			= rmoArg.getRequest().getDataAsNumber().intValue();

	// 所定の条件で物質属性の取得
	if(SbabSubsAttrDAO.getInstance().getSubsAttr(rmoArg.getDtsSession(this), subsAttr.id, subsAttr.editionNo, "", subsAttr)) {
	    rmoArg.getRespons().addData(subsAttr);
	}
	else {
	    // When nothing is found, null is added so the response still holds exactly one data item.
	    rmoArg.getRespons().addData(null);
	}
    }

    /**
     * CDから物質属性IDのリストの取得
     *
     * <pre>
     * [入力データ]
     * 	data01(String) … コード値
     * 	data02(BigDecimal) … SAI-ID
     *
     * [出力データ]
     * 	data01(List) … 物質属性IDリスト
     *
     * [補足説明]
     * 	CDから物質属性IDのリストを取得して返す。
     * </pre>
     *
     * @param rmoArg 参照型RMO引数
     * @throws Exception 例外
     */
    public void getSubsAttrIdListByCode(RmiRmoArgument rmoArg) throws Exception {
	// 引数
	String code = rmoArg.getRequest().getDataAsString();
	// The code string is read first and the SAI-ID second, matching data01 and data02.
	int saiId = rmoArg.getRequest().getDataAsNumber().intValue();

	// 物質属性IDのリストの取得
	List<Integer> dataIdList = SbabSubsAttrDAO.getInstance().getSubsAttrIdListByCode(rmoArg.getDtsSession(this), saiId, code, "");

	// 出力データのセット
	rmoArg.getRespons().addData(dataIdList);
    }
}
