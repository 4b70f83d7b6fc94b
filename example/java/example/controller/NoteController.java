/*
 * Serves the note pages: each mapped method reads or changes the note table through one Sober and
 * returns a Naga view. The constructor builds that Sober over the provider from pool(), then
 * issues the table's create statement. Adding passes through the textRequired preprocessor before
 * add and the rememberNote postprocessor after it, with add leaving the new id in the request
 * attribute noteId for the latter.
 */
package example.controller;

import com.quasator.cclib.db.sober.Sober;
import com.quasator.cclib.db.sober.SoberException;
import com.quasator.cclib.inspect.InspectException;
import com.quasator.cclib.inspect.InspectManager;
import com.quasator.cclib.inspect.Inspector;
import com.quasator.cclib.naga.annotation.Mapping;
import com.quasator.cclib.naga.view.Naga;
import com.quasator.cclib.naga.view.View;
import com.quasator.cclib.proxool.ProxoolManager;
import com.quasator.cclib.proxool.inspector.PoolHousekeeper;
import com.quasator.cclib.proxool.inspector.ProxoolInspector;

import example.entity.Note;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.logicalcobwebs.proxool.ProxoolException;

/**
 * The example's controller: notes kept in MariaDB through Sober over the Proxool pool "main".
 */
public class NoteController {
	private Sober sober;

	public NoteController() throws ProxoolException, SoberException {
		// Sober gets the entity package and the "main" provider; if pool() throws, the controller
		// is never built.
		sober = new Sober("example.entity", pool());
		sober.write(sober.getCreateTableString(Note.class));
	}

	/**
	 * The pools of proxool.properties, set up once for the whole JVM.
	 */
	public static synchronized com.quasator.cclib.proxool.ProxoolProvider pool() throws ProxoolException {
		// The provider lookup is the set-up flag: once "main" exists, later calls skip init and
		// start no second housekeeper, and synchronized stops two first calls from both
		// initialising.
		if (ProxoolManager.getProvider("main") == null) {
			ProxoolManager.init();
			PoolHousekeeper housekeeper = new PoolHousekeeper();
			// As a daemon, the housekeeper thread does not keep the JVM running after the server
			// stops.
			housekeeper.setDaemon(true);
			housekeeper.start();
		}
		return ProxoolManager.getProvider("main");
	}

	@Mapping(uri = "/notes")
	public View list(HttpServletRequest request) throws SoberException {
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("notes", notes());
		return Naga.createJstlView("notes.jsp", model);
	}

	@Mapping(uri = "/notes.json")
	public View json(HttpServletRequest request) throws SoberException {
		return Naga.createJsonView(notes());
	}

	@Mapping(uri = "/notes/add", pre = "textRequired", post = "rememberNote")
	public View add(HttpServletRequest request) throws SoberException {
		Note note = new Note();
		note.setText(request.getParameter("text"));
		note.setCreated(new Date());
		sober.insert(note);
		// RememberNote reads this attribute for the lastNote cookie; it is taken from the note
		// after insert.
		request.setAttribute("noteId", note.getId());
		return Naga.createRedirectView("/notes");
	}

	@Mapping(uri = "/notes/delete")
	public View delete(HttpServletRequest request) throws SoberException {
		// A missing or non-numeric id makes parseInt throw; when load gives null nothing is
		// deleted and the redirect still happens.
		Note note = sober.load(Note.class, Integer.parseInt(request.getParameter("id")));
		if (note != null) {
			sober.delete(note);
		}
		return Naga.createRedirectView("/notes");
	}

	@Mapping(uri = "/notes/count")
	public View count(HttpServletRequest request) throws SoberException {
		return Naga.createStringView(String.valueOf(sober.count("SELECT COUNT(*) FROM note")));
	}

	@Mapping(uri = "/status")
	public View status(HttpServletRequest request) throws InspectException {
		Inspector inspector = InspectManager.getInspector();
		Document doc = DocumentHelper.createDocument();
		Element status = doc.addElement("status");
		status.addElement("pools").setText(ProxoolInspector.showStatus());
		status.addElement("alive").setText(String.valueOf(ProxoolInspector.allAlive()));
		status.addElement("memory").setText(inspector.getMemoryStatus());
		status.addElement("load").setText(String.valueOf(inspector.getCPULoad()));
		return Naga.createXMLView(doc);
	}

	private List<Note> notes() throws SoberException {
		// Ordered by id, so the page and the JSON list show notes in the same order.
		return sober.read("SELECT * FROM note ORDER BY id").toObjects(Note.class);
	}
}
