package net.dravator.zwh.entity;

/**
 * A paike category (wsNewsClapType).
 */
public class PaikeClapTypeEntity {
	private String id;
	private String Title;
}
