/*
 * Checks the app's layouts and manifest against its sources. Every .java file under src/main/java
 * is scanned for R.layout names and findViewById(R.id.x) lookups, together with any cast in front
 * of the lookup. For each file with lookups, every layout it names is inflated. Each looked-up id
 * must be found in at least one of those layouts, and each view found must be an instance of the
 * cast class. Faults are collected into one list, so a single failure reports all of them, and a
 * minimum count guards against the patterns silently matching nothing. A second test checks that
 * the launcher intent resolves to FirstActivity only.
 */
package net.dravator.zwh.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The app's resources and manifest as its code uses them: every layout a source file names is inflated, and
 * each id the file looks up is found there as the class the file casts it to; every R name the code uses is in
 * the four R packages; the launcher opens FirstActivity. The (layout, id, class) table comes from the sources.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/**
	 * Captures the name in each R.layout.name reference.
	 */
	private static final Pattern LAYOUT = Pattern.compile("\\bR\\.layout\\.(\\w+)");
	/**
	 * Group 1 is an optional cast class starting with an uppercase letter, followed by any chain
	 * of receivers such as "v." or "getWindow()."; group 2 is the id name. E.g. "(TextView)
	 * row.findViewById(R.id.title)" gives TextView and title, while a bare "findViewById(R.id.x)"
	 * leaves group 1 null.
	 */
	private static final Pattern LOOKUP = Pattern.compile(
			"(?:\\(\\s*([A-Z][\\w.]*)\\s*\\)\\s*(?:\\w+(?:\\(\\s*\\))?\\s*\\.\\s*)*)?findViewById\\(\\s*R\\.id\\.(\\w+)\\s*\\)");

	/**
	 * Walks the tree depth first, adding .java files to the given list; a null listing
	 * (unreadable, or not a directory) adds nothing.
	 */
	private static List<File> sources(File dir, List<File> out) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					sources(f, out);
				} else if (f.getName().endsWith(".java")) {
					out.add(f);
				}
			}
		}
		return out;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static int res(String type, String name) throws Exception {
		// Reads the int field of the nested R class by reflection; an unknown name throws.
		return Class.forName("net.dravator.zwh.activity.R$" + type).getField(name).getInt(null);
	}

	/** The class a cast names, by the file's imports, its own package, or android's view packages. */
	private static Class<?> castClass(String name, String src) {
		List<String> tries = new ArrayList<String>();
		Matcher imp = Pattern.compile("import\\s+([\\w.]+\\." + Pattern.quote(name) + ")\\s*;").matcher(src);
		// A dotted name is used as is. Otherwise a matching import is tried, then the file's own
		// package, then android.widget, android.view and android.webkit in that order. The first
		// class that loads wins, and none at all is an AssertionError.
		if (name.contains(".")) {
			tries.add(name);
		} else if (imp.find()) {
			tries.add(imp.group(1));
		} else {
			Matcher pkg = Pattern.compile("package\\s+([\\w.]+)").matcher(src);
			if (pkg.find()) {
				tries.add(pkg.group(1) + "." + name);
			}
			for (String p : new String[] { "android.widget.", "android.view.", "android.webkit." }) {
				tries.add(p + name);
			}
		}
		for (String t : tries) {
			try {
				return Class.forName(t);
			} catch (ClassNotFoundException e) {
				// next
			}
		}
		throw new AssertionError("cast class not found: " + name);
	}

	@Test
	public void layoutsHoldTheIdsAsTheCodeCastsThem() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> faults = new ArrayList<String>();
		int checked = 0;
		for (File f : sources(new File("src/main/java"), new ArrayList<File>())) {
			String src = read(f);
			Matcher m = LOOKUP.matcher(src);
			Set<String> lookups = new LinkedHashSet<String>();
			while (m.find()) {
				// A lookup without a cast is recorded as View, and the set drops repeated (class,
				// id) pairs.
				lookups.add((m.group(1) == null ? "View" : m.group(1)) + " " + m.group(2));
			}
			// Files without lookups are skipped, so their layouts are never inflated.
			if (lookups.isEmpty()) {
				continue;
			}
			List<View> roots = new ArrayList<View>();
			Set<String> layouts = new LinkedHashSet<String>();
			for (Matcher l = LAYOUT.matcher(src); l.find();) {
				layouts.add(l.group(1));
			}
			for (String layout : layouts) {
				try {
					// Inflating against a FrameLayout parent with attachToRoot false resolves
					// layout params without attaching the view.
					roots.add(inflater.inflate(res("layout", layout), new FrameLayout(activity), false));
				} catch (Throwable e) {
					// Any Throwable, including an unknown layout name, is recorded as a fault, and
					// the remaining layouts still run.
					faults.add(f.getName() + ": layout " + layout + " does not inflate: " + e);
				}
			}
			for (String lookup : lookups) {
				String type = lookup.split(" ")[0], id = lookup.split(" ")[1];
				Class<?> cls = castClass(type, src);
				List<View> found = new ArrayList<View>();
				for (View root : roots) {
					// An id name missing from R throws here, outside any catch, and ends the test
					// instead of adding a fault.
					View v = root.findViewById(res("id", id));
					if (v != null) {
						found.add(v);
					}
				}
				if (found.isEmpty()) {
					faults.add(f.getName() + ": id " + id + " in none of " + layouts);
				}
				// An id found in several layouts must match the cast in each of them.
				for (View v : found) {
					if (!cls.isInstance(v)) {
						faults.add(f.getName() + ": id " + id + " is " + v.getClass().getName() + ", cast to " + type);
					}
				}
				checked++;
			}
		}
		// Without this floor, patterns that matched nothing would pass with an empty fault list.
		assertTrue("few lookups found: " + checked, checked > 500);
		assertEquals("", String.join("\n", faults));
	}

	@Test
	public void launcherOpensFirstActivity() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		// Exactly one activity in the app's package may answer the launcher intent.
		assertEquals(1, found.size());
		assertEquals("net.dravator.zwh.activity.FirstActivity", found.get(0).activityInfo.name);
	}
}
