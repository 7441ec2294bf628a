// Stand-in for the USR (YouRen) G700/G780 SMS modem on its serial line (/dev/ttyS1, 115200): answers the AT commands com/torrozo/sms/YouRenSmsHelper.kt sends and keeps the messages it was asked to send.
package standin.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The SMS modem. In command mode it answers {@code AT+VER} with {@code +VER:V<version>} and OK,
 * {@code AT+CISMSSEND=86<phone>,1,<text>} (G700) and {@code AT+SMSEND=86<phone>,<text>} (G780) with
 * OK after keeping the message, and anything else with ERR. In transparent mode (the modem passing
 * data to its network link) AT lines go unanswered; {@code +++} is answered with {@code a}, and an
 * {@code a} sent back then gets {@code +ok} and switches to command mode. Text is GBK; the
 * {@code [XX]} hex escapes the app puts in place of CR, LF, '?', ',' and '=' are undone in the
 * kept message.
 */
public class SmsModemStandIn extends SerialStandIn {

    private static final Charset GBK = Charset.forName("GBK");
    private static final Pattern SMS_G700 = Pattern.compile("AT\\+CISMSSEND=86(\\d+),(\\d+),(.*)");
    private static final Pattern SMS_G780 = Pattern.compile("AT\\+SMSEND=86(\\d+),(.*)");
    private static final Pattern ESCAPE = Pattern.compile("\\[([0-9A-Fa-f]{2})]");

    /** One message the app had the modem send. */
    public static final class Sms {
        public final String phone;
        public final String text;
        public final String command;

        Sms(String phone, String text, String command) {
            this.phone = phone;
            this.text = text;
            this.command = command;
        }

        @Override
        public String toString() {
            return phone + ": " + text;
        }
    }

    private final String version;
    private boolean transparent;
    private boolean awaitingA;
    private final List<Sms> messages = new ArrayList<>();

    public SmsModemStandIn() {
        this("V1.0.5", false);
    }

    /** transparent: start in data mode, as a modem fresh from power-up does. */
    public SmsModemStandIn(String version, boolean transparent) {
        this.version = version;
        this.transparent = transparent;
    }

    public static void main(String[] args) throws Exception {
        boolean transparent = false;
        for (String a : args) if ("--transparent".equals(a)) transparent = true;
        run(new SmsModemStandIn("V1.0.5", transparent), "/dev/ttyS1", args);
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        byte[] buff = new byte[0];
        byte[] chunk = new byte[512];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buff = Arrays.copyOf(buff, buff.length + n);
            System.arraycopy(chunk, 0, buff, buff.length - n, n);
            int used = 0;
            while (used < buff.length) {
                String reply;
                if (startsWith(buff, used, "+++")) {
                    used += 3;
                    reply = escape();
                } else if (buff[used] == 'a' && isAwaitingA()) {
                    used += 1;
                    reply = enterCommandMode();
                } else {
                    int end = used;
                    while (end + 1 < buff.length && !(buff[end] == '\r' && buff[end + 1] == '\n')) end++;
                    if (end + 1 >= buff.length) break;
                    String line = new String(buff, used, end - used, GBK);
                    used = end + 2;
                    reply = line(line);
                }
                if (reply != null) {
                    out.write(reply.getBytes(GBK));
                    out.flush();
                }
            }
            buff = Arrays.copyOfRange(buff, used, buff.length);
        }
    }

    private static boolean startsWith(byte[] b, int from, String s) {
        if (b.length - from < s.length()) return false;
        for (int i = 0; i < s.length(); i++) if (b[from + i] != s.charAt(i)) return false;
        return true;
    }

    private synchronized String escape() {
        awaitingA = true;
        return "a";
    }

    private synchronized boolean isAwaitingA() {
        return awaitingA;
    }

    private synchronized String enterCommandMode() {
        awaitingA = false;
        transparent = false;
        return "+ok";
    }

    /** The answer to one CR LF terminated line, or null for none. */
    synchronized String line(String line) {
        awaitingA = false;
        if (transparent) return null;
        if (line.equals("AT+VER") || line.equals("AT+VER?")) {
            return "\r\n+VER:" + version + "\r\n\r\nOK\r\n";
        }
        Matcher g700 = SMS_G700.matcher(line);
        if (g700.matches()) {
            messages.add(new Sms(g700.group(1), unescape(g700.group(3)), line));
            notifyAll();
            return "\r\nOK\r\n";
        }
        Matcher g780 = SMS_G780.matcher(line);
        if (g780.matches()) {
            messages.add(new Sms(g780.group(1), unescape(g780.group(2)), line));
            notifyAll();
            return "\r\nOK\r\n";
        }
        return "\r\nERR\r\n";
    }

    private static String unescape(String text) {
        Matcher m = ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The messages kept so far. */
    public synchronized List<Sms> messages() {
        return new ArrayList<>(messages);
    }

    /** Waits up to millis for at least count messages; returns those kept by then. */
    public synchronized List<Sms> awaitMessages(int count, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (messages.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return messages();
    }

    public synchronized boolean isTransparent() {
        return transparent;
    }
}
