package unnamed;

/**
 * Cette classe contient des méthodes utilitaires de manipulation des arrays de bytes.
 */
public final class CodecUtil
{
    String first;
    String second;
    
    /**
     * Retourne une copie du tableau fourni.
     *  
     * @param array Tableau d'octets à copier. Peut être <code>null</code>.
     * 
     * @return Le tableau copié ou si <code>array</code> est <code>null</code>, <code>null</code>.
     */
    public static byte[] copyOf(byte[] array)
    {
        // null in gives null out, and an empty array gives a new empty array.
        byte[] copy=null;
        if(array!=null)
        {
            copy=new byte[array.length];
            System.arraycopy(array, 0, copy, 0, array.length);
        }
        
        return copy;
    }
    
    /**
     * Retourne la valeur d'un caractère hexadécimal.
     *  
     * @param byteValue Valeur à décoder.
     * 
     * @return La valeur décodée du caractère <code>byteValue</code>
     * ou si invalide, <code>-1</code>.
     */
    public static byte hexDigitValue(byte byteValue)
    {
    	byte charValue;
    	// ASCII ranges: 48-57 are '0'-'9', 97-102 are 'a'-'f', 65-70 are 'A'-'F'. Example: 'c'
    	// (99) gives 10 + 2 = 12.
    	if(byteValue>=48 && byteValue<=57) {
    		charValue=(byte)(byteValue-48);
    	} else if(byteValue>=97 && byteValue<=102) {
    		charValue=(byte)(10+(byteValue-97));
    	} else if(byteValue>=65 && byteValue<=70) {
    		charValue=(byte)(10+(byteValue-65));
    	} else {
    		// Any other byte, negatives included, gives -1.
    		charValue=-1;
    	}
    	return charValue;
    }
    
    
    /**
     * Retourne si le champ de bits a tous les bits de la valeur donnée à <code>1</code>.
     * <p>
     * En français: (<code>(flagToCheck & flags) == flags</code>) 
     * <p>
     * @param flagToCheck Champ de bits à vérifier.
     * @param flags Les bits à vérifier, chacun égal à <code>1</code>.
     * 
     * @return Si le champ de bits contient les bits de la valeur donnée.
     */
    public static boolean hasAllFlags(long flagToCheck, long flags)
    {
    	// With flags 0 this is always true. Example: 0b1011 with flags 0b0011 is true, with 0b0111
    	// false.
    	return (flagToCheck & flags) == flags;
    }
    
    /**
     * Copie une partie d'un array de bytes.
     *  
     * @param src Array de bytes source.
     * @param offSet Index de départ du bloc d'octets à récupérer.
     * @param count Nombre d'octets à récupérer.
     * 
     * @return Le bloc d'octets copié.
     * 
     * @throws IllegalArgumentException Si <code>src</code> est <code>null</code>, si
     * <code>offSet</code> ou <code>count</code> sont négatifs, ou si l'une de ces
     * deux valeurs fait sortir la lecture des bornes du tableau <code>src</code>. 
     */
    public static byte[] copyRange(byte[] src, int offSet, int count)
    {
        // Because offSet must be below src.length, an empty src is always rejected, even with
        // count 0.
        if(src==null || offSet<0 || offSet>=src.length || count<0 || (offSet+count)>src.length) {
            throw new IllegalArgumentException("Invalid parameters");
        }
        byte[] decoded=new byte[count];
        System.arraycopy(src, offSet, decoded, 0, count);
        return decoded;
    }
    
    /**
     * Converti un nombre décimal en code représenté en hexadecimal, par groupes de 10 chiffres.
     *  
     * @param codeString Le nombre en décimal.
     * 
     * @return le code représenté en hexadécimal.
     * 
     */
    public static String decimalToHex(String codeString)
    {
        String contentInt ="";
        StringBuffer contentStr = new StringBuffer();
        // For each 10 digits, get a converted group of 8 hex digits :
        for(int i=0; i <codeString.length()/10;i++){
        	// Groups of 10 decimal digits are cut from the right. Each is left-padded with zeros
        	// to 8 hex digits and placed in front of the groups already converted.
        	String group = codeString.substring(codeString.length() - (10 * (i+1)),codeString.length() -(10 * i));
        	// Non-digit characters make Long.parseLong throw NumberFormatException. A null
        	// codeString throws before the loop, and an empty one returns "".
        	contentInt = toHexDigits(Long.parseLong(group));
        	//pad left with 0s    	
        	int j;
            for(j=0;j < 8 - contentInt.length();j++){
            	contentStr.insert(0, '0');
            }
            contentStr.insert(j, contentInt);
        }// Up to 9 remaining digits     
        if(codeString.length() % 10 != 0){
            // Leftover leading digits, fewer than 10, are converted without padding. Example:
            // "12345678901" gives 8BD03835 for "2345678901" and 1 for "1", so "18BD03835".
            contentInt = toHexDigits(Long.parseLong(codeString.substring(0,codeString.length() % 10)));
            contentStr.insert(0, contentInt);
        }
    	
        return contentStr.toString();
    }
    
    /**
     * Convertit un tableau de 4 bytes en tant que valeur int non signée, donc jusqu'à 4294967295.
     *  
     * @param bytes Tableau de bytes en big endian.
     * 
     * @return La valeur non signée.
     * 
     * @throws IllegalArgumentException Si <code>bytes</code> n'est pas de bonne taille ou sont nuls. 
     */
    public static long bytesToUnsignedInt(byte[] bytes) {
    	long i = 0;
    	
    	if(bytes == null) {
    		throw new IllegalArgumentException("Bytes array cannot be null");
    	}
    	
    	if(bytes.length != 4) {
    		throw new IllegalArgumentException("Bytes array size must be 4");
    	}
    	
    	/*
    	 * Ne garder que les 8 derniers bits des octets, 
    	 * puis décaler l'octet à sa place dans l'int (de 24,16 ou 8 bits). 
    	 */
    	i  = (long)(bytes[0] & 0xFF) <<  24; 
    	// Each byte is masked with 0xFF so a negative byte does not sign-extend. The first shift
    	// is done on a long so bit 31 cannot turn the result negative. {FF, FF, FF, FF} gives
    	// 4294967295.
    	i += (long)(bytes[1] & 0xFF) <<  16; 
    	i += (long)(bytes[2] & 0xFF) <<  8;
    	i += (bytes[3] & 0xFF);
    	
    	return i;
    }
    
    /**
     * Convertit une valeur int en tableau de bytes en supportant l'unsigned.
     * 
     * @param uInt Valeur en unsigned integer.
     * 
     * @return Tableau de bytes en big endian.
     */
    public static byte[] unsignedIntToBytes(long uInt) {
    	byte[] bytes = new byte[4];
    	/* 
    	 * Décaler pour mettre le champ voulu dans les derniers bits de l'octet
    	 * Le cast en byte enlèvera les bits supérieurs. 
    	 */
    	bytes[0] = (byte)(uInt >> 24); 
    	// Only the low 32 bits of uInt survive: 4294967295 gives FF FF FF FF, and 4294967296 gives
    	// 00 00 00 00.
    	bytes[1] = (byte)(uInt >> 16); 
    	bytes[2] = (byte)(uInt >> 8); 
    	bytes[3] = (byte)uInt; 
    	return bytes;
    }
    /**
     * Convertit du long en chaine de caratère en hexadecimal. 
     *  
     * @param val Le nombre à convertir.
     * 
     * @return la chaine de caractere en hexadecimal.
     * 
     */  
    private static String toHexDigits(long val) {
    	// Only the first 16 characters are reachable, since each digit is val & 15.
    	final char[] Digits = {
                '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B',
                'C', 'D', 'E', 'F', 'G', 'H',
                'I', 'J', 'K', 'L', 'M', 'N',
                'O', 'P', 'Q', 'R', 'S', 'T',
                'U', 'V', 'W', 'X', 'Y', 'Z' };
    	
        final int shift = 4;
        final int radix = 1 << shift;
        final long mask = radix - 1;
        final int size = 64;
        char[] buf = new char[size];
        int charPos = size;
        do {
            buf[--charPos] = Digits[(int) (val & mask)];
            // The unsigned shift also ends the loop for negative values, so -1 gives sixteen F
            // digits. 0 gives "0" because the loop runs once, and 255 gives "FF".
            val >>>= shift;
        } while (val != 0);
        return new String(buf, charPos, (size - charPos));
    }
    
    public CodecUtil(String first, String second)
    {
        this.first = first;
        this.second = second;
    }
}
