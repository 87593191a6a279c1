/*
 * Base64 encoder and decoder using the standard 64-character alphabet. Encoding packs each group
 * of three bytes into four characters, pads the tail with '=' and adds a newline after every 72
 * input bytes. Decoding removes newlines, sizes its output from the trailing '=' count and
 * reverses the bit packing.
 */
package com.zenvitor.security;

public class Base64
{
	static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	static byte[] encodeData = new byte[64];

	static 
	{
		for (int i = 0; i < 64; i++)
			encodeData[i] = (byte)charSet.charAt(i);
	}

	private Base64(){}

	public static String encode(String string)
	{
		return encode(string.getBytes());
	}

	public static String encode(byte[] buffer)
	{
		return encode(buffer, 0, buffer.length);
	}

	public static String encode(byte[] buffer, int offset, int length)
	{
		// The size is four characters per started group of three, plus one newline per full 72
		// input bytes; for example, 100 bytes gives 136 + 1 = 137.
		byte[] buf = new byte[(((length + 2) / 3) * 4) + (length / 72)];
		int dataHave = 0;
		int idx = 0;
		int len = 0;
		int tmp = 0;
		int max = length + offset;
		for (int i = offset; i < max; i++)
		{
			int data = buffer[i];
			switch (++dataHave)
			{
				case 1:
					buf[idx++] = encodeData[(data >> 2) & 0x3f];
					break;

				case 2:
					buf[idx++] = encodeData[((tmp << 4) & 0x30)
					                        | ((data >> 4) & 0x0f)];
					break;

				case 3:
					buf[idx++] = encodeData[((tmp << 2) & 0x3c)
					                        | ((data >> 6) & 0x03)];
					buf[idx++] = encodeData[data & 0x3f];
					dataHave = 0;
					break;
			}
			tmp = data;
			len++;
			if (len >= 72)
			{
				buf[idx++] = '\n';
				len = 0;
			}
		}

		// One leftover byte yields two characters plus "==", and two leftover bytes yield three
		// characters plus "=".
		switch (dataHave)
		{
			case 1:
				buf[idx++] = encodeData[(tmp << 4) & 0x30];

				buf[idx++] = '=';
				buf[idx++] = '=';
				break;

			case 2:
				buf[idx++] = encodeData[(tmp << 2) & 0x3c];

				buf[idx++] = '=';
				break;
		}

		return new String(buf);
	}

	public static byte[] decode(String string)
	{
		string = string.replace("\n", "");
		int end = 0;

		if (string.endsWith("="))
			end++;
		if (string.endsWith("=="))
			end++;

		// For example, "TWE=" gives ((4+3)/4)*3 - 1 = 2 bytes.
		int len = (((string.length() + 3) / 4) * 3) - end;
		byte[] result = new byte[len];
		// With padded input, the last character before '=' writes to the next byte index, which
		// lies past the array. The catch ends decoding there and keeps the bytes already filled.
		try
		{
			int j = 0;
			for (int i = 0; i < string.length(); i++)
			{
				int value = charSet.indexOf(string.charAt(i));
				// Decoding stops at the first character outside the table, and '=' is such a
				// character.
				if (value == -1)
				{
					return result;
				}
				switch (i % 4)
				{
					case 0:
						result[j] = (byte)(value << 2);
						break;

					case 1:
						result[j++] |= (byte)((value >> 4) & 0x03);
						result[j] = (byte)(value << 4);
						break;

					case 2:
						result[j++] |= (byte)((value >> 2) & 0x0f);
						result[j] = (byte)(value << 6);
						break;

					case 3:
						result[j++] |= (byte)(value & 0x3f);
						break;
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{}

		return result;
	}
}
