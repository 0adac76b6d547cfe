/*
 * Loads a substance attribute header and one MSDS edition into the inherited SbabMsdsPanel form,
 * then lets the user view, edit, regularize, revise or re-save it as a new material. init chooses
 * the buttons and window title from the mode, and showAsDialog wraps the panel in its own JFrame.
 * show does the same with models supplied by the caller. Button clicks reach
 * actionPerformed2 after the superclass has seen them. Every save path calls storeDataModel and
 * then storeData, which writes through SbabGeneralStub with a code chosen by mode; the fields
 * mode, subsAttr, msds and dialog tie these steps together.
 */
package ext.module.sbab.swg;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgIconHelper;
import ext.lib.swg.SwgUtil;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.sbab.common.SbabWords;
import ext.module.sbab.model.SbabCorporation;
import ext.module.sbab.model.SbabMsds;
import ext.module.sbab.model.SbabMsdsNode;
import ext.module.sbab.model.SbabSubsAttr;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 *
 * <P>
 * 物質属性パネル２
 * </P>
 *
 */
public class SbabMsdsPanel2 extends SbabMsdsPanel
{
	private static final long serialVersionUID = 3129081324609002142L;
	/**
	 * Mode values passed to init; the mode decides which buttons appear, how the title is built
	 * and which code storeData sends to putMsdsEdition.
	 */
	public static final int MODE_REFERENCE = 1;
	public static final int MODE_EDIT = 2;
	public static final int MODE_TO_REGULAR = 3;
	public static final int MODE_AS_NEW_EDITION = 4;
	public static final int MODE_AS_NEW_MATERIAL = 5;
	/**
	 * actionPerformed2 tells these buttons apart by comparing the event source, so each must stay
	 * a distinct instance.
	 */
	JButton setCorporationInformationButton = new JButton("MSDS 会社情報を代入");
	JButton checkJisSpecButton = new JButton("JIS Z7250 記述属性確認");
	JButton storeButton = new JButton(BcWords.getInstance().save, new ImageIcon(SwgIconHelper.getSaveImage()));
	JButton exportButton = new JButton(BcWords.getInstance().export , new ImageIcon(AwtImageHelper.getImage_icon("z_export16.gif")));
	JButton cancelButton = new JButton(BcWords.getInstance().cancel);

	int buttonWidth = 118;
	int buttonHeight = 30;

	SbabMsds msdsVer1;
	/**
	 * Set by init or show and read again on each store click, so the save path always matches the
	 * mode the panel was opened in.
	 */
	int mode;

	/**
	 * Made by showAsDialog (also for show); close and the window listener use it.
	 */
	JFrame dialog;
	
	public SbabMsdsPanel2() throws Exception
	{
		// All five buttons share the inherited actionListener.
		checkJisSpecButton.addActionListener(actionListener);
		setCorporationInformationButton.addActionListener(actionListener);
		storeButton.addActionListener(actionListener);
		exportButton.addActionListener(actionListener);
		cancelButton.addActionListener(actionListener);
	}

	/**
	 * An id of zero or less means a new record: nothing is loaded and the title stays as
	 * inherited. Otherwise the header and edition msdsNo are fetched, and either one missing
	 * throws before any button is added. A mode outside the five constants loads the data but adds
	 * no buttons.
	 */
	public void init(int subsAttrId , int msdsNo , int mode) throws Exception
	{
		this.mode = mode;

		//フレーズＤＢへ接続
		isDatabaseSupported = true;
		isPhraseSupprted = true;

		if ( subsAttrId <= 0 )
		{
			//新規作成
			southPanel.add(storeButton);
			southPanel.add(cancelButton);
			cancelButton.setText(BcWords.getInstance().cancel);
			southPanel.add(setCorporationInformationButton);
		}
		else
		{
			subsAttr = SbabGeneralStub.getInstance().getSubstanceAttribute(subsAttrId);
			if ( subsAttr == null )
			{
				throw ( new Exception("ID:" + subsAttrId +  " 物質属性ヘッダが見つかりません。") );
			}
			msds = SbabGeneralStub.getInstance().getMsdsEdition(subsAttrId, msdsNo);
			if ( msds == null )
			{
				throw ( new Exception("ID:" + subsAttrId + " Ver:" +  msdsNo +  " 明細が見つかりません。") );
			}
			setDataModel(subsAttr, msds);

			// Titles quote the text of node 201090 of the loaded edition, except for a new
			// material, whose title carries no name; reference mode gets only the cancel button.
			switch ( mode )
			{
				case MODE_REFERENCE:
				{
					//参照のみ
					southPanel.add(cancelButton);
					title = "'" + msds.getText(201090) + "'の照会";
					break;
				}
				case MODE_EDIT:
				{
					//編集する
					southPanel.add(checkJisSpecButton);
					southPanel.add(setCorporationInformationButton);
					southPanel.add(storeButton);
					southPanel.add(cancelButton);
					title = "'" + msds.getText(201090) + " の編集";
					break;
				}
				case MODE_TO_REGULAR:
				{
					//正規化する
					storeButton.setText("正規化の実行");
					southPanel.add(storeButton);
					southPanel.add(cancelButton);
					title = "'" + msds.getText(201090) + " 'の正規化";
					break;
				}
				case MODE_AS_NEW_EDITION:
				{
					//改定版を作成する
					southPanel.add(checkJisSpecButton);
					southPanel.add(setCorporationInformationButton);
					southPanel.add(storeButton);
					southPanel.add(cancelButton);
					title = "'" + msds.getText(201090) + " 'の改定版編集";
					break;
				}
				case MODE_AS_NEW_MATERIAL:
				{
					//新規の物質として保存する
					southPanel.add(checkJisSpecButton);
					southPanel.add(setCorporationInformationButton);
					southPanel.add(storeButton);
					southPanel.add(cancelButton);
					title = "新規" + SbabWords.getInstance().物質属性 + "の編集";
					break;
				}
				default:
				{
					break;
				}
			}
		}
	}

	/**
	 * Edits models already in memory without fetching them, always in MODE_EDIT. The title is the
	 * new-record text when subsAttr.id <= 0, but a non-empty 201090 text replaces it: with id 0
	 * and text A the title becomes 'A の編集.
	 */
	public void show(SbabSubsAttr subsAttr , SbabMsds msds) throws Exception
	{
		mode = MODE_EDIT;

		southPanel.add(storeButton);
		southPanel.add(cancelButton);
		cancelButton.setText(BcWords.getInstance().cancel);
		southPanel.add(setCorporationInformationButton);

		setDataModel(subsAttr , msds);

		if ( subsAttr.id <= 0 )
		{
			title = "新規" + SbabWords.getInstance().物質属性;
		}
		if ( !BcStringUtil.isEmpty(msds.getText(201090)))
		{
			title = "'" +  msds.getText(201090) + " の編集" ;
		}
		showAsDialog();
	}

	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		// The superclass handles the event first; the checks below only react to this panel's own
		// buttons.
		super.actionPerformed2(ev);

		if ( ev.getSource() == checkJisSpecButton )
		{
			// storeDataModel runs before the check, as in every save path, so the check sees the
			// model as it was last taken from the form.
			storeDataModel();

			ArrayList msgList = new ArrayList();
			// Messages are gathered by walking the node tree from its root; an empty list is
			// reported as a pass.
			checkJIsSpec(((SbabMsdsNode)msds.treeModel.getRoot()), msgList);
			if ( msgList.size() == 0 )
			{
				JOptionPane.showMessageDialog(this,
					"JIS Z7250 記述属性の条件は満たされています。",
					BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				String subject = "JIS Z7250 記述属性の確認結果";
				JOptionPane.showMessageDialog(this,
					SwgUtil.createMessageComponent(null, msgList),
					subject, JOptionPane.INFORMATION_MESSAGE);
			}
		}
		else if ( ev.getSource() == storeButton )
		{
			storeDataModel();
			// MODE_REFERENCE has no case because it never shows the store button.
			switch ( mode )
			{
				case MODE_EDIT:
				case MODE_AS_NEW_EDITION:
				case MODE_AS_NEW_MATERIAL:
				{
					storeData();
					close();
					break;
				}
				// Regularization saves and closes only when getCheckMessage added nothing.
				// Otherwise the messages are listed and the panel stays open for correction.
				case MODE_TO_REGULAR:
				{
					ArrayList msgList = new ArrayList();
					getCheckMessage(msgList);
					if ( msgList.size() == 0 )
					{
						storeData();

						JOptionPane.showMessageDialog(this,
							"正規化を完了しました。",
							BcWords.getInstance().information, JOptionPane.INFORMATION_MESSAGE);
						close();
					}
					else
					{
						String subject = "この物質属性を承認、正規化する場合は下記の内容について確認を行って下さい。";

						JOptionPane.showMessageDialog(this,
							SwgUtil.createMessageComponent(subject, msgList),
							"正規化に関する警告", JOptionPane.INFORMATION_MESSAGE);
					}
					break;
				}
			}
		}
		else if ( ev.getSource() == exportButton )
		{
			storeDataModel();

			// The wizard gets the same subsAttr and msds instances, with a default file name.
			SbabExportWizerd exportWizerd = new SbabExportWizerd();
			exportWizerd.show(subsAttr, msds, "untitled_msds.xml", this);
		}
		else if ( ev.getSource() == cancelButton )
		{
			close();
		}
		else if ( ev.getSource() == setCorporationInformationButton )
		{
			setCorporationInformation();
		}
	}

	public void storeDataModel() throws Exception
	{
		super.storeDataModel();

		//編集者にはPSNIのログインユーザーを設定する
		subsAttr.editPersonId = PsniGeneralSutb.getInstance().getCurrentUser().personSummary.personId;

	}

	protected void storeData() throws Exception
	{
		// Each mode sends its own code as the third argument. MODE_EDIT and any unlisted mode fall
		// to the default, 11.
		switch ( mode )
		{
			case MODE_TO_REGULAR:
			{
				//正規化
				SbabGeneralStub.getInstance().putMsdsEdition(subsAttr , msds , 21);
				break;
			}
			case MODE_AS_NEW_EDITION:
			{
				SbabGeneralStub.getInstance().putMsdsEdition(subsAttr , msds , 31);
				break;
			}
			case MODE_AS_NEW_MATERIAL:
			{
				SbabGeneralStub.getInstance().putMsdsEdition(subsAttr , msds , 41);
				break;
			}
			default:
			{
				SbabGeneralStub.getInstance().putMsdsEdition(subsAttr , msds , 11);
				break;
			}
		}
	}

	/**
	 * 会社情報を供給者の各欄に代入する
	 */
	protected void setCorporationInformation()
	{
		try
		{
			// The company record is always fetched with id 1; when none exists the method returns
			// without touching the form.
			SbabCorporation corporation = SbabGeneralStub.getInstance().getCorporation(1);
			if ( corporation == null )	return;

			SbabMsdsNode msdsNode = null;
			SbabMsdsTextComponent msdsTextComponent = null;

			// Each of the seven supplier nodes is mapped through msdsNodeHashtable to its text
			// component. Only the screen text changes here; the model picks it up at the next
			// storeDataModel.
			msdsNode = msds.getMsdsNode(201010);
			msdsTextComponent = (SbabMsdsTextComponent)msdsNodeHashtable.get(msdsNode);
			msdsTextComponent.textComponent.setText(corporation.name);

			msdsNode = msds.getMsdsNode(201020);
			msdsTextComponent = (SbabMsdsTextComponent)msdsNodeHashtable.get(msdsNode);
			msdsTextComponent.textComponent.setText(corporation.address);

			msdsNode = msds.getMsdsNode(201030);
			msdsTextComponent = (SbabMsdsTextComponent)msdsNodeHashtable.get(msdsNode);
			msdsTextComponent.textComponent.setText(corporation.section);

			msdsNode = msds.getMsdsNode(201040);
			msdsTextComponent = (SbabMsdsTextComponent)msdsNodeHashtable.get(msdsNode);
			msdsTextComponent.textComponent.setText(corporation.charger);

			msdsNode = msds.getMsdsNode(201050);
			msdsTextComponent = (SbabMsdsTextComponent)msdsNodeHashtable.get(msdsNode);
			msdsTextComponent.textComponent.setText(corporation.telNo);

			msdsNode = msds.getMsdsNode(201060);
			msdsTextComponent = (SbabMsdsTextComponent)msdsNodeHashtable.get(msdsNode);
			msdsTextComponent.textComponent.setText(corporation.faxNo);

			msdsNode = msds.getMsdsNode(201070);
			msdsTextComponent = (SbabMsdsTextComponent)msdsNodeHashtable.get(msdsNode);
			msdsTextComponent.textComponent.setText(corporation.emergencyTelNo);
		}
		catch ( Exception ex )
		{
			// A failure stops at the field where it happened and keeps the fields already filled;
			// it is logged and shown as a warning instead of being thrown.
			BcLogUtil.debug(ex);
			JOptionPane.showMessageDialog(this,
					ex , BcWords.getInstance().warning, JOptionPane.WARNING_MESSAGE);
			return;
		}
	}

	/**
	 * 正規化前の確認メッセージを集める（現在は何も追加しない）
	 */
	public void getCheckMessage(List msgList)
	{
	}

	/**
	 * Used by cancel, the window close box and the successful save paths; it disposes the frame
	 * rather than just hiding it.
	 */
	public void close()
	{
		dialog.dispose();
	}

	public void showAsDialog(int subsAttrId , int msdsNo , int mode) throws Exception
	{
		// init runs first so that title and buttons are ready before the frame is built.
		init(subsAttrId , msdsNo , mode);
		showAsDialog();
	}

	protected void showAsDialog() throws Exception
	{
		dialog = new JFrame();
		// With DO_NOTHING_ON_CLOSE, the close box acts only through windowClosing, which calls
		// close, the same path as cancel.
		dialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowListener(){
			public void windowActivated(WindowEvent ev)
			{
			}

			public void windowClosed(WindowEvent ev)
			{
			}

			public void windowClosing(WindowEvent ev)
			{
				close();
			}

			public void windowDeactivated(WindowEvent ev)
			{
			}

			public void windowDeiconified(WindowEvent ev)
			{
			}

			public void windowIconified(WindowEvent ev)
			{
			}

			public void windowOpened(WindowEvent ev)
			{
			}
		});
		dialog.getContentPane().add(this);
		dialog.setResizable(true);
		dialog.setTitle(title);
		dialog.setIconImage(AwtImageHelper.getWindowIconImage());

		// Opens at 940 by 580, centered, and stays resizable.
		SwgUtil.setCenter(dialog , 940.0 , 580.0);
		dialog.setVisible(true);
	}
}
