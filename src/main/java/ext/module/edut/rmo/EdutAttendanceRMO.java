/*
 * Remote methods that save, delete and fetch attendance rows through EdutAttendanceDAO, each on
 * the session the request provides. putAttendance applies a list of additions and edits, then a
 * list of deletions, in one call. deleteAttendance reports back which ids were actually removed.
 */
package ext.module.edut.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.module.edut.dao.EdutAttendanceDAO;
import ext.module.edut.model.EdutAttendance;

import java.util.ArrayList;
import java.util.List;

/** 受講者テーブルメンテナンス */
public class EdutAttendanceRMO extends RmiAbstractRMO
{
	/** テーブル追加編集処理メソッド */
	public void putAttendance(RmiRmoArgument rmoArg) throws Exception
	{
		List<EdutAttendance> attendanceList = (List<EdutAttendance>)rmoArg.getRequest().getData();
		rmoArg.getRequest().getDataAsNumber().intValue();
		List<Integer> dleteteAttendanceIdList = (List<Integer>)rmoArg.getRequest().getData();

		// コネクション取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// 渡された受講者リストを１件ずつ処理
		for(int i = 0; i < attendanceList.size(); i++)
		{
			// 受講者 　ひとつ
			EdutAttendance attendance1 = attendanceList.get(i);
			EdutAttendance attendance2 = null;

			// For an existing row only lectureId, ploofCode and note come from the client; the
			// person, times, code01 and import ids keep their stored values. An id of 0 or less
			// saves the sent object exactly as it arrived.
			if(attendance1.getDataId() > 0) // 受講者テーブルのＩＤが０より大きい場合 = 編集
			{
				// データベースから既存のデータを取得してコピー
				attendance2 = EdutAttendanceDAO.getInstance().getAttendance(dtsSession, attendance1.getDataId());

				// コピーしたものに、送られて来たもの(変更したい箇所のみ)をコピーする
				attendance2.lectureId = attendance1.lectureId;// 講習会
				attendance2.ploofCode = attendance1.ploofCode;// 別紙No
				attendance2.note = attendance1.note;// 備考

			}
			else // ＩＤが０以下の場合（＝新規）
			{
				attendance2 = attendance1; // そのまま使う
			}

			// 同期（追加編集）
			EdutAttendanceDAO.getInstance().putEntity(dtsSession, attendance2);
		}


		// 渡された削除IDを１件ずつ処理
		for(int i = 0; i < dleteteAttendanceIdList.size(); i++)
		{
			// Deletions run only after every save, so an id that is both saved and listed for
			// deletion ends up deleted.
			int attendanceId = dleteteAttendanceIdList.get(i); // ID
			EdutAttendanceDAO.getInstance().deleteAttendance(dtsSession, attendanceId);
		}
	}


	/** テーブル削除メソッド */
	public void deleteAttendance(RmiRmoArgument rmoArg) throws Exception
	{
		List<Integer> dataIdList = (List<Integer>)rmoArg.getRequest().getData();

		// コネクション取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// Only ids whose delete call reports more than 0 rows are returned. Example: for [5, 9]
		// with no stored row 9, the response holds [5].
		List<Integer> deletedIdList = new ArrayList<Integer>();

		// 渡されたリストを１件ずつ処理
		for(int i = 0; i < dataIdList.size(); i++)
		{
			// 受講者 　ひとつ
			Integer dataId = dataIdList.get(i);

			// 削除処理
			if(EdutAttendanceDAO.getInstance().deleteAttendance(dtsSession, dataId) > 0)
			{
				// 削除成功
				deletedIdList.add(dataId);
			}

		}
		// 返す
		rmoArg.getRespons().addData(deletedIdList);
	}

	/** テーブル1件取得メソッド */
	public void getAttendance(RmiRmoArgument rmoArg) throws Exception
	{
		// 受講者テーブルID　だけ
		int attendanceId = rmoArg.getRequest().getDataAsNumber().intValue(); // 受け取ったのは受講者テーブルIDのみ

		// コネクション取得
		DtsSession dtsSession = rmoArg.getDtsSession(this);

		// 受講者データ取得
		EdutAttendance attendance = EdutAttendanceDAO.getInstance().getAttendance(dtsSession, attendanceId); // １件取得
		rmoArg.getRespons().addData(attendance);
	}
}
