/*
 * Builds a wizard standby screen that shows device images, either from a configured path list or
 * chosen by the primary device type. In gateway mode it also keeps a faint text field focused to
 * take an identification code. Each time the screen is prepared, it reads the title and
 * explanation from the dose-term properties and clears the measurement and user fields held on pa.
 * 400 ms after the screen is shown, it clears and refocuses the code field. Ctrl+L opens a login
 * dialog that can switch the stored interface mode to administrator. discrimination() checks and
 * authenticates the typed code, then picks the gateway in or out panel from the person's entry
 * record.
 */
package ext.module.rdmd.guest;

import ext.base.core.BcStringUtil;
import ext.base.log.BcLogUtil;
import ext.base.util.BcMessageCreator;
import ext.base.util.BcWords;
import ext.base.xml.BcXmlUtil;
import ext.lib.swg.SwgButton;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgPanel;
import ext.lib.swg.SwgTextField;
import ext.lib.swg.SwgUtil;
import ext.module.gwio.stub.GwioGeneralStub;
import ext.module.psni.stub.PsniAunthenticationSutb;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniLoginPanel;
import ext.module.rdmd.bak.Dtc;
import ext.module.rdmd.common.RdmdConstants;
import ext.scf5.stub.ZScfDomainPropertyStub;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 待機パネル
 * <br>
 */
public class DtcGuiStandbyPanel extends DtcGuiAbstractWizerdPanel
{
	SwgPanel ImageBasePanel = new SwgPanel();
	JPanel discriminationbasePanel = new JPanel();
	SwgTextField discriminationCodeField = new SwgTextField();
	/**
	 * Set while Control is held, between its KEY_PRESSED and KEY_RELEASED events; keyEvent reads
	 * it to detect Ctrl+L.
	 */
	boolean isControl;
	/**
	 * Stays false unless domain property 10 and the standby gatewayValid entry both parse as true;
	 * it decides whether the code field is wired up and laid out.
	 */
	boolean isGatewayValid;
	
	SwgButton tempButton = new SwgButton("test");
	
	public DtcGuiStandbyPanel() throws Exception
	{
		// Boolean.parseBoolean returns false for the empty default, so a missing property leaves
		// gateway mode off and skips the second lookup.
		String propVal = ZScfDomainPropertyStub.getInstance().getDomainProperty(10, "");
		// ゲートウェイ機器対応の場合
		if (Boolean.parseBoolean(propVal))
		{
			propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/standby/gatewayValid", "");
			isGatewayValid = Boolean.parseBoolean(propVal);
		}
	}
	
	@Override
	public void setDtcGuiRootPanel(DtcGuiRootPanel rootPanel) throws Exception
	{
		super.setDtcGuiRootPanel(rootPanel);
		
		setBorderSize(140, 60, 2, 2);
		// One adapter sends pressed, released and typed events alike to keyEvent, which tells them
		// apart by event ID.
		KeyAdapter keyAdapter = new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ev)
			{
				keyEvent(ev);
			}
			
			@Override
			public void keyReleased(KeyEvent ev)
			{
				keyEvent(ev);
			}
			
			@Override
			public void keyTyped(KeyEvent ev)
			{
				keyEvent(ev);
			}
		};
		
		// The explanation area always gets the listener, so Ctrl+L works even when the code field
		// is not in use.
		explanationTextArea.addKeyListener(keyAdapter);
		
		centerPanel.setLayout(new BorderLayout());
		
		if (isGatewayValid)
		{
			discriminationCodeField.addKeyListener(keyAdapter);
			// Pulls focus back to the field whenever it is lost, so keystrokes keep going to it
			// and to its key listener.
			discriminationCodeField.addFocusListener(new FocusAdapter()
			{
				@Override
				public void focusLost(FocusEvent ev)
				{
					discriminationCodeField.requestFocus();
				}
			});
			
			// Only the height of 16 matters here, because BorderLayout.SOUTH stretches the strip
			// to the panel's full width.
			discriminationbasePanel.setPreferredSize(new Dimension(0, 16));
			centerPanel.add(discriminationbasePanel, BorderLayout.SOUTH);
			// The field takes the strip's background and light-gray text, so it shows only
			// faintly.
			discriminationCodeField.setBackground(discriminationbasePanel.getBackground());
			discriminationCodeField.setForeground(Color.lightGray);
			
			SwgUtil.setLocation(discriminationbasePanel, discriminationCodeField, 0.0, 0.0, 20.0, 16.0);
			tempButton.addActionListener(actionListener);
		}
		
		// An image failure is logged and swallowed, so the rest of the panel setup still completes
		// without pictures.
		try
		{
			// デバイスの態様によって、表示画像変換
			centerPanel.add(ImageBasePanel, BorderLayout.CENTER);
			setImage(rootPanel.primaryDeviceTypeId);
		}
		catch (Exception ex)
		{
			BcLogUtil.error(ex);
		}
	}
	
	@Override
	public void preShow() throws Exception
	{
		// Holds the same monitor as shownd, so this reset and the timer start there never run at
		// the same time.
		synchronized (pa.mon)
		{
			String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/standby/title", "");
			setTitle(propVal);
			
			propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/standby/explanation", "");
			setExplanation(propVal);
			
			Dtc.getInstance().isDeviceSetuped = true;
			
			// Clears the session, dosimeter, measurement, data source and gateway fields, along
			// with the entered code and password, so each return to standby starts without the
			// previous person's data.
			pa.measureSession = null;
			pa.dosimeter = null;
			pa.measurement = null;
			pa.deviceDataSource1 = null;
			pa.deviceDataSource2 = null;
			pa.gatewayEvent = null;
			
			pa.discriminationCode = "";
			pa.password = "";
			
			// 一時測定結果フラグ
			DtcGuiRootPanel.isTrans = false;
			
			discriminationCodeField.setText("");
			
			// The parent's preShow runs last, after all state has been reset.
			super.preShow();
		}
	}
	
	@Override
	public void shownd() throws Exception
	{
		synchronized (pa.mon)
		{
			// The timer starts before the parent's shownd; its task fires once, 400 ms later, on
			// the timer's own thread.
			setTimer();
			super.shownd();
		}
	}
	
	@Override
	public void actionPerformed2(ActionEvent ev) throws Exception
	{
		// Parent handling runs first; the extra branch reacts only to tempButton and moves to the
		// person entry panel.
		super.actionPerformed2(ev);
		if (ev.getSource() == tempButton)
		{
			pa.setNextPanel(DtcGuiEntryPersonPanel.class.getName(), true);
		}
	}
	
	/**
	 * 画像変換する。 <br>
	 * 
	 * @param deviceTypeId
	 * @throws Exception
	 */
	protected void setImage(int deviceTypeId) throws Exception
	{
		ImageBasePanel.setBorderTitle(RdmdConstants.getDeviceName(deviceTypeId), -1);
		
		// A non-empty imageFilePath list overrides the device-type defaults below.
		String propVal = BcXmlUtil.getTextValue(Dtc.getInstance().getDoseTermProperties(), "guestUi/standby/imageFilePath", "");
		ArrayList filePathList = new ArrayList();
		BcStringUtil.stringTokenize(propVal, ";", true, true, filePathList);
		
		final int imageGap = 8;
		if (filePathList.size() > 0)
		{
			// With the row count fixed at one, GridLayout derives the column count from the
			// components actually added, so paths whose files are missing drop out. For example,
			// with "a.jpg;b.jpg" and only a.jpg present, one image fills the row; any images sit 8
			// pixels apart.
			ImageBasePanel.setLayout(new GridLayout(1, filePathList.size(), imageGap, imageGap));
			for (int i = 0; i < filePathList.size(); i++)
			{
				File file = new File((String) filePathList.get(i));
				if (file.exists())
				{
					SwgImagePanel imagePanel = new SwgImagePanel();
					imagePanel.setScaling(true);
					imagePanel.setKeepRatio(true);
					imagePanel.setImage(file.getPath());
					
					ImageBasePanel.add(imagePanel);
				}
			}
			
			// Returning here skips the switch even when none of the listed files existed, which
			// leaves the panel empty.
			return;
		}
		
		// Types not listed get no image, only the titled border set above.
		switch (deviceTypeId)
		{
		case 51001:
		case 51002:
			SwgImagePanel imagePanel1 = new SwgImagePanel();
			imagePanel1.setScaling(true);
			imagePanel1.setKeepRatio(true);
			imagePanel1.setImage(getClass().getResource("images/rados_dbr1.jpg"));
			
			SwgImagePanel imagePanel2 = new SwgImagePanel();
			imagePanel2.setScaling(true);
			imagePanel2.setKeepRatio(true);
			imagePanel2.setImage(getClass().getResource("images/rados_dbr1_insert.jpg"));
			
			ImageBasePanel.setLayout(new GridLayout(1, 2, imageGap, imageGap));
			ImageBasePanel.add(imagePanel1);
			ImageBasePanel.add(imagePanel2);
			break;
		case 52301:
			SwgImagePanel imagePanel3 = new SwgImagePanel();
			imagePanel3.setScaling(true);
			imagePanel3.setKeepRatio(true);
			imagePanel3.setImage(getClass().getResource("images/zp261_01.jpg"));
			
			SwgImagePanel imagePanel4 = new SwgImagePanel();
			imagePanel4.setScaling(true);
			imagePanel4.setKeepRatio(true);
			imagePanel4.setImage(getClass().getResource("images/zp261_02.jpg"));
			
			ImageBasePanel.setLayout(new GridLayout(1, 2, imageGap, imageGap));
			ImageBasePanel.add(imagePanel3);
			ImageBasePanel.add(imagePanel4);
			break;
		}
	}
	
	public void keyEvent(KeyEvent ev)
	{
		// Example: pressing Control sets isControl, pressing L then calls modeChengge, and
		// releasing Control clears the flag; pressing L without Control does nothing.
		switch (ev.getID())
		{
		case KeyEvent.KEY_PRESSED:
			switch (ev.getKeyCode())
			{
			case KeyEvent.VK_CONTROL:
				isControl = true;
				break;
			case KeyEvent.VK_L:
				if (isControl)
				{
					modeChengge();
				}
				break;
			case KeyEvent.VK_ENTER: // 読取装置がコードの後に送る
				try { discrimination(); } catch (Exception ex) { BcLogUtil.error(ex); }
				break;
			}
			break;
		case KeyEvent.KEY_RELEASED:
			switch (ev.getKeyCode())
			{
			case KeyEvent.VK_CONTROL:
				isControl = false;
				break;
			}
			break;
		case KeyEvent.KEY_TYPED:
			break;
		}
	}
	
	public void modeChengge()
	{
		try
		{
			PsniLoginPanel loginPanel = new PsniLoginPanel();
			int personId = loginPanel.showAsDialog(this);
			// A person id of zero or less ends here without any change.
			if (personId <= 0)
			{
				return;
			}
			
			// The logged-in person becomes the current user before authority is checked.
			PsniGeneralSutb.getInstance().setCurrentUser(personId);
			
			boolean hasAuthority = PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().isUserAdmin;
			// Either the admin flag or a true PMK_dt_uiModeChenge entry grants the switch;
			// parseBoolean treats an absent (null) entry as false.
			hasAuthority = hasAuthority || Boolean.parseBoolean(PsniGeneralSutb.getInstance().getCurrentUser().getAuthority().intProps.get(RdmdConstants.PMK_dt_uiModeChenge));
			
			if (hasAuthority)
			{
				if (JOptionPane.showConfirmDialog(this, "ユーザインタフェースを管理者用に設定し、このアプリケーションを再起動します。よろしいですか？", BcWords.getInstance().confirm, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				{
					// The mode is written as administrator and the properties stored only on Yes;
					// No leaves the stored settings untouched.
					BcXmlUtil.setTextValue(Dtc.getInstance().getDoseTermProperties(), "userInterface/mode", "administrator");
					Dtc.getInstance().storeDoseTermProperties();
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this, "ユーザインタフェースを切り替える権限がありません。", BcWords.getInstance().information, JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Exception ex)
		{
			// Any failure, including from the login dialog or the store, is logged and shown with
			// its message.
			BcLogUtil.error(ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), BcWords.getInstance().exception, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * 個人識別を行う<br>
	 */
	protected void discrimination() throws Exception
	{
		// 認証システムが付与した認証情報からユーザを特定します
		int discriminationCodeClassId = 21;
		String discriminationCode = discriminationCodeField.getText();
		
		// 认证码有错误时，禁止登入，并出现错误提示画面
		ArrayList msgList = new ArrayList();
		// checkDiscriminationCode fills msgList with problems; any message aborts before
		// authentication and shows the warning in an option panel, passing this panel's class
		// name.
		PsniGeneralSutb.getInstance().checkDiscriminationCode(discriminationCodeClassId, discriminationCode, msgList);
		if (msgList.size() > 0)
		{
			String msg = BcMessageCreator.getInstance().createMessage(BcWords.getInstance().warning, msgList).toString();
			
			pa.setOptionPanel(getClass().getName(), BcWords.getInstance().warning, msg, true);
			
			return;
		}
		
		boolean usePassword = false;
		String password = "";
		
		// Authenticates by the code alone, since usePassword is false and the password is empty; a
		// positive person id means success.
		int personId = PsniAunthenticationSutb.getInstance().aunthentication(discriminationCodeClassId, discriminationCode, usePassword, password, false);
		
		boolean isDiscriminationSuccess = false;
		if (personId > 0)
		{
			pa.setUser(personId);
			isDiscriminationSuccess = true;
		}
		
		// 認証成功、ゲートウェイの入退場状態により画面遷移します
		if (isDiscriminationSuccess)
		{
			// ゲートウェイの入退場データを取得します
			pa.gatewayEvent = GwioGeneralStub.getInstance().getEntryDataByPersonId(personId);
			// A null entry record sends the person to the gateway-in panel, and an existing record
			// sends them to the gateway-out panel.
			if (pa.gatewayEvent == null)
			{
				pa.setNextPanel(DtcGuiGatewayInPanel.class.getName(), true);
			}
			else
			{
				pa.setNextPanel(DtcGuiGatewayOutPanel.class.getName(), true);
			}
		}
		// 認証失敗、認証失敗理由とともにオプションパネルへ帰還します
		else
		{
			// On failure a fixed message is shown in an option panel, again passing this panel's
			// class name.
			String msg = "個人認証ができません。";
			
			pa.setOptionPanel(getClass().getName(), BcWords.getInstance().warning, msg, true);
		}
	}
	
	protected void setTimer()
	{
		// Each call creates a new Timer for a single run of TimerTask1.
		Timer timer = new Timer();
		TimerTask1 timerTask = new TimerTask1();
		// 400ms 後実行する
		timer.schedule(timerTask, 400);
	}
	
	protected class TimerTask1 extends TimerTask
	{
		public void run()
		{
			// Empties the code field and gives it focus, so a fresh code can be typed once the
			// panel is visible.
			discriminationCodeField.setText("");
			discriminationCodeField.requestFocus();
		}
	}
}
