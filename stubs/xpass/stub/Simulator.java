/*
 * Stand-in of the network simulator (see README, "Stand-ins"). The real simulator is a whole host
 * program that can't be had here; this one opens an item file and answers the IPC API's requests
 * (xpass.ipc.IpcConnection) from it, on one connection, and ends when that connection closes.
 * stubs/pt-home/packettracer starts it: packettracer --ipc-port PORT ITEM
 *
 * Item format, one XML document, its elements in any order:
 *   <item>
 *     <instruction>HTML of one instruction page (CDATA)</instruction>   one per page, in order
 *     <device name="R1" type="ROUTER">its running configuration</device>
 *                                           type: ROUTER, SWITCH, PC or SERVER
 *     <command device="R1" time="09:01:05" prompt="R1#">show run</command>
 *                                           the command log, oldest first
 *     <pool name="routers" kind="string"/>  kind: number, string or ip
 *     <variable name="router" type="string" pool="routers">R1</variable>   pool is optional
 *     <value name="HOST" type="number">2</value>
 *                                           the script engine's value of an observable name;
 *                                           type: number, boolean or string
 *     <script-error>message</script-error>  optional: the activity's scripts fail
 *     <proficiency-model>the proficiency model XML (CDATA)</proficiency-model>
 *   </item>
 */
package xpass.stub;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xpass.ipc.IpcConnection;

public class Simulator {
    protected File itemFile;
    protected Element item;

    public Simulator(File itemFile) throws Exception {
        this.itemFile = itemFile;
        item = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(itemFile).getDocumentElement();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 3 || !args[0].equals("--ipc-port")) {
            System.err.println("usage: packettracer --version | packettracer --ipc-port PORT ITEM");
            System.exit(2);
        }
        Simulator simulator = new Simulator(new File(args[2]));
        IpcConnection connection;
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[1]), 1, InetAddress.getLoopbackAddress())) {
            connection = new IpcConnection(server.accept());
        }
        for (List<String> request = connection.read(); request != null; request = connection.read()) {
            List<String> reply = new ArrayList<String>();
            reply.add("OK");
            try {
                simulator.answer(request.get(0), request.subList(1, request.size()), reply);
            } catch (Exception e) {
                reply = Arrays.asList("ERROR", String.valueOf(e));
            }
            connection.write(reply);
        }
    }

    /**
     * Adds the values that answer one request to the reply.
     */
    protected void answer(String method, List<String> args, List<String> reply) throws Exception {
        switch (method) {
        case "instructionCount":
            reply.add(String.valueOf(elements("instruction").size()));
            break;
        case "instruction":
            reply.add(elements("instruction").get(Integer.parseInt(args.get(0))).getTextContent());
            break;
        case "devices":
            for (Element device : elements("device")) {
                reply.add(device.getAttribute("name"));
                reply.add(device.getAttribute("type"));
            }
            break;
        case "runningConfig":
            reply.add(named("device", args.get(0)).getTextContent());
            break;
        case "commandLog":
            for (Element command : elements("command")) {
                reply.addAll(Arrays.asList(command.getAttribute("device"), command.getAttribute("time"),
                        command.getAttribute("prompt"), command.getTextContent()));
            }
            break;
        case "variableCount":
            reply.add(String.valueOf(elements("variable").size()));
            break;
        case "variable":
            Element variable = elements("variable").get(Integer.parseInt(args.get(0)));
            reply.addAll(Arrays.asList(variable.getAttribute("name"), variable.getTextContent(),
                    variable.getAttribute("type"), variable.getAttribute("pool")));
            break;
        case "pools":
            for (Element pool : elements("pool")) {
                if (pool.getAttribute("kind").equals(args.get(0))) {
                    reply.add(pool.getAttribute("name"));
                }
            }
            break;
        case "runScripts":
            List<Element> errors = elements("script-error");
            for (Element error : errors) {
                System.out.println("Script error: " + error.getTextContent());
            }
            reply.add(String.valueOf(errors.isEmpty()));
            break;
        case "evaluate":
            if (!args.get(1).equals("GET")) {
                throw new IllegalArgumentException("Unknown operation " + args.get(1));
            }
            Element value = named("value", args.get(0));
            reply.add(value == null ? "undefined" : value.getAttribute("type"));
            reply.add(value == null ? "" : value.getTextContent());
            break;
        case "proficiencyModel":
            reply.add(elements("proficiency-model").get(0).getTextContent());
            break;
        case "bytes":
            reply.add(Base64.getEncoder().encodeToString(Files.readAllBytes(itemFile.toPath())));
            break;
        default:
            throw new IllegalArgumentException("Unknown request " + method);
        }
    }

    protected List<Element> elements(String tag) {
        NodeList nodes = item.getElementsByTagName(tag);
        List<Element> answer = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            answer.add((Element) nodes.item(i));
        }
        return answer;
    }

    /**
     * The element of that tag with that name attribute, or null.
     */
    protected Element named(String tag, String name) {
        for (Element element : elements(tag)) {
            if (element.getAttribute("name").equals(name)) {
                return element;
            }
        }
        return null;
    }
}
