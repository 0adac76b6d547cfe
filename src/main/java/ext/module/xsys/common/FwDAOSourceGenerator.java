/*
 * Builds Java source text for a Serializable class that holds one public field per MmdModel field,
 * and wraps strings in double quotes.
 */
package ext.module.xsys.common;

import ext.base.mmd.MmdField;
import ext.base.mmd.MmdModel;

public class FwDAOSourceGenerator {

  public static String lineSep = "\r\n";

	public FwDAOSourceGenerator() {
	}
	
	// ================================================================================================
	public StringBuilder generateModelSource(MmdModel dataModel, String className) throws Exception {

		StringBuilder strbuf = new StringBuilder(2048);
		// import
		strbuf.append("import java.io.*;" + lineSep + lineSep + lineSep);
		// class
		strbuf.append("public class " + className + " extends Object implements Serializable {" + lineSep + lineSep + lineSep);

		// add fields ...
		for (int i = 0; i < dataModel.getFieldCount(); i++) {
			MmdField mmdField = dataModel.getField(i);
			// Each model field becomes one declaration line, so a field name of type String in
			// class Item yields "  public String name;" followed by CRLF.
			strbuf.append("  public " + mmdField.javaClassTypeName + " " + mmdField.fieldName + ";" + lineSep);
		}

	    strbuf.append(lineSep + lineSep + "}" + lineSep);

		return strbuf;
	}
	

	// ================================================================================================

	public static String addDQ(String str) {
		// Adds a quote on each side only, so abc becomes "abc".
		return "\"" + str + "\"";
	}

}
