/*
 * Monitor view split vertically, with Ud5120 readings on top and one rendered grow graph below.
 * addMeasurementData fetches a reading by id over RMI and appends it to the list. setGrowImage
 * renders a grow into a bitmap and replaces the bottom content with it. setSession forwards the
 * session to a serial monitor panel held as a field.
 */
package ext.module.rdmd.z_delete;

import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.doc.util.DcfDocumentUtil;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.swg.SwgImagePanel;
import ext.lib.swg.SwgPanel;
import ext.module.rdmd.session.RdmdSession;
import ext.module.rdmd.ud5120.client.Ud5120GlowRenderer;
import ext.module.rdmd.ud5120.model.Ud5120Condition;
import ext.module.rdmd.ud5120.model.Ud5120Grow;
import ext.module.rdmd.ud5120.rmo.Ud5120ReadingRMO;
import ext.module.rdmd.ud5120.swg.Ud5120ReadingListPanel;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JSplitPane;

import nlc.lib.doc.DcfPage;

public class Z_MdUd5120MonitorPanel extends SwgPanel {
	private static final long serialVersionUID = 8561066136827027848L;

	JSplitPane splitPane = new JSplitPane();

	Ud5120ReadingListPanel measurementListPanel;
	Ud5120GlowRenderer glowRenderer = new Ud5120GlowRenderer();

	SwgPanel growBasePanel1 = new SwgPanel();

	Z_RdmdSerialMonitorPanel serialMonitorPanel = new Z_RdmdSerialMonitorPanel();

	RdmdSession session;

	public Z_MdUd5120MonitorPanel() throws Exception {

		setLayout(new BorderLayout());

		this.splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.splitPane.setDividerSize(2);
		this.splitPane.setDividerLocation(340);
		add(this.splitPane, BorderLayout.CENTER);

		this.measurementListPanel = new Ud5120ReadingListPanel();
		// The list's own table controls are removed, so the top pane shows only the rows.
		measurementListPanel.remove(measurementListPanel.tableControlPanel);
		measurementListPanel.dummyRequest();

		this.splitPane.add(this.measurementListPanel, "top");

		this.splitPane.add(this.growBasePanel1, "bottom");

	}

	public void addMeasurementData(int measurementId) throws Exception {
		Ud5120Condition condition = new Ud5120Condition();
		condition.id = measurementId;

		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(Ud5120ReadingRMO.class.getName());
		rmiReq.setMethodName("readingList");
		rmiReq.addData(condition);

		BcTableModel tmpTable = new BcTableModel();
		RmiTableLoader tableLoader2 = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());

		BcMonitor mon = new BcMonitor();
		tableLoader2.loadTable(tmpTable, null, rmiReq, mon);
		mon.sync();
		// Only the first returned row is appended, and nothing is added when the request returns
		// no rows.
		if (tmpTable.getRowCount() > 0) {
			this.measurementListPanel.addRow(tmpTable.getRowList().get(0));
		}
	}

	public void setGrowImage(Ud5120Grow grow) throws Exception {
		DcfPage page = DcfDocumentUtil.createReportPage();

		// The graph is built into the page's "ph" group at offset 80, 10 before the page is
		// painted.
		this.glowRenderer.createGraph(page.getGroup("ph"), 80, 10, grow);

		// The bitmap matches the page's imageable area, with the double sizes truncated to int. It
		// is filled white first because a new RGB image starts black.
		BufferedImage bufferedImage = new BufferedImage
				((int) page.getPageFormat().getImageableWidth(),
						(int) page.getPageFormat().getImageableHeight(),
						BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bufferedImage.createGraphics();
		g.setColor(Color.white);
		g.setClip(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());
		g.fillRect(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight());

		this.glowRenderer.drawImage(page, g, 0, 0);

		SwgImagePanel imagePanel = new SwgImagePanel();
		imagePanel.setImage(bufferedImage);

		imagePanel.setScaling(false);
		imagePanel.setKeepRatio(true);

		// Any earlier image is removed, so only the latest grow is shown. With one component and a
		// non-zero row count, GridLayout ignores the column count of 4 and lets the image fill the
		// panel.
		this.growBasePanel1.removeAll();
		this.growBasePanel1.setLayout(new GridLayout(1, 4, 8, 8));
		this.growBasePanel1.add(imagePanel);
		this.growBasePanel1.validate();
	}

	public void setSession(RdmdSession session) throws Exception {
		this.session = session;
		this.serialMonitorPanel.setSession(session);
	}

}
