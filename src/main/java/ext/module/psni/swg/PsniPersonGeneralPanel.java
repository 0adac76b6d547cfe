/*
 * Edits the general attributes of one person. The left column holds person codes, nickname, social
 * position, position, job type and group memberships. An authority and password block is shown to
 * user administrators only. The right column holds the item04 selector, the temporary text items
 * and two notes. The constructor builds the widget arrays and then runs three layout passes into
 * centerPanel; componentShownFirst copies the wrapper's personSummary slots and group relations
 * into the widgets once, and storeData copies the same slots back, so both methods must keep the
 * same slot-to-widget mapping.
 */
package ext.module.psni.swg;

import ext.base.util.BcWords;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.libx.business.general.BsnGeneralWords;
import ext.module.easy.swg.EasyTempSelector;
import ext.module.grpm.common.GrpmConstants;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmRelation;
import ext.module.grpm.swg.GrpmGroupControl;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.scf4.swg.HswgComponentFactory;

import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.JLabel;

public class PsniPersonGeneralPanel extends PsniPersonAtributePanel
{
	private static final long serialVersionUID = -7807704070505577480L;

	// 個人コード
	SwgTextField[] personCodeFields;
	
	// ニックネーム
	SwgTextField nicknameField = new SwgTextField();

	PsniSocialPositionControl socialPositionControl = new PsniSocialPositionControl();
	PsniPositionControl positionControl = new PsniPositionControl();
	PsniJobTypeControl jobTypeControl = new PsniJobTypeControl();

	// グループ
	GrpmGroupControl[] groupControls;

	// 権限
	PsniAuthorityControl authorityControl = new PsniAuthorityControl();

	// パスワード
	SwgTextField passwordField = new SwgTextField(null);

	EasyTempSelector item04Selector = new EasyTempSelector(false);
	SwgTextField note01Field = new SwgTextField();
	SwgTextField note02Field = new SwgTextField();

	// テンポラリ項目
	SwgTextField[] textFields;

	/**
	 * Width shared by every control placed in setComponent3; setComponent1 and setComponent2 size
	 * their value columns with their own local c2w instead.
	 */
	int width1 = 400;

	/**
	 * The widget arrays are sized from the same constant tables that the load, store and layout
	 * loops iterate, so index i refers to the same item in all of them. They must be filled before
	 * the setComponent calls, which index into them.
	 */
	public PsniPersonGeneralPanel()
			throws Exception
	{
		setAtributeName("全般");

		// 個人コード
		personCodeFields = new SwgTextField[PsniConstants.personCodeClasses.length];
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++)
			personCodeFields[i] = new SwgTextField();

		// グループ
		groupControls = new GrpmGroupControl[GrpmConstants.groupClassIdArray.length];
		for (int i = 0; i < groupControls.length; i++)
			groupControls[i] = new GrpmGroupControl(GrpmConstants.groupClassIdArray[i],11);

		textFields = new SwgTextField[PsniConstants.tempIds.length];
		for (int i = 0; i < PsniConstants.tempIds.length; i++)
			textFields[i] = new SwgTextField();

		// The three passes place widgets into the shared centerPanel at different x offsets: the
		// left column from x 0, the authority block from x 420, and the item04, temporary and note
		// block from x 480 starting at y 164.
		setComponent1();
		setComponent2();
		setComponent3();
	}

	@Override
	public void getDataCheckMessage(List msgList)
	{
	}

	@Override
	public void storeData()
			throws Exception
	{
		// Reads whatever the widgets currently hold, so it relies on componentShownFirst having
		// loaded them first. Slots written: texts[2] note 1, texts[3] item04 code, texts[4]
		// nickname, texts[5..7] the three names, texts[9] password, notes[0] note 2, integers[6]
		// authority id.
		PsniPersonWrapper personWrapper = getPerson();

		// 個人コード
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++)
		{
			SwgTextField personCodeField = personCodeFields[i];
			// Every class is written back, including class 1, whose field setComponent1 never
			// places, so that value goes out exactly as it was loaded.
			personWrapper.personSummary.charKeys[i] = personCodeField.getText();
		}

		// ニックネーム
		personWrapper.personSummary.texts[4] = nicknameField.getText();

		// 基本属性
		personWrapper.personSummary.texts[5] = socialPositionControl.getDataName();
		personWrapper.personSummary.texts[6] = positionControl.getDataName();
		personWrapper.personSummary.texts[7] = jobTypeControl.getDataName();

		for (int i = 0; i < groupControls.length; i++)
		{
			GrpmGroupControl groupControl = groupControls[i];
			// A new relation carrying only the control's toDataId is set for every group class on
			// each store, whether or not the user changed the selection.
			GrpmRelation grpmRelation = new GrpmRelation();
			grpmRelation.toDataId = groupControl.getDataId();
			personWrapper.setGroupRelation(groupControl.getGroupClassId(), grpmRelation);
		}

		// 権限、パスワード
		personWrapper.personSummary.integers[6] = authorityControl.getAuthorityId();
		// Authority and password are stored even when setComponent2 did not show them to a
		// non-admin, so those users write back the loaded values.
		personWrapper.personSummary.texts[9] = passwordField.getText();

		personWrapper.personSummary.texts[3] = item04Selector.getSelectedCode();
		personWrapper.personSummary.texts[2] = note01Field.getText();
		personWrapper.personSummary.notes[0] = note02Field.getText();

		// テンポラリ項目
		for (int i = 0; i < PsniConstants.tempIds.length; i++)
		{
			// This loop runs last, so if tempIds contains an index already written above (for
			// instance 9), the temporary field's text is the value that is kept.
			int index = PsniConstants.tempIds[i];
			SwgTextField textField = textFields[i];
			personWrapper.personSummary.texts[index] = textField.getText();
		}
	}

	@Override
	public void componentShownFirst(ComponentEvent ev)
			throws Exception
	{
		// The data load flag makes the widgets fill only once, so later shows keep the user's
		// unsaved edits.
		super.componentShownFirst(ev);

		if (getDataLoadFlag())
			return;

		PsniPersonWrapper personWrapper = getPerson();

		// 個人コード
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++)
		{
			SwgTextField personCodeField = personCodeFields[i];
			personCodeField.setText(personWrapper.personSummary.charKeys[i]);
		}

		// ニックネーム
		nicknameField.setText(personWrapper.personSummary.texts[4]);

		// 基本属性
		socialPositionControl.setDataName(personWrapper.personSummary.texts[5]);
		positionControl.setDataName(personWrapper.personSummary.texts[6]);
		jobTypeControl.setDataName(personWrapper.personSummary.texts[7]);

		for (int i = 0; i < groupControls.length; i++)
		{
			GrpmGroupControl groupControl = groupControls[i];
			GrpmRelation grpmRelation = personWrapper.getGroupRelation(groupControl.getGroupClassId());
			// A group class with no stored relation leaves its control at its initial state.
			if (grpmRelation != null)
				groupControl.setDataId(grpmRelation.toDataId);
		}

		// 権限、パスワード
		authorityControl.setDataId(personWrapper.personSummary.integers[6]);
		passwordField.setText(personWrapper.personSummary.texts[9]);

		item04Selector.setSelectedCode(personWrapper.personSummary.texts[3]);
		note01Field.setText(personWrapper.personSummary.texts[2]);
		note02Field.setText(personWrapper.personSummary.notes[0]);

		// テンポラリ項目
		for (int i = 0; i < PsniConstants.tempIds.length; i++)
		{
			int index = PsniConstants.tempIds[i];
			SwgTextField textField = textFields[i];
			textField.setText(personWrapper.personSummary.texts[index]);
		}

		setDataLoadFlag(true);
	}

	protected void setComponent1()
			throws Exception
	{
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		int colGap = SwgUtil.getColGap(getFont());
		final int c1x, c1w, c2x, c2w;
		c1x = 0;
		c1w = 120;
		// The value column starts after the label column plus the font's column gap; with colGap 8
		// that is 0 + 120 + 8 = 128.
		c2x = c1x + c1w + colGap;
		c2w = 340;

		// Rows start one row height down and each advances by rowHeight + rowSpace; the extra
		// advances below leave a blank row between sections.
		int ly = arrangementHint.rowHeight;

		// 個人コード
		for (int i = 0; i < PsniConstants.personCodeClasses.length; i++)
		{
			// The loop still visits class 1 so that i stays aligned with personCodeFields; only
			// its label and field are skipped.
			int personCodeClass = PsniConstants.personCodeClasses[i];
			// 個人コード区分 1 は表示しない
			if (personCodeClass == 1)
				continue;
			String name = PsniWords.getInstance().getPersonCodeName(personCodeClass);
			SwgUtil.setLocation(centerPanel, new JLabel(name, JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
			SwgUtil.setLocation(centerPanel, personCodeFields[i], c2x, ly, 120.0, arrangementHint.rowHeight);
			ly += arrangementHint.rowHeight + arrangementHint.rowSpace;
		}

		// 余白
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		// ニックネーム
		SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().ニックネーム, JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
		SwgUtil.setLocation(centerPanel, nicknameField, c2x, ly, c2w, arrangementHint.rowHeight);
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		// 身分
		SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().身分, JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
		socialPositionControl.setSize(c2w, arrangementHint.rowHeight);
		SwgUtil.setLocation(centerPanel, socialPositionControl, c2x, ly, c2w, arrangementHint.rowHeight);
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		// 役職
		SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().役職, JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
		positionControl.setSize(c2w, arrangementHint.rowHeight);
		SwgUtil.setLocation(centerPanel, positionControl, c2x, ly, c2w, arrangementHint.rowHeight);
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		// 職種
		SwgUtil.setLocation(centerPanel, new JLabel(BsnGeneralWords.getInstance().occupation, JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
		jobTypeControl.setSize(c2w, arrangementHint.rowHeight);
		SwgUtil.setLocation(centerPanel, jobTypeControl, c2x, ly, c2w, arrangementHint.rowHeight);
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		// 余白
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		// グループ
		for (int i = 0; i < groupControls.length; i++)
		{
			GrpmGroupControl groupControl = groupControls[i];
			String name = GrpmWords.getInstance().getGroupClassName(groupControl.getGroupClassId());
			SwgUtil.setLocation(centerPanel, new JLabel(name, JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
			groupControl.setSize(c2w, arrangementHint.rowHeight);
			SwgUtil.setLocation(centerPanel, groupControl, c2x, ly, c2w, arrangementHint.rowHeight);
			ly += arrangementHint.rowHeight + arrangementHint.rowSpace;
		}

		// 余白
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;
	}

	protected void setComponent2()
			throws Exception
	{
		// The authority row is sized with rowHeight2 from the browse-button height, while every
		// row advances by rowHeight + rowGap.
		final int rowHeight = SwgUtil.getTextFieldHeight(getFont(), null);
		final int rowHeight2 = SwgUtil.getBrowsButtonHeight(getFont(), null);
		final int rowGap = SwgUtil.getRowGap(getFont());
		final int colGap = SwgUtil.getColGap(getFont());
		
		final int c1x, c1w, c2x, c2w;

		c1x = 420;
		c1w = 120;
		c2x = c1x + c1w + colGap;
		c2w = 300;

		int ly = rowHeight;

		// 権限、パスワード (ユーザ管理者のみ)
		if (PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin)
		{
			// Placed only when the current user's authority has isUserAdmin; otherwise these
			// controls never appear but are still loaded and stored.
			SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().authority, JLabel.RIGHT), c1x, ly, c1w, rowHeight2);
			authorityControl.setSize(c2w, rowHeight2);
			SwgUtil.setLocation(centerPanel, authorityControl, c2x, ly, c2w, rowHeight2);
			ly += rowHeight + rowGap;

			SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().password, JLabel.RIGHT), c1x, ly, c1w, rowHeight);
			SwgUtil.setLocation(centerPanel, passwordField, c2x, ly, c2w, rowHeight);
			ly += rowHeight + rowGap;
		}
	}

	protected void setComponent3()
			throws Exception
	{
		SwgArrangementHint arrangementHint = HswgComponentFactory.createArrangementHint();
		int colGap = SwgUtil.getColGap(getFont());
		final int c1x, c1w, c2x, c2w;

		c1x = 480;
		c1w = 120;
		c2x = c1x + c1w + colGap;
		c2w = 340;

		int ly = 164;

		SwgUtil.setLocation(centerPanel, new JLabel(PsniWords.getInstance().PT4_name.toString(), JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
		SwgUtil.setLocation(centerPanel, item04Selector, c2x, ly, width1, arrangementHint.rowHeight);
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;

		// テンポラリ項目 (インデックス 18 まで)
		for (int i = 0; i < PsniConstants.tempIds.length; i++)
		{
			int index = PsniConstants.tempIds[i];
			// Only indices up to 18 are placed; fields for higher indices stay off-screen but are
			// still loaded and stored by their index.
			if (index <= 18)
			{
				String name = getItemName(index);
				SwgTextField textField = textFields[i];
				SwgUtil.setLocation(centerPanel, new JLabel(name, JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
				SwgUtil.setLocation(centerPanel, textField, c2x, ly, width1, arrangementHint.rowHeight);
				ly += arrangementHint.rowHeight + arrangementHint.rowSpace;
			}
		}

		// 備考
		SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().note + "１", JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
		SwgUtil.setLocation(centerPanel, note01Field, c2x, ly, width1, arrangementHint.rowHeight);
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;
		SwgUtil.setLocation(centerPanel, new JLabel(BcWords.getInstance().note + "２", JLabel.RIGHT), c1x, ly, c1w, arrangementHint.rowHeight);
		SwgUtil.setLocation(centerPanel, note02Field, c2x, ly, width1, arrangementHint.rowHeight);
		ly += arrangementHint.rowHeight + arrangementHint.rowSpace;
	}
	
	/**
	 * Maps a summary text index to a label. 9 gives the password word, and 10 through 18 give
	 * PT11_name through PT19_name, one number higher than the index. Anything else falls back to
	 * "index-" plus the number; for example, 20 gives "index-20".
	 */
	public String getItemName(int index)
	{
		String name = null;
		switch (index)
		{
		case 9:
			name =  BcWords.getInstance().password;
			break;
		case 10:
			name =  PsniWords.getInstance().PT11_name.toString();
			break;
		case 11:
			name =  PsniWords.getInstance().PT12_name.toString();
			break;
		case 12:
			name =  PsniWords.getInstance().PT13_name.toString();
			break;
		case 13:
			name =  PsniWords.getInstance().PT14_name.toString();
			break;
		case 14:
			name =  PsniWords.getInstance().PT15_name.toString();
			break;
		case 15:
			name =  PsniWords.getInstance().PT16_name.toString();
			break;
		case 16:
			name =  PsniWords.getInstance().PT17_name.toString();
			break;
		case 17:
			name =  PsniWords.getInstance().PT18_name.toString();
			break;
		case 18:
			name =  PsniWords.getInstance().PT19_name.toString();
			break;
		default:
			name = "index-" + index;
			break;
		}
		return name;			
	}
}
