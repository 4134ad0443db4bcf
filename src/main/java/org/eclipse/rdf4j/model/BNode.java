package org.eclipse.rdf4j.model;

/** A blank node. */
public interface BNode extends Resource {

	String getID();
}
