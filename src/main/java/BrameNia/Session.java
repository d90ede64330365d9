package BrameNia;

/**
 * The session that readers of one connection share.
 */
class Session {
}
