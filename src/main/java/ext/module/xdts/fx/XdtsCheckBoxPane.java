/*
 * Flow pane for check boxes, with the top margin, left margin and left-right spacing all set to
 * zero; each button is added through addCheckBox as a node unit without a label.
 */
package ext.module.xdts.fx;

import ext.lib.fx.layout.FxFlowPane;
import ext.lib.fx.layout.FxNodeUnit;

import javafx.scene.control.ButtonBase;

public class XdtsCheckBoxPane extends FxFlowPane{
	
	public XdtsCheckBoxPane(int arrangement) throws Exception{
		super(arrangement);
		
		topMargin = 0;
		leftMargin = 0;
		leftRightSpace = 0;
	}
	
	public void addCheckBox(ButtonBase buttonBase, String name) throws Exception{
		FxNodeUnit nodeUnit = new FxNodeUnit(null, buttonBase);
		addNodeUnit(nodeUnit);
	}

}
