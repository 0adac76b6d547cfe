/*
 * Text forms of JDT nodes for listings: the modifier keywords of a declaration ("public static",
 * annotations left out) and a method's parameter list ("String name, int... values").
 */
package ext.lib.sourceparser;

import java.util.List;

import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;

/**
 * ソース解析のユーティリティ
 */
public class JspParseUtil {

	/**
	 * 修飾子を空白区切りの文字列にします。
	 * @param modifiers BodyDeclaration.modifiers()
	 */
	public static String toModifiersText(List<?> modifiers) {
		StringBuilder sb = new StringBuilder();
		for (Object modifier : modifiers) {
			if (modifier instanceof Modifier) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(((Modifier) modifier).getKeyword().toString());
			}
		}
		return sb.toString();
	}

	/**
	 * 引数をカンマ区切りの文字列にします。
	 * @param parameters MethodDeclaration.parameters()
	 */
	public static String toParametersText(List<?> parameters) {
		StringBuilder sb = new StringBuilder();
		for (Object parameter : parameters) {
			SingleVariableDeclaration declaration = (SingleVariableDeclaration) parameter;
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(declaration.getType().toString());
			for (int i = 0; i < declaration.getExtraDimensions(); i++) {
				sb.append("[]");
			}
			if (declaration.isVarargs()) {
				sb.append("...");
			}
			sb.append(' ').append(declaration.getName().getIdentifier());
		}
		return sb.toString();
	}
}
