/*
 * Walks Java sources and builds a table with one row per method or constructor, holding its
 * package, class, modifiers, parameters, return type, line and file details. parse(File) parses a
 * single .java file with JspSourceParser or, for a directory, first collects all .java files
 * through InnerFileCircuiter and then parses each one. InnerVisitor, for each method, appends a row
 * to tableModel with the method's own package and enclosing type, whose values line up with the
 * columns from createTableColumnModel. currentFile is shared state that must be set
 * before each file is parsed.
 */
package ext.module.xjps.fx;

import ext.base.core.BcBooleanUtil;
import ext.base.core.BcTimeUtil;
import ext.base.io.BcFileCircuiter;
import ext.base.io.BcFileFilter;
import ext.base.log.BcLogUtil;
import ext.base.mmd.MmdField;
import ext.base.table.BcTableColumn;
import ext.base.table.BcTableColumnModel;
import ext.base.table.BcTableModel;
import ext.lib.sourceparser.JspAbstractVisitor;
import ext.lib.sourceparser.JspParseUtil;
import ext.lib.sourceparser.JspSourceParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.SwingConstants;

import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.PackageDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class XjpsJavaParser {
	JspSourceParser sourceParser = new JspSourceParser();

	/**
	 * One visitor instance is reused for every file; each row takes its package and type from the
	 * method's own syntax tree, so nothing carries over between files.
	 */
	JspAbstractVisitor astVisitor = new InnerVisitor();

	BcTableColumnModel tableColumnModel;

	/**
	 * Receives one row per visited method; rows from every parsed file accumulate here for the
	 * life of the parser.
	 */
	BcTableModel tableModel;

	File currentFile;

	/**
	 * @throws Exception
	 */
	public XjpsJavaParser() throws Exception {
		init();
	}

	/**
	 * @throws Exception
	 */
	public void init() throws Exception {
		// Called from the constructor; calling it again replaces both models and drops every row
		// gathered so far.
		tableColumnModel = createTableColumnModel();
		tableModel = new BcTableModel();
	}

	/**
	 * @param file
	 * @throws Exception
	 */
	public void parse(File file) throws Exception {
		long startTime = System.currentTimeMillis();
		// A plain file is parsed only when its name ends in .java; other files are skipped without
		// notice.
		if (file.isFile()) {
			if(isJavaFile(file.getName())==true){
				currentFile = file;
				sourceParser.setVisitor(astVisitor);
				// currentFile is assigned first because the visitor reads it while this file is
				// being parsed.
				sourceParser.parse(file);
			}
		} else {
			BcFileFilter fileFilter = new BcFileFilter();
			fileFilter.setHiddenEnable(false);
			// Hidden entries are excluded and .* accepts every name; the .java check happens later
			// in fileWasFound.
			fileFilter.addAcceptPattern(".*");

			List<File> fileList = new ArrayList<File>();

			InnerFileCircuiter fileCircuit = new InnerFileCircuiter(fileList);
			fileCircuit.setFileFilter(fileFilter);
			setStatus("処理対象ファイルを検索中...");
			// Collecting finishes before any parsing starts, so the overload below knows the total
			// file count for its progress text.
			fileCircuit.start(file);

			// Entries come from fileWasFound, which reports files, so each recursive parse(File)
			// takes the single-file branch and reports no timing of its own.
			parse(fileList);

			long elapsedTime = System.currentTimeMillis() - startTime;
			// elapsedTime is in milliseconds, the difference of two currentTimeMillis values, and
			// getTermString formats it for the final status.
			String elapsedTimeStr = BcTimeUtil.getTermString(elapsedTime);
			setStatus("解析終了（経過時間" + elapsedTimeStr + ")");
		}
	}

	/**
	 * @param fileCollection
	 * @throws Exception
	 */
	public void parse(Collection<? extends File> fileCollection) throws Exception {
		int cnt = 0;

		for (File file : fileCollection) {
			cnt++;
			// For the third of ten files the status shows (3/10), followed by the path and the
			// name on separate lines.
			setStatus("解析中..(" + cnt + "/" + fileCollection.size() + ")" + "\n" + file.getPath() + "\n" + file.getName());
			parse(file);
		}
	}
	/**
	 * @param fileNmae
	 * @return
	 * @throws Exception
	 */
	public boolean isJavaFile(String fileNmae) throws Exception{
		// The check is case-sensitive and by suffix only, so Foo.JAVA is rejected and any name
		// ending in .java is accepted whatever its contents.
		boolean flg = fileNmae.endsWith(".java");
		return flg;
	}

	/**
	 * Progress hook; does nothing here.
	 * @param status
	 * @throws Exception
	 */
	public void setStatus(String status) throws Exception {
	}

	/**
	 * Builds fourteen columns whose order must match the order in which visit(MethodDeclaration)
	 * adds values to a row; each model index is the column count before adding, so indexes run
	 * from 0 to 13.
	 */
	protected BcTableColumnModel createTableColumnModel() {
		BcTableColumnModel tableColumnModel = new BcTableColumnModel();
		MmdField mmdField = null;
		BcTableColumn tableColumn = null;

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Package";
		mmdField.columnCount = 18;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Class Modifiers";
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Class Name";
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Is Constructor";
		mmdField.columnCount = 10;
		// Only this column sets an alignment, centring the text from BcBooleanUtil.toYN.
		mmdField.horizonalAlignment = SwingConstants.CENTER;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Method Modifiers";
		mmdField.columnCount = 14;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Method Name";
		mmdField.columnCount = 20;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		// Declared Integer to match the int from parameters().size() that is boxed into the row.
		mmdField.javaClassType = Integer.class;
		mmdField.displayName = "Parameters Size";
		mmdField.columnCount = 10;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Parameters";
		mmdField.columnCount = 60;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "Return Value";
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = Integer.class;
		mmdField.displayName = "Line Number";
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "File Directory";
		mmdField.columnCount = 24;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "File Name";
		mmdField.columnCount = 16;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		mmdField.javaClassType = String.class;
		mmdField.displayName = "File Last Modified";
		mmdField.columnCount = 12;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		tableColumn = new BcTableColumn();
		mmdField = new MmdField();
		// Declared Long to match File.length(), which returns a long.
		mmdField.javaClassType = Long.class;
		mmdField.displayName = "File Size(Byte)";
		mmdField.columnCount = 8;
		tableColumn.setMmdField(mmdField);
		tableColumn.setModelIndex(tableColumnModel.getColumnCount());
		tableColumnModel.addColumn(tableColumn);

		return tableColumnModel;
	}

	class InnerVisitor extends JspAbstractVisitor {
		PackageDeclaration packageDeclaration;
		TypeDeclaration typeDeclaration;

		public InnerVisitor() {
			super();
		}

		@Override
		public boolean visit(PackageDeclaration packageDeclaration) {
			this.packageDeclaration = packageDeclaration;
			return super.visit(packageDeclaration);
		}

		@Override
		public boolean visit(TypeDeclaration typeDeclaration) {
			this.typeDeclaration = typeDeclaration;
			return super.visit(typeDeclaration);
		}

		@Override
		public boolean visit(MethodDeclaration methodDeclaration) {
			List<Object> row = new ArrayList<Object>();
			// The package and class cells come from the method's own compilation unit and its
			// nearest enclosing named type declaration.
			PackageDeclaration ownerPackage = ((CompilationUnit) methodDeclaration.getRoot()).getPackage();
			ASTNode typeNode = methodDeclaration.getParent();
			while (!(typeNode instanceof AbstractTypeDeclaration)) {
				typeNode = typeNode.getParent();
			}
			AbstractTypeDeclaration ownerType = (AbstractTypeDeclaration) typeNode;
			row.add(ownerPackage == null ? "" : ownerPackage.getName().getFullyQualifiedName());
			row.add(JspParseUtil.toModifiersText(ownerType.modifiers()));
			row.add((ownerType.getName().getIdentifier()));
			row.add(BcBooleanUtil.toYN(methodDeclaration.isConstructor()));
			row.add(JspParseUtil.toModifiersText(methodDeclaration.modifiers()));
			row.add((methodDeclaration.getName().getFullyQualifiedName()));
			row.add(methodDeclaration.parameters().size());
			row.add(JspParseUtil.toParametersText(methodDeclaration.parameters()));
			// getReturnType2 yields the JDT Type node itself, and null for constructors, so this
			// cell holds the node's text or an empty string.
			row.add((methodDeclaration.getReturnType2() == null ? "" : methodDeclaration.getReturnType2().toString()));
			// compilationUnit is inherited from JspAbstractVisitor; getLineNumber turns the
			// method's character offset into a 1-based line number.
			row.add(compilationUnit.getLineNumber(methodDeclaration.getStartPosition()));
			row.add(currentFile.getParentFile().getPath());
			row.add(currentFile.getName());
			row.add(BcTimeUtil.toString(BcTimeUtil.toCalendar(currentFile.lastModified()), "yyyy/MM/dd HH:mm:ss"));
			row.add(currentFile.length());

			tableModel.addRow(row);

			// Returning the superclass result lets it decide whether the method's children are
			// visited.
			return super.visit(methodDeclaration);
		}
	}

	class InnerFileCircuiter extends BcFileCircuiter {
		List<File> fileList;

		/**
		 * @param fileList
		 */
		public InnerFileCircuiter(List<File> fileList) {
			this.fileList = fileList;
		}

		@Override
		public void fileWasFound(File file, int dirCount, int fileCount) throws Exception {
			// Only .java names are added, and the status shows how many were collected before this
			// file.
			if(isJavaFile(file.getName())==true){
				setStatus("処理対象ファイルを検索中... (" + fileList.size() + ")" + "\n" + file.getParentFile().getPath() + "\n" + file.getName());
				fileList.add(file);
			}
		}
	}

	/**
	 * Parses a fixed directory and prints only a completion message; the rows gathered in
	 * tableModel are not output.
	 */
	public static void main(String[] args) {
		try {
			File file = new File("Y:/temp/java_source");

			XjpsJavaParser jpsParser = new XjpsJavaParser();
			jpsParser.parse(file);

			System.out.println("Done !");
		} catch (Exception ex) {
			BcLogUtil.error(ex);
			System.out.println("Parse failed: " + ex.getMessage());
		}
	}
}
