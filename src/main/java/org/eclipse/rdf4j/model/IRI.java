package org.eclipse.rdf4j.model;

/** An IRI; its string value is the IRI itself. */
public interface IRI extends Resource {
}
