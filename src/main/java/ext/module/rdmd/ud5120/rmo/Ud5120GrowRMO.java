/*
 * Remote methods for glow-curve rows. putGrow saves the request's Ud5120Grow through the
 * Ud5120GrowDAO singleton and returns the same object; getGrow looks up a row by reading id and
 * element number. Both take the data-source session from rmoArg and answer through its response.
 */
package ext.module.rdmd.ud5120.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.rdmd.ud5120.dao.Ud5120GrowDAO;
import ext.module.rdmd.ud5120.model.Ud5120Grow;

/**
 * Ud5120Growテーブルをリモート操作するクラスです。
 * @see Ud5120Grow
 * @see Ud5120GrowDAO
 * 
 */
public class Ud5120GrowRMO extends RmiAbstractRMO {
	
	
	/**
	 * 指定されたIdのグローを更新、または登録します。 
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はUd5120Grow型で渡されます。
	 * 作成または更新したUd5120Growのエンティティ型を、戻りデータにして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void putGrow(RmiRmoArgument rmoArg) throws Exception {
		
		// readingId is not assigned here, so the caller's value is the one stored;
		// Ud5120ReadingRMO instead sets it from the saved reading.
		Ud5120Grow grow= (Ud5120Grow) rmoArg.getRequest().getData();
		
		DtsSession dtsSes= rmoArg.getDtsSession(this);
		Ud5120GrowDAO.getInstance().putEntity(dtsSes, grow);
		
		rmoArg.getRespons().addData(grow);
	}
	
	
	/**
	 * 指定されたIdのグローを取得します。
	 * 
	 * @param rmoArg RMI処理の引数情報。送信データ（request.getData()）はInteger型で、
	 * 取得するグローのIdが渡されるように設定してください。<br>
	 * グローのエンティティ型を戻り値にして返します。
	 * @throws Exception 処理時の例外。問題が発生時に例外を送出します。
	 */
	public void getGrow(RmiRmoArgument rmoArg) throws Exception {
		
		int measurementId= rmoArg.getRequest().getDataAsNumber().intValue();
		int elementNo= rmoArg.getRequest().getDataAsNumber().shortValue();
		Ud5120Grow grow;
		
		DtsSession dtsSes= rmoArg.getDtsSession(this);
		grow= Ud5120GrowDAO.getInstance().getGrow(dtsSes, measurementId, elementNo);
		
		// The looked-up row is added to the response as is, with no check for a missing row.
		rmoArg.getRespons().addData(grow);
	}
	

}
