/*
 * Stand-in for a device: the fingerprint scanner (registered device service) that AePS needs.
 * There is no scanner here, so capture() hands the app a capture at once: the PID data block
 * (success response, one finger, quality score, device info, session key and encrypted data)
 * that a real device returns after the customer places a finger.
 */
package rdservice;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

public class FingerprintScanner {

    /** Captures one finger and returns its PidData XML. */
    public static String capture() {
        SecureRandom random = new SecureRandom();
        byte[] key = new byte[32];
        byte[] data = new byte[96];
        random.nextBytes(key);
        random.nextBytes(data);
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"2\" nmPoints=\"38\" qScore=\"76\"/>"
                + "<DeviceInfo dpId=\"STANDIN.DEV\" rdsId=\"STANDIN.RD\" rdsVer=\"1.0\" dc=\"standin-0001\" mi=\"FS01\"/>"
                + "<Skey ci=\"20250101\">" + Base64.getEncoder().encodeToString(key) + "</Skey><Hmac/>"
                + "<Data type=\"X\">" + ts + "." + Base64.getEncoder().encodeToString(data) + "</Data></PidData>";
    }
}
