package net.dravator.subscribe;

/**
 * The status of a write call: "Success", "error" or another word the call defines.
 */
public class ResultEntity {
	private String status;

	public String getStatus() {
		return status;
	}
}
