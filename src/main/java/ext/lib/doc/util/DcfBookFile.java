/*
 * A document file: a ZIP holding book.xml (title, author, page count) and one XML entry per page
 * (page/000001.xml, …). The document forms (*.dfm) that reports load through
 * DcfDocumentUtil.loadPage are such files with one page. Write mode streams each added page into
 * the file at once, so a long report is not kept in memory; close writes book.xml and ends the
 * file. Read mode opens the file and reads a page when it is asked for.
 *
 * A page is written field by field from its objects: every element carries the class of the
 * object, simple fields are attributes (numbers, text, colours as #RRGGBBAA, fonts as
 * name,style,size, rectangles as x,y,w,h, lines as x1,y1,x2,y2), and object and list fields are
 * child elements named after the field, so a form can also be written or mended by hand.
 */
package ext.lib.doc.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import nlc.lib.doc.DcfBook;
import nlc.lib.doc.DcfPage;

/**
 * ドキュメントファイル(ZIP 形式)の読み書き
 */
public class DcfBookFile implements DcfPageReader {

	/**
	 * Name of the entry holding the book attributes; readBook and setReadMode recognise a document
	 * file by it.
	 */
	public static final String ENTRY_book = "book.xml";

	/**
	 * Every entry whose name starts with this is read as a page; pageEntryName builds these names.
	 */
	public static final String ENTRY_pagePrefix = "page/";

	/**
	 * Kept after close, so getFile still returns the last file opened in either mode.
	 */
	protected File file;

	/**
	 * Non-null only in read mode; getPage rejects calls while it is null.
	 */
	protected ZipFile zipFile;

	/**
	 * Non-null only in write mode; addPage rejects calls while it is null, and close sets it back
	 * to null after writing book.xml.
	 */
	protected ZipOutputStream zipOutputStream;

	/**
	 * In write mode this counts the pages added so far and becomes book.xml's pageCount. In read
	 * mode it comes from book.xml and bounds the index getPage accepts.
	 */
	protected int pageCount;

	protected String title;

	protected String author;

	/**
	 * Index of the single page held in cachedPage; -1 means none is held. close resets both
	 * fields.
	 */
	protected int cachedPageIndex = -1;

	protected DcfPage cachedPage;

	public DcfBookFile() {
	}

	/**
	 * ファイルを読み込みモードで開きます。
	 */
	public void setReadMode(File file) throws Exception {
		// Ends any earlier mode first; a file still being written gets its book.xml before this
		// one opens.
		close();
		this.file = file;
		zipFile = new ZipFile(file);
		// A ZIP without book.xml is rejected here, which includes a file whose writer never
		// reached close.
		ZipEntry entry = zipFile.getEntry(ENTRY_book);
		if (entry == null) {
			throw new Exception("ドキュメントファイルではありません: " + file.getPath());
		}
		try (InputStream is = zipFile.getInputStream(entry)) {
			Element root = parse(is).getDocumentElement();
			// A missing pageCount attribute gives an empty string, so parseInt throws and the file
			// is not opened.
			pageCount = Integer.parseInt(root.getAttribute("pageCount"));
			title = attribute(root, "title");
			author = attribute(root, "author");
		}
	}

	/**
	 * ファイルを書き込みモードで開きます(既存の内容は消えます)。
	 */
	public void setWriteMode(File file) throws Exception {
		// close clears the cache and ends earlier output, but title and author are kept and go
		// into the new file's book.xml unless they are set again.
		close();
		this.file = file;
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
		pageCount = 0;
	}

	/**
	 * ページを書き込みます(書き込みモード)。
	 */
	public void addPage(DcfPage page) throws Exception {
		if (zipOutputStream == null) {
			throw new IllegalStateException("書き込みモードではありません。");
		}
		pageCount++;
		// Page index n is written as entry number n+1; the first page goes to page/000001.xml.
		zipOutputStream.putNextEntry(new ZipEntry(pageEntryName(pageCount - 1)));
		write(toDocument(page), zipOutputStream);
		zipOutputStream.closeEntry();
	}

	@Override
	public int getPageCount() {
		return pageCount;
	}

	@Override
	public DcfPage getPage(int pageIndex) throws Exception {
		if (zipFile == null) {
			throw new IllegalStateException("読み込みモードではありません。");
		}
		if (pageIndex < 0 || pageIndex >= pageCount) {
			throw new IndexOutOfBoundsException("pageIndex=" + pageIndex + " pageCount=" + pageCount);
		}
		// Only one page is cached. Asking for the same index again returns the same object, so
		// changes made to it remain until a different page is read or the file is closed.
		if (pageIndex != cachedPageIndex) {
			// The entry is found by name, so page entries may appear in any order inside the ZIP.
			try (InputStream is = zipFile.getInputStream(zipFile.getEntry(pageEntryName(pageIndex)))) {
				cachedPage = toPage(parse(is));
			}
			cachedPageIndex = pageIndex;
		}
		return cachedPage;
	}

	@Override
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public File getFile() {
		return file;
	}

	/**
	 * ファイルを閉じます。書き込みモードでは目次(book.xml)を書いて完了させます。
	 */
	public void close() throws Exception {
		// book.xml is written last, after all page entries, because only then is the final page
		// count known.
		if (zipOutputStream != null) {
			Document doc = newDocument();
			Element root = doc.createElement("book");
			doc.appendChild(root);
			root.setAttribute("pageCount", Integer.toString(pageCount));
			// A null title or author leaves the attribute out; attribute() then reads it back as
			// null.
			if (title != null) {
				root.setAttribute("title", title);
			}
			if (author != null) {
				root.setAttribute("author", author);
			}
			zipOutputStream.putNextEntry(new ZipEntry(ENTRY_book));
			write(doc, zipOutputStream);
			zipOutputStream.closeEntry();
			zipOutputStream.close();
			zipOutputStream = null;
		}
		if (zipFile != null) {
			zipFile.close();
			zipFile = null;
		}
		// Runs in both modes, so a page read from an earlier file is never returned for a new one.
		cachedPageIndex = -1;
		cachedPage = null;
	}

	/**
	 * ストリームからブック全体を読み込みます(フォームのリソースなど)。
	 */
	public static DcfBook readBook(InputStream is) throws Exception {
		DcfBook book = new DcfBook();
		// A TreeMap sorts the page entries by name. The numbers are zero-padded to six digits, so
		// name order equals page order for up to 999999 pages.
		TreeMap<String, DcfPage> pageMap = new TreeMap<>();
		try (ZipInputStream zis = new ZipInputStream(is)) {
			for (ZipEntry entry; (entry = zis.getNextEntry()) != null;) {
				// Each entry is copied into memory before it is parsed, so the parser reads only
				// that entry's bytes.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				zis.transferTo(baos);
				Document doc = parse(new java.io.ByteArrayInputStream(baos.toByteArray()));
				if (entry.getName().equals(ENTRY_book)) {
					book.setTitle(attribute(doc.getDocumentElement(), "title"));
					book.setAuthor(attribute(doc.getDocumentElement(), "author"));
				} else if (entry.getName().startsWith(ENTRY_pagePrefix)) {
					// Entries that are neither book.xml nor pages are parsed but ignored. The
					// book's pageCount attribute is not used here; the page entries found decide
					// the count.
					pageMap.put(entry.getName(), toPage(doc));
				}
			}
		}
		for (DcfPage page : pageMap.values()) {
			book.addPage(page);
		}
		return book;
	}

	static String pageEntryName(int pageIndex) {
		// Example: pageIndex 11 gives "page/000012.xml".
		return String.format("%s%06d.xml", ENTRY_pagePrefix, pageIndex + 1);
	}

	static String attribute(Element element, String name) {
		// hasAttribute tells an absent attribute from an empty one, because getAttribute returns
		// "" in both cases.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	// ----------------------------------------------------------------------------
	// XML

	/**
	 * ページを XML にします。
	 */
	public static Document toDocument(DcfPage page) throws Exception {
		Document doc = newDocument();
		doc.appendChild(toElement(doc, "page", page));
		return doc;
	}

	/**
	 * XML からページを作ります。
	 */
	public static DcfPage toPage(Document doc) throws Exception {
		return (DcfPage) fromElement(doc.getDocumentElement(), DcfPage.class);
	}

	static Document newDocument() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	static Document parse(InputStream is) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// External entities and external DTDs are turned off, so parsing does not fetch any
		// document outside the given stream.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		factory.setXIncludeAware(false);
		return factory.newDocumentBuilder().parse(is);
	}

	static void write(Document doc, OutputStream os) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(os));
	}

	static List<Field> fields(Class<?> cls) {
		List<Field> list = new ArrayList<>();
		// Walks from the class up to Object. Each class's fields are inserted at the front, so
		// superclass fields come before subclass fields.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<>();
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				// Static and transient fields are neither written nor read.
				if (Modifier.isStatic(m) || Modifier.isTransient(m)) {
					continue;
				}
				f.setAccessible(true);
				own.add(f);
			}
			list.addAll(0, own);
		}
		return list;
	}

	static Element toElement(Document doc, String tagName, Object obj) throws Exception {
		Element element = doc.createElement(tagName);
		element.setAttribute("class", obj.getClass().getName());
		for (Field f : fields(obj.getClass())) {
			Object value = f.get(obj);
			// Null fields write nothing. On reading, the field keeps whatever the no-argument
			// constructor gave it.
			if (value == null) {
				continue;
			}
			String text = toText(value);
			// toText decides the form: a non-null text becomes an attribute, and any other value
			// becomes one or more child elements.
			if (text != null) {
				element.setAttribute(f.getName(), text);
			} else if (value instanceof List) {
				// Each list item becomes its own child element named after the field. An empty
				// list writes no element at all.
				for (Object item : (List<?>) value) {
					element.appendChild(toElement(doc, f.getName(), item));
				}
			} else {
				element.appendChild(toElement(doc, f.getName(), value));
			}
		}
		return element;
	}

	static String toText(Object value) {
		if (value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		if (value instanceof Character) {
			return value.toString();
		}
		if (value instanceof Color) {
			Color c = (Color) value;
			// Example: red 255, green 0, blue 0, alpha 128 gives "#ff000080".
			return String.format("#%02x%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue(), c.getAlpha());
		}
		if (value instanceof Font) {
			Font font = (Font) value;
			// Example: a bold 16-point Serif font gives "Serif,1,16.0". The style is the Font
			// style bit mask.
			return font.getName() + "," + font.getStyle() + "," + font.getSize2D();
		}
		if (value instanceof Rectangle2D.Double) {
			Rectangle2D.Double r = (Rectangle2D.Double) value;
			// Example: a rectangle at 10,20 with size 100 by 12 gives "10.0,20.0,100.0,12.0".
			return r.x + "," + r.y + "," + r.width + "," + r.height;
		}
		if (value instanceof Line2D.Double) {
			Line2D.Double l = (Line2D.Double) value;
			return l.x1 + "," + l.y1 + "," + l.x2 + "," + l.y2;
		}
		if (value instanceof float[]) {
			StringBuilder sb = new StringBuilder();
			for (float v : (float[]) value) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(v);
			}
			return sb.toString();
		}
		return null;
	}

	static Object fromText(Class<?> type, String text) {
		if (type == String.class) {
			return text;
		}
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		}
		if (type == double.class || type == Double.class) {
			return Double.valueOf(text);
		}
		if (type == float.class || type == Float.class) {
			return Float.valueOf(text);
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.valueOf(text);
		}
		if (type == char.class || type == Character.class) {
			// Only the first character of the text is used, so an empty attribute throws here.
			return text.charAt(0);
		}
		if (type == Color.class) {
			// The leading '#' is skipped. A long is used so that a red value of 0x80 or more does
			// not overflow. Example: "#ff000080" gives v = 0xff000080, which is read back as red
			// 255, green 0, blue 0 and alpha 128.
			long v = Long.parseLong(text.substring(1), 16);
			return new Color((int) (v >> 24) & 0xff, (int) (v >> 16) & 0xff, (int) (v >> 8) & 0xff, (int) v & 0xff);
		}
		String[] parts = text.split(",");
		if (type == Font.class) {
			// The name is everything before the last two commas, so a font name containing commas
			// survives. Example: "Serif,1,16.0" has length 12, and 12 − 4 − 1 − 2 leaves 5
			// characters, "Serif".
			String name = text.substring(0, text.length() - parts[parts.length - 1].length() - parts[parts.length - 2].length() - 2);
			// The font is made at size 1 and then derived at the float size, so a fractional size
			// such as 10.5 is kept.
			return new Font(name, Integer.parseInt(parts[parts.length - 2]), 1).deriveFont(Float.parseFloat(parts[parts.length - 1]));
		}
		if (type == Rectangle2D.Double.class) {
			return new Rectangle2D.Double(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
		}
		if (type == Line2D.Double.class) {
			return new Line2D.Double(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
		}
		if (type == float[].class) {
			float[] values = new float[parts.length];
			for (int i = 0; i < parts.length; i++) {
				values[i] = Float.parseFloat(parts[i]);
			}
			return values;
		}
		throw new IllegalArgumentException("扱えない型です: " + type.getName());
	}

	/**
	 * 要素のオブジェクトを作ります。class 属性のクラスは、置かれる所の型(ページ、そのフィールドの型、
	 * リストの要素の型)のものだけを作ります。
	 */
	@SuppressWarnings("unchecked")
	static Object fromElement(Element element, Class<?> type) throws Exception {
		// The class is loaded without running its static initialisers, so nothing in it runs
		// before the type check below.
		Class<?> cls = Class.forName(element.getAttribute("class"), false, DcfBookFile.class.getClassLoader());
		if (!type.isAssignableFrom(cls)) {
			throw new IllegalArgumentException("扱えないクラスです: " + cls.getName() + " in " + element.getTagName());
		}
		// Each stored class needs a no-argument constructor, which may be private.
		java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object obj = constructor.newInstance();
		List<Field> fields = fields(cls);
		for (Field f : fields) {
			// Lists that the constructor filled are emptied first, so the list holds only the
			// child elements that follow.
			if (List.class.isAssignableFrom(f.getType()) && f.get(obj) != null) {
				((List<Object>) f.get(obj)).clear();
			}
			if (element.hasAttribute(f.getName())) {
				f.set(obj, fromText(f.getType(), element.getAttribute(f.getName())));
			}
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element child = (Element) node;
			Field field = null;
			// When a subclass field has the same name as a superclass field, the last match wins,
			// which is the subclass field.
			for (Field f : fields) {
				if (f.getName().equals(child.getTagName())) {
					field = f;
				}
			}
			if (field == null) {
				throw new IllegalArgumentException("不明な要素です: " + child.getTagName() + " in " + cls.getName());
			}
			Class<?> childType = List.class.isAssignableFrom(field.getType())
					? (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] : field.getType();
			Object value = fromElement(child, childType);
			if (List.class.isAssignableFrom(field.getType())) {
				List<Object> list = (List<Object>) field.get(obj);
				if (list == null) {
					// A list field that the constructor left null is created here on its first
					// child element.
					list = new ArrayList<>();
					field.set(obj, list);
				}
				list.add(value);
			} else {
				field.set(obj, value);
			}
		}
		return obj;
	}
}
