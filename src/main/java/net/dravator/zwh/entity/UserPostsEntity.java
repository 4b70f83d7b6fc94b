package net.dravator.zwh.entity;

import net.dravator.bbs.BbsPostListEntity;

/**
 * A user's forum thread (wsBBSUserPostList): the same record as BbsPostListEntity.
 */
public class UserPostsEntity extends BbsPostListEntity {
}
