/*
 * Shared string constants for the envm module: its identifier prefix and the dose-rate unit.
 */
package ext.module.envm.common;

public final class EnvmConstants
{
  public static final String MID_prefix = "envm";  // module id

  public static final String ENV_RAD_UNIT = "nGy/h";  // unit of measurement of the gamma dose environmental rate

  private EnvmConstants()
  {
  }
}
