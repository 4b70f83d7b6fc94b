package net.dravator.zwh.web;

import net.dravator.subscribe.ResultEntity;

/**
 * The status of a write call: the same record as ResultEntity.
 */
public class ResponseStautsEntity extends ResultEntity {
}
