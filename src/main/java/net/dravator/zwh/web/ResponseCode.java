/*
 * Status strings for the web layer: success, error and already-collected.
 */
package net.dravator.zwh.web;

public interface ResponseCode {
	String Success = "success";
	String ERROR = "error";

	String CollectAlready = "collectalready";
}
