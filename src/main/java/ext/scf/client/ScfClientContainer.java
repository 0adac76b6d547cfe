/*
 * Holds the client side of a program: the agent through which client code calls the server
 * (getAgent().invoke), and the client modules. init calls init on every module in initNo order,
 * including modules that another module adds during its own init; start calls start in startNo
 * order and end calls end in endNo order. Equal numbers keep the order in which modules were
 * added.
 */
package ext.scf.client;

import ext.base.log.BcLoggableObject;
import ext.lib.rmi.agent.RmiAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ScfClientContainer extends BcLoggableObject {

	private static ScfClientContainer instance = new ScfClientContainer();

	/** エージェント */
	protected RmiAgent agent;

	/** クライアント モジュール(追加順) */
	protected List<ScfClientModule> moduleList = new ArrayList<ScfClientModule>();

	private ScfClientContainer() {
	}

	public static ScfClientContainer getInstance() {
		return instance;
	}

	public RmiAgent getAgent() {
		return agent;
	}

	public void setAgent(RmiAgent agent) {
		this.agent = agent;
	}

	public synchronized void addModule(ScfClientModule module) {
		moduleList.add(module);
	}

	public synchronized int getModuleCount() {
		return moduleList.size();
	}

	public synchronized ScfClientModule getModule(int index) {
		return moduleList.get(index);
	}

	/** 初期化(初期化中に追加されたモジュールも初期化する) */
	public void init() throws Exception {
		List<ScfClientModule> initedList = new ArrayList<ScfClientModule>();
		while (true) {
			ScfClientModule next = null;
			synchronized (this) {
				for (ScfClientModule module : moduleList) {
					if (!initedList.contains(module) && (next == null || module.getInitNo() < next.getInitNo())) {
						next = module;
					}
				}
			}
			if (next == null) {
				break;
			}
			initedList.add(next);
			getLogger().debug("init: " + next.getModuleName());
			next.init();
		}
	}

	public void start() throws Exception {
		List<ScfClientModule> list = sortedList(new Comparator<ScfClientModule>() {
			public int compare(ScfClientModule m1, ScfClientModule m2) {
				return Integer.compare(m1.getStartNo(), m2.getStartNo());
			}
		});
		for (ScfClientModule module : list) {
			getLogger().debug("start: " + module.getModuleName());
			module.start();
		}
	}

	/** 終了(1つの失敗はログに残し、残りも終了する) */
	public void end() {
		List<ScfClientModule> list = sortedList(new Comparator<ScfClientModule>() {
			public int compare(ScfClientModule m1, ScfClientModule m2) {
				return Integer.compare(m1.getEndNo(), m2.getEndNo());
			}
		});
		for (ScfClientModule module : list) {
			try {
				module.end();
			} catch (Exception ex) {
				getLogger().error(ex);
			}
		}
	}

	protected synchronized List<ScfClientModule> sortedList(Comparator<ScfClientModule> comparator) {
		List<ScfClientModule> list = new ArrayList<ScfClientModule>(moduleList);
		list.sort(comparator);
		return list;
	}
}
