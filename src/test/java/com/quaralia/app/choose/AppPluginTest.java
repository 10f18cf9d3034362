/*
 * Drives the app plugin's openNewPage action with a table of parameter maps, each paired with the
 * activity it should start from a plain caller activity. It then checks that a call missing a
 * required parameter, or made from the application instead of an activity, reports "参数错误" through
 * the callback and starts nothing. Started intents are popped from the caller's shadow queue one
 * at a time, so each check sees only the activity its own call started.
 */
package com.quaralia.app.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.app.view.DownloadActivity;
import com.quaralia.app.view.FileManageActivity;
import com.quaralia.app.widget.previewfile.PreviewFileActivity;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.testsupport.AppTestBase;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The app plugin's page actions, as web pages call them through workplatform.provider. */
public class AppPluginTest extends AppTestBase {

    /**
     * Reads the arguments as key, value, key, value: call("method", "x") gives {method=x}, and an
     * odd count throws ArrayIndexOutOfBoundsException on the missing value.
     */
    private static Map<String, String> call(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    @Test
    public void eachActionOpensItsPageAndBadCallsFail() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] actions = {
                {call("method", "goDownloadFile", "url", "http://127.0.0.1:18765/download/a.txt", "filename", "a.txt"), DownloadActivity.class},
                {call("method", "goContactDetail", "sequenceid", "1002"), ContactDetailActivity.class},
                {call("method", "goShowDownloadFile"), FileManageActivity.class},
                {call("method", "goSelectDownloadFile", "multi", "1", "requestcode", "3"), FileChoose2Activity.class},
                {call("method", "goPreview", "previewurl", "http://127.0.0.1:18765/a.pdf", "filename", "a.pdf"), PreviewFileActivity.class},
        };
        for (Object[] action : actions) {
            @SuppressWarnings("unchecked")
            Map<String, String> params = (Map<String, String>) action[0];
            // The callback is null here, so success is judged only by the activity that gets
            // started.
            PluginManager.getInstance().invoke(caller, "workplatform.provider.openNewPage", params, null);
            Intent started = shadowOf(caller).getNextStartedActivity();
            // The method name is the assertion message, so a failure shows which action went
            // wrong.
            assertEquals(params.get("method"), ((Class<?>) action[1]).getName(), started.getComponent().getClassName());
        }
        // A one-element array lets the anonymous callback store a result that the test can read
        // back.
        String[] failed = new String[1];
        ResponseCallback<JsonObject> callback = new ResponseCallback<JsonObject>() {
            @Override public void onResponse(JsonObject o) { failed[0] = "answered"; }
            @Override public void onFailure(int code, String msg, JsonObject o) { failed[0] = msg; }
        };
        // Without sequenceid, the contact detail action fails instead of opening the page.
        PluginManager.getInstance().invoke(caller, "workplatform.provider.openNewPage", call("method", "goContactDetail"), callback);
        assertEquals("参数错误", failed[0]);
        // Made with the application context instead of an activity; in the picker tests, the same
        // action opens the picker for a result when called from an activity.
        PluginManager.getInstance().invoke(app, "workplatform.provider.openNewPage", call("method", "goSelectPerson"), callback);
        assertEquals("参数错误", failed[0]);
        // The loop popped every intent the table started, so an empty queue shows that the failing
        // calls started nothing on the caller.
        assertTrue(shadowOf(caller).getNextStartedActivity() == null);
    }
}
