/*
 * Converts single values to and from N-Triples text: toNTriplesString picks the form by value type
 * and escapes through escape, while parseValue tells the form from the leading characters, undoes
 * escapes through unescape and builds results with the given factory. ESCAPED and ESCAPES are
 * parallel, so each character pairs with the escape letter at the same index.
 */
package org.eclipse.rdf4j.rio.helpers;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.util.HexFormat;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Literal;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;

/** Writes and reads single IRIs, blank nodes and literals in N-Triples syntax. */
public final class NTriplesUtil {

	private static final String XSD_STRING = "http://www.w3.org/2001/XMLSchema#string";

	private static final String ESCAPED = "\t\b\n\r\f\"'\\";

	private static final String ESCAPES = "tbnrf\"'\\";

	private NTriplesUtil() {
	}

	/** Renders a value; a blank-node ID that is no N-Triples label is rewritten in hex. */
	public static String toNTriplesString(Value v) {
		if (v instanceof IRI) {
			return "<" + escape(v.stringValue(), true) + ">";
		}
		if (v instanceof BNode b) {
			String id = b.getID();
			// The label must start with a word character and not end with a dot; otherwise the
			// UTF-8 bytes are written as lowercase hex, so "a b" becomes _:x612062, and parsing
			// that back keeps x612062 as the ID.
			return "_:" + (id.matches("\\w([\\w.-]*[\\w-])?") ? id
					: "x" + HexFormat.of().formatHex(id.getBytes(UTF_8)));
		}
		// Anything that is neither IRI nor blank node must be a Literal, or this cast throws
		// ClassCastException.
		Literal l = (Literal) v;
		String s = "\"" + escape(l.getLabel(), false) + "\"";
		if (l.getLanguage().isPresent()) {
			return s + "@" + l.getLanguage().get();
		}
		return XSD_STRING.equals(l.getDatatype().stringValue()) ? s : s + "^^" + toNTriplesString(l.getDatatype());
	}

	/** Parses one value; a blank node's ID is taken as written. */
	public static Value parseValue(String s, ValueFactory vf) {
		if (s.startsWith("<") && s.endsWith(">")) {
			return vf.createIRI(unescape(s.substring(1, s.length() - 1)));
		}
		if (s.startsWith("_:")) {
			return vf.createBNode(s.substring(2));
		}
		// Neither a language tag nor an escaped datatype holds a raw quote, so the last one closes the label.
		int end = s.lastIndexOf('"');
		if (s.startsWith("\"") && end > 0) {
			String label = unescape(s.substring(1, end));
			String rest = s.substring(end + 1);
			if (rest.isEmpty()) {
				return vf.createLiteral(label, vf.createIRI(XSD_STRING));
			}
			if (rest.matches("@[A-Za-z0-9-]+")) {
				return vf.createLiteral(label, rest.substring(1));
			}
			if (rest.startsWith("^^<")) {
				return vf.createLiteral(label, (IRI) parseValue(rest.substring(2), vf));
			}
		}
		throw new IllegalArgumentException("Not an N-Triples value: " + s);
	}

	private static String escape(String s, boolean iri) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			// IRIs escape control characters, space and the listed delimiters as a backslash, u
			// and four uppercase hex digits, so a space becomes u0020 after the backslash; labels
			// escape only quote, backslash, LF and CR with a letter.
			if (iri ? c <= ' ' || "<>\"{}|^`\\".indexOf(c) >= 0 : "\"\\\n\r".indexOf(c) >= 0) {
				b.append(iri ? String.format("\\u%04X", (int) c) : "\\" + ESCAPES.charAt(ESCAPED.indexOf(c)));
			} else {
				b.append(c);
			}
		}
		return b.toString();
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		try {
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '\\') {
					// A trailing backslash, a letter outside the table or too few hex digits makes
					// charAt or substring throw, which the catch turns into
					// IllegalArgumentException; non-hex digits raise NumberFormatException, itself
					// an IllegalArgumentException.
					c = s.charAt(++i);
					int digits = c == 'u' ? 4 : c == 'U' ? 8 : 0;
					if (digits > 0) {
						b.appendCodePoint(Integer.parseInt(s.substring(i + 1, i + 1 + digits), 16));
						i += digits;
						continue;
					}
					c = ESCAPED.charAt(ESCAPES.indexOf(c));
				}
				b.append(c);
			}
		} catch (IndexOutOfBoundsException e) {
			throw new IllegalArgumentException("Invalid escape in: " + s, e);
		}
		return b.toString();
	}
}
