package org.eclipse.rdf4j.http.protocol;

import org.eclipse.rdf4j.model.Value;
import org.eclipse.rdf4j.model.impl.SimpleValueFactory;

/** Decodes each argument as a wire string, then prints the kind of value and its encoded form. */
public final class ProtocolValueCodecExample {

	private ProtocolValueCodecExample() {
	}

	public static void main(String[] args) {
		for (String arg : args) {
			try {
				Value v = ProtocolValueCodec.decode(arg, SimpleValueFactory.getInstance());
				System.out.println(v.getClass().getInterfaces()[0].getSimpleName() + " "
						+ ProtocolValueCodec.encode(v, false));
			} catch (IllegalArgumentException e) {
				System.out.println("refused: " + e.getMessage());
			}
		}
	}
}
