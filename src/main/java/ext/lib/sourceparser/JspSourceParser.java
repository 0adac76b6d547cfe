/*
 * Parses one Java source file with the Eclipse JDT parser (Java 17 syntax, UTF-8 source) and walks the resulting compilation unit with the visitor set before.
 */
package ext.lib.sourceparser;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * Java ソースの解析
 */
public class JspSourceParser {

	protected JspAbstractVisitor visitor;

	protected Charset charset = StandardCharsets.UTF_8;

	public JspSourceParser() {
	}

	public void setVisitor(JspAbstractVisitor visitor) {
		this.visitor = visitor;
	}

	/**
	 * ファイルを解析し、ビジターで巡回します。
	 * @return コンパイル単位
	 */
	public CompilationUnit parse(File file) throws Exception {
		String source = new String(Files.readAllBytes(file.toPath()), charset);
		ASTParser parser = ASTParser.newParser(AST.JLS17);
		parser.setKind(ASTParser.K_COMPILATION_UNIT);
		Map<String, String> options = JavaCore.getOptions();
		JavaCore.setComplianceOptions(JavaCore.VERSION_17, options);
		parser.setCompilerOptions(options);
		parser.setUnitName(file.getName());
		parser.setSource(source.toCharArray());
		CompilationUnit compilationUnit = (CompilationUnit) parser.createAST(null);
		if (visitor != null) {
			visitor.setCompilationUnit(compilationUnit);
			compilationUnit.accept(visitor);
		}
		return compilationUnit;
	}
}
