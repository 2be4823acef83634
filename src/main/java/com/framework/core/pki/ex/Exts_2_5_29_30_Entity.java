/*
 * Carries a name constraints extension as an Exts subtype whose only data is the array of
 * permitted subtrees, each a Subtree with its base name and distances.
 */
package com.framework.core.pki.ex;

/**
 * Name constraints (2.5.29.30): the permitted subtrees.
 */
public class Exts_2_5_29_30_Entity extends Exts {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the setter stores the caller's array itself, so later changes to that array
	 * show through here.
	 */
	private Subtree[] permittedSubtrees;

	public Subtree[] getPermittedSubtrees() {
		return permittedSubtrees;
	}

	public void setPermittedSubtrees(Subtree[] permittedSubtrees) {
		this.permittedSubtrees = permittedSubtrees;
	}
}
