/*
 * Key contract read by RsaCipher, which raises each block to getExponent modulo getModulus.
 */
package com.elrorio.crypto;

import java.math.BigInteger;

public interface RsaKey
{
    BigInteger getExponent();

    BigInteger getModulus();

    String serialize();

}
