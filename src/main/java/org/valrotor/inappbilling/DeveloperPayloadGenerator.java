package org.valrotor.inappbilling;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Klasse für Funktionen, die mit der Generierung/Verifikation des
 * DeveloperPayload zu tun haben
 * 
 * 
 */
public class DeveloperPayloadGenerator {

	private static DeveloperPayloadGenerator instance = null;
	private String usersAccountEmail = null;
	private final static String TAG = DeveloperPayloadGenerator.class
			.getSimpleName();

	private final static boolean DEBUG = false;

	/**
	 * Takes the first account of type "com.google"; with none, a fixed message string is stored in
	 * its place, so payloads then come from that text.
	 */
	private DeveloperPayloadGenerator(Context context) {
		AccountManager am = AccountManager.get(context);
		Account ac[] = am.getAccounts();
		List<String> googleAccounts = new ArrayList<String>();
		for (Account a : ac) {
			String acname = a.name;
			String actype = a.type;
			// Filter for known types
			if (actype.equals("com.google")) {
				googleAccounts.add(acname);
			}
		}
		if (!googleAccounts.isEmpty()) {
			// TODO Was machen, wenn der User bestimmen darf, von welchem Konto
			// er kaufen wollte?
			usersAccountEmail = googleAccounts.get(0);
		} else {
			usersAccountEmail = "Kein E-Mail-Konto verfügbar!";
		}
	}

	/**
	 * Statische Methode zur Bereitstellung dieser Klasse (Singleton!)
	 */
	public static DeveloperPayloadGenerator getInstance(Context context) {
		// Lazy and unsynchronized; the Context of the first call is used for the account lookup,
		// and later contexts are ignored.
		if (instance == null) {
			instance = new DeveloperPayloadGenerator(context);
		}
		return instance;
	}

	/**
	 * Gibt die E-Mail Adresse des Benutzers zurück.
	 */
	public String getUsersAccountEmail() {
		return this.usersAccountEmail;
	}

	/**
	 * Mit dieser Funktion wird der DeveloperPayload generiert.
	 * 
	 * Dieser besteht aus der E-Mail Adresse des Benutzers, einem Seperator "_"
	 * und der Produkt-ID. Gehasht wird das Ganze mit einem HmacSHA256
	 * Algorithmus und dem PublicKey als Schlüssel. Bei einem Fehler wird null
	 * zurückgegeben.
	 */
	public String generateDeveloperPayload(final String productId,
			final String base64EncodedPublicKey) {
		// The MAC input is email, "_" and product ID, so verification only matches for the same
		// account and product.
		String encryptme = usersAccountEmail + "_" + productId;
		String developerPayload = null;

		try {
			Mac mac = Mac.getInstance("HmacSha256");
			// The key is the raw bytes of the key string, not its Base64-decoded value, and
			// getBytes uses the platform default charset.
			SecretKeySpec secret = new SecretKeySpec(
					base64EncodedPublicKey.getBytes(), "HmacSha256");
			mac.init(secret);
			byte[] digest = mac.doFinal(encryptme.getBytes());
			// The digest is returned Base64-encoded so it can be carried as a string payload.
			String shaDigest = Base64.encode(digest);
			developerPayload = shaDigest;

		} catch (InvalidKeyException e) {
			// developerPayload bleibt null
		} catch (NoSuchAlgorithmException e) {
			// developerPayload bleibt null
		}

		return developerPayload;
	}

	/**
	 * Methode zur Verifikation des DeveloperPayload. Basierend auf den vom
	 * Server bereitgestellten Informationen wird der DeveloperPayload erneut
	 * generiert und dann verglichen. Rückgabewert ist, ob die Werte
	 * übereinstimmen
	 */
	public boolean verifyDeveloperPayload(Purchase p,
			final String base64PublicKey) {
		return verifyDeveloperPayload(p.getSku(), p.getDeveloperPayload(),
				base64PublicKey);
	}

	/**
	 * Methode zur Verifikation des DeveloperPayload. Basierend auf den vom
	 * Server bereitgestellten Informationen wird der DeveloperPayload erneut
	 * generiert und dann verglichen. Rückgabewert ist, ob die Werte
	 * übereinstimmen
	 */
	public boolean verifyDeveloperPayload(final String productId,
			final String developerPayload, final String base64PublicKey) {

		// Recomputes the payload with this device's account and compares the result with the
		// stored value.
		String s = generateDeveloperPayload(productId, base64PublicKey);

		// Comparing on the generated value means a null from generateDeveloperPayload throws a
		// NullPointerException here instead of returning false.
		if (s.equals(developerPayload))
			return true;
		else
			return false;
	}
}
