/*
 * Checks DES encryption and decryption through CryptoFactory against a fixed key, plaintext and
 * expected hex ciphertext, with the same steps as TestAES.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.crypto.CryptoFactory;
import com.quasator.cclib.test.TestCase;

public class TestDES extends TestCase {
	@Override
	public boolean test() {
		boolean result = false;
		
		String key = "01234567";
		String data = "5689406";
		String ed = "4E3401301EADF644";
		
		// Registers under the same name, test, as TestAES, and Main runs that case just before
		// this one.
		if (!CryptoFactory.createCrypto("test", key, "DES"))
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
