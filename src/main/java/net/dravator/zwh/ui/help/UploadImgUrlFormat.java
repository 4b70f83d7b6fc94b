/*
 * Wraps an image URL in a tag, e.g. ("a.jpg", 2, 5) gives [img=2,5]$￥$a.jpg[/img].
 */
package net.dravator.zwh.ui.help;

public class UploadImgUrlFormat {
	public static String formatUploadUrl(String imgUrl, int sizeTag, int position){
		
		return "[img=" + sizeTag + "," + position +"]" + "$￥$" + imgUrl + "[/img]";
		
	}
}
