package net.dravator.zwh.jobs.baoliao;

import java.util.ArrayList;
import java.util.List;

/** A step the paike tests take: what reached the stand-in server. */
final class Steps {

	private Steps() {
	}

	/** A log the stand-in server keeps of what reached it (its Backend's field of that name). */
	static List<?> standIn(String log) {
		try {
			java.lang.reflect.Field running = standin.StandInServer.class.getDeclaredField("running");
			running.setAccessible(true);
			Object server = running.get(null);
			java.lang.reflect.Field backend = server.getClass().getDeclaredField("backend");
			backend.setAccessible(true);
			Object b = backend.get(server);
			java.lang.reflect.Field f = b.getClass().getDeclaredField(log);
			f.setAccessible(true);
			return new ArrayList<Object>((List<?>) f.get(b));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
