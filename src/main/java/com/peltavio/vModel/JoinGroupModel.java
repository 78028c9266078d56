package com.peltavio.vModel;

/**
 * One group joined, as listed in JoinGroupRs. No caller reads its fields.
 */
public class JoinGroupModel {
}
