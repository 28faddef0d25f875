/*
 * An Exception subclass that carries no message and no cause.
 */
package app.articledetail

class ArticleLoadException : Exception()
