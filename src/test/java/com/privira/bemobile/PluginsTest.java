/*
 * Robolectric tests of the CalriZo, DocumentManager and SelnoLio plug-ins on a launched
 * MainActivity. They cover a device UID that stays the same, the push token from PushTokenService,
 * opening a document by its MIME type, launching a stored file through the FileProvider, and
 * refusal of unknown actions.
 */
package com.privira.bemobile;

import static com.privira.bemobile.PluginCalls.call;
import static com.privira.bemobile.PluginCalls.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import org.robolectric.RuntimeEnvironment;

import com.calrizo.PushTokenService;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        // Registered before launch so that the plug-ins' lookup of the "pdf" extension finds
        // application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void deviceUidStaysTheSameAcrossCallsAndLaunches() throws Exception {
        String uid = text("CalriZo", "getDeviceUID");
        // Throws unless the answer parses as a UUID, which is the format check.
        UUID.fromString(uid);
        assertEquals(uid, text("CalriZo", "getDeviceUID"));
        // recreate builds a new activity, so the third answer must come from the stored value
        // rather than from memory.
        controller.recreate();
        assertEquals(uid, text("CalriZo", "getDeviceUID"));
    }

    @Test
    public void pushTokenIsTheOneFirebaseHandedOver() throws Exception {
        PluginResult before = call("CalriZo", "getDevicePushToken");
        assertEquals(PluginResult.Status.OK.ordinal(), before.getStatus());
        // Before any token arrives, the answer is OK with a null message.
        assertEquals(PluginResult.MESSAGE_TYPE_NULL, before.getMessageType());

        PushTokenService service = Robolectric.buildService(PushTokenService.class).create().get();
        // Calling onNewToken directly stands in for Firebase issuing a token.
        service.onNewToken("tok-1");
        assertEquals("tok-1", text("CalriZo", "getDevicePushToken"));
        service.onNewToken("tok-2");
        assertEquals("tok-2", text("CalriZo", "getDevicePushToken"));
    }

    @Test
    public void openDocumentStartsAViewerForTheExtensionsType() throws Exception {
        // ".PDF" in upper case, with a "?x=1" query, still maps to application/pdf. "1" means a
        // viewer was started.
        assertEquals("1", text("DocumentManager", "openDocument", "file:///sdcard/Report.PDF?x=1"));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());

        // With this on, starting an activity that nothing resolves fails, and the plug-in answers
        // "0".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("0", text("DocumentManager", "openDocument", "file:///sdcard/Report.PDF?x=1"));
    }

    @Test
    public void launchAppOpensTheStoredFileThroughTheFileProvider() throws Exception {
        // "docs/card.pdf" is expected to open this file under files/beidata, as the content URI
        // below shows.
        File dir = new File(controller.get().getFilesDir(), "files/beidata");
        dir.mkdirs();
        Files.write(new File(dir, "card.pdf").toPath(), new byte[]{1, 2, 3});

        assertEquals("1", text("SelnoLio", "launchApp", "docs/card.pdf"));
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.privira.bemobile.fileprovider/beidata/card.pdf", intent.getData().toString());
        assertEquals("application/pdf", intent.getType());
        // The read grant lets the viewer open the content URI.
        assertNotEquals(0, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // launchApp with no path answers ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("SelnoLio", "launchApp").getStatus());
    }

    @Test
    public void unknownActionsAreRefused() throws Exception {
        for (String service : new String[]{"CalriZo", "DataStorage", "SelnoLio"}) {
            PluginResult result = call(service, "bogus");
            assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
            assertEquals("Invalid action bogus", result.getStrMessage());
        }
        PluginCalls.Answer answer = new PluginCalls.Answer();
        // DocumentManager returns false from execute for an unknown action, rather than answering
        // ERROR itself like the other three.
        assertFalse(MainActivity.appWebView.getPluginManager().getPlugin("DocumentManager")
                .execute("bogus", new JSONArray(), answer));
    }
}
