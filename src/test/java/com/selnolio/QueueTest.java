/*
 * Tests the SelnoLio queue's order and counts. Every transaction is marked dont_run, so none is
 * sent to its URL on port 9.
 */
package com.selnolio;

import static com.privira.bemobile.PluginCalls.text;
import static org.junit.Assert.assertEquals;

import com.privira.bemobile.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    private static void queue(String reqId) throws Exception {
        // The subTT query value repeats reqId, and tzOriginal is the current millisecond count as
        // text.
        JSONObject transaction = new JSONObject().put("url", "http://127.0.0.1:9/x?subTT=" + reqId)
                .put("reqId", reqId).put("tzOriginal", "" + System.currentTimeMillis()).put("dont_run", "1");
        assertEquals("1", text("SelnoLio", "makeCall", transaction));
        // The 5 ms pause gives each transaction a later tzOriginal, so the order is decided by
        // time.
        Thread.sleep(5);
    }

    private static String reqIds() throws Exception {
        JSONArray queue = new JSONArray(text("SelnoLio", "getQueue"));
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < queue.length(); i++) {
            ids.append(queue.getJSONObject(i).getString("reqId"));
        }
        return ids.toString();
    }

    @Test
    public void queueKeepsTransactionsOldestFirst() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        queue("a");
        queue("b");
        queue("c");
        assertEquals("abc", reqIds());
        assertEquals("1", text("SelnoLio", "hasCallsInstant"));
        // The "uploads_global" counter reads "3" after three transactions are queued.
        assertEquals("3", text("DataStorage", "getKeyValue", "uploads_global", "0"));

        text("SelnoLio", "delTransact", "b");
        assertEquals("ac", reqIds());
        // Queuing "a" again gives "ca", not "aca". The old entry is replaced, and the new one
        // sorts last by its later time.
        queue("a");
        assertEquals("ca", reqIds());

        text("SelnoLio", "delTransact", "a");
        text("SelnoLio", "delTransact", "c");
        assertEquals("0", text("SelnoLio", "hasCallsInstant"));

        // A transaction without a reqId is not counted, so the answer stays "0".
        text("SelnoLio", "makeCall", new JSONObject().put("url", "http://127.0.0.1:9/x").put("dont_run", "1"));
        assertEquals("0", text("SelnoLio", "hasCallsInstant"));
    }
}
