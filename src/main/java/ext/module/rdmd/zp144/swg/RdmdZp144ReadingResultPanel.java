/*
 * Shows one ZP144 reading: a header with the date and time, dosimeter number and dose, above a
 * trend graph. It is used in two ways. After a live read it is built with save true, and OK stores
 * the reading through RdmdZp144ReadingDataStub. From the list it is built with save false, fetches
 * the reading by id in showAsFrame, and offers only a close button. The Zp144EventHandler methods
 * are all empty, so session events have no effect here.
 */
package ext.module.rdmd.zp144.swg;

import ext.base.core.BcTimeUtil;
import ext.base.util.BcWords;
import ext.lib.awt.AwtImageHelper;
import ext.lib.swg.SwgDecoratePanel;
import ext.lib.swg.SwgFrame;
import ext.lib.swg.SwgUtil;
import ext.module.rdmd.zp144.common.Zp144EventHandler;
import ext.module.rdmd.zp144.common.Zp144Response;
import ext.module.rdmd.zp144.common.Zp144Util;
import ext.module.rdmd.zp144.common.Zp144Words;
import ext.module.rdmd.zp144.model.Zp144ReadingData;
import ext.module.rdmd.zp144.stub.RdmdZp144ReadingDataStub;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.List;

import javax.swing.JFrame;

public class RdmdZp144ReadingResultPanel extends SwgDecoratePanel implements Zp144EventHandler{
	private static final long serialVersionUID = -7557513305550897026L;
	
	RdmdZp144ReadingResultSubPanel zp144ReadingResultSubPanel = new RdmdZp144ReadingResultSubPanel();
	RdmdZp144TrendGraphPanel zp144TrendGraphPanel = new RdmdZp144TrendGraphPanel();

	protected Zp144ReadingData zp144ReadingData;
	protected Window window;// メイン画面が表示されたフレーム

	/**
	 * save true gives save and cancel buttons; false gives only a close button, so only the save
	 * case offers the OK action that reaches okButtonAction.
	 */
	public RdmdZp144ReadingResultPanel(boolean save) throws Exception {
		setBorderSize(80, 40, 0, 0);
		setLine();
		if (save){
			setOkButton(BcWords.getInstance().save);
			setCancelButton(BcWords.getInstance().cancel);
		}else{
			setCancelButton(BcWords.getInstance().close);
		}
		setComponent();
	}
	protected void setComponent() throws Exception {
		int h = SwgUtil.getTextFieldHeight(getFont(), null);
		int hb = SwgUtil.getBrowsButtonHeight(getFont(), null); // ブラウスボタンの高さ
		int gh = SwgUtil.getRowGap(getFont());
		int colGap = SwgUtil.getColGap(getFont());

		int c1x = 0;
		int c1w = 140;

		int c2x = c1x + c1w + colGap;

		int ly = 16;

		// northPanel holds the summary fields, and centerPanel holds the graph, which fills the
		// center area through BorderLayout.CENTER.
		northPanel.setLayout(new BorderLayout());
		northPanel.add(zp144ReadingResultSubPanel, BorderLayout.CENTER);

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(zp144TrendGraphPanel, BorderLayout.CENTER);

	}

	public Zp144ReadingData getZp144ReadingData()throws Exception{
		return zp144ReadingData;
	}

	public void setZp144ReadingData(final Zp144ReadingData zp144ReadingData) throws Exception{
		this.zp144ReadingData = zp144ReadingData;

		// Combines readDate and readTime into one Calendar for the date-time field.
		Calendar readDateTime = BcTimeUtil.toCalendar(zp144ReadingData.readDate, zp144ReadingData.readTime);
		zp144ReadingResultSubPanel.readDateTimeField.setCalendar(readDateTime);
		// dosimeterNumber passes through Zp144Util.supplementDosimeterNumber before display; usv
		// is shown as a plain integer.
		zp144ReadingResultSubPanel.dosimeterNumberField.setText(Zp144Util.supplementDosimeterNumber(zp144ReadingData.dosimeterNumber));
		zp144ReadingResultSubPanel.doseUsvField.setText(Integer.toString(zp144ReadingData.usv));

		// The graph receives the same object, so the header and the graph describe the same
		// reading.
		zp144TrendGraphPanel.setZp144ReadingData(zp144ReadingData);
	}

	/**
	 * Stores the held reading and then closes; if the put call throws, close is skipped and the
	 * window stays open.
	 */
	protected void okButtonAction() throws Exception {
		RdmdZp144ReadingDataStub.getInstance().putZp144ReadingData(zp144ReadingData);
		close();
	}
	protected void cancelButtonAction() {
		close();
	}
	/**
	 * Only disposes the window; this panel holds no session to close.
	 */
	public void close() {
		if (window != null) {
			window.dispose();
		}
	}
	public void showAsFrame(int readingDataId) throws Exception {

		// Ids of zero or below, such as the -1 used after a live read, skip the lookup and keep
		// whatever data was already set.
		if (readingDataId > 0){
			Zp144ReadingData zp144ReadingData = RdmdZp144ReadingDataStub.getInstance().getZp144ReadingData(readingDataId);
			setZp144ReadingData(zp144ReadingData);
		}

		SwgFrame frame = new SwgFrame();
		frame.getContentPane().add(this, BorderLayout.CENTER);
		frame.setResizable(true);
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			// The title-bar close button behaves like the cancel or close button.
			public void windowClosing(WindowEvent ev) {
				// ウィンドウを閉じるボタンが押された
				cancelButtonAction();
			}
		});

		frame.setTitle(Zp144Words.getInstance().測定データ);
		frame.setIconImage(AwtImageHelper.getWindowIconImage());
		frame.pack();
		window = frame;

		// サイズが決まった
		SwgUtil.setCenter(window, 880, 520);
		window.setVisible(true);

	}

	public void opened(Object data) throws Exception {}

	public void dataSended(Object data) throws Exception {}

	public void dataReceived1(byte[] byteArray) throws Exception {}

	public void dataReceived2(Zp144Response zp144Response) throws Exception {}

	public void dataReceived3(List<Zp144Response> zp144ResponseList) throws Exception {}

	public void trendInfo(int trendNo) throws Exception {}

	public void trendInfo2(Zp144ReadingData zp144ReadingData) throws Exception {}

	public void error(Exception ex) throws Exception {}

}
