/*
 * Finds classes by package name: scanPackage asks the context class loader for every location of
 * the package path, walks folders with scanDirectory and jar entries directly, and sends each
 * class name to addClass, which filters and loads it.
 */
package com.quasator.cclib.util;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

public class PackageScanUtil {
	private static Logger logger = Logger.getLogger(PackageScanUtil.class);

	/**
	 * The concrete top-level classes of a package and its sub-packages, from class folders and
	 * jars; callers make an instance of each, so nested classes, interfaces and abstract classes
	 * are left out.
	 */
	public static Set<Class<?>> scanPackage(String packageName) {
		// The set drops a class found in two places and keeps the order of discovery.
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
		String path = packageName.replace('.', '/');
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			// Every class-path location of the package comes back, so one split over folders and
			// jars is merged.
			Enumeration<URL> urls = loader.getResources(path);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				if ("file".equals(url.getProtocol())) {
					// The URL path is percent-encoded, so a folder with a space reads "%20" until
					// decoded.
					scanDirectory(new File(URLDecoder.decode(url.getPath(), "UTF-8")), packageName, loader, classes);
				} else if ("jar".equals(url.getProtocol())) {
					JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
					for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
						String name = e.nextElement().getName();
						// The trailing "/" keeps package a.b from matching a/bc; sub-packages
						// match the prefix too.
						if (name.startsWith(path + "/") && name.endsWith(".class")) {
							// Six characters strip ".class": "a/b/C.class" becomes "a.b.C".
							addClass(name.substring(0, name.length() - 6).replace('/', '.'), loader, classes);
						}
					}
				}
			}
		} catch (IOException e) {
			logger.error("scan " + packageName, e);
		}
		return classes;
	}

	private static void scanDirectory(File dir, String packageName, ClassLoader loader, Set<Class<?>> classes) throws UnsupportedEncodingException {
		File[] files = dir.listFiles();
		// listFiles gives null for a path that is not a readable folder.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				scanDirectory(f, packageName + "." + f.getName(), loader, classes);
			} else if (f.getName().endsWith(".class")) {
				addClass(packageName + "." + f.getName().substring(0, f.getName().length() - 6), loader, classes);
			}
		}
	}

	private static void addClass(String className, ClassLoader loader, Set<Class<?>> classes) {
		// '$' marks nested and anonymous classes, e.g. "a.b.C$1".
		if (className.indexOf('$') >= 0) {
			return;
		}
		try {
			// With initialize false the class loads without running its static initialisers.
			Class<?> c = Class.forName(className, false, loader);
			if (!c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
				classes.add(c);
			}
		} catch (Throwable e) {
			logger.error("load " + className, e);
		}
	}
}
