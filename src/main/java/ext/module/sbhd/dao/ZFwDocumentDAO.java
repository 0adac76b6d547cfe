/*
 * Shared DAO instance whose only method, getDocumentReplaceTextProperties, returns null for every
 * session without running any query, so callers always receive null rather than a Properties
 * object.
 */
package ext.module.sbhd.dao;

import ext.lib.datasource.DtsSession;
import ext.lib.orm.dao.OrmAbstractDAO;

import java.util.Properties;

public class ZFwDocumentDAO extends OrmAbstractDAO
{
  /**************************************************************************************************************/
  /** コンストラクタ                                                                                               */
  /**************************************************************************************************************/
  private ZFwDocumentDAO(){ super(); }
  /**
   * Holder-class idiom: JVM class initialisation creates the single instance on the first
   * getInstance call.
   */
  private static final class SingletonHolder
    {private  static  final ZFwDocumentDAO instance = new ZFwDocumentDAO();
    }
  public static ZFwDocumentDAO  getInstance(){return SingletonHolder.instance;}

  /**********************************************************************************************************/
  /**
   * 様式の文字列置換をするための設定取得。
   */
  public Properties getDocumentReplaceTextProperties( DtsSession dtsSession ) throws Exception
  {
    return null;

  }

}
