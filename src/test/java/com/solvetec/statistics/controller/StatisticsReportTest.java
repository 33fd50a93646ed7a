/*
 * Checks the statistics upload path end to end against a log server on the loopback interface.
 * Before each test, a thread accepts connections one at a time, records the query string of each
 * request in received and answers with the status held in answer. Reflection then points the
 * reporter's URL at that server. Each test records events or a crash, calls alarmAndReport to fire
 * the alarm broadcast and run the reporter service by hand, and then checks what the server
 * received and how many ready reports remain. alarmAndReport sets the static FSPolicy interval to
 * 0, and @After puts back the 300-second value.
 */
package com.solvetec.statistics.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.AppTestBase;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.modules.tolerant.TolerantExceptionHandler;
import com.solvetec.statistics.FSAgent;
import com.solvetec.statistics.common.FSPolicy;
import com.solvetec.statistics.model.FSDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsReportTest extends AppTestBase {
    private ServerSocket server;
    /**
     * A copy-on-write list because the server thread adds entries while the test thread reads and
     * clears them.
     */
    private final List<String> received = new CopyOnWriteArrayList<String>();
    /**
     * Volatile so that the server thread sees a status the test changes between requests; every
     * response uses the status read when that request is answered.
     */
    private volatile int answer = 200;
    private String serverUrl;

    @Before
    public void startLogServer() throws Exception {
        // a log server that takes the query as sent: the reports carry ">>>" unencoded
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // Handles one connection at a time; close() makes the blocked accept throw, and the loop
        // then ends because the socket is closed.
        Thread serverThread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    String requestLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
                    // For the request line "GET /log?a=1&b=2 HTTP/1.1" this stores "a=1&b=2"; with
                    // no '?', indexOf gives -1, so the entry starts from "GET".
                    received.add(requestLine.substring(requestLine.indexOf('?') + 1, requestLine.lastIndexOf(' ')));
                    // A zero Content-Length with Connection: close means the client reads no body,
                    // and each report arrives on a new connection that try-with-resources closes.
                    socket.getOutputStream().write(("HTTP/1.1 " + answer + " X\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        // A daemon thread, so a server still running does not keep the JVM alive.
        serverThread.setDaemon(true);
        serverThread.start();
        // Port 0 above lets the system pick a free port, read back here.
        serverUrl = "http://127.0.0.1:" + server.getLocalPort() + "/log";
        // FSAgent's log hosts do not resolve here: the reporter's own URL points at the local server
        Field url = FSDataReporter.class.getDeclaredField("mLogUrl");
        url.setAccessible(true);
        // The reporter is the controller singleton's, so each @Before overwrites the URL with that
        // test's port.
        url.set(FSController.getInstance().getDataReporter(), serverUrl);
    }

    @After
    public void stopLogServer() throws IOException {
        server.close();
        // 5 × 60 = 300 seconds; the static set to 0 by alarmAndReport would otherwise carry over
        // into later tests.
        FSPolicy.MAX_TIME_INTERNAL_SECONDS_SEND_LOG = 5 * 60;
    }

    /** The alarm marks the batches older than the policy's interval ready and starts the reporter service. */
    private void alarmAndReport() throws Exception {
        Thread.sleep(300);
        // With the interval at 0, every batch older than now is due; the 300 ms sleep above gives
        // the batches just recorded an age above zero.
        FSPolicy.MAX_TIME_INTERNAL_SECONDS_SEND_LOG = 0;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(FSAlarmReportReceiver.RECEIVER_ALARM_ACTION));
        idle();
        Intent intent;
        // Drains every started service intent, but runs only the reporter's; onHandleIntent is
        // called directly on the test thread, so the upload has been tried by the time this method
        // returns.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (StatisticEventsReporterService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(StatisticEventsReporterService.class, intent).create().get().onHandleIntent(intent);
            }
        }
    }

    @Test
    public void eventsAndExceptionsReachTheLogServerAndTheBatchIsGoneAfter() throws Exception {
        FSAgent.onEvent("pageSwitch", "120", "http://localhost:8080/a.html");
        FSAgent.onExceptionEvent("-2", "http://localhost:8080/b.html", "host lookup failed");
        alarmAndReport();
        // One request carries the whole batch: the launch record, the event and the exception
        // under jsCrash.
        assertEquals(1, received.size());
        String report = received.get(0);
        assertTrue(report, report.contains("launch") && report.contains("pageSwitch") && report.contains("&jsCrash="));
        assertTrue(report.contains("channel=official"));
        // A 200 answer removes the sent batch from the ready reports.
        assertEquals(0, FSController.getInstance().getDataManager().getReadyReportsModel().size());
    }

    @Test
    public void batchBegunByAnExceptionWithoutTheChannelMetaDataStillReportsItsEvents() throws Exception {
        // Flushes whatever earlier recording left, so the batch built below starts empty; the
        // clear discards that first report.
        alarmAndReport();
        received.clear();
        // a host app whose manifest has no meta-data, read for the next batch
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        Field channel = FSDataManager.class.getDeclaredField("mChannel");
        channel.setAccessible(true);
        // Cleared so the channel read before the metadata was removed is not reused.
        channel.set(FSController.getInstance().getDataManager(), null);
        // Recorded before the event so the new batch begins with an exception, the case this test
        // covers.
        FSAgent.onExceptionEvent("-2", "http://localhost:8080/b.html", "host lookup failed");
        FSAgent.onEvent("pageSwitch", "120", "http://localhost:8080/a.html");
        alarmAndReport();
        assertTrue(received.toString(), received.get(0).contains("&event=pageSwitch") && received.get(0).contains("&jsCrash=errorCode"));
    }

    @Test
    public void nothingIsRemovedWhenTheServerAnswersOtherwiseAndALaterTrySendsIt() throws Exception {
        answer = 500;
        FSAgent.onEvent("loading", "300", null);
        alarmAndReport();
        assertEquals(1, received.size());
        // After a 500 answer the batch stays among the ready reports.
        assertEquals(1, FSController.getInstance().getDataManager().getReadyReportsModel().size());
        answer = 200;
        alarmAndReport();
        // The retry sends the very same query string, so the kept batch goes out unchanged.
        assertEquals(received.get(0), received.get(1));
        assertEquals(0, FSController.getInstance().getDataManager().getReadyReportsModel().size());
    }

    @Test
    public void crashIsKeptAndReportedAtTheNextStartThenCleared() throws Exception {
        // Crash reports go to the app log report URL, pointed here at the same local server.
        SQApplication.getApp().getSocialBank().setAppLogReportUrl(serverUrl);
        // Called directly, as for an exception escaping the current thread, but nothing is thrown
        // in the test.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        alarmAndReport();
        assertTrue(received.get(0), received.get(0).startsWith("option=clientCrashException&appVersion=3.0.3-6"));
        assertTrue(received.get(0).contains("IllegalStateException"));
        // the next start hands the kept crash to the tolerant report, which keeps it until the server takes it
        answer = 500;
        received.clear();
        TolerantExceptionHandler.getInstance().init(SQApplication.getApp());
        // Waits at most 100 × 20 ms = 2 s, stopping once three requests have reached the server
        // while it answers 500.
        for (int i = 0; i < 100 && received.size() < 3; i++) {
            Thread.sleep(20);
        }
        answer = 200;
        // Lets attempts still in flight finish before the clear, so a request from the failing
        // phase is not counted as the successful one.
        Thread.sleep(100);
        received.clear();
        // The crash was kept through the failed attempts, so this start sends it again and the
        // server now accepts it.
        TolerantExceptionHandler.getInstance().init(SQApplication.getApp());
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(received.get(0), received.get(0).startsWith("option=clientCrashException&appVersion=3.0.3&appId=com.cn.solvetec.jlnx.sh&message="));
        assertTrue(received.get(0).contains("boom"));
        Thread.sleep(100);
        received.clear();
        TolerantExceptionHandler.getInstance().init(SQApplication.getApp());
        Thread.sleep(300);
        // 300 ms with nothing received after the successful send shows that the kept crash was
        // cleared.
        assertTrue(received.isEmpty());
    }
}
