/*
 * Also extends JNA's IUnknown without adding methods, and has no subtype relation with ComHandle.
 */
package comapi;

import com.sun.jna.platform.win32.COM.IUnknown;

public interface ComObject extends IUnknown {

}
