package org.eclipse.rdf4j.model;

/** A triple used as a value; it can only be the object of another triple. */
public interface TripleTerm extends Value {

	Resource getSubject();

	IRI getPredicate();

	Value getObject();
}
