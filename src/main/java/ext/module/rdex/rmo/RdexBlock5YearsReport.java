/*
 * Draws one person's block five-year dose table into a DcfShapeGroup as text cells. setBlock5Year
 * first works out the block's first fiscal year and fetches the summed doses from
 * RdexEvaluationDAO. It then stacks five rows, each 14 high, downward from offSetY: a heading with
 * no border, the year header, then the external, internal and total dose rows. Each data row is an
 * 80-wide label cell at x 0 followed by six 50-wide cells, five years and a total. The table
 * therefore spans x 0 to 380 and y offSetY to offSetY + 70, which is the value of HEIGHT.
 */
package ext.module.rdex.rmo;

import ext.lib.datasource.DtsSession;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.libx.business.account.BsnAccountsWords;
import ext.module.rdex.common.RdexConstants;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.dao.RdexEvaluationDAO;
import ext.module.rdex.model.RdexBlock5YearsDose;

import java.awt.Font;

import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * \brief 線量 ブロック５年積算線量出力
 * 
 */
public class RdexBlock5YearsReport extends RmiAbstractRMO
{

	// インスタンス
	public double HEIGHT = 70;

	// //////////////////////////////////////////////////////////////////////////
	// メソッド ブロック５年積算線量
	// //////////////////////////////////////////////////////////////////////////
	/**
	 * 個人のブロック５年積算線量の表を図形グループに追加します。
	 * 
	 * @param dtsSession
	 *            DTS セッション・インターフェイスです。
	 * @param personId
	 *            個人 ID
	 * @param fiscaYear
	 *            基準年度
	 * @param shapeGroup
	 *            追加先の図形グループ
	 * @param offSetY
	 *            表の開始 Y 座標
	 */
	public void setBlock5Year(DtsSession dtsSession, int personId, int fiscaYear,
			DcfShapeGroup shapeGroup, double offSetY) throws Exception
	{
		// 起算年 基準年度を含むブロック５年の開始年度
		int block5StartYaer = RdexConstants.toBlock5YearStartYear(fiscaYear);
		// 個人ブロック５年積算線量
		RdexBlock5YearsDose block5YearsDose = RdexEvaluationDAO.getInstance()
				.calcBlock5YearsEvaluation(dtsSession, personId, fiscaYear);

		// //////////////////////////////////////////////////////////////////////
		// Shape
		// //////////////////////////////////////////////////////////////////////
		DcfTextShape textSahape = null;
		// The Font constructor takes an int size, so this value is cast at each use; 8.0 becomes
		// 8.
		double fontSize = 8;
		// Every row uses this height, the heading included, and each block below adds it to startY
		// before it draws.
		double rowHeight = 14;
		{
			// Running Y position: the heading is drawn at offSetY and each later row adds 14, so
			// rows sit at offSetY, +14, +28, +42 and +56.
			double startY = offSetY;
			{
				// 見出し
				textSahape = new DcfTextShape();
				// The heading is 200 wide, wider than the 80-wide label column, and is drawn
				// without a border (setLine false), unlike the table cells.
				textSahape.getRectangle().setRect(0, startY, 200, rowHeight);
				textSahape.setLine(false);
				textSahape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, (int) fontSize);
				textSahape.value = RdexWords.getInstance().ブロック５年積算線量 + "(単位：" + "mSv"
						+ ")";
				shapeGroup.addShape(textSahape);
			}
			{
				startY += rowHeight;

				// 集計対象期間 行
				textSahape = new DcfTextShape();
				textSahape.getRectangle().setRect(0, startY, 80, rowHeight);
				textSahape.setLine(true);
				textSahape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, (int) fontSize);
				textSahape.horizontalAlign = 4;
				textSahape.value = "集計対象期間";
				shapeGroup.addShape(textSahape);

				int tmpX = 80;
				// Six cells from x 80 in steps of 50 have left edges 80, 130, 180, 230, 280 and
				// 330; the first five are years and the sixth is the total column, which matches
				// index 5 of the dose arrays below.
				for (int i = 0; i < 6; i++)
				{
					// Each cell gets a fresh shape because every one is added to the group;
					// reusing one instance would make all cells share a single rectangle and
					// value.
					textSahape = new DcfTextShape();
					textSahape.getRectangle().setRect(tmpX, startY, 50, rowHeight);
					textSahape.setLine(true);
					textSahape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, (int) fontSize);
					textSahape.horizontalAlign = 0;
					if (i < 5)
					{
						// Consecutive fiscal years from the block start: a start year of Y gives Y
						// to Y+4, each followed by the year word.
						textSahape.value = Integer.toString(block5StartYaer + i) + BsnAccountsWords.getInstance().年度;
					}
					else
					{
						textSahape.value = "計";
					}
					shapeGroup.addShape(textSahape);
					tmpX += 50;
				}
			}
			{
				startY += rowHeight;
				// 外部 行
				textSahape = new DcfTextShape();
				textSahape.getRectangle().setRect(0, startY, 80, rowHeight);
				textSahape.setLine(true);
				textSahape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, (int) fontSize);
				textSahape.horizontalAlign = 4;
				textSahape.value = RdexWords.getInstance().外部;
				shapeGroup.addShape(textSahape);
				int tmpX = 80;
				for (int i = 0; i < 6; i++)
				{
					textSahape = new DcfTextShape();
					textSahape.getRectangle().setRect(tmpX, startY, 50, rowHeight);
					textSahape.setLine(true);
					textSahape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, (int) fontSize);
					textSahape.horizontalAlign = 4;
					// Index i runs from 0 to 5, so exDoses, like inDoses and sumDoses below, must
					// hold at least six entries; the sixth is shown under the total header.
					textSahape.value = block5YearsDose.exDoses[i].getText(0);
					shapeGroup.addShape(textSahape);
					tmpX += 50;
				}
			}
			{
				startY += rowHeight;
				// 内部 行
				textSahape = new DcfTextShape();
				textSahape.getRectangle().setRect(0, startY, 80, rowHeight);
				textSahape.setLine(true);
				textSahape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, (int) fontSize);
				textSahape.horizontalAlign = 4;
				textSahape.value = RdexWords.getInstance().内部;
				shapeGroup.addShape(textSahape);
				int tmpX = 80;
				for (int i = 0; i < 6; i++)
				{
					textSahape = new DcfTextShape();
					textSahape.getRectangle().setRect(tmpX, startY, 50, rowHeight);
					textSahape.setLine(true);
					textSahape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, (int) fontSize);
					textSahape.horizontalAlign = 4;
					textSahape.value = block5YearsDose.inDoses[i].getText(0);
					shapeGroup.addShape(textSahape);
					tmpX += 50;
				}
			}
			{
				startY += rowHeight;
				// 計 行
				textSahape = new DcfTextShape();
				textSahape.getRectangle().setRect(0, startY, 80, rowHeight);
				textSahape.setLine(true);
				textSahape.font = new Font("ＭＳ Ｐ明朝", Font.ITALIC, (int) fontSize);
				textSahape.horizontalAlign = 4;
				textSahape.value = "計";
				shapeGroup.addShape(textSahape);
				int tmpX = 80;
				for (int i = 0; i < 6; i++)
				{
					textSahape = new DcfTextShape();
					textSahape.getRectangle().setRect(tmpX, startY, 50, rowHeight);
					textSahape.setLine(true);
					textSahape.font = new Font("ＭＳ Ｐ明朝", Font.PLAIN, (int) fontSize);
					textSahape.horizontalAlign = 4;
					textSahape.value = block5YearsDose.sumDoses[i].getText(0);
					shapeGroup.addShape(textSahape);
					tmpX += 50;
				}
			}
		}
	}
}
