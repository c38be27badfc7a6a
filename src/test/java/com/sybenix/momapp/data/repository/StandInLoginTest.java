/*
 * Sends the app's login request through MappAPI to the stub web API and checks both the reply
 * message and the login state MappAPI keeps in getDataInfo. setUp routes both callbacks into one
 * queue, so login can take the first message whichever callback carries it. networkUp is needed
 * before any request is sent.
 */
package com.sybenix.momapp.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.sybenix.momapp.TestSupport;
import com.sybenix.momapp.data.model.MEMBER_DATA;
import com.sybenix.momapp.data.model.REQUEST_LOGIN_DATA;
import com.sybenix.momapp.data.model.SERVER_ERROR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The login request through MappAPI, as the app sends it, against the stand-in web API. */
@RunWith(RobolectricTestRunner.class)
public class StandInLoginTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty queue.
     */
    private final BlockingQueue<Message> replies = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startStub();
        TestSupport.resetApp();
        MappAPI.getDataClient(RuntimeEnvironment.getApplication(), replies::add);
        MappAPI.MessageCallback(replies::add);
        TestSupport.networkUp();
    }

    private Message login(String phone, String password) throws InterruptedException {
        REQUEST_LOGIN_DATA request = new REQUEST_LOGIN_DATA();
        request.PhoneNo = phone;
        request.Password = password;
        MappAPI.Login(request);
        // Waits up to 30 seconds; null means no reply in that time.
        Message msg = replies.poll(30, TimeUnit.SECONDS);
        assertNotNull("no reply", msg);
        // The first message must be the login reply; any other message arriving first fails the
        // test.
        assertEquals(MessageDefine.DATA_MEMBER_LOGIN, msg.what);
        return msg;
    }

    @Test
    public void seededMemberLogsInWithMemberAndToken() throws Exception {
        Message msg = login("0911000001", "pass1234");

        assertEquals(MessageDefine.DATA_OK, msg.arg1);
        MEMBER_DATA member = (MEMBER_DATA) msg.obj;
        // The seeded member with this phone has user id 10001.
        assertEquals(10001, member.UserId);
        assertFalse(member.Token.isEmpty());
        assertTrue(MappAPI.getDataInfo().LoginOK);
        // A good login stores the reply's token and phone in the shared data info.
        assertEquals(member.Token, MappAPI.getDataInfo().Token);
        assertEquals("0911000001", MappAPI.getDataInfo().PhoneNo);
    }

    @Test
    public void wrongPasswordGivesTheAppsLoginError() throws Exception {
        Message msg = login("0911000001", "wrong-password");

        // A wrong password comes back as the app's ERROR_101 code, in arg1 and in the SERVER_ERROR
        // alike, and the login flag stays false.
        assertEquals(ErrorDefine.ERROR_101.getErrorCode(), msg.arg1);
        assertEquals(ErrorDefine.ERROR_101.getErrorCode(), ((SERVER_ERROR) msg.obj).errorCode);
        assertFalse(MappAPI.getDataInfo().LoginOK);
    }
}
