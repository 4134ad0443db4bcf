package org.eclipse.rdf4j.model;

/** An RDF term. */
public interface Value {

	String stringValue();
}
