package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;

import org.junit.Test;

public class DHDomainParametersTest {

	private static byte[] sequence(AsnEncodable[] items) {
		AsnBuilder v = new AsnBuilder();
		for (int i = 0; i < items.length; i++) {
			v.add(items[i]);
		}
		return new DerSequence(v).getEncoded();
	}

	@Test
	public void derDomainParametersParseAndEncodeBackByteForByte() {
		AsnBuilder validation = new AsnBuilder();
		validation.add(AsnPrimitive.fromByteArray(new byte[] {3, 2, 0, 5}));
		validation.add(new AsnInteger(BigInteger.ONE));
		byte[] der = sequence(new AsnEncodable[] {new AsnInteger(new BigInteger("340282366920938463463374607431768211507")),
				new AsnInteger(BigInteger.valueOf(2)), new AsnInteger(BigInteger.valueOf(11)), new DerSequence(validation)});
		DHDomainParameters p = DHDomainParameters.getInstance(AsnPrimitive.fromByteArray(der));
		assertEquals(new BigInteger("340282366920938463463374607431768211507"), p.getPrime().getValue());
		assertNull(p.getSubgroupFactor());
		assertArrayEquals(der, p.getEncoded());
	}

	@Test(expected = IllegalArgumentException.class)
	public void sequenceWithoutTheSubgroupOrderIsRefused() {
		DHDomainParameters.getInstance(AsnPrimitive.fromByteArray(sequence(new AsnEncodable[] {
				new AsnInteger(BigInteger.TEN), new AsnInteger(BigInteger.ONE)})));
	}
}
