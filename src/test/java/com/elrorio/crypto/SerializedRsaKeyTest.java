package com.elrorio.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SerializedRsaKeyTest
{
    @Test
    public void everyStringEndsInCryptoException()
    {
        // the separator is a hidden empty string, so the exponent part is always empty
        for (String serialized : new String[] { "65537:3233", "65537 3233", "3233", "" })
        {
            try
            {
                new SerializedRsaKey(serialized);
                fail(serialized);
            }
            catch (CryptoException e)
            {
                assertEquals("", e.getMessage());
            }
        }
    }
}
