/*
 * A transaction whose URL answers 500 stays queued with status Error. After six failed sends, the
 * plug-in fetches the stored update requests and saves the body under each entry's targetVar.
 */
package com.selnolio;

import static com.privira.bemobile.PluginCalls.text;
import static com.privira.bemobile.PluginCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privira.bemobile.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONArray;

@RunWith(RobolectricTestRunner.class)
public class SendingFailureTest {

    @Test
    public void failedTransactionStaysAndSixFailuresFetchTheUpdateRequests() throws Exception {
        RecordingServer server = new RecordingServer();
        server.answer("/fail", 500, "");
        server.answer("/u", 200, "fresh");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Each entry gives a URL to fetch and the key that receives its body. Here, "/u" answers
        // "fresh", which is stored under "v".
        text("DataStorage", "setKeyValue", "updateRequests", "[{\"url\":\"" + server.url("/u") + "\",\"targetVar\":\"v\"}]");

        text("SelnoLio", "makeCall", new JSONObject().put("url", server.url("/fail?subTT=F")).put("reqId", "f1")
                .put("tzOriginal", "" + System.currentTimeMillis()).put("module_name", "m"));
        // waitFor keeps the looper running, so the delayed retries actually happen.
        waitFor(() -> text("DataStorage", "getKeyValue", "v", "").equals("fresh"));

        int failures = 0;
        // Counts every request before the first one to "/u". All of them are sends of the failing
        // transaction.
        for (RecordingServer.Request request = server.next(); !request.path.equals("/u"); request = server.next()) {
            failures++;
        }
        assertEquals(6, failures);

        JSONObject queued = new JSONArray(text("SelnoLio", "getQueue")).getJSONObject(0);
        assertEquals("f1", queued.getString("reqId"));
        assertEquals("Error", queued.getString("reqStatus"));
        JSONObject call = new JSONArray(text("SelnoLio", "getCalls")).getJSONObject(0);
        assertEquals("f1", call.getString("reqId"));
        // subTT is taken from the failing URL's query, "F".
        assertEquals("F", call.getString("subTT"));
        // A failed call carries an fTime field.
        assertTrue(call.has("fTime"));
        server.stop();
    }
}
