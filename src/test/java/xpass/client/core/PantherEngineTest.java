/*
 * Runs PantherEngine end to end on the sample items under stubs/server/items. A PacketTracer
 * process is opened on each item's .xml file, and extractResult reads the student's work into a
 * Result. score then fills in points against the item's task and default form, and the IIP,
 * instruction and style generators render HTML from the result. The router-basics result scored
 * once in scoreRouterBasics is shared through static fields, so the tests that use task, form or
 * result depend on that setup having run first.
 */
package xpass.client.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import xpass.bootstrap.PacketTracerLocator;
import xpass.bootstrap.XPassDriver;
import xpass.client.assessment.PantherForm;
import xpass.client.assessment.PantherTask;
import xpass.client.configuration.PageCollection;
import xpass.client.pt.PacketTracer;
import xpass.client.result.Result;
import xpass.client.result.Session;
import xpass.client.result.SessionStart;
import xpass.client.result.SittingStart;
import xpass.client.result.XpassSession;
import xpass.client.worker.ProgressTracker;

/** Runs the scoring library on the sample items through the simulator stand-in (stubs/). */
class PantherEngineTest {
    /**
     * One engine serves every test and both extract helpers.
     */
    static PantherEngine engine = new PantherEngine();
    static PantherTask task;
    static PantherForm form;
    static Result result;

    @BeforeAll
    static void scoreRouterBasics() throws Exception {
        task = readTask("router-basics");
        form = PantherForm.createDefaultForm(task);
        result = engine.score(extract("router-basics", null), task, form);
    }

    /**
     * Loads an item's task definition from the -task.xml file beside the item, e.g. router-basics
     * reads stubs/server/items/router-basics-task.xml.
     */
    static PantherTask readTask(String item) throws Exception {
        PantherTask answer = new PantherTask();
        answer.read(new File("stubs/server/items/" + item + "-task.xml"));
        return answer;
    }

    /** Opens the item in the stand-in and reads the student's work out of it. */
    static Result extract(String item, ProgressTracker tracker) throws Exception {
        // Builds a session made of a start event followed by a sitting start whose user id is
        // student-1.
        Session session = new Session();
        session.addEvent(new SessionStart());
        SittingStart sittingStart = new SittingStart();
        sittingStart.setXpassSession(new XpassSession());
        sittingStart.getXpassSession().setVdsUserId("student-1");
        session.addEvent(sittingStart);
        return extract(item, tracker, session);
    }

    static Result extract(String item, ProgressTracker tracker, Session session) throws Exception {
        PacketTracer packetTracer = new PacketTracer(new PacketTracerLocator());
        int port;
        // Binding to port 0 lets the system pick a free port, which is released again before
        // PacketTracer opens on it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        try {
            packetTracer.open(new File("stubs/server/items/" + item + ".xml"), port, tracker);
            assertTrue(packetTracer.isRunning());
            return engine.extractResult(session, null, packetTracer, tracker);
        } finally {
            // close runs even when extraction throws, and the assertion confirms the process has
            // stopped afterwards.
            packetTracer.close();
            assertFalse(packetTracer.isRunning());
        }
    }

    /**
     * Each row gives the item, the earned and possible points expected for the default smv, and
     * the one device name expected in the work product.
     */
    @ParameterizedTest
    @CsvSource({"router-basics, 5, 5, R1", "switch-vlans, 2, 4, S1"})
    void extractsAndScoresEachItem(String item, int earned, int possible, String device) throws Exception {
        List<String> steps = new ArrayList<String>();
        // The proxy driver records each call as its first argument followed by the second and
        // third as a fraction, e.g. Opening Step 1 1/13, so the tracker's progress reports can be
        // checked in order.
        XPassDriver driver = (XPassDriver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {XPassDriver.class},
                (proxy, method, args) -> steps.add(args[0] + " " + args[1] + "/" + args[2]));
        PantherTask itemTask = readTask(item);
        PantherForm itemForm = PantherForm.createDefaultForm(itemTask);
        // The tracker is given 13 as its total, which is the denominator the recorded steps show,
        // up to 13/13 for the last step.
        Result scored = engine.score(extract(item, new ProgressTracker(driver, 13)), itemTask, itemForm);

        assertEquals(earned, scored.getEvidenceAccumulation().getSmv(itemForm.getDefaultSmv().getVdsIdent()).getEarnedPoints());
        assertEquals(possible, scored.getEvidenceAccumulation().getSmv(itemForm.getDefaultSmv().getVdsIdent()).getPossiblePoints());
        assertEquals(List.of(device), scored.getWorkProduct().getNetworkConfiguration().getDeviceNames());
        assertTrue(scored.getWorkProduct().getNetworkConfiguration().getConfiguration(device, "show run").startsWith("hostname " + device));
        assertTrue(new String(scored.getWorkProduct().getPkaContents(), StandardCharsets.UTF_8).contains("<item>"));
        assertEquals(List.of("Opening Step 1 1/13", "Opening Step 2 2/13"), steps.subList(0, 2));
        assertEquals("Summarize Results Step 3 13/13", steps.get(steps.size() - 1));
    }

    @Test
    void asksTheInstallationForItsVersion() throws Exception {
        assertEquals("8.2.1", new PacketTracer(new PacketTracerLocator()).getVersion(10));
    }

    @Test
    void failingScriptsGiveNoResult() throws Exception {
        // An item whose scripts fail makes extractResult return null rather than throw, and
        // extract still closes the process in its finally block.
        assertNull(extract("script-error", null));
    }

    @Test
    void generatesIipFromDefaultOrGivenPages() throws Exception {
        // With the default pages, the page holds the point total, the feedback items, a result per
        // check, and each logged command with its time, device and prompt.
        String iip = engine.generateIip(result, task, form);
        assertTrue(iip.contains("Total points: 5 of 5"));
        assertTrue(iip.contains("<li>Privileged mode is secured.</li>"));
        assertTrue(iip.contains("R1:hostname:R1</td><td>correct</td>"));
        assertTrue(iip.contains("<td>09:01:40</td><td>R1</td><td>R1(config)#</td><td>enable secret class</td>"));

        // The given pages start from the bundled iip-content.xml, with the title placeholder
        // replaced so the output shows which pages were used.
        String xml = new String(getClass().getResourceAsStream("/iip-content.xml").readAllBytes(), StandardCharsets.UTF_8);
        PageCollection pages = new PageCollection();
        pages.read("given", xml.replace("<h1>${ASSESSMENT_TITLE}</h1>", "<h1>Given pages</h1>"));
        assertTrue(engine.generateIip(result, task, form, pages).contains("<h1>Given pages</h1>"));

        // Given pages saved and read back: a page's "standard" header stays its own, no id stays none.
        PageCollection withHeader = new PageCollection();
        // Adds a header named standard whose content is an HTML comment, then points the iip-main
        // page at it before the collection is written and read back.
        withHeader.read("given", xml.replace("<pages>", "<headers><header id=\"standard\"><content><![CDATA[<!-- standard -->]]></content></header></headers><pages>"));
        withHeader.getPage("iip-main").setHeaderId("standard");
        PageCollection readBack = new PageCollection();
        readBack.read("saved", withHeader.toXmlString());
        assertTrue(engine.generateIip(result, task, form, readBack).contains("<!-- standard -->"));

        // A fill-in whose value holds its own key is replaced a bounded number of times.
        PageCollection looping = new PageCollection();
        // The fill-in LOOP expands to text that contains LOOP again, so each pass adds another
        // see. The timeout fails the test if expansion never stops, and the total is checked to
        // show the rest of the page was still rendered.
        looping.read("given", xml.replace("<defaults/>", "<defaults><fillin name=\"${LOOP}\">see ${LOOP}</fillin></defaults>")
                .replace("<h1>${ASSESSMENT_TITLE}</h1>", "<h1>${LOOP}</h1>"));
        String loopingIip = assertTimeoutPreemptively(Duration.ofSeconds(10), () -> engine.generateIip(result, task, form, looping));
        assertTrue(loopingIip.contains("<h1>see see ") && loopingIip.contains("Total points: 5 of 5"));

        StringWriter studentView = new StringWriter();
        // The long form writes to a PrintWriter. With the flags given here the output leaves out
        // the Proposed Solution section but keeps the total.
        engine.generateIip(new PrintWriter(studentView), ".", false, true, false, result, task, form);
        assertTrue(studentView.toString().contains("Total points: 5 of 5"));
        assertFalse(studentView.toString().contains("Proposed Solution"));
    }

    @Test
    void generatesWholeIipForAResultJustScored() throws Exception {
        // The session begins as XPassWorker begins it: no user id, and no server time yet.
        Session session = new Session();
        SessionStart sessionStart = new SessionStart();
        sessionStart.setClientTime();
        session.addEvent(sessionStart);
        SittingStart sittingStart = new SittingStart();
        sittingStart.setClientTime();
        session.addEvent(sittingStart);
        String iip = engine.generateIip(engine.score(extract("router-basics", null, session), task, form), task, form);
        // With no user id set, the general section prints Not available as the user.
        assertTrue(iip.contains("<h2 id=\"general\">General Information</h2>\n<p>User: Not available<br>"));
        assertTrue(iip.contains("Total points: 5 of 5"));
        assertTrue(iip.contains("<h2 id=\"feedback\">Feedback</h2>"));
    }

    @Test
    void generatesIipForAResultWithoutCompoundEvidence() throws Exception {
        Result saved = new Result();
        // The result is read back from its own XML and then loses its compound evidence, yet the
        // total and the heading for PC2 are still expected in the page.
        saved.read("result", result.toXmlStringWithDocType());
        saved.setCompoundEvidenceIdentification(null);
        String iip = engine.generateIip(saved, task, form);
        assertTrue(iip.contains("Total points: 5 of 5"));
        assertTrue(iip.contains("<h3 id=\"PC2\">Secure privileged mode</h3>"));
    }

    @Test
    void generatesInstructionsAndStyle() throws Exception {
        String instructions = engine.generateInstructions(task, form);
        assertTrue(instructions.startsWith("<h1>Router basics</h1>"));
        // Instructions come out as an HTML fragment, not a whole document.
        assertFalse(instructions.contains("<body>"));
        assertEquals("<style>h1 { color: navy; }</style>\n", engine.generateStyle(task, form));
        // An IipGenerator built directly gives the same style as the engine's shortcut.
        assertEquals("<style>h1 { color: navy; }</style>\n", new IipGenerator(engine, result, task, form).generateStyle());
    }

    @Test
    void scoredResultReadsBack() throws Exception {
        Result back = new Result();
        // Reading back the XML written with its doctype keeps the earned points and the two logged
        // commands.
        back.read("result", result.toXmlStringWithDocType());
        assertEquals(5, back.getEvidenceAccumulation().getSmv(form.getDefaultSmv().getVdsIdent()).getEarnedPoints());
        assertEquals(2, back.getWorkProduct().getIosLog().getCommandSize());
    }
}
