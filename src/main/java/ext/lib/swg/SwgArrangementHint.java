/*
 * The measures of a label-and-field form, in pixels: the margins, the row height and the space
 * between rows, the label column width, the space between the columns, and where and how wide the
 * field column is. HswgComponentFactory fills one from a font and places rows with it.
 */
package ext.lib.swg;

import java.io.Serializable;

public class SwgArrangementHint implements Serializable {

	private static final long serialVersionUID = -2045590566412402787L;

	public int topMargin;

	public int leftMargin;

	public int rowHeight;

	public int rowSpace;

	public int labelWidth;

	public int columnSpace;

	public int fieldX;

	public int fieldWidth;
}
