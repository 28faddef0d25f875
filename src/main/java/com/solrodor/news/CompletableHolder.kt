/*
 * Holds a replaceable Completable that fails with IllegalStateException until a real one is
 * assigned.
 */
package com.solrodor.news

import io.reactivex.Completable

class CompletableHolder(var completable: Completable = Completable.error(IllegalStateException("Not initialised yet.")))
