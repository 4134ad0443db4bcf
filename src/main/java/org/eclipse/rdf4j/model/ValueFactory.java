/*
 * Declares how callers such as parsers obtain IRIs, blank nodes, literals and triple terms.
 */
package org.eclipse.rdf4j.model;

/** Creates values. */
public interface ValueFactory {

	IRI createIRI(String iri);

	BNode createBNode(String id);

	Literal createLiteral(String label, IRI datatype);

	Literal createLiteral(String label, String language);

	TripleTerm createTripleTerm(Resource subject, IRI predicate, Value object);
}
