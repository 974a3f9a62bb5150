/*
 * Robolectric tests that push requests through the plugin calls of a live MainActivity to a local
 * RecordingServer, which records each request and replies with scripted answers. Each test gets a
 * new server and activity, and a lastPMO value whose BTOK token comes back as a request header.
 * Most tests queue a transaction with SelnoLio makeCall, take the request with server.next(),
 * check its method, path and body, then wait until getQueue gives "[]". The transport test calls
 * the four AsyncRequest classes directly, and the upload lookup test serves media rows through
 * MediaProvider.
 */
package com.selnolio;

import static com.privira.bemobile.PluginCalls.text;
import static com.privira.bemobile.PluginCalls.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.privira.bemobile.MainActivity;
import com.selnolio.httprequests.AsyncRequestGet;
import com.selnolio.httprequests.AsyncRequestMultipart;
import com.selnolio.httprequests.AsyncRequestPost;
import com.selnolio.httprequests.AsyncRequestUpload;
import com.selnolio.transactionstorage.Transaction;
import com.selnolio.utils.TransactionHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {

    /**
     * A new server for each test, stopped in stopServer after it.
     */
    private RecordingServer server;
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        server = new RecordingServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Token "t" stored here is what the first test expects in the BTOK request header.
        text("DataStorage", "setKeyValue", "lastPMO", "{\"BTOK\":\"t\"}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The subTT=X query on the URL is what the POST test expects inside the form body instead.
     * module_name "m" names the uploads_m counter that the first test reads.
     */
    private JSONObject transaction(String path, String reqId) throws Exception {
        return new JSONObject().put("url", server.url(path + "?subTT=X")).put("reqId", reqId)
                .put("tzOriginal", "" + System.currentTimeMillis()).put("module_name", "m");
    }

    /**
     * Polls until the queue lists nothing, which these tests take to mean every request has been
     * answered.
     */
    private static void waitForEmptyQueue() throws Exception {
        waitFor(() -> text("SelnoLio", "getQueue").equals("[]"));
    }

    @Test
    public void getPostsItsDataAndLogsTheCompletedTransaction() throws Exception {
        server.answer("/get", 200, "{\"ok\":1}");
        // No httpmethod is given, yet the server sees a POST carrying exactly forcePostData; the
        // euro sign makes the body non-ASCII.
        assertEquals("1", text("SelnoLio", "makeCall", transaction("/get", "g1").put("forcePostData", "a=1\u20ac").put("dont_run", "1")));
        // The default "0" here and "" at the later check differ from the expected values, so both
        // values are really stored: 1 while queued, 0 once the queue empties.
        assertEquals("1", text("DataStorage", "getKeyValue", "uploads_m", "0"));
        assertEquals("1", text("SelnoLio", "hasCalls"));

        RecordingServer.Request request = server.next();
        assertEquals("POST", request.method);
        // Turning the body back into ISO-8859-1 bytes and reading those as UTF-8 must give the
        // original text, so the body holds one char per UTF-8 byte; the euro sign takes three.
        assertEquals("a=1\u20ac", new String(request.body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        assertEquals("t", request.headers.get("BTOK").get(0));
        waitForEmptyQueue();
        assertEquals("0", text("DataStorage", "getKeyValue", "uploads_m", ""));
        waitFor(() -> text("SelnoLio", "getLogContent").contains("Transaction ID = g1"));

        text("SelnoLio", "clearLog");
        assertEquals("", text("SelnoLio", "getLogContent"));
    }

    @Test
    public void aTransportFailureReachesTheFailureCallback() throws Exception {
        // Port 0 picks a free port; closing the socket before any request leaves nothing
        // listening, so every connection is refused.
        ServerSocket closed = new ServerSocket(0);
        String url = "http://127.0.0.1:" + closed.getLocalPort() + "/x?a=1";
        closed.close();
        // Callbacks may arrive on other threads, hence the concurrent list; all four must report
        // "failed" and none "ok".
        List<String> answers = new CopyOnWriteArrayList<>();
        ITwoParamsHandler<Integer, String> ok = (status, body) -> answers.add("ok " + status);
        IOneParamHandler<String> failed = body -> answers.add("failed");
        // The upload request needs a file that exists; one byte is enough.
        File file = new File(activity.getFilesDir(), "f.txt");
        Files.write(file.toPath(), new byte[]{1});

        new AsyncRequestGet(url, ok, failed, null, null).execute();
        new AsyncRequestPost(url, ok, failed, null, null).execute();
        new AsyncRequestMultipart(url, ok, failed, "sig", null).execute();
        new AsyncRequestUpload(url, ok, failed, "f", file, null).execute();
        waitFor(() -> answers.size() == 4);
        assertEquals(Arrays.asList("failed", "failed", "failed", "failed"), answers);
    }

    /** Media rows for the upload lookups: "media" has the photo's path, any other authority lacks the _data column. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instances; the test sets it before
         * registering them.
         */
        static String photoPath;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the "media" authority returns the columns that were asked for; any other gets
            // the single column "x".
            MatrixCursor cursor = new MatrixCursor(uri.getAuthority().equals("media") ? projection : new String[]{"x"});
            // A row only for id "5", as in image:5; it holds one value, so it fits a one-column
            // projection.
            if (selectionArgs != null && selectionArgs[0].equals("5")) {
                cursor.addRow(new Object[]{photoPath});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * A bare Transaction with just the upload name and URI, so only the file lookup is exercised.
     */
    private static File uploadFile(String uri) {
        Transaction transaction = new Transaction();
        transaction.fileToUploadName = "photo";
        transaction.fileToUpload = uri;
        return TransactionHelper.getTransactionUploadFile(transaction);
    }

    @Test
    public void uploadFileFallsBackToTheMediaStoreWhenTheFirstLookupFindsNothing() throws Exception {
        File photo = new File(activity.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        MediaProvider.photoPath = photo.getAbsolutePath();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Robolectric.setupContentProvider(MediaProvider.class, "docs.test");

        // docs.test finds the row but without the wanted column, yet the photo is still returned
        // through the "media" lookup; id 1234 matches no row anywhere, so the result is null.
        assertEquals(photo, uploadFile("content://docs.test/document/image:5"));
        assertEquals(photo, uploadFile("content://media/document/image:5"));
        assertNull(uploadFile("content://docs.test/document/1234"));
    }

    @Test
    public void postSendsTheQueryAndTemplateAsAForm() throws Exception {
        server.answer("/post", 200, "{}");
        text("DataStorage", "setKeyValue", "k", "{\"x\":1}");
        // templateJSONKey names the stored key whose value must travel as templateJSON.
        text("SelnoLio", "makeCall", transaction("/post", "p1").put("httpmethod", "POST").put("templateJSONKey", "k"));

        RecordingServer.Request request = server.next();
        assertEquals("/post", request.path);
        // The query has left the URL; its pairs are expected in the body instead.
        assertNull(request.query);
        Map<String, String> form = new HashMap<>();
        for (String pair : request.body.split("&")) {
            // Limit 2 splits only at the first "=", so a value that contains "=" stays whole.
            String[] parts = pair.split("=", 2);
            form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
        }
        assertEquals("X", form.get("subTT"));
        assertEquals("0", form.get("QueueTime"));
        assertEquals("{\"x\":1}", form.get("templateJSON"));
        waitForEmptyQueue();
        // With default "d" this reads "", so after sending, the key holds an empty string rather
        // than being absent.
        assertEquals("", text("DataStorage", "getKeyValue", "k", "d"));
    }

    @Test
    public void multipartSendsTheCachedSignatureElseTheTemplate() throws Exception {
        server.answer("/sign", 200, "{}");
        // Key wo__SR1 pairs with sr "SR1"; the first call asks for "SIG.png" and still gets this
        // entry's "sig.png" data, SIGDATA.
        text("DataStorage", "setKeyValue", "wo__SR1",
                "{\"data\":[{\"documents\":[{\"filename\":\"sig.png\",\"datapair\":[\"n\",\"SIGDATA\"]}]}]}");
        text("SelnoLio", "makeCall", transaction("/sign", "s1").put("httpmethod", "POST")
                .put("b64data", "1").put("b64name", "SIG.png").put("sr", "SR1"));
        assertTrue(server.next().body.contains("name=\"b64data\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nSIGDATA\r\n"));

        // "other.png" has no cached entry, so the body must carry the signature template.
        text("SelnoLio", "makeCall", transaction("/sign", "s2").put("httpmethod", "POST")
                .put("b64data", "1").put("b64name", "other.png").put("sr", "SR1"));
        assertTrue(server.next().body.contains("\r\n\r\n" + PostRequestSignatureTemplate.POST_REQUEST_SIGNATURE_TEMPLATE + "\r\n"));
        waitForEmptyQueue();
    }

    @Test
    public void uploadLeavesTheQueueOnlyWhenTheServerReportsSuccess() throws Exception {
        File photo = new File(activity.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        // Two answers in order: success false, then true; taking two requests shows the upload is
        // sent again after the false reply before the queue empties.
        server.answer("/up", 200, "{\"success\":false}", 200, "{\"success\":true}");
        text("SelnoLio", "makeCall", transaction("/up", "u1").put("fileToUploadName", "photo")
                .put("fileToUpload", "file://" + photo.getAbsolutePath()));

        String body = server.next().body;
        // The part's filename is the file's last path segment and its type image/jpeg; the file
        // bytes follow unchanged.
        assertTrue(body, body.contains("name=\"photo\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEGDATA\r\n"));
        server.next();
        waitForEmptyQueue();
    }
}
