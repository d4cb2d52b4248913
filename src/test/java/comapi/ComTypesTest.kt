/*
 * Checks by reflection that ComHandle and ComObject are both assignable to JNA's COM IUnknown
 * type, without creating any COM object.
 */
package comapi

import com.sun.jna.platform.win32.COM.IUnknown
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ComTypesTest {
    @Test
    fun `the COM types are JNA IUnknowns`() {
        assertTrue(IUnknown::class.java.isAssignableFrom(ComHandle::class.java))
        assertTrue(IUnknown::class.java.isAssignableFrom(ComObject::class.java))
    }
}
