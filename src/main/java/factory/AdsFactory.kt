/*
 * Hands out a new default ad session on every call.
 */
package factory

import ads.AdSession
import ads.DefaultAdSession

class AdsFactory {
    fun provideSession(): AdSession {
       return  DefaultAdSession()
    }
}
