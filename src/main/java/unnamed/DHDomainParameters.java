package unnamed;

import java.util.Enumeration;

/**
 * Représente l'ensemble ASN.1 des paramètres de domaines DH.
 *
 * <p>
 * (p,g,q,j) sont tous considérés comme étant de grands nombres.
 * </p>
 */
public final class DHDomainParameters extends AsnObject
{
	/** Nombre premier p. */
	private AsnInteger prime;
	
	/** Générateur g. */
	private AsnInteger generator;
	
	/** Ordre du sous groupe q. */
	private AsnInteger subgroupOrder;
	
	/** Facteur j du sous groupe. */
	private AsnInteger subgroupFactor;
	
	/** Paramètres de validation. */
	private AsnValue validationParams;
	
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
		
		// null gives null, and an existing instance is returned as is. Only an AsnSequence is
		// parsed; anything else throws IllegalArgumentException.
		if(obj == null || obj instanceof DHDomainParameters) {
			dhParams = (DHDomainParameters)obj;
		} else if(obj instanceof AsnSequence) {
			dhParams = new DHDomainParameters((AsnSequence)obj);
		} else {
			throw new IllegalArgumentException(
				"Invalid DHDomainParameters: " +
				obj.getClass().getName());
		}
		
		return dhParams;
	}
	
	/**
	 * Crée un nouvel ensemble de paramètres de domaine à partir d'une séquence Asn.
	 *
	 * @param seq Séquence à partir de laquelle prendre les données.
	 * 
	 */
	private DHDomainParameters(AsnSequence seq) {
		// p, g and q are mandatory, so fewer than three elements is rejected. At most j and the
		// validation params may follow.
		if(seq.size() < 3 || seq.size() > 5) {
			throw new IllegalArgumentException("Bad sequence size: " + seq.size());
		}
		Enumeration e = seq.getObjects();
		
		// Order is fixed: the first three elements are read as p, g and q.
		prime = AsnInteger.getInstance(e.nextElement());
		generator = AsnInteger.getInstance(e.nextElement());
		subgroupOrder= AsnInteger.getInstance(e.nextElement());
		
		AsnEncodable next = nextOrNull(e);
		
		// The fourth element is taken as j only if it is an AsnInteger. Otherwise it is read as
		// the validation params.
		if(next != null && next instanceof AsnInteger) {
			subgroupFactor = AsnInteger.getInstance(next);
			next = nextOrNull(e);
		}
		
		if(next != null) {
			validationParams = AsnValue.getInstance(next.getPrimitive());
		}
	}
	
	/**
	 * Retourne le prochain élément ou <code>null</code> si aucun n'est disponible.
	 *
	 * @param e Enumeration à partir de laquelle prendre l'élément.
	 * 
	 * @return <code>nextElement()</code>
	 */
	private static AsnEncodable nextOrNull(Enumeration e) {
		// Returns null once the enumeration is exhausted, which marks an absent optional field.
		return e.hasMoreElements() ? (AsnEncodable)e.nextElement() : null;
	}
	
	/**
	 * Retourne le nombre premier p.
	 * @return Nombre premier p.
	 */
	public final AsnInteger getPrime() {
		return this.prime;
	}
	
	/**
	 * Retourne le générateur <i>g</i>.
	 * @return Générateur <i>g</i>.
	 */
	public final AsnInteger getGenerator() {
		return this.generator;
	}
	
	/**
	 * Retourne l'ordre du sous-groupe <i>q</i>.
	 * @return Ordre du sous-groupe <i>q</i>.
	 */
	public final AsnInteger getSubgroupOrder() {
		return this.subgroupOrder;
	}
	
	/**
	 * Retourne le facteur <i>j</i>.
	 * @return Facteur <i>j</i>.
	 */
	public final AsnInteger getSubgroupFactor() {
		return this.subgroupFactor;
	}
	
	/**
	 * Retourne les paramètres de validation.
	 * @return Paramètres de validation.
	 */
	public final AsnValue getValidationParams() {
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
	public final AsnPrimitive toPrimitive() {
		// Elements follow the SEQUENCE order. Null optional fields are omitted, so parsing the
		// result restores the same fields.
		AsnBuilder v = new AsnBuilder();
		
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
		return new DerSequence(v);
	}
}
