/*
 * A rectangle that holds text. The text may carry ruby written as HTML (<ruby>base<rt>ruby</rt>
 * </ruby>) and line breaks (\n or <br>); it is wrapped to the rectangle's width and aligned inside
 * it with the SwingConstants codes (CENTER 0, TOP 1, LEFT 2, BOTTOM 3, RIGHT 4). The outline is
 * drawn when line is set, and the rectangle is filled when isFill is set, so an empty text shape
 * also serves as a plain rectangle.
 */
package nlc.lib.doc.shape;

import java.awt.Color;
import java.awt.Font;

/**
 * テキスト図形(枠付き矩形)
 */
public class DcfTextShape extends DcfShape {

	private static final long serialVersionUID = 1L;

	/** 表示文字列 */
	public String value = "";

	/** フォント */
	public Font font = new Font("Serif", Font.PLAIN, 10);

	/** 文字色 */
	public Color textColor = Color.black;

	/** 水平位置 SwingConstants: 0 中央, 2 左, 4 右 */
	public int horizontalAlign = 2;

	/** 垂直位置 SwingConstants: 0 中央, 1 上, 3 下 */
	public int verticalAlign = 0;

	/** 矩形の外にはみ出す文字を切り取るか */
	public boolean doClip = false;

	/** 矩形内の余白 */
	public double padding = 1.0;

	public DcfTextShape() {
	}

	public DcfTextShape(String name, double x, double y, double width, double height, String value) {
		this.name = name;
		rectangle.setRect(x, y, width, height);
		this.value = value;
	}
}
