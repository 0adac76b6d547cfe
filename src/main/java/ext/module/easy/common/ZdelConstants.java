/*
 * Maps a constants class to the start of its ID block, so that each module can number its IDs
 * without clashing with others. Each module gets a fixed multiple of 100000, and a class it does
 * not know gets Integer.MIN_VALUE.
 */
package ext.module.easy.common;

import ext.scf.common.ScfConstants;

/**
 *  ZdelベースID取得
 */
public final class ZdelConstants
{
    /**
     *  コンストラクタ
     */
    private ZdelConstants()
    {
    }
    /**
     *  ZdelベースIDを取得
     */
    public static int getBaseId(Class cls)
    {
        // Each module owns 100000 IDs starting at its base. For example, RdexConstants gets 52 ×
        // 100000 = 5200000 and ImptConstants gets 1300000.
        int renge = 100000;
        // ScfConstants is compared as a class and the rest by their fully qualified names, so
        // those classes need not be importable here. A renamed or moved class no longer matches.
        if(cls.equals(ScfConstants.class))
        {
            return 0;
        }
        if(cls.getName().equals("ext.module.psni.common.PsniConstants"))
        {
            return renge * 10;
        }
        if(cls.getName().equals("ext.module.grpm.common.GrpmConstants"))
        {
            return renge * 11;
        }
        if(cls.getName().equals("ext.module.impt.common.ImptConstants"))
        {
            return renge * 13;
        }
        if(cls.getName().equals("ext.module.kldm.common.KldmConstants"))
        {
            return renge * 14;
        }
        if(cls.getName().equals("ext.module.entp.common.EntpConstants"))
        {
            return renge * 20;
        }
        if(cls.getName().equals("ext.module.rdst.common.RdstConstants"))
        {
            return renge * 51;
        }
        if(cls.getName().equals("ext.module.rdex.common.RdexConstants"))
        {
            return renge * 52;
        }
        if(cls.getName().equals("ext.module.mdcu.common.MdcuConstants"))
        {
            return renge * 53;
        }
        if(cls.getName().equals("ext.module.edut.common.EdutConstants"))
        {
            return renge * 54;
        }
        if(cls.getName().equals("ext.module.gwio.common.GwioConstants"))
        {
            return renge * 55;
        }
        if(cls.getName().equals("ext.module.rdmd.common.RdmdConstants"))
        {
            return renge * 60;
        }
        if(cls.getName().equals("ext.module.rdmd.dbr1.common.Dbr1Constants"))
        {
            return renge * 61;
        }
        if(cls.getName().equals("ext.module.mdUd5120.common.MdUd5120Constants"))
        {
            return renge * 62;
        }
        if(cls.getName().equals("ext.module.rdmd.ud716.common.Ud716Constants"))
        {
            return renge * 63;
        }
        if(cls.getName().equals("ext.module.rdmd.zp261.common.Zp261Constants"))
        {
            return renge * 64;
        }
        if(cls.getName().equals("ext.module.rdmd.zp5130.common.Zp5130Constants"))
        {
            return renge * 65;
        }
        if(cls.getName().equals("ext.module.irsr.common.IrsConstants"))
        {
            return renge * 66;
        }
        if(cls.getName().equals("ext.module.mcst.common.McstConstants"))
        {
            return renge * 67;
        }
        if(cls.getName().equals("ext.zctm.z001.common.Z001Constants"))
        {
            return renge * 68;
        }
        if(cls.getName().equals("ext.zctm.z002.common.Z002Constants"))
        {
            return renge * 69;
        }
        if(cls.getName().equals("ext.module.rsvm.common.RsvmConstants"))
        {
            return renge * 71;
        }
        // An unknown class gets Integer.MIN_VALUE, so adding a small offset such as EasyConstants'
        // 120 gives a large negative ID rather than an overflow.
        return Integer.MIN_VALUE;
    }
}
