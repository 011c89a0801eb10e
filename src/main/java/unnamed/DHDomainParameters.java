package unnamed;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x9.ValidationParams;

/**
 * Représente l'ensemble ASN.1 des paramètres de domaines DH.
 *
 * <p>
 * (p,g,q,j) sont tous considérés comme étant de grands nombres.
 * </p>
 */
public final class DHDomainParameters extends ASN1Object
{
	/** Nombre premier p. */
	private ASN1Integer prime;
	
	/** Générateur g. */
	private ASN1Integer generator;
	
	/** Ordre du sous groupe q. */
	private ASN1Integer subgroupOrder;
	
	/** Facteur j du sous groupe. */
	private ASN1Integer subgroupFactor;
	
	/** Paramètres de validation. */
	private ValidationParams validationParams;
	
	/**
	 * Retourne un ensemble de paramètres de domaine DH à partir d'un objet ASN.1 .
	 *  
	 * @param obj Objet à convertir.
	 *
	 * @return Ensemble de paramètres de domaine DH créé.
	 * 
	 * @throws IllegalArgumentException Si paramètre <code>obj</code> est
	 *  invalide.
	 */
	public static DHDomainParameters getInstance(Object obj) {
		DHDomainParameters dhParams = null;
		
		// null gives null, and an existing instance is returned as is. Only an ASN1Sequence is
		// parsed; anything else throws IllegalArgumentException.
		if(obj == null || obj instanceof DHDomainParameters) {
			dhParams = (DHDomainParameters)obj;
		} else if(obj instanceof ASN1Sequence) {
			dhParams = new DHDomainParameters((ASN1Sequence)obj);
		} else {
			throw new IllegalArgumentException(
				"Invalid DHDomainParameters: " +
				obj.getClass().getName());
		}
		
		return dhParams;
	}
	
	/**
	 * Crée un nouvel ensemble de paramètres de domaine à partir d'une séquence ASN.1.
	 *
	 * @param seq Séquence à partir de laquelle prendre les données.
	 * 
	 */
	private DHDomainParameters(ASN1Sequence seq) {
		// p, g and q are mandatory, so fewer than three elements is rejected. At most j and the
		// validation params may follow.
		if(seq.size() < 3 || seq.size() > 5) {
			throw new IllegalArgumentException("Bad sequence size: " + seq.size());
		}
		Enumeration e = seq.getObjects();
		
		// Order is fixed: the first three elements are read as p, g and q.
		prime = ASN1Integer.getInstance(e.nextElement());
		generator = ASN1Integer.getInstance(e.nextElement());
		subgroupOrder= ASN1Integer.getInstance(e.nextElement());
		
		ASN1Encodable next = nextOrNull(e);
		
		// The fourth element is taken as j only if it is an ASN1Integer. Otherwise it is read as
		// the validation params.
		if(next != null && next instanceof ASN1Integer) {
			subgroupFactor = ASN1Integer.getInstance(next);
			next = nextOrNull(e);
		}
		
		if(next != null) {
			validationParams = ValidationParams.getInstance(next.toASN1Primitive());
		}
	}
	
	/**
	 * Retourne le prochain élément ou <code>null</code> si aucun n'est disponible.
	 *
	 * @param e Enumeration à partir de laquelle prendre l'élément.
	 * 
	 * @return <code>nextElement()</code>
	 */
	private static ASN1Encodable nextOrNull(Enumeration e) {
		// Returns null once the enumeration is exhausted, which marks an absent optional field.
		return e.hasMoreElements() ? (ASN1Encodable)e.nextElement() : null;
	}
	
	/**
	 * Retourne le nombre premier p.
	 * @return Nombre premier p.
	 */
	public final ASN1Integer getPrime() {
		return this.prime;
	}
	
	/**
	 * Retourne le générateur <i>g</i>.
	 * @return Générateur <i>g</i>.
	 */
	public final ASN1Integer getGenerator() {
		return this.generator;
	}
	
	/**
	 * Retourne l'ordre du sous-groupe <i>q</i>.
	 * @return Ordre du sous-groupe <i>q</i>.
	 */
	public final ASN1Integer getSubgroupOrder() {
		return this.subgroupOrder;
	}
	
	/**
	 * Retourne le facteur <i>j</i>.
	 * @return Facteur <i>j</i>.
	 */
	public final ASN1Integer getSubgroupFactor() {
		return this.subgroupFactor;
	}
	
	/**
	 * Retourne les paramètres de validation.
	 * @return Paramètres de validation.
	 */
	public final ValidationParams getValidationParams() {
		return this.validationParams;
	}
	
	/**
	 * Retourne l'objet ASN.1 de ces paramètres de domaine DH:
	 *
	 * <pre>
	 *  DomainParameters ::= SEQUENCE {
	 *                              p       INTEGER,
	 *                              g       INTEGER,
	 *                              q       INTEGER,
	 *                              j       INTEGER OPTIONAL,
	 *                              validationParams  ValidationParams OPTIONAL
	 *                      }
	 * </pre>
	 * 
	 * @return Objet ASN.1 correspondant à ces paramètres DH.
	 */
	@Override
	public final ASN1Primitive toASN1Primitive() {
		// Elements follow the SEQUENCE order. Null optional fields are omitted, so parsing the
		// result restores the same fields.
		ASN1EncodableVector v = new ASN1EncodableVector();
		
		v.add(prime);
		v.add(generator);
		v.add(subgroupOrder);
		if(subgroupFactor != null) {
			v.add(subgroupFactor);
		}
		if(validationParams != null) {
			v.add(validationParams);
		}
		// Wrapped as a DER sequence.
		return new DERSequence(v);
	}
}
