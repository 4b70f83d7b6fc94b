/*
 * Guards the add mapping by name: a text that is null, empty or only whitespace gets the answer
 * "text missing", anything else a plain view.
 */
package example.processor;

import com.quasator.cclib.naga.annotation.Preprocessor;
import com.quasator.cclib.naga.core.PreprocessorInterface;
import com.quasator.cclib.naga.view.Naga;
import com.quasator.cclib.naga.view.View;

import javax.servlet.http.HttpServletRequest;

/**
 * Lets a request on only when it has a text.
 */
@Preprocessor(name = "textRequired")
public class TextRequired implements PreprocessorInterface {
	public View process(HttpServletRequest request) {
		String text = request.getParameter("text");
		// trim makes "   " count as missing.
		if (text == null || text.trim().length() == 0) {
			return Naga.createStringView("text missing");
		}
		return Naga.createPlainView();
	}
}
