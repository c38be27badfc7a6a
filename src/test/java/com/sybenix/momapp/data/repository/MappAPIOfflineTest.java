/*
 * With the app reset and no network brought up, a version upload is answered at once on the
 * callback given to getDataClient, with a network-error message. The callback set through
 * MessageCallback receives nothing.
 */
package com.sybenix.momapp.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.data.model.SERVER_ERROR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MappAPIOfflineTest {
    @Test
    public void requestWithoutNetworkIsAnsweredWithNetworkErrorOnMainCallback() {
        TestSupport.resetApp();
        List<Message> main = new ArrayList<>();
        List<Message> others = new ArrayList<>();
        // Two separate lists show which callback the error goes to.
        MappAPI.getDataClient(RuntimeEnvironment.getApplication(), main::add);
        MappAPI.MessageCallback(others::add);

        MappAPI.UploadVersion();

        // Checked right after the call with no waiting, so the error reply is delivered during
        // UploadVersion itself.
        assertEquals(1, main.size());
        assertTrue(others.isEmpty());
        Message msg = main.get(0);
        assertEquals(MessageDefine.DATA_ME_VERSION, msg.what);
        assertEquals(MessageDefine.DATA_NETWORK_ERROR, msg.arg1);
        // The error code is set both in arg1 and in the SERVER_ERROR carried in obj.
        assertEquals(MessageDefine.DATA_NETWORK_ERROR, ((SERVER_ERROR) msg.obj).errorCode);
    }
}
