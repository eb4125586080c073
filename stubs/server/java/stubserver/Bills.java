/*
 * Part of the server replacement (see StubServer): the endpoints of one area of the app.
 */
package stubserver;

import static stubserver.Xml.*;

public class Bills {

    static void register() {
    }
}
