/*
 * Reverses a simple byte scrambling: each byte's two 4-bit halves are swapped, then the byte is
 * XORed with the next character of a repeating key.
 */
package com.zenvitor.security;

public class EasyEncrypt
{
	private static final String KEY = "Q9*11q^REaDer%Bs1&#@[";

	public static byte[] Decrypt(byte[] szInput)
	{
		int nInputLen = szInput.length;
		int nKeyLen = KEY.length();
		int j = 0;
		byte cKey;
		byte cString;
		byte cOutput[] = new byte[nInputLen];
		for (int i = 0; i < nInputLen; ++i)
		{
			if (j >= nKeyLen)
				j = 0;
			cKey = (byte)KEY.charAt(j);
			j++;
			cString = szInput[i];
			cString = (byte)(((cString & 0xF0) >> 4) | ((cString & 0x0F) << 4));
			cOutput[i] = (byte)((cString) ^ (cKey));
		}
		return cOutput;
	}
}
