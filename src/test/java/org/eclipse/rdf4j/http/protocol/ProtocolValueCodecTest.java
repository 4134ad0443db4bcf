/*
 * Checks that encode writes IRIs, literals and blank nodes in N-Triples form and triple terms as
 * "<<( s p o )>>", that decode accepts that spelling and the nested "<< s p o >>" one, and that
 * malformed input raises IllegalArgumentException.
 */
package org.eclipse.rdf4j.http.protocol;

import static org.eclipse.rdf4j.http.protocol.ProtocolValueCodec.decode;
import static org.eclipse.rdf4j.http.protocol.ProtocolValueCodec.encode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;

import org.eclipse.rdf4j.model.BNode;
import org.eclipse.rdf4j.model.IRI;
import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.ValueFactory;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;
import org.eclipse.rdf4j.query.impl.RepositoryBNode;
import org.junit.Test;

/** Tests both jobs of the codec through SimpleValueFactory, as its callers use it. */
public class ProtocolValueCodecTest {

	private static final ValueFactory VF = SimpleValueFactory.getInstance();

	private static final IRI P = VF.createIRI("http://ex/p");

	@Test
	public void encodesValuesForTheWire() {
		assertEquals("<http://ex/a\\u0020b>", encode(VF.createIRI("http://ex/a b"), false));
		assertEquals("\"a\\\"\\n\"^^<http://ex/d>",
				encode(VF.createLiteral("a\"\n", VF.createIRI("http://ex/d")), false));
		BNode odd = VF.createBNode("a b");
		// A top-level blank node keeps its raw ID, space included, instead of NTriplesUtil's hex
		// form.
		assertEquals("_:a b", encode(odd, false));
		// Inside a triple term the same node is written as a bracketed reference, while the
		// reference node r1 appears as plain _:r1.
		assertEquals("<<( <_:a\\u0020b> <http://ex/p> _:r1 )>>",
				encode(VF.createTripleTerm(odd, P, new RepositoryBNode("r1", true)), false));
		// An IRI, or a literal's datatype IRI, that begins with _: is refused.
		for (Value bad : List.of(VF.createIRI("_:x"), VF.createLiteral("x", VF.createIRI("_:d")))) {
			assertThrows(IllegalArgumentException.class, () -> encode(bad, false));
		}
	}

	@Test
	public void decodesNestedTripleTermsInBothSpellings() {
		Value inner = VF.createTripleTerm(VF.createBNode("c"), P, VF.createLiteral("x\"y", "en"));
		assertEquals(VF.createTripleTerm(VF.createBNode("a b"), P, inner),
				decode("<<( <_:a\\u0020b> <http://ex/p> << _:c <http://ex/p> \"x\\\"y\"@en >> )>>", VF));
		assertEquals(VF.createBNode("a b"), decode("_:a b", VF));
		// Encoding the decoded value reproduces this wire form exactly, bracketed blank node
		// included.
		String wire = "<<( <_:a\\u0020b> <http://ex/p> <<( _:c <http://ex/p> \"x\" )>> )>>";
		assertEquals(wire, encode(decode(wire, VF), false));
	}

	@Test
	public void refusesMalformedInput() {
		// Cases: trailing text, a wrong closer, an unclosed label, a missing object, a literal
		// subject, and a _: datatype at top level and nested.
		for (String bad : List.of("<<( _:a <http://ex/p> _:b )>> x", "<<( _:a <http://ex/p> _:b >>",
				"<< _:a <http://ex/p> \"x >>", "<<( _:a <http://ex/p> )>>", "<<( \"s\" <http://ex/p> _:b )>>",
				"\"x\"^^<_:d>", "<< _:a <http://ex/p> \"x\"^^<_:d> >>")) {
			assertThrows(bad, IllegalArgumentException.class, () -> decode(bad, VF));
		}
	}
}
