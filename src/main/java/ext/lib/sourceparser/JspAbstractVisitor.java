/*
 * Base of the visitors JspSourceParser walks a Java compilation unit with: a JDT ASTVisitor that
 * also holds the compilation unit being visited, so a subclass can turn node offsets into line
 * numbers.
 */
package ext.lib.sourceparser;

import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * ソース解析のビジター
 */
public abstract class JspAbstractVisitor extends ASTVisitor {

	/** 解析中のコンパイル単位 */
	protected CompilationUnit compilationUnit;

	public JspAbstractVisitor() {
		super();
	}

	public void setCompilationUnit(CompilationUnit compilationUnit) {
		this.compilationUnit = compilationUnit;
	}
}
