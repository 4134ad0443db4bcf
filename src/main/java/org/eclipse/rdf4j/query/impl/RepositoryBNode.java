package org.eclipse.rdf4j.query.impl;

import org.eclipse.rdf4j.model.BNode;

/** A repository's blank node; a reference node's ID is the reference to its raw ID. */
public record RepositoryBNode(String getRawID, boolean isReference) implements BNode {

	@Override
	public String getID() {
		return isReference ? BlankNodeReferences.toReference(getRawID) : getRawID;
	}

	@Override
	public String stringValue() {
		return getID();
	}
}
