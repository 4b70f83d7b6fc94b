package net.dravator.zwh.entity;

import net.dravator.zwh.qqlogin.UserDetailEntity;

/**
 * A private-letter partner (wsGetPLList): a user record.
 */
public class SixinEntity extends UserDetailEntity {
}
