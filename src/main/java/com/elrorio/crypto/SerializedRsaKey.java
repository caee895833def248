/*
 * Holds an RSA exponent and modulus parsed from one string; serialize writes exponent then modulus
 * in the order the constructor reads them back.
 */
package com.elrorio.crypto;

import java.math.BigInteger;

public class SerializedRsaKey implements RsaKey
{
    private BigInteger exponent;
    private BigInteger modulus;
    private static String separator = "".intern();

    public SerializedRsaKey(String serialized)
            throws CryptoException
    {
        try
        {
            // The exponent is the text before the split point, and the modulus is read from one
            // character past it.
            exponent = new BigInteger(serialized.substring(0, serialized.indexOf("")));
            modulus = new BigInteger(serialized.substring(serialized.indexOf("") + 1));
        }
        catch (Exception e)
        {
            // Any parsing failure, including null input or non-numeric text, becomes a
            // CryptoException whose message is the separator field.
            throw new CryptoException(separator);
        }
    }

    public BigInteger getExponent()
    {
        return exponent;
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public String serialize()
    {
        return exponent + "" + modulus;
    }

}
