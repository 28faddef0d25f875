package authors

import app.data.AuthorDao
import com.alsazo.remote.RemoteService
import com.alsazo.remote.model.AuthorResponse
import com.jaltevio.model.Author
import com.jaltevio.shared.SharedServices
import common.SchedulerProvider
import events.AuthorBioUpdatedEvent
import io.reactivex.disposables.Disposable
import logging.Logger

/**
 * Requests authors' bios from the server and keeps them in the author table.
 */
class AuthorsBioRequestManager(
    private val endpoints: RemoteService.Endpoints,
    private val authorDao: AuthorDao,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Fetches the author and stores it with its bio, keeping whether the user follows it, then
     * posts AuthorBioUpdatedEvent on the bus, on the main thread. A failure is only logged, so the
     * author dialog keeps what it shows.
     */
    fun requestAuthorBio(authorId: String): Disposable {
        return endpoints.getAuthor(authorId)
            .map { response -> saveAuthor(authorId, response) }
            .subscribeOn(schedulerProvider.ioScheduler())
            .observeOn(schedulerProvider.mainThreadScheduler())
            .subscribe({ event -> SharedServices.bus.post(event) },
                { error -> Logger.warn(error, "Author bio request failed: %s", authorId) })
    }

    /**
     * A missing bio is stored empty, which the author dialog shows as its default bio.
     */
    private fun saveAuthor(authorId: String, response: AuthorResponse): AuthorBioUpdatedEvent {
        val bio = response.bio.orEmpty()
        authorDao.insertAuthor(Author(authorId, response.name, response.imageUrl, response.jobTitle, bio,
            authorDao.isFollowed(authorId)))
        return AuthorBioUpdatedEvent(authorId, bio.isEmpty())
    }
}
