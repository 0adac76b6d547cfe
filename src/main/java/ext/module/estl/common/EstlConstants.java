/*
 * Wizard mode codes; EstlConvertWizerd and its pages all switch on these values.
 */
package ext.module.estl.common;

public final class EstlConstants {

	public static final int MODE_g3Update = 1;
	public static final int MODE_g3ToAnother = 2;
	public static final int MODE_g2ToG3 = 3;

	private EstlConstants() {

	}

}
