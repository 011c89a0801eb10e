/*
 * Checks DHDomainParameters against DER input built with Bouncy Castle. A sequence of three
 * integers and a validation sequence must parse, expose the first integer as the prime, report no
 * subgroup factor and re-encode to the same bytes. A sequence of only two integers must be refused
 * with IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;
import org.junit.Test;

public class DHDomainParametersTest {

	/**
	 * Encodes the items as one DER SEQUENCE in the given order.
	 */
	private static byte[] sequence(ASN1Encodable[] items) throws IOException {
		ASN1EncodableVector v = new ASN1EncodableVector();
		for (int i = 0; i < items.length; i++) {
			v.add(items[i]);
		}
		return new DERSequence(v).getEncoded();
	}

	@Test
	public void derDomainParametersParseAndEncodeBackByteForByte() throws IOException {
		ASN1EncodableVector validation = new ASN1EncodableVector();
		validation.add(ASN1Primitive.fromByteArray(new byte[] {3, 2, 0, 5}));
		validation.add(new ASN1Integer(BigInteger.ONE));
		// The fourth element is the validation sequence rather than an integer, which the null
		// subgroup factor check below relies on.
		byte[] der = sequence(new ASN1Encodable[] {new ASN1Integer(new BigInteger("340282366920938463463374607431768211507")),
				new ASN1Integer(BigInteger.valueOf(2)), new ASN1Integer(BigInteger.valueOf(11)), new DERSequence(validation)});
		DHDomainParameters p = DHDomainParameters.getInstance(ASN1Primitive.fromByteArray(der));
		assertEquals(new BigInteger("340282366920938463463374607431768211507"), p.getPrime().getValue());
		assertNull(p.getSubgroupFactor());
		// Byte-for-byte equality shows parsing keeps every element and the encoding order.
		assertArrayEquals(der, p.getEncoded());
	}

	@Test(expected = IllegalArgumentException.class)
	public void sequenceWithoutTheSubgroupOrderIsRefused() throws IOException {
		// Only two integers, so the required third element is missing.
		DHDomainParameters.getInstance(ASN1Primitive.fromByteArray(sequence(new ASN1Encodable[] {
				new ASN1Integer(BigInteger.TEN), new ASN1Integer(BigInteger.ONE)})));
	}
}
