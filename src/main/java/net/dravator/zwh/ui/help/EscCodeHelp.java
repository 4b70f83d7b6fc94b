package net.dravator.zwh.ui.help;

/**
 * @description 特殊代码转换
 */
public class EscCodeHelp {

	/**
	 * Regex form for String.split. VERTICAL_LINE is the plain form for contains checks.
	 */
	public static final String VERTICAL_LINE_ESC_CODE="\\u007C";//竖线转义
	
	public static final String VERTICAL_LINE="|";//竖线
	
}
