/*
 * One row of the framework event table (fwk1_event), identified by its id; ScfEventDAO reads the
 * rows in id order.
 */
package ext.scf4.model;

import ext.lib.orm.entity.OrmDataIdImpl;

/**
 * フレームワークイベント
 */
public class ScfEvent extends OrmDataIdImpl {

	private static final long serialVersionUID = -2302744419632216270L;

	public ScfEvent() {
		clear();
	}
}
