/*
 * Declares a Product type, a Factory that creates one, and an empty ProductImpl.
 */
package product

interface Product {

    interface Factory {
        fun create(): Product
    }

    class ProductImpl : Product
}
