/*
 * Implements the factory with one shared instance and private records, so each created value
 * stores its arguments as given and is equal to another when the parts are equal; record
 * components named after the interface getters supply those getters directly.
 */
package org.eclipse.rdf4j.model.impl;

import java.util.Optional;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Literal;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;

/** Creates immutable values that are equal when their parts are equal. */
public final class SimpleValueFactory implements ValueFactory {

	private static final SimpleValueFactory INSTANCE = new SimpleValueFactory();

	private SimpleValueFactory() {
	}

	public static SimpleValueFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public IRI createIRI(String iri) {
		return new SimpleIRI(iri);
	}

	@Override
	public BNode createBNode(String id) {
		return new SimpleBNode(id);
	}

	@Override
	public Literal createLiteral(String label, IRI datatype) {
		// Typed literals carry an empty language, which NTriplesUtil uses to choose between
		// writing the @tag and writing the ^^datatype.
		return new SimpleLiteral(label, datatype, Optional.empty());
	}

	@Override
	public Literal createLiteral(String label, String language) {
		// A language-tagged literal gets the rdf:langString datatype, and Optional.of throws
		// NullPointerException when language is null.
		return new SimpleLiteral(label, createIRI("http://www.w3.org/1999/02/22-rdf-syntax-ns#langString"),
				Optional.of(language));
	}

	@Override
	public TripleTerm createTripleTerm(Resource subject, IRI predicate, Value object) {
		return new SimpleTripleTerm(subject, predicate, object);
	}

	private record SimpleIRI(String stringValue) implements IRI {
	}

	private record SimpleBNode(String getID) implements BNode {

		@Override
		public String stringValue() {
			return getID;
		}
	}

	private record SimpleLiteral(String getLabel, IRI getDatatype, Optional<String> getLanguage) implements Literal {

		@Override
		public String stringValue() {
			return getLabel;
		}
	}

	private record SimpleTripleTerm(Resource getSubject, IRI getPredicate, Value getObject) implements TripleTerm {

		@Override
		public String stringValue() {
			// Uses the record's generated toString, so the result names the three parts but is not
			// N-Triples syntax.
			return toString();
		}
	}
}
