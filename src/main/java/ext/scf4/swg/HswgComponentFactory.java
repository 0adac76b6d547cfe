/*
 * Derives a form grid from a font (margins, row height, label column width, field column start and
 * width) and uses it to place label–field pairs on one row of a container. A caller builds or
 * fetches an SwgArrangementHint, keeps the current row's y in a BcInteger, and calls setLocation
 * or createTextArea once per row. These methods read ly.value but never change it, so moving to
 * the next row is up to the caller.
 */
package ext.scf4.swg;

import ext.base.core.BcInteger;
import ext.lib.swg.SwgArrangementHint;
import ext.lib.swg.SwgLabel;
import ext.lib.swg.SwgTextArea;
import ext.lib.swg.SwgUtil;
import ext.lib.swg.lookAndFeel.SwgLafManager;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class HswgComponentFactory {
	
	/**
	 * Cached hint returned by getArrangementHint; null until its first call.
	 */
	protected static SwgArrangementHint arrangementHint1;

	private HswgComponentFactory() throws Exception {
	}
	
	public static SwgArrangementHint createArrangementHint(Font baseFont) throws Exception {
		SwgArrangementHint arrangementHint = new SwgArrangementHint();
	
		arrangementHint.topMargin = 2;
		arrangementHint.leftMargin = 4;
		arrangementHint.rowHeight = SwgUtil.getTextFieldSize(baseFont).height;
		arrangementHint.rowSpace = 0;
		arrangementHint.labelWidth = SwgUtil.getTextFieldSize(baseFont, 14).width; // 日本語で７文字＝全角7
		arrangementHint.columnSpace = SwgUtil.getRowGap(baseFont);
	
		// Fields start right after the label column plus the gap; for example, labelWidth 100 and
		// columnSpace 6 give fieldX 4 + 100 + 6 = 110.
		arrangementHint.fieldX = arrangementHint.leftMargin + arrangementHint.labelWidth + arrangementHint.columnSpace;
		arrangementHint.fieldWidth = SwgUtil.getTextFieldSize(baseFont, 28).width;
	
		return arrangementHint;
	}
	
	/**
	 * Uses the look-and-feel font current at the time of the call and builds a new hint each time.
	 */
	public static SwgArrangementHint createArrangementHint() throws Exception {
		SwgArrangementHint arrangementHint = createArrangementHint(SwgLafManager.getInstance().font);
	
		return arrangementHint;
	}

	/**
	 * The first call builds the hint from the current look-and-feel font and stores it. Later
	 * calls return that same shared object, so a later font change is not reflected, and changes
	 * made by one caller are seen by all.
	 */
	public static SwgArrangementHint getArrangementHint() throws Exception {
	
		if(arrangementHint1 != null) {
			return arrangementHint1;
		}
	
		arrangementHint1 = createArrangementHint(SwgLafManager.getInstance().font);
	
		return arrangementHint1;
	}
	
	/**
	 * Puts component1 in the label column at leftMargin + xOffset with labelWidth, and component2
	 * at fieldX + xOffset; both get rowHeight as their height. A positive component2Width first
	 * replaces component2's preferred width while keeping its preferred height, and component2 is
	 * then sized to its preferred width; the overloads pass -1 to keep the preferred size as it
	 * is.
	 */
	public static void setLocation(JComponent container, JComponent component1, JComponent component2, int component2Width, SwgArrangementHint arrangementHint, BcInteger ly, int xOffset) throws Exception {
		
		SwgUtil.setLocation(container, component1, arrangementHint.leftMargin + xOffset, ly.value, arrangementHint.labelWidth, arrangementHint.rowHeight);
		if(component2Width > 0) {
			component2.setPreferredSize(new Dimension(component2Width, component2.getPreferredSize().height));
		}
		SwgUtil.setLocation(container, component2, arrangementHint.fieldX + xOffset, ly.value, component2.getPreferredSize().width, arrangementHint.rowHeight);
	}
	
	public static void setLocation(JComponent container, JComponent component1, JComponent component2, SwgArrangementHint arrangementHint, BcInteger ly, int xOffset) throws Exception {
		setLocation(container, component1, component2, -1, arrangementHint, ly, xOffset);
	}
	
	public static void setLocation(JComponent container, JComponent component1, JComponent component2, SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
		setLocation(container, component1, component2, arrangementHint, ly, 0);
	}
	
	/**
	 * Builds a right-aligned SwgLabel from labelName and lays it out as component1.
	 */
	public static void setLocation(JComponent container, CharSequence labelName, JComponent component2, int component2Width, SwgArrangementHint arrangementHint, BcInteger ly, int xOffset) throws Exception {
	
		SwgLabel label = new SwgLabel(labelName.toString(), SwingConstants.RIGHT);
		setLocation(container, label, component2, component2Width, arrangementHint, ly, xOffset);
	}
	
	public static void setLocation(JComponent container, CharSequence labelName, JComponent component2, SwgArrangementHint arrangementHint, BcInteger ly, int xOffset) throws Exception {
		setLocation(container, labelName, component2, -1, arrangementHint, ly, xOffset);
	}
	
	public static void setLocation(JComponent container, CharSequence labelName, JComponent component2, int component2Width, SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
		setLocation(container, labelName, component2, component2Width, arrangementHint, ly, 0);
	}
	
	/**
	 * Places a single component from leftMargin at its preferred width, with no label column.
	 */
	public static void setLocation(JComponent container, JComponent component, SwgArrangementHint arrangementHint, BcInteger ly) throws Exception {
	
		SwgUtil.setLocation(container, component, arrangementHint.leftMargin, ly.value, component.getPreferredSize().width, arrangementHint.rowHeight);
	}
	
	public static SwgTextArea createTextArea(JComponent parentComponent, SwgArrangementHint arrangementHint, BcInteger ly, String name, int charLength, int rowCount) throws Exception {
	
		SwgLabel label = new SwgLabel(name, SwingConstants.RIGHT);
		SwgUtil.setLocation(parentComponent, label, arrangementHint.leftMargin, ly.value, arrangementHint.labelWidth, arrangementHint.rowHeight);
	
		// Width and height come from parentComponent's font rather than from the hint, so a
		// container font unlike the hint's font gives a text area out of scale with the other
		// rows.
		int textFieldWidth = SwgUtil.getTextFieldSize(parentComponent.getFont(), charLength).width;
		// The height is one text-field row times rowCount; for example, a 20-pixel row and
		// rowCount 3 give 60.
		int textFieldHeight = SwgUtil.getTextFieldSize(parentComponent.getFont()).height * rowCount;
	
		SwgTextArea textArea = new SwgTextArea();
		// The x is read back from the label's bounds, so the label must be placed before this
		// line.
		SwgUtil.setLocation(parentComponent, textArea, label.getBounds().x + label.getBounds().width + arrangementHint.columnSpace, ly.value, textFieldWidth, textFieldHeight);
		return textArea;
	}

}
