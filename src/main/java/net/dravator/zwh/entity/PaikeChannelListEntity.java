package net.dravator.zwh.entity;

/**
 * A paike channel row: the same record as PaikeListEntity.
 */
public class PaikeChannelListEntity extends PaikeListEntity {
}
