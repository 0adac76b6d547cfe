/*
 * Renders a one-bit image for an exposure-dose ID card label and prints it on a dedicated worker
 * thread through EscLabelDeviceManager. outputPersonLabel stores the image in the shared
 * bufferedImage field and then releases threadMon. The loop in run wakes on that monitor and sends
 * the image to the device between open and close; a SATO RT-12 label device instead gets the person
 * and group, which it prints from its own commands. When parentMon is set, it brackets the hand-off
 * and is passed on to the device output. A second renderer lays out a measurement report, and an
 * inner frame shows an image on screen.
 */
package ext.module.rdmd.bak;

import ext.app.easyg2.swg.EscPt9300Pc;
import ext.base.core.BcStringUtil;
import ext.base.core.BcTimeUtil;
import ext.base.log.BcLogUtil;
import ext.base.thread.BcMonitor;
import ext.lib.swg.SwgUtil;
import ext.libx.person.common.PsnPersonWords;
import ext.module.entp.common.EntpWords;
import ext.module.entp.model.EntpEnterprise;
import ext.module.entp.stub.EntpEnterpriseStub;
import ext.module.grpm.common.GrpmWords;
import ext.module.grpm.model.GrpmGroup;
import ext.module.psni.common.PsniConstants;
import ext.module.psni.common.PsniWords;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.rdex.common.RdexWords;
import ext.module.rdex.model.RdexMeasurement;
import ext.module.rdmd.common.RdmdConstants;
import ext.module.rdmd.swg.EscLabelDeviceManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import nlc.lib.barcode.DcfCode128;

public class DtcPersonLabel extends Thread
{
	/**
	 * Hand-off gate between callers and the worker: it is held from construction, so the worker
	 * waits until outputPersonLabel calls unLock after storing a new image.
	 */
	BcMonitor threadMon = new BcMonitor();
	/**
	 * Optional caller-side monitor: when it is null, the lock helpers return without doing
	 * anything.
	 */
	BcMonitor parentMon;
	private BufferedImage bufferedImage;
	private PsniPersonWrapper personWrapper;
	private GrpmGroup sect;
	private final Object printLock = new Object();
	private boolean printing;

	/**
	 * threadMon is taken before start, so the new thread's first lock in run waits for the first
	 * outputPersonLabel call instead of running outputImage while bufferedImage is still null.
	 */
	public DtcPersonLabel()
	{
		setPriority(Thread.NORM_PRIORITY);
		threadMon.lock();
		start();
	}

	public void run()
	{
		while(true)
		{
			// An exception from outputImage is logged and the loop comes back to this wait, so a
			// failed print does not end the thread.
			threadMon.lock();
			try
			{
				outputImage();
			}
			catch(Exception ex)
			{
				BcLogUtil.debug(ex);
			}
			finally
			{
				synchronized(printLock)
				{
					printing = false;
					printLock.notifyAll();
				}
			}

		}
	}

	protected void outputImage() throws Exception
	{
		if (EscLabelDeviceManager.getInstance().getDeviceTypeId() == RdmdConstants.DVID_SATO_RT12)
		{
			EscLabelDeviceManager.getInstance().outputPersonInformation(personWrapper.personBasic, sect, parentMon);
			return;
		}
		// The device is opened for each print and closed in finally even when output fails; the
		// failure is logged and rethrown to run.
		EscLabelDeviceManager.getInstance().open();
		try
		{
			EscLabelDeviceManager.getInstance().output(bufferedImage, parentMon);
		}
		catch(Exception ex)
		{
			BcLogUtil.debug(ex);
			throw ex;
		}
		finally
		{
			EscLabelDeviceManager.getInstance().close();
		}
	}

	public void outputPersonLabel(
		PsniPersonWrapper personWrapper,
		GrpmGroup sect,
		BcMonitor mon) throws Exception
	{
		// The image is stored before threadMon is released so the worker prints the new one, and
		// parentMon is held across both steps. The domain id is fixed at 1.
		BufferedImage image = personLabel1001CreateImage(personWrapper, sect, 1);
		synchronized(printLock)
		{
			while(printing)
				printLock.wait();
			printing = true;
		}
		this.parentMon = mon;
		parentMonnitorLock();
		bufferedImage = image;
		this.personWrapper = personWrapper;
		this.sect = sect;
		threadMon.unLock();
		parentMonnitorUnLock();
	}

	public void parentMonnitorLock() throws Exception
	{
		if(parentMon == null)
			return;
		parentMon.lock();
	}
	public void parentMonnitorUnLock() throws Exception
	{
		if(parentMon == null)
			return;
		parentMon.unLock();
	}

	/**
	 * Draws on a white 1000 by 384 canvas. The title is at baseline 50 and a rule at y 64. Name
	 * and section rows sit at baselines 130 and 190, with labels at x 48 and values at x 180. The
	 * enterprise line is at baseline 380.
	 */
	private BufferedImage personLabel1001CreateImage(
		PsniPersonWrapper personWrapper,
		GrpmGroup sect,
		int domainId
			) throws Exception
	{
		int validPinCnt = 384;
		int width = 1000;
		int xOffset = 0;
		int yOffset = 0;

		BufferedImage bufferedImage = new BufferedImage(width, validPinCnt, BufferedImage.TYPE_BYTE_BINARY);

		Graphics2D g = (Graphics2D)bufferedImage.getGraphics();
        g.setColor(Color.white);
        g.fillRect(xOffset, yOffset, width, validPinCnt);
        g.setColor(Color.black);

		String str;
		str = "被ばく線量管理ＩＤカード";
		Font font = new Font("Dialog", Font.PLAIN, 42);	//Logical Font --	"Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput"
		g.setFont(font);
		int x = xOffset + (int)EscPt9300Pc.getXpoint(width, font, str, 0);
		g.drawString(str, x, 50);

		int magnification = 100;
		// With magnification 100 the divisor is 100/100 = 1 by integer division, so the width is 4
		// and the dash is 4 on, 0 off, which draws an unbroken line.
		float lineWidth = 4f / (100/magnification);

		int cap = BasicStroke.CAP_ROUND;
		int join = BasicStroke.JOIN_MITER;
		float miterLimit = 1f / (100/magnification);
		float dashDraw = 4f / (100/magnification);
		float dashSpace = 0f / (100/magnification);
		float[] dash = {dashDraw, dashSpace};
		float dashPhase = 0f / (100/magnification);
		// BasicStroke rejects a miter limit below 1, so the value is raised to at least 1.
		if(miterLimit < 1.0f)
			miterLimit = 1.0f;
		Stroke stroke = new BasicStroke(lineWidth, cap, join, miterLimit, dash, dashPhase);
		g.setStroke(stroke);
		// Spans x 40 to 960, leaving a 40-pixel margin on each side of the 1000-wide canvas.
		Line2D line = new Line2D.Double(xOffset+40, yOffset+64, width-40, 64);

		g.draw(line);

		font = new Font("Dialog", Font.PLAIN, 48);	//Logical Font --	"Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput"
		g.setFont(font);
		g.drawString(PsnPersonWords.getInstance().fullName + "：", xOffset+48,yOffset+130);
		// personBasic is dereferenced unconditionally; only an empty name is skipped, leaving the
		// label alone.
		if(!BcStringUtil.isEmpty(personWrapper.personBasic.name))
			g.drawString(personWrapper.personBasic.name, xOffset+180,yOffset+130);

		font = new Font("Dialog", Font.PLAIN, 48);	//Logical Font --	"Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput"
		g.setFont(font);
		g.drawString(GrpmWords.getInstance().getGroupClassName(1) + "：", xOffset+48,yOffset+190);
		if(sect != null && !BcStringUtil.isEmpty(sect.name))
			g.drawString(sect.name, xOffset+180,yOffset+190);

		//---------------------------------------------------------------------------------------
		new DcfCode128();
		int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
		String codeValue = personWrapper.personSummary.charKeys[charKeysIndex];

		//---------------------------------------------------------------------------------------
		{
			// When no enterprise is found, the text becomes the enterprise-id word followed by
			// ='1' for domainId 1, so a missing record still prints a line.
			EntpEnterprise enterprise = EntpEnterpriseStub.getInstance().getEnterprise(domainId);
			String domainDispTxt;
			if(enterprise != null)
				domainDispTxt = enterprise.name;
			else
				domainDispTxt = EntpWords.getInstance().enterpriseId + "='" + domainId + "'";
			font = new Font("Dialog", Font.PLAIN, 32);	//Logical Font --	"Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput"
			g.setFont(font);
			if(!BcStringUtil.isEmpty(domainDispTxt))
				g.drawString(domainDispTxt, xOffset + (int)EscPt9300Pc.getXpoint(width, font, domainDispTxt, 4) -10,yOffset+380);
		}
		//---------------------------------------------------------------------------------------

		return bufferedImage;
	}

	//測定結果（被ばく線量）
	protected BufferedImage report2101CreateImage(
		PsniPersonWrapper personWrapper,
		GrpmGroup sect,
		RdexMeasurement measurement) throws Exception
	{
		// Canvas is 800 by 234. Each row is drawn at yOffset + 60 and yOffset grows by 40 per
		// line, giving baselines 60 (code), 100 and 140 (period start and end) and 180 (dose).
		// Labels are at x 48, colons at 420 and values at 460.
		int validPinCnt = 234;
		int width = 800;
		int xOffset = 0;
		int yOffset = 0;

		BufferedImage bufferedImage = new BufferedImage(width, validPinCnt, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = (Graphics2D)bufferedImage.getGraphics();
        g.setColor(Color.white);
        g.fillRect(xOffset, yOffset, width, validPinCnt);
        g.setColor(Color.black);

		//--------------------------
		Font font = new Font("Dialog", Font.PLAIN, 34);	//Logical Font --	"Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput"
		g.setFont(font);
		g.drawString(PsniWords.getInstance().個人コード１, xOffset+48,yOffset+60);
		g.drawString("：", xOffset+420, yOffset+60);
		// The code-class-21 key is printed only when personBasic.name is non-empty.
		if(!BcStringUtil.isEmpty(personWrapper.personBasic.name))
		{
			int charKeysIndex = PsniConstants.toCharKeysIndexByCodeClass(21);
			g.drawString(personWrapper.personSummary.charKeys[charKeysIndex], xOffset + 460 ,yOffset+60);
		}
		yOffset += 40;
		//--------------------------
		font = new Font("Dialog", Font.PLAIN, 34);	//Logical Font --	"Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput"
		g.setFont(font);
		g.drawString(RdexWords.getInstance().測定期間, xOffset+48,yOffset+60);
		g.drawString("：", xOffset + 420, yOffset + 60);
		String startDateTime = BcTimeUtil.toString(measurement.startDate, "yyyy/MM/dd HH:mm");
		g.drawString(startDateTime + " ～ ", xOffset + 460, yOffset + 60);
		yOffset += 40;
		String endDateTime = BcTimeUtil.toString(measurement.endDate, "yyyy/MM/dd HH:mm");
		g.drawString(endDateTime, xOffset + 460, yOffset + 60);
		yOffset += 40;
		//--------------------------
		font = new Font("Dialog", Font.PLAIN, 34);	//Logical Font --	"Dialog", "SansSerif", "Serif", "Monospaced", "DialogInput"
		g.setFont(font);
		g.drawString(RdexWords.getInstance().外部被ばく線量 + "（実効）", xOffset+48,yOffset+60);
		g.drawString("：", xOffset + 420, yOffset + 60);
		// The dose comes from doses[0][4] and gets the mSv suffix; like the code row, it is gated
		// on a non-empty name.
		if(!BcStringUtil.isEmpty(personWrapper.personBasic.name))
		{
			String value = measurement.doses[0][4].get_mSv_text();
			g.drawString(value + " " + "mSv", xOffset + 460 ,yOffset+60);
		}
		yOffset += 40;
		return bufferedImage;
	}

	public void report2101(
		PsniPersonBasic person,
		GrpmGroup sect,
		RdexMeasurement measurement) throws Exception
	{
		if(!EscLabelDeviceManager.getInstance().isDebug){}
	}


	/**
	 * Paints the image at (10,10) and sizes the window to the image plus 20 pixels, leaving a
	 * 10-pixel margin.
	 */
	class TestFrame extends JFrame
	{
		Image image;

		public TestFrame(Image image)
		{
			this.image = image;
			setResizable(true);
			setTitle("ラベル出力イメージ確認");
			setVisible(true);
			SwgUtil.setCenter(this, image.getWidth(null) +20 , image.getHeight(null) +20);
		}

		@Override
		public void update(Graphics g)
		{
				// 背景を消さずにそのまま再描画する
				paint(g);
		}

		@Override
		public void paint(Graphics g)
		{
				if(image != null)
				{
						g.drawImage(image, 10, 10, this);
				}
		}
	}
}
