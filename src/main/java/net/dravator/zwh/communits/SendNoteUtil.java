/*
 * Opens the system SMS composer with preset text through a lazily created shared instance; the
 * empty smsto: address leaves the recipient for the user to choose.
 */
package net.dravator.zwh.communits;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SendNoteUtil {
	private  static SendNoteUtil sendNoteUtil;
	
	private SendNoteUtil() {
	}
	
	public static SendNoteUtil getStance(){
		if (sendNoteUtil==null) {
			sendNoteUtil=new SendNoteUtil();
		}
		return sendNoteUtil;
	}
	
	public void sendMessage(String content,Context context){
		Uri uri = Uri.parse("smsto:");  
		Intent ii = new Intent(Intent.ACTION_SENDTO, uri);  
		ii.putExtra("sms_body", content);
		// If no installed app handles ACTION_SENDTO with an smsto: URI, startActivity throws
		// ActivityNotFoundException.
		context.startActivity(ii);
	}
}
