package net.dravator.paike;

/**
 * A paike video of a channel (wsNewsClapList): the same record as RecommChidListEntity.
 */
public class PaikeColumnListEntity extends RecommChidListEntity {
}
