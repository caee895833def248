package com.elrorio.crypto;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.StringTokenizer;

public class RsaCipher
{
    int blockSize = 16;
    private static String delimiter = "".intern();

    public int getBlockSize()
    {
        return blockSize;
    }

    public void setBlockSize(int aBlocksize)
    {
        blockSize = aBlocksize;
    }

    public String encrypt(String str, RsaKey key)
    {
        StringBuffer temp = new StringBuffer();
        StringBuffer strPadded = new StringBuffer();

        // this code converts the str into thre digit ascii
        // for example "hello" becomes "104101108108111"
        // so to make sure each character has 3 digits, being the max for ascii
        for(int k = 0; k < str.length(); k++)
        {
            String ch = "" + ((int) str.charAt(k));
            while (ch.length() < 3)
                ch = "0" + ch;
            strPadded.append(ch);
        }

        str = strPadded.toString();

        // blocks length is how many characters are handled per block
        int blocklength = blockSize * 3;
        // step is how many blocks needed for the processed string
        int step = str.length() / blocklength + 1;

        String subString;

        for (int j = 0; j < step; j++)
        {
            int start = j * blocklength;
            int end = (j + 1) * blocklength;

            if (end > str.length())
                end = str.length();
            if (start == end)
                break;

            // select the substring block to be processed
            subString = str.substring(start, end);

            BigInteger bigOriginal = new BigInteger(subString);
            // do the encryption
            BigInteger bigEncrypted = applyKey(bigOriginal, key);
            // record the work in temp
            // re comprise using our delimiter, so that it can later be split
            temp.append(bigEncrypted.toString() + delimiter);
        }
        return temp.toString();
    }

    public String encryptFile(File aFileToEnc, File aOutFile, RsaKey aKey) throws IOException {
        String result = encrypt(readText(aFileToEnc), aKey);
        writeText(aOutFile, result);
        return result;
    }

    public String decryptFile(File aFileToDec, File aOutFile, RsaKey aKey) throws IOException {
        String result = decrypt(readText(aFileToDec), aKey);
        writeText(aOutFile, result);
        return result;
    }

    private String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private void writeText(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    public String decrypt(String str, RsaKey key) {
        StringBuffer temp = new StringBuffer();

        StringTokenizer tok = new StringTokenizer(str, delimiter);

        while (tok.hasMoreTokens()) {

            String subString = tok.nextToken();

            // decrypt
            BigInteger bigOriginal = new BigInteger(subString);
            BigInteger bigDecrypted = applyKey(bigOriginal, key);
            subString = bigDecrypted.toString();

            // sentinel for single digit or double digit values
            // eating the first characters, as they might be zero
            while ((subString.length() % 3) != 0)
                subString = "0" + subString;

            // blocklength for 3 digit ascii per character
            int blocklength = 3;
            // step is how many blocks needed for the processed string
            int step = subString.length() / blocklength;

            for (int j = 0; j < step; j++)
            {
                int start = (j * blocklength);
                int end   = ((j + 1) * blocklength);

                if (end > subString.length())
                    end = subString.length();

                String strEachEnCrypt = subString.substring(start, end);

                int reverse = Integer.parseInt(strEachEnCrypt);

                // put it back together
                temp.append((char) reverse);
            }
        }
        return temp.toString();
    }

    private BigInteger applyKey(BigInteger value, RsaKey key)
    {
        return modPow(value, key.getExponent(), key.getModulus());
    }

    // square-and-multiply modular exponentiation
    private BigInteger modPow(BigInteger base, BigInteger exp, BigInteger m)
    {
        BigInteger num = BigInteger.ONE;
        BigInteger b = new BigInteger(base.toString());

        int steps = 0;
        for (int expLen = exp.bitLength(), i = 0; i < expLen; i++)
        {
            if (exp.testBit(i))
            {
                num = num.multiply(b).remainder(m);
                steps++;
            }
            b = b.multiply(b).remainder(m);
            steps++;
        }

        return num;
    }
}
