package ext.module.easy;

import ext.appfw.common.AfbApplication;
import ext.base.net.BcAddressPort;
import ext.base.table.BcTableModel;
import ext.base.thread.BcMonitor;
import ext.lib.datasource.DtsSession;
import ext.lib.datasource.DtsSessionFactoryManegaer;
import ext.lib.rmi.agent.RmiSocketAgent;
import ext.lib.rmi.model.RmiNetConfig;
import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.module.grpm.common.GrpmWords;
import ext.module.psni.model.PsniPersonBasic;
import ext.module.psni.model.PsniPersonSummary;
import ext.module.psni.model.PsniPersonWrapper;
import ext.module.psni.stub.PsniGeneralSutb;
import ext.module.psni.swg.PsniPersonAbstractTablePane;
import ext.scf.client.ScfClientContainer;
import ext.scf6.client.RmiTableLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.geom.Line2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.AbstractButton;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.shape.DcfLineShape;
import nlc.lib.doc.shape.DcfShape;
import nlc.lib.doc.shape.DcfShapeGroup;
import nlc.lib.doc.shape.DcfTextShape;

/**
 * Starts the easy server from runtime/config/easy_server.xml on an empty H2 database under a temporary root, on a loopback port of its own, and points the client
 * agent at it as runtime/config/easy_client.xml does.
 */
public final class EasyTestServer {

	private EasyTestServer() {
	}

	public static void start(Path root, int port) throws Exception {
		start(root, port, "easy_server.xml");
	}

	/** The same from another server boot file of runtime/config/. */
	public static void start(Path root, int port, String bootName) throws Exception {
		Locale.setDefault(Locale.JAPAN);
		GrpmWords.getInstance().localeChanged(Locale.JAPAN);
		File config = Files.createDirectories(root.resolve("config")).toFile();
		Files.createDirectories(root.resolve("export"));
		String boot = new String(Files.readAllBytes(new File("runtime/config/" + bootName).toPath()), StandardCharsets.UTF_8);
		boot = boot.replaceFirst("port=\"\\d+\"", "port=\"" + port + "\"");
		File bootFile = new File(config, bootName);
		Files.write(bootFile.toPath(), boot.getBytes(StandardCharsets.UTF_8));
		AfbApplication.launch(new String[] { bootFile.getPath() });

		RmiNetConfig netConfig = new RmiNetConfig();
		netConfig.currentRemoteHostAddressPort = new BcAddressPort();
		netConfig.currentRemoteHostAddressPort.address = "127.0.0.1";
		netConfig.currentRemoteHostAddressPort.port = port;
		ScfClientContainer.getInstance().setAgent(new RmiSocketAgent(netConfig));
	}

	/** A request for a method of a server class with its data, as the stubs build it. */
	public static RmiRequest request(String className, String methodName, Object... data) {
		RmiRequest rmiReq = new RmiRequest();
		rmiReq.setClassName(className);
		rmiReq.setMethodName(methodName);
		for (Object o : data) {
			rmiReq.addData(o);
		}
		return rmiReq;
	}

	/** The answer of the server to such a request, sent by the client agent. */
	public static RmiRespons invoke(String className, String methodName, Object... data) throws Exception {
		return ScfClientContainer.getInstance().getAgent().invoke(request(className, methodName, data));
	}

	/** A list request loaded the way the list panels load it. */
	public static BcTableModel load(RmiRequest rmiReq) throws Exception {
		BcTableModel tableModel = new BcTableModel();
		RmiTableLoader tableLoader = new RmiTableLoader(ScfClientContainer.getInstance().getAgent());
		BcMonitor mon = new BcMonitor();
		tableLoader.loadTable(tableModel, null, rmiReq, mon);
		mon.sync();
		return tableModel;
	}

	/** The value of a named column in a row of a loaded list. */
	public static Object value(BcTableModel tableModel, int row, String columnName) {
		return tableModel.getValueAtModel(row, tableModel.getTableColumnModel().getIndexByTableColumnName(columnName));
	}

	/** A session on the server's main datasource. */
	public static DtsSession session() throws Exception {
		return DtsSessionFactoryManegaer.getInstance().getSessionFactoryMain().createSession(EasyTestServer.class);
	}

	/** A person registered as the person panels do; its id. */
	public static int newPerson(String name) throws Exception {
		PsniPersonBasic personBasic = new PsniPersonBasic();
		personBasic.name = name;
		personBasic = PsniGeneralSutb.getInstance().putPersonBasic(personBasic);
		return PsniGeneralSutb.getInstance().putPersonWrapper(new PsniPersonWrapper(personBasic, new PsniPersonSummary())).personBasic.getDataId();
	}

	/** The value of a field of an object, private ones too (the components a panel keeps). */
	public static Object field(Object object, String name) throws Exception {
		java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	/** The rows a person tab's list holds once loaded (waiting up to 10 s for them; -1: never loaded). */
	public static int loadedRows(PsniPersonAbstractTablePane pane) throws Exception {
		java.lang.reflect.Field field = PsniPersonAbstractTablePane.class.getDeclaredField("tableModel");
		field.setAccessible(true);
		for (int i = 0; i < 100 && (field.get(pane) == null || ((BcTableModel) field.get(pane)).getRowCount() == 0); i++) {
			Thread.sleep(100);
		}
		return field.get(pane) == null ? -1 : ((BcTableModel) field.get(pane)).getRowCount();
	}

	/** The first component of a type in a component tree (the component itself included). */
	@SuppressWarnings("unchecked")
	public static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return (T) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first button with a text in a component tree. */
	public static AbstractButton button(Component component, String text) {
		if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
			return (AbstractButton) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				AbstractButton found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Whether every page of a printed book holds what it draws (texts with a value or a frame, lines) on its paper. */
	public static boolean fitsItsPages(DcfBook book) {
		for (int i = 0; i < book.getPageCount(); i++) {
			double[] extent = { 0, 0 };
			for (int g = 0; g < book.getPage(i).getGroupCount(); g++) {
				extent(book.getPage(i).getGroup(g), 0, 0, extent);
			}
			if (extent[0] > book.getPage(i).getPageFormat().getWidth() || extent[1] > book.getPage(i).getPageFormat().getHeight()) {
				return false;
			}
		}
		return true;
	}

	static void extent(DcfShapeGroup group, double x, double y, double[] extent) {
		x += group.getRectangle().x;
		y += group.getRectangle().y;
		for (int i = 0; i < group.getShapeCount(); i++) {
			DcfShape shape = group.getShape(i);
			if (shape instanceof DcfShapeGroup) {
				extent((DcfShapeGroup) shape, x, y, extent);
			} else if (shape instanceof DcfLineShape) {
				Line2D.Double line = ((DcfLineShape) shape).getLine();
				extent[0] = Math.max(extent[0], x + Math.max(line.x1, line.x2));
				extent[1] = Math.max(extent[1], y + Math.max(line.y1, line.y2));
			} else if (shape instanceof DcfTextShape && (shape.isLine() || ((DcfTextShape) shape).value != null && !((DcfTextShape) shape).value.isEmpty())) {
				extent[0] = Math.max(extent[0], x + shape.getRectangle().getMaxX());
				extent[1] = Math.max(extent[1], y + shape.getRectangle().getMaxY());
			}
		}
	}

	/** The texts of every page of a printed book, a line each. */
	public static String bookText(DcfBook book) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < book.getPageCount(); i++) {
			for (int g = 0; g < book.getPage(i).getGroupCount(); g++) {
				DcfShapeGroup group = book.getPage(i).getGroup(g);
				for (int j = 0; j < group.getShapeCount(); j++) {
					if (group.getShape(j) instanceof DcfTextShape) {
						sb.append(((DcfTextShape) group.getShape(j)).value).append('\n');
					}
				}
			}
		}
		return sb.toString();
	}
}
