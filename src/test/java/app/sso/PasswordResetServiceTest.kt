/*
 * Calls resetPassword on the password reset service with a token named "no-such-token" and
 * matching passwords. It blocks on the first emitted result and expects a failed result that
 * carries a non-null SSO error.
 */
package app.sso

import auth.register.LoginRadiusErrorMapper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PasswordResetServiceTest {

    @Test
    fun anUnknownResetTokenIsRefused() {
        val service = PasswordResetService(LoginRadiusErrorMapper(RuntimeEnvironment.getApplication()))

        val result = service.resetPassword("no-such-token", "Secret123!", "Secret123!").blockingFirst()

        assertFalse(result.isSuccess)
        assertNotNull(result.ssoError)
    }
}
