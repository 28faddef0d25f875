/*
 * Immutable holder for the four registration fields, passed from the form mapper to the SSO
 * register call, with explicit getters and value-based equality.
 */
package auth.register

class RegistrationData(private val firstName: String,
                       private val lastName: String,
                       private val email: String,
                       private val password: String) {
    fun getFirstName(): String {
        return firstName
    }

    fun getLastName(): String {
        return lastName
    }

    fun getEmail(): String {
        return email
    }

    fun getPassword(): String {
        return password
    }

    /**
     * Two instances are equal only when all four fields match, checked in declaration order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegistrationData) {
            return false
        }
        if (firstName != other.firstName) {
            return false
        }
        if (lastName != other.lastName) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (password != other.password) {
            return false
        }
        return true
    }

    /**
     * Combines the same four fields as equals with multiplier 31, so equal objects always hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + password.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginRadiusRegistrationObject(firstName=$firstName, lastName=$lastName, email=$email, password=$password)"
    }

}
