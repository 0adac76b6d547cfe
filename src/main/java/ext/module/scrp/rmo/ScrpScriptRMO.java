/*
 * Runs the maintenance scripts kept on the server in ${ROOT}script/ (for example dbBackup.sh or
 * dbBackup.bat). A script is named by its file name without extension; doScriptByName runs it as
 * an operating system command in the root folder, writes what it prints to the job's log ("lhId")
 * and answers with its exit code (0 = success). scriptList answers with the script names.
 */
package ext.module.scrp.rmo;

import ext.appfw.common.AfbApplication;
import ext.base.log.BcLogger;
import ext.lib.rmi.model.RmiRmoArgument;
import ext.lib.rmi.rmo.RmiAbstractRMO;
import ext.scf.server.ScfServerLoggerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * スクリプトRMO
 */
public class ScrpScriptRMO extends RmiAbstractRMO
{
	/** スクリプトのフォルダ */
	public static final String SCRIPT_DIR = "${ROOT}script/";

	public ScrpScriptRMO()
	{
	}

	/**
	 * 要求: スクリプト名  応答: 終了コード(Integer)
	 */
	public void doScriptByName(RmiRmoArgument rmoArg) throws Exception
	{
		String name = rmoArg.getRequest().getDataAsString();
		String loggerHandleId = (String) rmoArg.getRequest().getObject("lhId");
		BcLogger logger = ScfServerLoggerManager.getInstance().getLogger(loggerHandleId);
		rmoArg.getRespons().addData(doScript(findScript(name), logger));
	}

	/**
	 * 応答: スクリプト名のリスト(名前順)
	 */
	public void scriptList(RmiRmoArgument rmoArg) throws Exception
	{
		List<String> nameList = new ArrayList<String>();
		File[] files = getScriptDir().listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isFile()) {
					String name = toScriptName(file);
					if (!nameList.contains(name)) {
						nameList.add(name);
					}
				}
			}
		}
		rmoArg.getRespons().addData(nameList);
	}

	protected File getScriptDir()
	{
		return new File(AfbApplication.getInstance().toReal(SCRIPT_DIR));
	}

	protected static String toScriptName(File file)
	{
		String fileName = file.getName();
		int idx = fileName.lastIndexOf('.');
		return idx > 0 ? fileName.substring(0, idx) : fileName;
	}

	/**
	 * 名前のスクリプトを探します(この OS で動くもの: Windows は .bat/.cmd、その他は .sh か拡張子なし)。
	 */
	protected File findScript(String name) throws Exception
	{
		boolean windows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
		String[] extentions = windows ? new String[] { ".bat", ".cmd" } : new String[] { ".sh", "" };
		for (String extention : extentions) {
			File file = new File(getScriptDir(), name + extention);
			if (file.isFile() && new File(name).getName().equals(name)) {
				return file;
			}
		}
		throw new Exception("スクリプト '" + name + "' がありません。(" + getScriptDir().getPath() + ")");
	}

	/**
	 * スクリプトを実行し、終了コードを返します。
	 */
	protected Integer doScript(File script, BcLogger logger) throws Exception
	{
		List<String> command = new ArrayList<String>();
		String fileName = script.getName().toLowerCase();
		if (fileName.endsWith(".bat") || fileName.endsWith(".cmd")) {
			command.add("cmd");
			command.add("/c");
		} else {
			command.add("sh");
		}
		command.add(script.getPath());

		ProcessBuilder processBuilder = new ProcessBuilder(command);
		processBuilder.directory(AfbApplication.getInstance().getRootDirectry());
		processBuilder.redirectErrorStream(true);
		logger.info("script: " + script.getPath());
		Process process = processBuilder.start();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
			String line;
			while ((line = reader.readLine()) != null) {
				logger.info(line);
			}
		}
		int exitCode = process.waitFor();
		logger.info("exit code=" + exitCode);
		return Integer.valueOf(exitCode);
	}
}
