/*
 * Checks RsaCipher round trips with a fixed key pair: each sample string differs once encrypted
 * and decrypts back to itself, a long text encrypts block by block, and file encryption writes the
 * same text it returns. The keys are built once per class with plain RSA arithmetic from two
 * 256-bit primes.
 */
package com.elrorio.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RsaCipherTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static RsaKey publicKey;
    private static RsaKey privateKey;

    @BeforeClass
    public static void makeKeys()
    {
        // A fixed seed yields the same primes, and so the same keys, on every run.
        Random rnd = new Random(42);
        BigInteger p = BigInteger.probablePrime(256, rnd);
        BigInteger q = BigInteger.probablePrime(256, rnd);
        BigInteger n = p.multiply(q); // above 10^48, the largest 16-character block
        BigInteger e = BigInteger.valueOf(65537);
        // The private exponent is the inverse of 65537 modulo (p-1)(q-1). modInverse throws
        // ArithmeticException if the two share a factor.
        BigInteger d = e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE)));
        // Both keys share the modulus n.
        publicKey = key(e, n);
        privateKey = key(d, n);
    }

    @Test
    public void decryptsWhatItEncrypted()
    {
        RsaCipher cipher = new RsaCipher();
        // 'H' (072) loses its leading zero in the number, a tab (009) both of them; the second text fills exactly one block
        for (String text : new String[] { "Hello, RSA!", "sixteen chars!!!", "\tname\tsize" })
        {
            String encrypted = cipher.encrypt(text, publicKey);
            assertNotEquals(text, encrypted);
            assertEquals(text, cipher.decrypt(encrypted, privateKey));
        }
    }

    @Test
    public void encryptsLongTextBlockByBlock()
    {
        RsaCipher cipher = new RsaCipher();
        String first = "sixteen chars!!!";
        // The first text fills exactly 16 characters, which is one block. Encrypting the joined
        // text must therefore equal the two encryptions joined, so no block depends on the one
        // before it.
        assertEquals(cipher.encrypt(first, publicKey) + cipher.encrypt("tail", publicKey),
                cipher.encrypt(first + "tail", publicKey));
    }

    @Test
    public void encryptsAndDecryptsFiles() throws IOException
    {
        RsaCipher cipher = new RsaCipher();
        File plain = tmp.newFile("plain.txt");
        File encrypted = tmp.newFile("plain.rsa");
        File decrypted = tmp.newFile("plain.out");
        String text = "line 1\nline 2\n";
        Files.write(plain.toPath(), text.getBytes("UTF-8"));
        // encryptFile returns the ciphertext it writes, and the file must hold exactly that text
        // in UTF-8.
        String result = cipher.encryptFile(plain, encrypted, publicKey);
        assertEquals(result, new String(Files.readAllBytes(encrypted.toPath()), "UTF-8"));
        // decryptFile both returns the plain text and writes it to the output file.
        assertEquals(text, cipher.decryptFile(encrypted, decrypted, privateKey));
        assertEquals(text, new String(Files.readAllBytes(decrypted.toPath()), "UTF-8"));
    }

    private static RsaKey key(final BigInteger exponent, final BigInteger modulus)
    {
        // A minimal RsaKey holding the given numbers, with serialize returning null.
        return new RsaKey()
        {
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
                return null;
            }
        };
    }
}
