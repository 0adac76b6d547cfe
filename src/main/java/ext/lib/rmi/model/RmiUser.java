/*
 * Gives the numeric id and the name of the user an RMI connection acts for.
 */
package ext.lib.rmi.model;

/**
 * RMI接続のユーザ(エージェントのコンテキストに設定される)
 */
public interface RmiUser {

	public int getUserId() throws Exception;

	public String getUserName() throws Exception;
}
