package example;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Starts the example web application (example/webapp) in Jetty 9.4 on localhost.
 * Argument: the port (8080 if none).
 */
public class ExampleServer {
	public static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("localhost", port));
		// finds Jasper's initializer, so the JSPs compile
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext context = new WebAppContext("example/webapp", "/");
		context.setParentLoaderPriority(true);
		// the JSTL tag libraries come from the class path
		context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/jstl-[^/]*\\.jar$");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static int port(Server server) {
		return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	public static void main(String[] args) throws Exception {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("cclib example: http://localhost:" + port(server) + "/notes");
		server.join();
	}
}
