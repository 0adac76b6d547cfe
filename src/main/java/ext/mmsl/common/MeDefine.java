/*
 * Fixed configuration locations under a ${ROOT} prefix and a recent-file limit of 16 (0x10), held
 * as static constants.
 */
package ext.mmsl.common;

import java.io.Serializable;

public final class MeDefine implements Serializable
{



    private MeDefine() { }



    public static final String  DIR_config       = "${ROOT}config";


    public static final String  FP_config =  "${ROOT}config/chemi_repo_light.xml";


    public static final int     RECENT_FILE_MAX  = 0x10;



}
