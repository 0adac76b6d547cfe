/*
 * Pairs an XdtsAbstractControl with the FxNodeUnit that lays it out.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxNodeUnit;

public class XdtsControlUnit {
	public XdtsAbstractControl abstractControl;
	public FxNodeUnit nodeUnit;
	
	public XdtsControlUnit() throws Exception {
		
	}
}
