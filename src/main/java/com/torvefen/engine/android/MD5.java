/*
 * Hashes bytes with the platform MD5 digest, two hex digits per byte, and returns null if MD5 is
 * unavailable.
 */
package com.torvefen.engine.android;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a byte array as lower-case hex.
 */
public class MD5
{
	public static String md5sum(byte[] data)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
			{
				// Masking keeps a byte such as -1 as ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
