/*
 * The CSS properties the builders write; each constant's value is the property name as it stands
 * in a style sheet (the constant name with '_' for '-').
 */
package ext.lib.css.common;

/**
 * CSS プロパティ
 */
public enum CSS {
	background_color("background-color"),
	border("border"),
	border_radius("border-radius"),
	box_shadow("box-shadow"),
	color("color"),
	display("display"),
	font_size("font-size"),
	height("height"),
	margin_left("margin-left"),
	margin_right("margin-right"),
	padding("padding"),
	text_align("text-align"),
	vertical_align("vertical-align"),
	width("width");

	/** プロパティ名 */
	public final String value;

	CSS(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
