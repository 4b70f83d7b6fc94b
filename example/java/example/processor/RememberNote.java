package example.processor;

import com.quasator.cclib.naga.annotation.Postprocessor;
import com.quasator.cclib.naga.core.PostprocessorInterface;
import com.quasator.cclib.naga.view.View;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Sends the id of the note just added as the cookie lastNote.
 */
@Postprocessor(name = "rememberNote")
public class RememberNote implements PostprocessorInterface {
	public View process(HttpServletRequest request, View view) {
		view.setCookies(new Cookie[] { new Cookie("lastNote", String.valueOf(request.getAttribute("noteId"))) });
		return view;
	}
}
