/*
 * Checked exception carrying only a message; SerializedRsaKey throws it when parsing fails.
 */
package com.elrorio.crypto;

public class CryptoException extends Exception
{
    public CryptoException(String msg)
    {
        super(msg);
    }

}
