/*
 * Base for MSDS form rows: it holds a confidentiality checkbox and the row's position and height.
 * The hooks for layout, teardown, storing values and editability do nothing here and are
 * overridden by subclasses.
 */
package ext.module.sbab.swg;

import java.awt.Container;

import javax.swing.JCheckBox;

public class SbabMsdsComponent {
	protected JCheckBox confidenceCheckBox = new JCheckBox("機密");

	protected int xPoi;
	protected int yPoi;
	/**
	 * Vertical space the row takes, which subclasses set during setComponent.
	 */
	protected int height;

	public SbabMsdsComponent() {}

	public void setXPoint(int xPoi) {
		this.xPoi = xPoi;
	}

	public int getXPoint() {
		return this.xPoi;
	}

	public void setYPoint(int yPoi) {
		this.yPoi = yPoi;
	}

	public int getYPoint() {
		return this.yPoi;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * The base version only records the position; it places nothing and leaves the height
	 * unchanged.
	 */
	public void setComponent(Container container, int xPoi, int yPoi) throws Exception {
		this.xPoi = xPoi;
		this.yPoi = yPoi;
	}

	public void destructComponent() {}

	/** 値を格納する。 */
	public void storeComponentValue() {}

	/** 編集可能フラグを設定する。 */
	public void setEditable(boolean isEditable) {}
}
