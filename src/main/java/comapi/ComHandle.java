/*
 * Marker type that declares nothing beyond the COM IUnknown methods inherited from JNA.
 */
package comapi;

import com.sun.jna.platform.win32.COM.IUnknown;

public interface ComHandle extends IUnknown {

}
