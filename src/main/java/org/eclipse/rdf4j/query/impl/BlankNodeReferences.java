package org.eclipse.rdf4j.query.impl;

import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.rio.helpers.NTriplesUtil;

/** Writes blank-node IDs as bracketed references "<_:id>" and reads bracketed values back. */
public final class BlankNodeReferences {

	private BlankNodeReferences() {
	}

	/** Gives "&lt;_:id&gt;", escaped like an IRI. */
	public static String toReference(String id) {
		return NTriplesUtil.toNTriplesString(SimpleValueFactory.getInstance().createIRI("_:" + id));
	}

	/** Gives the unescaped content of one bracketed value. */
	public static String decodeIRIRef(String s) {
		if (!s.startsWith("<") || s.indexOf('>') != s.length() - 1) {
			throw new IllegalArgumentException("Not one bracketed value: " + s);
		}
		return NTriplesUtil.parseValue(s, SimpleValueFactory.getInstance()).stringValue();
	}
}
