/*
 * Extracts a bare file name from a path or URL.
 */
package net.dravator.zwh.communits;

/**
 * 文字处理
 */
public class TextUtil {

	/**
	 * 取路径或网址中的文件名，去掉目录、查询串和扩展名，例如 "http://a/b/start01.jpg?v=2" 得到 "start01"。
	 * null 或空串得到空串。
	 */
	public static String formatName(String pathOrUrl) {
		if (pathOrUrl == null) {
			return "";
		}
		String name = pathOrUrl;
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// Both / and \ count as separators; with neither, slash is -1 and the whole string is
		// kept.
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		name = name.substring(slash + 1);
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name like ".nomedia" whole instead of cutting it to "".
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return name;
	}
}
