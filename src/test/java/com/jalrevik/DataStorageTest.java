/*
 * Robolectric tests that drive the DataStorage plug-in through PluginCalls. They cover storing,
 * replacing, deleting and clearing values, ERROR answers for empty keys, missing arguments and a
 * dropped table, the encrypted form of login values, and reading of the older hex form through
 * LegacyCrypto. Each test first launches MainActivity so that MainActivity.appWebView and its
 * plug-ins exist.
 */
package com.jalrevik;

import static com.privira.bemobile.PluginCalls.call;
import static com.privira.bemobile.PluginCalls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.privira.bemobile.MainActivity;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DataStorageTest {

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Returns only the status ordinal, for calls expected to fail, since text throws on any non-OK
     * answer.
     */
    private static int status(String action, Object... args) throws Exception {
        return call("DataStorage", action, args).getStatus();
    }

    @Test
    public void storesUpdatesDeletesAndClearsValues() throws Exception {
        // Statuses are compared as ordinals because getStatus returns an int.
        int ok = PluginResult.Status.OK.ordinal();
        assertEquals(ok, status("setKeyValue", "k", "v1"));
        assertEquals("v1", text("DataStorage", "getKeyValue", "k", "d"));
        assertEquals(ok, status("setKeyValue", "k", "v2"));
        assertEquals("v2", text("DataStorage", "getKeyValue", "k", "d"));
        // A value with a single quote must come back unchanged.
        assertEquals(ok, status("setKeyValue", "q", "O'Brien"));
        assertEquals("O'Brien", text("DataStorage", "getKeyValue", "q", "d"));

        assertEquals(ok, status("deleteKeyValue", "k"));
        // Once the key is gone, getKeyValue answers with its second argument as the default.
        assertEquals("d", text("DataStorage", "getKeyValue", "k", "d"));
        assertEquals(ok, status("clearStorage"));
        assertEquals("d", text("DataStorage", "getKeyValue", "q", "d"));

        int error = PluginResult.Status.ERROR.ordinal();
        // An empty key gives ERROR for every action, and so does getKeyValue with no arguments at
        // all.
        assertEquals(error, status("setKeyValue", "", "v"));
        assertEquals(error, status("getKeyValue", "", "d"));
        assertEquals(error, status("deleteKeyValue", ""));
        assertEquals(error, status("getKeyValue"));
    }

    @Test
    public void databaseErrorsAnswerWithAnError() throws Exception {
        // Dropping the table behind KeyValueModel makes every later write fail at the database.
        // Each action must still answer ERROR rather than throw.
        FlowManager.getDatabaseForTable(KeyValueModel.class).getWritableDatabase()
                .execSQL("DROP TABLE `KeyValueModel`");
        int error = PluginResult.Status.ERROR.ordinal();
        assertEquals(error, status("setKeyValue", "lastPass", "s3cret"));
        assertEquals(error, status("setKeyValue", "k", "v"));
        assertEquals(error, status("deleteKeyValue", "k"));
        assertEquals(error, status("clearStorage"));
    }

    @Test
    public void loginValuesAreStoredEncrypted() throws Exception {
        text("DataStorage", "setKeyValue", "lastPass", "s3cret");
        String stored = StorageManagerSynchAdapter.getStringValueForKey("lastPass");
        // The raw stored text splits on "]" into three parts, as "a]b]c" would. The plaintext is
        // not stored.
        assertEquals(3, stored.split("]").length);
        assertEquals("s3cret", text("DataStorage", "getKeyValue", "lastPass", ""));

        text("DataStorage", "setKeyValue", "lastPass", "s3cret");
        // Storing the same value again yields different stored text, so the encryption is not
        // deterministic.
        assertNotEquals(stored, StorageManagerSynchAdapter.getStringValueForKey("lastPass"));

        text("DataStorage", "setKeyValue", "plain", "s3cret");
        // A key that is not a login value is stored as given.
        assertEquals("s3cret", StorageManagerSynchAdapter.getStringValueForKey("plain"));
    }

    @Test
    public void olderFormIsReadThroughLegacyCrypto() throws Exception {
        text("DataStorage", "setKeyValue", "lastPass", "x");
        // The test relies on storing "lastPass" having left a "loginTimeStamp" value, which keys
        // the older form.
        String timeStamp = StorageManagerSynchAdapter.getStringValueForKey("loginTimeStamp");
        // Builds exactly what LegacyCrypto.decrypt reads: the SHA-256 of the timestamp's UTF-8
        // bytes as an AES/ECB key, with the ciphertext as lower-case hex, two digits per byte.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(timeStamp.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal("old-user".getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }

        // Writes through the adapter, bypassing the plug-in's encryption, so getKeyValue meets the
        // single-part hex form. The value comes first and the key second.
        StorageManagerSynchAdapter.setStringValueForKey(hex.toString(), "lastUser");
        assertEquals("old-user", text("DataStorage", "getKeyValue", "lastUser", ""));

        StorageManagerSynchAdapter.setStringValueForKey("not-hex", "lastUser");
        // "not-hex" has 7 characters, an odd length, so fromHex throws and the plug-in answers
        // ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), status("getKeyValue", "lastUser", ""));
    }
}
