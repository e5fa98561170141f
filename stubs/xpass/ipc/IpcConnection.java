/*
 * Stand-in of the network simulator's IPC link (see README, "Stand-ins"). The simulator can't be
 * had here, so its API classes under xpass.ipc.generated talk through this connection to the
 * stand-in process xpass.stub.Simulator. A message is a count followed by that many UTF-8
 * strings, each given with its length; a reply starts with "OK" or "ERROR".
 */
package xpass.ipc;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import xpass.ipc.generated.system.ActivityFile;

public class IpcConnection implements Closeable {
    protected Socket socket;
    protected DataInputStream in;
    protected DataOutputStream out;

    public IpcConnection(Socket socket) throws IOException {
        this.socket = socket;
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * Connects to the simulator listening on the given port of this machine.
     */
    public static IpcConnection connect(int port) throws IOException {
        return new IpcConnection(new Socket(InetAddress.getLoopbackAddress(), port));
    }

    /**
     * The activity file that the simulator has open.
     */
    public ActivityFile getActivityFile() {
        return new ActivityFile(this);
    }

    /**
     * Asks the simulator and returns the values of its reply. A failed link or an ERROR reply
     * throws UncheckedIOException.
     */
    public synchronized List<String> call(String method, Object... args) {
        try {
            List<String> request = new ArrayList<String>();
            request.add(method);
            for (Object arg : args) {
                request.add(String.valueOf(arg));
            }
            write(request);
            List<String> reply = read();
            if (reply == null) {
                throw new EOFException("The simulator closed the connection");
            }
            if (!reply.get(0).equals("OK")) {
                throw new IOException(method + ": " + reply.get(1));
            }
            return reply.subList(1, reply.size());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads one message, or returns null once the other side has closed the connection.
     */
    public List<String> read() throws IOException {
        int count;
        try {
            count = in.readInt();
        } catch (EOFException e) {
            return null;
        }
        List<String> message = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            message.add(new String(bytes, StandardCharsets.UTF_8));
        }
        return message;
    }

    public void write(List<String> message) throws IOException {
        out.writeInt(message.size());
        for (String part : message) {
            byte[] bytes = part.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        }
        out.flush();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
