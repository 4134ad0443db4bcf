package org.eclipse.rdf4j.http.protocol;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Literal;
import org.eclipse.rdf4j.model.Resource;
import org.eclipse.rdf4j.model.TripleTerm;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.impl.BlankNodeReferences;
import org.eclipse.rdf4j.query.impl.RepositoryBNode;
import org.eclipse.rdf4j.rio.helpers.NTriplesUtil;

/**
 * Parses and renders RDF term strings exchanged by the client and server.
 *
 * <p>
 * Blank nodes inside triple terms whose IDs cannot be written as N-Triples blank nodes are encoded as blank-node
 * references. IRIs and datatypes spelled like "<code>_:id</code>" are rejected so they cannot be mistaken for a
 * blank-node reference.
 */
final class ProtocolValueCodec {

	private ProtocolValueCodec() {
	}

	static String encode(Value v, boolean inTripleTerm) {
		if (v instanceof BNode b) {
			// Reference nodes are re-created from their raw ID, so the wire form carries that ID
			// rather than the reference.
			if (b instanceof RepositoryBNode r && r.isReference()) {
				b = SimpleValueFactory.getInstance().createBNode(r.getRawID());
			}

			String raw = "_:" + b.getID();
			// If N-Triples would escape or rewrite the ID, the raw "_:" form would not parse back
			// inside a triple term. Top-level blank nodes are always sent raw.
			if (inTripleTerm && !raw.equals(NTriplesUtil.toNTriplesString(b))) {
				// A blank-node ID that N-Triples cannot spell as-is is sent as a reference instead.
				return BlankNodeReferences.toReference(b.getID());
			}
			return raw;
		}
		if (v instanceof TripleTerm tt) {
			return "<<( " + encode(tt.getSubject(), true) + " " + encode(tt.getPredicate(), true) + " "
					+ encode(tt.getObject(), true) + " )>>";
		}
		// Blank-node references use the same <..> syntax as IRIs. Therefore a real IRI or datatype beginning
		// with "_:" must be rejected instead of silently changing its type on the wire.
		if ((v instanceof IRI && v.stringValue().startsWith("_:"))
				|| (v instanceof Literal l && l.getDatatype().stringValue().startsWith("_:"))) {
			throw new IllegalArgumentException(
					"IRI spelling reserved for blank node references: " + v);
		}
		return NTriplesUtil.toNTriplesString(v);
	}

	static Value decode(String s, ValueFactory vf) {
		// Checked before "<", since a triple term also starts with "<".
		if (s.startsWith("<<")) {
			Parser p = new Parser(s, vf);
			Value v = p.term();
			p.whitespace();
			if (p.position != s.length()) {
				throw new IllegalArgumentException("Trailing content after triple term: " + s);
			}
			return v;
		}
		if (s.startsWith("<")) {
			String iri = BlankNodeReferences.decodeIRIRef(s);
			// A decoded reference spelled "_:id" becomes a blank node with ID "id". Any other
			// bracketed value becomes an IRI.
			return iri.startsWith("_:") ? vf.createBNode(iri.substring(2)) : vf.createIRI(iri);
		}
		Value v = NTriplesUtil.parseValue(s, vf);
		if (v instanceof Literal l && l.getDatatype().stringValue().startsWith("_:")) {
			throw new IllegalArgumentException(
					"A blank node reference cannot be a literal datatype: " + s);
		}
		return v;
	}

	/** Parses a triple-term string component by component. */
	private static final class Parser {
		private final String value;
		private final ValueFactory factory;
		private int position;

		private Parser(String value, ValueFactory factory) {
			this.value = value;
			this.factory = factory;
		}

		private Value term() {
			whitespace();
			if (value.startsWith("<<", position)) {
				position += 2;
				// Both "<<( s p o )>>" and "<< s p o >>" are accepted. The closing token must
				// match the opening one.
				boolean parenthesized = value.startsWith("(", position);
				if (parenthesized) {
					position++;
				}
				Value subject = term();
				Value predicate = term();
				Value object = term();
				whitespace();
				String end = parenthesized ? ")>>" : ">>";
				// Subject must be a resource and predicate an IRI. The object may be any value,
				// including a nested triple term.
				if (!(subject instanceof Resource) || !(predicate instanceof IRI)
						|| !value.startsWith(end, position)) {
					throw new IllegalArgumentException("Malformed triple term: " + value);
				}
				position += end.length();
				return factory.createTripleTerm((Resource) subject, (IRI) predicate, object);
			}

			int start = position;
			if (value.startsWith("<", position)) {
				resource();
			} else if (value.startsWith("\"", position)) {
				position++;
				while (position < value.length() && value.charAt(position) != '"') {
					// A backslash skips the next character, so an escaped quote does not close the
					// literal.
					position += value.charAt(position) == '\\' ? 2 : 1;
				}
				if (position >= value.length()) {
					throw new IllegalArgumentException("Unclosed literal: " + value);
				}
				position++;
				if (value.startsWith("^^", position)) {
					position += 2;
					resource();
				} else if (value.startsWith("@", position)) {
					label();
				}
			} else if (value.startsWith("_:", position)) {
				label();
			} else {
				throw new IllegalArgumentException("Missing or invalid triple component: " + value);
			}
			// Each component goes back through decode, so bracketed references and datatype checks
			// apply inside triple terms too.
			return decode(value.substring(start, position), factory);
		}

		private void resource() {
			if (!value.startsWith("<", position)) {
				throw new IllegalArgumentException("Expected an angle-bracketed resource operand: " + value);
			}
			int end = value.indexOf('>', position + 1);
			if (end < 0) {
				throw new IllegalArgumentException("Unclosed resource operand: " + value);
			}
			position = end + 1;
		}

		private void label() {
			while (position < value.length() && !Character.isWhitespace(value.charAt(position))
					&& value.charAt(position) != ')' && !value.startsWith(">>", position)) {
				position++;
			}
		}

		private void whitespace() {
			while (position < value.length() && Character.isWhitespace(value.charAt(position))) {
				position++;
			}
		}
	}
}
