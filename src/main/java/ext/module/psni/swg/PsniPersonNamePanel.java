/*
 * Provides a grid form for a person's name in three parts (family, given, middle), each entered as
 * kanji and as kana, with a read-only roman form. The getters join the three fields of a row with
 * PsnPersonUtil.margeName, and the setters split a name with divideName into at most three fields.
 * Every caret change in a kana field converts all three kana fields to roman text again, so the
 * roman row always follows the kana row.
 */
package ext.module.psni.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcKanaUtil;
import ext.base.util.BcRomanUtil;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.libx.person.util.PsnPersonUtil;
import ext.module.psni.common.PsniPersonUtil;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * 個人が持つ氏名の入力画面コンポーネントです。
 * 
 */
public class PsniPersonNamePanel
		extends
			SwgPanel
{
	private static final long serialVersionUID = 2130978256345471098L;
	/**
	 * Index 0 is 姓, 1 is 名 and 2 is ミドル, matching the column headers added in the constructor.
	 */
	protected SwgTextField[] nameField = new SwgTextField[3];
	protected SwgTextField[] nameKanaField = new SwgTextField[3];
	protected SwgTextField[] nameRomanField = new SwgTextField[3];
	protected CaretListener caretListener;

	/**
	 * コンストラクタです。
	 */
	public PsniPersonNamePanel() throws Exception
	{
		for (int i = 0; i < 3; i++)
		{
			nameField[i] = new SwgTextField();
			nameKanaField[i] = new SwgTextField();
			nameRomanField[i] = new SwgTextField();
			// Only caretUpdateTrans fills the roman fields, so the user cannot type into them.
			nameRomanField[i].setEditable(false);
		}
		caretListener = new CaretListener()
		{
			@Override
			public void caretUpdate(CaretEvent ev)
			{
				caretUpdateTrans(ev);
			}
		};
		// One shared listener serves all three kana fields, and a change in any of them rebuilds
		// the whole roman row.
		nameKanaField[0].addCaretListener(caretListener);
		nameKanaField[1].addCaretListener(caretListener);
		nameKanaField[2].addCaretListener(caretListener);
		// The 4 by 4 grid fills row by row: a header row with an empty corner cell, then one
		// labelled row each for the name, the kana and the roman fields.
		setLayout(new GridLayout(4, 4, 2, 2));
		add(new JLabel("", JLabel.CENTER));
		add(new JLabel("姓", JLabel.CENTER));
		add(new JLabel("名", JLabel.CENTER));
		add(new JLabel("ミドル", JLabel.CENTER));
		for (int i = 0; i < 3; i++)
		{
			switch (i)
			{
			case 0:
				add(new JLabel("日本名", JLabel.RIGHT));
				for (int j = 0; j < 3; j++)
				{
					super.add(nameField[j]);
				}
				break;
			case 1:
				add(new JLabel("カナ", JLabel.RIGHT));
				for (int j = 0; j < 3; j++)
				{
					super.add(nameKanaField[j]);
				}
				break;
			case 2:
				add(new JLabel("ローマ読", JLabel.RIGHT));
				for (int j = 0; j < 3; j++)
				{
					super.add(nameRomanField[j]);
				}
				break;
			default:
			}
		}
	}

	/**
	 * 個人名を取得します。
	 * 
	 * @return 氏名
	 */
	public String getPersonName()
	{
		return PsnPersonUtil.margeName(
				nameField[0].getText(),
				nameField[1].getText(),
				nameField[2].getText());
	}

	/**
	 * 個人名を設定します。
	 * 
	 * @param personName 氏名
	 */
	public void setPersonName(String personName)
	{
		List list = PsnPersonUtil.divideName(personName);
		// Fields past the number of parts returned keep their old text, and parts after the third
		// are dropped. For example, a two-part name leaves the middle field unchanged.
		for (int i = 0; i < list.size() && i < 3; i++)
		{
			nameField[i].setText((String) list.get(i));
		}
	}

	/**
	 * カナ氏名を取得します。
	 * 
	 * @return カナ氏名
	 */
	public String getNameKana()
	{
		try
		{
			String nameKana =
					PsnPersonUtil.margeName(
							nameKanaField[0].getText(),
							nameKanaField[1].getText(),
							nameKanaField[2].getText());
			return nameKana;
		} catch (Exception ex)
		{
			return PsnPersonUtil.margeName(
					nameKanaField[0].getText(),
					nameKanaField[1].getText(),
					nameKanaField[2].getText());
		}
	}

	/**
	 * カナ氏名を設定します。
	 * 
	 * @param nameKana カナ氏名
	 */
	public void setNameKana(String nameKana)
	{
		List list = PsnPersonUtil.divideName(nameKana);
		for (int i = 0; i < list.size() && i < 3; i++)
		{
			nameKanaField[i].setText((String) list.get(i));
		}
	}

	/**
	 * ローマ読み氏名を取得します。
	 * 
	 * @return ローマ読み氏名
	 */
	public String getNameRoman()
	{
		return PsnPersonUtil.margeName(
				nameRomanField[0].getText(),
				nameRomanField[1].getText(),
				nameRomanField[2].getText());
	}

	/**
	 * ローマ読み氏名を設定します。
	 * 
	 * @param nameRoman ローマ読み氏名
	 */
	public void setNameRoman(String nameRoman)
	{
		List list = PsnPersonUtil.divideName(nameRoman);
		for (int i = 0; i < list.size() && i < 3; i++)
		{
			nameRomanField[i].setText((String) list.get(i));
		}
	}

	/**
	 * カナからローマ読みへの変換を行います。
	 * 
	 * @param ev キャレットイベント
	 */
	protected void caretUpdateTrans(CaretEvent ev)
	{
		try
		{
			String tmpStr = null;
			tmpStr = nameKanaField[0].getText();
			// Each kana part goes through the same chain: basic Latin, hiragana to full-width
			// katakana, half-width katakana to full-width, then to roman, and finally
			// reformEnglishName.
			tmpStr = BcStringUtil.toLatinBasic(tmpStr, 2).toString();
			tmpStr = BcKanaUtil.hiraganaToZenKana(tmpStr, 2).toString();
			tmpStr = BcKanaUtil.hanKanaToZenKana(tmpStr, 2).toString();
			tmpStr = BcRomanUtil.zenKanaToRoman(tmpStr, 0);
			tmpStr = PsniPersonUtil.reformEnglishName(tmpStr);
			nameRomanField[0].setText(tmpStr);
			tmpStr = nameKanaField[1].getText();
			tmpStr = BcStringUtil.toLatinBasic(tmpStr, 2).toString();
			tmpStr = BcKanaUtil.hiraganaToZenKana(tmpStr, 2).toString();
			tmpStr = BcKanaUtil.hanKanaToZenKana(tmpStr, 2).toString();
			tmpStr = BcRomanUtil.zenKanaToRoman(tmpStr, 0);
			tmpStr = PsniPersonUtil.reformEnglishName(tmpStr);
			nameRomanField[1].setText(tmpStr);
			tmpStr = nameKanaField[2].getText();
			tmpStr = BcStringUtil.toLatinBasic(tmpStr, 2).toString();
			tmpStr = BcKanaUtil.hiraganaToZenKana(tmpStr, 2).toString();
			tmpStr = BcKanaUtil.hanKanaToZenKana(tmpStr, 2).toString();
			tmpStr = BcRomanUtil.zenKanaToRoman(tmpStr, 0);
			tmpStr = PsniPersonUtil.reformEnglishName(tmpStr);
			nameRomanField[2].setText(tmpStr);
		} catch (Exception ex)
		{
			// A conversion failure is only logged at debug level. Roman fields already set before
			// the failure keep their new text, and the later ones keep their old text.
			BcLogUtil.debug(ex);
		}
	}
}
