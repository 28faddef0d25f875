package com.jaltevio.model

/**
 * A photo gallery block, as stored in photo_gallery_content_type, with its images in order.
 */
class PhotoGalleryContentType {
    var galleryId: String? = null
    var galleryTitle: String? = null
    var coverImageAltText: String? = null
    var coverImageCaption: String? = null
    var coverImageCredit: String? = null
    var coverImageHeight: Int = 0
    var coverImageWidth: Int = 0
    var coverImageUrl: String? = null
    var images: List<ImageContentType> = emptyList()
}
