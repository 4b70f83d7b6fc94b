package net.dravator.zwh.jobs.community;

import net.dravator.zwh.application.BaseApplication;

/** A step the community tests take: who is logged in. */
final class Steps {

	private Steps() {
	}

	static String myId() {
		return BaseApplication.getInstance().getUserId_2();
	}
}
