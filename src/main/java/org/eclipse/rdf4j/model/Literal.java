package org.eclipse.rdf4j.model;

import java.util.Optional;

/** A literal: a label with a datatype and, for language-tagged strings, a language tag. */
public interface Literal extends Value {

	String getLabel();

	IRI getDatatype();

	Optional<String> getLanguage();
}
