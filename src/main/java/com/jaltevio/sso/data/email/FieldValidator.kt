package com.jaltevio.sso.data.email

/**
 * A registration field's validator is a [Validator].
 */
typealias FieldValidator = Validator
