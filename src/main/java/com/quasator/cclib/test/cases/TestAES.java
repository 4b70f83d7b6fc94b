/*
 * Checks AES round-tripping through CryptoFactory with a fixed key, plaintext and expected hex
 * ciphertext.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.crypto.CryptoFactory;
import com.quasator.cclib.test.TestCase;

public class TestAES extends TestCase {

	@Override
	public boolean test() {
		boolean result = false;
		
		String key = "!video@cloud#3$%";
		String data = "This is a simple AES!";
		String ed = "1F8C6B9BF8E49F83D09BEEE0B5C6706E8164C135994CC6D6B23C67AD5D2AA5E4";
		
		if (!CryptoFactory.createCrypto("test", key, "AES"))
		{
			print("Initialize Crypto fail.");
		}
		
		String edata = CryptoFactory.getCrypto("test").encrypt(data);
		if (!edata.equals(ed))
		{
			print("Encrypt fail.");
		}
		else
		{
			// Decrypts the expected ciphertext rather than edata; the two are equal here because
			// the branch above checked it.
			String rdata = CryptoFactory.getCrypto("test").decrypt(ed);
			if (!rdata.equals(data))
			{
				print("Dencrypt fail.");
			}
			else
			{
				result = true;
			}
		}
		
		return result;
	}

}
