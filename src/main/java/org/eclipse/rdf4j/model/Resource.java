package org.eclipse.rdf4j.model;

/** A value that can be the subject of a triple. */
public interface Resource extends Value {
}
